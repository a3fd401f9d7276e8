package com.caldano.pattern.lockscreen.preferences;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Red, green and blue bars that start from the initial colour; OK reports the colour set,
 * opaque, to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener {

    public interface ColorSelectListener {
        void onColorSelected(Integer color);
    }

    private SeekBar red, green, blue;
    private View preview;

    public ColorPickerDialog(Context context, int initialColor, final ColorSelectListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 96);
        red = addBar(layout, Color.red(initialColor));
        green = addBar(layout, Color.green(initialColor));
        blue = addBar(layout, Color.blue(initialColor));
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(color());
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
        onProgressChanged(null, 0, false);
    }

    private SeekBar addBar(LinearLayout layout, int value) {
        SeekBar bar = new SeekBar(getContext());
        bar.setMax(255);
        bar.setProgress(value);
        bar.setOnSeekBarChangeListener(this);
        layout.addView(bar);
        return bar;
    }

    private int color() {
        return Color.rgb(red.getProgress(), green.getProgress(), blue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        preview.setBackgroundColor(color());
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
