package com.caldano.pattern.lockscreen.left;

import android.content.Context;

import com.caldano.pattern.lockscreen.preferences.PreferenceStore;

/**
 * Records a hard exit, so the pattern screens know at their next start that the last one ran out
 * of memory.
 */
public class CrashHandler
{
    private static boolean installed = false;

    /**
     * Wraps the default handler once a process, through the application context, so no screen is
     * kept alive. OutOfMemoryError is recorded first; every throwable then goes on to the previous
     * handler, so normal crash handling still runs.
     */
    public static void install(Context context)
    {
        if (installed)
            return;
        installed = true;
        final Context appContext = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (ex instanceof OutOfMemoryError)
                    handleLowMemory(appContext);
                defaultHandler.uncaughtException(thread, ex);
            }
        });
    }

    public static void handleLowMemory(Context context)
    {
        new PreferenceStore(context).put("exited_hard", true);
    }
}
