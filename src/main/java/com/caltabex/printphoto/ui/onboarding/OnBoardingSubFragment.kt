/*
 * Runs the subscription step of onboarding. It connects billing when the view is set up and closes
 * the connection on stop. Subscription results are handed to SubscriptionObserver by observing
 * checkSubscribe.
 */
package com.caltabex.printphoto.ui.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.print.PaperUtils
import app.print.PaperUtils.setDebouncedClickListener
import base.BaseFragment
import com.caltabex.printphoto.databinding.FragmentOnBoardingSubBinding
import com.caltabex.printphoto.ui.subscription.SubscriptionViewModel

class OnBoardingSubFragment : BaseFragment<FragmentOnBoardingSubBinding>(){

    val viewModel: SubscriptionViewModel by viewModels()

    /**
     * Ends the billing connection opened in initView before the fragment stops.
     */
    override fun onStop() {
        viewModel.billingClient.endConnection()
        super.onStop()
    }

    override fun inflateBinding(inflater : LayoutInflater,container : ViewGroup?)
            : FragmentOnBoardingSubBinding {
        return FragmentOnBoardingSubBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        viewModel.connectBillingClient()

        viewModel.checkSubscribe.observe(viewLifecycleOwner, SubscriptionObserver(this))

        binding.btnContinue.setDebouncedClickListener {
            // Sets true when there are purchases or isSubscribed is true, and pairs that flag with
            // the product details. Posting this pair triggers the observer registered above.
            viewModel.checkSubscribe.value = ((viewModel.purchases.isNotEmpty() || viewModel.isSubscribed.value == true) to viewModel.productDetails)
        }

    }

    companion object {

    }
}
