/*
 * Screen for drawing a lock pattern on LockPatternView in practice mode. onCreate builds the
 * generator and the view and puts a generated pattern on the view. Each onResume then reads grid
 * size, length limits, highlight mode and tactile feedback from the default shared preferences,
 * clamps them and pushes only the changed values to the generator and the view. showInstruction
 * updates a shared static TextView.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.R;
import com.caldano.pattern.lockscreen.left.CrashHandler;
import com.caldano.pattern.lockscreen.left.LockPatternView;
import com.caldano.pattern.lockscreen.left.PatternGenerator;
import com.caldano.pattern.lockscreen.left.Point;

import java.util.ArrayList;
import java.util.List;

public class SetPinActivity extends Activity {
    protected int gridLength;
    protected int minLength;
    protected int maxLength;
    protected String highlightMode;
    protected boolean tactileFeedback;
    protected LockPatternView patternView;
    protected PatternGenerator patternModel;
    protected SharedPreferences prefs;
    /**
     * Static so that showInstruction can reach it; it holds the view from the most recently
     * created instance.
     */
    protected static TextView instructionsView;
    private List<Point> points;

    private void applyPreferences() {
        // Locals shadow the fields so each value can be compared with the one already applied.
        int gridLength = prefs.getInt("grid_length", 3);
        int minLength = prefs.getInt("pattern_min", 4);
        int maxLength = prefs.getInt("pattern_max", 5);
        String highlight = prefs.getString("highlight_mode", "first");
        boolean tactileFeedback = prefs.getBoolean("tactile_feedback", false);
        if (gridLength < 1)
            gridLength = 1;
        if (minLength < 1)
            minLength = 1;
        if (maxLength < 1)
            maxLength = 1;
        // Limits are clamped to 1 and to the cell count: with grid 3 the cap is 9; with grid 2,
        // min 4 and max 5, max drops to 4; min is then lowered to max if it is above it.
        int maxAllowedLength = (int) Math.pow(gridLength, 2);
        if (minLength > maxAllowedLength)
            minLength = maxAllowedLength;
        if (maxLength > maxAllowedLength)
            maxLength = maxAllowedLength;
        if (minLength > maxLength)
            minLength = maxLength;
        // Fields start at 0, null and false, so the first resume applies grid, lengths and
        // highlight; tactile feedback is pushed only when it differs, which on the first pass
        // means only when it is true.
        if (gridLength != this.gridLength)
            setGridLength(gridLength);
        if (maxLength != this.maxLength)
            setMaxLength(maxLength);
        if (minLength != this.minLength)
            setMinLength(minLength);
        if (!highlight.equals(this.highlightMode))
            setHighlightMode(highlight);
        if (tactileFeedback ^ this.tactileFeedback)
            setTactileFeedback(tactileFeedback);
    }

    private void setGridLength(int gridLength) {
        this.gridLength = gridLength;
        this.patternModel.setGridSize(gridLength);
        this.patternView.setGridLength(gridLength);
    }

    public static void showInstruction(String info) {
        // Only "again" and "wrong" change the text, and other values do nothing; onCreate must
        // have set instructionsView first.
        if (info.equals("again"))
            instructionsView.setText("Please draw your pattern again");

        if (info.equals("wrong"))
            instructionsView.setText("Wrong pattern. Try again");

    }

    private void setTactileFeedback(boolean tactileFeedback) {
        this.tactileFeedback = tactileFeedback;
        this.patternView.setTactileFeedbackEnabled(tactileFeedback);
    }

    private void setMinLength(int minLength) {
        this.minLength = minLength;
        this.patternModel.setMinLength(minLength);
    }

    private void setHighlightMode(String highlightMode) {
        // Unknown values leave the view's mode unchanged but are still recorded, so later resumes
        // do not apply them again.
        if ("no".equals(highlightMode))
            this.patternView.setHighlightMode(new LockPatternView.NoHighlightMode());
        else if ("first".equals(highlightMode))
            this.patternView.setHighlightMode(new LockPatternView.FirstHighlightMode());
        else if ("rainbow".equals(highlightMode))
            this.patternView.setHighlightMode(new LockPatternView.RainbowHighlightMode());
        this.highlightMode = highlightMode;
    }

    private void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        this.patternModel.setMaxLength(maxLength);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        instructionsView = (TextView) findViewById(R.id.pattern_view_instructions);

        patternModel = new PatternGenerator();
        // Clears a set exited_hard flag; commit writes it synchronously.
        if (prefs.getBoolean("exited_hard", false))
            prefs.edit().putBoolean("exited_hard", false).commit();

        CrashHandler.install(this);
        points = new ArrayList<Point>();
        points.add(new Point(0, 1));
        points.add(new Point(1, 2));
        points.add(new Point(2, 1));
        points.add(new Point(1, 0));
        patternView = (LockPatternView) findViewById(R.id.pattern_view);
        patternView.setPattern(patternModel.generatePattern());
        patternView.setPracticeMode(true);
        patternView.invalidate();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume and needs patternModel and patternView from onCreate, since
        // the setters call into both.
        applyPreferences();
        super.onResume();
    }

}
