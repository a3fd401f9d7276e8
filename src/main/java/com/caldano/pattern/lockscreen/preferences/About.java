/*
 * Shows a credits screen: onCreate reads parallel resource arrays of images, titles, authors, URLs
 * and licenses and hands them to a list adapter that builds one row per entry. Tapping a row opens
 * its URL in whatever app handles a view intent. Position i in every array describes the same
 * entry.
 */
package com.caldano.pattern.lockscreen.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caldano.pattern.lockscreen.R;

public class About extends Activity
{
    AboutListAdapter adapter;
    String[] authors = null;
    String[] titles = null;
    String[] urls = null;
    String[] licenses = null;
    int[] imageIds = null;


    /**
     * Hands the URL to the system as an ACTION_VIEW intent; startActivity throws if no activity
     * can handle it.
     */
    public void openUrl(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private class AboutListAdapter extends BaseAdapter
    {
        Context context;
        int[] images;
        String[] titles;
        String[] authors;
        String[] urls;
        String[] licenses;

        public AboutListAdapter(int[] images, String[] titles, String[] authors, String[] urls, String[] licenses, Context context)
        {
            super();
            this.authors = authors;
            this.titles = titles;
            this.images = images;
            this.context = context;
            this.urls=urls;
            this.licenses=licenses;
        }

        @Override
        public int getCount()
        {
            // The row count comes from the URL array, so each other array needs at least as many
            // entries for getView to fill every row.
            return urls.length;
        }

        @Override
        public Object getItem(int position)
        {
            // No item object is exposed; clicks are resolved by position in onItemClick.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // A fresh row is inflated on every call and convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.about_listview_row, parent, false);

            TextView title = (TextView) view.findViewById(R.id.about_item_title);
            TextView author = (TextView) view.findViewById(R.id.about_item_author);
            TextView license = (TextView) view.findViewById(R.id.about_item_license);
            ImageView image = (ImageView) view.findViewById(R.id.about_item_image);

            // Logs each image id under an error tag as rows are built.
            Log.e("TAG", "" + images[position]);

            image.setImageResource(images[position]);
            title.setText(titles[position]);
            author.setText(authors[position]);
            license.setText(licenses[position]);

            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_main);
        ListView list = (ListView) findViewById(R.id.about_list);

        // The typed array yields the drawable ids for the rows; getResourceId falls back to 0 for
        // an entry that is not a resource, and the array is recycled once read.
        TypedArray imgs = getResources().obtainTypedArray(R.array.cc_image);
        imageIds = new int[imgs.length()];

        for (int i = 0; i < imageIds.length; i++)
        {
            imageIds[i] = imgs.getResourceId(i, 0);
        }
        imgs.recycle();
        Log.e("TAGaaa", "" + imageIds.length);
        Log.e("TAGeee", "" + imageIds[0]);
        authors = getResources().getStringArray(R.array.author);
        titles = getResources().getStringArray(R.array.title);
        urls = getResources().getStringArray(R.array.url);
        licenses = getResources().getStringArray(R.array.license);

        adapter = new AboutListAdapter(imageIds, titles, authors, urls, licenses, this);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
            {
                // The position indexes the activity's own urls array, the same one the adapter
                // counts rows from.
                openUrl(urls[position]);
            }
        });
        adapter.notifyDataSetChanged();
    }
}
