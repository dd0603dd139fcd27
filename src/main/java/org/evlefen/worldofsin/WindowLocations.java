/*
 * Lists the travel locations and sends the player's choice to the server. onCreate loads the fonts
 * and copies one ObjectLocations per entry of ObjectLocations.cityNames from
 * MainActivity.allLocations into locationsArray. It shows them through LocationsListAdapter and
 * calls calculateFromToPrice last. selectedLocation holds a 1-based list position, with 0 meaning
 * no selection. Clicks toggle it and refuse locations whose required level is above the player's
 * respect level. The adapter draws each row as locked, selected or normal from that state. The go
 * button sends "goto_city" with the selected number through MainActivity.gc and closes the screen.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class WindowLocations extends Activity {
	
	static final String TAG = "WindowLocations";
	static float dipScale;
	Typeface font, font2, font3;
	ArrayList<ObjectLocations> locationsArray;
	LocationsListAdapter locationAdapter;
	/**
	 * selectedLocation is list position + 1, with 0 for no selection. inLocation is set from the
	 * player's city in onCreate.
	 */
	int selectedLocation, inLocation;
	
    private AdapterView.OnItemClickListener locationClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// clicking the selected location again deselects it
        	if (position+1 == selectedLocation)
        	{
        		selectedLocation=0;
        	}
        	else
        	{
        		selectedLocation=position+1;
        	}
        	// A locked location can't stay selected: if its getFromLevel exceeds the respect level
        	// the selection drops to 0. A tap on a locked row therefore also clears any earlier
        	// selection.
        	if (selectedLocation != 0 && locationsArray.get(selectedLocation-1).getFromLevel() > MainActivity.playerData.getRespectLevel())
        	{
        		selectedLocation=0;
        	}
        	
        	// Points the adapter at the full allLocations list before redrawing, so getCount and
        	// rows follow that list from now on instead of the constructor's copy. The redraw
        	// moves the selected layout to the new row.
        	locationAdapter.locations_list = MainActivity.allLocations.getList();
        	locationAdapter.notifyDataSetChanged();
        }
    };
    
    
    /**
     * Keeps its own locations_list and overrides getCount, so the row count and row contents come
     * from that list, not from the list handed to super.
     */
    public class LocationsListAdapter extends ArrayAdapter<ObjectLocations> {
		
		Context context;

		public LocationsListAdapter(Context context, int textViewResourceId,
				List<ObjectLocations> entries) {
			super(context, textViewResourceId, entries);

			this.context = context;
			// A copy, so later changes to the entries list are not seen until locations_list is
			// replaced.
			locations_list = new ArrayList<ObjectLocations>(entries);
		}

		ArrayList<ObjectLocations> locations_list;

		@Override
		public int getCount() {
			return locations_list.size();
		}
		
	    @Override
	    public int getViewTypeCount() {
	        // Must match the three values getItemViewType returns, 0 to 2. ListView then only
	        // hands getView a recycled row of the same type.
	        return 3;
	    }
	    
	    // 2 = locked, 1 = selected, 0 = normal
	    @Override
	    public int getItemViewType(int position) {
	        // The locked check comes first, so a row above the player's level is drawn locked even
	        // if selectedLocation points at it. Otherwise selectedLocation 3 marks position 2 as
	        // selected.
	        if(locations_list.get(position).getFromLevel() > MainActivity.playerData.getRespectLevel())
	        	return 2;
	        else if(selectedLocation-1 == position)	      	
	        	return 1;
	        else
	        	return 0;
	    }
		
		@Override
		// this method inflates rows from the layout xml page.
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// A fresh holder is made on each call and replaced by the tag whenever a recycled view
			// is passed in.
			ViewHolder holder = new ViewHolder();
			switch (getItemViewType(position))
			{
			case 0:
			{
				// Because the view types keep the layouts apart, a tagged convertView here was
				// inflated from this same layout, so its cached child views match.
				if (convertView != null && convertView.getTag()!=null) {
					holder = (ViewHolder) convertView.getTag();
				} 
				else
				{
					convertView = View.inflate(context,
							R.layout.child_row_location, null);

					holder.locationFlag = (ImageView) convertView
							.findViewById(R.id.locationFlag);
					holder.locationName = (TextView) convertView.findViewById(R.id.locationName);
					holder.locationPrice = (TextView) convertView.findViewById(R.id.locationPrice);
					holder.locationName.setTypeface(font2);
					holder.locationPrice.setTypeface(font3);
					convertView.setTag(holder); 
				}
				
				holder.locationFlag.setImageDrawable(context.getResources().getDrawable(locations_list.get(position).getFlag()));
				// Set the text
				holder.locationName.setText(locations_list.get(position).getName());
				// Prices are looked up by 1-based location number, the same numbering as
				// selectedLocation. The int cast drops any fraction before formatting.
				int fromToPrice = (int) MainActivity.allLocations.getFromToPrice(position+1);
				String travelPrice = ObjectPlayer.getShortString(fromToPrice, 4);
				holder.locationPrice.setText(travelPrice);
				break;
			}
			// Same as the normal row, but inflated from the selected layout.
			case 1:
			{
				if (convertView != null && convertView.getTag()!=null) {
					holder = (ViewHolder) convertView.getTag();
				} 
				else
				{
					convertView = View.inflate(context,
							R.layout.child_row_location_selected, null);

					holder.locationFlag = (ImageView) convertView
							.findViewById(R.id.locationFlag);
					holder.locationName = (TextView) convertView.findViewById(R.id.locationName);
					holder.locationPrice = (TextView) convertView.findViewById(R.id.locationPrice);
					holder.locationName.setTypeface(font2);
					holder.locationPrice.setTypeface(font3);
					convertView.setTag(holder); 
				}
				
				holder.locationFlag.setImageDrawable(context.getResources().getDrawable(locations_list.get(position).getFlag()));
				// Set the text
				holder.locationName.setText(locations_list.get(position).getName());
				int fromToPrice = (int) MainActivity.allLocations.getFromToPrice(position+1);
				String travelPrice = ObjectPlayer.getShortString(fromToPrice, 4);
				holder.locationPrice.setText(travelPrice);
				break;
			}
			// Locked rows reuse the holder fields for other views: the flag slot holds the lock
			// image and the name slot says "Locked". The price slot shows the requirement, e.g.
			// "unlock at lvl 5".
			case 2:
				if (convertView != null && convertView.getTag()!=null) {
					holder = (ViewHolder) convertView.getTag();
				} 
				else
				{
					convertView = View.inflate(context,
							R.layout.child_row_list_locked, null);

					holder.locationFlag = (ImageView) convertView
							.findViewById(R.id.lockedImage);
					holder.locationName = (TextView) convertView.findViewById(R.id.lockedText);
					holder.locationPrice = (TextView) convertView.findViewById(R.id.reachLevelText);
					holder.locationName.setTypeface(font3);
					holder.locationPrice.setTypeface(font2);
					convertView.setTag(holder);
				}
	
				holder.locationFlag.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
				// Set the text
				holder.locationName.setText("Locked");
				holder.locationPrice.setText("unlock at lvl " + locations_list.get(position).getFromLevel());
				break;
			default:
			break;
			}

			return convertView;
		}
		
		class ViewHolder 
		{
			ImageView locationFlag;
			TextView locationName;
			TextView locationPrice;
		}
		
		class ViewHolderLocked
		{
			TextView locationName;
			TextView fromLevel;
		}
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_locations);
		
		inLocation=MainActivity.playerData.getCity();
		
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;// screen density for dip/pixel conversion
		
		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
		font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
		font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");

		
		Button goToButton = (Button)findViewById(R.id.gotoButton);
		goToButton.setTypeface(font3);
		goToButton.setOnClickListener(onGoTo);
		
		locationsArray = new ArrayList<ObjectLocations>();
			
		// Keeps allLocations order, so list position i holds allLocations.get(i), which is
		// location number i + 1.
		for (int i=0; i < ObjectLocations.cityNames.length; i++)
		{
			locationsArray.add(MainActivity.allLocations.get(i));
		}
			
		selectedLocation=0;
		
		ListView cityList = (ListView) this.findViewById(R.id.city_list);
		
		locationAdapter  = new LocationsListAdapter(this.getBaseContext(), R.id.city_list, locationsArray);
		
		cityList.setAdapter(locationAdapter);
		cityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cityList.setOnItemClickListener(locationClick);
				
		//set the close button
		Button close = (Button) findViewById(R.id.closeButton);
		close.setClickable(true);
		close.setOnClickListener(onCloseClickNum);
		
		//first calculate the prices
		MainActivity.allLocations.calculateFromToPrice();
	}
	
	private View.OnClickListener onGoTo = new View.OnClickListener() {
		public void onClick(View v) {
			// Does nothing when nothing is selected. Otherwise, e.g. selectedLocation 4 sends the
			// string {'city':4}.
			if (selectedLocation!=0)
			{
				//goto_city
				//sends the selected city (1-based)
				String msg = "{'city':"+selectedLocation+"}";
				try {
					MainActivity.gc.send("goto_city", msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Closes right after sending without waiting for a reply. A JSONException is only
				// printed, and the screen still closes.
				finish();
			}
		}
	};
	

	private View.OnClickListener onCloseClickNum = new View.OnClickListener() {
		public void onClick(View v) {
			finish();				
		}
	};
		
	//size
	public static int dipsToPixels(float dips) {
			// Uses this class's own static dipScale, set in onCreate.
			return Math.round(dipScale * dips);
		}

	public static float pixelsToDips(int pixels) {
			return pixels / dipScale;
		}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		  System.gc();
	}
	
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
			}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
			unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
			}
	}
	


}
