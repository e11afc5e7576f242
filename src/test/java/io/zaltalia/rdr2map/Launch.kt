/*
 * Harness that starts the app once and prints what it shows: the consent dialog if one is up, the
 * store's state and the parsed deep link.
 */
package io.zaltalia.rdr2map

import android.widget.TextView
import io.zaltalia.rdr2map.data.store.getAppStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/**
 * The app's start here (see README): launches App and MainActivity under Robolectric against the
 * backend replacement, opened with the link -Dlink gives, if any, and prints what the app shows
 * and did. It asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        // Sends all Android log lines to standard output, so the analytics and Crashlytics reports
        // print too.
        ShadowLog.stream = System.out
        val activity = launch(System.getProperty("link"))
        val dialog = ShadowDialog.getLatestDialog()
        // The banner appears only while no consent choice is saved; when there is no dialog,
        // nothing is printed here.
        if (dialog?.isShowing == true) {
            // Title, message, then the positive and negative buttons (button1, button2); a missing
            // view prints null.
            val views = listOf(androidx.appcompat.R.id.alertTitle, android.R.id.message, android.R.id.button1, android.R.id.button2)
            println("On screen: " + views.joinToString(" | ") { "${dialog.findViewById<TextView>(it)?.text}" })
        }
        // Throws UninitializedPropertyAccessException if the game request failed, because the
        // store is filled only on success.
        println("In the store: ${getAppStore().state}")
        println("Deep link: ${activity.deepLink}")
    }
}
