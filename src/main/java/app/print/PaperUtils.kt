/*
 * Converts and labels paper sizes and holds small Android helpers for printing screens. Sizes are
 * normalised to millimetres first: getWidthMm and getHeightMm read either the stored millimetre
 * size or a custom size converted through parseUnitType and convertUnit. formatPaperLabel and
 * convertMmPair then turn those millimetres into a display unit through the mmTo helpers.
 * loadPapers reads the paper list from the paper.json asset, and toPrintMediaSize maps a paper's
 * name and orientation onto an Android print media size. The remaining helpers total crop
 * rotations, parse text to numbers, hide the keyboard, wrap clicks and encode bitmaps as PNG
 * Base64.
 */
package app.print

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.print.PrintAttributes
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.caltabex.printphoto.model.Paper
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.model.PaperSize
import com.caltabex.printphoto.ui.crop.CropData
import com.caltabex.printphoto.ui.custom.detail.ActionTransfer
import com.caltabex.printphoto.utilities.UnitType
import java.io.ByteArrayOutputStream
import java.io.IOException
import converters.Lists

object PaperUtils {
    @JvmStatic
    fun isCustomPaper(data: PaperData): Boolean {
        // Only the exact, case-sensitive name "Custom" counts; every other name is treated as a
        // standard paper with preset sizes.
        return data.paper.name == "Custom"
    }

    @JvmStatic
    fun getWidthMm(paperData: PaperData): Double {
        // A custom size is stored in its own unit and converted, e.g. a custom width of 8.5 with
        // unitFormat "in" gives 8.5 × 25.4 = 215.9 mm; standard papers return their stored
        // millimetre width.
        return if (isCustomPaper(paperData)) {
            return convertUnit(
                paperData.paper.custom.width,
                parseUnitType(paperData.paper.custom),
                UnitType.MM
            )
        } else {
            paperData.paper.millimeter.width
        }
    }

    @JvmStatic
    fun getHeightMm(paperData: PaperData): Double {
        // Same rule as getWidthMm, applied to the height.
        return if (isCustomPaper(paperData)) {
            return convertUnit(
                paperData.paper.custom.height,
                parseUnitType(paperData.paper.custom),
                UnitType.MM
            )
        } else {
            paperData.paper.millimeter.height
        }
    }

    @JvmStatic
    fun formatPaperLabel(unitType: UnitType, portrait: Boolean, paperData: PaperData): String {
        // Start from millimetres; CM and PC are derived from these, while IN and PT take a
        // standard paper's stored values instead.
        var width = getWidthMm(paperData)
        var height = getHeightMm(paperData)
        when (unitType) {
            UnitType.CM -> {
                // e.g. 210 × 297 mm becomes 21.0 × 29.7.
                width /= 10
                height /= 10
            }
            // standard papers use their own inch and point sizes
            UnitType.IN -> {
                width = if (isCustomPaper(paperData)) mmToInches(width) else paperData.paper.inch.width
                height = if (isCustomPaper(paperData)) mmToInches(height) else paperData.paper.inch.height
            }
            UnitType.PT -> {
                width = if (isCustomPaper(paperData)) mmToPoints(width) else paperData.paper.point.width
                height = if (isCustomPaper(paperData)) mmToPoints(height) else paperData.paper.point.height
            }
            UnitType.PC -> {
                // Picas are computed from millimetres for every paper, custom or not.
                width = mmToPicas(width)
                height = mmToPicas(height)
            }
            UnitType.MM -> {}
        }
        // In portrait, width comes first; otherwise height is shown first.
        return if (portrait) {
            // Each number is rounded to one decimal first, e.g. a portrait 210 × 297 mm paper in
            // CM gives the name, then 21.0×29.7, then the unit label.
            paperData.name + " " + roundToTenth(width) + "×" + roundToTenth(height) + " " + unitType.label
        } else {
            paperData.name + " " + roundToTenth(height) + "×" + roundToTenth(width) + " " + unitType.label
        }
    }

