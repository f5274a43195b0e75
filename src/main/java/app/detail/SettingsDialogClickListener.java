/*
 * Dialog button handler that opens the system app-details settings page for this app, launched
 * through the fragment's result launcher.
 */
package app.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.caltabex.printphoto.ui.detail.DetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final DetailFragment fragment;

    public SettingsDialogClickListener(DetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI carrying this app's package name tells the settings screen which app's
        // details to show.
        intent.setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
        // Uses the fragment's docPickLauncher, so whatever callback that launcher registered runs
        // when the user returns from settings.
        fragment.docPickLauncher.launch(intent);
    }
}
