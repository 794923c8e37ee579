/*
 * Tests ParentsActivity's remove-ads screen, opened through the intent the main menu records,
 * against IabHelper, whose setup always succeeds and whose store reports a SKU as bought only
 * after setPaid marks it. Each test clicks a button or feeds a result, then assertRemoveAds checks
 * the status text, the purchase buttons' visibility and the stored preference together.
 */
package com.soldatec.lovemusiccore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.zdnp.billing.util.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ParentsActivityTest {

	private ParentsActivity activity;

	@Before
	public void setUp() {
		// MainActivity binds the service in onCreate, so the host must hand out its binder first.
		AppStart.prepareHost();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_for_parents);
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Built from the recorded intent, so the screen starts as the menu starts it.
		activity = Robolectric.buildActivity(ParentsActivity.class, opened).setup().get();
	}

	@After
	public void tearDown() {
		// The paid set in IabHelper is static and outlives each test instance; clearing it keeps a
		// paid SKU from leaking into later tests.
		IabHelper.setPaid(StringUtils.SKU_REMOVE_ADS, false);
	}

	private void assertRemoveAds(boolean paid) {
		TextView text = (TextView) activity.findViewById(R.id.remove_ads_textview);
		assertEquals(activity.getString(paid ? R.string.parents_main_text_done : R.string.parents_main_text),
				text.getText().toString());
		assertEquals(paid ? View.INVISIBLE : View.VISIBLE, activity.findViewById(R.id.buttons_purchase_holder)
				.getVisibility());
		// The default is the opposite of the expected value, so a preference that was never
		// written fails the check either way.
		assertEquals(paid, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(
				StringUtils.PREF_REMOVE_ADS, !paid));
	}

	private String lastAlert() {
		// Reads the most recent alert dialog the activity showed.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void openingShowsTheUnpaidStoreStatus() {
		assertRemoveAds(false);
	}

	@Test
	public void buyingWithoutPaymentShowsThePurchaseErrorAndStaysUnpaid() {
		activity.findViewById(R.id.button_shop_buy_removeads).performClick();

		// With no SKU marked paid, launchPurchaseFlow reports failure, and the activity's alert
		// opens with this prefix.
		assertTrue(lastAlert().startsWith("Error: Error purchasing: "));
		assertRemoveAds(false);
	}

	@Test
	public void buyingAPaidSkuThanksAndRemovesAds() {
		// Marking the SKU before the click makes launchPurchaseFlow succeed.
		IabHelper.setPaid(StringUtils.SKU_REMOVE_ADS, true);
		activity.findViewById(R.id.button_shop_buy_removeads).performClick();

		assertEquals("Thank you for removing ads!", lastAlert());
		assertRemoveAds(true);
	}

	@Test
	public void restoreShowsTheStoreAnswer() {
		// Restore queries the inventory, which lists every SKU marked paid.
		IabHelper.setPaid(StringUtils.SKU_REMOVE_ADS, true);
		activity.findViewById(R.id.button_shop_restore).performClick();

		assertRemoveAds(true);
	}

	@Test
	public void rateOpensTheAppsStorePage() {
		activity.findViewById(R.id.button_rate).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The rate link is the market_rate_link string with the package name appended.
		assertEquals(activity.getString(R.string.market_rate_link) + "com.soldatec.lovemusic",
				intent.getDataString());
	}

	@Test
	public void moreAppsOpensTheStoreListing() {
		activity.findViewById(R.id.button_try_more).performClick();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.market_all_apps_link), intent.getDataString());
	}

	@Test
	public void aResultTheHelperDoesNotTakeGoesOnToTheActivity() {
		activity.findViewById(R.id.button_shop_buy_removeads).performClick();
		// IabHelper.handleActivityResult always returns false, so this result is left to the
		// activity; a canceled result with no intent must keep the unpaid status.
		activity.onActivityResult(StringUtils.RC_REQUEST, Activity.RESULT_CANCELED, null);

		assertRemoveAds(false);
	}
}
