/*
 * Wallpaper picker preference: its dialog pages through the bundled wallpaper images and stores
 * the one on screen when the select button is pressed. applyDefaultWallpaper writes the first
 * bundled image instead, so both paths set the same two keys.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.caldano.pattern.lockscreen.R;

public class CustomDialog extends DialogPreference
{
    private final boolean initialized = true;
    private ViewPager pager;
    private Button selectButton;
    private PreferenceStore prefs;
    private int[] imageIds;
    private Context context;

    public CustomDialog(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        setDialogLayoutResource(R.layout.custom_dialog);
    }

    /**
     * Stores the first entry of the image array as the wallpaper and null under the custom key.
     */
    public static void applyDefaultWallpaper(Context c)
    {
        PreferenceStore prefs = new PreferenceStore(c);
        TypedArray ids = c.getResources().obtainTypedArray(R.array.images_resource);
        prefs.put("wallpaper", ids.getResourceId(0, 0));
        ids.recycle();
        prefs.put("wallpaper_custom", (Object) null);
    }

    @Override
    protected void onBindDialogView(View view)
    {
        pager = (ViewPager) view.findViewById(R.id.custom_dialog_pager);
        selectButton = (Button) view.findViewById(R.id.custom_dialog_btn_select);
        // A new store is created on each bind, and the click handler below writes through it.
        prefs = new PreferenceStore(getContext());

        TypedArray imgs = context.getResources().obtainTypedArray(R.array.images_resource);
        imageIds = new int[imgs.length()];

        for (int i = 0; i < imageIds.length; i++)
        {
            imageIds[i] = imgs.getResourceId(i, 0);
        }
        imgs.recycle();

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getContext(), imageIds);
        pager.setAdapter(pagerAdapter);

        selectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The pager's current page indexes imageIds, since the adapter was built from that
                // array; the custom key is set to an empty string.
                prefs.put("wallpaper", imageIds[pager.getCurrentItem()]);
                prefs.put("wallpaper_custom", "");
                getDialog().dismiss();
            }
        });

        super.onBindDialogView(view);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        // Title and both stock buttons are removed, so picking goes through the select button,
        // which dismisses the dialog itself.
        builder.setTitle(null);
        builder.setPositiveButton(null, null);
        builder.setNegativeButton(null, null);
        super.onPrepareDialogBuilder(builder);
    }
}
