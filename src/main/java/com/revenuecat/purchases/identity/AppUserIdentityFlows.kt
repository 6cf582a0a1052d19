/*
 * Tracks the current app user ID and changes it for logIn and logOut through switchTo. switchTo
 * asks TokenManager for a token for the target ID first. Only when that succeeds does it replace
 * the ID, run currentUserChanged and hand the callback a CustomerInfo for the new ID. logOut
 * targets a fresh random anonymous ID each time rather than any earlier one.
 */
package com.revenuecat.purchases.identity

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.common.networking.TokenManager
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import java.util.UUID

/**
 * Holds the current app user ID, anonymous at start, and switches it for logIn and logOut once
 * the new user has a token.
 */
internal class AppUserIdentityFlows(
    private val tokenManager: TokenManager,
    private val currentUserChanged: () -> Unit,
) : Authentication.IdentityFlows {
    /**
     * Volatile, so a read from another thread sees the last completed switch.
     */
    @Volatile
    var currentAppUserID: String = newAnonymousID()
        private set

    override fun logIn(identity: Identity, callback: ReceiveCustomerInfoCallback) =
        switchTo(identity.appUserID, callback)

    override fun logOut(callback: ReceiveCustomerInfoCallback) = switchTo(newAnonymousID(), callback)

    // Calls back exactly once; on an error the current user stays.
    private fun switchTo(appUserID: String, callback: ReceiveCustomerInfoCallback) {
        val error = tokenManager.refreshAccessToken(appUserID)
        if (error != null) return callback.onError(error)
        // Assigned before currentUserChanged runs, so anything that hook triggers and that reads
        // currentAppUserID sees the new ID.
        currentAppUserID = appUserID
        currentUserChanged()
        callback.onReceived(CustomerInfo(appUserID))
    }

    private fun newAnonymousID() = "anonymous-${UUID.randomUUID()}"
}
