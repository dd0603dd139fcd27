// Stand-in for the in-app billing helper, which no registry here serves. Setup succeeds, the
// inventory query answers failure, every purchase answers unpaid, and consume succeeds. Only a
// test can hand WindowDiamonds a paid purchase.
package org.maxdeveloping.worldofsin.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class IabHelper {

	public static final int RESULT_OK = 0;
	public static final int RESULT_NO_STORE = 3;
	public static final int RESULT_UNPAID = -1;

	static final String TAG = "IabHelper";
	private boolean debugLog = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	/**
	 * Answers success at once; the sample's helper first binds to the billing service and reports
	 * after that.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(RESULT_NO_STORE, "No store here."), null);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (debugLog)
			Log.d(TAG, "purchase of " + sku + " answered unpaid");
		listener.onIabPurchaseFinished(new IabResult(RESULT_UNPAID, "Unpaid: no store here."), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(RESULT_OK, "Consumed."));
	}

	/**
	 * Always false; the sample's helper returns true for the request code of its own purchase
	 * flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
