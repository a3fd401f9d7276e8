package com.caldano.pattern.lockscreen.left;

import android.content.Context;

import com.caldano.pattern.lockscreen.preferences.PreferenceStore;

/**
 * Records a hard exit, so the pattern screens know at their next start that the last one ran out
 * of memory.
 */
public class CrashHandler
{

    public static void handleLowMemory(Context context)
    {
        new PreferenceStore(context).put("exited_hard", true);
    }
}
