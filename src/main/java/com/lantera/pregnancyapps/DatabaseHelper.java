/*
 * Ships a prebuilt SQLite file in the app's assets, copies it over the on-device database file,
 * and reads the question and note tables from it. Both prepareDatabase and onUpgrade end in
 * copyDatabaseFromAssets, so each one replaces the on-device file with the asset. The question
 * tables store their text columns Base64-encoded and DES/CBC encrypted, and each row passes
 * through decryptText. The database field is shared: onCreate, openDatabase and every query method
 * overwrite it, and close closes whichever handle it last held.
 */
package com.lantera.pregnancyapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DatabaseHelper extends SQLiteOpenHelper
{
	private final Context context;
    /**
     * Serves as both the asset name and the on-device file name, so the bundled asset and the
     * database file must share this name.
     */
    private static String databaseName = "storiesdb.db";
    /**
     * Holds the last handle stored by any method; close releases it before the helper's own
     * handle.
     */
    private SQLiteDatabase database;
    
    /**
     * Key and IV text for decryptKey. Their bytes are taken once, at class load, with the platform
     * charset, so later changes to these strings do not reach keyBytes or ivBytes.
     */
    static String keyText = "YOUR_KEY";
    static String ivText = "YOUR__IV";
    static byte[] keyBytes = keyText.getBytes();
    static byte[] ivBytes = ivText.getBytes();
    /**
     * Key and IV bytes read by decryptText; DES in CBC mode expects an 8-byte key and an 8-byte
     * IV.
     */
    static byte[] desKeyBytes;
    static  byte[] desIvBytes;
    static String desIvText;
    static String desKeyText;
   
	public DatabaseHelper(Context context)
	{
		// Version 11: when the file on disk stores a lower non-zero version, the first
		// getReadableDatabase or getWritableDatabase call runs onUpgrade, which copies the asset
		// again.
		super(context, databaseName, null, 11);
		this.context = context;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// The schema comes from the copied asset, so no tables are created here; only the handle
		// is kept.
		this.database = db;
	}
	
	@Override
	public final synchronized void close()
	{
		if(database != null)
		{       		
			database.close();
		}
		super.close();
	}
	
	/**
	 * Overwrites the file at the context's database path byte for byte with the asset and stops
	 * when read returns 0 or -1. The databases directory must already exist.
	 */
	private void copyDatabaseFromAssets() throws IOException
	{
	  	InputStream ourInput = this.context.getAssets().open(databaseName); 
        FileOutputStream ourOutput = new FileOutputStream(context.getDatabasePath(databaseName).getPath());
        byte[] data = new byte[1024];
        int count;
        
        while ((count = ourInput.read(data)) > 0)
        {
        	ourOutput.write(data, 0, count);
        }
        ourOutput.flush();
        ourOutput.close();
        ourInput.close();
	}
	
	private boolean databaseFileExists()
	{
		boolean databaseExists = false;
	  	try
	  	{
	  		String dir  = context.getFilesDir().getAbsolutePath();	  		
	  		// Derives the databases directory from the files directory by text replacement, e.g.
	  		// /data/data/pkg/files becomes /data/data/pkg/databases. String.replace rewrites every
	  		// occurrence of "files" in the path.
	  		String oldPath = dir.replace("files", "databases");
	  		String existingFileFullPath = oldPath+ File.separator + databaseName;
	  		databaseExists = new File(existingFileFullPath).exists();
	  	} 
	  	catch (SQLiteException e)
	  	{
	  		System.out.println("Database doesn't exist");
	  	}
		return databaseExists;
	}
	 
	/**
	 * When no file exists, getReadableDatabase creates an empty one, along with its directory, so
	 * the copy has a target, and the helper's handle on it is closed again. The copy then always
	 * runs, replacing whatever file is there. An IOException is rethrown as an Error.
	 */
	public final void prepareDatabase() throws IOException
	{             
		if(!databaseFileExists())
		{
			this.getReadableDatabase().close();
	    }		
	    try
	    {
	    	copyDatabaseFromAssets();
	    }
	    catch (IOException e)
	    {
	    	throw new Error("Error copying database");
	    }
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// SQLiteOpenHelper calls this only when the stored version is lower than 11, so the
		// existing file is deleted before the asset is written in its place.
		if(newVersion > oldVersion)
		{
		  	String filePath = context.getDatabasePath(databaseName).getPath();
		  	this.context.deleteDatabase(filePath);
	  	}
		// The copy runs whatever the versions are. A failure is only printed, and the helper
		// continues with the file as it then stands.
		try
		{
	  		copyDatabaseFromAssets();
		} 
		catch (IOException e)
		{
	  		e.printStackTrace();
		}
	}

	public final void openDatabase()
	{	
		// Opens the file directly, outside the helper's version check, and throws an
		// SQLiteException when the file is missing. The new handle replaces the shared field.
		database = SQLiteDatabase.openDatabase(context.getDatabasePath(databaseName).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		Log.i("in opendatabase", "database opened");
	}
	
	/**
	 * Base64-decodes the value, decrypts it with DES/CBC/PKCS7 using desKeyBytes and desIvBytes,
	 * and reads the result as UTF-8. Any exception, such as a bad key, bad padding or input that
	 * is not Base64, is logged and the input is returned unchanged. Plain-text rows therefore pass
	 * through as they are, and the declared Exception is never thrown.
	 */
	public static String decryptText(String strValue) throws Exception
	{
		try{
			
			IvParameterSpec ivspec = new IvParameterSpec(desIvBytes);	
				
			SecretKeySpec keyspec = new SecretKeySpec(desKeyBytes,"DES");
	        
	        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
	        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
	        byte[] decodedValue = Base64.decode(strValue, Base64.DEFAULT);
	    	return new String(cipher.doFinal(decodedValue), "UTF8");
		}
		catch (Exception e)
		{
			Log.e("Shayari", "AES decryption error"+e.toString());
			
			return strValue;
		}
	}
	
	/**
	 * Same as decryptText, except the key comes from keyBytes and the IV from ivBytes.
	 */
	public static String decryptKey(String strValue) throws Exception
	{
		try{
			
			IvParameterSpec ivspec = new IvParameterSpec(ivBytes);	
				
			SecretKeySpec keyspec = new SecretKeySpec(keyBytes,"DES");
	        
	        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
	        cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);
	        byte[] decodedValue = Base64.decode(strValue, Base64.DEFAULT);
	    	return new String(cipher.doFinal(decodedValue), "UTF8");
		}
		catch (Exception e)
		{
			Log.e("Shayari", "AES decryption error"+e.toString());
			
			return strValue;
		}
	}
	
	/**
	 * Builds one Question for each active row of tbltest and decrypts its seven text columns.
	 * Returns an empty list when no rows match and null when the query raises an SQLiteException,
	 * so callers must handle both.
	 */
	public final List<Question> getTestQuestions() throws Exception {
		
		List<Question> questionList = null;
        try {
               
               Question question;
               questionList = new ArrayList<Question>();
               database = this.getReadableDatabase();
               String query = "select id, question, answerboy, answergirl, answer, option_a, option_b, option_c from tbltest  where isactive=1 ";
               Cursor cursor = database.rawQuery(query, null);
               // moveToFirst returns false on an empty result, so the do-while body never reads a
               // row that is not there.
               if (cursor.moveToFirst()) {
                     do {
                            question = new Question();
                            question.setId(cursor.getInt(0));
                            question.setQuestion(decryptText(cursor.getString(1)));
                            question.setFirstAnswer(decryptText(cursor.getString(2)));
                            question.setSecondAnswer(decryptText(cursor.getString(3)));
                            question.setThirdAnswer(decryptText(cursor.getString(4)));
                            question.setOptionA(decryptText(cursor.getString(5)));
                            question.setOptionB(decryptText(cursor.getString(6)));
                            question.setOptionC(decryptText(cursor.getString(7)));
                            questionList.add(question);
                     } while (cursor.moveToNext());
               }
               cursor.close();
        } catch (SQLiteException e) {
               questionList = null;
               Log.e("error", e.toString());
        }
        return questionList;
 }
	
	/**
	 * Follows the same pattern as getTestQuestions, but for tblptest, which has two answers and
	 * two options; the third answer and option C are not set on these Questions.
	 */
	public final List<Question> getPregnancyQuestions() throws Exception {
		
		List<Question> questionList = null;
        try {
               
               Question question;
               questionList = new ArrayList<Question>();
               database = this.getReadableDatabase();
               String query = "select id, question, answera, answerb, option_a, option_b from tblptest  where isactive=1";
               Cursor cursor = database.rawQuery(query, null);
               if (cursor.moveToFirst()) {
                     do {
                            question = new Question();
                            question.setId(cursor.getInt(0));
                            question.setQuestion(decryptText(cursor.getString(1)));
                            question.setFirstAnswer(decryptText(cursor.getString(2)));
                            question.setSecondAnswer(decryptText(cursor.getString(3)));
                            question.setOptionA(decryptText(cursor.getString(4)));
                            question.setOptionB(decryptText(cursor.getString(5)));
                            questionList.add(question);
                     } while (cursor.moveToNext());
               }
               cursor.close();
        } catch (SQLiteException e) {
               questionList = null;
               Log.e("error", e.toString());
        }
        return questionList;
 }
	
	/**
	 * Returns an open cursor over all notes, highest id first; the caller owns it and must close
	 * it. Returns null when the query throws, because cursor is assigned only on success.
	 */
	public final Cursor getNotes()
	{
		Cursor cursor=null;
		System.out.println("GetNotes");
		database=getReadableDatabase();
		try
		{
			cursor=database.rawQuery("SELECT id, date, notes from tblNotes order by id desc", null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(cursor != null) cursor.close();
		}
			return cursor;
	}
	
	/**
	 * Inserts a note only when no row already has the same date. Returns 1 after an insert, 2 when
	 * that date already has a note (nothing is written), and 0 when anything throws. For example,
	 * two calls with the same date return 1, then 2.
	 */
	public final long insertNote(String requestDate,String notes)
	{
		long result=0;
		Cursor cursor=null;
		System.out.println("InsertNotes");
		database=getWritableDatabase();	
		ContentValues values = new ContentValues();
		
			try
			{
				Log.i("Request Date: ", requestDate);
				cursor = database.rawQuery("SELECT notes from tblNotes where date= ?", new String[] { requestDate });
				
				values.put("Date", requestDate);
				values.put("Notes", notes);
				Log.i("sam", String.valueOf(cursor.getCount()));
				if(cursor.getCount()==0)
				{
					// endTransaction commits the insert because setTransactionSuccessful was
					// called before it.
					database.beginTransaction();
					Log.i("sam", "insert");
					database.insert("tblNotes", null, values);
					database.setTransactionSuccessful();
					database.endTransaction();
					result=1;
				}
				else
				{
					result=2;
				}
				cursor.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(cursor != null) cursor.close();
			}
			return result;
	}
	
	/**
	 * Mirrors insertNote, but the codes mean the opposite: 1 when no note has that date (nothing
	 * is written), 2 after every row with that date is updated, and 0 when anything throws.
	 */
	public final long updateNote(String requestDate,String notes)
	{
		long result=0;
		Cursor cursor=null;
		System.out.println("Update Notes");
		database=getWritableDatabase();	
		ContentValues values = new ContentValues();
		
			try
			{
				Log.i("Request Date: ", requestDate);
				cursor = database.rawQuery("SELECT notes from tblNotes where date= ?", new String[] { requestDate });
				
				values.put("Date", requestDate);
				values.put("Notes", notes);
				Log.i("sam", String.valueOf(cursor.getCount()));
				if(cursor.getCount()==0)
				{
					result=1;
				}
				else
				{
				Log.i("sam", "updte");
				database.beginTransaction();
				database.update("tblNotes", values, "Date=?", new String[] { requestDate });
					database.setTransactionSuccessful();
					database.endTransaction();	
					result=2;
				}
				cursor.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				if(cursor != null) cursor.close();
			}
			return result;
	}
}
