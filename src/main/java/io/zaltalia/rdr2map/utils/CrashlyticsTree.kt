/*
 * Timber tree that sends error-level logs to Crashlytics as non-fatal exceptions and drops lower
 * priorities.
 */
package io.zaltalia.rdr2map.utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsTree: Timber.Tree() {
    companion object {
        const val KEY_TAG = "tag"
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // VERBOSE through WARN return here, so ERROR, ASSERT and any other priority value go on to
        // Crashlytics.
        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO
                || priority == Log.WARN) {
            return
        }

        if (tag != null) {
            // The tag key is overwritten on every call and stays set for later reports.
            FirebaseCrashlytics.getInstance().setCustomKey(KEY_TAG, tag)
        }

        if (t != null) {
            FirebaseCrashlytics.getInstance().log(message)
            FirebaseCrashlytics.getInstance().recordException(t)
        } else {
            // Without a throwable, the message is wrapped in a new Exception so it is still
            // recorded as a non-fatal.
            FirebaseCrashlytics.getInstance().recordException(Exception(message))
        }
    }
}
