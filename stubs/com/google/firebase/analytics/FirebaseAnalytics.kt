/* A stand-in for Firebase Analytics, which is not served here: it logs the consent it is given (tag FirebaseAnalytics). */
package com.google.firebase.analytics

import android.content.Context
import android.util.Log

class FirebaseAnalytics {
    enum class ConsentType { ANALYTICS_STORAGE, AD_STORAGE }

    enum class ConsentStatus { GRANTED, DENIED }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        Log.i("FirebaseAnalytics", "setConsent $consentSettings")
    }

    companion object {
        /**
         * Makes a new object on every call, whereas Firebase returns one shared instance.
         */
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
