package com.jsp.apps.skimmer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Verdict screen opened by AlertUtil when a listed device was seen but not confirmed.
 */
public class AtOwnRisk extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_own_risk);
    }
}
