/*
 * A saved preset: its id, its name and the category ids it holds.
 */
package io.zaltalia.rdr2map.model

data class Preset(val id: Int, val name: String, val categoryIds: List<Int>)
