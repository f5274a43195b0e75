/*
 * Handles a tap on one option in a row of unit TextViews. It resets every option to unselected
 * black text, then marks the tapped one selected in white. It maps the option's index to a
 * UnitType and pushes that unit to the fragment, its paper data, the list adapter and the
 * PrintViewModel. Each listener is built with the whole option list, its own view and that view's
 * index. The index must match the option's place in the order MM, CM, IN, PT, PC.
 */
package app.decor;

import android.view.View;
import android.widget.TextView;

import com.caltabex.printphoto.R;
import com.caltabex.printphoto.ui.home.HomeFragment;
import com.caltabex.printphoto.ui.home.PaperAdapter;
import com.caltabex.printphoto.utilities.UnitType;
import com.caltabex.printphoto.view_model.PrintViewModel;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.List;

public final class UnitSelectListener implements View.OnClickListener {
    /**
     * Every option view in the row; all of them are reset before the tapped one is marked.
     */
    public final List listUnit;
    public final TextView unit;
    public final HomeFragment fragment;
    /**
     * Position of unit in the MM, CM, IN, PT, PC order; any value outside 0 to 4 falls back to MM.
     */
    public final int index;

    @Override
    public final void onClick(View view) {
        TextView textView = unit;
        List list = listUnit;
        HomeFragment fragment = this.fragment;
        int i = index;

        // The loop leaves only once the iterator is exhausted; the tapped view is reset with the
        // others and then marked again.
        Iterator iterator = list.iterator();

        while (true) {
            if (iterator.hasNext()) {
                TextView item = (TextView) iterator.next();
                item.setSelected(false);
                item.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.black));
            } else {

                textView.setSelected(true);
                textView.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.white));

                // position in the unit list maps to MM, CM, IN, PT, PC
                UnitType unitType = UnitType.MM;
                // Example: index 3 fails the first three tests and picks PT, while index 7 or -1
                // matches none and keeps MM.
                if (i != 0) {
                    if (i != 1) {
                        if (i != 2) {
                            if (i != 3) {
                                if (i == 4) {
                                    unitType = UnitType.PC;
                                }
                            } else {
                                unitType = UnitType.PT;
                            }
                        } else {
                            unitType = UnitType.IN;
                        }
                    } else {
                        unitType = UnitType.CM;
                    }
                }
                fragment.unitType = unitType;
                fragment.paperData.setUnitType(unitType);
                // Called only after both the fragment's unit and its paper data unit are set.
                fragment.updateSize(true);

                PaperAdapter paperAdapter = fragment.adapter;
                if (paperAdapter != null) {
                    paperAdapter.unitType = fragment.unitType;
                    // All rows are rebound because the adapter's new unit applies to each of them.
                    paperAdapter.notifyDataSetChanged();
                }

                PrintViewModel printViewModel = fragment.getPrintViewModel();
                // The same unit is also set on the fragment's PrintViewModel.
                printViewModel.setUnitType(fragment.unitType);

                return;
            }
        }

    }

    public UnitSelectListener(List list, TextView textView, HomeFragment fragment, int i) {
        this.listUnit = list;
        this.unit = textView;
        this.fragment = fragment;
        this.index = i;
    }
}
