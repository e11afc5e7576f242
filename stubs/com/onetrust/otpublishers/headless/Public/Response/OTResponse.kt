/* A stand-in for the OneTrust consent SDK's answer to a call. */
package com.onetrust.otpublishers.headless.Public.Response

class OTResponse(private val message: String) {
    override fun toString() = message
}
