package app.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.caltabex.printphoto.ui.detail.DetailFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public final DetailFragment detailFragment;

    public SettingsDialogClickListener(DetailFragment detailFragment) {
        this.detailFragment = detailFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Opens this app's own system settings page, addressed by a package: URI, through the
        // fragment's launcher.
        DetailFragment this$0 = detailFragment;
        DetailFragment.Companion companion = DetailFragment.Companion;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this$0.requireContext().getPackageName(), null));
        this$0.docPickLauncher.launch(intent);
    }
}
