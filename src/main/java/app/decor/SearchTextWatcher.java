/*
 * Filters the paper list as the search text changes. After each edit it clears every paper's
 * selected flag and keeps the papers whose lower-cased name contains the trimmed, lower-cased
 * query. It hands that list to the adapter and redraws it. Unless the current paper is custom, it
 * replaces it with a new empty Paper. It then saves the paper data through PrintUtils.
 */
package app.decor;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.collections.CollectionsKt;
import com.caltabex.printphoto.model.Paper;
import com.caltabex.printphoto.ui.home.HomeFragment;
import com.caltabex.printphoto.ui.home.PaperAdapter;

import kotlin.text.StringsKt;
import app.print.PaperUtils;
import app.printing.PrintUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SearchTextWatcher implements TextWatcher {
    public final HomeFragment fragment;

    @Override
    public final void afterTextChanged(Editable s) {
        Iterator<Paper> it = fragment.papers.iterator();
        while (it.hasNext()) {

            // Selection is cleared on the full list, not only on the matches, so no paper hidden
            // by the filter stays selected.
            it.next().setSelected(false);
        }
        ArrayList matches = new ArrayList();

        for (Paper paper : fragment.papers) {

            String name = paper.getName();
            String paperName = name.toLowerCase(Locale.ROOT);

            String query = String.valueOf(s).toLowerCase(Locale.ROOT);

            // For example, the query " A4 " becomes "a4" and matches a paper named "ISO A4". An
            // empty or all-space query trims to "" and matches every paper.
            if (StringsKt.contains(paperName, StringsKt.trim(query).toString(), false)) {
                matches.add(paper);
            }
        }
        // The matches are copied into a new list, which then replaces the adapter's list outright.
        List<Paper> filtered = CollectionsKt.toList(matches);
        PaperAdapter paperAdapter = fragment.adapter;
        if (paperAdapter != null) {

            paperAdapter.papers = filtered;
            paperAdapter.notifyDataSetChanged();
        }
        if (!PaperUtils.isCustomPaper(fragment.paperData)) {

            // Because every selection was cleared above, a preset paper is dropped, while a custom
            // size is kept.
            fragment.paperData.setPaper(new Paper());
        }
        PrintUtils.savePaperData(fragment.requireActivity(), fragment.paperData);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public SearchTextWatcher(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
