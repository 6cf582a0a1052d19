package com.revenuecat.purchases.identity

/** Whom to log in as. */
class Identity(val appUserID: String)