    @JvmStatic
    fun getRotationDegrees(data: CropData): Float {
        var rotation = 0f
        // Each rotate-left subtracts 90 and each rotate-right adds 90; other actions are ignored
        // and the sum is not wrapped, so two lefts give -180 and four rights give 360.
        Lists.toActionList(data.listAction).forEach {
            if (it == ActionTransfer.ROTATE_LEFT) rotation -= 90f
            if (it == ActionTransfer.ROTATE_RIGHT) rotation += 90f
        }
        return rotation
    }

    @JvmStatic
    fun parseUnitType(size: PaperSize): UnitType {
        // Matching is exact and case-sensitive, so "CM" or any unknown format falls back to
        // millimetres.
        return when (size.unitFormat) {
            "cm" -> UnitType.CM
            "in" -> UnitType.IN
            "pt" -> UnitType.PT
            "pc" -> UnitType.PC
            "mm" -> UnitType.MM
            else -> UnitType.MM
        }
    }

    @JvmStatic
    fun convertMmPair(
        unitType: UnitType,
        widthMm: Double,
        heightMm: Double
    ): Pair<Double, Double> {
        // Unlike formatPaperLabel, every unit here is computed from the millimetre inputs and
        // nothing is rounded.
        return when (unitType) {
            UnitType.MM -> widthMm to heightMm
            UnitType.CM -> widthMm / 10 to heightMm / 10
            UnitType.PC -> mmToPicas(widthMm) to mmToPicas(heightMm)
            UnitType.IN -> mmToInches(widthMm) to mmToInches(heightMm)
            UnitType.PT -> mmToPoints(widthMm) to mmToPoints(heightMm)
        }
    }

