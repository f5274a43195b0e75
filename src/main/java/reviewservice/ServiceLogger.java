package reviewservice;

import android.text.TextUtils;
import android.util.Log;

import java.util.IllegalFormatException;
import java.util.Locale;

/** Play Core style logging: every line goes to the "PlayCore" tag as "tag : message". */
public final class ServiceLogger {
    public final String tag;

    public ServiceLogger(String tag) {
        this.tag = tag;
    }

    /** Logs at info level. */
    public int log(String format, Object... args) {
        return Log.isLoggable("PlayCore", Log.INFO) ? Log.i("PlayCore", format(tag, format, args)) : 0;
    }

    /** Fills format with args (US locale); when they do not fit, they are appended as " [a, b]". */
    public static String format(String tag, String format, Object... args) {
        if (args.length > 0) {
            try {
                format = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(format), e);
                format = format + " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return tag + " : " + format;
    }
}
