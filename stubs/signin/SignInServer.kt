// Stand-in for the sign-in server, a service that isn't rebuilt here: it issues a fresh, distinct
// access token for a non-blank app user ID and refuses (null) a blank one.
package signin

import java.util.concurrent.atomic.AtomicLong

class SignInServer {
    private val issued = AtomicLong()

    fun issueToken(appUserID: String): String? =
        if (appUserID.isBlank()) null else "token-${issued.incrementAndGet()}"
}
