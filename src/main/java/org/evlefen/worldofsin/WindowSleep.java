/*
 * Shows the resting screen and polls once a second until the player stops resting, then finishes
 * with RESULT_OK. Each tick shows the remaining rest time, or sends "release_sleep" while that
 * string reads "collect". While the public static startCounter is true, ticks are counted in
 * helpCounter and MainActivity.oferwall.getPointsFromServer is called every sixth tick. The back
 * key opens WindowExit under request code 555, and onDestroy sets mStopHandler to end the loop.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;

public class WindowSleep extends Activity {

	static final String TAG = "WindowInSleep";
	Typeface font, font2, font3;
	static float dipScale;
	/**
	 * Set from outside this class. Only while it is true does the runnable count ticks.
	 * helpCounter is static, so its count carries over between instances.
	 */
	public static boolean startCounter = false;
	static int helpCounter = 0;
	final Handler mHandler = new Handler();
	boolean mStopHandler = false;

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (!mStopHandler) {
				if (startCounter)
					helpCounter++;

				// The counter runs 1 to 6, and on the sixth counted tick 6 > 5 triggers the call
				// and resets it to 0. That makes one call every six seconds while counting.
				if (helpCounter > 5) {
					MainActivity.oferwall.getPointsFromServer();
					helpCounter = 0;
				}

				// While the string reads "collect", "release_sleep" is sent again on every tick
				// until isResting() turns false.
				if (MainActivity.playerData.getOutSleepTimeString().contentEquals(
						"collect")) {
					Log.d(TAG, "collect");
					try {
						MainActivity.gc.send("release_sleep", "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					TextView goingOutText = (TextView) findViewById(R.id.goingOut);
					goingOutText.setText(MainActivity.playerData
							.getOutSleepTimeString());
				}

				// The repost below still runs after finish, so ticks go on until onDestroy sets
				// mStopHandler.
				if (MainActivity.playerData.isResting() == false) {
					Intent dataResult = new Intent();
					WindowSleep.this.setResult(RESULT_OK, dataResult);
					WindowSleep.this.finish();
				}
				// runs without a timer by reposting this handler at the end of
				// the runnable
				mHandler.postDelayed(this, 1000);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_sleep);

		
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;// screen density for dip/pixel conversion

		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
		font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
		font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
		
		TextView goingOutText = (TextView) findViewById(R.id.goingOut);
		goingOutText.setTypeface(font3);
				
	    mHandler.post(runnable);

	}

	// request codes
	// 555 = exit
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 555:
			// A RESULT_OK from the exit screen closes this screen too, reporting RESULT_CANCELED
			// to its caller.
			if (resultCode == RESULT_OK) {
				Intent dataResult = new Intent();
				WindowSleep.this.setResult(RESULT_CANCELED, dataResult);
				WindowSleep.this.finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// open the exit modal
			Log.d(this.getClass().getName(), "back button pressed");
			Intent intent = new Intent(getApplicationContext(), WindowExit.class);
			startActivityForResult(intent, 555);
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the loop; a tick already posted returns at once instead of touching views or
		// reposting.
		mStopHandler = true;
		unbindDrawables(findViewById(R.id.sleepImage));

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

	@Override
	protected void onStop() {
		super.onStop();
	}

	// size
	public static int dipsToPixels(float dips) {
		return Math.round(dipScale * dips);
	}

	public static float pixelsToDips(int pixels) {
		return pixels / dipScale;
	}

}
