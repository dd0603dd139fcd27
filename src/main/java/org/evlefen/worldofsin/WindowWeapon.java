/*
 * Runs the weapon shop screen: a list of weapons, a detail panel for the tapped weapon, and
 * buy/sell buttons. Tapping an unlocked row sets the static selectedWeapon and rebuilds the
 * adapter so row styles and the detail bars follow that choice. Buy or sell opens WindowBuyWeapon
 * for a result, and the returned id and quantity are sent through MainActivity.gc as a buy_weapons
 * or sell_weapons message. An Observer registered on MainActivity.allWeapons and playerData
 * refreshes the list when weapon data changes and closes the screen when the player is in jail.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class WindowWeapon extends Activity{
	
	final static String TAG = "WindowWeapon";
	
	/**
	 * Screen density from onCreate; dipsToPixels returns 0 for every input until onCreate has set
	 * it.
	 */
	static float dipScale;
    /**
     * One-based index of the chosen weapon, where 0 means none; it is static so the inner adapter
     * can read it, and it outlives one instance of the activity.
     */
    static int selectedWeapon;
    WeaponsWindowObserver observer;
    WeaponListAdapter weaponsAdapter;
    ArrayList<ObjectWeapon> weaponArray;
    
    Typeface font;
    Typeface font2;
    Typeface font3;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a screen with density 2.0, 10 dips later become 20 pixels.
		dipScale=getBaseContext().getResources().getDisplayMetrics().density;
		setContentView(R.layout.window_weapon);
		
		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");   
		font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");   
		font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
		
        TextView textView = (TextView) findViewById(R.id.pwrText);
        textView.setTypeface(font2);

        textView = (TextView) findViewById(R.id.respectText);
        textView.setTypeface(font2);

        textView = (TextView) findViewById(R.id.protectionText);
        textView.setTypeface(font2);

        textView = (TextView) findViewById(R.id.profitText);
        textView.setTypeface(font2);

        textView = (TextView) findViewById(R.id.priceText);
        textView.setTypeface(font2);

        textView = (TextView) findViewById(R.id.priceValue);
        textView.setTypeface(font3);

        textView = (TextView) findViewById(R.id.weaponNameDesc);
        textView.setTypeface(font3);
        
        textView = (TextView) findViewById(R.id.weaponOwnedDesc);
        textView.setTypeface(font3);

        textView = (TextView) findViewById(R.id.weaponPriceDesc);
        textView.setTypeface(font3);
        
        textView = (TextView) findViewById(R.id.weaponBossText);
        textView.setText(getBaseContext().getResources().getString(R.string.weapon_boss_text1));
        textView.setTypeface(font2);
        
        Button button = (Button) findViewById(R.id.buyButton);
        button.setTypeface(font3);
        button.setOnClickListener(buyClick);
        
        // The sell button shares buyClick, which tells the two apart by view id.
        button = (Button) findViewById(R.id.sellButton);
        button.setTypeface(font3);
        button.setOnClickListener(buyClick);
        
        button = (Button) findViewById(R.id.closeButton);
        button.setClickable(true);
        button.setOnClickListener(onCloseClickNum);
        
        weaponArray=new ArrayList<ObjectWeapon>();
		// Copies the first weaponsNameList.length weapons in order, so list position i also
		// indexes weaponsImagesList[i] in the detail panel.
		for(int i=0;i<ObjectWeapon.weaponsNameList.length;i++){
			weaponArray.add(MainActivity.allWeapons.get(i));
		}
		
		// Resets the static selection, which may still hold a value from an earlier visit.
		selectedWeapon=0;
		ListView lista=(ListView) findViewById(R.id.weapon_list);
		weaponsAdapter=new WeaponListAdapter(getBaseContext(),R.id.weapon_list,weaponArray);
	    lista.setAdapter(weaponsAdapter);
	    lista.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	    lista.setOnItemClickListener(weaponsClick);

        observer=new WeaponsWindowObserver();
        // Registration must be undone in onDestroy, or the observables would keep calling into a
        // finished activity.
        MainActivity.allWeapons.addObserver(observer);
        MainActivity.playerData.addObserver(observer);
	}
    
    @Override
   	protected void onDestroy() {
    	MainActivity.allWeapons.deleteObserver(observer);
    	MainActivity.playerData.deleteObserver(observer);
    	super.onDestroy();
   	}
    
	private View.OnClickListener onCloseClickNum = new View.OnClickListener() {
	    public void onClick(View v) {
	    	finish();
	    }	    
	};
	
	private AdapterView.OnItemClickListener weaponsClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> arg0, View v,final int position, long arg3) {
        	// Rows above the player's respect level are locked, so a tap on them changes nothing.
        	if(weaponArray.get(position).getFromLevel() > MainActivity.playerData.getRespectLevel()){
        		return;
        	}else if(position+1 == selectedWeapon){
        		selectedWeapon=0;
        		((LinearLayout)findViewById(R.id.bossTextLayout)).setVisibility(View.VISIBLE);
        		((LinearLayout)findViewById(R.id.weaponDetailsLayout)).setVisibility(View.GONE);
        	}else{
                selectedWeapon=position+1;
        		((LinearLayout)findViewById(R.id.bossTextLayout)).setVisibility(View.GONE);
        		((LinearLayout)findViewById(R.id.weaponDetailsLayout)).setVisibility(View.VISIBLE);
        	}

        	Log.d(TAG, "selected: "+selectedWeapon);
        	
        	ListView lista=(ListView) findViewById(R.id.weapon_list);
    		// A new adapter is built so that getItemViewType is asked again for every row and the
    		// selected row gets its highlighted layout.
    		weaponsAdapter=new WeaponListAdapter(getBaseContext(),R.id.weapon_list,weaponArray);
    	    lista.setAdapter(weaponsAdapter);
    	    weaponsAdapter.notifyDataSetChanged();

    	    // Keeps the tapped row 105 dips from the top of the list after the adapter swap.
    	    lista.setSelectionFromTop(selectedWeapon-1,dipsToPixels(105));

    	    // nothing selected: the details panel is hidden
    	    if(selectedWeapon==0){
    	    	return;
    	    }

    	    ImageView image = (ImageView) findViewById(R.id.weaponImageView);  
    	    //set clicked item's image
    	    image.setImageDrawable(getBaseContext().getResources().getDrawable(ObjectWeapon.weaponsImagesList[selectedWeapon-1]));

    	    image = (ImageView)findViewById(R.id.pwrImage);
    	    // Bar width in dips is 15 plus 0.55 times the stat, so a power of 100 gives 15 + 55 =
    	    // 70 dips, which is 140 pixels at density 2.0.
    	    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dipsToPixels(Math.round(15+weaponArray.get(selectedWeapon-1).GetWeaponPower()*0.55)), LinearLayout.LayoutParams.WRAP_CONTENT);
    	    image.setLayoutParams(layoutParams);

    	    image = (ImageView)findViewById(R.id.respectImage);
    	    layoutParams = new LinearLayout.LayoutParams(dipsToPixels(Math.round(15+weaponArray.get(selectedWeapon-1).GetWeaponRespect()*0.55)), LinearLayout.LayoutParams.WRAP_CONTENT);
    	    image.setLayoutParams(layoutParams);

    	    image = (ImageView)findViewById(R.id.protectionImage);
    	    layoutParams = new LinearLayout.LayoutParams(dipsToPixels(Math.round(15+weaponArray.get(selectedWeapon-1).GetWeaponProtection()*0.55)), LinearLayout.LayoutParams.WRAP_CONTENT);
    	    image.setLayoutParams(layoutParams);

    	    image = (ImageView)findViewById(R.id.profitImage);
    	    layoutParams = new LinearLayout.LayoutParams(dipsToPixels(Math.round(15+weaponArray.get(selectedWeapon-1).GetWeaponProfit()*0.55)), LinearLayout.LayoutParams.WRAP_CONTENT);
    	    image.setLayoutParams(layoutParams);
    	    
    	    TextView text = (TextView) findViewById(R.id.priceValue);
    	    text.setText(weaponArray.get(selectedWeapon-1).GetWeaponPrice()+"$");
        	
        }
    };
	
    /**
     * Adapter with three row layouts (normal, selected, locked) that holds its own copy of the
     * weapons. The observer can replace that copy directly.
     */
    public class WeaponListAdapter extends ArrayAdapter<ObjectWeapon>{

        ArrayList<ObjectWeapon> weapon_list;
        Context mainContext;

         public WeaponListAdapter(Context context, int textViewResourceId, List<ObjectWeapon> entries) {
              super(context, textViewResourceId, entries);
              mainContext=context;
              // Copies the entries, so getCount and getView read this list rather than the one
              // passed in.
              weapon_list=new ArrayList<ObjectWeapon>(entries);
         }
         @Override 
         public int getCount() {
              return weapon_list.size();
         }
         @Override
         public int getViewTypeCount(){
        	 // Must match the number of values getItemViewType returns (0 to 2), so that recycled
        	 // views are only handed back to rows of the same type.
        	 return 3;
         }
         // 0: normal, 1: selected, 2: locked
         @Override
         public int getItemViewType(int position){
       	  int type;
       	  // Locked is checked first, so a weapon above the player's level never shows as selected.
       	  if(weapon_list.get(position).getFromLevel() > MainActivity.playerData.getRespectLevel()){
       		  type=2;
       	  }else if(selectedWeapon-1 == position){
       		  type=1;
       	  }else{
       		  type=0;
       	  }
       	  return type;
         }  
         @Override
         public View getView(int position, View convertView, ViewGroup parent) {
              // A new holder is made on every call, and it is replaced by the tagged one whenever
              // a recycled view is reused.
              ViewHolder holder = new ViewHolder();
              switch(getItemViewType(position)){
              case 0:
              // Inflates only when there is no view to reuse; otherwise the holder stored in the
              // tag gives the child views without another findViewById.
              if(convertView==null || convertView.getTag()==null){
                   convertView = View.inflate(mainContext, R.layout.child_row_weapon_list, null);
                   holder.weaponName = (TextView) convertView.findViewById(R.id.weaponName);
                   holder.weaponImage = (ImageView) convertView.findViewById(R.id.weaponImage);
                   holder.weaponName.setTypeface(font2);
                   holder.weaponOwned = (TextView) convertView.findViewById(R.id.weaponOwned);
                   holder.weaponOwned.setTypeface(font3);
                   holder.weaponPrice = (TextView) convertView.findViewById(R.id.weaponPrice);
                   holder.weaponPrice.setTypeface(font2);
                   convertView.setTag(holder);
              }else{
                   holder = (ViewHolder) convertView.getTag();
              }
              holder.weaponName.setText(weapon_list.get(position).GetWeaponName());
              holder.weaponName.setTypeface(font2);
              holder.weaponImage.setImageDrawable(weapon_list.get(position).GetWeaponImage());
              holder.weaponOwned.setText(""+weapon_list.get(position).GetWeaponOwned());
              holder.weaponOwned.setTypeface(font3);
              holder.weaponPrice.setText(weapon_list.get(position).GetWeaponPrice()+"$");
              holder.weaponPrice.setTypeface(font2);
              break;
              // Same binding as the normal row, but inflated from the selected-row layout.
              case 1:
	              if(convertView==null || convertView.getTag()==null){
	                   convertView = View.inflate(mainContext, R.layout.child_row_weapon_list_selected, null);
	                   holder.weaponName = (TextView) convertView.findViewById(R.id.weaponName);
	                   holder.weaponImage = (ImageView) convertView.findViewById(R.id.weaponImage);
	                   holder.weaponName.setTypeface(font2);
	                   holder.weaponOwned = (TextView) convertView.findViewById(R.id.weaponOwned);
	                   holder.weaponOwned.setTypeface(font3);
	                   holder.weaponPrice = (TextView) convertView.findViewById(R.id.weaponPrice);
	                   holder.weaponPrice.setTypeface(font2);
	                   convertView.setTag(holder);
	              }else{
	                   holder = (ViewHolder) convertView.getTag();
	              }
              holder.weaponName.setText(weapon_list.get(position).GetWeaponName());
              holder.weaponName.setTypeface(font2);
              holder.weaponImage.setImageDrawable(weapon_list.get(position).GetWeaponImage());
              holder.weaponOwned.setText(""+weapon_list.get(position).GetWeaponOwned());
              holder.weaponOwned.setTypeface(font3);
              holder.weaponPrice.setText(weapon_list.get(position).GetWeaponPrice()+"$");
              holder.weaponPrice.setTypeface(font2);
              break;
              case 2:
  	              if(convertView==null || convertView.getTag()==null){
  	                   // The locked layout puts its lock image, caption and level text into the
  	                   // holder's image, name and price fields, and leaves weaponOwned unset.
  	                   convertView = View.inflate(mainContext, R.layout.child_row_list_locked, null);
  	                   holder.weaponImage = (ImageView) convertView.findViewById(R.id.lockedImage);
  	                   holder.weaponName = (TextView) convertView.findViewById(R.id.lockedText);
  	                   holder.weaponPrice = (TextView) convertView.findViewById(R.id.reachLevelText);
  	                   holder.weaponName.setTypeface(font3);
  	                   holder.weaponPrice.setTypeface(font2);
  	                   convertView.setTag(holder);
  	              }else{
  	                   holder = (ViewHolder) convertView.getTag();
  	              }
  	              holder.weaponImage.setImageDrawable(mainContext.getResources().getDrawable(R.drawable.lock));
  	              holder.weaponName.setText("Locked");
  	              // For example, a weapon with getFromLevel 5 shows "unlock at lvl 5".
  	              holder.weaponPrice.setText("unlock at lvl "+weapon_list.get(position).getFromLevel());
  	              break;
              }
              return convertView;
         }

         class ViewHolder {
              TextView weaponName;
              TextView weaponOwned;
              TextView weaponPrice;
              ImageView weaponImage;
         }  
    }
    
    /**
     * Assumes selectedWeapon is at least 1, because each extra is read at index selectedWeapon-1.
     * Passes the weapon's name, price, count, zero-based id and the player's cash, plus a SELL
     * flag taken from the button that was pressed.
     */
    private View.OnClickListener buyClick = new View.OnClickListener() {
        public void onClick(View v) {
        	Intent i = new Intent(getApplicationContext(), WindowBuyWeapon.class);
        	i.putExtra("NAME", weaponArray.get(selectedWeapon-1).GetWeaponName());
        	i.putExtra("PRICE", weaponArray.get(selectedWeapon-1).GetWeaponPrice());
        	i.putExtra("OWNED", weaponArray.get(selectedWeapon-1).GetWeaponOwned());
        	i.putExtra("ID", selectedWeapon-1);
        	i.putExtra("CASH", MainActivity.playerData.getCash());
           	switch (v.getId()){
            case R.id.buyButton:
            	i.putExtra("SELL", false);	
            	break;
            case R.id.sellButton:
            	i.putExtra("SELL", true);
            	break;
            }  
           	// Request code 3535 is the one onActivityResult checks before acting on the reply.
           	startActivityForResult(i, 3535);
        }
    };
    
    /**
     * Rounds to the nearest pixel, so 10 dips at density 1.5 give 15.
     */
    static public int dipsToPixels(float dips) {
		return Math.round(dipScale*dips);
    }
    static public float pixelsToDips(int pixels){
    	return pixels/dipScale;
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	super.onActivityResult(requestCode, resultCode, data);
    	Log.d(TAG,"1");
	    // Only a confirmed reply to the 3535 request is acted on, and a cancelled buy window sends
	    // nothing.
	    if(requestCode==3535 && resultCode==RESULT_OK){
	    	// The id arrives zero-based, as WindowBuyWeapon was given it, and is sent as id+1; for
	    	// example, list position 0 goes out as 'id':1.
	    	int id = data.getIntExtra("ID", 0);
	    	int quant = data.getIntExtra("QUANTITY", 0);
	    	boolean sell = data.getBooleanExtra("SELL", false);
	    	Log.d(TAG,"2");
	    	
	    	if(!sell){
	    		Log.d(TAG,"buy "+id+" quantity "+quant);
	    		try {
					// The payload is built by joining strings with single-quoted keys. A
					// JSONException from send is only printed, so the action is dropped without
					// telling the player.
					MainActivity.gc.send("buy_weapons", "{'id':"+(id+1)+",'qu':"+quant+"}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    	}else{
	    		Log.d(TAG,"sell "+id+" quantity "+quant);
	    		try {
					MainActivity.gc.send("sell_weapons", "{'id':"+(id+1)+",'qu':"+quant+"}");
				} catch (JSONException e) {
					e.printStackTrace();
				}
	    	}
	    	Log.d(TAG,"3");
	    }	
	}
    
	/**
	 * Called by the observables when they change: a change to the weapons replaces the adapter's
	 * list and redraws it, and a change to the player closes this screen if the player is in jail.
	 */
	class WeaponsWindowObserver implements Observer{
		@Override
		public void update(Observable obs, Object arg) {
			if(obs instanceof ObjectAllWeapons){
				// Swaps in the fresh list without rebuilding the adapter, so the current selection
				// and the detail panel are kept.
				weaponsAdapter.weapon_list=MainActivity.allWeapons.getList();
		    	weaponsAdapter.notifyDataSetChanged();
			}else if(obs instanceof ObjectPlayer){
				if(MainActivity.playerData.isInJail())
					finish();
			}
		}
	}
}
