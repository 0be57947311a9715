package logging.output;

import android.util.Log;

/**
 * Writes the app's log messages to the Android log.
 */
public class Logger
{
    private static final String TAG = "DTHFree";

    public static void log(String msg)
    {
        Log.d(TAG, msg);
    }

    public static void logFormat(String format, Object... args)
    {
        log(String.format(format, args));
    }
}
