/*
 * Replaces the first element the comparator matches with the given item, or appends the item when
 * nothing matches.
 */
package io.zaltalia.rdr2map.utils

inline fun <T> MutableList<T>.addOrReplace(item: T, crossinline comparator: (t1: T, t2: T) -> Boolean) {
    val existing = this.indexOfFirst { comparator(it, item) }
    if (existing >= 0) {
        this[existing] = item
    } else {
        this.add(item)
    }
}
