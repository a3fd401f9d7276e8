/*
 * Builds the lock screen's pattern page from a layout, sets up its LockPatternView from shared
 * preferences, and loads the stored pin into it. The constructor runs applySettings, which pushes
 * each clamped preference into both the view and the PatternGenerator only when it differs from
 * the cached field; resumePage repeats that step. When a block time saved by LockPatternView is
 * still in the future, a countdown runs on a label. Once the countdown ends, the label opens a
 * recovery dialog; a matching entry there takes the view out of practice mode. The timer and label
 * are static, so every instance shares them.
 */
package com.caldano.pattern.lockscreen.left;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.R;

import java.util.ArrayList;
import java.util.List;

public class LeftScreenView implements PatternListener{
	private Context context;
	protected int gridLength;
	protected int minPatternLength;	
	protected int maxPatternLength;
	protected String highlightName;
	protected boolean tactileEnabled;
	protected SharedPreferences prefs;
	private RelativeLayout parent;
	private View forgotView;
    protected LockPatternView patternView;
    protected PatternGenerator patternModel;
    /**
     * Set true by LockPatternView on ACTION_DOWN and false on ACTION_UP or ACTION_CANCEL.
     */
    public static boolean touchActive=false;	
	private List<Point> pathTemplate;
	/**
	 * Static, so the newest constructed instance's label and timer replace any earlier instance's.
	 */
	private static CountDownTimer countdownTimer;
	private static TextView countLabel;
	public LeftScreenView(Context context,List<Point> pin) {
		this.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		patternModel = new PatternGenerator();
	    boolean hardExit = prefs.getBoolean("exited_hard", false);
	    if (hardExit){
			// commit writes synchronously, so the flag is already cleared before the rest of setup
			// runs.
			prefs.edit().putBoolean("exited_hard", false).commit();
	    }
		CrashHandler.install(context);
		
		
		pathTemplate = new ArrayList<Point>();
		pathTemplate.add(new Point(0, 1));
		pathTemplate.add(new Point(1, 2));
		pathTemplate.add(new Point(2, 1));
		pathTemplate.add(new Point(1, 0));
		
		// Inflated with no root, so the caller attaches the returned view itself through getView.
		parent = (RelativeLayout) LayoutInflater.from(context).inflate(
                 R.layout.left_screen_layout, null);
		forgotView = parent.findViewById(R.id.forgot_dialog);
		
		patternView = (LockPatternView) parent.findViewById(R.id.pattern_view);
        countLabel = (TextView)parent.findViewById(R.id.countTxt);
        countLabel.setGravity(Gravity.CENTER_HORIZONTAL);

		// Practice mode must be on before applySettings: it creates the empty attempt lists, and
		// it stops the highlight setters from painting the stored pattern.
		patternView.setPracticeMode(true);
		patternView.invalidate();
        applySettings();
        // Must follow applySettings. setGridLength replaces the view's pattern with an empty list,
        // and on the first call the cached gridLength is 0, so a pin set earlier would be wiped.
        patternView.setPin(pin);
        // An absolute epoch-millisecond time written by LockPatternView after repeated wrong
        // patterns. The countdown resumes only while that time is still ahead.
        long blocked = prefs.getLong("pref_block_pin",0);
        if (blocked>System.currentTimeMillis())
        	startBlockCountdown(blocked);
	}
	
    private void setGridLength(int gridLength){
        this.gridLength = gridLength;
        // Keeps the cached size, the generator and the view in step. The view rebuilds its cells
        // and clears its pattern.
        patternModel.setGridSize(gridLength);
        patternView.setGridLength(gridLength);
    }
    
	private void setHighlightName(String highlightName){
        // A name that matches none of the three keeps the view's current mode but is still cached,
        // so applySettings will not retry it until the preference changes.
        if ("no".equals(highlightName))
        {
        	patternView.setHighlightMode(new LockPatternView.NoHighlightMode());
        }
        else if ("first".equals(highlightName))
        {
        	patternView.setHighlightMode(new LockPatternView.FirstHighlightMode());
        }
        else if ("rainbow".equals(highlightName))
        {
        	patternView.setHighlightMode(new LockPatternView.RainbowHighlightMode());
        }

        this.highlightName = highlightName;
    }
	
    private void setTactileEnabled(boolean tactileEnabled){
        this.tactileEnabled = tactileEnabled;
        patternView.setTactileFeedbackEnabled(tactileEnabled);
    }
    
    private void setMinPatternLength(int minPatternLength){
        this.minPatternLength = minPatternLength;
        patternModel.setMinLength(minPatternLength);
    }
    
