package com.caldano.pattern.lockscreen.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.caldano.pattern.lockscreen.preferences.FullScreenInterstitial;

/**
 * Exit dialog that asks to rate the app. Rate opens this app's store page and the activity
 * finishes when that returns; Exit finishes it; More apps opens the self-promo gallery.
 */
public class ExitRateDialog {

    private static final int RATE_REQUEST = 4242;
    private static Activity activity;
    private static Context context;

    public static void init(Activity activity, Context context) {
        ExitRateDialog.activity = activity;
        ExitRateDialog.context = context;
    }

    public static void showDialog() {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("Do you like it? Rate it before you go.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())), RATE_REQUEST);
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNeutralButton("More apps", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(context, FullScreenInterstitial.class));
                    }
                })
                .show();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RATE_REQUEST)
            activity.finish();
    }
}
