/*
 * Request body for saving a preset: its name and the category ids it holds.
 */
package io.zaltalia.rdr2map.backend.request

data class SavePresetRequestBody(val name: String, val categoryIds: List<Int>)
