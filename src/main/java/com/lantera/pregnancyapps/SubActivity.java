/*
 * Shows a list of entries from the bundled database, either all favourites or the children of the
 * parent id passed in the "key" extra, and routes a tap on a row by the digits in its id.
 * loadItems shows a progress dialog and, after a one-second pause on a worker thread, posts two
 * tasks to the main thread. The first makes sure the database file exists, then queries and binds
 * the list; the second dismisses the dialog. Both go to the same handler in order, so the dialog
 * closes only after loading. StoryItem's static fields carry the list mode and the chosen row's
 * name between screens.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SubActivity extends Activity
{
	/**
	 * Created during construction on the main thread, so runnables posted from the worker thread
	 * run there, where views may be touched.
	 */
	private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    ListView listView;
    ArrayList<StoryItem> items = new ArrayList<StoryItem>();
	StoryAdapter adapter;
	TextView selectedNameView;
	TextView selectedIdView;
	RelativeLayout footerLayout;
	final Activity activity = this;
	/**
	 * Every ad call below goes through this one instance, which also receives the back, resume and
	 * pause events.
	 */
	private StartAppAd ad = new StartAppAd(this);
	Bundle extras = null;
	
	AssetManager assets;
	ImageView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
		setContentView(R.layout.activity_submain);
		
		listView = (ListView)findViewById(R.id.listView1);
		
		// Published through StoryItem's static fields; the loading code below opens the file by
		// its literal name, not by databaseName.
		StoryItem.packageName = getResources().getString(R.string.package_name);
		StoryItem.databaseName = getResources().getString(R.string.database_name);
		
		imageView = (ImageView)findViewById(R.id.imgView);
		footerLayout = (RelativeLayout)findViewById(R.id.footer);
		
		// Null when the activity starts without extras. The non-favourite query then throws, the
		// outer catch prints it, and no list is bound.
		extras = getIntent().getExtras();
		
		loadItems();
	}
	
	
	/**
	 * Shows a progress dialog, waits one second on a worker thread, then posts the query and list
	 * binding to the main thread. A dialog is created only when none is held, and it is set to
	 * null again once loading ends, so a reload from onRestart shows a fresh one.
	 */
	private void loadItems()
	{
		if (progressDialog == null)
		{
		    progressDialog = new ProgressDialog(activity);
		    progressDialog.setMessage("Loading...");
		    progressDialog.show();
		}

		// Only the one-second pause runs on the worker thread; the database work is posted back
		// and runs on the main thread.
		new Thread(new Runnable()
		{
		    public void run()
		    {
		        try
		        {
		            Thread.sleep(1000);
		        } catch (InterruptedException e)
		        {
		            e.printStackTrace();
		        }

		        handler.post(new Runnable()
		        {
		            public void run()
		            {
		            	try{
		            		
		            			// Cleared first so that a reload from onRestart does not append to
		            			// the previous rows.
		            			items.clear();
		            			DatabaseHelper dbHelper = new DatabaseHelper(SubActivity.this);
		            			SQLiteDatabase db = null;
		        				boolean dbExists = true;
		        					
		        				// This name must match DatabaseHelper's file name, because the
		        				// helper copies the asset to that same path.
		        				String DB_PATH = getDatabasePath("storiesdb.db").getParent() + "/";
		        				
		        				try
		        				{
		        					// An SQLiteException here means the file is absent, and the
		        					// asset is then copied in; a file that does open is closed
		        					// again at once.
		        					db = SQLiteDatabase.openDatabase(DB_PATH + "storiesdb.db", null, SQLiteDatabase.OPEN_READWRITE);
		        				}
		        				catch (SQLiteException e)
		        				{
		        					dbExists = false;
		        				}
		        				if (dbExists)
		        				{	
		        					db.close();
		        				}
		        				else
		        				{
		        					dbHelper.prepareDatabase();
		        				}	
		        				try
		        				{
		        					// A failure is only logged. getWritableDatabase below then
		        					// opens the file through the helper, which first runs onCreate
		        					// or onUpgrade when the file's stored version is below the
		        					// helper's.
		        					dbHelper.openDatabase();
		        				}
		        				catch (Exception e)
		        				{
		        					Log.i("in opendatabase", "error creating database");
		        				}
		        				
		        			SQLiteDatabase dbSQLite = dbHelper.getWritableDatabase();
	
		        			Cursor iCursor;
		        			// A category of exactly "Fav" lists active entries joined to detail
		        			// rows marked fav=1, so an entry with several such rows appears once
		        			// per row. Any other value lists active entries whose parent equals
		        			// the key extra.
		        			if(StoryItem.category.equals("Fav"))
		        			{
		        				iCursor = dbSQLite.rawQuery("select a.id, a.title from tblmain a inner join tblDetail b where a.id=b.fid and a.isactive=1 and b.fav=1 ", null);
		        			}
		        			else
		        			{
		        				// String.valueOf turns a missing key into the text "null", and
		        				// that text is bound as the parent value.
		        				iCursor= dbSQLite.rawQuery("select id, title from tblmain where isactive=1 and parent= ?", new String[] { String.valueOf(extras.getString("key")) });
		        			}
							// The click listener is set only when rows exist; an empty result
							// shows the no-results text instead.
							if (iCursor.getCount()>0)
							{	
								while (iCursor.moveToNext())
								{							
									String id = iCursor.getString(iCursor.getColumnIndex("id"));
									// Titles are stored encrypted. decryptText returns the stored
									// text unchanged when decryption fails.
									String title = DatabaseHelper.decryptText(iCursor.getString(iCursor.getColumnIndex("title")));
								 
									StoryItem item = new StoryItem();
								 
								 
									item.setId(id);
									item.setTitle(title);
									 
									items.add(item);
								}
								// Each load builds a fresh adapter over the same items list.
								adapter = new StoryAdapter(SubActivity.this, items);
								listView.setAdapter(adapter);	
							
								iCursor.close();
								dbHelper.close();
			        			dbSQLite.close();
			        			
			        			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				        		// Routes by substring of the tapped row's id text, testing 234
				        		// (quiz), 242 (pregnancy quiz), 272 (PDF), 273, 274 and 275
				        		// (images), and 170 (PDF) in that order; anything else opens the
				        		// details screen. Because contains is used, an id such as 1234
				        		// also takes the 234 branch, and the first test that matches wins.
				        		public void onItemClick(AdapterView<?> adapterView, View view, int position,long id)
				        		{
				        			try
									{
				        			selectedIdView=(TextView) view.findViewById(R.id.txtId);
								       selectedNameView = (TextView)view.findViewById(R.id.txtName);
								       System.out.print(selectedIdView.getText().toString());
								       
								       if(selectedIdView.getText().toString().contains("234"))
										{
										Intent intent = new Intent(getApplicationContext(), QuizActivity.class);
										StoryItem.categoryName="";
										// The quiz screens receive the tapped title only through
										// this static field; their intent carries no extras.
										StoryItem.categoryName=selectedNameView.getText().toString();
										startActivity(intent);
										ad.showAd();
										ad.loadAd();
										}
										else if(selectedIdView.getText().toString().contains("242"))
										{										
										Intent intent = new Intent(getApplicationContext(), pQuizActivity.class);
										StoryItem.categoryName="";
										StoryItem.categoryName=selectedNameView.getText().toString();
										startActivity(intent);
										
										ad.showAd();
										ad.loadAd();
										}
										else if(selectedIdView.getText().toString().contains("272"))
										{	
											assets = getAssets();
											
											// Copy the bundled PDF to internal storage so an external viewer can open it
											File outFile = new File(getFilesDir(), "VAC_INDIA.pdf");
										    try {  
									              InputStream in = assets.open("VAC_INDIA.pdf");  
									              OutputStream out = openFileOutput(outFile.getName(), MODE_WORLD_READABLE);  
									              copyStream(in, out);  
									              in.close();  
									              out.flush();  
									              out.close();  
									        } catch (Exception e) {  
									            Log.e("tag", e.getMessage());  
									        }  
											
									        // The viewer is launched even when the copy failed,
									        // and it then gets whatever file, if any, the path
									        // already holds.
									        Intent intent = new Intent(Intent.ACTION_VIEW);
										    intent.setDataAndType(Uri.parse("file://" + getFilesDir()+ "/"+ "VAC_INDIA.pdf"), "application/pdf");  
									        startActivity(intent);  
										}
										else if(selectedIdView.getText().toString().contains("273"))
										{	
											
											assets = getAssets();
							    			
											try   
											{  
												// The decoded image shows in the footer panel, which
												// stays visible until cancelActivity hides it.
												Bitmap bmp = BitmapFactory.decodeStream(assets.open("img/chartindia.jpg"));
												imageView.setImageBitmap(bmp);
												footerLayout.setVisibility(View.VISIBLE);
											}   
											catch (IOException e)   
											{  
												Log.e("OPEN IMAGE", e.getMessage());  
											}    
										}
										else if(selectedIdView.getText().toString().contains("274"))
										{	
											assets = getAssets();
							    			
											try   
											{  
												Bitmap bmp = BitmapFactory.decodeStream(assets.open("img/vac_us.png"));
												imageView.setImageBitmap(bmp);
												footerLayout.setVisibility(View.VISIBLE);
											}   
											catch (IOException e)   
											{  
												Log.e("OPEN IMAGE", e.getMessage());  
											}    
										}
										else if(selectedIdView.getText().toString().contains("275"))
										{	
											assets = getAssets();
							    			
											try   
											{  
												Bitmap bmp = BitmapFactory.decodeStream(assets.open("img/chart_delhi.jpg"));
												imageView.setImageBitmap(bmp);
												footerLayout.setVisibility(View.VISIBLE);
											}   
											catch (IOException e)   
											{  
												Log.e("OPEN IMAGE", e.getMessage());  
											}    
										}
										else if(selectedIdView.getText().toString().contains("170"))
										{	
											assets = getAssets();
											
											File outFile = new File(getFilesDir(), "PregnancyDietEbook.pdf");
										    try {  
									              InputStream in = assets.open("PregnancyDietEbook.pdf");  
									              OutputStream out = openFileOutput(outFile.getName(), MODE_WORLD_READABLE);  
									              copyStream(in, out);  
									              in.close();  
									              out.flush();  
									              out.close();  
									        } catch (Exception e) {  
									            Log.e("tag", e.getMessage());  
									        }  
											
									        Intent intent = new Intent(Intent.ACTION_VIEW);
										    intent.setDataAndType(Uri.parse("file://" + getFilesDir()+ "/"+ "PregnancyDietEbook.pdf"), "application/pdf");  
									        startActivity(intent);   
									        ad.showAd();
									        ad.loadAd();
										}
										else
										{	
											Intent intent = new Intent(getApplicationContext(), Details.class);
											StoryItem.categoryName="";
											StoryItem.categoryName=selectedNameView.getText().toString();
											// Details receives the id as "key" and the title as
											// "catname"; the tapped row's id view is hidden.
											intent.putExtra("key", selectedIdView.getText().toString());
											intent.putExtra("catname",selectedNameView.getText().toString());
											selectedIdView.setVisibility(View.GONE);
											startActivity(intent);
										}
										ad.showAd();
										ad.loadAd();
									}
									catch(Exception ex)
									{
										Log.e("ERROR",ex.toString());
									}
				        		}});
							}
							else
							{
								TextView txtNoResults = (TextView)findViewById(R.id.txtnoResults);
				    			txtNoResults.setText("No Result Found!");
				    			txtNoResults.setVisibility(View.VISIBLE);
				    			txtNoResults.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				    			iCursor.close();
				    			dbHelper.close();
				    			dbSQLite.close();
							}
		            	}
            			catch (Exception e) {

            	         e.printStackTrace();

            	        }
		            }
		            
		        });

		        handler.post(new Runnable()
		        {
		            public void run()
		            {
		                // Dismisses the dialog and drops the reference, also when back cancelled it,
		                // so the next loadItems call creates a new one.
		                if(progressDialog != null && progressDialog.isShowing())
		                {
		                    progressDialog.dismiss();
		                }
		                progressDialog = null;
		            }
		         });
		    }
		 }).start();	
	}
	
	/**
	 * Hides the footer that the image branches make visible; it takes a View, matching the
	 * signature of a layout-declared click handler.
	 */
	public void cancelActivity(View v)
	{
		footerLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Copies until read returns -1, writing only the bytes read each time; the caller closes both
	 * streams.
	 */
	private static void copyStream(InputStream input, OutputStream output) throws IOException   
	{  
	    byte[] buffer = new byte[1024];  
	    int bytesRead;  
	    while ((bytesRead = input.read(buffer)) != -1)   
	    {  
	        output.write(buffer, 0, bytesRead);  
	    }  
	}
	
	@Override
    public void onBackPressed() 
    {
		// Forwards each lifecycle event to the ad SDK: back before the default handling, resume
		// after super, and pause before super.
		ad.onBackPressed();
		super.onBackPressed();
    }
	@Override
	public void onResume() 
	{
		super.onResume();
		ad.onResume();
	}

	@Override
	public void onPause() 
	{
		ad.onPause(); 
		super.onPause();
	}
	
	@Override
	public void onRestart() 
	{
		super.onRestart();
		// Only favourites mode reloads when the activity returns to the foreground; other modes
		// keep the list built in onCreate.
		if(StoryItem.category.equals("Fav"))
		{
			try {
				loadItems();
			} catch (Exception e) {
				Log.d("jordan", e.toString());
			}
		}
	}
}
