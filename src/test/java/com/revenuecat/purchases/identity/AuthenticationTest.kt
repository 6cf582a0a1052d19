/*
 * Tests the identity module wired as IdentityModule wires it, with a queue standing for the main
 * thread. By default mainDispatch appends blocks to main, and drain runs them in order, so a test
 * can check what happened before and after main-thread work. Tokens given to the delegate, its
 * errors and callback outcomes are each recorded in order for the assertions. Tests that pass
 * mainDispatch = { it() } run those blocks at once instead.
 */
package com.revenuecat.purchases.identity

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import com.revenuecat.purchases.PurchasesException
import com.revenuecat.purchases.common.networking.TokenManager.TokenUpdate
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import signin.SignInServer

class AuthenticationTest {
    // The main thread: blocks wait here until the test drains them.
    private val main = ArrayDeque<() -> Unit>()
    /**
     * Every value passed to authenticatorDidUpdateAccessToken, in order, so a repeat or a skip
     * shows up in the list.
     */
    private val tokens = mutableListOf<String?>()
    private val errors = mutableListOf<PurchasesError>()
    /**
     * Successes and errors share one list, so a test can check both that exactly one outcome
     * arrived and which kind it was.
     */
    private val results = mutableListOf<Any>()
    private val delegate = object : AuthenticationDelegate {
        override fun authenticatorDidUpdateAccessToken(accessToken: String?) { tokens += accessToken }
        override fun authenticatorDidEncounterError(error: PurchasesError) { errors += error }
    }
    private val callback = object : ReceiveCustomerInfoCallback {
        override fun onReceived(customerInfo: CustomerInfo) { results += customerInfo }
        override fun onError(error: PurchasesError) { results += error }
    }
    /**
     * A fixed error that tests push through the reporter to see when and whether it reaches the
     * delegate.
     */
    private val error = PurchasesError(PurchasesErrorCode.UnsupportedError, "test")

    /**
     * A fresh module with the delegate already set. By default it uses SignInServer, which refuses
     * only blank IDs, and the queued main thread.
     */
    private fun module(
        custom: Boolean = false,
        issueToken: (String) -> String? = SignInServer()::issueToken,
        mainDispatch: (() -> Unit) -> Unit = { main.addLast(it) },
    ) = IdentityModule(mainDispatch, custom, issueToken).also { it.authentication.delegate = delegate }

    private fun drain() {
        // Runs blocks oldest first; a block that enqueues another is drained by the same loop.
        while (main.isNotEmpty()) main.removeFirst()()
    }

    @Test
    fun logInSwitchesUserOnTheMainThread() {
        val m = module()
        m.authentication.logIn(Identity("alice"), callback)
        // Nothing yet: the outcome is delivered only once the queued main-thread work runs.
        assertTrue(results.isEmpty())
        drain()
        assertEquals(listOf(CustomerInfo("alice")), results)
        assertEquals("alice", m.flows.currentAppUserID)
    }

    @Test
    fun logOutSwitchesToANewAnonymousUser() {
        val m = module()
        val first = m.flows.currentAppUserID
        m.authentication.logOut(callback)
        drain()
        assertNotEquals(first, m.flows.currentAppUserID)
        assertEquals(listOf(CustomerInfo(m.flows.currentAppUserID)), results)
    }

    @Test
    fun logOutIsRejectedInCustomEntitlementComputationModeLeavingNoCountInFlight() {
        val m = module(custom = true)
        val user = m.flows.currentAppUserID
        m.authentication.logOut(callback)
        // Even the rejection waits for the main thread.
        assertTrue(results.isEmpty())
        drain()
        // single() also fails if more than one outcome arrived.
        assertEquals(PurchasesErrorCode.UnsupportedError, (results.single() as PurchasesError).code)
        assertEquals(user, m.flows.currentAppUserID)
        // Per the test's name, an error reported after the rejected logOut must still reach the
        // delegate, because the rejection leaves no switch counted as in flight.
        m.reporter.reportError(error)
        drain()
        assertEquals(listOf(error), errors)
    }

