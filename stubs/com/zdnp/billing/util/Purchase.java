/* Stand-in for the in-app billing helper's purchase: its SKU and developer payload. */
package com.zdnp.billing.util;

public class Purchase {
	private final String mSku;
	private final String mDeveloperPayload;

	/**
	 * Built from SKU and payload, unlike the helper's purchase, which parses the store's JSON.
	 */
	Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
