/*
 * Start screen that prepares the database, loads the decryption key and lists the top-level menu.
 * onCreate makes sure the bundled database opens and reads row 11 of tbltest. That row is decoded
 * into the DES key and IV statics of DatabaseHelper, which decryptText needs later. A loading
 * dialog is then shown, and a thread sleeps one second before posting two runnables to the
 * main-thread handler. The first reads active tblmain rows with parent 0, decrypts their titles
 * into StoryItems, binds them to the list and installs a click router keyed on each row's id text.
 * The second closes the dialog.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.util.ArrayList;

public class MainActivity extends Activity {

	ListView listView;
	StoryAdapter adapter;
	TextView idText, nameText;
	/**
	 * Time of the last back press in ms; it starts at 0, so the first press always falls outside
	 * the 5000 ms window and only shows the toast.
	 */
	long lastBackTime;

	/**
	 * Null until onCreate shows it; set back to null once dismissed.
	 */
	ProgressDialog loadingDialog;

	/**
	 * Made while the activity is built on the main thread, so runnables posted from the worker
	 * thread run on the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Filled by the posted load; it is cleared first so a second load does not add duplicates.
	 */
	ArrayList<StoryItem> items = new ArrayList<StoryItem>();
	final Activity activity = this;
	StartAppAd startAppAd = new StartAppAd(this);
	String packageName = "com.lantera.pregnancyapps";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		StartAppAd.showSplash(this, savedInstanceState);

		setContentView(R.layout.activity_main);
		listView = (ListView) findViewById(R.id.listView1);

		StoryItem.packageName = getResources().getString(R.string.package_name);
		StoryItem.databaseName = getResources().getString(
				R.string.database_name);
		

		try {
			DatabaseHelper assetsTransfer = new DatabaseHelper(this);

			// Copy the bundled database if it cannot be opened yet
			String filePath = getDatabasePath("storiesdb.db").getPath();
			try {
				// Opening read-write throws SQLiteException when the file cannot be opened, and
				// only then is prepareDatabase called.
				SQLiteDatabase testDB = SQLiteDatabase.openDatabase(filePath, null,SQLiteDatabase.OPEN_READWRITE);
				testDB.close();
			} catch (SQLiteException e) {
				assetsTransfer.prepareDatabase();
			}

			try {
				// A failure here is only logged; getWritableDatabase below is still tried.
				assetsTransfer.openDatabase();
			} catch (Exception e) {
				Log.i("in opendatabase", "error creating database");
			}

			SQLiteDatabase db = assetsTransfer.getWritableDatabase();
			// Row 11 of tbltest is decoded with decryptKey into static fields of
			// DatabaseHelper. This runs on the main thread before the list load posted below, so
			// those fields are already set when decryptText runs there.
			String keyQuery = "SELECT option_a,option_b from tbltest Where id=11";
			Cursor keyCursor = db.rawQuery(keyQuery, null);
			Log.i("cursor 450", String.valueOf(keyCursor.getCount()));

			// If row 11 is missing, the key and IV statics keep whatever values they held before.
			if (keyCursor.getCount() > 0) {

				while (keyCursor.moveToNext()) {
					DatabaseHelper.desKeyText = DatabaseHelper
							.decryptKey(keyCursor.getString(keyCursor
									.getColumnIndex("option_a")));
					DatabaseHelper.desIvText = DatabaseHelper
							.decryptKey(keyCursor.getString(keyCursor
									.getColumnIndex("option_b")));

					// getBytes uses the platform default charset to turn the decoded text into key
					// and IV bytes.
					DatabaseHelper.desKeyBytes = DatabaseHelper.desKeyText
							.getBytes();
					DatabaseHelper.desIvBytes = DatabaseHelper.desIvText
							.getBytes();
				}

			}

			keyCursor.close();
			db.close();

		} catch (IOException ex) {
			// Any failure in this block is printed and startup continues to the loading dialog.
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setMessage("Loading...");
			loadingDialog.show();
		}

		// The worker thread only sleeps and posts, so all database reads and view updates run on
		// the UI thread. The sleep keeps the dialog up for about a second.
		new Thread(new Runnable() {
			public void run() {

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					public void run() {

						try {
							items.clear();

							// The posted block repeats the same open-or-prepare probe with its own
							// helper before querying.
							DatabaseHelper assetsTransfer = new DatabaseHelper(MainActivity.this);

							SQLiteDatabase testDB = null;
							SQLiteDatabase db = null;

							String DB_FILEPATH = getDatabasePath("storiesdb.db").getPath();
							try {
								testDB = SQLiteDatabase.openDatabase(DB_FILEPATH,
										null,SQLiteDatabase.OPEN_READWRITE);
								testDB.close();
							} catch (SQLiteException e) {
								assetsTransfer.prepareDatabase();
							}

							try {
								assetsTransfer.openDatabase();
							} catch (Exception e) {
								Log.i("in opendatabase", "error creating database");
							}

							db = assetsTransfer.getWritableDatabase();

							// Only active top-level rows are listed; their ids later drive the
							// click router.
							String query = "select id, title from tblmain where isactive=1 and parent=0";
							Cursor mainCursor = db.rawQuery(query, null);

							// Zero rows go to the else branch, which shows the no-results text and
							// sets no adapter or click listener.
							if (mainCursor.getCount() > 0) {
								while (mainCursor.moveToNext()) {
									String id = mainCursor.getString(mainCursor
											.getColumnIndex("id"));

									String title = DatabaseHelper
											.decryptText(mainCursor.getString(mainCursor
													.getColumnIndex("title")));
									StoryItem item = new StoryItem();
									item.setId(id);

									item.setTitle(title);

									items.add(item);
								}

								adapter = new StoryAdapter(MainActivity.this,
										items);
								listView.setAdapter(adapter);

								mainCursor.close();
								assetsTransfer.close();
								db.close();

								// Set only when rows exist, and it reads each row's id and name
								// back from the row's own TextViews.
								listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										try {
											idText = (TextView) view
													.findViewById(R.id.txtId);
											nameText = (TextView) view
													.findViewById(R.id.txtName);
											// Ids are tested with contains in this order, so the
											// first fragment found wins. For example, "115"
											// contains "11" and opens ActivityCal before the "15"
											// test is reached.
											if (idText.getText().toString()
													.contains("11")) {
												Intent intent = new Intent(
														getApplicationContext(),
														ActivityCal.class);
												startActivity(intent);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else if (idText.getText().toString()
													.contains("15")) {
												Intent intent = new Intent(
														getApplicationContext(),
														ActivityPCal.class);
												startActivity(intent);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else if (idText.getText().toString()
													.contains("16")) {
												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												intent.setData(Uri
														.parse("https://play.google.com/store/apps/details?id=com.lantera.pregnancymusicoffline"));
												startActivity(intent);
											} else if (idText.getText().toString()
													.contains("18")) {
												Intent intent = new Intent(
														getApplicationContext(),
														ActivityNotes.class);
												startActivity(intent);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else if (idText.getText().toString()
													.contains("96")) {
												// The favorite list gets no extras; SubActivity
												// receives only these static key and category
												// values.
												StoryItem.key = "";
												StoryItem.key = "Favorite";
												StoryItem.category = "Fav";
												Intent intent = new Intent(
														getApplicationContext(),
														SubActivity.class);
												startActivity(intent);
												startAppAd.showAd();
												startAppAd.loadAd();
											} else if (idText.getText().toString()
													.contains("97")) {
												try {
													Intent share = new Intent(
															Intent.ACTION_SEND);
													share.setType("text/plain");
													share
															.putExtra(
																	Intent.EXTRA_SUBJECT,
																	"NORTHWIND STUDIO : Download Pregnancy Apps");
													share
															.putExtra(
																	Intent.EXTRA_TEXT,
																	"https://play.google.com/store/apps/details?id="
																			+ packageName);
													startActivity(Intent
															.createChooser(
																	share,
																	"Share via"));
													startAppAd.showAd();
													startAppAd.loadAd();
												} catch (Exception e) {
													Toast.makeText(
															getBaseContext(),
															"Something went wrong in memory !",
															Toast.LENGTH_SHORT)
															.show();
												} 
											} else if (idText.getText().toString()
													.contains("98")) {
												
												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												intent
														.setData(Uri
																.parse("https://play.google.com/store/apps/details?id="
																		+ packageName));
												try {
													startActivity(intent);
												} catch (Exception e) {
													Toast.makeText(
															getBaseContext(),
															"Something went wrong in memory !",
															Toast.LENGTH_SHORT)
															.show();
												}  
											} else if (idText.getText().toString()
													.contains("99")) {

												Intent intent = new Intent(
														Intent.ACTION_VIEW);
												intent
														.setData(Uri
																.parse("https://play.google.com/store/apps/developer?id=MACSOFT+APPS"));
												try {
													startActivity(intent);
												} catch (Exception e) {
													Toast.makeText(
															getBaseContext(),
															"Something went wrong !",
															Toast.LENGTH_LONG)
															.show();
												}
											} else if (idText.getText().toString()
													.contains("100")) {
												startAppAd.showAd();
												startAppAd.loadAd();
												// Shows an ad and then closes this start screen.
												finish();

											} else {
												// Any other id opens SubActivity for that category;
												// the id and name go both in extras and, for the
												// name, in StoryItem.key.
												StoryItem.category = "NFav";
												Intent i = new Intent(
														getApplicationContext(),
														SubActivity.class);
												StoryItem.key = "";
												StoryItem.key = nameText.getText().toString();

												i.putExtra("key", idText
														.getText().toString());

												i.putExtra("catname", nameText
														.getText().toString());
												// Hides the id text inside the tapped row view
												// itself.
												idText.setVisibility(View.GONE);
												startActivity(i);
												startAppAd.showAd();
												startAppAd.loadAd();
											}
										} catch (Exception e) {
											Log.e("ERROR", e.toString());
										}

									}
								});

							} else {
								// Shown only when the query returns no rows.
								TextView text = (TextView) findViewById(R.id.txtnoResults);
								text.setText("No Result Found!");
								text.setVisibility(View.VISIBLE);
								mainCursor.close();
								assetsTransfer.close();
								db.close();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				// Posted right after the list load from the same thread, so the handler runs it
				// afterward. The dialog closes even if the load threw, because that runnable
				// catches its own exceptions.
				handler.post(new Runnable() {
					public void run() {
						if (loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog = null;
						}
					}
				});

			}
		}).start();
	}

	// Press back button twice time very quickly to exit
	@Override
	public void onBackPressed() {
		long currentTime = System.currentTimeMillis();
		// Example: a press at t=20000 after one at t=17000 is 3000 ms apart, so the app exits; at
		// t=23001 the gap is 6001 ms, so the toast shows again and the timestamp resets.
		if (currentTime - lastBackTime > 5000) {
			Toast.makeText(getBaseContext(), "Press back again to exit",
					Toast.LENGTH_LONG).show();
			lastBackTime = currentTime;
		} else {
			startAppAd.onBackPressed();
	        super.onBackPressed(); 
			super.finish();

		}
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        startAppAd.onResume();
	    }

	    @Override
	    public void onPause() {
	        // The ad is paused before the activity's own pause handling.
	        startAppAd.onPause();
	        super.onPause();
	    }
	    

	@Override
	public void onRestart() {
		super.onRestart();
	}

}
