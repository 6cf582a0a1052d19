package com.revenuecat.purchases

/** Thrown by the suspending calls in place of an error callback. */
class PurchasesException(val error: PurchasesError) : Exception(error.message)
