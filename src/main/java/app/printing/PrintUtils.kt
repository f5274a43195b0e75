/*
 * Groups app-wide helpers: static functions in the companion store print settings in
 * SharedPreferences, judge how light a colour is and blend colours, format lenient messages,
 * search sorted primitive arrays, size collections, and start or complete coroutines. A PrintUtils
 * instance itself acts as a Gson instance creator, a pass-through Glide transcoder and a thin
 * wrapper over CardView properties. The paper selection and the review-popup flag go to the
 * calling activity's own preferences, while the export count lives in the shared "PRINT_SIZE"
 * file, which incrementExportCount writes and getExportCount reads. On the coroutine side,
 * toCompletionResult keeps a failure as its Result, and unwrapResult, used by runSuspendBlock,
 * reads such a state back before completing a CompletableDeferred.
 */
package app.printing

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.cardview.widget.CardView
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras

import app.lifecycle.state.ValueSupplier

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caltabex.printphoto.R
import com.caltabex.printphoto.model.PaperData
import com.google.android.material.resources.MaterialAttributes
import com.google.gson.Gson
import com.google.gson.InstanceCreator

import feedback.FeedbackSheet

import inappreview.ReviewClient

import java.lang.reflect.Type
import java.util.Collections
import java.util.TreeMap
import java.util.logging.Level
import java.util.logging.Logger

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.completeWith

/**
 * Holds no fields, so every instance behaves the same: Gson gets an empty TreeMap for any type,
 * Glide resources pass through unchanged, the supplied value is null, and the card helpers read or
 * write CardView properties directly.
 */
open class PrintUtils : ValueSupplier, InstanceCreator<Any>, ResourceTranscoder<Any, Any> {


