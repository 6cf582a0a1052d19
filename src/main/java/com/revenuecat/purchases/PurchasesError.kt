/*
 * A failure as handed to onError, to the delegate and to PurchasesException: a code plus a
 * readable message.
 */
package com.revenuecat.purchases

data class PurchasesError(val code: PurchasesErrorCode, val message: String)
