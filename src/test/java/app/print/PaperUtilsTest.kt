/*
 * Checks that PaperUtils.loadPapers gives each paper its size in millimetres, inches and points,
 * and that convertUnit converts between two units. The expected values follow from the millimetre
 * sizes: A4 is 210 × 297 mm, and 297 / 25.4 × 72 ≈ 841.9 pt.
 */
package app.print

import org.robolectric.RuntimeEnvironment
import com.caltabex.printphoto.utilities.UnitType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaperUtilsTest {
    @Test
    fun paperJsonLoadsEveryPaperWithItsSizes() {
        val papers = PaperUtils.loadPapers(RuntimeEnvironment.getApplication())
        val a4 = papers.single { it.name == "A4" }
        assertEquals(210.0, a4.millimeter.width, 0.0)
        assertEquals(297.0, a4.millimeter.height, 0.0)
        // 210 / 25.4 ≈ 8.27 inches, which roundToTenth makes 8.3.
        assertEquals(8.3, PaperUtils.roundToTenth(a4.inch.width), 0.0)
        assertEquals(841.9, a4.point.height, 0.1)
        val letter = papers.single { it.name == "Letter" }
        // 215.9 mm is 8.5 in and 792 pt is 11 in, checked with a small tolerance for rounding.
        assertEquals(215.9, letter.millimeter.width, 0.01)
        assertEquals(792.0, letter.point.height, 0.01)
    }

    @Test
    fun convertUnitGoesThroughMillimetres() {
        // With 25.4 mm per inch and 72 pt per inch, 1 in is 72 pt; 72 pt is 6 pc, so a pica is 12
        // pt.
        assertEquals(72.0, PaperUtils.convertUnit(1.0, UnitType.IN, UnitType.PT), 1e-9)
        assertEquals(21.0, PaperUtils.convertUnit(210.0, UnitType.MM, UnitType.CM), 1e-9)
        assertEquals(6.0, PaperUtils.convertUnit(72.0, UnitType.PT, UnitType.PC), 1e-9)
        // The same unit on both sides must return the value exactly, hence zero tolerance.
        assertEquals(42.0, PaperUtils.convertUnit(42.0, UnitType.CM, UnitType.CM), 0.0)
    }
}
