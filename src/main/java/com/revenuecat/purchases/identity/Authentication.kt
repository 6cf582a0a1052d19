/*
 * Runs user-initiated logIn and logOut through the injected IdentityFlows, with the reporter's
 * in-flight counter raised before each flow starts and lowered when the flow's callback fires.
 * While that count is above zero, the reporter withholds errors from the delegate. Results reach
 * the caller's callback through mainDispatch, and the await variants turn that callback into a
 * suspending call.
 */
package com.revenuecat.purchases.identity

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.PurchasesException
import com.revenuecat.purchases.common.networking.TokenManager
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The logIn/logOut entry points and the authentication delegate.
 */
internal class Authentication(
    private val reporter: AuthenticationReporter,
    private val tokenManager: TokenManager,
    private val currentAppUserID: () -> String,
    private val flows: IdentityFlows,
    private val customEntitlementComputation: Boolean,
    private val mainDispatch: (() -> Unit) -> Unit,
) {
    internal interface IdentityFlows {
        fun logIn(identity: Identity, callback: ReceiveCustomerInfoCallback)
        fun logOut(callback: ReceiveCustomerInfoCallback)
    }

    /**
     * The delegate is stored in the reporter, and setting it there also clears the last published
     * token so the new delegate receives the current one.
     */
    var delegate: AuthenticationDelegate?
        get() = reporter.delegate
        set(value) {
            reporter.delegate = value
        }

    /**
     * Read fresh on each access for whoever currentAppUserID returns at that moment.
     */
    val currentAccessToken: String
        get() = tokenManager.currentAccessToken(currentAppUserID())

    fun logIn(identity: Identity, callback: ReceiveCustomerInfoCallback) {
        // The counter must be raised before the flow starts so errors reported while it runs skip
        // the delegate; finishing lowers it again.
        reporter.userInitiatedStarted()
        flows.logIn(identity, finishing(callback))
    }

    fun logOut(callback: ReceiveCustomerInfoCallback? = null) {
        // In this mode the error goes only to the callback and the counter is never raised, so
        // there is nothing to lower.
        if (customEntitlementComputation) {
            val error = PurchasesError(
                PurchasesErrorCode.UnsupportedError,
                "Logging out isn't available in custom entitlement computation mode.",
            )
            // With a null callback the error is dropped.
            mainDispatch { callback?.onError(error) }
            return
        }
        reporter.userInitiatedStarted()
        flows.logOut(finishing(callback))
    }

    /**
     * Suspending [logIn]. Cancellation doesn't cancel the request; its result is then discarded.
     */
    @Throws(PurchasesException::class)
    suspend fun awaitLogIn(identity: Identity): CustomerInfo =
        suspendCancellableCoroutine { continuation -> logIn(identity, resuming(continuation)) }

    /** Suspending [logOut]; see [awaitLogIn] for cancellation semantics. */
    @Throws(PurchasesException::class)
    suspend fun awaitLogOut(): CustomerInfo =
        suspendCancellableCoroutine { continuation -> logOut(resuming(continuation)) }

    private fun resuming(continuation: CancellableContinuation<CustomerInfo>) = object : ReceiveCustomerInfoCallback {
        override fun onReceived(customerInfo: CustomerInfo) {
            continuation.resume(customerInfo)
        }

        override fun onError(error: PurchasesError) {
            // Errors surface as a thrown PurchasesException from awaitLogIn or awaitLogOut.
            continuation.resumeWithException(PurchasesException(error))
        }
    }

    private fun finishing(callback: ReceiveCustomerInfoCallback?) = object : ReceiveCustomerInfoCallback {
        override fun onReceived(customerInfo: CustomerInfo) {
            // The counter is lowered before dispatching, even when the callback is null.
            reporter.userInitiatedFinished()
            mainDispatch { callback?.onReceived(customerInfo) }
        }

        override fun onError(error: PurchasesError) {
            reporter.userInitiatedFinished()
            mainDispatch { callback?.onError(error) }
        }
    }
}