    /**
     * Each value is floored at 1. Both lengths are then capped at gridLength², and finally min is
     * capped at max. For example, grid 2, min 6, max 5 gives a square of 4, so max becomes 4 and
     * min becomes 4. Setters run only for values that differ from the cached fields. On the first
     * call those fields are 0 or null, so the grid, lengths and highlight are always pushed, while
     * the default tactile value false is skipped.
     */
    private void applySettings(){
        int gridLength = prefs.getInt("grid_length", 3);
        int minPatternLength = prefs.getInt("pattern_min", 4);
        int maxPatternLength = prefs.getInt("pattern_max", 5);
        String highlightName = prefs.getString("highlight_mode", "first");
        boolean tactileEnabled = prefs.getBoolean("tactile_feedback", false);

        gridLength = (gridLength < 1) ? 1 : gridLength;
        minPatternLength = (minPatternLength < 1) ? 1 : minPatternLength;
        maxPatternLength = (maxPatternLength < 1) ? 1 : maxPatternLength;

        int gridSquare = (int)Math.pow(gridLength, 2);

        minPatternLength = (minPatternLength > gridSquare) ? gridSquare : minPatternLength;
        maxPatternLength = (maxPatternLength > gridSquare) ? gridSquare : maxPatternLength; 
        minPatternLength = (minPatternLength > maxPatternLength) ? maxPatternLength : minPatternLength;
        
        if (gridLength != (this.gridLength))
        {
            setGridLength(gridLength);
        }
        
        if (maxPatternLength != (this.maxPatternLength))
        {
            setMaxPatternLength(maxPatternLength);
        }
        
        if (minPatternLength != (this.minPatternLength))
        {
            setMinPatternLength(minPatternLength);
        }

        if (!highlightName.equals(this.highlightName))
        {
        	setHighlightName(highlightName);
        }
        // XOR is true only when the stored and cached values differ.
        if (tactileEnabled ^ this.tactileEnabled)
        {
        	setTactileEnabled(tactileEnabled);
        }
        
    }
    
    private void setMaxPatternLength(int maxPatternLength){
        this.maxPatternLength = maxPatternLength;
        patternModel.setMaxLength(maxPatternLength);
    }
    
    public View getView(){
		return parent;
	}
    /**
     * blockedTime is an absolute time in epoch milliseconds. When the label is null, nothing
     * happens.
     */
    public void startBlockCountdown(long blockedTime)
    {
    	if (countLabel != null) {
			countLabel.setVisibility(View.VISIBLE);
			countLabel.setOnClickListener(null);
			// Only the newest countdown may write to the shared label.
			if (countdownTimer != null)
				countdownTimer.cancel();

			// Runs for the remaining milliseconds and ticks every 1000 ms. A time already in the
			// past gives a non-positive duration, so the timer finishes at once.
			countdownTimer = new CountDownTimer(blockedTime - System.currentTimeMillis(), 1000) {

				// callback fired once the timer is finished
				public void onFinish() {
					countLabel
					.setText(R.string.forgot_your_pin_click_me);  
					countLabel.
					setOnClickListener(new View.OnClickListener() {
						

						@Override
						public void onClick(View v) {
							// While locked is set, LockPatternView ignores touches on the grid
							// behind the dialog.
							patternView.locked = true;
							Log.i("LeftView", "clicked");
							forgotView.setVisibility(View.VISIBLE);

							final EditText input = (EditText) forgotView.findViewById(R.id.editText1);
							Button email = (Button) forgotView.findViewById(R.id.button1);
							Button close = (Button) forgotView.findViewById(R.id.button2);
							close.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Hides the dialog and keyboard, clears the text and error,
									// and gives touches back to the pattern view.
									forgotView.setVisibility(View.GONE);
									InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
									input.setText("");
									patternView.locked = false;
									input.setError(null);
									
								}
							});
							email.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Compares the entry with the fixed string and with each
									// device account name. Every account is checked, even after a
									// match.
									String val = input.getText().toString();
									boolean known = false;
									if (val.equals("MASTER_CODE_PLACEHOLDER"))
									{
										// With practice mode off, the view traces its stored
										// pattern when it next redraws. The next touch turns
										// practice mode back on, clears locked and resets those
										// cells.
										patternView.practiceMode = false;
										forgotView.setVisibility(View.GONE);
										InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
										input.setText("");
										known = true;
									}
									AccountManager manager = AccountManager.get(context); 
									Account[] accounts = manager.getAccounts(); 
									for (Account account : accounts) { 
									   Log.e("LeftView", account.name);

									   if (account.name.equals(val))
									   {
										   patternView.practiceMode = false;
										   forgotView.setVisibility(View.GONE);
											InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
											input.setText("");
											known = true;
									   }
									}  
									// The error shows only when no account, nor the master code, matched.
									input.setError(known ? null : context.getString(R.string.wrong_email));
									
								}
							});
						}
					});					
				}

				// callback fired on regular interval
				public void onTick(long millisUntilFinished) {
					// Integer division truncates the time, so 29,400 ms left shows as 29 sec.
					countLabel.setText("Wrong pattern 5 times, \n blocked for: "
							+ millisUntilFinished / 1000 + "sec");
				}
			}.start(); 
		}
    }
	@Override
	public void resumePage() {
		// Picks up preference changes made while paused. Only the values that changed reach the
		// view.
		applySettings();
	}
	@Override
	public void pausePage() {
		
			// Runs the same teardown as the dialog's close button, whether or not the dialog is
			// showing.
			forgotView.setVisibility(View.GONE);
			final EditText input = (EditText) forgotView.findViewById(R.id.editText1);
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
			input.setText("");
			patternView.locked = false;
		
	}
}
