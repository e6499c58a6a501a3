/*
 * Shows the about screen. It inflates the about layout, starts the mobile ads SDK and makes two
 * text views open their linked web pages. It then loads a banner ad into the ad view.
 */
package com.jsp.apps.skimmer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class About extends Activity {

	 private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.ad_view);
        
        TextView sparkXLibLink = findViewById(R.id.sparkx_link);
        sparkXLibLink.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				String sparkXUrl = getString(R.string.sparkx_link);
				// The URL is read from a string resource each time the link is clicked, and
				// ACTION_VIEW lets the system pick an app that can open the parsed URI.
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(sparkXUrl));
				startActivity(launchBrowser);
			}
        });
        
        TextView appDevWebsite = findViewById(R.id.app_dev_website);
        appDevWebsite.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				String devWebsiteUrl = getString(R.string.dev_website);
				Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(devWebsiteUrl));
				startActivity(launchBrowser);
			}
        });
        
         // A default request with no extra settings; the ad view was already looked up from the
         // inflated layout, so loading it here is safe.
         AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }
}
