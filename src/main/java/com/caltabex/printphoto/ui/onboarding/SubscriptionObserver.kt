package com.caltabex.printphoto.ui.onboarding

import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.caltabex.printphoto.ui.home.HomeFragment

/**
 * Decides what Continue leads to: with a purchase, the home screen; without one, the billing flow
 * for the loaded product (nothing when no product was loaded). A null value is no decision.
 */
class SubscriptionObserver(private val fragment: OnBoardingSubFragment) : Observer<Pair<Boolean, ProductDetails?>?> {
    override fun onChanged(value: Pair<Boolean, ProductDetails?>?) {
        val (purchased, productDetails) = value ?: return
        if (purchased) {
            fragment.navigateTo(HomeFragment())
        } else if (productDetails != null) {
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
                )
                .build()
            fragment.viewModel.billingClient.launchBillingFlow(fragment.requireActivity(), params)
        }
    }
}
