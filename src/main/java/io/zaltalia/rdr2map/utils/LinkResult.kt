/*
 * Sealed base for link results whose value, read through getValue or by invoking, may be null.
 */
package io.zaltalia.rdr2map.utils

sealed class LinkResult<T> {
    abstract fun getValue(): T?
    abstract operator fun invoke(): T?
}
