/*
 * Lets the player choose how many units of one drug to buy or sell, then hands the chosen amount
 * back to the launching activity. onCreate loads the name, cash, owned count, unit price and sell
 * flag from the intent into fields that all listeners later read. The editor-action listener and
 * the plus button keep the typed quantity within the owned count or within what cash affords. The
 * buy/sell and max buttons finish with a RESULT_OK intent holding the ID, quantity and sell flag,
 * and the close button just finishes.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class WindowBuyDrug extends Activity {
	
	static final String TAG = "BuySellDrugWindow";
	
	/**
	 * Shared by all instances and both static helpers; it is 0 until an instance's onCreate runs.
	 */
	static float dipScale = 0;
	
	Typeface font;
	Typeface font2;
	Typeface font3;	
	
	/**
	 * Assigned only in onCreate from the intent extras, so every listener sees the values the
	 * screen was opened with.
	 */
	private long cash;
	private int owned;
	private int price;
	/**
	 * True means selling, capped by owned; false means buying, capped by cash.
	 */
	boolean sellType = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Reads density first so the static conversion helpers use this device's value.
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;
        setContentView(R.layout.window_buy_sell_drug);
        
        font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");	
    	font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
    	font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
        
        // Initialize buttons
        Button closeButton = (Button) findViewById(R.id.closeButton);
        // One listener serves close, plus, minus and the buy/sell button, switching on view id.
        closeButton.setOnClickListener(onCloseClickNum);      
        
        Button plusButton = (Button) findViewById(R.id.plus);
        plusButton.setOnClickListener(onCloseClickNum);
        
        Button minusButton = (Button) findViewById(R.id.minus);
        minusButton.setOnClickListener(onCloseClickNum);
        
        // Get extras
        Intent intent = getIntent();
        String name = intent.getStringExtra("NAME");
        cash = intent.getLongExtra("CASH", 0);
        owned = intent.getIntExtra("OWNED", 0);
        // Unlike the building screen, a missing PRICE falls back to 200000; other defaults are
        // cash 0, owned 0 and selling.
        price = intent.getIntExtra("PRICE", 200000);
        sellType = intent.getBooleanExtra("SELL", true);
       
        Button actionButton = (Button) findViewById(R.id.buySellButton);
        actionButton.setOnClickListener(onCloseClickNum);
        actionButton.setTypeface(font2);
    	if(sellType)
    		actionButton.setText(R.string.sell_button_text);
    	else
    		actionButton.setText(R.string.buy_button_text);
        
        actionButton = (Button) findViewById(R.id.buySellMaxButton);
        // The max button has its own listener, which computes the largest quantity instead of
        // reading the field.
        actionButton.setOnClickListener(onMaxSellBuy);
        actionButton.setTypeface(font2);
    	if(sellType)
    		actionButton.setText(R.string.sell_max_button_text);
    	else
    		actionButton.setText(R.string.buy_max_button_text);
        
        TextView textView = (TextView) findViewById(R.id.nameText);
        textView.setText(name);
        textView.setTypeface(font2);
        
        EditText editView = (EditText) findViewById(R.id.quantityText);
        // Defaults to 1, then is set to 0 below if nothing can be sold or one unit costs more than
        // cash, e.g. cash 150000 against price 200000.
        editView.setText("1");
        editView.setTypeface(font2);
        editView.setOnEditorActionListener(onEdit);
        
        
        if(sellType)
        {
        	if(owned == 0)
        		editView.setText("0");
        }
        else
        {
	        if(cash < price)
	        	editView.setText("0");
        }
			
	}
	
 // Helper function to convert from dips to pixels
 	public static int dipsToPixels(float dips) {
		 
 		// Density 1.5 and 10 dips gives round(15.0) = 15 pixels.
 		return Math.round(dipScale * dips);
 	}

 // Helper function to convert from pixels to dips
	public static float pixelsToDips(int pixels) {
	 
		// Density 1.5 and 15 pixels gives 10.0 dips.
		return pixels / dipScale;
	}
	
	/** Clamps the typed quantity when the user finishes editing it */
    private TextView.OnEditorActionListener onEdit = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        	EditText editView = (EditText) findViewById(R.id.quantityText);
        	// An empty field counts as 0.
        	long quant = editView.length() == 0 ? 0 : Long.valueOf(editView.getText().toString());
        	
			if(!sellType)
			{
				// Buying
				if(price*quant > cash)
					quant = (int) (cash/price);
			}
			else
			{
				// Selling
				if(quant > owned)
					quant = owned;
			}
			
			editView.setText(String.valueOf(quant));
        	// False lets the editor's default action handling continue after the value is
        	// rewritten.
        	return false;
        }
    };
    
    /** Handles the close, minus, plus and buy/sell buttons */
    private View.OnClickListener onCloseClickNum = new View.OnClickListener() {
        public void onClick(View view) {
        	
        	switch(view.getId())
    		{
	        	case R.id.closeButton:
	        		finish();
	        		break;
	        	case R.id.minus:
	        	{
	        		EditText editView = (EditText) findViewById(R.id.quantityText);
	        		int quant = editView.length() == 0 ? 0 : Integer.valueOf(editView.getText().toString());
	        		
	        		// Decrements only above 1, so minus never goes below 1 on its own and a 0 is
	        		// left as is.
	        		if(quant > 1)
	        			quant--;
	        		editView.setText(String.valueOf(quant));        			
	        	}
	        		break;
	        	case R.id.plus:
	        	{
	        		EditText editView = (EditText) findViewById(R.id.quantityText);
	        		int quant = editView.length() == 0 ? 0 : Integer.valueOf(editView.getText().toString());
	        		// The next unit's total cost is checked in long; e.g. quant 4, price 200000,
	        		// cash 1000000: 5 * 200000 = 1000000 <= cash, so quant becomes 5, and a
	        		// further press is refused.
	        		if(!sellType)
	        		{
	        			// Buying
	        			if((long)(quant+1)*price <= cash)
	        				quant++;
	        		}
	        		else
	        		{
	        			// Selling
	        			if(quant < owned)
	        				quant++;
	        		}
	        		editView.setText(String.valueOf(quant));         			
	        	}
	        		break;
	        	case R.id.buySellButton:
	        	{
	        		EditText editView = (EditText) findViewById(R.id.quantityText);
	        		// The value sent is the field's text at click time.
	        		int quant = editView.length() == 0 ? 0 : Integer.valueOf(editView.getText().toString());
	        		// Echoes the caller's ID extra, or 0 if it was absent.
	        		int id = getIntent().getIntExtra("ID", 0);
	        		
	        		// Pass id and quant back to the caller
	        		Intent data = new Intent();
	    			data.putExtra("ID",id);
	    			data.putExtra("QUANTITY", quant);
	    			data.putExtra("SELL", sellType);
	    			setResult(RESULT_OK, data);
	    			
	    			finish();
	        	}
	        		break;
	        	default: break;	        	
    		}            
        }
    };
    
    /** Buys or sells the maximum possible quantity */
    private View.OnClickListener onMaxSellBuy = new View.OnClickListener() {
        public void onClick(View view) {
        	
			int quant;
    		
			// Skips the field: buying returns cash / price rounded down, e.g. 1000000 / 200000 =
			// 5, and selling returns owned.
			if(!sellType)
			{
				// Buying
				quant = (int) (cash/price);
			}
			else
			{
				// Selling
				quant = owned;
			}
	               				
    		int id = getIntent().getIntExtra("ID", 0);
    		
    		// Pass id and quant back to the caller
    		Intent data = new Intent();
			data.putExtra("ID",id);
			data.putExtra("QUANTITY", quant);
			data.putExtra("SELL", sellType);
			setResult(RESULT_OK, data);
			
			finish();
    		        			        			
        }
    };
	
}
