/*
 * Keeps dated notes in a local SQLite database and lists them. Add and update both validate the
 * form and probe that the database file opens, asking DatabaseHelper to prepare it otherwise. They
 * then open it and write a note keyed by the date text on the date button. Afterwards they close
 * the database, clear the form and reload. loadNotes reads all notes on the main thread after a
 * one-second wait on a worker thread, rebuilds the shared notes list and adapter, and wires list
 * taps to copy a row back into the form for editing.
 */
package com.lantera.pregnancyapps;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ActivityNotes extends Activity {
    Calendar selectedDate;

    Button dateButton;
    EditText noteInput;
    TextView noteTextView, noteDateView;
    ListView notesList;
    /**
     * Rebuilt on each load that finds rows, over the shared notes list.
     */
    NotesAdapter notesAdapter;
    /**
     * Replaced by a new helper at each add, update and load; each of those opens and closes it
     * itself.
     */
    DatabaseHelper notesDb;
    private ProgressDialog loadingDialog;
    /**
     * Created during construction on the main thread, so runnables posted from the loader thread
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Filled by loadNotes and handed to NotesAdapter; cleared at the start of each load.
     */
    ArrayList<StoryItem> notes = new ArrayList<StoryItem>();
    /**
     * Lets the anonymous runnables refer to the activity; used as the loading dialog's context.
     */
    final Activity activity = this;

    private StartAppAd startAppAd = new StartAppAd(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init StartApp SDK
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID",
                "YOUR_APP_ID", true);
        setContentView(R.layout.activity_notes);
        noteInput = (EditText) findViewById(R.id.txtNotesAdd);
        dateButton = (Button) findViewById(R.id.btnSelectDate);
        notesList = (ListView) findViewById(R.id.listView1);

        // The first load shows the loading dialog and fills the list about a second later.
        loadNotes();

    }

    public void btnSelectDateClick(View v) {
        // Only id 1 is handled by onCreateDialog; the activity reuses the picker it builds there.
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                Calendar today = Calendar.getInstance();
                Log.i("open", today.getTime().toString());
                return new DatePickerDialog(this, dateSetListener,
                        today.get(Calendar.YEAR), today.get(Calendar.MONTH),
                        today.get(Calendar.DAY_OF_MONTH));
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar c = Calendar.getInstance();

            // Sets only the date fields, with a zero-based month, and keeps the current time of
            // day.
            c.set(year, monthOfYear, dayOfMonth);
            selectedDate = c;
            Log.i("DATE", DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime()));
            // This full localized date string is what btnAdd stores as the note's date, so it is
            // the key a second add for the same day is reported against.
            dateButton.setText(DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime()));

        }
    };

    // Button Add click event.
    public void btnAdd(View v) throws IOException {

        // Matching the literal label that resetForm writes detects that no date was picked; the
        // two strings must stay identical.
        if (dateButton.getText().toString().equals("Select a date")) {
            Toast.makeText(getApplicationContext(), "Date is blank. Please select note date!", Toast.LENGTH_SHORT).show();
        } else if (noteInput.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Note is blank. Please add notes!", Toast.LENGTH_SHORT).show();
        } else {
            notesDb = new DatabaseHelper(this);
            try {
                // The read-write open only probes whether the file can be opened; a
                // SQLiteException sends the helper to prepareDatabase before the real open.
                SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(getDatabasePath("storiesdb.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                checkDB.close();

            } catch (SQLiteException e) {
                notesDb.prepareDatabase();

            }

            try {
                // A failed open is only logged, so insertNote still runs on the helper as it is.
                notesDb.openDatabase();
            } catch (Exception e) {
                Log.i("in opendatabase", "error creating database");
            }
            Log.i("value", dateButton.getText().toString() + "-" + noteInput.getText().toString());
            // Result 2 is reported as a note already existing for that date and 1 as added; any
            // other value shows no message.
            long result = notesDb.insertNote(dateButton.getText().toString(), noteInput.getText().toString());

            if (result == 2) {
                Toast.makeText(getApplicationContext(), "Note already exist for the date you are trying to add!", Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
                Toast.makeText(getApplicationContext(), "Note added successfully.", Toast.LENGTH_SHORT).show();
            }

            // Whatever the result, the database is closed, the form cleared and the list reloaded
            // from the stored rows.
            notesDb.close();
            resetForm();
            loadNotes();

        }

    }

    // Button Update click event
    public void btnUpdate(View v) throws IOException {
        // Same blank-date test as btnAdd; a date reaches this point from the picker or from a
        // tapped row.
        if (dateButton.getText().toString().equals("Select a date")) {
            Toast.makeText(getApplicationContext(), "Date is blank. Please select note date from list to update!", Toast.LENGTH_SHORT).show();
        } else if (noteInput.getText().toString().trim().length() == 0) {
            Toast.makeText(getApplicationContext(), "Note is blank. Please select note from list to update!", Toast.LENGTH_SHORT).show();
        } else {

            // Same probe-then-prepare sequence as btnAdd before opening.
            notesDb = new DatabaseHelper(this);
            try {
                SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(getDatabasePath("storiesdb.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                checkDB.close();

            } catch (SQLiteException e) {
                notesDb.prepareDatabase();

            }

            try {
                notesDb.openDatabase();
            } catch (Exception e) {
                Log.i("in opendatabase", "error creating database");
            }
            Log.i("value", dateButton.getText().toString() + "-" + noteInput.getText().toString());
            // The key is the date on the button, which a tap on a list row sets to that row's
            // date. For updates, 2 means updated and 1 means not found, the reverse of the add
            // codes.
            long result = notesDb.updateNote(dateButton.getText().toString(), noteInput.getText().toString());

            if (result == 2) {
                Toast.makeText(getApplicationContext(), "Note updated successfully.", Toast.LENGTH_SHORT).show();
            } else if (result == 1) {
                Toast.makeText(getApplicationContext(), "Note does not exist!", Toast.LENGTH_SHORT).show();
            }

            // Closing and reloading mirror btnAdd, so the edited text shows in the list.
            notesDb.close();
            resetForm();
            loadNotes();
        }
    }


    //Reset form.
    private void resetForm() {
        // Restores the no-date label that btnAdd and btnUpdate test for, and returns focus to the
        // note field.
        noteInput.setText("");
        dateButton.setText("Select a date");
        noteInput.requestFocus();
    }

    /**
     * The dialog is created only when none exists. It is set back to null once loading ends, so
     * repeated calls do not stack dialogs.
     */
    private void loadNotes() {

        //show loading dialog
        if (loadingDialog == null) {
            // Uses the activity as context, since the progress dialog needs its window.
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("Loading...");
            loadingDialog.show();
        }
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Waits about a second on the worker thread so the loading dialog is seen
                    // before the read; an interrupt only ends the wait early.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                // The read itself runs on the main thread through the handler, since it touches
                // the list view and adapter.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Cleared first so rows from the previous load are not repeated.
                            notes.clear();
                            notesDb = new DatabaseHelper(ActivityNotes.this);
                            try {
                                // Same existence probe as in btnAdd, with prepareDatabase as the
                                // fallback.
                                SQLiteDatabase checkDB = SQLiteDatabase.openDatabase(getDatabasePath("storiesdb.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                                checkDB.close();

                            } catch (SQLiteException e) {
                                notesDb.prepareDatabase();

                            }

                            try {
                                notesDb.openDatabase();
                            } catch (Exception e) {

                                Log.i("in opendatabase", "error creating database");
                            }

                            // Rows are read by the column names id, notes and date.
                            Cursor c = notesDb.getNotes();
                            Log.i("reqcount", String.valueOf(c.getCount()));

                            // With zero rows the list view's adapter is not replaced.
                            if (c.getCount() > 0) {

                                while (c.moveToNext()) {
                                    String nId = c.getString(c.getColumnIndex("id"));
                                    String nNoteText = c.getString(c.getColumnIndex("notes"));
                                    String nNoteDate = c.getString(c.getColumnIndex("date"));
                                    StoryItem item = new StoryItem();
                                    item.setId(nId);
                                    item.setDate(nNoteDate);
                                    item.setNotes(nNoteText);
                                    notes.add(item);
                                }

                                notesAdapter = new NotesAdapter(ActivityNotes.this, notes);

                                notesList.setAdapter(notesAdapter);

                            }
                            // The database and cursor are closed once the rows are copied into
                            // StoryItem objects.
                            notesDb.close();
                            c.close();
                            //list view click event
                            notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {

                                    try {
                                        noteTextView = (TextView) view.findViewById(R.id.txtNotes);
                                        noteDateView = (TextView) view.findViewById(R.id.txtNotesDate);
                                        noteInput.setText(noteTextView.getText());
                                        dateButton.setText(noteDateView.getText());
                                        Toast.makeText(ActivityNotes.this, "Change note and click 'Submit' button to update notes!", Toast.LENGTH_SHORT).show();

                                    } catch (Exception ex) {
                                        Log.e("ERROR", ex.toString());
                                    }

                                }
                            });

                        } catch (Exception e) {

                            // A failure anywhere in the load is printed, and the dialog is still
                            // dismissed by the next posted runnable.
                            e.printStackTrace();
                        }
                    }
                });

                // Posted after the load runnable on the same handler, so it runs once the list is
                // filled.
                handler.post(new Runnable() {

                    @Override
                    public void run() {

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Cleared so the next loadNotes builds and shows a fresh dialog.
                        loadingDialog = null;
                    }
                });
            }

        });

        // The thread only waits and posts, then ends after the two posts.
        t.start();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        // The ad is paused before the activity's own pause and resumed after it resumes.
        startAppAd.onPause();
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
