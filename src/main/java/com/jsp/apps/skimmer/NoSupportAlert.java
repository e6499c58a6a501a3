package com.jsp.apps.skimmer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Verdict screen opened by AlertUtil when Bluetooth is missing or turned off.
 */
public class NoSupportAlert extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_support_alert);
    }
}
