/*
 * Shows an upgrade message with two buttons. The market button opens the app's store page through
 * an ACTION_VIEW intent on a market: URI. The exit button finishes the screen with RESULT_OK for
 * its caller. onCreate loads three asset fonts, applies font2 and font3 to the text and buttons,
 * and stores the screen density used by the static dip helpers.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WindowUpgreade extends Activity {

	static final String TAG = "WindowExit";
	Typeface font, font2, font3;
	static float dipScale;
	
	private View.OnClickListener onExit = new View.OnClickListener() {
		public void onClick(View v) {
			Intent dataResult = new Intent();
			WindowUpgreade.this.setResult(RESULT_OK, dataResult);
			WindowUpgreade.this.finish();
		}
	};
	
	private View.OnClickListener onMarket = new View.OnClickListener() {
		public void onClick(View v) {
			// startActivity throws ActivityNotFoundException when nothing handles the intent. The
			// catch prints it and leaves this screen open.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The market: scheme needs an installed app that handles it; without one the tap does
			// nothing.
			intent.setData(Uri.parse("market://details?id=org.evlefen.worldofsin"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_upgreade);
		dipScale = getBaseContext().getResources().getDisplayMetrics().density;// screen density for dip/pixel conversion
		
		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
		font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
		font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
		
		TextView upgradeText = (TextView) findViewById(R.id.upgreadeText);
		upgradeText.setTypeface(font2);
		
		Button marketButton = (Button) findViewById(R.id.marketButton);
		marketButton.setTypeface(font3);
		marketButton.setOnClickListener(onMarket);
		
		Button exitButton = (Button) findViewById(R.id.exitButton);
		exitButton.setTypeface(font3);
		exitButton.setOnClickListener(onExit);
	}
	
	//size
	public static int dipsToPixels(float dips) {
		// Rounds to the nearest pixel, e.g. density 3.0 and 10 dips gives 30 px; it returns 0
		// until onCreate has set dipScale.
		return Math.round(dipScale * dips);
	}

	public static float pixelsToDips(int pixels) {
		return pixels / dipScale;
	}
}
