/*
 * Start screen: it first shows the consent banner, then requests the game's data on the IO
 * scheduler and takes the answer on the main thread. A successful answer becomes the store's state
 * with the game's first map selected. A failure is only logged through Timber.
 */
package io.zaltalia.rdr2map

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import io.reactivex.schedulers.Schedulers
import io.zaltalia.rdr2map.data.store.AppState
import io.zaltalia.rdr2map.data.store.getAppStore
import io.zaltalia.rdr2map.utils.ConsentManager
import io.zaltalia.rdr2map.utils.DeepLink
import io.zaltalia.rdr2map.utils.DeepLinkParser
import timber.log.Timber

class MainActivity : AppCompatActivity() {
    /** The link the activity was opened with, parsed once the game data is in, for the map screen. */
    var deepLink: DeepLink? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ConsentManager.showConsentBanner(this)
        App.backendApi.getGameData(AppConfig.INSTANCE.gameConfig.gameId, false, null)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.from(ContextCompat.getMainExecutor(this)))
            .subscribe({ game ->
                getAppStore().state = AppState(game, game.maps.first().id)
                // Stays null when the intent carries no URI or the parser recognises nothing, in
                // which case it gives null.
                deepLink = intent.data?.let { DeepLinkParser().parse(it) }
            }, { Timber.e(it) })
    }
}
