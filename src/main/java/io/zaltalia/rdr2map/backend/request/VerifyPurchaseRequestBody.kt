/*
 * Request body for checking a purchase: the product id and the purchase token.
 */
package io.zaltalia.rdr2map.backend.request

data class VerifyPurchaseRequestBody(val productId: String, val purchaseToken: String)
