/*
 * Shows a full-screen pager of images fetched from the network, each paired with a link. onCreate
 * starts an ImageLoadTask that downloads a JSON config of '::'-separated image and link lists and
 * loads the first images in the background; onPostExecute builds the pager adapter once that first
 * batch is in. Each later swipe that settles on the last loaded page starts a new task that loads
 * one more image. loadedCount and images are shared between the task and the UI, and the select
 * button opens the link at the current page's index.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.caldano.pattern.lockscreen.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class FullScreenInterstitial extends Activity
{
    /**
     * Network work happens in doInBackground, while views are touched only in onPostExecute, which
     * runs on the main thread.
     */
    class ImageLoadTask extends AsyncTask<String, Void, String>
    {
        Context context;
        
        public ImageLoadTask(Context context)
        {
                this.context=context;
        }

        @Override
        protected String doInBackground(String... arg0)
        {
            return loadImages(arg0);
        }
        
        protected String loadImages(String... arg0)
        {
            // A zero loadedCount means nothing has loaded yet, so the config is fetched first;
            // with imageCount 1 the loop loads indices 0 and 1 and leaves loadedCount at 1.
            if(loadedCount==0)
            {
                    fetchConfig();
                    for(int i=0;i<=imageCount;++i)
		    {
            		try
			{
	                	InputStream is = (InputStream) new URL(imageUrlArray[i]).getContent();
	                	Drawable d = Drawable.createFromStream(is, null);
	                	is.close();
				images.add(d);
	                	// loadedCount holds the index of the last image loaded, not a count.
	                	loadedCount=i;
			}
			catch(Exception e)
			{
			    // A failed download or missing URL list calls finish; the loop itself carries on
			    // to the next index.
			    finish();
			}
            
                    }
                    
            }
            
            else if(loadedCount+1<imageUrlArray.length)
            {
            	// Loads just the image after the last one: with loadedCount 1 and three URLs it
            	// fetches index 2, and once loadedCount + 1 reaches the array length nothing more
            	// is fetched.
            	try
		{
            		InputStream is  = (InputStream) new URL(imageUrlArray[loadedCount+1]).getContent();
            		Drawable d = Drawable.createFromStream(is, null);
            		is.close();
	            	images.add(d);
	            	loadedCount++;
		}
		catch(Exception e)
		{
		    finish();
		}
            }
           
            return "0";
        }
        
        protected void onImagesLoaded(String success)
        {
        	setProgressBarIndeterminateVisibility(false);
        	progressDialog.dismiss();
            
            try
            {
            	Log.e("Loaded", Integer.toString(loadedCount));
            	// Only the first batch, which ends with loadedCount equal to imageCount, creates
            	// the adapter over the images list; later loads just refresh the existing adapter.
            	if(loadedCount==imageCount)
            	{
                    pagerAdapter = new DrawablePagerAdapter(getBaseContext(), images);
                    pager.setAdapter(pagerAdapter);
            	}
            
                pagerAdapter.refresh();
            
            }
            catch(Exception e)
            {
                // If no adapter exists yet, refresh throws and lands here, closing the screen with
                // a connection message.
                finish();
		Toast.makeText(getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG).show();
            }
            
            
        }
        
        @Override
        protected void onPostExecute(String success){onImagesLoaded(success);}
}
    
    List<Drawable> images;

    private ViewPager pager;
    private Button selectButton;
    DrawablePagerAdapter pagerAdapter;
    
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    
    ImageLoadTask imageLoader;
    
    ProgressDialog progressDialog;
    
    int imageCount=1,loadedCount=0;
    String imageUrls="",linkUrls="";
    String linkUrlArray[]=null,imageUrlArray[]=null;
    
    @SuppressLint("NewApi")
    private void fetchConfig()
    {
    	try
    	{   
    		// Lets the calling thread make network calls without StrictMode objections.
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    		StrictMode.setThreadPolicy(policy);

    		JSONObject json = JsonFetcher.fetch("https://lockers.example/inzynierka/selfpromo/interstitiallockers.php");

		    if(json != null)
		    {
		    	try 
		    	{
		    		imageUrls=json.getString("img");
		    		linkUrls=json.getString("url");
		    	} 
		    	catch (JSONException e) 
		    	{
		    		e.printStackTrace();
		    	}
		    
		    	// Both lists are split on '::', so link i belongs to image i.
		    	imageUrlArray=imageUrls.split("::");
		    	linkUrlArray=linkUrls.split("::");
		    }
    	}
    	catch(Exception e)
        {
        	//no internet connection
        	// This runs in the background task, so the toast is posted to the main thread.
        	runOnUiThread(new Runnable() {
        		public void run() {
        			Toast.makeText(getApplicationContext(), "Problem with Internet connection", Toast.LENGTH_LONG).show();
        		}
        	});
	        finish();
        }
    }
    
    void startLoading()
    {
    	setProgressBarIndeterminateVisibility(true);
        // A new task is created each time because an AsyncTask instance can only be executed once.
        progressDialog = ProgressDialog.show(FullScreenInterstitial.this, "Please wait", "Loading");
        imageLoader = new ImageLoadTask(FullScreenInterstitial.this);
        imageLoader.execute("");
    }
    
    public void openMarket(String url)
    {
        // The link entry is used as an app id in a market details URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url)));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        images=new ArrayList<Drawable>();
        // The task starts before the layout is set, but onPostExecute is queued on the main thread
        // and cannot run until onCreate returns, by which time pager is assigned.
        imageLoader = new ImageLoadTask(FullScreenInterstitial.this);
        setProgressBarIndeterminateVisibility(true);
        progressDialog = ProgressDialog.show(FullScreenInterstitial.this, "Please wait", "Loading");
        imageLoader.execute("");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_fullscreen_interstitial);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        pager = (ViewPager) findViewById(R.id.dialog_android_pager);
        selectButton = (Button) findViewById(R.id.dialog_android_btn_select);

        selectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Page i opens link i, relying on the two config lists being parallel.
                openMarket(linkUrlArray[pager.getCurrentItem()]);
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {				
			}
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
			
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
                // load the next image once the last loaded page settles
                if(state==ViewPager.SCROLL_STATE_SETTLING)
                {
                	// Another load starts only when the settling page is the last one loaded, so
                	// each swipe to the end fetches one more image.
                	if(loadedCount==pager.getCurrentItem())
                	{
                		startLoading();
                	}
                }	
            }
        });
    }
}
