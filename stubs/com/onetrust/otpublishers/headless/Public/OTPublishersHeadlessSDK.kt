/*
 * A stand-in for the OneTrust consent SDK, which is not served here: only the members the app calls.
 * The banner and the preference center are plain dialogs whose two buttons accept all or reject
 * all; the choice is kept in SharedPreferences, so it lasts across starts.
 */
package com.onetrust.otpublishers.headless.Public

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.onetrust.otpublishers.headless.Public.DataModel.OTSdkParams
import com.onetrust.otpublishers.headless.Public.Response.OTResponse

interface OTCallback {
    fun onSuccess(otSuccessResponse: OTResponse)
    fun onFailure(otErrorResponse: OTResponse)
}

class OTPublishersHeadlessSDK(context: Context) {
    private val preferences = context.getSharedPreferences("onetrust", Context.MODE_PRIVATE)

    /**
     * Ignores its arguments and reports success at once, whereas OneTrust first downloads the
     * domain's data.
     */
    fun startSDK(domainUrl: String, domainId: String, language: String, params: OTSdkParams, callback: OTCallback) {
        callback.onSuccess(OTResponse("started for $domainId at $domainUrl"))
    }

    /** Shows the banner while no choice is saved. */
    fun setupUI(activity: AppCompatActivity, uiType: Int) {
        if (!preferences.contains(CONSENT)) show(activity, "Cookie consent")
    }

    fun showPreferenceCenterUI(activity: AppCompatActivity) = show(activity, "Privacy preference center")

    /** 1 once accepted, 0 once rejected, -1 before any choice. */
    fun getConsentStatusForSDKId(sdkId: String) = preferences.getInt(CONSENT, -1)

    /**
     * Ignores the group id, so every group shares the one saved choice, unlike OneTrust's
     * per-group status.
     */
    fun getConsentStatusForGroupId(groupId: String) = preferences.getInt(CONSENT, -1)

    private fun show(activity: AppCompatActivity, title: String) {
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage("We and our partners use data for analytics and personalised ads.")
            .setPositiveButton("Accept all") { _, _ -> preferences.edit().putInt(CONSENT, 1).apply() }
            .setNegativeButton("Reject all") { _, _ -> preferences.edit().putInt(CONSENT, 0).apply() }
            .show()
    }

    private companion object {
        const val CONSENT = "consent"
    }
}
