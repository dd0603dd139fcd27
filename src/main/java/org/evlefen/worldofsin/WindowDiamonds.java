/*
 * Runs a store window that sells five diamond packs through in-app billing and offers free
 * diamonds through a Tapjoy offer wall. onCreate styles the labels, attaches click handlers,
 * creates the static IabHelper, subscribes to player updates and starts billing setup. If setup
 * succeeds, an inventory query for the five SKUs fills in the price labels. Tapping a pack starts
 * a purchase flow; its result comes back through onActivityResult to the purchase listener, which
 * consumes the purchase and, for one SKU, sends an encrypted message first. onDestroy unsubscribes
 * the observer and disposes the shared helper.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tapjoy.TapjoyConnect;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.maxdeveloping.worldofsin.trivialdrivesample.util.IabHelper;
import org.maxdeveloping.worldofsin.trivialdrivesample.util.IabResult;
import org.maxdeveloping.worldofsin.trivialdrivesample.util.Inventory;
import org.maxdeveloping.worldofsin.trivialdrivesample.util.Purchase;

public class WindowDiamonds extends Activity {
	Typeface font;
	Typeface font2;
	Typeface font3;
	
	/**
	 * Screen density from the display metrics, set in onCreate; a value of 2.0 means one dp equals
	 * two pixels. It is static, so it keeps the value from the most recent onCreate.
	 */
	static float dipScale;
	
	/**
	 * Product ids used in two places: the click handler picks one per image, and setup queries
	 * details for all five.
	 */
	public static String SKU1 = "diamonds_one";
	public static String SKU2 = "diamonds_two";
	public static String SKU3 = "diamonds_three";
	public static String SKU4 = "diamonds_four";
	public static String SKU5 = "diamonds_five";
	
     /**
      * Log tag shared by every Log call in this class, including the static listeners.
      */
     static final String TAG = "WindowInJail";
     
     /**
      * Static so the static purchase and consume listeners can reach it; assigned in onCreate and
      * set back to null in onDestroy.
      */
     static IabHelper mHelper;

     static final int RC_REQUEST = 10001; 
     
     final Handler mHandler = new Handler();
 	 boolean mStopHandler = false;
 	 /**
 	  * Kept in a field so onDestroy can remove the same instance it registered.
 	  */
 	 DiamondsWindowObserver observer;
 	 
	 /**
	  * Maps each tapped image to its SKU and starts a purchase flow with request code 0, sending
	  * the outcome to mPurchaseFinishedListener. Views with any other id fall to default and do
	  * nothing.
	  */
	 private View.OnClickListener onClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.diamonds1Image:
					mHelper.launchPurchaseFlow(WindowDiamonds.this, SKU1, 0,
				               mPurchaseFinishedListener);
					break;
				case R.id.diamonds2Image:
					mHelper.launchPurchaseFlow(WindowDiamonds.this, SKU2, 0,
				               mPurchaseFinishedListener);
					break;
				case R.id.diamonds3Image:
					mHelper.launchPurchaseFlow(WindowDiamonds.this, SKU3, 0,
				               mPurchaseFinishedListener);
					break;
				case R.id.diamonds4Image:
					mHelper.launchPurchaseFlow(WindowDiamonds.this, SKU4, 0,
				               mPurchaseFinishedListener);
					break;
				case R.id.diamonds5Image:
					mHelper.launchPurchaseFlow(WindowDiamonds.this, SKU5, 0,
				               mPurchaseFinishedListener);
					break;
				case R.id.diamondsFreeImage:
					// Sets a flag on MainActivity before the offer wall opens; the window then
					// closes at once rather than waiting for the offer wall.
					MainActivity.startCounter = true;
					TapjoyConnect.getTapjoyConnectInstance().showOffersWithCurrencyID("YOUR_TAPJOY_CURRENCY_ID", false);
					finish();
					break;
					
				default:
					break;
				}
				
			}
		};
		
		
		
	 Runnable runnable = new Runnable() { 
			
		    @Override
		   public void run() { 
		        } 
		    }; 
     @Override
     protected void onCreate(Bundle savedInstanceState) {
    	 
          super.onCreate(savedInstanceState);
          setContentView(R.layout.window_diamonds);
          
          // Multiplier from dp to pixels for this display, stored in the static dipScale.
          dipScale = getBaseContext().getResources().getDisplayMetrics().density;
          font = Typeface.createFromAsset(getAssets(),"Dafxter.ttf");
          font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
          // font3 is the face applied to every label that this class styles, including the price
          // labels filled in later.
          font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
    	  Button buttonClose = (Button)findViewById(R.id.closeButton);
          buttonClose.setClickable(true);
          buttonClose.setOnClickListener(onCloseClickNum);
          
          TextView diamondsFreeText = (TextView)findViewById(R.id.diamondsFreeText);
          diamondsFreeText.setTypeface(font3);
          
          TextView diamonds1Text = (TextView)findViewById(R.id.diamonds1Text);
          diamonds1Text.setTypeface(font3);
          
          TextView diamonds2Text = (TextView)findViewById(R.id.diamonds2Text);
          diamonds2Text.setTypeface(font3);
          
          TextView diamonds3Text = (TextView)findViewById(R.id.diamonds3Text);
          diamonds3Text.setTypeface(font3);
          
          TextView diamonds4Text = (TextView)findViewById(R.id.diamonds4Text);
          diamonds4Text.setTypeface(font3);
          
          TextView diamonds5Text = (TextView)findViewById(R.id.diamonds5Text);
          diamonds5Text.setTypeface(font3);
          
          ImageView diamondsFree = (ImageView)findViewById(R.id.diamondsFreeImage);
          diamondsFree.setOnClickListener(onClick);
          
          ImageView diamonds1 = (ImageView)findViewById(R.id.diamonds1Image);
          diamonds1.setOnClickListener(onClick);
          
          ImageView diamonds2 = (ImageView)findViewById(R.id.diamonds2Image);
          diamonds2.setOnClickListener(onClick);
          
          ImageView diamonds3 = (ImageView)findViewById(R.id.diamonds3Image);
          diamonds3.setOnClickListener(onClick);
          
          ImageView diamonds4 = (ImageView)findViewById(R.id.diamonds4Image);
          diamonds4.setOnClickListener(onClick);
          
          ImageView diamonds5 = (ImageView)findViewById(R.id.diamonds5Image);
          diamonds5.setOnClickListener(onClick);
          
         String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
         
         
         // The helper needs setup to finish before the inventory query runs, which is why the
         // query is issued from inside the setup callback below.
         mHelper = new IabHelper(this, base64EncodedPublicKey);
         
         mHelper.enableDebugLogging(true);
         
         // Registered on the shared player data before billing starts, so the window can close on
         // a jail change even while setup is pending.
         observer = new DiamondsWindowObserver();
         MainActivity.playerData.addObserver(observer);
         
         // Setup is asynchronous; this listener runs once it ends, either successfully or not.
         mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
             public void onIabSetupFinished(IabResult result) {
                 Log.d(TAG, "Setup finished.");

                 // On failure it returns without querying, so the price labels keep the text from
                 // the layout.
                 if (!result.isSuccess()) {
                     Log.d(TAG, "Problem setting up in-app billing: " + result);
                     return;
                 }

                 Log.d(TAG, "Setup successful. Querying inventory."); 
                 // Passing true together with these five SKUs asks the query to return item
                 // details, which is where the prices come from.
                 List<String> additionalSkuList = new ArrayList<String>();
                 additionalSkuList.add(SKU1);
                 additionalSkuList.add(SKU2);
                 additionalSkuList.add(SKU3);
                 additionalSkuList.add(SKU4);
                 additionalSkuList.add(SKU5);
                           
                 mHelper.queryInventoryAsync(true, additionalSkuList, mQueryFinishedListener);
             }
         });
     }
     
     /**
      * Runs when the inventory query ends. On success it styles each of the five price labels with
      * font3 and fills it with that SKU's localized price string.
      */
     IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
         public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

             // A failed query leaves every price label untouched.
             if (result.isFailure()) {
                 Log.d(TAG, "error: query failure");
                 return;
             }

             TextView itemPrice = (TextView)findViewById(R.id.diamonds1Price);
             itemPrice.setTypeface(font3);
             itemPrice.setText(inventory.getSkuDetails(SKU1).getPrice());
             
             itemPrice = (TextView)findViewById(R.id.diamonds2Price);
             itemPrice.setTypeface(font3);
             itemPrice.setText(inventory.getSkuDetails(SKU2).getPrice());
             
             itemPrice = (TextView)findViewById(R.id.diamonds3Price);
             itemPrice.setTypeface(font3);
             itemPrice.setText(inventory.getSkuDetails(SKU3).getPrice());
             
             itemPrice = (TextView)findViewById(R.id.diamonds4Price);
             itemPrice.setTypeface(font3);
             itemPrice.setText(inventory.getSkuDetails(SKU4).getPrice());
             
             itemPrice = (TextView)findViewById(R.id.diamonds5Price);
             itemPrice.setTypeface(font3);
             itemPrice.setText(inventory.getSkuDetails(SKU5).getPrice());
            
             Log.d(TAG, "Prices updated");
         }
     };
     
     /**
      * Called by the helper once onActivityResult hands it the purchase result. A failure is
      * logged and the purchase is not consumed. Each matching SKU is passed to consumeAsync so the
      * pack can be bought again. A SKU that matches none of the branches is not consumed.
      */
     static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
             = new IabHelper.OnIabPurchaseFinishedListener() {
         public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
         {
             Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

             if (result.isFailure()) {
                 Log.d(TAG, "Error purchasing: " + result);
                
                 return;
             }      

             Log.d(TAG, "Purchase successful.");
             
             // For this SKU, the listener logs the purchase fields and builds a JSON string. For
             // example, with userKey "u1" the string starts
             // {"tapjoy":false,"diamonds":10,"key":"u1","id":" and then embeds the purchase's
             // original JSON. It encrypts that string with MCrypt, hex-encodes the bytes, posts
             // the result through sendSSL, and only then consumes the purchase.
             if (purchase.getSku().equals("android.test.purchased")) {
            	 Log.i(TAG, "signature: " + purchase.getSignature());
                 Log.i(TAG, "order id: " + purchase.getOrderId());
                 Log.i(TAG, "json: " + purchase.getOriginalJson());
                 Log.i(TAG, "dev payload: " + purchase.getDeveloperPayload()); 
            	 String textToSend = "{\"tapjoy\":false,\"diamonds\":10,\"key\":\"" + MainActivity.userKey + "\",\"id\":\"" + purchase.getOriginalJson() + "\"}";
 				MCrypt mcrypt = new MCrypt();
 				String encrypted = "";
 				// If encryption throws, the stack trace is printed and encrypted keeps its initial
 				// value, which is still passed to sendSSL.
 				try {
 					encrypted = MCrypt.bytesToHex( mcrypt.encrypt(textToSend) );
 				} catch (Exception e) {
 					e.printStackTrace();
 				}
            	 WindowDiamonds.sendSSL(encrypted);
            	 mHelper.consumeAsync(purchase, mConsumeFinishedListener);
             }
             else if (purchase.getSku().equals(SKU1)) {
             mHelper.consumeAsync(purchase, mConsumeFinishedListener);
             }
             else if (purchase.getSku().equals(SKU2)) {
              	 mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
             else if (purchase.getSku().equals(SKU3)) {
             	 mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } 
             else if (purchase.getSku().equals(SKU4)) {
            	 mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
            else if (purchase.getSku().equals(SKU5)) {
            	 mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
         }
     };

     /**
      * Called when consumeAsync ends. It only logs success or failure and then logs the end of the
      * flow in both cases.
      */
     static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener
     = new IabHelper.OnConsumeFinishedListener() {
 	    public void onConsumeFinished(Purchase purchase, IabResult result) {
 	        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

 	        if (result.isSuccess()) {
 	            Log.d(TAG, "Consumption successful. Provisioning.");                
 	        }
 	        else {
 	            Log.d(TAG, "Error while consuming: " + result);
 	        }

 	        Log.d(TAG, "End consumption flow.");
 	    }
 	};
     
     
     /**
      * Receives notifications from the shared player data. When the source is an ObjectPlayer and
      * the player is in jail, it closes this window.
      */
     class DiamondsWindowObserver implements Observer {

 		@Override
 		public void update(Observable observable, Object data) {
 	
 			if (observable instanceof ObjectPlayer) {
 				if (MainActivity.playerData.isInJail()) {
 					WindowDiamonds.this.finish();
 				}
 			} 	
 		}
 	}
     /**
      * Removes the observer so player updates stop reaching this closed window. It then releases
      * the billing helper and clears the static reference.
      */
     @Override
     protected void onDestroy() {
         MainActivity.playerData.deleteObserver(observer);
         if (mHelper != null) 
        	 mHelper.dispose();
         mHelper = null;
         super.onDestroy();
     }
     
     private View.OnClickListener onCloseClickNum = new View.OnClickListener() {
 		
 		@Override
 		public void onClick(View v) {
 			finish();
 			
 		}
 	};
 	
     
     /**
      * Creates a MainActivity instance only because PostTask is an inner class and needs an
      * enclosing instance. It starts that task with the given string and returns true without
      * examining the task's outcome.
      */
     public static boolean sendSSL(String combine) {
 		
 		MainActivity NewperformBackgroundTask = new MainActivity();
 		MainActivity.PostTask performBackgroundTask = NewperformBackgroundTask.new PostTask();
 		performBackgroundTask.execute(combine);
 		return true;
 	}
     
     /**
      * Purchase flows started by the click handler return here. handleActivityResult passes
      * matching results to the purchase listener and returns true; in that case the window closes.
      * super is called whether or not the result was handled.
      */
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data) 
     {
         if (mHelper.handleActivityResult(requestCode, resultCode, data)) { 
             Log.i(TAG, "onActivityResult handled by IABUtil.");
             finish();
         }
         super.onActivityResult(requestCode, resultCode, data);
     }
}
