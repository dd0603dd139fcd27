/*
 * Shows the player's bribable characters in a list, with a detail panel for the one the player has
 * selected. Tapping a row selects or unselects it; each tap rebuilds the list adapter so that row
 * layouts and the detail panel follow the new selection. The hire and release buttons send a
 * request carrying the selected bribe's 1-based number through MainActivity.gc. An observer
 * registered on MainActivity.allBribes swaps in the refreshed list whenever that collection
 * notifies. The selection index and the display density are static, so they are shared by every
 * instance of this screen.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;

public class WindowBribes extends Activity {
	static final String TAG="WindowBribe";
	ArrayList<ObjectBribed> bribeArray;
	/**
	 * 1-based number of the selected row, with 0 meaning none; row position p is stored as p+1 and
	 * read back with selectedBribe-1.
	 */
	static int selectedBribe;
	/**
	 * Display density, set in onCreate; dipsToPixels and pixelsToDips only give real values after
	 * onCreate has run.
	 */
	static float dipScale;
	BribeListAdapter bribesAdapter;
	Typeface font, font2, font3;
	BribesWindowObserver observer;
	
	private View.OnClickListener onCloseClickNum = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	private AdapterView.OnItemClickListener bribesClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows whose unlock level is above the player's respect level ignore taps, so a locked
			// bribe can never become selected.
			if (bribeArray.get(position).getFromLevel() > MainActivity.playerData.getRespectLevel()) return;
			// Tapping the row that is already selected clears the selection, for example position
			// 2 while selectedBribe is 3.
			if (position+1==selectedBribe) { // unselect bribe
				selectedBribe=0;
				((LinearLayout)findViewById(R.id.bossTextLayout)).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.bribeDetailsLayout)).setVisibility(View.GONE);
				
				ImageView image = (ImageView) findViewById(R.id.bribedBigImage);
				image.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.character_8));
			}
			else {
				// Example: tapping the third row (position 2) stores 3.
				selectedBribe=position+1;
				((LinearLayout)findViewById(R.id.bossTextLayout)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.bribeDetailsLayout)).setVisibility(View.VISIBLE);
				
				ImageView image = (ImageView) findViewById(R.id.bribedBigImage);
				image.setImageDrawable(bribeArray.get(selectedBribe-1).GetBribedImage());
			}
			Log.d(TAG,"selected: "+selectedBribe);

			ListView lista = (ListView) findViewById(R.id.bribe_list);
			// A new adapter is built so every row gets its view type again from getItemViewType,
			// which reads selectedBribe. The new selected row then takes the highlighted layout
			// and the old one goes back to the normal layout. The adapter copies bribeArray, the
			// list filled in onCreate.
			bribesAdapter = new BribeListAdapter(getBaseContext(), R.id.bribe_list, bribeArray);
			lista.setAdapter(bribesAdapter);
			bribesAdapter.notifyDataSetChanged();
			// scroll the selected bribe to 105dp below the top of the list
			lista.setSelectionFromTop(selectedBribe-1, dipsToPixels(105));
			
			// nothing selected: the details are hidden and have nothing to show
			if (selectedBribe == 0) return;
			
			TextView priceValue = (TextView) findViewById(R.id.priceValue);
			priceValue.setText(bribeArray.get(selectedBribe-1).GetBribedHirePrice()+"$/action");
			
			TextView bribedName = (TextView) findViewById(R.id.bribedName);
			bribedName.setText(""+bribeArray.get(selectedBribe-1).GetBribedName());
			
			TextView bribedJob = (TextView) findViewById(R.id.bribedJob);
			bribedJob.setText(""+bribeArray.get(selectedBribe-1).GetBribedJob());
			
			TextView descriptionText = (TextView) findViewById(R.id.descriptionText);
			descriptionText.setText(""+bribeArray.get(selectedBribe-1).GetProtStringList());
			
	    }
	};
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any dipsToPixels call, for example the scroll offset in the row-click
		// handler.
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;
		setContentView(R.layout.window_bribes);
		
		font = Typeface.createFromAsset(getAssets(),"Dafxter.ttf");
		font2 = Typeface.createFromAsset(getAssets(),"straight.ttf");
		font3 = Typeface.createFromAsset(getAssets(),"straightb.ttf");
		
		TextView descriptionText = (TextView) findViewById(R.id.descriptionText);
		descriptionText.setTypeface(font2);
		
		TextView bribedName = (TextView) findViewById(R.id.bribedName);
		bribedName.setTypeface(font3);
		
		TextView bribedJob = (TextView) findViewById(R.id.bribedJob);
		bribedJob.setTypeface(font3);
		
		TextView priceText = (TextView) findViewById(R.id.priceText);
		priceText.setTypeface(font2);
		
		TextView priceValue = (TextView) findViewById(R.id.priceValue);
		priceValue.setTypeface(font3);
		
		TextView bribeBossText = (TextView) findViewById(R.id.bribeBossText);
		bribeBossText.setTypeface(font2);
		bribeBossText.setText(getBaseContext().getResources().getString(R.string.bribed_boss_text1));
		
		Button hireButton = (Button)findViewById(R.id.hireButton);
		hireButton.setTypeface(font3);
		// Both buttons share one listener, which tells them apart by view id.
		hireButton.setOnClickListener(buyClick);
		
		Button releaseButton = (Button)findViewById(R.id.releaseButton);
		releaseButton.setTypeface(font3);
		releaseButton.setOnClickListener(buyClick);
		
		Button closeButton = (Button)findViewById(R.id.closeButton);
		closeButton.setClickable(true);
		closeButton.setOnClickListener(onCloseClickNum);
		
		bribeArray = new ArrayList<ObjectBribed> ();
		// Copies the first bribedNamesList.length entries of MainActivity.allBribes in order, so
		// allBribes must hold at least that many or get(i) fails.
		for(int i=0; i<ObjectBribed.bribedNamesList.length; i++){
			bribeArray.add(MainActivity.allBribes.get(i));
		}
		
		// Clears any selection left in the static field by an earlier instance of this screen.
		selectedBribe=0;
		ListView lista = (ListView) findViewById(R.id.bribe_list);
		bribesAdapter = new BribeListAdapter(getBaseContext(), R.id.bribe_list, bribeArray);
		lista.setAdapter(bribesAdapter);
		lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lista.setOnItemClickListener(bribesClick);
		// The observer lets the list follow changes to allBribes while the screen is open.
		observer = new BribesWindowObserver();
		MainActivity.allBribes.addObserver(observer);
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the observer so allBribes no longer calls back into a destroyed screen.
		MainActivity.allBribes.deleteObserver(observer);
		super.onDestroy();
	}

	/**
	 * Converts density-independent pixels to whole pixels; at density 2.0, 105 dips gives 210.
	 */
	public static int dipsToPixels(float dips) {
		return Math.round(dipScale*dips);
	}
	
	/**
	 * Inverse of dipsToPixels without rounding; at density 2.0, 210 pixels gives 105.0.
	 */
	public static float pixelsToDips(int pixels) {
		return pixels / dipScale;
	}
	
	/**
	 * Draws each bribe row in one of three layouts: normal, selected or locked. It reads from its
	 * own bribe_list, which the observer can replace from outside.
	 */
	public class BribeListAdapter extends ArrayAdapter<ObjectBribed>{
		Context mainContext;
		ArrayList<ObjectBribed> bribe_list;
		public BribeListAdapter(Context context, int textViewResourceId, List<ObjectBribed> entries){
			super(context, textViewResourceId, entries);
			mainContext = context;
			// Holds a copy of the entries, so later changes to the caller's list do not reach the
			// adapter until bribe_list is reassigned.
			bribe_list=new ArrayList<ObjectBribed>(entries);
		}
		@Override
		public int getCount() { return bribe_list.size();	}
		@Override
		public int getViewTypeCount() { return 3; }
		@Override
		public int getItemViewType(int position) {
			// Locked wins over selected: type 2 if the bribe's level is above the player's respect
			// level, then 1 for the selected row, else 0.
			if(bribe_list.get(position).getFromLevel() > MainActivity.playerData.getRespectLevel()) return 2;
			if(selectedBribe-1==position) return 1;
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh holder is made only to be filled when a view is inflated; a recycled view's
			// tagged holder replaces it.
			ViewHolder holder=new ViewHolder();
			switch (getItemViewType(position)) {
			case 0:
				// Recycled views are reused only when they carry a holder tag; otherwise the
				// normal row layout is inflated and its child views are cached in the holder.
				if(convertView!=null && convertView.getTag()!=null) holder = (ViewHolder) convertView.getTag();
				else {
					convertView = View.inflate(mainContext, R.layout.child_row_bribe_list, null);
					holder.bribeName = (TextView)convertView.findViewById(R.id.bribesName);
					holder.bribeImage = (ImageView)convertView.findViewById(R.id.bribesImage);
					holder.bribeName.setTypeface(font2);
					holder.bribeJob = (TextView)convertView.findViewById(R.id.bribesJob);
					holder.bribeJob.setTypeface(font2);
					holder.bribeHired = (ImageView)convertView.findViewById(R.id.bribesHiredImage);
					holder.bribePrice = (TextView)convertView.findViewById(R.id.bribesPrice);
					holder.bribePrice.setTypeface(font2);
					convertView.setTag(holder);
				}

														holder.bribeJob.setText(bribe_list.get(position).GetBribedJob());
														holder.bribeName.setText(bribe_list.get(position).GetBribedName());
														holder.bribeName.setTypeface(font2);
														holder.bribeImage.setImageDrawable(bribe_list.get(position).GetBribedImage());
														if(bribe_list.get(position).GetBribedHired()){
															// The hired or not-hired icon is chosen on every
															// bind, because a recycled row may still show the
															// icon of another bribe.
															holder.bribeHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.hired));
														}
														else{
															holder.bribeHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.not_hired));
														}
														holder.bribePrice.setText(bribe_list.get(position).GetBribedHirePrice()+"$");
														holder.bribePrice.setTypeface(font2);
														break;
			// Same binding as the normal row but with the highlighted layout; view-type recycling
			// keeps the two layouts apart.
			case 1:
				if(convertView!=null && convertView.getTag()!=null) holder = (ViewHolder) convertView.getTag();
				else {
					convertView = View.inflate(mainContext, R.layout.child_row_bribe_list_selected, null);
					holder.bribeName = (TextView)convertView.findViewById(R.id.bribesName);
					holder.bribeImage = (ImageView)convertView.findViewById(R.id.bribesImage);
					holder.bribeName.setTypeface(font2);
					holder.bribeJob = (TextView)convertView.findViewById(R.id.bribesJob);
					holder.bribeJob.setTypeface(font2);
					holder.bribeHired = (ImageView)convertView.findViewById(R.id.bribesHiredImage);
					holder.bribePrice = (TextView)convertView.findViewById(R.id.bribesPrice);
					holder.bribePrice.setTypeface(font2);
					convertView.setTag(holder);
				}

														holder.bribeJob.setText(bribe_list.get(position).GetBribedJob());
														holder.bribeName.setText(bribe_list.get(position).GetBribedName());
														holder.bribeName.setTypeface(font2);
														holder.bribeImage.setImageDrawable(bribe_list.get(position).GetBribedImage());
														if(bribe_list.get(position).GetBribedHired()){
															holder.bribeHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.hired));
														}
														else{
															holder.bribeHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.not_hired));
														}
														holder.bribePrice.setText(bribe_list.get(position).GetBribedHirePrice()+"$");
														holder.bribePrice.setTypeface(font2);
														break;
			case 2:
				if(convertView!=null && convertView.getTag()!=null) holder = (ViewHolder) convertView.getTag();
				else {
					// Locked rows reuse the holder's bribeImage, bribeName and bribePrice fields
					// for the lock icon, title and level hint; bribeJob and bribeHired stay null
					// for this layout.
					convertView = View.inflate(mainContext, R.layout.child_row_list_locked, null);
					holder.bribeImage = (ImageView)convertView.findViewById(R.id.lockedImage);
					holder.bribeName = (TextView)convertView.findViewById(R.id.lockedText);
					holder.bribePrice = (TextView)convertView.findViewById(R.id.reachLevelText);
					
					
					holder.bribeName.setTypeface(font3);
					holder.bribePrice.setTypeface(font2);


					convertView.setTag(holder);
				}
				holder.bribeImage.setImageDrawable(mainContext.getResources().getDrawable(R.drawable.lock));
				holder.bribeName.setText("Locked");
				// Example: a bribe with fromLevel 5 shows "unlock at lvl 5".
				holder.bribePrice.setText("unlock at lvl "+bribe_list.get(position).getFromLevel());
				
				break;
			}
			return convertView;
		}
		class ViewHolder {
			TextView bribeName, bribeJob, bribeOwned, bribePrice;
			ImageView bribeImage, bribeHired;
		}
	}
	
	private View.OnClickListener buyClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
	    	    case R.id.hireButton:
	    	    	try {
	    				// The id sent is the 1-based selectedBribe, so the bribe at row position 2
	    				// is sent as id 3.
	    				MainActivity.gc.send("hire_bribed", "{'id':"+(selectedBribe)+"}");
					} catch (JSONException e) { e.printStackTrace();	}	    	    	
	    	    	break;
	    	    case R.id.releaseButton:
	    	    	try {
	    				MainActivity.gc.send("release_bribed", "{'id':"+(selectedBribe)+"}");
					} catch (JSONException e) { e.printStackTrace();	}
	    	    	break;
			}
		}
	};

	class BribesWindowObserver implements Observer{
		public BribesWindowObserver() {}
		/**
		 * Only notifications from an ObjectAllBribes object are handled: the adapter's list is
		 * replaced with allBribes.getList() and the rows are redrawn. The adapter built on the
		 * next row tap copies bribeArray instead.
		 */
		public void update(Observable observable, Object data) {
			if(observable instanceof ObjectAllBribes){
				bribesAdapter.bribe_list = MainActivity.allBribes.getList();
				bribesAdapter.notifyDataSetChanged();
			}
		}
	}
}
