package observer

import android.util.Log
import androidx.lifecycle.Observer
import app.printing.PrintUtils
import com.caltabex.printphoto.MainActivity

/**
 * Hears when Firestore's answer about this device's export count has come: true when a stored count
 * was found and is now kept locally, false when none was found or the read failed.
 */
class LoadingObserver(private val activity: MainActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        Log.i("LoadingObserver", "export count loaded: $value, local count ${PrintUtils.getExportCount(activity)}")
    }
}
