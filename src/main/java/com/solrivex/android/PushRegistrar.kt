package com.solrivex.android

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Asks the push service for this device's token and hands it to the view model, which sends it to
 * the account service when signed in and keeps it for the next sign-in otherwise.
 */
object PushRegistrar {
    fun requestToken(context: Context, vm: PadelViewModel) {
        if (!BuildConfig.FCM_CONFIGURED) { vm.message = vm.text("pushPending"); return }
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { vm.registerPushToken(it) }
            .addOnFailureListener { vm.message = vm.text("pushUnavailable") }
    }
}
