/*
 * Builds list rows that show a StoryItem's id and title, reusing recycled rows and inflating the
 * raw layout otherwise. SubActivity's click handler reads the txtId view of a tapped row to decide
 * where to go, so the id must be bound here for that routing to work.
 */
package com.lantera.pregnancyapps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class StoryAdapter extends ArrayAdapter<StoryItem> {
 
    Context context; 
    ArrayList<StoryItem> items;
     
    public StoryAdapter(Context context, ArrayList<StoryItem> items) {
         super(context, R.layout.raw, items);
         this.context   = context;
         this.items = items;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         View row = convertView;
          if (row == null){
              LayoutInflater inflater = (LayoutInflater)context.getSystemService(
                  Context.LAYOUT_INFLATER_SERVICE);
              row = inflater.inflate(R.layout.raw, null);
         }
          TextView txtIdView = (TextView)row.findViewById(R.id.txtId);
          TextView txtNameView = (TextView)row.findViewById(R.id.txtName);
 
         StoryItem item = items.get(position);
         txtIdView.setText( item.getId() );
         txtNameView.setText( item.getTitle() );
         
         txtNameView.setTextColor(Color.rgb(82, 38, 42));
         
         txtNameView.setTypeface(null,Typeface.BOLD);
		 // TextView.setTextSize(float) takes scaled pixels, so this is 30sp.
		 txtNameView.setTextSize(30);
		 
		 // The font is loaded from assets again every time a row is bound, recycled rows included.
		 Typeface font = Typeface.createFromAsset(this.context.getAssets(), "fonts/patrick.ttf");
		 txtNameView.setTypeface(font);
		
         return row;
    }
}
