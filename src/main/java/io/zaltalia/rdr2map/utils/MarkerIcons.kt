/*
 * Keeps sets of asset file names from the markers and pins folders so note icons can be checked
 * before use. loadMarkerLists must run before resolveNoteIcon, because the lateinit sets are unset
 * until then.
 */
package io.zaltalia.rdr2map.utils

import io.zaltalia.rdr2map.App
import io.zaltalia.rdr2map.model.Note
import java.io.IOException

class MarkerIcons {
    companion object {
        lateinit var instance: MarkerIcons
        private lateinit var icons: HashSet<String>
        private lateinit var noteIcons: HashSet<String>

        fun resolveNoteIcon(note: Note): String {
            // The lookup uses the note's file name in the pins folder, but the returned value is
            // its iconPath; unknown names fall back to a fixed pin.
            if (noteIcons.contains(note.iconFileName)) {
                return note.iconPath
            }
            return "pins/pin-668f56.png"
        }

        fun loadMarkerLists() {
            val assets = App.instance.assets

            icons = try {
                HashSet(assets.list("markers")!!.toList())
            } catch (e: IOException) {
                hashSetOf<String>()
            }

            noteIcons = try {
                HashSet(assets.list("pins")!!.toList())
            } catch (e: IOException) {
                hashSetOf<String>()
            }
        }
    }
}