    @JvmStatic
    fun loadPapers(context: Context): List<Paper> {
        lateinit var jsonString: String
        try {
            // The whole asset is read into memory; use closes the reader even if reading throws.
            jsonString = context.assets.open("paper.json").bufferedReader().use { it.readText() }
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        // Parse JSON string into a list of Paper objects using Gson
        val gson = Gson()
        // The anonymous TypeToken subclass keeps the generic List<Paper> type at runtime, which
        // Gson needs to build Paper elements rather than generic maps.
        val listType = object : TypeToken<List<Paper>>() {}.type
        return gson.fromJson(jsonString, listType)
    }

    @JvmStatic
    fun mmToInches(mm: Double): Double = mm / 25.4
    @JvmStatic
    fun mmToPoints(mm: Double): Double = mm * 72 / 25.4
    @JvmStatic
    fun mmToPicas(mm: Double): Double = mm * 6 / 25.4

    @JvmStatic
    fun convertUnit(value: Double, fromUnit: UnitType, newType: UnitType): Double {
        // same unit: the value is returned as it is
        if (fromUnit == newType) return value

        // Every input goes to millimetres first and then out, so any pair of units shares one
        // path; e.g. 1 in to PT is 25.4 mm, then 25.4 × 72 / 25.4 = 72 pt.
        val mm = when (fromUnit) {
            UnitType.MM -> value
            UnitType.CM -> value * 10
            UnitType.IN -> value * 25.4
            UnitType.PT -> (value * 25.4) / 72
            UnitType.PC -> (value * 25.4) / 6 // 1 pica = 4.2333mm
        }

        return when (newType) {
            UnitType.MM -> mm
            UnitType.CM -> mm / 10
            UnitType.IN -> mmToInches(mm)
            UnitType.PT -> mmToPoints(mm)
            UnitType.PC -> mmToPicas(mm)
        }
    }

    @JvmStatic
    fun roundToTenth(value: Double): Double = kotlin.math.round(value * 10) / 10

    /** The number before the unit label, e.g. "21.0 cm" gives "21.0". */
    @JvmStatic
    fun String.removeUnit(): String = trim().substringBefore(' ')

    @JvmStatic
    fun String.toDoubleOrDefault(default: Double): Double = toDoubleOrNull() ?: default

    /** This value, given in unitType, in millimetres; a value that is not a finite number gives default. */
    @JvmStatic
    fun Double.convertToMmValue(unitType: UnitType, default: Double): Double =
        if (isFinite()) convertUnit(this, unitType, UnitType.MM) else default

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        // Returns without doing anything when the fragment has no view or is not attached to a
        // context.
        val view = fragment.view ?: return
        val context = fragment.context ?: return

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The fragment view's window token identifies which window's keyboard is hidden.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun View.setDebouncedClickListener(action: () -> Unit) {
        // Replaces any click listener already set on the view.
        setOnClickListener(DebouncedClickListener(400L, action))
    }

    @JvmStatic
    fun Bitmap.toBase64Png(): String {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 100 is ignored; the whole encoded image is held
        // in memory as bytes.
        compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        val byteArray = outputStream.toByteArray()
        // Base64.DEFAULT wraps the output with line breaks about every 76 characters.
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    @JvmStatic
    fun toPrintMediaSize(paperData: PaperData): PrintAttributes.MediaSize {
        // Names are matched exactly; any name not listed here maps to UNKNOWN_PORTRAIT.
        val baseSize = when (paperData.name) {
            "Letter" -> PrintAttributes.MediaSize.NA_LETTER
            "ANSI A (letter)" -> {
                // The ANSI entries map to a defined size only on Android 12 (API 31, S) and above;
                // older releases get UNKNOWN_PORTRAIT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PrintAttributes.MediaSize.NA_LETTER
                } else {
                    PrintAttributes.MediaSize.UNKNOWN_PORTRAIT
                }
            }

            "Legal" -> PrintAttributes.MediaSize.NA_LEGAL
            "Junior Legal" -> PrintAttributes.MediaSize.NA_JUNIOR_LEGAL
            "Ledger" -> PrintAttributes.MediaSize.NA_LEDGER
            "Tabloid" -> PrintAttributes.MediaSize.NA_TABLOID
            "Government Letter" -> PrintAttributes.MediaSize.NA_GOVT_LETTER

            "ANSI B (ledger & tabloid)" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PrintAttributes.MediaSize.NA_TABLOID
                } else {
                    PrintAttributes.MediaSize.UNKNOWN_PORTRAIT
                }
            }

            "ANSI C" -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PrintAttributes.MediaSize.ANSI_C
                } else {
                    PrintAttributes.MediaSize.UNKNOWN_PORTRAIT
                }
            }

            "A2" -> PrintAttributes.MediaSize.ISO_A2
            "A3" -> PrintAttributes.MediaSize.ISO_A3
            "A4" -> PrintAttributes.MediaSize.ISO_A4
            "A5" -> PrintAttributes.MediaSize.ISO_A5
            "A6" -> PrintAttributes.MediaSize.ISO_A6
            "A7" -> PrintAttributes.MediaSize.ISO_A7
            "A8" -> PrintAttributes.MediaSize.ISO_A8
            "A9" -> PrintAttributes.MediaSize.ISO_A9
            "A10" -> PrintAttributes.MediaSize.ISO_A10

            "B2" -> PrintAttributes.MediaSize.ISO_B2
            "B3" -> PrintAttributes.MediaSize.ISO_B3
            "B4" -> PrintAttributes.MediaSize.ISO_B4
            "B5" -> PrintAttributes.MediaSize.ISO_B5
            "B6" -> PrintAttributes.MediaSize.ISO_B6
            "B7" -> PrintAttributes.MediaSize.ISO_B7
            "B8" -> PrintAttributes.MediaSize.ISO_B8
            "B9" -> PrintAttributes.MediaSize.ISO_B9
            "B10" -> PrintAttributes.MediaSize.ISO_B10

            "C2" -> PrintAttributes.MediaSize.ISO_C2
            "C3" -> PrintAttributes.MediaSize.ISO_C3
            "C4" -> PrintAttributes.MediaSize.ISO_C4
            "C5" -> PrintAttributes.MediaSize.ISO_C5
            "C6" -> PrintAttributes.MediaSize.ISO_C6
            "C7" -> PrintAttributes.MediaSize.ISO_C7
            "C8" -> PrintAttributes.MediaSize.ISO_C8
            "C9" -> PrintAttributes.MediaSize.ISO_C9
            "C10" -> PrintAttributes.MediaSize.ISO_C10

            else -> PrintAttributes.MediaSize.UNKNOWN_PORTRAIT
        }
        // Orientation is applied last, so a landscape paper turns any base size, including
        // UNKNOWN_PORTRAIT, into its landscape form.
        return if (paperData.isPortrait) baseSize.asPortrait() else baseSize.asLandscape()
    }
}
