/* A stand-in for the OneTrust consent SDK's start parameters, which hold nothing here. */
package com.onetrust.otpublishers.headless.Public.DataModel

class OTSdkParams {
    class SdkParamsBuilder {
        fun build() = OTSdkParams()

        companion object {
            fun newInstance() = SdkParamsBuilder()
        }
    }
}
