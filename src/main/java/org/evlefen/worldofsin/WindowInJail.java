/*
 * Shows the jail screen and polls the player's jail state once a second until the player is
 * released. onCreate loads three asset fonts, styles the text views, attaches a half-size diamond
 * icon to the lawyer price, wires the lawyer image and posts the first run of the runnable on
 * mHandler. Each tick reads MainActivity.playerData. It either sends "release_jail" through
 * MainActivity.gc or shows the remaining time, and it finishes with RESULT_OK once isInJail() is
 * false. The lawyer tap and the back key both open child screens under request code 555. onDestroy
 * sets mStopHandler so the loop stops reposting itself.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;

public class WindowInJail extends Activity {
	
	static final String TAG = "WindowInJail";
	Typeface font, font2, font3;
	final Handler mHandler = new Handler();
	/**
	 * Set only in onDestroy; the runnable checks it first and stops reposting itself once it is
	 * true, which ends the loop.
	 */
	boolean mStopHandler = false;
	/**
	 * Static and read by dipsToPixels and pixelsToDips; it is 0 until some instance's onCreate has
	 * run, so dipsToPixels returns 0 before then.
	 */
	static float dipScale;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_jail);
		
		Log.d(TAG, "injail 1");
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;// screen density for dip/pixel conversion
		
		Log.d(TAG, "injail 2");
		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
		Log.d(TAG, "injail 3");
		font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
		Log.d(TAG, "injail 4");
		font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
		
		Log.d(TAG, "injail 5");
		
		TextView goingOutText = (TextView) findViewById(R.id.goingOut);
		Log.d(TAG, "injail 6");
		goingOutText.setTypeface(font3);
		
		Log.d(TAG, "injail 7");
		
		TextView lawyerHireText = (TextView) findViewById(R.id.lawyerHire);
		Log.d(TAG, "injail 8");
		lawyerHireText.setTypeface(font3);
		
		Log.d(TAG, "injail 9");
		
		TextView lawyerPriceText = (TextView) findViewById(R.id.lawyerPrice);
		Log.d(TAG, "injail 10");
		lawyerPriceText.setTypeface(font3);
		
		Log.d(TAG, "injail 11");
		
		Drawable diamondIcon = getResources().getDrawable(R.drawable.diamond_icon);
		Log.d(TAG, "injail 12");
		// setCompoundDrawables draws a drawable at its own bounds, so they are set here to half
		// the intrinsic size, e.g. a 40x40 icon becomes 20x20.
		diamondIcon.setBounds(0, 0, (int) (diamondIcon.getIntrinsicWidth() * 0.5),
				(int) (diamondIcon.getIntrinsicHeight() * 0.5));
		
		Log.d(TAG, "injail 13");
		ScaleDrawable scaledDiamond = new ScaleDrawable(diamondIcon, Gravity.NO_GRAVITY, dipsToPixels(15.0F), dipsToPixels(15.0F));
		Log.d(TAG, "injail 14");
		// getDrawable() returns the wrapped diamondIcon, so the icon is drawn at the half-size
		// bounds set above.
		lawyerPriceText.setCompoundDrawables(null, null, scaledDiamond.getDrawable(), null);
		
		Log.d(TAG, "injail 15");
		
		TextView lockedMessageText = (TextView) findViewById(R.id.lockedMessageText);
		Log.d(TAG, "injail 16");
		lockedMessageText.setTypeface(font3);
		
		Log.d(TAG, "injail 17");
		
		TextView lockedPhoneText = (TextView) findViewById(R.id.lockedPhoneText);
		Log.d(TAG, "injail 18");
		lockedPhoneText.setTypeface(font3);
		
		Log.d(TAG, "injail 19");
		
		ImageView lawyerImageView = (ImageView) findViewById(R.id.lawyerImage);
		Log.d(TAG, "injail 20");
		lawyerImageView.setOnClickListener(onHireLawyer);
		
		Log.d(TAG, "injail 21");
		// Runs the first tick right away on the main thread; each tick then reposts itself one
		// second later.
		mHandler.post(runnable);
		Log.d(TAG, "injail 22");
	}
	
	Runnable runnable = new Runnable() {
	    @Override
	    public void run() {
	    	if(!mStopHandler)
	    	{
	    		// While the time string reads "collect", the release request is sent instead of
	    		// showing text, and it is sent again on every tick for as long as the string stays
	    		// "collect".
	    		if (MainActivity.playerData.getOutJailTimeString().contentEquals("collect"))
	    		{
	    			Log.d(TAG, "collect");
	    			try {
						MainActivity.gc.send("release_jail", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
	    		}
	    		else
	    		{
	    			TextView goingOutText = (TextView) findViewById(R.id.goingOut);
					goingOutText.setText(MainActivity.playerData.getOutJailTimeString());
	    		}
	    		
	    		// Returns RESULT_OK to the caller once the player is out. The repost below still
	    		// runs, so ticks continue until onDestroy sets mStopHandler.
	    		if (MainActivity.playerData.isInJail() == false)
	    		{
	    			Intent dataResult = new Intent();
	    			WindowInJail.this.setResult(RESULT_OK, dataResult);
	    			WindowInJail.this.finish();
	    		}
	    		// runs without a timer by reposting this handler at the end of the runnable
	    		mHandler.postDelayed(this, 1000);
	    	}
	    }
	};
	
	
	private View.OnClickListener onHireLawyer = new View.OnClickListener() {
		public void onClick(View v) {
			// Fewer than 10 diamonds opens the diamonds window under request 555; e.g. 9 opens it,
			// while 10 or more sends "release_jail" right away.
			if (MainActivity.playerData.getDiamonds()<10)
			{
				//need diamonds
				Intent intent = new Intent(getApplicationContext(),WindowDiamonds.class);
				startActivityForResult(intent, 555);
			}
			else
			{
				try {
					MainActivity.gc.send("release_jail", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	//request codes
	//555 = exit or diamonds window
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 

		switch (requestCode)
		{
			// 555 is shared by WindowDiamonds and WindowExit, so RESULT_OK from either one closes
			// this screen with RESULT_CANCELED.
			case 555:
				if(resultCode == RESULT_OK)
				{
					Intent dataResult = new Intent();
			        WindowInJail.this.setResult(RESULT_CANCELED, dataResult);
			        WindowInJail.this.finish();
				}
				break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// open the exit modal
            Log.d(this.getClass().getName(), "back button pressed");
            Intent intent = new Intent(getApplicationContext(),WindowExit.class);
			startActivityForResult(intent, 555);
	    }
	    return false;
    }
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A tick already posted may still run after destruction; this flag makes it return without
		// touching views or reposting.
		mStopHandler = true;
		unbindDrawables(findViewById(R.id.jailImage));
		  unbindDrawables(findViewById(R.id.phoneImage));
		  unbindDrawables(findViewById(R.id.lockedPhoneImage));
		  unbindDrawables(findViewById(R.id.lawyerImage));
		  unbindDrawables(findViewById(R.id.lockedMessageImage));
		  unbindDrawables(findViewById(R.id.messageImage));
		  System.gc();
	}
	
	/**
	 * Clears the background drawable's callback. For a ViewGroup it recurses into every child
	 * before removing them all. An ImageView's image drawable is not touched, only its background.
	 * The view must be non-null.
	 */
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
	
	@Override
	protected void onStop() {
	  super.onStop();
	}
	
	//size
	public static int dipsToPixels(float dips) {
		// Rounds to the nearest pixel, e.g. density 2.0 and 15 dips gives 30 px, and density 1.5
		// and 15 dips gives 22.5, which rounds to 23.
		return Math.round(dipScale * dips);
	}
	
	public static float pixelsToDips(int pixels) {
		return pixels / dipScale;
	}
	
}
