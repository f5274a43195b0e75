package com.caltabex.printphoto

import android.os.Looper
import android.provider.Settings
import com.android.billingclient.api.BillingClient
import com.caltabex.printphoto.ui.onboarding.OnBoardingMainFragment
import com.caltabex.printphoto.ui.onboarding.OnBoardingSubFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The purchase check passed as a subscriber passes it. Tests that use it call BillingClient.reset()
// after each test.

internal const val SUBSCRIPTION = "com.caltabex.printsize.lifetime"

/**
 * The test's own call puts the subscription and a purchase of it into the billing stand-in, then a
 * first launch of MainActivity goes Next → Continue to the home screen, which records that
 * onboarding is done.
 */
internal fun openHomeAsSubscriber(): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    // A device has an ANDROID_ID (the Firestore export count is keyed by it); Robolectric's is unset.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    // Both the product and the purchase exist before launch, so the purchase check finds it owned
    // when the subscription screen opens.
    BillingClient.addProduct(SUBSCRIPTION, BillingClient.ProductType.SUBS)
    BillingClient.addPurchase(SUBSCRIPTION, BillingClient.ProductType.SUBS)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Commits the first fragment before it is looked up.
    shadowOf(Looper.getMainLooper()).idle()
    (activity.supportFragmentManager.findFragmentById(R.id.root_layout) as OnBoardingMainFragment).binding.btnNext.performClick()
    // Each click posts a fragment change. Without idling, the next lookup would still find the old
    // screen.
    shadowOf(Looper.getMainLooper()).idle()
    (activity.supportFragmentManager.findFragmentById(R.id.root_layout) as OnBoardingSubFragment).binding.btnContinue.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return activity
}
