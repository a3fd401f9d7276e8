/*
 * Font picker preference: the dialog lists one row per entry of FontListAdapter.FONT_PATHS, each
 * showing today's weekday and date as a sample. A tap stores that row's font path under FONT_KEY
 * and closes the dialog. The pref_simplifer setting decides whether the weekday name goes through
 * DayNameLocalizer.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldano.pattern.lockscreen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CustomFonDialog extends
		DialogPreference implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener
{
	private final boolean initialized = true;
	private Context context;
    private PreferenceStore prefs;
	
	ListView fontList;
	List<String> dateLabels;
	
	boolean simplified;
	
	public CustomFonDialog(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		setDialogLayoutResource(R.layout.font_dialog);
	}
	
	private void logDebug(String text)
	{
		Log.d("CUSTOM_DIALOG_TEST", text);
	}
	
	@Override
	protected void onBindDialogView(View view) 
	{

		prefs = new PreferenceStore(context);
		// Defaults to true when the key is unset, which skips localizing.
		simplified = prefs.getBoolean("pref_simplifer", true);
		logDebug("MARKS: " + simplified);
		
		//Date & time
	    SimpleDateFormat dateFormat = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
	    dateFormat.setTimeZone(TimeZone.getDefault());
	    dateFormat.format(Calendar.getInstance().getTime());
	   
	    Calendar c = Calendar.getInstance();
	    // EEEE gives the full weekday name and MMM d the short month name with the day number,
	    // both in the default locale.
	    SimpleDateFormat df = new SimpleDateFormat("EEEE");
	    String dayOfTheWeek = df.format(c.getTime());
	    
	    df = new SimpleDateFormat("MMM d");
	    String date = df.format(c.getTime());
		
		if(!simplified)
		{
			dayOfTheWeek = DayNameLocalizer.localize(dayOfTheWeek);
		}
		
		// Capitalizes the first letter and lowercases the rest, so MONDAY or monday become Monday.
		dayOfTheWeek = dayOfTheWeek.substring(0, 1).toUpperCase() + dayOfTheWeek.substring(1).toLowerCase();
		
		fontList = (ListView)view.findViewById(R.id.listView_font);
		dateLabels = new ArrayList<String>();
		// One identical label per font path keeps list positions aligned with FONT_PATHS, which
		// onItemClick relies on.
		for(int i = 0; i< FontListAdapter.FONT_PATHS.length; i++)
		{
			dateLabels.add(dayOfTheWeek + " " + date);
		}

		FontListAdapter adapter = new FontListAdapter( context, R.layout.custom_listview_item_font, dateLabels);
		fontList.setAdapter(adapter);
		fontList.setOnItemClickListener(CustomFonDialog.this);
		
		super.onBindDialogView(view);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) 
	{
		builder.setTitle("Select Font");
		
		// With both buttons removed, a row tap or backing out are the ways to close the dialog.
		builder.setPositiveButton(null, null);
		builder.setNegativeButton(null, null);
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// No dialog button does anything; selection is handled in onItemClick.
		switch (which) {
		default:
			return;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		logDebug("ON ITEM CLICK");
		prefs.put("FONT_KEY", FontListAdapter.FONT_PATHS[position]);
		logDebug(FontListAdapter.FONT_PATHS[position]);
		getDialog().dismiss();
	}
	
    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
    	super.onDialogClosed(positiveResult);
    }
}
