/*
 * Drives MainActivity through first launch, onboarding, the subscription offer, the export-count
 * sync and destroy. Test hooks on BillingClient and FirebaseFirestore set the product, purchases,
 * setup result and read failures. Each test launches the activity and runs the main looper until
 * idle after each step. It then reads the fragment in root_layout to see which screen is showing.
 * setUp and tearDown reset billing and the injected Firestore failure on both sides, so no test
 * inherits another's state.
 */
package com.caltabex.printphoto

import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ads.AdManager
import com.android.billingclient.api.BillingClient
import com.caltabex.printphoto.ui.home.HomeFragment
import com.caltabex.printphoto.ui.onboarding.OnBoardingMainFragment
import com.caltabex.printphoto.ui.onboarding.OnBoardingSubFragment
import com.caltabex.printphoto.view_model.PrintViewModel
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Start, onboarding and the subscription offer, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * The product id the subscription screen looks up; it is the same id openHomeAsSubscriber
     * registers.
     */
    private val product = "com.caltabex.printsize.lifetime"
    /**
     * A getter, so each access reads the current test's Application.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BillingClient.reset()
        FirebaseFirestore.getInstance().clearPersistence()
        FirebaseFirestore.setTestFailure(null)
        // The device id here is the document the Firestore tests write and expect to be read.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        // The default view-model factory is a static singleton holding the first test's Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        FirebaseFirestore.setTestFailure(null)
        BillingClient.reset()
    }

    /**
     * Idles after setup so posted fragment transactions and callbacks have run before the test
     * looks.
     */
    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The visible screen is whatever fragment sits in root_layout, or null before any is added.
     */
    private fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.root_layout)

    /** First launch, Next: the subscription screen, connected. */
    private fun openSubscription(): MainActivity {
        val activity = launch().get()
        (activity.screen() as OnBoardingMainFragment).binding.btnNext.performClick()
        idle()
        return activity
    }

    /**
     * Returns null when Continue left the subscription screen, or the same fragment when it
     * stayed.
     */
    private fun MainActivity.pressContinue(): OnBoardingSubFragment? {
        val sub = screen() as OnBoardingSubFragment
        sub.binding.btnContinue.performClick()
        idle()
        return screen() as? OnBoardingSubFragment
    }

    /**
     * Reads NUMBER_EXPORT from the PRINT_SIZE file, giving -1 when nothing is stored.
     */
    private fun localCount() = context.getSharedPreferences("PRINT_SIZE", Context.MODE_PRIVATE).getLong("NUMBER_EXPORT", -1)

    @Test
    fun firstLaunchShowsOnboardingAndAnOwnedSubscriptionLeadsHomeForGood() {
        val first = launch().get()
        assertTrue(first.screen() is OnBoardingMainFragment)
        // Only one fragment exists, so onboarding is replaced rather than stacked.
        assertEquals(1, first.supportFragmentManager.fragments.size)

        // Owned before the screen opens: Continue goes home without a billing flow.
        assertTrue(openHomeAsSubscriber().screen() is HomeFragment)
        assertNull(BillingClient.getLastFlowProductId())
        // A new activity goes straight home, so the record that onboarding is done outlives the
        // first activity.
        val returning = launch().get()
        assertTrue(returning.screen() is HomeFragment)
        assertEquals(1, returning.supportFragmentManager.fragments.size)
    }

    @Test
    fun nextOpensSubscriptionAndContinueWithoutPurchaseStaysUnpaid() {
        // The product is registered before launch so the offer has details to load.
        BillingClient.addProduct(product, BillingClient.ProductType.SUBS)
        val activity = openSubscription()
        val sub = activity.screen() as OnBoardingSubFragment
        assertEquals(1, activity.supportFragmentManager.fragments.size)
        assertTrue(sub.viewModel.billingClient.isReady)
        // false rather than null means setup succeeded and no purchase was found.
        assertEquals(false, sub.viewModel.isSubscribed.value)
        assertEquals(product, sub.viewModel.productDetails?.productId)

        // No purchase: Continue opens the billing flow for the product and stays on this screen.
        assertTrue(activity.pressContinue() === sub)
        assertEquals(product, BillingClient.getLastFlowProductId())
        // Opening the flow buys nothing, so the purchase list stays empty.
        assertTrue(sub.viewModel.purchases.isEmpty())
    }

    @Test
    fun purchaseAddedByTestLetsContinueReachHome() {
        BillingClient.addProduct(product, BillingClient.ProductType.SUBS)
        val activity = openSubscription()
        // The purchase appears after the screen has opened; idling lets the screen see it before
        // Continue.
        BillingClient.addPurchase(product, BillingClient.ProductType.SUBS)
        idle()
        assertNull(activity.pressContinue())
        assertTrue(activity.screen() is HomeFragment)
        // No flow was needed because the purchase was already owned.
        assertNull(BillingClient.getLastFlowProductId())
    }

    @Test
    fun billingSetupNotOkOffersNothing() {
        BillingClient.addProduct(product, BillingClient.ProductType.SUBS)
        // With setup failing, isSubscribed is never set and no product details load.
        BillingClient.setSetupResponseCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        val activity = openSubscription()
        val sub = activity.screen() as OnBoardingSubFragment
        assertNull(sub.viewModel.isSubscribed.value)
        assertNull(sub.viewModel.productDetails)
        // Without product details, Continue neither leaves the screen nor opens a flow.
        assertTrue(activity.pressContinue() === sub)
        assertNull(BillingClient.getLastFlowProductId())
    }

    @Test
    fun emptyProductListLeavesNoFlowToOpen() {
        // No product is registered: setup succeeds, so isSubscribed is false, but the query finds
        // nothing.
        val activity = openSubscription()
        val sub = activity.screen() as OnBoardingSubFragment
        assertEquals(false, sub.viewModel.isSubscribed.value)
        assertNull(sub.viewModel.productDetails)
        assertTrue(activity.pressContinue() === sub)
        assertNull(BillingClient.getLastFlowProductId())
    }

    @Test
    fun firestoreCountArrivesInLocalPreferences() {
        // Only device-1 matches the ANDROID_ID set in setUp, so 7 is copied and device-2's 9 is
        // ignored.
        FirebaseFirestore.getInstance().collection("devices").document("device-1").set(mapOf("exportCount" to 7L))
        FirebaseFirestore.getInstance().collection("devices").document("device-2").set(mapOf("exportCount" to 9L))
        launch()
        assertEquals(7L, localCount())
    }

    @Test
    fun storedCountMakesNoRequest() {
        // commit writes synchronously, so the count is stored before launch.
        context.getSharedPreferences("PRINT_SIZE", Context.MODE_PRIVATE).edit().putLong("NUMBER_EXPORT", 3L).commit()
        FirebaseFirestore.getInstance().collection("devices").document("device-1").set(mapOf("exportCount" to 7L))
        val activity = launch().get()
        assertEquals(3L, localCount())
        // A count already stored skips the Firestore read, so the existence flag is never set.
        assertNull(activity.viewModels().getExistFireStore().value)
    }

    @Test
    fun failedFirestoreReadLeavesCountUnsetAndScreenUsable() {
        FirebaseFirestore.setTestFailure(IllegalStateException("offline"))
        val activity = launch().get()
        assertEquals(-1L, localCount())
        // The failed read sets the flag to false, not null, and leaves the count at -1.
        assertEquals(false, activity.viewModels().getExistFireStore().value)
        (activity.screen() as OnBoardingMainFragment).binding.btnNext.performClick()
        idle()
        assertTrue(activity.screen() is OnBoardingSubFragment)
    }

    @Test
    fun destroyClearsAdMap() {
        // init sets up the shared AdManager; an entry is put in its map so that clearing it is
        // visible.
        AdManager.init().hashMap["banner"] = Any()
        launch().pause().stop().destroy()
        assertTrue(AdManager.getInstance().hashMap.isEmpty())
    }

    /**
     * Looks the PrintViewModel up in the activity's own ViewModelStore.
     */
    private fun MainActivity.viewModels() = ViewModelProvider(this)[PrintViewModel::class.java]
}
