// Stand-in for the Google User Messaging Platform SDK (user-messaging-platform), not the real one:
// consent is never required and no consent form exists.
// loadConsentForm ends in its failure listener, posted to the main looper.
package com.google.android.ump

import android.content.Context
import android.os.Handler
import android.os.Looper

object UserMessagingPlatform {
    private val consentInformation = ConsentInformation()

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onConsentFormLoadSuccessListener: OnConsentFormLoadSuccessListener,
        onConsentFormLoadFailureListener: OnConsentFormLoadFailureListener
    ) {
        Handler(Looper.getMainLooper()).post {
            onConsentFormLoadFailureListener.onConsentFormLoadFailure(FormError())
        }
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }
}
