import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.caltabex.printphoto.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: starts MainActivity (a first launch) under Robolectric, prints the
 * texts shown on screen and saves a screenshot as screenshot.png in the build folder (target/).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // A device has an ANDROID_ID (the Firestore export count is keyed by it); Robolectric's is unset.
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robolectric-device")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.window.decorView
        println("Screen: " + activity.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName })
        printTexts(screen)

        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // robolectric.properties lies in <build folder>/test-classes
        val buildDir = File(javaClass.classLoader!!.getResource("robolectric.properties")!!.toURI()).parentFile.parentFile
        val file = File(buildDir, "screenshot.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: " + file.path)
    }

    private fun printTexts(view: View) {
        if (view is TextView && view.isShown) println("Text: " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
