/*
 * Shared do-nothing and logging callbacks: the three static instances are separate objects with
 * identical behaviour. Activity results are ignored, and task success or failure is written to the
 * debug log under the tag "TAG", with the exception's text on failure.
 */
package app.detail;

import android.util.Log;

public final class LogResultListener implements androidx.activity.result.ActivityResultCallback, com.google.android.gms.tasks.OnSuccessListener, com.google.android.gms.tasks.OnFailureListener {
    public final static LogResultListener resultInstance = new LogResultListener();
    public final static LogResultListener successInstance = new LogResultListener();
    public final static LogResultListener failureInstance = new LogResultListener();

    @Override
    public final void onActivityResult(Object result) {
    }

    @Override
    public final void onSuccess(Object value) {
        Log.d("TAG", "writeDataFirestore: ");
    }

    @Override
    public final void onFailure(Exception e) {
        Log.d("TAG", "writeDataFirestore: " + e);
    }
}
