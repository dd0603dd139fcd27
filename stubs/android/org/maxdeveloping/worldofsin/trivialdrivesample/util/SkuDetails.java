// Stand-in for the billing helper's product details (see IabHelper); the stand-in inventory holds
// none.
package org.maxdeveloping.worldofsin.trivialdrivesample.util;

public class SkuDetails {

	private String price;

	public String getPrice() {
		return price;
	}
}
