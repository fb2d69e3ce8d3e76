// Stand-in for the Google User Messaging Platform SDK (user-messaging-platform), not the real one:
// consent is never required and no consent form exists.
// No consent form is ever loaded, so nothing implements this.
package com.google.android.ump

import android.app.Activity

interface ConsentForm {
    fun show(activity: Activity, onConsentFormDismissedListener: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}
