/*
 * A user's account and progress: ids of found locations and tracked categories, plus notes and
 * presets.
 */
package io.zaltalia.rdr2map.model

data class User(
    val id: Int,
    val username: String,
    val email: String,
    val foundLocations: List<Int>,
    val trackedCategories: List<Int>,
    val notes: List<Note>,
    val presets: List<Preset>
)
