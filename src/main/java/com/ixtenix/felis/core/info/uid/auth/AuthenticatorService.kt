/*
 * Creates a StubAccountAuthenticator when the service starts and returns its binder to any client
 * that binds, so requests reach that authenticator.
 */
package com.ixtenix.felis.core.info.uid.auth

import app.account.StubAccountAuthenticator
import android.app.Service
import android.content.Intent
import android.os.IBinder

internal class AuthenticatorService : Service() {

    private lateinit var authenticator: StubAccountAuthenticator

    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }

    override fun onCreate() {
        super.onCreate()
        authenticator = StubAccountAuthenticator(this)
    }
}
