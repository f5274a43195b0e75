/*
 * Observes two live values for the home screen, chosen by kind. Kind 0 receives a PaperSize and
 * writes its width and height into the two size fields, each rounded to a tenth and followed by
 * the unit label. Any other kind receives PaperData. It clears the selected flag on the first
 * selected paper in the fragment's list and redraws that row. It then stores the new data in the
 * fragment and calls restoreSelection.
 */
package app.decor;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.caltabex.printphoto.model.Paper;
import com.caltabex.printphoto.model.PaperData;
import com.caltabex.printphoto.model.PaperSize;
import com.caltabex.printphoto.ui.home.HomeFragment;

import app.print.PaperUtils;

import java.util.Iterator;

public final class PaperObserver implements Observer {
    public final int kind;
    public final HomeFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                // The cast assumes kind 0 is registered only on a source of PaperSize values;
                // other kinds expect PaperData.
                PaperSize paperSize = (PaperSize) obj;

                this.fragment.getBinding().edtWidth.setText(PaperUtils.roundToTenth(paperSize.getWidth()) + " " + paperSize.getUnitFormat());
                this.fragment.getBinding().edtHeight.setText(PaperUtils.roundToTenth(paperSize.getHeight()) + " " + paperSize.getUnitFormat());
                return;
            default:
                PaperData paperData = (PaperData) obj;

                int i = 0;
                Iterator<Paper> it = fragment.papers.iterator();

                // index of the currently selected paper, or -1
                while (true) {
                    if (!it.hasNext()) {
                        // i becomes -1 when no paper is selected, and then nothing is cleared.
                        i = -1;
                        break;
                    } else if (it.next().isSelected()) {
                        break;
                    } else {
                        i++;
                    }
                }
                if (i >= 0) {
                    fragment.papers.get(i).setSelected(false);

                    RecyclerView.Adapter adapter = fragment.adapter;
                    if (adapter != null) {
                        // Only the one row whose flag changed is rebound; the adapter can be null,
                        // for example before the list is set up.
                        adapter.notifyItemChanged(i);
                    }
                }

                // The new data is stored before restoreSelection is called.
                fragment.paperData = paperData;
                fragment.restoreSelection();
                return;
        }
    }

    public PaperObserver(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
