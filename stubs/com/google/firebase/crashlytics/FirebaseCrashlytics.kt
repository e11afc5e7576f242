/* A stand-in for Firebase Crashlytics, which is not served here: it logs what it is given (tag FirebaseCrashlytics). */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics {
    fun setCustomKey(key: String, value: String) {
        Log.i(TAG, "setCustomKey $key=$value")
    }

    fun log(message: String) {
        Log.i(TAG, "log $message")
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, "recordException", throwable)
    }

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        /**
         * Makes a new object on every call, whereas Firebase returns one shared instance.
         */
        fun getInstance() = FirebaseCrashlytics()
    }
}
