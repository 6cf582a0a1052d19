/*
 * Failure kinds for PurchasesError; the tests expect UnsupportedError when logOut is rejected in
 * custom entitlement computation mode.
 */
package com.revenuecat.purchases

enum class PurchasesErrorCode {
    UnsupportedError,
    // The sign-in server refused the app user ID, so no access token was issued for it.
    InvalidAppUserIdError,
}
