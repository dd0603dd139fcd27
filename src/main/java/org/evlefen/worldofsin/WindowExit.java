/*
 * Asks the user to confirm exiting: OK finishes with RESULT_OK and an empty Intent for the caller
 * to act on, while Cancel finishes without setting a result, which the caller receives as
 * RESULT_CANCELED. onCreate also stores the display density for the two conversion helpers.
 */
package org.evlefen.worldofsin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WindowExit extends Activity{
	static final String TAG = "WindowExit";
	Typeface font,font2,font3; 
	/**
	 * Display density, set in onCreate and 0 before it.
	 */
	static float dipScale; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.window_exit);
		dipScale = this.getBaseContext().getResources().getDisplayMetrics().density;
		font = Typeface.createFromAsset(getAssets(), "Dafxter.ttf");
		font2 = Typeface.createFromAsset(getAssets(), "straight.ttf");
		font3 = Typeface.createFromAsset(getAssets(), "straightb.ttf");
		
		TextView txt = (TextView)findViewById(R.id.exitText);
		txt.setTypeface(font2);
		Button but = (Button)findViewById(R.id.cancelButton);
		but.setTypeface(font3);
		but.setOnClickListener(onCancel);
		but = (Button)findViewById(R.id.okButton);
		but.setTypeface(font3);
		but.setOnClickListener(onExit);
	}
	private View.OnClickListener onExit = new View.OnClickListener() {
		public void onClick(View v) {
			Intent dataResult = new Intent();
			// RESULT_OK is the only signal; the Intent carries no extras.
			setResult(RESULT_OK, dataResult);
			finish();
		}
	};
	private View.OnClickListener onCancel = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * With a density of 1.5, 10 dips give 15 pixels.
	 */
	public static int dipsToPixels(float dips)
	{
		return Math.round(dipScale*dips);
	}
	/**
	 * Divides by the density, so 15 pixels at 1.5 give 10 dips.
	 */
	public static float pixelsToDips(int pixels)
	{
		return pixels/dipScale;
	}
}
