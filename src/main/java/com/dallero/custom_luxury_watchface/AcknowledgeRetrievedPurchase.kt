/*
 * Acknowledges a purchase found by querying existing purchases: it builds acknowledge params from
 * the purchase token and passes them to the suspending acknowledgePurchase extension on the
 * utility's billing client.
 */
package com.dallero.custom_luxury_watchface

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase

suspend fun acknowledgeRetrievedPurchase(
    utility: BillingUtility,
    purchase: Purchase,
): BillingResult {
    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
        .setPurchaseToken(purchase.purchaseToken)
    return utility.billingClient.acknowledgePurchase(
        acknowledgeParams.build()
    )
}
