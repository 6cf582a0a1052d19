/*
 * How the caller hears of the current access token and of errors reported by the identity module.
 */
package com.revenuecat.purchases.identity

import com.revenuecat.purchases.PurchasesError

/** Implemented by the library's caller; called on the main thread. */
interface AuthenticationDelegate {
    fun authenticatorDidUpdateAccessToken(accessToken: String?)
    fun authenticatorDidEncounterError(error: PurchasesError)
}
