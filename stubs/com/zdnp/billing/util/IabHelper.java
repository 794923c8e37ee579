/*
 * Stand-in for the in-app billing helper: no app store runs here. Setup succeeds; the store
 * answers unpaid for every SKU (no purchase in the inventory, a failed purchase flow) unless a
 * test's own call to setPaid marked that SKU paid.
 */
package com.zdnp.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	private static final Set<String> paidSkus = new HashSet<String>();

	private boolean mSetupDone = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** For tests only: marks (or unmarks) a SKU as paid in the stand-in store. */
	public static void setPaid(String sku, boolean paid) {
		if (paid) {
			paidSkus.add(sku);
		} else {
			paidSkus.remove(sku);
		}
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		mSetupDone = true;
		listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		if (!mSetupDone) {
			listener.onQueryInventoryFinished(new IabResult(false, "Billing is not set up."), null);
			return;
		}
		Inventory inventory = new Inventory();
		for (String sku : paidSkus) {
			inventory.addPurchase(new Purchase(sku, ""));
		}
		listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		if (mSetupDone && paidSkus.contains(sku)) {
			listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful."), new Purchase(sku, extraData));
		} else {
			listener.onIabPurchaseFinished(new IabResult(false, "No store to pay " + sku + " in."), null);
		}
	}

	/**
	 * Always false, so every result reaches the activity; the sample helper returns true for its
	 * own purchase request's result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		mSetupDone = false;
	}
}
