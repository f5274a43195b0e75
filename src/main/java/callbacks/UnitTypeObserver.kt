package callbacks

import android.widget.TextView
import androidx.lifecycle.Observer
import com.caltabex.printphoto.ui.home.HomeFragment
import com.caltabex.printphoto.utilities.UnitType

/**
 * Keeps the home screen's unit buttons in step with a unit chosen elsewhere: clicking the button
 * of that unit runs its UnitSelectListener, as a tap would.
 */
class UnitTypeObserver(
    val fragment: HomeFragment,
    val textViews: List<TextView>
) : Observer<UnitType> {
    override fun onChanged(value: UnitType) {
        // getUnitIndex must give a position inside textViews; any other index throws
        // IndexOutOfBoundsException.
        textViews[fragment.getUnitIndex(value)].performClick()
    }
}
