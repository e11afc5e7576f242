/*
 * A search answer: the matching locations, each with id and title.
 */
package io.zaltalia.rdr2map.model

data class SearchResult(val locations: List<Location>) {
    data class Location(val id: Int, val title: String)
}
