/*
 * Checks the home screen's paper grid, orientation tabs, unit buttons, search and size fields
 * through a real MainActivity that a subscriber reaches. Each test calls launch, which stores the
 * activity and looks up the HomeFragment in root_layout; b reads that fragment's binding, so it
 * follows a relaunch. The local idle moves the main looper clock on by 500 ms, so every helper
 * that idles also clears the click debounce. card scrolls the list so a paper's holder is bound
 * before its views are read, and select and click build on it.
 */
package com.caltabex.printphoto.ui.home

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import app.decor.PaperViewHolder
import app.decor.SpacingItemDecoration
import com.android.billingclient.api.BillingClient
import com.caltabex.printphoto.MainActivity
import com.caltabex.printphoto.R
import com.caltabex.printphoto.databinding.ItemPaperBinding
import com.caltabex.printphoto.model.PaperData
import com.caltabex.printphoto.model.PaperSize
import com.caltabex.printphoto.openHomeAsSubscriber
import com.caltabex.printphoto.ui.detail.DetailFragment
import com.caltabex.printphoto.utilities.UnitType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The home screen's controls, reached by a subscriber through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private lateinit var activity: MainActivity
    private lateinit var home: HomeFragment
    /**
     * A getter, not a stored value, so after a relaunch it returns the new fragment's binding.
     */
    private val b get() = home.binding

    /**
     * The same preference file and PAPER_DATA key that the detail steps seed.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)

    @After
    fun resetBilling() = BillingClient.reset()

    /** A subscriber reaches home through the purchase check; later starts land there directly. */
    private fun launch(started: MainActivity = openHomeAsSubscriber()) {
        activity = started
        // Lets pending fragment transactions commit before the lookup; the cast fails if home is
        // not shown.
        idle()
        home = activity.supportFragmentManager.findFragmentById(R.id.root_layout) as HomeFragment
    }

    // Also moves the clock past the 400 ms click debounce.
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * The index in the adapter's current list, which a search narrows.
     */
    private fun pos(name: String) = home.adapter!!.papers.indexOfFirst { it.name == name }

    private fun card(name: String): ItemPaperBinding {
        // A holder exists only for a laid-out row, so the list scrolls to it and idles before the
        // lookup.
        b.rycPaper.scrollToPosition(pos(name))
        idle()
        return (b.rycPaper.findViewHolderForAdapterPosition(pos(name)) as PaperViewHolder).binding
    }

    private fun select(name: String) {
        card(name).root.performClick()
        idle()
    }

    private fun click(view: View) {
        view.performClick()
        idle()
    }

    /**
     * Field texts include the unit, as in "210.0 mm".
     */
    private fun sizes() = b.edtWidth.text.toString() to b.edtHeight.text.toString()

    /**
     * Reads the full paper list, not the filtered adapter list, so selections hidden by a search
     * still count.
     */
    private fun selected() = home.papers.filter { it.isSelected }.map { it.name }

    private fun shownScreen() = activity.supportFragmentManager.findFragmentById(R.id.root_layout)

    @Test
    fun gridShowsEveryPaperInTwoColumnsWithSizeAndPreviewRatio() {
        launch()
        // The bundled list holds 36 papers.
        assertEquals(36, home.adapter!!.itemCount)
        assertEquals(2, (b.rycPaper.layoutManager as GridLayoutManager).spanCount)
        assertTrue(b.rycPaper.getItemDecorationAt(0) is SpacingItemDecoration)
        val a4 = card("A4")
        assertEquals("A4", a4.tvName.text.toString())
        assertEquals("210.0×297.0 mm", a4.tvSize.text.toString())
        // The preview keeps the paper's width:height in points, each to one decimal.
        assertEquals("595.3:841.9", (a4.imgPreview.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        assertTrue(b.btnMm.isSelected)
        assertEquals("Continue", b.btnContinue.text.toString())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun gridHasThreeColumnsOnATablet() {
        launch()
        // The sw600dp qualifier gives a three-column grid.
        assertEquals(3, (b.rycPaper.layoutManager as GridLayoutManager).spanCount)
    }

    @Test
    fun tappingAPaperSelectsItAloneAndWritesItsSize() {
        launch()
        select("A3")
        select("A4")
        // Choosing A4 after A3 clears A3, so only one paper is selected at a time.
        assertEquals(listOf("A4"), selected())
        assertEquals("A4", b.tvNamePaper.text.toString())
        assertEquals("210.0 mm" to "297.0 mm", sizes())
        val a4 = card("A4")
        // The selected card uses the print button colour, and unselected cards are gray.
        assertEquals(ContextCompat.getColor(activity, R.color.color_button_print), (a4.rootLayout.background as ColorDrawable).color)
        assertEquals(ContextCompat.getColor(activity, R.color.color_gray), (card("A3").rootLayout.background as ColorDrawable).color)
    }

    @Test
    fun orientationTabsSwapFieldsAndCards() {
        launch()
        select("A4")
        // Tab 1 is landscape: the fields, card text and preview ratio all swap width and height.
        b.tabOrientation.getTabAt(1)!!.select()
        idle()
        assertEquals("297.0 mm" to "210.0 mm", sizes())
        assertEquals("297.0×210.0 mm", card("A4").tvSize.text.toString())
        assertEquals("841.9:595.3", (card("A4").imgPreview.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio)
        b.tabOrientation.getTabAt(0)!!.select()
        idle()
        assertEquals("210.0 mm" to "297.0 mm", sizes())
    }

    @Test
    fun unitButtonsSelectOneUnitAndConvert() {
        launch()
        select("A4")
        click(b.btnIn)
        // 210 mm / 25.4 = 8.27 and 297 / 25.4 = 11.69, shown as 8.3 and 11.7 in.
        assertEquals("8.3 in" to "11.7 in", sizes())
        // Exactly one unit button is selected, in the order mm, cm, in, pt, pc.
        assertEquals(listOf(false, false, true, false, false), listOf(b.btnMm, b.btnCm, b.btnIn, b.btnPt, b.btnPc).map { it.isSelected })
        assertEquals("8.3×11.7 in", card("A4").tvSize.text.toString())
        // The unit choice is also stored in the shared view model.
        assertEquals(UnitType.IN, home.printViewModel.unitType)
        click(b.btnCm)
        assertEquals("21.0 cm" to "29.7 cm", sizes())
        click(b.btnPc)
        // Picas are points / 12: 595.3 / 12 = 49.6 and 841.9 / 12 = 70.2.
        assertEquals("49.6 pc" to "70.2 pc", sizes())
        click(b.btnPt)
        assertEquals("595.3 pt" to "841.9 pt", sizes())
        assertEquals("595.3×841.9 pt", card("A4").tvSize.text.toString())
    }

    @Test
    fun unitAndPaperChosenElsewhereAreShown() {
        launch()
        select("A4")
        // A value set on the view model from outside is picked up by the screen without a click.
        home.printViewModel.unitTypeValue.value = UnitType.CM
        idle()
        assertTrue(b.btnCm.isSelected)
        assertEquals("21.0 cm" to "29.7 cm", sizes())
        val a5 = home.papers.single { it.name == "A5" }.copy()
        // With the third argument false, the A5 paper (148 × 210 mm) shows as 21.0 cm wide by 14.8
        // cm high, and the landscape tab is chosen.
        home.printViewModel.paperDataValue.value = PaperData(a5, UnitType.CM, false, 0.0, 0.0)
        idle()
        assertEquals("A5", b.tvNamePaper.text.toString())
        assertEquals(listOf("A5"), selected())
        assertEquals("21.0 cm" to "14.8 cm", sizes())
        assertEquals(1, b.tabOrientation.selectedTabPosition)
    }

    @Test
    fun searchFiltersByTrimmedNameDropsSelectionAndResetsAPresetOnly() {
        launch()
        select("A4")
        // The query is trimmed and matched regardless of case, so "  a4 " leaves only A4.
        b.edtSearch.setText("  a4 ")
        idle()
        assertEquals(listOf("A4"), home.adapter!!.papers.map { it.name })
        assertEquals(emptyList<String>(), selected())
        // A search drops the selected preset, leaving an empty paper name.
        assertEquals("", home.paperData.name)
        b.edtWidth.requestFocus()
        b.edtWidth.setText("100")
        b.edtWidth.clearFocus()
        b.edtSearch.setText("legal")
        idle()
        // Names containing the query match, so Junior Legal is listed too.
        assertEquals(listOf("Legal", "Junior Legal"), home.adapter!!.papers.map { it.name })
        // A custom paper made by typing keeps its name through a search.
        assertEquals("Custom", home.paperData.name)
    }

    @Test
    fun sizeFieldsMakeACustomPaperInTheCurrentUnit() {
        launch()
        select("A4")
        b.edtWidth.requestFocus()
        // Focusing a size field shows the units row and strips the unit from the text for editing.
        assertEquals(View.VISIBLE, b.unitsLayout.visibility)
        assertEquals("210.0", b.edtWidth.text.toString())
        b.edtWidth.setText("100")
        b.edtHeight.requestFocus()
        // Moving the focus commits the value, adds the unit back and turns the paper into Custom.
        assertEquals("100.0 mm", b.edtWidth.text.toString())
        assertEquals("Custom", b.tvNamePaper.text.toString())
        assertEquals(emptyList<String>(), selected())
        b.edtHeight.setText("150")
        // The done button clears the focus and hides the units row again.
        click(b.btnDoneInput)
        assertFalse(b.edtHeight.hasFocus())
        assertEquals(View.GONE, b.unitsLayout.visibility)
        // The custom size is stored in the unit that was shown while typing.
        assertEquals(PaperSize(100.0, 150.0, "mm"), home.paperData.paper.custom)
        click(b.btnCm)
        // Switching unit converts the custom size: 100 mm becomes 10.0 cm.
        assertEquals("10.0 cm" to "15.0 cm", sizes())
        b.tabOrientation.getTabAt(1)!!.select()
        idle()
        assertEquals("15.0 cm" to "10.0 cm", sizes())
        // In landscape the typed width is the paper's height.
        b.edtWidth.requestFocus()
        b.edtWidth.setText("20")
        b.edtWidth.clearFocus()
        // The width of 10 cm stays, and the typed 20 becomes the height.
        assertEquals(PaperSize(10.0, 20.0, "cm"), home.paperData.paper.custom)
    }

    @Test
    fun imeDoneAndBackClearTheFocus() {
        launch()
        b.edtHeight.requestFocus()
        // IME Done on a size field clears its focus.
        b.edtHeight.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(b.edtHeight.hasFocus())
        b.edtWidth.requestFocus()
        // Back, seen before the IME, also clears the focus.
        b.edtWidth.dispatchKeyEventPreIme(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(b.edtWidth.hasFocus())
        b.edtSearch.requestFocus()
        // The search field also shows the units row while it has focus.
        assertEquals(View.VISIBLE, b.unitsLayout.visibility)
        b.edtSearch.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertFalse(b.edtSearch.hasFocus())
    }

    @Test
    fun continueOpensTheDetailScreenOverHomeOnTheBackStack() {
        launch()
        select("A4")
        click(b.btnContinue)
        val detail = shownScreen() as DetailFragment
        assertEquals("A4", detail.paperData.name)
        // Continue adds one back stack entry, and home stays added with its view.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        assertTrue(home.isAdded && home.view != null)
    }

    @Test
    fun continueRefusesAnAllZeroPaperAndACustomPaperWithAZeroSide() {
        launch()
        click(b.btnContinue)
        // Without a chosen paper, Continue stays on home.
        assertTrue(shownScreen() is HomeFragment)
        select("A4")
        b.edtWidth.requestFocus()
        b.edtWidth.setText("")
        b.edtWidth.clearFocus()
        // An empty field commits as 0.0, and the other side keeps its 297.
        assertEquals("0.0 mm", b.edtWidth.text.toString())
        assertEquals(PaperSize(0.0, 297.0, "mm"), home.paperData.paper.custom)
        // a lone "." is no number either: it counts as 0 in both fields
        for (field in listOf(b.edtHeight, b.edtWidth)) {
            field.requestFocus()
            field.setText(".")
            field.clearFocus()
            assertEquals("0.0 mm", field.text.toString())
        }
        assertEquals(PaperSize(0.0, 0.0, "mm"), home.paperData.paper.custom)
        click(b.btnContinue)
        assertTrue(shownScreen() is HomeFragment)
        // A zero side keeps Continue on home and adds nothing to the back stack.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun theChoiceIsSavedAndRestoredOnTheNextStart() {
        launch()
        select("A4")
        b.tabOrientation.getTabAt(1)!!.select()
        click(b.btnIn)
        // The choice is stored as JSON that holds the paper name in quotes.
        assertTrue(prefs().getString("PAPER_DATA", "")!!.contains("\"A4\""))
        // The second start is built directly and reaches home without a purchase check.
        launch(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertEquals("A4", b.tvNamePaper.text.toString())
        assertEquals(1, b.tabOrientation.selectedTabPosition)
        assertTrue(b.btnIn.isSelected)
        // The restored landscape choice in inches shows 11.7 wide by 8.3 high.
        assertEquals("11.7 in" to "8.3 in", sizes())
        assertEquals(listOf("A4"), selected())
    }
}
