/*
 * Shows one detail entry and lets the user favorite or share it. onCreate takes the "key" extra
 * and reads the matching tbldetail rows in cursor order. It decrypts each desc into summaries and
 * keeps each fid at the same index in fids. It then renders the first summary in a WebView, with
 * StoryItem.key and StoryItem.categoryName as the heading. The favorite and share handlers read
 * both lists at index position, so onCreate must fill them first. The ad object is told about
 * back, resume and pause events.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.ArrayList;

public class Details extends Activity {
	 WebView webView = null;
	 /**
	  * Built with this activity; onBackPressed, onResume and onPause forward to it, and
	  * shareToUser shows it.
	  */
	 private StartAppAd startAppAd = new StartAppAd(this);
	/**
	 * Index into summaries and fids for the favorite and share handlers; nothing in this class
	 * changes it, so they act on the first matching row.
	 */
	private int position = 0;
	String packageName = "com.lantera.pregnancyapps";
	ArrayList<String> summaries = new ArrayList<String>();
	/**
	 * Parallel to summaries: entry i here is the fid of the row whose text is summaries entry i.
	 */
	ArrayList<String> fids = new ArrayList<String>();
	int count = 0;
	int state = 1;
	DatabaseHelper dbHelper = new DatabaseHelper(this);
	Bundle extras = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.details);

		extras = getIntent().getExtras();

		// These statics are shared by every class that reads StoryItem, so the later values
		// overwrite earlier ones.
		StoryItem.packageName = getResources().getString(R.string.menu_settings);
		StoryItem.databaseName = getResources().getString(R.string.icon_image);
		try {
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();
			if (extras != null) {
				String val = extras.getString("key");

				String query = "select fid, desc from tbldetail  where fid= ?";
				// If "key" is missing, val is null and String.valueOf turns it into the text
				// "null", which is bound as the fid.
				Cursor c = db.rawQuery(query, new String[] { String.valueOf(val) });

				// Clearing keeps the lists limited to this query's rows.
				summaries.clear();
				fids.clear();

				while (c.moveToNext()) {
					String fid = c.getString(c.getColumnIndex("fid"));

					String text = DatabaseHelper.decryptText(c
							.getString(c.getColumnIndex("desc")));
					summaries.add(text);
					fids.add(fid);
				}
				c.close();
				dbHelper.close();
				db.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		webView = ((WebView) findViewById(R.id.webview1));
		webView.getSettings().setJavaScriptEnabled(true);
		// The base URL makes the relative style.css link load from the bundled assets. With no
		// matching row the heading shows over an empty paragraph.
		webView.loadDataWithBaseURL(
				"file:///android_asset/",
				"<html> <head> <title></title> <link href='style.css' rel='stylesheet'/> </head> <body> <h1> <br />"
						+ StoryItem.key
						+ " -> "
						+ StoryItem.categoryName
						+ " <br /> </h1> <p> "
						+ (summaries.isEmpty() ? "" : summaries.get(0)) + "</p></body></html>",
				"text/html", "UTF-8", null);
	}

	public void DelFavClick(View v) {
		// Takes a View so it can serve as a layout click handler; 0 clears the fav flag, 1 sets
		// it.
		setFavorite(0);
	}

	public void AddFavClick(View v) {
		setFavorite(1);
	}

	private void setFavorite(int fav) {
		try {

			SQLiteDatabase db = dbHelper.getWritableDatabase();

			db.beginTransaction();

			// Only fid is bound; fav is written into the SQL text and is always 0 or 1 from the
			// two callers. With no rows loaded, fids.get(0) throws, and the catch below only
			// prints it, so no toast appears.
			db.execSQL("update tblDetail set fav = " + fav + " where fid= ?",
					new Object[] { fids.get(position) });

			db.setTransactionSuccessful();
			db.endTransaction();

			// The toast is shown only after the update has been committed.
			if (fav == 1)
				Toast.makeText(getApplicationContext(),
						"Added to favorite successfully.", Toast.LENGTH_SHORT)
						.show();
			else
				Toast.makeText(getApplicationContext(),
						"Deleted from favorite successfully.",
						Toast.LENGTH_SHORT).show();

			db.close();
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// share summary button click
	public void shareToUser(View v) {
		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT,
					"NORTHWIND STUDIO : Download Pregnancy Apps");
			share.putExtra(
					Intent.EXTRA_TEXT,
					summaries.get(position)
							+ " https://play.google.com/store/apps/details?id="
							+ this.packageName);
			// With summaries empty, get(position) throws and the catch shows the memory toast
			// instead of the chooser.
			startActivity(Intent.createChooser(share, "Share via"));
		} catch (Exception e) {
			Toast.makeText(getBaseContext(),
					"Something went wrong in memory !",
					Toast.LENGTH_SHORT).show();
		} 
		// Runs whether or not sharing worked: shows the ad, then loads the next one.
		startAppAd.showAd();
		startAppAd.loadAd();
	}

	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
        super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		startAppAd.onResume();
	
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
}
