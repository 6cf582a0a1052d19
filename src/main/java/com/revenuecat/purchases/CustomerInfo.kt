package com.revenuecat.purchases

/**
 * What logIn and logOut return: the customer that [appUserID] now stands for.
 */
data class CustomerInfo(val appUserID: String)
