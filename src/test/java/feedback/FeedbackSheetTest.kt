package feedback

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.printing.PrintUtils
import com.caltabex.printphoto.MainActivity
import com.google.android.play.core.review.ReviewException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The feedback job from PrintUtils.showFeedbackDialog on a fragment of MainActivity. */
@RunWith(RobolectricTestRunner::class)
class FeedbackSheetTest {
    private lateinit var activity: FragmentActivity
    private lateinit var host: Fragment
    private var calls = 0

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun sheet(tag: String) = host.childFragmentManager.findFragmentByTag(tag)

    private fun showFeedback(): FeedbackSheet {
        // A returning user's MainActivity; the home screen is the host fragment.
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        app.getSharedPreferences("MainActivity", Context.MODE_PRIVATE).edit().putBoolean("IS_SHOW_ONBOARD", true).commit()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host = activity.supportFragmentManager.fragments.single()
        PrintUtils.showFeedbackDialog(host, "me@example.com") { calls++ }
        idle()
        return sheet("FeedbackSheet") as FeedbackSheet
    }

    @Test
    fun feedbackSheetShowsThreeMoodsAndCannotBeCancelled() {
        val feedback = showFeedback()
        assertTrue(feedback.requireDialog().isShowing)
        assertFalse(shadowOf(feedback.requireDialog()).isCancelable)
        assertEquals(0, calls)
    }

    @Test
    fun happyOpensRateSheetAndRateReachesTheNoPlayStoreAnswer() {
        ShadowLog.clear()
        showFeedback().binding.btnHappy.performClick()
        idle()
        assertNull(sheet("FeedbackSheet"))
        val rate = sheet("EmailFeedbackSheet") as RateSheet
        assertTrue(rate.requireDialog().isShowing)
        assertNull(rate.reviewManager.connector) // no Play Store on this device

        rate.binding.btnRate.performClick()
        idle()
        assertEquals(1, calls)
        assertNull(sheet("EmailFeedbackSheet"))
        val playCore = ShadowLog.getLogsForTag("PlayCore").map { it.msg }
        assertTrue(playCore.contains("ReviewService : requestInAppReview (com.caltabex.printphoto)"))
        assertTrue(playCore.contains("ReviewService : Play Store app is either not installed or not the official version"))
        // ResultListener got the failed result: the library's "Play Store not found" error.
        val failure = ShadowLog.getLogsForTag("RateSheet").single().throwable as ReviewException
        assertEquals(-1, failure.errorCode)
    }

    @Test
    fun sadOpensEmailSheetAndWriteFeedbackOpensMailChooser() {
        showFeedback().binding.btnSad.performClick()
        idle()
        val email = sheet("EmailFeedbackSheet") as EmailFeedbackSheet
        email.binding.btnWriteFeedback.performClick()
        idle()
        assertEquals(1, calls)
        assertNull(sheet("EmailFeedbackSheet"))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("me@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals("Print Photo", mail.getStringExtra(Intent.EXTRA_SUBJECT))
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
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
