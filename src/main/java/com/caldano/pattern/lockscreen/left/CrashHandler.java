package com.caldano.pattern.lockscreen.left;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Records a hard exit, so the pattern screens know at their next start that the last one ran out
 * of memory.
 */
public class CrashHandler
{

    public static void handleLowMemory(Context context)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("exited_hard", true).commit();
    }
}
