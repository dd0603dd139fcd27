// Stand-in for the offerwall SDK, which no registry here serves: it connects nowhere, shows a
// toast in place of the offers and keeps a point balance that no offer ever raises, so it is 0.
package com.tapjoy;

import android.content.Context;
import android.widget.Toast;

public class TapjoyConnect {

	private static TapjoyConnect instance;
	private final Context context;
	private int points = 0;

	private TapjoyConnect(Context context) {
		this.context = context;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector) {
		Toast.makeText(context, "Offerwall stand-in: no offers here", Toast.LENGTH_LONG).show();
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints("diamonds", points);
	}

	public void spendTapPoints(int amount) {
		points -= amount;
	}
}
