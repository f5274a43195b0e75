/*
 * Switches a width or height field between an editing form and a display form as it gains and
 * loses focus. On focus the unit suffix after the first space is stripped, so the user edits only
 * the number. On blur both fields are read, the edited value is rounded to a tenth with the unit
 * label appended, and a custom paper is built and handed to the fragment. The width and height
 * values go in swapped order when the fragment is not in portrait. The units row is visible only
 * while a field has focus.
 */
package app.decor;

import android.text.Editable;
import android.view.View;

import com.caltabex.printphoto.model.Paper;
import com.caltabex.printphoto.model.PaperSize;
import com.caltabex.printphoto.ui.home.HomeFragment;

import kotlin.text.StringsKt;
import app.print.PaperUtils;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    // 0 handles the width field, 1 the height field
    public final int kind;
    public final HomeFragment fragment;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // str starts null so that a null Editable ends up as "0.0" below; z2 stays true only while
        // the field text is missing or empty.
        String str = null;
        boolean z2 = true;
        switch (kind) {
            case 0: {
                Editable text = fragment.getBinding().edtWidth.getText();
                if (text != null) {

                    // Keeps only the text before the first space, which drops the unit label
                    // written on blur: "21.0 <label>" becomes "21.0".
                    str = StringsKt.split(text, new String[]{" "}, false, 0).get(0);
                }
                if (!(str == null || str.length() == 0)) {
                    z2 = false;
                }
                if (z2) {
                    str = "0.0";
                }
                Editable text2 = fragment.getBinding().edtHeight.getText();
                // The other field is split the same way; its value is used only to build the paper
                // size.
                String str2 = text2 != null ? StringsKt.split(text2, new String[]{" "}, false, 0).get(0) : null;
                boolean z3 = !(str2 == null || str2.length() == 0);
                String str3 = z3 ? str2 : "0.0";
                // Visibility follows hasFocus, so the units row shows while the field is edited
                // and hides on blur.
                fragment.getBinding().unitsLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    // Writes back the bare number and puts the cursor at the end, so typing
                    // appends to it.
                    fragment.getBinding().edtWidth.setText(str);
                    fragment.getBinding().edtWidth.setSelection(fragment.getBinding().edtWidth.length());
                    return;
                }
                // Text that is not a number, such as a lone ".", counts as 0.
                double parseDouble = PaperUtils.toDoubleOrDefault(str, 0.0d);
                double parseDouble2 = Double.parseDouble(str3);
                // The display form is the rounded number, a space and the unit label; this is the
                // form the split above takes apart on the next focus.
                fragment.getBinding().edtWidth.setText(PaperUtils.roundToTenth(parseDouble) + " " + fragment.unitType.getLabel());
                // Builds a paper named "Custom" in which only the last PaperSize carries the
                // entered values; in landscape the field values are passed in swapped order.
                Paper paper = new Paper("Custom", new PaperSize(), new PaperSize(), new PaperSize(), new PaperSize(fragment.portrait ? parseDouble : parseDouble2, fragment.portrait ? parseDouble2 : parseDouble, fragment.unitType.getLabel()), false);
                fragment.paperData.setPaper(paper);
                // Called only after setPaper, so the fragment already holds the new custom paper.
                fragment.updateSize(false);
                return;
            }
            case 1: {
                Editable text3 = fragment.getBinding().edtHeight.getText();
                if (text3 != null) {

                    str = StringsKt.split(text3, new String[]{" "}, false, 0).get(0);
                }
                if (!(str == null || str.length() == 0)) {
                    z2 = false;
                }
                if (z2) {
                    str = "0.0";
                }
                Editable text4 = fragment.getBinding().edtWidth.getText();
                String str4 = text4 != null ? StringsKt.split(text4, new String[]{" "}, false, 0).get(0) : null;
                boolean z4 = !(str4 == null || str4.length() == 0);
                String str5 = z4 ? str4 : "0.0";
                fragment.getBinding().unitsLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (hasFocus) {
                    fragment.getBinding().edtHeight.setText(str);
                    fragment.getBinding().edtHeight.setSelection(fragment.getBinding().edtHeight.length());
                    return;
                }
                // This branch mirrors the width branch: the width text is parsed directly, and the
                // edited height text is parsed with a default of 0.
                double parseDouble3 = str5 != null ? Double.parseDouble(str5) : 0.0d;
                double parseDouble4 = str != null ? PaperUtils.toDoubleOrDefault(str, 0.0d) : 0.0d;
                fragment.getBinding().edtHeight.setText(PaperUtils.roundToTenth(parseDouble4) + " " + fragment.unitType.getLabel());
                // The same portrait swap as in the width branch, with width and height read from
                // the opposite fields.
                Paper paper2 = new Paper("Custom", new PaperSize(), new PaperSize(), new PaperSize(), new PaperSize(fragment.portrait ? parseDouble3 : parseDouble4, fragment.portrait ? parseDouble4 : parseDouble3, fragment.unitType.getLabel()), false);
                fragment.paperData.setPaper(paper2);
                fragment.updateSize(false);
                return;
            }
            // Any other kind only toggles the units row.
            default:
                fragment.getBinding().unitsLayout.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        }
    }

    public FocusChangeListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
