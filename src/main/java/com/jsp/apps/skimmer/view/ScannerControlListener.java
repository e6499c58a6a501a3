/*
 * Callback pair for starting and stopping a scan, each given a View.
 */
package com.jsp.apps.skimmer.view;

import android.view.View;

public interface ScannerControlListener {
	void onStart(View view);
	void onStop(View view);
}
