/*
 * Turns an incoming Uri into a deep link by comparing its string prefix with the current game's
 * site base URL and map URLs in the app store. A link on the site resolves to a map, then to a
 * location or region id when a query parameter names one. Links with the nwdb prefix and all other
 * links get their own wrappers. Any exception, such as a non-numeric id, is logged and yields
 * null.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri
import io.zaltalia.rdr2map.data.store.MapSelector
import io.zaltalia.rdr2map.data.store.getAppStore
import timber.log.Timber

class DeepLinkParser {
    fun parse(uri: Uri): DeepLink? {
        return try {
            val uriString = uri.toString()
            if (uriString.startsWith(getAppStore().state.game.site.baseUrl)) {
                val selectedMap = MapSelector.selectedMap(getAppStore().state)

                // The selected map is tried first; otherwise the first map in the game's list
                // whose url prefixes the link wins.
                val linkMap = if (!uriString.startsWith(selectedMap.url)) {
                    // The URL may link to another map so let's check to see
                    getAppStore().state.game.maps.firstOrNull { map ->
                        uriString.startsWith(map.url)
                    }
                } else {
                    selectedMap
                }

                if (linkMap != null) {
                    val locationIds = uri.getQueryParameter("locationIds")
                    val regions = uri.getQueryParameter("regions")

                    if (locationIds != null) {
                        // Only the first comma-separated id is used, but every part is parsed, so
                        // "12,40" gives 12 while "12,x" or an empty value throws and returns null.
                        return locationIds.split(",").map { it.toInt() }.firstOrNull()?.let {
                            // Reference check: linkMap is the selected map object only when the
                            // link starts with the selected map's url.
                            if (selectedMap === linkMap) {
                                LocationDeepLink(it)
                            } else {
                                OtherMapLocationDeepLink(it, linkMap.id)
                            }
                        }
                    }

                    // Regions are read only when locationIds is absent, so location ids take
                    // precedence.
                    if (regions != null) {
                        return regions.split(",").map { it.toInt() }.firstOrNull()?.let {
                            if (selectedMap === linkMap) {
                                RegionDeepLink(it)
                            } else {
                                OtherMapRegionDeepLink(it, linkMap.id)
                            }
                        }
                    }

                    // With neither parameter, the link just opens the map.
                    MapDeepLink(linkMap.id)
                } else {
                    Timber.w("Couldn't find map for deep link: $uriString")
                    null
                }
            } else if (uriString.startsWith("https://nwdb")) {
                NwdbLink(uri)
            } else {
                UnknownDeepLink(uri)
            }
        } catch (t: Throwable) {
            Timber.e(t)
            null
        }
    }
}
