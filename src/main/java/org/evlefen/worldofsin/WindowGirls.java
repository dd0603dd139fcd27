/*
 * Shows a game screen that lists hireable characters from the shared MainActivity.allGirls
 * collection, with a detail panel for the selected one and a button that sends hire or release
 * requests through MainActivity.gc. onCreate builds the list, registers an Observer on allGirls
 * and starts a one-second Handler loop. Both the observer and the loop swap a fresh
 * allGirls.getList() into the adapter, and both stop when onDestroy unregisters the observer and
 * sets mStopHandler. The current selection is kept in the static selectedGirl as a 1-based index
 * where 0 means none; the tap handler, the observer, the hire and release listeners and the
 * adapter's row types all read it.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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

public class WindowGirls extends Activity {
	static final String TAG = "WindowGirls";
	GirlsListAdapter girlsAdapter;
	/**
	 * 1-based index of the selected row, 0 for none; tapping list position 0 stores 1. Being
	 * static, it outlives a single activity instance, and its value is sent as the id in server
	 * messages.
	 */
	static int selectedGirl = 0;
	ArrayList<ObjectGirls> girlsArray;
	GirlsWindowObserver observer;
	Typeface font, font2, font3;
	/**
	 * A Handler created without a Looper binds to the thread that builds the activity, so the
	 * runnable's list refresh runs on the UI thread.
	 */
	final Handler mHandler = new Handler();
	/**
	 * Read at the start of each run; once onDestroy sets it, an already queued callback runs once
	 * more but does not repost itself.
	 */
	boolean mStopHandler = false;
	/**
	 * Screen density, set in onCreate; static so dipsToPixels can be called without an instance.
	 */
	static float dipScale;
	
	// refreshes the list every second until the window is destroyed
	Runnable runnable = new Runnable() {
	    public void run() {
	    	if (!mStopHandler){
	    	// The adapter counts and binds rows from girls_list rather than ArrayAdapter's own
	    	// storage, so replacing the field is enough to change what the rows show.
	    	girlsAdapter.girls_list = MainActivity.allGirls.getList();
	    	girlsAdapter.notifyDataSetChanged();
	        // Reposting keeps the loop going, so the countdown text in each row is rebuilt about
	        // once a second.
	        mHandler.postDelayed(this, 1000);
	    	}
	    }
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_girls);
		
		try {
			// A JSONException here is only printed, so the screen still opens if the request
			// cannot be built.
			MainActivity.gc.send("get_time", "{'time':0}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// For example, density 2.0 makes dipsToPixels(105) return 210.
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;
		
		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
        font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
        font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
        Button hireButton = (Button) findViewById(R.id.hireButton);
        hireButton.setTypeface(font3);
        Button close = (Button) findViewById(R.id.closeButton);
        close.setClickable(true);
        close.setOnClickListener(onCloseClickNum);
        TextView girlsNameDesc = (TextView) findViewById(R.id.girlsNameDesc);
        girlsNameDesc.setTypeface(font2);
        TextView girlsIncomeDesc = (TextView) findViewById(R.id.girlsIncomeDesc);
        girlsIncomeDesc.setTypeface(font2);
        TextView girlsHirePriceDesc = (TextView) findViewById(R.id.girlsHirePriceDesc);
        girlsHirePriceDesc.setTypeface(font2);
        TextView girlsDailyIncomeDesc = (TextView) findViewById(R.id.girlsDailyIncomeDesc);
        girlsDailyIncomeDesc.setTypeface(font2);
        TextView girlsHiredDesc = (TextView) findViewById(R.id.girlsHiredDesc);
        girlsHiredDesc.setTypeface(font2);
        TextView girlsName = (TextView) findViewById(R.id.girlsName);
        girlsName.setTypeface(font3);
        TextView girlsAge = (TextView) findViewById(R.id.girlsAge);
        girlsAge.setTypeface(font2);
        TextView riskText = (TextView) findViewById(R.id.riskText);
        riskText.setTypeface(font2);
        TextView beautyText = (TextView) findViewById(R.id.beautyText);
        beautyText.setTypeface(font2);
        TextView hirePriceText = (TextView) findViewById(R.id.hirePriceText);
        hirePriceText.setTypeface(font2);
        TextView hirePriceValue = (TextView) findViewById(R.id.hirePriceValue);
        hirePriceValue.setTypeface(font2);
        TextView dailyIncomeText = (TextView) findViewById(R.id.dailyIncomeText);
        dailyIncomeText.setTypeface(font2);
        TextView dailyIncomeValue = (TextView) findViewById(R.id.dailyIncomeValue);
        dailyIncomeValue.setTypeface(font2);
        TextView girlsBossText = (TextView) findViewById(R.id.girlsBossText);
        girlsBossText.setText(getBaseContext().getResources().getString(R.string.girls_boss_text1));
        girlsBossText.setTypeface(font2);
		
		girlsArray = new ArrayList<ObjectGirls>();
		
		// Copies the first ObjectGirls.girlsList.length entries of allGirls by index; girlsArray
		// is the list that selection lookups and the detail panel read.
		for (int i=0; i<ObjectGirls.girlsList.length; i++){
			girlsArray.add(MainActivity.allGirls.get(i));
		}
		
		ListView lista = (ListView) findViewById(R.id.girls_list);
		girlsAdapter = new GirlsListAdapter(getBaseContext(), R.id.girls_list, girlsArray);
		lista.setAdapter(girlsAdapter);
		// Single choice mode, though the highlight itself comes from the adapter's selected row
		// type, which depends on selectedGirl.
		lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lista.setOnItemClickListener(girlClick);
		
		observer = new GirlsWindowObserver();
		
		// The observer is registered before the loop starts; both stay active until onDestroy.
		MainActivity.allGirls.addObserver(observer);
		mHandler.post(runnable);
	}
	
	protected void onDestroy() {
		// Unregistering stops allGirls from calling back into this destroyed activity's views, and
		// the flag ends the refresh loop.
		MainActivity.allGirls.deleteObserver(observer);
		mStopHandler = true;
		super.onDestroy();
	}
	
	class GirlsWindowObserver implements Observer{
		@Override
		public void update(Observable observable, Object data) {
			// Notifications from any other Observable are ignored.
			if (observable instanceof ObjectAllGirls){
				Log.d("WindowGirls","WINDOW girls list changed");
				Button hireButton = (Button) findViewById(R.id.hireButton);
				// With no selection there is no hire button state to sync; selectedGirl-1 turns
				// the 1-based index into a list position.
				if (selectedGirl>0){
					
					// When allGirls changes, for example after a hire or release, the button's
					// label and listener are switched to match the new hired state.
					if (girlsArray.get(selectedGirl-1).GetHired()){
						hireButton.setText(R.string.girls_sell);
						hireButton.setOnClickListener(releaseClick);
					}
					else {
						hireButton.setText(R.string.girls_buy);
						hireButton.setOnClickListener(hireClick);
					}
				}
				girlsAdapter.girls_list = MainActivity.allGirls.getList();
				girlsAdapter.notifyDataSetChanged();
			}
		}	
	}
	
	private View.OnClickListener onCloseClickNum = new Button.OnClickListener() {
		public void onClick(View v) {
			WindowGirls.this.finish();
		}
	};
	
	private AdapterView.OnItemClickListener girlClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			
			// Rows whose unlock level is above the player's respect level ignore taps and leave
			// the selection unchanged.
			if (girlsArray.get(position).getFromLevel()>MainActivity.playerData.getRespectLevel()) return;
			
			// clicking the selected girl again deselects her
			int id;
			// Tapping the selected row again deselects it. With selectedGirl 3, tapping position 2
			// clears it to 0, while id stays 3 so the collect check below still uses the tapped
			// character.
			if (position+1==selectedGirl){
				id=selectedGirl;
				selectedGirl=0;
				LinearLayout bossLayout = (LinearLayout) findViewById(R.id.bossTextLayout);
				bossLayout.setVisibility(View.VISIBLE);
				LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.girlsDetailsLayout);
		        detailsLayout.setVisibility(View.GONE);
			}else{
				selectedGirl=position+1;
				id=selectedGirl;
				LinearLayout bossLayout = (LinearLayout) findViewById(R.id.bossTextLayout);
				bossLayout.setVisibility(View.GONE);
				LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.girlsDetailsLayout);
		        detailsLayout.setVisibility(View.VISIBLE);
			}
			
			
			// A collect request is sent on every tap, whether selecting or deselecting, once
			// getTimeTo reports "collect". Tapping position 4 sends {'id':5}.
			if (girlsArray.get(id-1).GetCollect()>0){
				String timeTo = MainActivity.playerData.getTimeTo(girlsArray.get(id-1).GetCollect());
				if (timeTo.contentEquals("collect")){
					try {
						String msg = "{'id':"+id+"}";
						Log.d(TAG, "collect "+msg);
						MainActivity.gc.send("collect_girl", msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			
			// The detail panel is only filled when a selection remains after the tap.
			if (selectedGirl!=0){
				Log.d(TAG, "selected: "+WindowWeapon.selectedWeapon);
				ListView lista = (ListView) findViewById(R.id.girls_list);
				// A new adapter makes the ListView drop its recycled rows and rebuild every row,
				// so the newly selected one uses the selected layout. This adapter starts from
				// girlsArray until the next refresh replaces its list.
				girlsAdapter = new GirlsListAdapter(getBaseContext(), R.id.girls_list, girlsArray);
				lista.setAdapter(girlsAdapter);
				girlsAdapter.notifyDataSetChanged();
				// Scrolls so the selected row sits 105 dp below the list's top edge.
				lista.setSelectionFromTop(selectedGirl-1, dipsToPixels(105));
				
				ImageView girlsImage = (ImageView) findViewById(R.id.girlsImageView);
		        girlsImage.setImageDrawable(girlsArray.get(selectedGirl-1).GetImage());
		        ImageView beautyImage = (ImageView) findViewById(R.id.beautyImage);
		        // Bar width is 0.7 dp per beauty point: beauty 100 gives 70 dp, which is 140 px at
		        // density 2.
		        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams (dipsToPixels(Math.round(girlsArray.get(selectedGirl-1).GetBeauty()*0.7)), LinearLayout.LayoutParams.WRAP_CONTENT);
		        beautyImage.setLayoutParams(params);
		        ImageView riskImage = (ImageView) findViewById(R.id.riskImage);
		        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(dipsToPixels(Math.round(girlsArray.get(selectedGirl-1).GetRisk()*0.7)), LinearLayout.LayoutParams.WRAP_CONTENT);
		        riskImage.setLayoutParams(params2);
		        TextView girlsName = (TextView) findViewById(R.id.girlsName);
		        girlsName.setText(girlsArray.get(selectedGirl-1).GetName());
		        TextView girlsAge = (TextView) findViewById(R.id.girlsAge);
		        girlsAge.setText(girlsArray.get(selectedGirl-1).GetAge()+" yrs.");
		        TextView hirePriceValue = (TextView) findViewById(R.id.hirePriceValue);
		        hirePriceValue.setText(girlsArray.get(selectedGirl-1).GetHirePrice()+"$");
		        TextView dailyIncomeValue = (TextView) findViewById(R.id.dailyIncomeValue);
		        dailyIncomeValue.setText(girlsArray.get(selectedGirl-1).GetMinDailyIncome()+"$");
				
				LinearLayout bossLayout = (LinearLayout) findViewById(R.id.bossTextLayout);
				bossLayout.setVisibility(View.GONE);
				LinearLayout detailsLayout = (LinearLayout) findViewById(R.id.girlsDetailsLayout);
		        detailsLayout.setVisibility(View.VISIBLE);
		        Button hireButton = (Button) findViewById(R.id.hireButton);
		        // Same label and listener choice as the observer makes, so the button is correct
		        // right after the tap and not only after the next change notification.
		        if (girlsArray.get(selectedGirl-1).GetHired()){
		        	hireButton.setText(R.string.girls_sell);
		        	hireButton.setOnClickListener(releaseClick);
		        }
		        else {
		        	hireButton.setText(R.string.girls_buy);
		        	hireButton.setOnClickListener(hireClick);
		        }
			}
			
		}
	};
	
	private View.OnClickListener hireClick = new Button.OnClickListener() {
		public void onClick(View v) {
			Log.d(TAG,"hire");
			try {
				// Sends the 1-based selectedGirl as id, the same numbering collect_girl uses.
				String msg = "{'id':"+selectedGirl+"}";
				MainActivity.gc.send("hire_girl", msg);
			}
			catch (JSONException e) {
					e.printStackTrace();
			}
		}
	};
	
	private View.OnClickListener releaseClick = new Button.OnClickListener() {
		public void onClick(View v) {
			Log.d(TAG,"release");
			try {
				String msg = "{'id':"+selectedGirl+"}";
				MainActivity.gc.send("release_girl", msg);
			}
			catch (JSONException e) {
					e.printStackTrace();
			}
		}
	};
	
	/**
	 * Before onCreate sets dipScale it is 0, so dipsToPixels returns 0 until then.
	 */
	public static int dipsToPixels(float d) {return Math.round(dipScale *  d);}
	public static float pixelsToDips(int p) {return p / dipScale;}
	
	/**
	 * Overrides getCount and getView to read its own girls_list, so the activity can swap that
	 * field and call notifyDataSetChanged without touching ArrayAdapter's internal list.
	 */
	public class GirlsListAdapter extends ArrayAdapter<ObjectGirls> {
		
		ArrayList<ObjectGirls> girls_list;
		Context context;

		public GirlsListAdapter(Context context, int textViewResourceId,
				List<ObjectGirls> entries) {
			super(context, textViewResourceId, entries);

			this.context = context;
			
			// Copies the entries, so later changes to the passed list do not show here until
			// girls_list is replaced.
			girls_list = new ArrayList<ObjectGirls>(entries);
		}
		
		@Override
		public int getCount() {
			return girls_list.size();
		}
		
		@Override
		public int getViewTypeCount(){
			// Must equal the number of distinct values getItemViewType returns, because the
			// ListView keeps recycled rows in one pool per type.
			return 3;
		}
		
		// 2 = locked, 1 = selected, 0 = normal row
		@Override
		public int getItemViewType(int position){
			// The locked check comes first, so a locked row never gets the selected layout even
			// when it matches selectedGirl.
			if (girls_list.get(position).getFromLevel()>MainActivity.playerData.getRespectLevel()){
				return 2;
			}
			else if (selectedGirl-1==position){
				return 1;
			}
			else return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This fresh holder is only kept when a row is inflated; a recycled row swaps in the
			// holder stored in its tag.
			ViewHolder holder = new ViewHolder();
			// Because recycling is per view type, a non-null convertView here was inflated from
			// the same layout, so its tagged holder has the fields this case reads.
			switch (getItemViewType(position)) {
				case 0:{	
					// no views to reuse, so inflate brand new view from layout xml
					if (convertView == null || convertView.getTag() == null) {
						convertView = View.inflate(context, R.layout.child_row_girls_list, null);
						
						holder.collectButton = (TextView) convertView.findViewById(R.id.collectText);
						holder.collectButton.setTypeface(font2);

						holder.girlsName = (TextView) convertView.findViewById(R.id.girlsName);
						holder.girlsImage = (ImageView) convertView.findViewById(R.id.girlsImage);
						holder.girlsName.setTypeface(font3);
						holder.girlsHired = (ImageView) convertView.findViewById(R.id.girlsHiredImage);
						holder.girlsPrice = (TextView) convertView.findViewById(R.id.girlsHirePrice);
						holder.girlsPrice.setTypeface(font2);
						holder.girlsDailyIncome = (TextView) convertView.findViewById(R.id.girlsDailyIncome);
						holder.girlsDailyIncome.setTypeface(font2);
						holder.girlsIncome = (TextView) convertView.findViewById(R.id.girlsIncome);
						holder.girlsIncome.setTypeface(font3);
						

						// cache the holder with the row view
						convertView.setTag(holder);
					} else {
						// get the ViewHolder back to get fast access to the TextView
						// and the ImageView
						holder = (ViewHolder) convertView.getTag();
					}

					// bind data from selected element to view through view holder
					holder.girlsName.setText(girls_list.get(position).GetName());
					holder.girlsName.setTypeface(font3);
					holder.girlsImage.setImageDrawable(girls_list.get(position).GetImage());
					if (girls_list.get(position).GetHired())	{
						holder.girlsHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.hired));
					}
					else {
						holder.girlsHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.not_hired));
					}
					// Price is shown in thousands, so 25000 shows as "25k$".
					holder.girlsPrice.setText(girls_list.get(position).GetHirePrice()/1000+"k$");
					holder.girlsPrice.setTypeface(font2);
					holder.girlsDailyIncome.setText(""+girls_list.get(position).GetMinDailyIncome());
					holder.girlsDailyIncome.setTypeface(font2);
					
					

					// "collect" shows the collect label and hides the income text; any other
					// result except "error" is shown as a countdown; on "error" both views keep
					// whatever a recycled row last held.
					if (girls_list.get(position).GetCollect()>0){
						String timeTo = MainActivity.playerData.getTimeTo(girls_list.get(position).GetCollect());
						if (timeTo.contentEquals("collect")){
							holder.collectButton.setVisibility(View.VISIBLE);
							holder.collectButton.setText("collect");
							holder.girlsIncome.setVisibility(View.GONE);
						}
						else if (!timeTo.contentEquals("error")){
							holder.collectButton.setVisibility(View.GONE);
							holder.girlsIncome.setVisibility(View.VISIBLE);
							holder.girlsIncome.setText(timeTo);
						}
					}
					else{
						// No pending collection: the collect label is hidden and the income text
						// is blanked, clearing any countdown left on a recycled row.
						holder.collectButton.setVisibility(View.GONE);
						holder.girlsIncome.setVisibility(View.VISIBLE);
						holder.girlsIncome.setText("");
					}

					break;
				}
				// Binding is the same as the normal row; only the inflated layout differs, marking
				// the selected character.
				case 1:{	
					// no views to reuse, so inflate brand new view from layout xml
					if (convertView == null || convertView.getTag() == null) {
						convertView = View.inflate(context, R.layout.child_row_girls_list_selected, null);
						
						holder.collectButton = (TextView) convertView.findViewById(R.id.collectText);
						holder.collectButton.setTypeface(font2);

						holder.girlsName = (TextView) convertView.findViewById(R.id.girlsName);
						holder.girlsImage = (ImageView) convertView.findViewById(R.id.girlsImage);
						holder.girlsName.setTypeface(font3);
						holder.girlsHired = (ImageView) convertView.findViewById(R.id.girlsHiredImage);
						holder.girlsPrice = (TextView) convertView.findViewById(R.id.girlsHirePrice);
						holder.girlsPrice.setTypeface(font2);
						holder.girlsDailyIncome = (TextView) convertView.findViewById(R.id.girlsDailyIncome);
						holder.girlsDailyIncome.setTypeface(font2);
						holder.girlsIncome = (TextView) convertView.findViewById(R.id.girlsIncome);
						holder.girlsIncome.setTypeface(font3);
						

						// cache the holder with the row view
						convertView.setTag(holder);
					} else {
						// get the ViewHolder back to get fast access to the TextView
						// and the ImageView
						holder = (ViewHolder) convertView.getTag();
					}

					// bind data from selected element to view through view holder
					holder.girlsName.setText(girls_list.get(position).GetName());
					holder.girlsName.setTypeface(font3);
					holder.girlsImage.setImageDrawable(girls_list.get(position).GetImage());
					if (girls_list.get(position).GetHired())	{
						holder.girlsHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.hired));
					}
					else {
						holder.girlsHired.setImageDrawable(getBaseContext().getResources().getDrawable(R.drawable.not_hired));
					}
					holder.girlsPrice.setText(girls_list.get(position).GetHirePrice()/1000+"k$");
					holder.girlsPrice.setTypeface(font2);
					holder.girlsDailyIncome.setText(""+girls_list.get(position).GetMinDailyIncome());
					holder.girlsDailyIncome.setTypeface(font2);
					
					if (girls_list.get(position).GetCollect()>0){
						String timeTo = MainActivity.playerData.getTimeTo(girls_list.get(position).GetCollect());
						if (timeTo.contentEquals("collect")){
							holder.collectButton.setVisibility(View.VISIBLE);
							holder.collectButton.setText("collect");
							holder.girlsIncome.setVisibility(View.GONE);
						}
						else if (!timeTo.contentEquals("error")){
							holder.collectButton.setVisibility(View.GONE);
							holder.girlsIncome.setVisibility(View.VISIBLE);
							holder.girlsIncome.setText(timeTo);
						}
					}
					else{
						holder.collectButton.setVisibility(View.GONE);
						holder.girlsIncome.setVisibility(View.VISIBLE);
						holder.girlsIncome.setText("");
					}

					break;
				}
				// The locked layout fills only the image, name and price fields of the holder; the
				// rest stay null, which is safe only because locked rows are recycled solely as
				// locked rows.
				case 2:{
					if (convertView == null || convertView.getTag() == null) {
						convertView = View.inflate(context, R.layout.child_row_list_locked, null);
						
						holder.girlsImage = (ImageView) convertView.findViewById(R.id.lockedImage);
						holder.girlsName = (TextView) convertView.findViewById(R.id.lockedText);
						holder.girlsPrice = (TextView) convertView.findViewById(R.id.reachLevelText);
						
						holder.girlsName.setTypeface(font3);
						holder.girlsPrice.setTypeface(font2);
						
						// cache the holder with the row view
						convertView.setTag(holder);
					} else {
						// get the ViewHolder back to get fast access to the TextView
						// and the ImageView
						holder = (ViewHolder) convertView.getTag();
					}
					
					holder.girlsImage.setImageDrawable(context.getResources().getDrawable(R.drawable.lock));
					holder.girlsName.setText("Locked");
					// For example, fromLevel 5 shows "unlock at lvl 5".
					holder.girlsPrice.setText("unlock at lvl "+girls_list.get(position).getFromLevel());
					
					break;
				}
			}

			return convertView;
		}

		/**
		 * Caches findViewById results in each row's tag so that rebinding a recycled row skips the
		 * lookups; which fields are set depends on the row type that created it.
		 */
		class ViewHolder {
			TextView 	girlsName;
			TextView 	girlsPrice;
			TextView 	girlsDailyIncome;
			ImageView 		girlsImage;
			ImageView		girlsHired;
			TextView collectButton;
			TextView girlsIncome;
			TextView 	girlsOwned;
		}
	}
}
