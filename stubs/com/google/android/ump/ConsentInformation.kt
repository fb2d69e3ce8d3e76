// Stand-in for the Google User Messaging Platform SDK (user-messaging-platform), not the real one:
// consent is never required and no consent form exists.
// requestConsentInfoUpdate calls its success listener, posted to the main looper; the status is
// NOT_REQUIRED and no form is available.
package com.google.android.ump

import android.app.Activity
import android.os.Handler
import android.os.Looper

class ConsentInformation internal constructor() {
    val isConsentFormAvailable: Boolean = false
    val consentStatus: Int = ConsentStatus.NOT_REQUIRED

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccessListener: OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailureListener: OnConsentInfoUpdateFailureListener
    ) {
        Handler(Looper.getMainLooper()).post {
            onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess()
        }
    }

    object ConsentStatus {
        const val UNKNOWN = 0
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
        const val OBTAINED = 3
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}
