/*
 * Robolectric tests of start-up and helpers, run against the local BackendServer and the stub
 * SDKs, which report what they receive through Android's log. Tests that need the game call
 * launch() first, which loads the game into the store before returning. Results are then read back
 * from ShadowLog or from the dialog on screen.
 */
package io.zaltalia.rdr2map

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import io.zaltalia.rdr2map.model.Note
import io.zaltalia.rdr2map.utils.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Messages Robolectric captured under one tag during this test, oldest first.
     */
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * The newest dialog; the test fails unless it is an AlertDialog that is still showing.
     */
    private fun shownDialog(): AlertDialog {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        return dialog
    }

    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text

    @Test
    fun startShowsBannerAndAppliesTheChoiceToAnalytics() {
        // On a fresh start no choice is saved, so the banner shows, and both consent types are
        // expected to go out as DENIED exactly once.
        launch()
        val banner = shownDialog()
        assertEquals("Cookie consent", title(banner))
        assertEquals(listOf("setConsent {ANALYTICS_STORAGE=DENIED, AD_STORAGE=DENIED}"), logs("FirebaseAnalytics"))

        banner.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // AlertDialog delivers button clicks through the main looper, so the looper is idled
        // before the saved choice is read again.
        shadowOf(Looper.getMainLooper()).idle()
        ConsentManager.updateAnalyticsConsent()
        // Accepting saves status 1, which the next update is expected to send as GRANTED for both
        // types.
        assertEquals("setConsent {ANALYTICS_STORAGE=GRANTED, AD_STORAGE=GRANTED}", logs("FirebaseAnalytics").last())
    }

    @Test
    fun preferenceCenterShowsOverMainActivity() {
        val activity = launch()
        ConsentManager.showPreferenceCenter(activity)
        assertEquals("Privacy preference center", title(shownDialog()))
    }

    @Test
    fun startParsesTheLinkItWasOpenedWith() {
        // In the game, east is map 2 while the selected map is the first one (1), so a location
        // there is expected as OtherMapLocationDeepLink.
        assertEquals(OtherMapLocationDeepLink(201, 2), launch("https://map.example.com/east?locationIds=201").deepLink)
    }

    @Test
    fun parserTellsLinksApart() {
        // Launching loads the game, and the expected results follow its map URLs: west is map 1,
        // east is map 2.
        launch()
        val parse = { link: String -> DeepLinkParser().parse(Uri.parse(link)) }
        // With both parameters present, the first location id (101) is expected and the region is
        // ignored.
        assertEquals(LocationDeepLink(101), parse("https://map.example.com/west?locationIds=101,103&regions=4"))
        assertEquals(RegionDeepLink(4), parse("https://map.example.com/west?regions=4"))
        assertEquals(MapDeepLink(1), parse("https://map.example.com/west"))
        assertEquals(OtherMapRegionDeepLink(5, 2), parse("https://map.example.com/east?regions=5"))
        assertEquals(NwdbLink(Uri.parse("https://nwdb.info/db/item/1")), parse("https://nwdb.info/db/item/1"))
        assertEquals(UnknownDeepLink(Uri.parse("https://other.example.org/west")), parse("https://other.example.org/west"))
        // A path that names no map of the game is expected to give null.
        assertNull(parse("https://map.example.com/north"))
        // A non-numeric id also gives null, and its NumberFormatException is expected in the
        // Crashlytics log.
        assertNull(parse("https://map.example.com/west?locationIds=x"))
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").any { it.throwable is NumberFormatException })
    }

    @Test
    fun errorsReachCrashlyticsWithTheirTag() {
        // Under the Crashlytics tag, info and warning are expected to be dropped; the tag is set
        // as a custom key before anything else, then the message is logged and the throwable
        // recorded.
        val error = IllegalStateException("boom")
        Timber.i("an info")
        Timber.w("a warning")
        Timber.tag("Map").e(error, "failed")
        Timber.e("no throwable")
        val logs = ShadowLog.getLogsForTag("FirebaseCrashlytics")
        assertTrue(logs.none { "an info" in it.msg || "a warning" in it.msg })
        assertEquals("setCustomKey tag=Map", logs.first().msg)
        assertTrue(logs.any { it.msg.startsWith("log failed") })
        assertTrue(logs.any { it.throwable === error })
        // When no throwable is given, a plain Exception carrying the message is expected in its
        // place.
        assertTrue(logs.any { "${it.throwable}" == "java.lang.Exception: no throwable" })
    }

    @Test
    fun noteGetsItsBundledPinElseTheDefault() {
        // #B03A2E is expected to have a bundled pin and 123456 not, so the second note falls back
        // to the default pin-668f56.png.
        val note = Note("1", "Camp", "", "#B03A2E", 0.0, 0.0, 1)
        assertEquals("pins/pin-b03a2e.png", MarkerIcons.resolveNoteIcon(note))
        assertEquals("pins/pin-668f56.png", MarkerIcons.resolveNoteIcon(note.copy(color = "123456")))
    }

    @Test
    fun addOrReplaceReplacesTheFirstMatchInPlaceElseAppends() {
        // Worked example: a3 matches a1 on its first letter and replaces it in place, while a2
        // stays; c1 matches nothing and is appended.
        val list = mutableListOf("a1", "b1", "a2")
        list.addOrReplace("a3") { t1, t2 -> t1[0] == t2[0] }
        list.addOrReplace("c1") { t1, t2 -> t1[0] == t2[0] }
        assertEquals(listOf("a3", "b1", "a2", "c1"), list)
    }

    @Test
    fun configGivesTheGameAndANewAdProvider() {
        // 8 is the game id the local backend answers to; each createAdProvider call is expected to
        // build a new object.
        assertEquals(8, AppConfig.INSTANCE.gameConfig.gameId)
        assertNotSame(AppConfig.INSTANCE.createAdProvider(), AppConfig.INSTANCE.createAdProvider())
    }
}
