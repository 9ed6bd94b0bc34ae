/*
 * Turns each StoryItem into one list row showing its date and note text, and inflates the rawnotes
 * layout only when the list offers no recycled row. The items field is the same list handed to
 * ArrayAdapter, so the row count and the item read at each position come from one list.
 */
package com.lantera.pregnancyapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class NotesAdapter extends ArrayAdapter<StoryItem> {
 
    Context context; 
    ArrayList<StoryItem> items;
     
    public NotesAdapter(Context context, ArrayList<StoryItem> items) {
         super(context, R.layout.rawnotes, items);
         this.context   = context;
         this.items = items;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         View row = convertView;
          if (row == null){
              LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                  Context.LAYOUT_INFLATER_SERVICE);
              // The row is inflated with no parent, so layout parameters from the row's root
              // element are not applied.
              row = inflater.inflate(R.layout.rawnotes, null);
         }
          TextView txtDateView = (TextView)row.findViewById(R.id.txtNotesDate);
          TextView txtNotesView = (TextView)row.findViewById(R.id.txtNotes);
 
         StoryItem item = items.get(position);
         txtDateView.setText( item.getDate() );
         txtNotesView.setText( item.getNotes() );
         
         return row;
    }
}
