/*
 * One map of a game: its id and URL.
 */
package io.zaltalia.rdr2map.model

data class GameMap(val id: Int, val url: String)
