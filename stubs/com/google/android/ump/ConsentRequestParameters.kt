// Stand-in for the Google User Messaging Platform SDK (user-messaging-platform), not the real one:
// consent is never required and no consent form exists.
package com.google.android.ump

class ConsentRequestParameters private constructor() {
    class Builder {
        fun setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent: Boolean): Builder = this

        fun build(): ConsentRequestParameters = ConsentRequestParameters()
    }
}
