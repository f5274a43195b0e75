/*
 * Connects to Google Play Billing, reads the user's current subscription state and loads the
 * details of a single subscription product. connectBillingClient must be called first: once setup
 * succeeds, it queries existing purchases into isSubscribed and requests product details, which
 * arrive in onProductDetailsResponse and are stored in productDetails. New purchases reach
 * onPurchasesUpdated, where they are recorded and acknowledged if needed. onCleared ends the
 * connection when the view model is destroyed.
 */
package com.caltabex.printphoto.ui.subscription

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

class SubscriptionViewModel(
    application: Application,
) : AndroidViewModel(application), PurchasesUpdatedListener, ProductDetailsResponseListener {

    /**
     * Holds the first product from the last OK details response, or null if that response was
     * empty; a non-OK response leaves the previous value in place.
     */
    var productDetails: ProductDetails? = null
    val isSubscribed by lazy { MutableLiveData<Boolean>() }
    val checkSubscribe by lazy { MutableLiveData<Pair<Boolean, ProductDetails?>>() }

    val billingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases()
        .build()


    /**
     * Every purchase from each OK update is appended and the list is never cleared, so a purchase
     * reported twice appears twice.
     */
    val purchases = mutableListOf<Purchase>() // purchases received from the billing client


    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetails: MutableList<ProductDetails>,
    ) {

        val responseCode = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (productDetails.isEmpty()) {
                    this.productDetails = null
                } else {
                    this.productDetails = productDetails[0]
                }
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode = billingResult.responseCode

        // Non-OK responses, such as a cancelled or failed purchase, and OK responses with a null
        // or empty list are ignored.
        if (responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty()) {
            this.purchases.addAll(purchases)

            purchases.forEach { purchase ->
                if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    // The callback only logs, and does not check the acknowledgement result.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) { it ->
                        Log.i(
                            "UTAG",
                            "onPurchasesUpdated: AcknowledgePurchase "
                        )
                    }
                }
            }
        }


    }


    //connect billing client
    fun connectBillingClient() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // Each disconnect immediately starts a new connection, with no delay and no retry
                // limit.
                connectBillingClient()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (billingClient.isReady) {
                        billingClient.queryPurchasesAsync(
                            BillingClient.ProductType.SUBS
                        ) { queryResult, purchaseList ->
                            Log.i(
                                "UTAG",
                                "onQueryPurchasesResponse: ${queryResult.responseCode} ${queryResult.debugMessage} ${purchaseList.size} ${purchaseList}"
                            )
                            // True if any returned subscription is purchased. For example, a list
                            // with one PENDING and one PURCHASED purchase gives true, while an
                            // empty list gives false.
                            isSubscribed.value = purchaseList.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                            checkSubscribe?.value = null
                        }
                    }
                    // Product details are requested whenever setup returns OK, even when the
                    // isReady check above fails.
                    val queryProductDetailsParams =
                        QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                listOf(
                                    QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId("com.caltabex.printsize.lifetime")
                                        .setProductType(
                                            BillingClient.ProductType.SUBS
                                        )
                                        .build()
                                )
                            )
                            .build()

                    // The result is delivered to onProductDetailsResponse on this view model.
                    billingClient.queryProductDetailsAsync(queryProductDetailsParams, this@SubscriptionViewModel)
                }
            }
        })
    }

    override fun onCleared() {
        // Releases the billing connection.
        billingClient.endConnection()
    }

}
