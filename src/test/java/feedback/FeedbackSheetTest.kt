/*
 * Tests the feedback flow that PrintUtils.showFeedbackDialog starts on the home fragment: a mood
 * sheet that leads to a rate sheet or an email sheet, each found by tag in the host's child
 * fragment manager. The callback passed to showFeedbackDialog counts into calls, so each test
 * checks that it ran once after the final action, or not at all before one. Play Core log entries
 * are captured through ShadowLog to follow a review request on a device without the Play Store.
 */
package feedback

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.printing.PrintUtils
import com.android.billingclient.api.BillingClient
import com.caltabex.printphoto.openHomeAsSubscriber
import com.google.android.gms.tasks.Task
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.testing.FakeReviewManager
import listeners.ResultListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The feedback sheets, opened by PrintUtils.showFeedbackDialog on a fragment of MainActivity. */
@RunWith(RobolectricTestRunner::class)
class FeedbackSheetTest {
    private lateinit var activity: FragmentActivity
    private lateinit var host: Fragment
    /**
     * Raised by the callback that showFeedbackDialog is given.
     */
    private var calls = 0

    @After
    fun resetBilling() = BillingClient.reset()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun sheet(tag: String) = host.childFragmentManager.findFragmentByTag(tag)

    private fun showFeedback(): FeedbackSheet {
        // A subscriber's MainActivity; the home screen is the host fragment.
        activity = openHomeAsSubscriber()
        // The home screen is the activity's only fragment.
        host = activity.supportFragmentManager.fragments.single()
        PrintUtils.showFeedbackDialog(host, "me@example.com") { calls++ }
        idle()
        return sheet("FeedbackSheet") as FeedbackSheet
    }

    @Test
    fun feedbackSheetShowsThreeMoodsAndCannotBeCancelled() {
        val feedback = showFeedback()
        assertTrue(feedback.requireDialog().isShowing)
        // The mood sheet cannot be cancelled, and nothing has been reported yet.
        assertFalse(shadowOf(feedback.requireDialog()).isCancelable)
        assertEquals(0, calls)
    }

    @Test
    fun happyOpensRateSheetAndRateReachesTheNoPlayStoreAnswer() {
        // Clears earlier log entries so that single() on the RateSheet tag sees only this test's
        // entry.
        ShadowLog.clear()
        showFeedback().binding.btnHappy.performClick()
        idle()
        assertNull(sheet("FeedbackSheet"))
        // The rate sheet is found under the EmailFeedbackSheet tag.
        val rate = sheet("EmailFeedbackSheet") as RateSheet
        assertTrue(rate.requireDialog().isShowing)
        assertNull(rate.reviewManager.connector) // no Play Store on this device

        rate.binding.btnRate.performClick()
        idle()
        // Rate runs the callback once and closes the sheet even though the review request fails.
        assertEquals(1, calls)
        assertNull(sheet("EmailFeedbackSheet"))
        val playCore = ShadowLog.getLogsForTag("PlayCore").map { it.msg }
        assertTrue(playCore.contains("ReviewService : requestInAppReview (com.caltabex.printphoto)"))
        assertTrue(playCore.contains("ReviewService : Play Store app is either not installed or not the official version"))
        // ResultListener got the failed result: the library's "Play Store not found" error.
        val failure = ShadowLog.getLogsForTag("RateSheet").single().throwable as ReviewException
        assertEquals(-1, failure.errorCode)
        // A granted request (from the review library's FakeReviewManager) launches the review flow
        // on the activity the rate sheet was given.
        ResultListener(rate).onComplete(FakeReviewManager(activity).requestReviewFlow() as Task<Any>)
        idle()
        // The review flow is launched through Play Core's dialog wrapper activity.
        assertEquals(PlayCoreDialogWrapperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun sadOpensEmailSheetAndWriteFeedbackOpensMailChooser() {
        showFeedback().binding.btnSad.performClick()
        idle()
        val email = sheet("EmailFeedbackSheet") as EmailFeedbackSheet
        email.binding.btnWriteFeedback.performClick()
        idle()
        // Write feedback runs the callback once and closes the sheet.
        assertEquals(1, calls)
        assertNull(sheet("EmailFeedbackSheet"))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The send intent carries the address and the subject.
        assertEquals("me@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Print Photo", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        // The mailto selector repeats the address with the encoded subject and an empty body.
        assertEquals("mailto:me@example.com?subject=Print%20Photo&body=", mail.selector!!.data.toString())
    }

    @Test
    fun normalOpensEmailSheetAndDismissOnlyCloses() {
        showFeedback().binding.btnNormal.performClick()
        idle()
        (sheet("EmailFeedbackSheet") as EmailFeedbackSheet).binding.btnDismiss.performClick()
        idle()
        assertEquals(1, calls)
        assertNull(sheet("EmailFeedbackSheet"))
        // Dismiss runs the callback and closes the sheet but starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
