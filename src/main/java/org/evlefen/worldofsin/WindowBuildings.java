/*
 * Shows the player's buildings in a list with a details panel for the selected one, and sends
 * building actions to the server through MainActivity.gc.send. onCreate copies the buildings from
 * MainActivity.allBuildings into buildingArray and binds them to a BuildingListAdapter. Two routes
 * then keep the adapter's list fresh: a Handler loop that runs every second, and an Observer on
 * allBuildings. Tapping a row toggles the 1-based selectedBuilding and may send a collect_building
 * request. The buy and sell buttons open WindowBuyBuilding with request code 3535, and its result
 * becomes a buy_building or sell_building message. onDestroy stops the loop and unregisters the
 * observer.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class WindowBuildings extends Activity{
	static final String TAG = "WindowBuilding";
	/**
	 * 1-based position of the selected row, with 0 meaning no selection. For example, tapping list
	 * position 2 stores 3. It is static, so the adapter's getItemViewType can read it, and it
	 * outlives a single window.
	 */
	static int selectedBuilding = 0;
	/**
	 * After any unlocked tap, this holds the tapped row's 1-based index, even when that tap
	 * cleared the selection. The collect check uses it so it still has a row to test after a
	 * deselect.
	 */
	static int lastSelected = 0;
	BuildingsWindowObserver observer;
	BuildingListAdapter buildingsAdapter;
	Typeface font;
	Typeface font2;
	Typeface font3;
	ArrayList<ObjectBuildings> buildingArray;
	final Handler mHandler = new Handler();
	/**
	 * Set in onDestroy so that a run of the refresh runnable that is already in progress does not
	 * schedule itself again.
	 */
	boolean mStopHandler = false;
	/**
	 * Screen density (pixels per dp). It is set in onCreate and used by dipsToPixels and
	 * pixelsToDips, so it is 0 until the first onCreate.
	 */
	static float dipScale;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;
		//trigger an update
		try {
			// Asks the server for the time, which triggers an update. A JSONException is only
			// printed and the window still opens.
			MainActivity.gc.send("get_time","{'time':0}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setContentView(R.layout.window_buildings);



		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
		font2 = Typeface.createFromAsset(getAssets(),"straight.ttf");
		font3 = Typeface.createFromAsset(getAssets(),"straightb.ttf");

		TextView buildingsOwnedDesc = (TextView) findViewById(R.id.buildingsOwnedDesc);
		buildingsOwnedDesc.setTypeface(font2);

		TextView buildingsPriceDesc = (TextView) findViewById(R.id.buildingsPriceDesc);
		buildingsPriceDesc.setTypeface(font2);
		TextView buildingsNameDesc = (TextView) findViewById(R.id.buildingsNameDesc);
		buildingsNameDesc.setTypeface(font2);
		TextView buildingsName = (TextView) findViewById(R.id.buildingsName);
		buildingsName.setTypeface(font3);

		TextView priceText = (TextView) findViewById(R.id.priceText);
		priceText.setTypeface(font2);
		TextView priceValue = (TextView) findViewById(R.id.priceValue);
		priceValue.setTypeface(font3);

		TextView riskText = (TextView) findViewById(R.id.riskText);
		riskText.setTypeface(font2);

		TextView dailyIncomeText = (TextView) findViewById(R.id.dailyIncomeText);
		dailyIncomeText.setTypeface(font2);
		TextView dailyIncomeValue = (TextView) findViewById(R.id.dailyIncomeValue);
		dailyIncomeValue.setTypeface(font3);

		TextView buildingsDailyIncomeDesc = (TextView) findViewById(R.id.buildingsDailyIncomeDesc);
		buildingsDailyIncomeDesc.setTypeface(font2);

		//Il testo presente nel primo box
		TextView buildingsBossText = (TextView) findViewById(R.id.buildingsBossText);
		buildingsBossText.setTypeface(font2);
		buildingsBossText.setText(getBaseContext().getResources().getString(R.string.buildings_boss_text1));

		Button buyButton = (Button)findViewById(R.id.buyButton);
		buyButton.setTypeface(font3);
		buyButton.setOnClickListener(buyClick);

		Button sellButton = (Button)findViewById(R.id.sellButton);
		sellButton.setTypeface(font3);
		sellButton.setOnClickListener(buyClick);

		Button closeButton = (Button)findViewById(R.id.closeButton);
		closeButton.setClickable(true);
		closeButton.setOnClickListener(onCloseClickNum);

		buildingArray = new ArrayList<ObjectBuildings>();
		// The loop bound comes from ObjectBuildings.buildingsList, not from allBuildings, so
		// allBuildings must hold at least that many entries or get(i) fails.
		for ( int i = 0; i < ObjectBuildings.buildingsList.length; i++) { 
			buildingArray.add(MainActivity.allBuildings.get(i));
		} 

		//set initial values
		selectedBuilding = 0;
		ListView lista = (ListView) findViewById(R.id.buildings_list);

		// The adapter copies buildingArray into its own list, so later refreshes replace
		// building_list and leave buildingArray untouched.
		buildingsAdapter = new BuildingListAdapter(this.getBaseContext(), R.id.buildings_list, buildingArray);
		lista.setAdapter(buildingsAdapter);
		lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lista.setOnItemClickListener(buildingsClick);

		//observers and handlers
		observer = new BuildingsWindowObserver();
		// The observer and the runnable do the same refresh: the observer reacts to changes at
		// once, and the runnable re-renders every second so the countdown texts keep advancing.
		MainActivity.allBuildings.addObserver(observer);
		// Posted with no delay, so the first refresh runs as soon as the main thread is free.
		// After that it reposts itself every 1000 ms.
		mHandler.post(runnable);

	}

	@Override
	protected void onDestroy(){
		// The flag is set before removeCallbacks, so a run already executing cannot post a new
		// one. The observer is removed so that allBuildings no longer updates this destroyed
		// activity's adapter.
		mStopHandler = true;
		mHandler.removeCallbacks(runnable);
		MainActivity.allBuildings.deleteObserver(observer);
		super.onDestroy();
	}

	private View.OnClickListener onCloseClickNum = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {

			// Replaces the adapter's list wholesale with the current list from allBuildings,
			// redraws it, and schedules the next run one second later.
			if (!mStopHandler) {
				buildingsAdapter.building_list = MainActivity.allBuildings.getList();
				buildingsAdapter.notifyDataSetChanged();
				mHandler.postDelayed(this,1000);
			}
		}
	};

	private AdapterView.OnItemClickListener buildingsClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


			// A building is locked while its required level is above the player's respect level.
			// Taps on locked rows change nothing.
			if(buildingArray.get(position).getFromLevel() > MainActivity.playerData.getRespectLevel()){
				//do nothing if locked
			}else{

				// Tapping the row that is already selected clears the selection and brings back
				// the boss text panel. Tapping any other row selects it and shows the details
				// panel instead.
				if(position + 1 == selectedBuilding){
					lastSelected = selectedBuilding;
					selectedBuilding = 0;

					LinearLayout text = (LinearLayout) findViewById(R.id.bossTextLayout);
					text.setVisibility(View.VISIBLE);
					LinearLayout details = (LinearLayout) findViewById(R.id.buildingsDetailsLayout);
					details.setVisibility(View.GONE);
				}else{
					selectedBuilding = position + 1;
					lastSelected = selectedBuilding;

					LinearLayout text = (LinearLayout) findViewById(R.id.bossTextLayout);
					text.setVisibility(View.GONE);
					LinearLayout details = (LinearLayout) findViewById(R.id.buildingsDetailsLayout);
					details.setVisibility(View.VISIBLE);
				}

				//ask to collect 
				if (buildingArray.get(lastSelected - 1).GetCollect() > 0){
					if(MainActivity.playerData.getTimeTo(buildingArray.get(lastSelected - 1).GetCollect()).contentEquals("collect")){
						try {
							String msg = "{'id':" + lastSelected + "}";
							Log.d(TAG, "collect " + msg );
							MainActivity.gc.send("collect_building", msg);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}


				Log.d(TAG,"selected: " + selectedBuilding);
				ListView lista = (ListView) findViewById(R.id.buildings_list);

				// A new adapter is built from buildingArray so that every row recomputes its view
				// type. The selected row switches to the selected-row layout and the previous one
				// switches back.
				buildingsAdapter = new BuildingListAdapter(getBaseContext(), R.id.buildings_list, buildingArray);
				lista.setAdapter(buildingsAdapter);
				buildingsAdapter.notifyDataSetChanged();
				// Scrolls the selected row to 105 dp below the top of the list. With a density of
				// 2 that offset is 210 px.
				lista.setSelectionFromTop(selectedBuilding -1,dipsToPixels(105));

				//nothing selected anymore, the details panel is hidden
				if (selectedBuilding == 0) {
					return;
				}

				ImageView image = (ImageView) findViewById(R.id.buildingsImageView);
				image.setImageDrawable(buildingArray.get(selectedBuilding -1).GetImage());

				ImageView risk_image = (ImageView) findViewById(R.id.riskImage);
				// The risk bar's width in dp is 15 + risk × 0.55, rounded. For example, a risk of
				// 100 gives 15 + 55 = 70 dp, and a risk of 0 still gives 15 dp.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dipsToPixels(Math.round(15 + buildingArray.get(selectedBuilding -1).GetRisk() * 0.55)), LinearLayout.LayoutParams.WRAP_CONTENT);
				risk_image.setLayoutParams(params);


				TextView name = (TextView) findViewById(R.id.buildingsName);
				name.setText(buildingArray.get(selectedBuilding - 1).GetName()+"");

				TextView price_text = (TextView) findViewById(R.id.priceValue);
				price_text.setText(buildingArray.get(selectedBuilding -1).GetPrice() + "$");

				TextView dailyIncome_text = (TextView) findViewById(R.id.dailyIncomeValue);
				// Shows income per interval, for example "50$/30min" for an income of 50 every 30
				// minutes.
				dailyIncome_text.setText(buildingArray.get(selectedBuilding -1).GetIncome()+"$/"+buildingArray.get(selectedBuilding -1).GetIncomeInterval()+"min");

			}

		}
	};

	/**
	 * One listener serves both buttons, and the view id chooses the SELL flag. Every extra is read
	 * at selectedBuilding - 1, so it needs a selection to be present.
	 */
	private View.OnClickListener buyClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent inizio_secondo_activity = new Intent(getApplicationContext(), WindowBuyBuilding.class);
			inizio_secondo_activity.putExtra("NAME", buildingArray.get(selectedBuilding - 1).GetName());
			inizio_secondo_activity.putExtra("PRICE", buildingArray.get(selectedBuilding - 1).GetPrice());
			inizio_secondo_activity.putExtra("OWNED", buildingArray.get(selectedBuilding - 1).GetOwned());
			// Sent as a 0-based index. onActivityResult adds 1 back before sending it to the
			// server.
			inizio_secondo_activity.putExtra("ID", (selectedBuilding - 1));
			inizio_secondo_activity.putExtra("CASH", MainActivity.playerData.getCash());

			switch(v.getId()) {

			case R.id.buyButton:

				inizio_secondo_activity.putExtra("SELL",false);
				break;

			case R.id.sellButton:

				inizio_secondo_activity.putExtra("SELL",true);
				break;
			}
			// Request code 3535 must match the case checked in onActivityResult.
			startActivityForResult(inizio_secondo_activity, 3535);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// See which child activity is calling us back.

		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 3535:
			if (resultCode == Activity.RESULT_OK) {
				// If the extras are missing, this falls back to id 0, quantity 0 and a buy.
				int ID = data.getIntExtra("ID", 0);
				int quantity = data.getIntExtra("QUANTITY", 0);
				boolean sell = data.getBooleanExtra("SELL", false);


				if(sell == false){
					Log.d(TAG,"buy "+ ID +" quantity "+ quantity);
					try {
						// The index is turned back into the 1-based id, the same numbering used by
						// the collect_building request.
						MainActivity.gc.send("buy_building","{'id':" + (ID +1) + ",'quant':" + quantity + "}");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Log.d(TAG,"sell "+ ID +" quantity "+ quantity);
					try {
						MainActivity.gc.send("sell_building","{'id':" + (ID +1) + ",'quant':" + quantity + "}");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			break;

		}
	}

	class BuildingsWindowObserver implements Observer
	{
		public void update(Observable o, Object arg)
		{
			// Reacts only to notifications from an ObjectAllBuildings, then redraws with its
			// current list.
			if(o instanceof ObjectAllBuildings){
				buildingsAdapter.building_list = MainActivity.allBuildings.getList();
				buildingsAdapter.notifyDataSetChanged();
			}
		}	
	}


	/**
	 * Draws each building row in one of three layouts: normal, selected, or locked. It works from
	 * its own copy of the list.
	 */
	public class BuildingListAdapter extends ArrayAdapter<ObjectBuildings> {


		/**
		 * The list is replaced wholesale by the refresh runnable and by the observer. getCount and
		 * getView read from it.
		 */
		ArrayList<ObjectBuildings> building_list;
		Context mainContext;
		class ViewHolder {
			TextView buildingName;
			TextView buildingOwned;
			TextView collectButton;
			TextView buildingPrice;
			TextView buildingIncome;
			ImageView buildingImage;
		}


		@Override
		public int getCount() {
			return building_list.size();
		}

		@Override
		public int getViewTypeCount(){
			// There are three view types: 0 is a normal row, 1 is the selected row, and 2 is a
			// locked row. Declaring them lets the ListView recycle a convertView only into a row
			// of the same type, so a recycled tag always matches its layout.
			return 3;
		}

		@Override
		public int getItemViewType(int position){

			// The locked check comes first, so a locked row never shows as selected. Otherwise the
			// row at selectedBuilding - 1 gets type 1.
			if(building_list.get(position).getFromLevel() > MainActivity.playerData.getRespectLevel()){
				return 2;
			}else{
				return (selectedBuilding - 1 == position) ? 1 : 0;
			}

		}

		public BuildingListAdapter(Context pContext, int pTextViewResourceId, List<ObjectBuildings> pObjects) {
			super(pContext, pTextViewResourceId, pObjects);
			mainContext = pContext;
			// Copies the list, so changes to the caller's list do not reach the adapter.
			this.building_list = new ArrayList<ObjectBuildings>(pObjects);
		}

		public View getView(int position, View convertView, ViewGroup parent){

			// We need "holder" to mantain memory regions which we can assign to in the second iteration
			ViewHolder holder = new ViewHolder();

			// On a recycled view, the new holder is replaced by the one stored in the tag. On a
			// fresh view, it is filled from the inflated layout and stored in the tag.
			switch(getItemViewType(position)){
			case 0:

				//in the second iteration we just assign to our memory regions for this list item

				if (convertView != null && convertView.getTag() != null){
					holder = (ViewHolder)convertView.getTag();

				}else{
					convertView = View.inflate(mainContext, R.layout.child_row_building_list, null);
					holder.buildingName = (TextView)convertView.findViewById(R.id.buildingName);
					holder.buildingImage = (ImageView)convertView.findViewById(R.id.buildingImage);
					holder.buildingName.setTypeface(font2);
					holder.buildingOwned = (TextView)convertView.findViewById(R.id.buildingOwned);
					holder.buildingOwned.setTypeface(font2);
					holder.buildingPrice = (TextView)convertView.findViewById(R.id.buildingPrice);
					holder.buildingPrice.setTypeface(font2);
					holder.collectButton = (TextView)convertView.findViewById(R.id.collectText);
					holder.collectButton.setTypeface(font2);
					holder.buildingIncome = (TextView)convertView.findViewById(R.id.buildingIncome);
					holder.buildingIncome.setTypeface(font3);
					convertView.setTag(holder);




				}
				holder.buildingOwned.setText(building_list.get(position).GetOwned()+"");
				holder.buildingName.setText(building_list.get(position).GetName());
				holder.buildingImage.setImageDrawable(building_list.get(position).GetImage());//Drawable

				holder.buildingPrice.setText(building_list.get(position).GetPrice() + "$");//testo
				holder.buildingPrice.setTypeface(font2);

				//update the collect time here
				if (building_list.get(position).GetCollect() > 0){

					String colTime = MainActivity.playerData.getTimeTo(building_list.get(position).GetCollect());
					if(colTime.contentEquals("collect")){
						holder.collectButton.setVisibility(View.VISIBLE);
						holder.collectButton.setText("collect");
						holder.buildingIncome.setVisibility(View.GONE);
					}else if(colTime.contentEquals("error")){
						//do nothing
					}else{
						holder.collectButton.setVisibility(View.GONE);
						holder.buildingIncome.setVisibility(View.VISIBLE);

						holder.buildingIncome.setText(colTime);
					}
				}else{
					// A building with no collect time shows an empty income field and no collect
					// label.
					holder.collectButton.setVisibility(View.GONE);
					holder.buildingIncome.setVisibility(View.VISIBLE);
					holder.buildingIncome.setText("");
				}


				break;

			case 1:
				if (convertView != null && convertView.getTag() != null){
					holder = (ViewHolder)convertView.getTag();

				}else{
					convertView = View.inflate(mainContext, R.layout.child_row_building_list_selected, null);
					holder.buildingName = (TextView)convertView.findViewById(R.id.buildingName);
					holder.buildingImage = (ImageView)convertView.findViewById(R.id.buildingImage);
					holder.buildingName.setTypeface(font2);
					holder.buildingOwned = (TextView)convertView.findViewById(R.id.buildingOwned);
					holder.buildingOwned.setTypeface(font2);
					holder.buildingPrice = (TextView)convertView.findViewById(R.id.buildingPrice);
					holder.buildingPrice.setTypeface(font2);
					holder.collectButton = (TextView)convertView.findViewById(R.id.collectText);
					holder.collectButton.setTypeface(font2);
					holder.buildingIncome = (TextView)convertView.findViewById(R.id.buildingIncome);
					holder.buildingIncome.setTypeface(font3);


					convertView.setTag(holder);


				}
				holder.buildingOwned.setText(building_list.get(position).GetOwned()+"");
				holder.buildingName.setText(building_list.get(position).GetName());
				holder.buildingImage.setImageDrawable(building_list.get(position).GetImage());//Drawable

				holder.buildingPrice.setText(building_list.get(position).GetPrice() + "$");//testo
				holder.buildingPrice.setTypeface(font2);
				//update the collect time here
				if (building_list.get(position).GetCollect() > 0){

					String colTime = MainActivity.playerData.getTimeTo(building_list.get(position).GetCollect());
					if(colTime.contentEquals("collect")){
						holder.collectButton.setVisibility(View.VISIBLE);
						holder.collectButton.setText("collect");
						holder.buildingIncome.setVisibility(View.GONE);
					}else if(colTime.contentEquals("error")){
						//do nothing
					}else{
						holder.collectButton.setVisibility(View.GONE);
						holder.buildingIncome.setVisibility(View.VISIBLE);

						holder.buildingIncome.setText(colTime);
					}
				}else{
					holder.collectButton.setVisibility(View.GONE);
					holder.buildingIncome.setVisibility(View.VISIBLE);
					holder.buildingIncome.setText("");
				}
				break;

			case 2:
				if (convertView != null && convertView.getTag() != null){
					holder = (ViewHolder)convertView.getTag();
				}else{
					convertView = View.inflate(mainContext, R.layout.child_row_list_locked, null);


					holder.buildingImage = (ImageView)convertView.findViewById(R.id.lockedImage);
					holder.buildingName = (TextView)convertView.findViewById(R.id.lockedText);
					holder.buildingPrice = (TextView)convertView.findViewById(R.id.reachLevelText);
					holder.buildingName.setTypeface(font3);
					holder.buildingPrice.setTypeface(font2);

					convertView.setTag(holder);


				}
				// The locked layout uses only the image, name and price fields of the holder. The
				// price field shows the level at which the building unlocks.
				holder.buildingImage.setImageDrawable(mainContext.getResources().getDrawable(R.drawable.lock));
				holder.buildingName.setText("Locked");
				holder.buildingPrice.setText("unlock at lvl "+building_list.get(position).getFromLevel());//testo
				break;
			}

			return convertView;
		}


	}

	/**
	 * Converts dp to pixels using dipScale, rounding to the nearest pixel. For example, 105 dp at
	 * a density of 1.5 gives 157.5, which rounds to 158 px.
	 */
	static public int dipsToPixels(float dips){
		return Math.round(dipScale * dips);
	}

	/**
	 * The inverse of dipsToPixels, with no rounding. Before the first onCreate, dipScale is 0, so
	 * this returns an infinite or NaN value.
	 */
	static public float pixelsToDips(int pixels){
		return pixels / dipScale;
	}


}
