/*
 * Wires the identity classes for the tests and for a console walk-through. IdentityModule's
 * properties refer to each other through lambdas and bound references, so the reporter reads the
 * current user and token only when asked, after flows and tokenManager exist. main then drives a
 * printing delegate and callback through logIn, awaitLogIn, a refused blank ID and logOut, with
 * main-thread blocks run at once.
 */
package com.revenuecat.purchases.identity

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesException
import com.revenuecat.purchases.common.networking.TokenManager
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlinx.coroutines.runBlocking
import signin.SignInServer

/** The identity module's real classes, joined as the library joins them. */
internal class IdentityModule(
    mainDispatch: (() -> Unit) -> Unit,
    customEntitlementComputation: Boolean = false,
    issueToken: (String) -> String? = SignInServer()::issueToken,
) {
    /**
     * The lambdas read flows and tokenManager only when invoked, which lets the reporter be built
     * before those properties are assigned.
     */
    val reporter: AuthenticationReporter = AuthenticationReporter(
        mainDispatch,
        { flows.currentAppUserID },
        { tokenManager.currentAccessToken(it) },
    )
    /**
     * Every TokenUpdate from a refresh, success or failure, goes to reporter.report.
     */
    val tokenManager: TokenManager = TokenManager(issueToken, reporter::report)
    /**
     * Each successful switch calls reporter.currentUserChanged after the new ID is set.
     */
    val flows: AppUserIdentityFlows = AppUserIdentityFlows(tokenManager, reporter::currentUserChanged)
    val authentication = Authentication(
        reporter,
        tokenManager,
        { flows.currentAppUserID },
        flows,
        customEntitlementComputation,
        mainDispatch,
    )
}

fun main() {
    // Blocks run at once on the calling thread, so there is no queue to drain between calls.
    val authentication = IdentityModule(mainDispatch = { it() }).authentication
    authentication.delegate = object : AuthenticationDelegate {
        override fun authenticatorDidUpdateAccessToken(accessToken: String?) =
            println("  delegate: access token $accessToken")

        override fun authenticatorDidEncounterError(error: PurchasesError) = println("  delegate: error $error")
    }
    val printing = object : ReceiveCustomerInfoCallback {
        override fun onReceived(customerInfo: CustomerInfo) = println("  result: $customerInfo")
        override fun onError(error: PurchasesError) = println("  result: error $error")
    }
    println("logIn alice")
    authentication.logIn(Identity("alice"), printing)
    runBlocking {
        println("awaitLogIn bob")
        println("  result: ${authentication.awaitLogIn(Identity("bob"))}")
        println("awaitLogIn with a blank app user ID")
        try {
            // SignInServer refuses a blank ID, so this throws PurchasesException carrying
            // InvalidAppUserIdError, and bob stays current.
            authentication.awaitLogIn(Identity(" "))
        } catch (e: PurchasesException) {
            println("  result: PurchasesException ${e.error}")
        }
    }
    println("logOut")
    authentication.logOut(printing)
    println("currentAccessToken: ${authentication.currentAccessToken}")
}
