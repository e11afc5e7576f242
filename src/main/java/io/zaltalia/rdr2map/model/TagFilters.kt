/*
 * Holds a list of tag ids.
 */
package io.zaltalia.rdr2map.model

data class TagFilters(val tagIds: List<Int>)
