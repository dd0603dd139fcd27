package org.evlefen.worldofsin;

import android.util.Log;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

/**
 * Free diamonds: asks the offerwall for the points the player earned. Points above 0 are spent
 * and reported to the server like a purchase, marked "tapjoy":true.
 */
public class Oferwall implements TapjoyNotifier {

	static final String TAG = "Oferwall";

	public void getPointsFromServer() {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
	}

	public void getUpdatePoints(String currencyName, int pointTotal) {
		if (pointTotal <= 0)
			return;
		TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal);
		String textToSend = "{\"tapjoy\":true,\"diamonds\":" + pointTotal + ",\"key\":\"" + MainActivity.userKey + "\"}";
		try {
			WindowDiamonds.sendSSL(MCrypt.bytesToHex(new MCrypt().encrypt(textToSend)));
		} catch (Exception e) {
			Log.e(TAG, "not sent", e);
		}
	}

	public void getUpdatePointsFailed(String error) {
		Log.d(TAG, "points: " + error);
	}
}
