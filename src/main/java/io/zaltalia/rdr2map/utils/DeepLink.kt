/*
 * What a parsed link can mean: a location, region or map, where the OtherMap variants also carry
 * the map id, or an outside link kept whole as its URI. Because the class is sealed, a when over
 * the subclasses can be exhaustive.
 */
package io.zaltalia.rdr2map.utils

import android.net.Uri

sealed class DeepLink

data class LocationDeepLink(val locationId: Int) : DeepLink()
data class OtherMapLocationDeepLink(val locationId: Int, val mapId: Int) : DeepLink()
data class RegionDeepLink(val regionId: Int) : DeepLink()
data class OtherMapRegionDeepLink(val regionId: Int, val mapId: Int) : DeepLink()
data class MapDeepLink(val mapId: Int) : DeepLink()
data class NwdbLink(val uri: Uri) : DeepLink()
data class UnknownDeepLink(val uri: Uri) : DeepLink()
