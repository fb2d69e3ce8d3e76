// Stand-in for the Google User Messaging Platform SDK (user-messaging-platform), not the real one:
// consent is never required and no consent form exists.
// loadConsentForm fails with one of these.
package com.google.android.ump

class FormError
