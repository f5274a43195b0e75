/*
 * Exercises PrintUtils helpers directly, with Robolectric supplying real activities, preferences,
 * views and a context themed with AppTheme. The areas covered are stored paper data and counters,
 * colour math, lenient formatting and checks, capacity sizing and bounded binary search, coroutine
 * start and resume, ViewModel lazies, theme attribute lookup, and PrintUtils as the object Gson
 * uses to create Map instances.
 */
package app.printing

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.caltabex.printphoto.R
import com.caltabex.printphoto.model.PaperData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CompletableDeferred
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TreeMap
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.reflect.KClass

/**
 * An empty ViewModel with a public no-argument constructor, so NewInstanceFactory can build it.
 */
class CountingViewModel : ViewModel()

@RunWith(RobolectricTestRunner::class)
class PrintUtilsTest {
    /**
     * Wrapping the application in AppTheme lets theme attributes resolve to the app's values.
     */
    private val themed: Context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    @Test
    fun paperDataAndExportCountArePersisted() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PrintUtils.savePaperData(activity, PaperData().apply { width = 210.0 })
        // Paper data is stored as Gson JSON under PAPER_DATA in the activity's own preferences and
        // parsed back to check the width.
        val json = activity.getPreferences(Context.MODE_PRIVATE).getString("PAPER_DATA", null)
        assertEquals(210.0, Gson().fromJson(json, PaperData::class.java).width, 0.0)
        PrintUtils.setReviewPopupShown(activity)
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("IS_SHOW_POPUP_REVIEW", false))

        // -1 means no count has ever been stored.
        assertEquals(-1L, PrintUtils.getExportCount(activity))
        PrintUtils.incrementExportCount(activity)
        PrintUtils.incrementExportCount(activity)
        // counted from none: two exports store 2
        assertEquals(2L, PrintUtils.getExportCount(activity))
    }

    @Test
    fun colourLuminanceAndLayering() {
        assertTrue(PrintUtils.isLightColor(Color.WHITE))
        assertFalse(PrintUtils.isLightColor(0xFF808080.toInt()))
        assertFalse(PrintUtils.isLightColor(0))
        // Half of white over black is 255 × 0.5 = 127.5 per channel, which comes out as 0x7F, so
        // the fraction is rounded down; alpha stays 0xFF.
        assertEquals(0xFF7F7F7F.toInt(), PrintUtils.layerColor(Color.WHITE, Color.BLACK, 0.5f))
    }

    @Test
    fun lenientFormatAndChecks() {
        // Arguments beyond the placeholders are appended in square brackets, and placeholders
        // without an argument are left as written.
        assertEquals("x=1 [2]", PrintUtils.formatMessage("x=%s", 1, 2))
        assertEquals("a and %s", PrintUtils.formatMessage("%s and %s", "a"))
        val bad = object { override fun toString(): String = throw IllegalStateException() }
        // An argument whose toString throws is shown as class@hash plus the exception class,
        // instead of failing the whole format.
        assertTrue(PrintUtils.formatMessage("v=%s", bad).matches(Regex("v=<.+@[0-9a-f]+ threw java.lang.IllegalStateException>")))
        // checkArgument formats its message the same lenient way before throwing; checkNotNull
        // uses the message as given.
        assertEquals("bad 3", assertThrows(IllegalArgumentException::class.java) { PrintUtils.checkArgument(false, "bad %s", 3) }.message)
        assertEquals("m", assertThrows(NullPointerException::class.java) { PrintUtils.checkNotNull(null, "m") }.message)
    }

    @Test
    fun hashAndArraySizes() {
        assertEquals(listOf(-1, 3, 17, Int.MAX_VALUE), listOf(-1, 2, 12, 1 shl 30).map { PrintUtils.expandCapacity(it) })
        assertEquals(5, PrintUtils.idealIntArraySize(5))
        // These values fit sizing the byte count up to the next 2^k − 12. Five ints are 20 bytes =
        // 32 − 12, so 5 stays. Six ints are 24 bytes, which rounds up to 64 − 12 = 52, i.e. 13
        // ints. Three longs are also 24 bytes, so 52 / 8 = 6.
        assertEquals(13, PrintUtils.idealIntArraySize(6))
        assertEquals(6, PrintUtils.idealLongArraySize(3))
        // Null elements add nothing, so the result equals the hash of the set without null.
        assertEquals(setOf("a", "b").hashCode(), PrintUtils.hashCodeOfSet(setOf("a", null, "b")))
        val ints = intArrayOf(1, 3, 5, 9)
        // Arguments are array, size and value; 5 is at index 2.
        assertEquals(2, PrintUtils.binarySearchInts(ints, 3, 5))
        // A miss returns −(insertion point) − 1: 4 belongs at index 2, so the result is −3.
        assertEquals(-3, PrintUtils.binarySearchInts(ints, 3, 4))
        assertEquals(-4, PrintUtils.binarySearchInts(ints, 3, 9)) // only the first size elements
        // 15 belongs between 10 and 20 at index 1, giving −2.
        assertEquals(-2, PrintUtils.binarySearchLongs(longArrayOf(10, 20), 2, 15))
    }

    @Test
    fun coroutineHelpersRunARealSuspendBlock() {
        val done = CompletableDeferred<Any?>()
        // The block runs with 40 as its receiver and returns without suspending, so 42 comes back
        // directly and done is completed too.
        assertEquals(42, PrintUtils.runSuspendBlock(done, 40) { (this as Int) + 2 })
        assertTrue(done.isCompleted)
        val boom = IllegalStateException("boom")
        // A block that throws before suspending rethrows that same exception object to the caller.
        assertSame(boom, assertThrows(IllegalStateException::class.java) {
            PrintUtils.runSuspendBlock(CompletableDeferred(), null) { throw boom }
        })
        var pending: Continuation<Int>? = null
        val later = CompletableDeferred<Any?>()
        // suspendCoroutine parks the continuation in pending, so the call returns
        // COROUTINE_SUSPENDED instead of a value.
        assertSame(COROUTINE_SUSPENDED, PrintUtils.runSuspendBlock(later, null) { suspendCoroutine<Int> { pending = it } + 1 })
        // Resuming with 6 finishes the block as 6 + 1 and completes later with 7.
        pending!!.resume(6)
        assertEquals(7, later.getCompleted())

        val intercepted = mutableListOf<Continuation<*>>()
        // Records each continuation it is asked to wrap and returns it unchanged, so calls can be
        // counted.
        val interceptor = object : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
            override fun <T> interceptContinuation(continuation: Continuation<T>) = continuation.also { intercepted += it }
        }
        var result: Result<Any?>? = null
        // The receiver is 1, so the block yields "x1"; the completion stores the Result it is
        // given.
        val coroutine = PrintUtils.createCoroutine({ "x$this" }, 1, Continuation(interceptor) { result = it })
        @Suppress("UNCHECKED_CAST")
        val first = PrintUtils.intercepted(coroutine as Continuation<Any?>)
        // intercepted caches its result: a second call returns the same continuation, and the
        // interceptor is consulted only once.
        assertSame(first, PrintUtils.intercepted(coroutine))
        assertEquals(1, intercepted.size)
        coroutine.resume(Unit)
        assertEquals("x1", result!!.getOrThrow())

        // toCompletionResult followed by unwrapResult keeps a failure's exception object and a
        // success's value.
        assertSame(boom, PrintUtils.unwrapResult(PrintUtils.toCompletionResult(Result.failure(boom), null)).exceptionOrNull())
        assertEquals(5, PrintUtils.unwrapResult(PrintUtils.toCompletionResult(Result.success(5), null)).getOrNull())
    }

    @Test
    fun viewModelLazyAndBoxedClasses() {
        // The lazy and the direct provider below share this store, so they must find the same
        // instance.
        val store = ViewModelStore()
        @Suppress("UNCHECKED_CAST")
        val lazy = PrintUtils.createViewModelLazy(Fragment(), CountingViewModel::class as KClass<ViewModel>,
            { store }, { CreationExtras.Empty }, { ViewModelProvider.NewInstanceFactory() })
        // Reading the lazy creates the model in store, and the later provider lookup returns it
        // instead of building another.
        val model = PrintUtils.unwrapViewModel(lazy)
        assertSame(model, ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())[CountingViewModel::class.java])
        // Primitive Int maps to java.lang.Integer, while a reference class maps to itself.
        assertEquals(Integer::class.java, PrintUtils.getBoxedClass(Int::class))
        assertEquals(String::class.java, PrintUtils.getBoxedClass(String::class))
    }

    @Test
    fun themeHelpersReadTheAppTheme() {
        // AppTheme sets colorPrimary, so the default 7 is not used.
        assertEquals(0xFF6200EE.toInt(), PrintUtils.resolveThemeInt(themed, R.attr.colorPrimary, 7))
        // AppTheme leaves fontProviderAuthority unset, so the default 7 comes back.
        assertEquals(7, PrintUtils.resolveThemeInt(themed, R.attr.fontProviderAuthority, 7))
        assertEquals(0xFF6200EE.toInt(), PrintUtils.resolveViewAttr(View(themed), R.attr.colorPrimary))
        // The view variant takes no default and throws when the attribute does not resolve.
        assertThrows(IllegalArgumentException::class.java) { PrintUtils.resolveViewAttr(View(themed), R.attr.fontProviderAuthority) }
    }

    @Test
    fun instanceCreatorGivesASortedMap() {
        // PrintUtils, registered for Map, supplies the map Gson fills. The keys come out sorted
        // even though the JSON lists b first.
        val map = GsonBuilder().registerTypeAdapter(Map::class.java, PrintUtils()).create()
            .fromJson("{\"b\":1,\"a\":2}", Map::class.java)
        assertTrue(map is TreeMap<*, *>)
        assertEquals(listOf("a", "b"), map.keys.toList())
    }
}
