/*
 * Shows a drug market screen: a list built from the shared MainActivity.allDrugs, a details panel
 * for the tapped drug, and buy, sell, detox and close buttons. Tapping a row toggles selectedDrug,
 * rebuilds the list adapter so that row is drawn with the selected layout, and fills the details
 * panel. Buy and sell open WindowBuyDrug with the selected drug's data, and its result becomes a
 * buy_drugs or sell_drugs message sent through MainActivity.gc. An observer added in onCreate and
 * removed in onDestroy refreshes the list when drug data changes and closes the screen when player
 * data shows the player in jail.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class WindowDrugs extends Activity{
	static final String TAG = "WindowDrugs";
	Typeface font,font2,font3; 
	ArrayList<ObjectDrug>  drugArray;
	DrugListAdapter drugsAdapter;
	/**
	 * One-based selection: 0 means no row is selected, n means drugArray index n-1. It is static,
	 * so DrugListAdapter reads the same value, and onCreate resets it to 0.
	 */
	static int selectedDrug;
	DrugsWindowObserver observer;
	/**
	 * Display density, set in onCreate; until then it is 0, so dipsToPixels returns 0.
	 */
	static float dipScale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any click handler can call dipsToPixels.
		dipScale = this.getBaseContext().getResources().getDisplayMetrics().density;
		setContentView(R.layout.window_drugs);
		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
		font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
		font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
		TextView txt = (TextView)findViewById(R.id.drugNameText);
		txt.setTypeface(font3);
		txt = (TextView)findViewById(R.id.drugBossText);
		txt.setText(this.getBaseContext().getResources().getString(R.string.drugs_boss_text1));
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.drugsNameDesc);
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.drugsOwnedDesc);
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.drugsPriceDesc);
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.drugPwrText);
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.profitText);
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.dangerText);
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.priceText);
		txt.setTypeface(font2);
		txt = (TextView)findViewById(R.id.priceValue);
		txt.setTypeface(font3);
		txt = (TextView)findViewById(R.id.detoxBtn);
		txt.setTypeface(font3);
		txt.setOnClickListener(onDetox);
		
		Button but = (Button)findViewById(R.id.buyButton);
		but.setTypeface(font3);
		// Buy and sell share buyClick, which tells them apart by view id.
		but.setOnClickListener(buyClick);
		but = (Button)findViewById(R.id.sellButton);
		but.setTypeface(font3);
		but.setOnClickListener(buyClick);
		
		but = (Button)findViewById(R.id.closeButton);
		but.setClickable(true);
		but.setOnClickListener(onCloseClickNum);
		/***************************/
		/*For loop for drug list*/
		/***************************/ 
		drugArray = new ArrayList<ObjectDrug>(); 
		// Copies as many entries from MainActivity.allDrugs as ObjectDrug.drugList has, so
		// allDrugs must hold at least that many or get throws.
		for(int i=0 ; i<ObjectDrug.drugList.length ; i++)
		{
			drugArray.add(MainActivity.allDrugs.get(i));
		}
		//Drugs selector on the list
		selectedDrug = 0;
		ListView lista = (ListView)findViewById(R.id.drug_list);
		// The adapter copies drugArray into its own drug_list, which the observer later replaces.
		drugsAdapter = new DrugListAdapter(this.getBaseContext(), R.id.drug_list, drugArray);
		lista.setAdapter(drugsAdapter);
		lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lista.setOnItemClickListener( drugClick );
		observer = new DrugsWindowObserver();
		// Registered on both shared observables; onDestroy removes it so a finished screen gets no
		// more updates.
		MainActivity.allDrugs.addObserver(observer);
		MainActivity.playerData.addObserver(observer);
	}
	
	@Override
	protected void onDestroy() {
		MainActivity.allDrugs.deleteObserver(observer);
		MainActivity.playerData.deleteObserver(observer);
		super.onDestroy();
	}
	private View.OnClickListener onDetox = new View.OnClickListener() {
	    public void onClick(View v) {
	    	try {
				// Sends a detox request with a fixed payload; a JSONException is only printed.
				MainActivity.gc.send("detox", "{'1':'1'}");
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    }
	  };
	private AdapterView.OnItemClickListener drugClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Rows locked by respect level ignore taps, the same test that makes the adapter draw
			// them as locked.
			if(drugArray.get(position).getFromLevel()>MainActivity.playerData.getRespectLevel())
				return;
			// Tapping the selected row again clears the selection: tapping position 2 sets
			// selectedDrug to 3, and tapping it again sets 0.
			if(position+1==selectedDrug)
				selectedDrug=0;
			else
				selectedDrug=position+1;
			ListView lista = (ListView)findViewById(R.id.drug_list);
			// A fresh adapter, built again from drugArray, makes the list redraw every row so
			// getItemViewType can switch rows between the normal and selected layouts.
			drugsAdapter = new DrugListAdapter(getBaseContext(), R.id.drug_list, drugArray);
			lista.setAdapter(drugsAdapter);
			drugsAdapter.notifyDataSetChanged();
			
			//Nothing selected any more: show the boss text again
			if(selectedDrug==0)
			{
				((LinearLayout)findViewById(R.id.drugDetailsLayout)).setVisibility(View.GONE);
				((LinearLayout)findViewById(R.id.bossTextLayout)).setVisibility(View.VISIBLE);
				return;
			}
			
			// Scrolls so the selected row sits 105 dp below the top of the list.
			lista.setSelectionFromTop( selectedDrug - 1, WindowDrugs.dipsToPixels(105));
			ImageView image = (ImageView)findViewById(R.id.drugImageView);
			image.setImageDrawable(getBaseContext().getResources().getDrawable(ObjectDrug.drugImagesList[selectedDrug-1]));
			//Drug power icon
			image = (ImageView)findViewById(R.id.drugPwrImage);
			// Bar width in dp is 15 + power × 0.55, so a power of 100 gives 70 dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dipsToPixels(15 + Math.round(drugArray.get(selectedDrug-1).GetDrugPower() * 0.55)), LinearLayout.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(params);
			//Drug profit icon
			int maxProfit=0;
			int minProfit=100;
			for(int i=0;i<drugArray.size();i++)
			{
				if(drugArray.get(i).GetDrugProfit()>maxProfit)
					maxProfit=drugArray.get(i).GetDrugProfit();
				if(drugArray.get(i).GetDrugProfit()<minProfit)
					minProfit=drugArray.get(i).GetDrugProfit();
			}
			int pfPerc = drugArray.get(selectedDrug-1).GetDrugProfit();
			image = (ImageView)findViewById(R.id.profitImage);
			// Same formula for profit: a profit of 40 gives 15 + 22 = 37 dp.
			params = new LinearLayout.LayoutParams(dipsToPixels(Math.round(15 + (pfPerc * 0.55))), LinearLayout.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(params);
			//Drug danger icon
			image = (ImageView)findViewById(R.id.dangerImage);
			// Same formula for danger.
			params = new LinearLayout.LayoutParams(dipsToPixels(Math.round(15 + (drugArray.get(selectedDrug-1).GetDrugDanger() * 0.55))), LinearLayout.LayoutParams.WRAP_CONTENT);
			image.setLayoutParams(params);
			
			
			TextView text = (TextView)findViewById(R.id.drugNameText);
			text.setText(""+drugArray.get(selectedDrug-1).GetDrugName());
			text = (TextView)findViewById(R.id.priceValue);
			text.setText(drugArray.get(selectedDrug-1).GetDrugPrice()+"$");
			
			LinearLayout bossLayout = (LinearLayout)findViewById(R.id.bossTextLayout);
			bossLayout.setVisibility(View.GONE);
			LinearLayout detailsLayout = (LinearLayout)findViewById(R.id.drugDetailsLayout);
			detailsLayout.setVisibility(View.VISIBLE);
		}
	};
	private View.OnClickListener buyClick = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = new Intent(getApplicationContext(), WindowBuyDrug.class);
			// Indexes with selectedDrug-1, so selectedDrug must be nonzero when either button is
			// pressed.
			i.putExtra("NAME", drugArray.get(selectedDrug-1).GetDrugName());
			i.putExtra("PRICE", drugArray.get(selectedDrug-1).GetDrugPrice());
			i.putExtra("OWNED", drugArray.get(selectedDrug-1).GetDrugOwned());
			// Zero-based index; onActivityResult gets it back and adds 1 before sending.
			i.putExtra("ID", selectedDrug-1);
			i.putExtra("CASH", MainActivity.playerData.getCash());
			switch (v.getId()) {
			case R.id.buyButton:
				i.putExtra("SELL", false);
				break;
			case R.id.sellButton:
				i.putExtra("SELL", true);
				break;
			}
			// Request code 3600 is what onActivityResult checks for.
			startActivityForResult(i, 3600);
		}
	};
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests and cancelled ones are ignored.
		if (requestCode == 3600 && resultCode == RESULT_OK) {
			int id =data.getIntExtra("ID", 0);
			int quant =data.getIntExtra("QUANTITY", 0);
			boolean sell =data.getBooleanExtra("SELL", false);
			if(sell == false)
				try {
					// The server id is one-based: index 2 with quantity 5 sends {'id':3,'qu':5}.
					MainActivity.gc.send("buy_drugs", "{'id':"+(id+1)+",'qu':"+quant+"}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			else
				try {
					MainActivity.gc.send("sell_drugs", "{'id':"+(id+1)+",'qu':"+quant+"}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
	}
	
	
	private View.OnClickListener onCloseClickNum = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	
	/**
	 * With a density of 2.0, 15 dips give 30 pixels.
	 */
	public static int dipsToPixels(float dips)
	{
		return Math.round(dipScale*dips);
	}
	public static float pixelsToDips(int pixels)
	{
		return pixels/dipScale;
	}
	
	public class DrugListAdapter extends ArrayAdapter<ObjectDrug> {
		Context mainContext;
		ArrayList<ObjectDrug> drug_list;

		public DrugListAdapter(Context c, int id, List<ObjectDrug> entries) {
			super(c, id, entries);
			mainContext = c;
			// Keeps its own copy, so later changes to the passed list don't reach the adapter.
			drug_list = new ArrayList<ObjectDrug>(entries);
		}

		@Override
		public int getCount() {
			return drug_list.size();
		}
		//Maximum number of views for object
		@Override
		public int getViewTypeCount() {
			// Three row layouts: 0 normal, 1 selected, 2 locked.
			return 3;
		}
		//What kind of view is for the object
		@Override
		public int getItemViewType(int position) {
			// A locked check comes first, so a locked row is never drawn as selected.
			if(drug_list.get(position).getFromLevel()>MainActivity.playerData.getRespectLevel())
				return 2;
			if((selectedDrug-1)==position)
				return 1;
			else
				return 0;
		}

		class ViewHolder {
			TextView drugsName;
			TextView drugsOwned;
			TextView drugsPrice;
			ImageView drugsImage;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is made on each call, but it is replaced by the tagged one when a view
			// is reused.
			ViewHolder holder = new ViewHolder();

			switch (getItemViewType(position)) {
			case 0:

				// Views without a holder tag are inflated anew; the list reuses views only within
				// the same view type, so a reused view has the right layout.
				if (convertView == null || convertView.getTag() == null) {

					convertView = View.inflate(mainContext, R.layout.child_row_drug_list, null);
					holder.drugsName = (TextView) convertView.findViewById(R.id.drugsName);
					holder.drugsImage = (ImageView) convertView.findViewById(R.id.drugsImage);
					holder.drugsName.setTypeface(font2);
					holder.drugsOwned = (TextView) convertView.findViewById(R.id.drugsOwned);
					holder.drugsOwned.setTypeface(font3);
					holder.drugsPrice = (TextView) convertView.findViewById(R.id.drugsPrice);
					holder.drugsPrice.setTypeface(font2);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.drugsName.setText("" + drug_list.get(position).GetDrugName());
				holder.drugsName.setTypeface(font2);
				holder.drugsImage.setImageDrawable(drug_list.get(position).GetDrugImage());
				holder.drugsOwned.setText("" + drug_list.get(position).GetDrugOwned());
				holder.drugsOwned.setTypeface(font3);
				holder.drugsPrice.setText(drug_list.get(position).GetDrugPrice() + "$");
				holder.drugsPrice.setTypeface(font2);
				
				break;
			case 1:
				if (convertView == null || convertView.getTag() == null) {
	
					convertView = View.inflate(mainContext, R.layout.child_row_drug_list_selected, null);
					holder.drugsName = (TextView) convertView.findViewById(R.id.drugsName);
					holder.drugsImage = (ImageView) convertView.findViewById(R.id.drugsImage);
					holder.drugsName.setTypeface(font2);
					holder.drugsOwned = (TextView) convertView.findViewById(R.id.drugsOwned);
					holder.drugsOwned.setTypeface(font3);
					holder.drugsPrice = (TextView) convertView.findViewById(R.id.drugsPrice);
					holder.drugsPrice.setTypeface(font2);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.drugsName.setText("" + drug_list.get(position).GetDrugName());
				holder.drugsName.setTypeface(font2);
				holder.drugsImage.setImageDrawable(drug_list.get(position).GetDrugImage());
				holder.drugsOwned.setText("" + drug_list.get(position).GetDrugOwned());
				holder.drugsOwned.setTypeface(font3);
				holder.drugsPrice.setText(drug_list.get(position).GetDrugPrice() + "$");
				holder.drugsPrice.setTypeface(font2);
				break;
			case 2:
				if (convertView == null || convertView.getTag() == null) {
	
					convertView = View.inflate(mainContext, R.layout.child_row_list_locked, null);
					// The locked layout reuses holder fields: drugsName holds "Locked", drugsPrice
					// holds the level hint, and drugsOwned stays null.
					holder.drugsImage = (ImageView) convertView.findViewById(R.id.lockedImage);
					holder.drugsName = (TextView) convertView.findViewById(R.id.lockedText);
					holder.drugsPrice = (TextView) convertView.findViewById(R.id.reachLevelText);
					holder.drugsName.setTypeface(font3);
					holder.drugsPrice.setTypeface(font2);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.drugsImage.setImageDrawable(mainContext.getResources().getDrawable(R.drawable.lock));
				holder.drugsName.setText("Locked");
				holder.drugsPrice.setText("unlock at lvl "+drug_list.get(position).getFromLevel());
				break;
			}
			return convertView;
		}
	}
	class DrugsWindowObserver implements Observer {
        public void update(Observable obs, Object arg0) {
            if (obs instanceof ObjectAllDrugs) {
                
            	// Swaps in the current list from allDrugs; drugArray, used for the details panel
            	// and buy extras, keeps its earlier entries.
            	drugsAdapter.drug_list = MainActivity.allDrugs.getList();
            	drugsAdapter.notifyDataSetChanged();
            }
            else if (obs instanceof ObjectPlayer) {
                
            	// Leaves the screen as soon as a player update shows the player in jail.
            	if(MainActivity.playerData.isInJail())
            		finish();
            }
        }
    }
}
