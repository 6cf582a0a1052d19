/*
 * Fetches access tokens per app user through the injected issueToken function and caches them in a
 * concurrent map. Every refresh outcome goes to the listener as a TokenUpdate. currentAccessToken
 * only reads the cache, so it gives empty for a user until refreshAccessToken has succeeded for
 * that user. A refusal does not remove a token already cached for the user.
 */
package com.revenuecat.purchases.common.networking

import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.PurchasesErrorCode
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps each app user's access token, fetched from the sign-in server.
 */
internal class TokenManager(
    // Asks the sign-in server for a new token; null when it refuses.
    private val issueToken: (appUserID: String) -> String?,
    private val listener: (TokenUpdate) -> Unit,
) {
    /**
     * An update names only the user, so a listener that needs the token itself reads
     * currentAccessToken for that ID.
     */
    sealed interface TokenUpdate {
        class AccessToken(val appUserID: String) : TokenUpdate
        class RefreshFailed(val appUserID: String, val error: PurchasesError) : TokenUpdate
    }

    private val accessTokens = ConcurrentHashMap<String, String>()

    /** Empty when [appUserID] has no token. */
    fun currentAccessToken(appUserID: String): String = accessTokens[appUserID] ?: ""

    /**
     * Gets a new token for [appUserID] and tells the listener; gives back the error when the
     * server refuses, null otherwise.
     */
    fun refreshAccessToken(appUserID: String): PurchasesError? {
        val token = issueToken(appUserID)
        if (token == null) {
            val error = PurchasesError(
                PurchasesErrorCode.InvalidAppUserIdError,
                "The sign-in server refused the app user ID \"$appUserID\".",
            )
            listener(TokenUpdate.RefreshFailed(appUserID, error))
            return error
        }
        // Stored before the listener runs, so a listener reading currentAccessToken gets the new
        // token rather than the old or empty one.
        accessTokens[appUserID] = token
        listener(TokenUpdate.AccessToken(appUserID))
        return null
    }
}