    @Test
    fun awaitLogInAndLogOutReturnTheCustomerOrThrow() = runBlocking {
        val m = module(mainDispatch = { it() })
        val authentication = m.authentication
        assertEquals(CustomerInfo("bob"), authentication.awaitLogIn(Identity("bob")))
        // runBlocking is nested because assertThrows takes a plain lambda. SignInServer refuses
        // the blank ID, so no switch happens and bob stays current.
        val refused = assertThrows(PurchasesException::class.java) { runBlocking { authentication.awaitLogIn(Identity(" ")) } }
        assertEquals(PurchasesErrorCode.InvalidAppUserIdError, refused.error.code)
        assertEquals("bob", m.flows.currentAppUserID)
        // logOut yields the customer for a new anonymous ID, not bob.
        assertNotEquals(CustomerInfo("bob"), authentication.awaitLogOut())
        val custom = module(custom = true, mainDispatch = { it() }).authentication
        val rejected = assertThrows(PurchasesException::class.java) { runBlocking { custom.awaitLogOut() } }
        assertEquals(PurchasesErrorCode.UnsupportedError, rejected.error.code)
    }

    @Test
    fun theCurrentTokenIsPublishedOnceAfterEachSwitchAndUpdate() {
        val m = module(mainDispatch = { it() })
        m.authentication.logIn(Identity("alice"), callback)
        // A refresh for the current user also publishes its new token. SignInServer issues a
        // different token on every call, so the three entries must all differ.
        m.tokenManager.refreshAccessToken("alice")
        m.authentication.logOut(callback)
        assertEquals(3, tokens.size)
        assertEquals(tokens.distinct(), tokens)
        assertEquals(m.authentication.currentAccessToken, tokens.last())
    }

    @Test
    fun errorsReachTheDelegateOnTheMainThread() {
        // Every token request is refused, so the refresh below fails for the current user and its
        // error follows the reported one, in order.
        val m = module(issueToken = { null })
        m.reporter.reportError(error)
        val refreshFailed = m.tokenManager.refreshAccessToken(m.flows.currentAppUserID)
        assertTrue(errors.isEmpty())
        drain()
        assertEquals(listOf(error, refreshFailed), errors)
    }

    @Test
    fun aRepeatedTokenIsSkippedAndSentAgainToANewDelegate() {
        val m = module()
        m.authentication.logIn(Identity("alice"), callback)
        // Same user and same token as the logIn just queued, so the expected list holds no entry
        // for this call.
        m.reporter.currentUserChanged()
        drain()
        // Setting the delegate again, even to the same object, makes the next publish send the
        // unchanged token once more.
        m.authentication.delegate = delegate
        m.reporter.currentUserChanged()
        drain()
        assertEquals(listOf(m.authentication.currentAccessToken, m.authentication.currentAccessToken), tokens)
    }

    @Test
    fun updatesAndErrorsForAUserNoLongerCurrentAreDropped() {
        val m = module()
        m.authentication.logIn(Identity("alice"), callback)
        drain()
        // Both are for alice but run only at the next drain, after bob has become current. The two
        // tokens are therefore alice's from the first drain and bob's, and no error arrives.
        m.tokenManager.refreshAccessToken("alice")
        m.reporter.report(TokenUpdate.RefreshFailed("alice", error))
        m.authentication.logIn(Identity("bob"), callback)
        drain()
        assertEquals(2, tokens.size)
        assertEquals(m.authentication.currentAccessToken, tokens.last())
        assertTrue(errors.isEmpty())
    }

    @Test
    fun delegateErrorsAreHeldBackWhileALogInOrLogOutIsInFlight() {
        // Declared first so that the issueToken lambda can reach the module it is passed to.
        lateinit var m: IdentityModule
        // The error is reported while a token is being fetched, so each one falls inside an
        // in-flight logIn or logOut.
        m = module(issueToken = { m.reporter.reportError(error); "token for $it" })
        m.authentication.logIn(Identity("alice"), callback)
        m.authentication.logOut(callback)
        drain()
        assertTrue(errors.isEmpty())
        // With both switches finished, a fresh error goes straight through.
        m.reporter.reportError(error)
        drain()
        assertEquals(listOf(error), errors)
    }
}
