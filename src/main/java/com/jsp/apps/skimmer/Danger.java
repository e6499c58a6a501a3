package com.jsp.apps.skimmer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Verdict screen opened by AlertUtil when a skimmer was confirmed.
 */
public class Danger extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.danger);
    }
}
