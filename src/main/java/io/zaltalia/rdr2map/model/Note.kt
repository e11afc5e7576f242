/*
 * A map note placed by latitude and longitude on one map; its optional colour names the pin image
 * path.
 */
package io.zaltalia.rdr2map.model

data class Note(
    val id: String,
    val title: String,
    val description: String,
    val color: String?,
    val latitude: Double,
    val longitude: Double,
    val mapId: Int
) {
    /** The pin of the note's colour, six hex digits like the default pin's name. */
    val iconFileName get() = "pin-${color?.removePrefix("#")?.lowercase()}.png"
    /**
     * For colour "#B03A2E" this gives pins/pin-b03a2e.png; a null colour gives pins/pin-null.png,
     * because the template prints null.
     */
    val iconPath get() = "pins/$iconFileName"
}
