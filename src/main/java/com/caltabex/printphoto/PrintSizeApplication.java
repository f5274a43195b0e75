/*
 * Installs an empty StrictMode VM policy at startup, so no VM-level violations are detected.
 */
package com.caltabex.printphoto;

import android.app.Application;
import android.os.StrictMode;

public final class PrintSizeApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }
}
