/*
 * Interface for ad providers; it declares no members.
 */
package io.zaltalia.rdr2map.utils.ads

interface AdProvider
