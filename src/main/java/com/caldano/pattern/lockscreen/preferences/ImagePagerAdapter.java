package com.caldano.pattern.lockscreen.preferences;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through drawable resources, one image a page.
 */
public class ImagePagerAdapter extends DrawablePagerAdapter {

    public ImagePagerAdapter(Context context, int[] drawableIds) {
        super(context, loadDrawables(context, drawableIds));
    }

    private static List<Drawable> loadDrawables(Context context, int[] drawableIds) {
        List<Drawable> drawables = new ArrayList<Drawable>();
        for (int id : drawableIds)
            drawables.add(context.getResources().getDrawable(id));
        return drawables;
    }
}
