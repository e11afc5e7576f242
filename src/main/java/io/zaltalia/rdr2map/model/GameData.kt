/*
 * A game's data as decoded from the backend: its site's base URL and its maps.
 */
package io.zaltalia.rdr2map.model

data class GameData(val site: Site, val maps: List<GameMap>) {
    data class Site(val baseUrl: String)
}