    companion object {
        // save paperData selection
        @JvmStatic
        fun savePaperData(activity: Activity, paperData: PaperData) {
            // Activity.getPreferences uses a private file named after the activity's class, so
            // this selection is visible only through preferences of that same activity class.
            val sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // The selection is stored as one JSON string under "PAPER_DATA", replacing any earlier
            // one, and a new Gson is built on each call.
            editor.putString("PAPER_DATA", Gson().toJson(paperData))
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this call already sees the new value.
            editor.apply()
        }

        // save total image saved
        @JvmStatic
        fun incrementExportCount(context: Context) {
            // A named file, unlike the activity-scoped one in savePaperData, so any context in the
            // app reads and writes the same count.
            val preferences = context.getSharedPreferences("PRINT_SIZE", Context.MODE_PRIVATE)
            // A missing key, or a stored -1 (count not loaded yet), counts as none, so the first
            // export stores 1.
            val exportCount = preferences.getLong("NUMBER_EXPORT", -1).coerceAtLeast(0) + 1
            val editor = preferences.edit()
            editor.putLong("NUMBER_EXPORT", exportCount)
            editor.apply()
        }

        @JvmStatic
        fun setReviewPopupShown(activity: Activity) {
            // Same activity-scoped file as savePaperData; nothing in this class sets the flag back
            // to false.
            val sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            editor.putBoolean("IS_SHOW_POPUP_REVIEW", true)
            editor.apply()
        }

        /**
         * This array and FIREBASE_PARAM_ABBREVIATIONS each hold 15 entries that line up by
         * position, e.g. index 1 holds "first_open_time" here and "_fot" there.
         */
        @JvmField
        val FIREBASE_RESERVED_PARAMS = arrayOf(
            "firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer",
            "user_id", "last_advertising_id_reset", "first_open_after_install",
            "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads",
            "ga_session_number", "ga_session_id", "last_gclid", "session_number", "session_id"
        )

        @JvmStatic
        fun getExportCount(context: Context): Long {
            // Returns -1 while no export has been counted; after the first incrementExportCount it
            // reads 1, then 2, and so on.
            val preferences = context.getSharedPreferences("PRINT_SIZE", Context.MODE_PRIVATE)
            return preferences.getLong("NUMBER_EXPORT", -1)
        }

        @JvmField
        val FIREBASE_PARAM_ABBREVIATIONS = arrayOf(
            "_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se",
            "_npa", "_sno", "_sid", "_lgclid", "_sno", "_sid"
        )


        /**
         * defaultInstance and sharedInstance are two separate objects, not one object under two
         * names.
         */
        @JvmField
        val defaultInstance = PrintUtils()

        @JvmField
        val sharedInstance = PrintUtils()

        @JvmStatic
        fun intercepted(o: Continuation<Any?>): Continuation<Any?> {
            // The continuation wrapped by its context's interceptor (e.g. a dispatcher), made once
            // and cached; without an interceptor it is returned as is.
            return o.intercepted()
        }

        // true when the relative luminance of the color is above 0.5
        @JvmStatic
        fun isLightColor(i: Int): Boolean {
            // A colour of 0 returns false without any work; for other colours the alpha byte is
            // ignored, since only red, green and blue are read.
            if (i != 0) {
                // Each thread creates its scratch array lazily on its first call and reuses it
                // afterwards, so calls on different threads never write the same array.
                val tempArray = TEMP_ARRAY
                var xyz = tempArray.get() as DoubleArray?
                if (xyz == null) {
                    xyz = DoubleArray(3)
                    tempArray.set(xyz)
                }
                val red = Color.red(i)
                val green = Color.green(i)
                val blue = Color.blue(i)
                if (xyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                // Each sRGB channel is linearised: values below 0.04045 use the straight segment,
                // others the 2.4 power curve, e.g. 255 gives 1.0 and 0 gives 0.0.
                val sr = red / 255.0
                val linearRed = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
                val sg = green / 255.0
                val linearGreen = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
                val sb = blue / 255.0
                val linearBlue = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
                xyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0
                // xyz[1] is luminance Y on a 0–100 scale; mid grey 128 gives 0.502, then
                // (0.557/1.055)^2.4 ≈ 0.216, so Y ≈ 21.6, while pure green gives 71.52.
                xyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0
                xyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0
                // The test is strictly above half: white (1.0) and pure green (0.715) count as
                // light, mid grey (0.216) does not.
                if (xyz[1] / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }


        @JvmStatic
        fun showFeedbackDialog(fragment: Fragment, mail: String, callback: (Unit) -> Unit) {

            // Does nothing when the fragment has no activity, so no dialog is shown.
            if (fragment.activity == null) return
            val context = fragment.requireActivity()
            // The review client gets the application context, and falls back to the activity only
            // when that is null.
            val reviewManager = ReviewClient(context.applicationContext ?: context)
            val builder = FeedbackSheet.FeedbackSheetBuilder()
            builder.email = mail
            builder.reviewManager = reviewManager
            // The sheet calls this with Unit when it is dismissed, whichever way that happens.
            builder.onDismiss = callback
            // Added to the fragment's child manager, so the sheet belongs to this fragment; its
            // tag is the simple class name "FeedbackSheet".
            FeedbackSheet(builder).show(fragment.childFragmentManager, FeedbackSheet::class.simpleName)
        }


        @JvmStatic
        fun formatMessage(s: String?, vararg os: Any?): String {
            // A null template becomes the text "null", because Kotlin's toString on a null String?
            // returns that.
            val s1 = s.toString()
            // the arguments are replaced in place by their string forms
            @Suppress("UNCHECKED_CAST")
            val args = os as Array<Any?>
            for (i in args.indices) {
                val next = args[i]
                args[i] = when (next) {
                    null -> "null"
                    else ->
                        try {
                            next.toString()
                        } catch (e: Exception) {
                            val name = next.javaClass.name
                            val hexString = Integer.toHexString(System.identityHashCode(next))
                            val sb = StringBuilder(name.length + 1 + hexString.length + 1)
                            sb.append(name).append('@').append(hexString)
                            Logger.getLogger("com.google.common.base.Strings")
                                .log(Level.WARNING, "Exception during lenientFormat for $sb", e)
                            val exceptionName = e.javaClass.name
                            val sb2 = StringBuilder(exceptionName.length + sb.length + 9)
                            sb2.append("<").append(sb).append(" threw ").append(exceptionName)
                                .append(">").toString()
                        }
                }
            }
            // Sized for the template plus about 16 characters per argument, so short arguments
            // need no regrowth.
            val stringBuilder = StringBuilder(s1.length + 16 * args.size)
            var templateStart = 0
            var argIndex = 0
            while (argIndex < args.size) {
                // Only the exact "%s" counts as a placeholder, and other % sequences are copied as
                // is. For "a %s b %s" with args (1), the loop writes "a 1" and the tail " b %s" is
                // copied unfilled.
                val placeholder = s1.indexOf("%s", templateStart)
                if (placeholder == -1) {
                    break
                }
                stringBuilder.append(s1, templateStart, placeholder)
                stringBuilder.append(args[argIndex])
                templateStart = placeholder + 2
                argIndex++
            }
            stringBuilder.append(s1, templateStart, s1.length)
            // Unused arguments are not dropped: "x %s" with (1, 2) fills the placeholder with 1,
            // then appends " [2]", giving "x 1 [2]".
            if (argIndex < args.size) {
                stringBuilder.append(" [")
                stringBuilder.append(args[argIndex])
                for (rest in argIndex + 1 until args.size) {
                    stringBuilder.append(", ")
                    stringBuilder.append(args[rest])
                }
                stringBuilder.append(']')
            }
            return stringBuilder.toString()
        }

        @JvmStatic
        fun expandCapacity(i: Int): Int {
            // Gives a hash-map capacity that holds i entries under a 0.75 load factor: 12 gives
            // 12/0.75 + 1 = 17, values below 3 just add one, negatives pass through, and from 2^30
            // up the result is Int.MAX_VALUE.
            return when {
                i < 0 -> {
                    i
                }
                i < 3 -> {
                    i + 1
                }
                i < 1073741824 -> {
                    (i / 0.75f + 1.0f).toInt()
                }
                else -> {
                    Integer.MAX_VALUE
                }
            }
        }

        @JvmStatic
        fun unwrapResult(o: Any?): Result<Any?> {
            // A completion state back to its Result: a failure state (see toCompletionResult) is
            // the failed Result itself; any other state is a success value.
            @Suppress("UNCHECKED_CAST")
            return when (o) {
                is Result<*> -> o as Result<Any?>
                else -> Result.success(o)
            }
        }

        @JvmStatic
        fun singletonFirstEntry(map: Map<*, *>): Map<Any?, Any?> =
            map.entries.iterator().next().let { Collections.singletonMap(it.key, it.value) }

        @JvmStatic
        fun hashCodeOfSet(set: Set<*>): Int {
            // Sums the element hashes, with null counting as 0 and overflow wrapping, so the
            // result does not depend on order and matches the Set.hashCode contract.
            var hash = 0
            set.forEach { x -> hash += x?.hashCode() ?: 0 }
            return hash
        }

        // mixes the bits of a hash code
        @JvmStatic
        fun smearHash(i: Int): Int {
            // Multiply, rotate left by 15 bits, multiply again, with both products wrapping on
            // overflow; the toInt() call leaves the value unchanged.
            return Integer.rotateLeft((i * -862048943).toInt(), 15) * 461845907
        }

        @JvmStatic
        @OptIn(ExperimentalCoroutinesApi::class)
        fun runSuspendBlock(coroutine: CompletableDeferred<Any?>, receiver: Any?, block: suspend Any?.() -> Any?): Any? {
            // The block runs at once in this thread; if it suspends, its later result completes
            // coroutine.
            val result: Any? = try {
                // The continuation uses the deferred itself as its context, and when the block
                // resumes later its Result goes to completeWith on that same deferred.
                block.startCoroutineUninterceptedOrReturn(receiver, Continuation(coroutine) { coroutine.completeWith(it) })
            } catch (th: Throwable) {
                // An exception thrown before the first suspension is turned into a failure Result,
                // so it completes the deferred exceptionally below instead of escaping this call.
                Result.failure<Any?>(th)
            }
            // A suspended block returns COROUTINE_SUSPENDED, and its result is delivered later.
            // Otherwise the coroutine, completed with it, decides whether the caller still has to wait.
            return when {
                result === COROUTINE_SUSPENDED -> { COROUTINE_SUSPENDED }
                else -> coroutine.completeWith(unwrapResult(result)).let {
                    when {
                        // Still waiting for children of the coroutine.
                        !coroutine.isCompleted -> COROUTINE_SUSPENDED
                        else -> coroutine.getCompleted()
                    }
                }
            }
        }

        @JvmStatic
        fun toCompletionResult(o: Result<Any?>, callback: ((Throwable) -> Unit)?): Any? {
            val ex = o.exceptionOrNull()
            return when {
                // A success value is wrapped with the callback only when a callback is given; a
                // failure becomes the failed Result holding the exception.
                ex == null -> when (callback) {
                    // With no callback the plain value is returned, e.g. success(5) gives 5, while
                    // with a callback it gives Pair(5, callback).
                    null -> o.getOrNull()
                    else -> Pair(o.getOrNull(), callback)
                }
                else -> o
            }
        }

        @JvmStatic
        fun unwrapViewModel(lazyValue: Lazy<ViewModel>): ViewModel {
            // ViewModelLazy creates the view model on the first read of value, using its store and
            // factory, and later reads return the same cached instance.
            return lazyValue.value
        }


        @JvmStatic
        fun checkNotNull(reference: Any?, message: Any?): Any? = when (reference) {
            // The message is converted with toString, so a null message gives the text "null".
            null -> throw NullPointerException(message.toString())
            else -> reference
        }


        @JvmStatic
        fun createCoroutine(block: suspend Any?.() -> Any?, receiver: Any?, completion: Continuation<Any?>): Continuation<Unit> =
            // A new, not yet started coroutine: resuming it with Unit runs block, whose result
            // goes to completion.
            block.createCoroutineUnintercepted(receiver, completion)

        // Per-thread scratch array of isLightColor.
        private val TEMP_ARRAY = ThreadLocal<DoubleArray>()

        /**
         * One shared zero-length array of each kind; having no elements, it has nothing a holder
         * could change.
         */
        @JvmField
        val EMPTY_INT_ARRAY = IntArray(0)

        @JvmField
        val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)


        @JvmStatic
        fun binarySearchInts(ints: IntArray, size: Int, value: Int): Int {
            // Searches the first size elements, which must be sorted ascending. A match returns
            // its index; otherwise it returns the inverse of the insertion point, e.g. [1,3,5]
            // searched for 4 ends with lo = 2 and returns -3.
            var lo : Int = 0
            var hi : Int = size - 1
            while (lo <= hi) {
                // ushr binds more loosely than +, so this is (lo + hi) ushr 1, and the unsigned
                // shift keeps the midpoint right even if lo + hi overflows Int.
                val mid = lo + hi ushr 1
                val midVal = ints[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            // The result is always negative when nothing matches, so callers tell found from
            // missing by its sign and get the insertion point back with inv().
            return lo.inv()
        }

        /**
         * Same search and return rule as binarySearchInts, over a sorted LongArray.
         */
        @JvmStatic
        fun binarySearchLongs(longs: LongArray, size: Int, value: Long): Int {
            var lo : Int = 0
            var hi : Int = size - 1
            while (lo <= hi) {
                val mid = lo + hi ushr 1
                val midVal = longs[mid]
                when {
                    midVal < value -> lo = mid + 1
                    midVal > value -> hi = mid - 1
                    else -> return mid
                }
            }
            return lo.inv()
        }


        @JvmStatic
        fun createViewModelLazy(
            fragment : Fragment,
            viewModelClass: KClass<ViewModel>,
            storeProducer: () -> ViewModelStore,
            extrasProducer : () -> CreationExtras,
            factoryProducer : () -> ViewModelProvider.Factory
           ) : Lazy<ViewModel> {
            // ViewModelLazy takes the factory before the extras, unlike this function's parameter
            // order; nothing is created until its value is read, as in unwrapViewModel.
            return ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer)
        }


        @JvmStatic
        fun checkArgument(boolean: Boolean, s: String? , vararg arguments : Any? ): Unit  {
            // The message is built only when the check fails, and through String.format, so it
            // uses Java format specifiers rather than the lenient %s of formatMessage; a null
            // template throws NullPointerException at s!!.
            if (!boolean) throw IllegalArgumentException(String.format(s!!,*arguments)!!)
        }


        @JvmStatic
        fun equalsSafe(a: Any?, b: Any?): Boolean = when { a === b -> true;
            a == b -> true;
            else -> false
        }


        @JvmStatic
        fun resolveViewAttr(view: View, attrRes: Int ) = view.context.let {
            // Throws when the view's theme does not define attrRes, using the view's canonical
            // class name in the message.
            MaterialAttributes.resolveOrThrow(it, attrRes, view.javaClass.canonicalName )
        }


        /**
         * Returns the attribute's raw data when the theme defines it, and fallbackValue otherwise.
         */
        @JvmStatic
        fun resolveThemeInt(
            context: Context,
            attrRes: Int,
            fallbackValue: Int
        ): Int =
            MaterialAttributes.resolve(context, attrRes)
                ?.data
                ?: fallbackValue


        // rounds the byte size up to a power of two minus 12
        @JvmStatic
        fun idealIntArraySize(size: Int): Int {
            // Grows the byte count to the next 2^n − 12, starting at n = 4: size 10 is 40 bytes,
            // candidates are 4, 20 and 52, so the result is 52/4 = 13 ints.
            var byteSize = size * 4
            for (shift in 4 until 32) {
                val candidate = (1 shl shift) - 12
                if (byteSize <= candidate) {
                    byteSize = candidate
                    break
                }
            }
            return byteSize / 4
        }

        // rounds the byte size up to a power of two minus 12
        @JvmStatic
        fun idealLongArraySize(size: Int): Int {
            // Size 10 is 80 bytes; the first candidate that fits is 116, so the result is 116/8 =
            // 14 longs, with the division rounding down.
            var byteSize = size * 8
            for (shift in 4 until 32) {
                val candidate = (1 shl shift) - 12
                if (byteSize <= candidate) {
                    byteSize = candidate
                    break
                }
            }
            return byteSize / 8
        }

        @JvmStatic
        fun isNullOrEmpty(s: String?): Boolean {
            // A string of only spaces counts as non-empty here.
            return s == null || s.isEmpty()
        }

        // draws the overlay, with its alpha scaled by overlayAlpha, over the background
        @JvmStatic
        fun layerColor(background: Int, overlay: Int, overlayAlpha: Float): Int {
            // The overlay's alpha is scaled first and then composited: an overlay alpha of 128
            // with overlayAlpha 0.5 becomes 64, and that colour is drawn over the background.
            return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * overlayAlpha)), background)
        }


        /**
         * Each array lists attribute ids in a fixed order; passed to obtainStyledAttributes, entry
         * i is read back at index i of the TypedArray.
         */
        @JvmField
        val COLOR_ATTRS = intArrayOf(
            android.R.attr.color,
            android.R.attr.alpha,
            android.R.attr.lStar,
            R.attr.alpha,
            R.attr.lStar
        )

        @JvmField
        val FONT_PROVIDER_ATTRS = intArrayOf(
            R.attr.fontProviderAuthority,
            R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy,
            R.attr.fontProviderFetchTimeout,
            R.attr.fontProviderPackage,
            R.attr.fontProviderQuery,
            R.attr.fontProviderSystemFontFamily
        )

        @JvmField
        val FONT_ATTRS = intArrayOf(
            android.R.attr.font,
            android.R.attr.fontWeight,
            android.R.attr.fontStyle,
            android.R.attr.ttcIndex,
            android.R.attr.fontVariationSettings,
            R.attr.font,
            R.attr.fontStyle,
            R.attr.fontVariationSettings,
            R.attr.fontWeight,
            R.attr.ttcIndex
        )

        @JvmField
        val GRADIENT_ATTRS = intArrayOf(
            android.R.attr.startColor,
            android.R.attr.endColor,
            android.R.attr.type,
            android.R.attr.centerX,
            android.R.attr.centerY,
            android.R.attr.gradientRadius,
            android.R.attr.tileMode,
            android.R.attr.centerColor,
            android.R.attr.startX,
            android.R.attr.startY,
            android.R.attr.endX,
            android.R.attr.endY
        )

        /**
         * Pairs a colour with its offset, one entry each.
         */
        @JvmField
        val COLOR_OFFSET_ATTRS = intArrayOf(
            android.R.attr.color, android.R.attr.offset
        )

        @JvmStatic
        fun getBoxedClass(c : KClass<*>): Class<*> = ( c as ClassBasedDeclarationContainer ).jClass.let { bestGuess->
            when {
                !bestGuess.isPrimitive ->
                    bestGuess
                else -> when (bestGuess.name) {
                    "double" ->  Double::class.javaObjectType
                    "int" ->  Int::class.javaObjectType
                    "byte" ->  Byte::class.javaObjectType
                    "char" ->  Char::class.javaObjectType
                    "long" ->  Long::class.javaObjectType
                    "void" ->  Void::class.java
                    "boolean" ->  Boolean::class.javaObjectType
                    "float" ->  Float::class.javaObjectType
                    "short" ->  Short::class.javaObjectType
                    else -> bestGuess
                }
            }
        }
    }

    // The card's shadow helpers go through CardView's public API: its shadow drawable and delegate
    // are internal to the library.
    open fun setShadowSize(cardDelegate: CardView, value: Float) {
        // The shadow size is kept as the card's maximum elevation, which getShadowSize reads back
        // unchanged.
        cardDelegate.maxCardElevation = value
    }

    // No measurement flag value is held here.
    override fun get(): Any? = null

    // Resources pass through unchanged (Glide's unit transcoder).
    override fun transcode(resource: Resource<Any>, options: Options): Resource<Any> {
        return resource
    }

    open fun getCardBackground(a: CardView): Drawable {
        return a.background
    }

    open fun getShadowSize(a: CardView): Float {
        return a.maxCardElevation
    }

    open fun getCardRadius(a: CardView): Float {
        // Reads the corner radius straight from the card, which CardView keeps in pixels.
        return a.radius
    }


    // Gson instance creator: maps (e.g. SortedMap) are made as TreeMap.
    override fun createInstance(type: Type): Any {
        // The requested type is ignored and each call returns a new, empty TreeMap, so every key
        // Gson adds must be Comparable with the others.
        return TreeMap<Any, Any>()
    }


}
