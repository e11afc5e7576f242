/*
 * One process-wide AppStore holds the current AppState, which is the loaded game and its selected
 * map id; MapSelector turns a state into its GameMap.
 */
package io.zaltalia.rdr2map.data.store

import io.zaltalia.rdr2map.model.GameData
import io.zaltalia.rdr2map.model.GameMap

data class AppState(val game: GameData, val selectedMapId: Int)

/** Holds the app's state once the game data is in. */
class AppStore {
    lateinit var state: AppState
}

object MapSelector {
    /**
     * Throws NoSuchElementException if no map has the selected id.
     */
    fun selectedMap(state: AppState): GameMap = state.game.maps.first { it.id == state.selectedMapId }
}

private val appStore = AppStore()

fun getAppStore() = appStore
