// Stand-in for the billing helper's purchase (see IabHelper): the fields come from the store's
// purchase JSON.
package org.maxdeveloping.worldofsin.trivialdrivesample.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String originalJson;
	private final String signature;
	private final String orderId;
	private final String sku;
	private final String developerPayload;

	/**
	 * Only three fields are read; the sample's class also reads package name, purchase time, state
	 * and token.
	 */
	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject json = new JSONObject(jsonPurchaseInfo);
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
		this.orderId = json.optString("orderId");
		this.sku = json.optString("productId");
		this.developerPayload = json.optString("developerPayload");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase: " + originalJson;
	}
}
