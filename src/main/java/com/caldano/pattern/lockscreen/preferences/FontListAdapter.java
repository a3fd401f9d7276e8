/*
 * Adapts a list of font names so each row shows its name drawn in its own typeface. Row position
 * indexes both the item list and FONT_PATHS, so the two must stay in the same order. getView hands
 * the row's position to loadTypeface, which reads the font asset for that index.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.R;

import java.util.List;

class FontListAdapter extends ArrayAdapter<String> {

    private Context context;
    private List<String> items;
    private int itemLayout;

    /**
     * Asset paths indexed by list position. An item list longer than these ten entries makes
     * loadTypeface throw ArrayIndexOutOfBoundsException for the extra rows.
     */
    public static String[] FONT_PATHS = new String[] {
            "font/Aileron-Thin.otf",
            "font/CODE Light.otf",
            "font/SIMPLIFICA.ttf",
            "font/Roboto-Regular.ttf",
            "font/Roboto-Thin.ttf",
            "font/Roboto-Bold.ttf",
            "font/Lobster.otf",
            "font/helsinki.ttf",
            "font/SEASRN.ttf",
            "font/Moonshiner-Sharp.otf"
    };

    public FontListAdapter(Context context, int layout_resource, List<String> items) {
        super(context, layout_resource, items);
        this.context = context;
        this.itemLayout = layout_resource;
        this.items = items;
    }

    public Typeface loadTypeface(int position) {

        Log.v("TYPEFACE", "" + FONT_PATHS[position]);
        Log.i(null, FONT_PATHS[position]);
        // A new Typeface is built from the asset on every call, so each bound row reads its font
        // again.
        return Typeface.createFromAsset(context.getAssets(), FONT_PATHS[position]);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        // Reuses a recycled row when one is given; otherwise inflates itemLayout without a parent.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(itemLayout, null);
        }
        TextView textView = (TextView) v.findViewById(R.id.list_text);

        // A null item skips all styling, so the row keeps its text as inflated or as last bound.
        if (items.get(position) != null) {
            textView.setTextColor(Color.BLACK);
            textView.setText(items.get(position));
            textView.setTypeface(loadTypeface(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35f);
        }
        return v;
    }

}
