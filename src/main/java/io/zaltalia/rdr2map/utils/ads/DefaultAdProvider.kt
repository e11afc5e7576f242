/*
 * Implements AdProvider and adds nothing to it.
 */
package io.zaltalia.rdr2map.utils.ads

class DefaultAdProvider : AdProvider
