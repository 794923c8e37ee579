/*
 * Shows a screen that sells the removal of ads, restores that purchase, and opens store pages for
 * rating the app and listing more apps. An IabHelper is set up asynchronously in onCreate. Only
 * when setup succeeds does isHelperSetup become true and an inventory query run, and both purchase
 * buttons check that flag first. The inventory and purchase callbacks set isRemoveAds, save it to
 * default shared preferences and refresh the text and button visibility. The purchase flow returns
 * through onActivityResult, which must pass the result to the helper, and onDestroy disposes and
 * nulls the helper so that late callbacks return early.
 */
package com.soldatec.lovemusiccore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zdnp.billing.util.IabHelper;
import com.zdnp.billing.util.IabResult;
import com.zdnp.billing.util.Inventory;
import com.zdnp.billing.util.Purchase;

public class ParentsActivity extends Activity {

	private IabHelper mHelper; // The helper object
	private Button removeAdsButton;
	private Button restorePurchaseButton;
	private Button rateButton;
	private Button allAppsButton;

	/**
	 * Set only by the setup callback on success. While it is false, both purchase buttons show an
	 * error instead of calling the helper.
	 */
	boolean isHelperSetup = false;
	/**
	 * True when the inventory holds the remove-ads SKU or a purchase of it has just finished.
	 * saveData writes it to preferences.
	 */
	boolean isRemoveAds = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation is requested before super.onCreate and setContentView, so the layout is
		// built in the fixed orientation.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parents);

		String base64EncodedPublicKey = getResources().getString(R.string.b6_4EPK);
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Setup finishes asynchronously. On failure the flag stays false, and the mHelper null
		// branch covers a callback that arrives after onDestroy.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
				} else if (mHelper == null) {
				} else {
					isHelperSetup = true;
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});

		removeAdsButton = (Button) findViewById(R.id.button_shop_buy_removeads);
		removeAdsButton.setOnClickListener(removeAdsButtonListener);

		restorePurchaseButton = (Button) findViewById(R.id.button_shop_restore);
		restorePurchaseButton.setOnClickListener(restorePurchaseButtonListener);

		rateButton = (Button) findViewById(R.id.button_rate);
		rateButton.setOnClickListener(rateButtonListener);

		allAppsButton = (Button) findViewById(R.id.button_try_more);
		allAppsButton.setOnClickListener(allAppsButtonListener);
	}

	private void updateUi() {

		TextView removeAdsTextView = (TextView) findViewById(R.id.remove_ads_textview);
		removeAdsTextView
				.setText(isRemoveAds ? getResources().getString(R.string.parents_main_text_done) : getResources()
						.getString(R.string.parents_main_text));

		// INVISIBLE rather than GONE keeps the holder's space in the layout, so the text above
		// does not move once ads are removed.
		findViewById(R.id.buttons_purchase_holder).setVisibility(isRemoveAds ? View.INVISIBLE : View.VISIBLE);
	}

	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
			} else {
				Purchase removeAdsPurchase = inventory.getPurchase(StringUtils.SKU_REMOVE_ADS);
				// A failed query leaves isRemoveAds and the stored preference unchanged. Only a
				// successful query changes them, and it sets them back to false if the SKU is
				// absent.
				isRemoveAds = (removeAdsPurchase != null && verifyDeveloperPayload(removeAdsPurchase));
				saveData();
				updateUi();
				setWaitScreen(false);
			}
		}
	};

	private void setWaitScreen(boolean set) {

	}

	private OnClickListener removeAdsButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			setWaitScreen(true);

			String payload = "";
			if (isHelperSetup) {
				// The result comes back through onActivityResult with request code RC_REQUEST,
				// which hands it to the helper and from there to mPurchaseFinishedListener.
				mHelper.launchPurchaseFlow(ParentsActivity.this, StringUtils.SKU_REMOVE_ADS, StringUtils.RC_REQUEST,
						mPurchaseFinishedListener, payload);
			} else {
				complain("Failed to launch purchase. Maybe you didn't set up your Google Play account or have old version of Google Play Services");
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			// A successful purchase of any other SKU is ignored here.
			if (purchase.getSku().equals(StringUtils.SKU_REMOVE_ADS)) {
				alert("Thank you for removing ads!");
				isRemoveAds = true;
				saveData();
				updateUi();
				setWaitScreen(false);
			}
		}
	};

	private OnClickListener restorePurchaseButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (isHelperSetup) {
				// Restoring is just a fresh inventory query, so it reuses the listener that the
				// setup step triggers.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			} else {
				complain("Failed to launch restore. Maybe you didn't set up your Google Play account or have old version of Google Play Services");
			}
		}
	};

	private OnClickListener rateButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The store link resource is completed with this app's package name.
			String url = getResources().getString(R.string.market_rate_link) + getPackageName();
			intent.setData(Uri.parse(url));
			startActivity(intent);
		}
	};

	private OnClickListener allAppsButtonListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String link = getResources().getString(R.string.market_all_apps_link);
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (mHelper != null) {
			// When onDestroy has already nulled mHelper, the result is dropped without reaching
			// super.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled by the helper, so pass it on
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();

		// The developer payload is not checked; every purchase is accepted.
		return true;
	}

	public void complain(String message) {
		alert("Error: " + message);
	}

	public void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHelper != null) {
			mHelper.dispose();
			// Nulling the field after dispose is what the null checks at the top of each helper
			// callback rely on.
			mHelper = null;
		}
	}

	void saveData() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// commit writes synchronously and blocks until the value is stored.
		pref.edit().putBoolean(StringUtils.PREF_REMOVE_ADS, isRemoveAds).commit();
	}
}
