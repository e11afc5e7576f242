/*
 * Helpers that give a Robolectric test a running local backend and a MainActivity that has gone
 * through Robolectric's full setup.
 */
package io.zaltalia.rdr2map

import android.content.Intent
import android.net.Uri
import backend.BackendServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric

/**
 * Starts the backend replacement once and points the app's backend setting at it. The app's
 * background work runs at once, so a launched activity has its game when setup() returns.
 */
fun startBackend() {
    // Only the first call starts a server, since the property then stays set for the whole run.
    // GameConfig reads this property when it is built, so it must be set before the app's config
    // exists.
    if (System.getProperty("backend.url") == null) System.setProperty("backend.url", BackendServer().start())
    // Replaces Schedulers.io() with trampoline, which runs each task on the calling thread, in
    // order.
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
}

/** Launches MainActivity as the host does, opened with the link, if any. */
fun launch(link: String? = null): MainActivity {
    startBackend()
    // With no link the intent carries no data, so the activity's deepLink stays null.
    return Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link?.let(Uri::parse)))
        .setup().get()
}
