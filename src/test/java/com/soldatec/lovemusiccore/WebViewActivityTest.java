/*
 * Tests WebViewActivity as opened from MainActivity's more-apps menu item: its web view gets
 * JavaScript, a WebViewClient and the page passed in the extras, and the banner is loaded.
 * bannerRequest reads the AdView's private request field, which loadAd sets and destroy clears, so
 * a non-null value shows a load happened.
 */
package com.soldatec.lovemusiccore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	private WebViewActivity openFromMainMenu() {
		// MainActivity binds the service in onCreate, so prepareHost runs before it is built.
		AppStart.prepareHost();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_more_apps);
		Intent opened = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(WebViewActivity.class, opened).setup().get();
	}

	private static Object bannerRequest(WebViewActivity activity) {
		return ReflectionHelpers.getField(activity.findViewById(R.id.adViewWeb), "request");
	}

	@Test
	public void moreAppsLoadsThePageWithJavaScriptAndTheBanner() {
		WebViewActivity activity = openFromMainMenu();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);

		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(webView).getWebViewClient());
		// The same address MainActivity put in the WEB_LINK extra.
		assertEquals("https://www.google.com", shadowOf(webView).getLastLoadedUrl());
		assertNotNull(bannerRequest(activity));
	}

	@Test
	public void openedWithoutExtrasLoadsNoPage() {
		// Built with no intent extras, so there is no address to load.
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();

		assertNull(shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void aFollowedLinkReloadsTheBannerAndStaysInTheWebView() {
		WebViewActivity activity = openFromMainMenu();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		AdView banner = (AdView) activity.findViewById(R.id.adViewWeb);
		Object request = bannerRequest(activity);
		// Clearing the field first means the check below passes only if following the link loads
		// the banner again, with the same request object it got at creation.
		ReflectionHelpers.setField(banner, "request", null);

		WebViewClient client = shadowOf(webView).getWebViewClient();
		// false lets the WebView load the link itself instead of handing it to another app.
		assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/page"));
		assertSame(request, bannerRequest(activity));
	}
}
