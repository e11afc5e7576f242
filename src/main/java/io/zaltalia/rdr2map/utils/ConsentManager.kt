/*
 * Starts the OneTrust headless consent SDK, shows its banner and preference center, and copies the
 * stored consent into Firebase Analytics. Each call builds a fresh OTPublishersHeadlessSDK, mostly
 * from the application instance, so these methods keep no state of their own and consent lives
 * only in the SDK. After the banner is set up, the Firebase consent flags are refreshed from
 * whatever the SDK holds at that moment.
 */
package io.zaltalia.rdr2map.utils

import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.OTCallback
import com.onetrust.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.onetrust.otpublishers.headless.Public.Response.OTResponse
import io.zaltalia.rdr2map.App
import timber.log.Timber

class ConsentManager {
    companion object {
        fun startSdk() {
            OTPublishersHeadlessSDK(App.instance)
                .startSDK(
                    "cdn.cookielaw.org",
                    "YOUR_ONETRUST_DOMAIN_ID",
                    "",
                    OTSdkParams.SdkParamsBuilder.newInstance().build(),
                    ConsentCallback()
                )
        }

        fun showConsentBanner(activity: AppCompatActivity) {
            OTPublishersHeadlessSDK(activity).setupUI(activity, 0)
            // This reads the consent status as stored when setupUI returns, so the Firebase flags
            // follow that stored state.
            updateAnalyticsConsent()
        }

        fun showPreferenceCenter(activity: AppCompatActivity) {
            OTPublishersHeadlessSDK(App.instance).showPreferenceCenterUI(activity)
        }

        fun updateAnalyticsConsent() {
            // A status counts as granted only when the SDK returns exactly 1; every other value
            // maps to DENIED.
            val consentStatus = OTPublishersHeadlessSDK(App.instance).getConsentStatusForSDKId("YOUR_ONETRUST_SDK_ID") == 1
            val personalizedAdsConsentStatus = OTPublishersHeadlessSDK(App.instance).getConsentStatusForGroupId("C0004") == 1
            val firebaseGranted = if(consentStatus) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED
            val personalizedAdsFirebaseGranted = if(personalizedAdsConsentStatus) FirebaseAnalytics.ConsentStatus.GRANTED else FirebaseAnalytics.ConsentStatus.DENIED

            // Only analytics storage and ad storage are passed, so other Firebase consent types
            // keep their earlier values.
            FirebaseAnalytics.getInstance(App.instance).setConsent(mapOf(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to firebaseGranted, FirebaseAnalytics.ConsentType.AD_STORAGE to personalizedAdsFirebaseGranted))
        }

        private class ConsentCallback: OTCallback {
            override fun onSuccess(otSuccessResponse: OTResponse) {
            }

            /**
             * Start-up failures are only logged at info level, and success does nothing.
             */
            override fun onFailure(otErrorResponse: OTResponse) {
                Timber.i(otErrorResponse.toString())
            }
        }
    }
}
