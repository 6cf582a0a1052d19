package com.revenuecat.purchases.identity

import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.common.networking.TokenManager
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * Forwards token updates and errors to the [AuthenticationDelegate] on the main thread,
 * skipping repeats of the last published token.
 */
internal class AuthenticationReporter(
    private val mainDispatch: (() -> Unit) -> Unit,
    private val currentAppUserID: () -> String,
    private val currentAccessToken: (String) -> String?,
) {
    /**
     * Written from any thread and read inside main-thread blocks.
     */
    @Volatile
    private var delegateReference: WeakReference<AuthenticationDelegate>? = null
    // Number of user-initiated logIn/logOut calls in flight; errors aren't reported to the
    // delegate meanwhile.
    private val userInitiatedInFlight = AtomicInteger(0)
    // Last token handed to the delegate, used to skip duplicates.
    @Volatile private var lastPublished: LastPublished = LastPublished.None

    // Held weakly so the delegate isn't leaked.
    var delegate: AuthenticationDelegate?
        get() = delegateReference?.get()
        set(value) {
            delegateReference = value?.let { WeakReference(it) }
            // Also done on a null delegate, so the next one set gets the current token again.
            lastPublished = LastPublished.None // a new delegate must see the current token
        }

    fun userInitiatedStarted() {
        userInitiatedInFlight.incrementAndGet()
    }

    fun userInitiatedFinished() {
        // Starts and finishes must pair. An extra start would suppress delegate errors for good.
        userInitiatedInFlight.decrementAndGet()
    }

    /** Entry point for token updates from [TokenManager]. */
    fun report(update: TokenManager.TokenUpdate) {
        // Updates for a user who is no longer current are dropped. RefreshFailed is still subject
        // to in-flight suppression.
        when (update) {
            is TokenManager.TokenUpdate.AccessToken -> mainDispatch {
                // Re-gate: by main-thread drain time the user may already be someone else.
                if (isCurrent(update.appUserID)) publishCurrentToken()
            }
            is TokenManager.TokenUpdate.RefreshFailed -> reportError(update.error, forAppUserID = update.appUserID)
        }
    }

    /** Publishes the current user's token after a user switch. */
    fun currentUserChanged() = mainDispatch { publishCurrentToken() }

    /**
     * Reports [error] to the delegate on the main thread, unless a user-initiated call is in flight.
     *
     * @param forAppUserID when non-null, the error is only reported if that user is still current.
     */
    fun reportError(error: PurchasesError, forAppUserID: String? = null) {
        // Suppress, don't swallow: the error goes to the caller, just not the delegate.
        if (userInitiatedInFlight.get() > 0) return
        // Captured now: a delegate replaced before the dispatch still receives this error.
        val delegate = delegate ?: return
        if (forAppUserID != null) {
            mainDispatch {
                // Re-gate: the current user may have changed before this runs.
                if (isCurrent(forAppUserID)) delegate.authenticatorDidEncounterError(error)
            }
        } else {
            mainDispatch { delegate.authenticatorDidEncounterError(error) }
        }
    }

    /**
     * A null id never matches, since the current id is a non-null String.
     */
    private fun isCurrent(appUserID: String?): Boolean = appUserID == currentAppUserID()

    // Hands the current user's token to the delegate unless it was the last one published.
    private fun publishCurrentToken() {
        val delegate = delegate ?: return
        // The token read now is published, not the one carried by the update; the update only
        // triggers the publish.
        val token = currentAccessToken(currentAppUserID())
        // Two null tokens compare equal, so a repeated null is skipped too.
        if ((lastPublished as? LastPublished.Token)?.accessToken == token) return
        lastPublished = LastPublished.Token(token) // before the callback, so reentrancy can't loop
        delegate.authenticatorDidUpdateAccessToken(token)
    }

    /**
     * None differs from Token(null), so the first null token is still published.
     */
    private sealed interface LastPublished {
        object None : LastPublished
        class Token(val accessToken: String?) : LastPublished
    }
}
