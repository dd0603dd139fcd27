// Stand-in for the billing helper's inventory (see IabHelper): it knows no products.
package org.maxdeveloping.worldofsin.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();

	public SkuDetails getSkuDetails(String sku) {
		return skuMap.get(sku);
	}
}
