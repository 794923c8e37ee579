/*
 * Shows a banner ad above a WebView, with JavaScript on, that opens the URL passed in the WEB_LINK
 * extra. The same ad request is loaded again each time the page follows a link.
 */
package com.soldatec.lovemusiccore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class WebViewActivity extends Activity {

	private WebView webView;

	private AdRequest request;
	private AdView adView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);

		request = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(StringUtils.GALAXY_S4).build();

		adView = (AdView) findViewById(R.id.adViewWeb);
		adView.loadAd(request);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebViewClient(new ZodinplexViewClient());

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		Bundle extras = getIntent().getExtras();
		// Without extras, the WebView stays empty.
		if (extras != null) {

			String link = extras.getString(StringUtils.WEB_LINK);
			webView.loadUrl(link);
		}
	}

	private class ZodinplexViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			adView.loadAd(request);
			// Returning false lets the WebView load the URL itself after the ad is reloaded.
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// The ad view is released first. After that, the WebView's cache, disk files included, is
		// cleared before the view is destroyed.
		adView.destroy();
		super.onDestroy();
		// clear cache on destroy
		webView.clearCache(true);
		webView.destroy();
	}

}
