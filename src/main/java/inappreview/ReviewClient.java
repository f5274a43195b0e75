package inappreview;

import android.content.Context;
import android.content.pm.PackageManager;

import reviewservice.ServiceConnector;
import reviewservice.ServiceLogger;

/**
 * Client of the Play Store's in-app review service for the app named name. connector is null
 * when the Play Store app is not installed or is disabled: requests then fail at once.
 */
public final class ReviewClient {
    public static final ServiceLogger LOGGER = new ServiceLogger("ReviewService");
    public final String name;
    public final ServiceConnector connector;

    public ReviewClient(Context context) {
        this.name = context.getPackageName();
        this.connector = playStoreEnabled(context) ? new ServiceConnector(context, LOGGER) : null;
    }

    private static boolean playStoreEnabled(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo("com.android.vending", 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
