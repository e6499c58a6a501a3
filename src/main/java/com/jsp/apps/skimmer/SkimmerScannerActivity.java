/*
 * Runs the main scanning screen, with buttons for the about and device-list dialogs and a banner
 * ad. If the device has Bluetooth, it asks to enable it when off and registers one
 * BluetoothActivityReceiver for device-found, discovery-finished and pairing-request broadcasts.
 * Pressing scan resets the receiver's found flag and AlertUtil.toShow, starts the ScannerView and
 * begins Bluetooth discovery. The receiver reports to that ScannerView as its listener. onDestroy
 * cancels discovery, unregisters the receiver and ends the process.
 */
package com.jsp.apps.skimmer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jsp.apps.skimmer.dao.ListDao;
import com.jsp.apps.skimmer.receiver.BluetoothActivityReceiver;
import com.jsp.apps.skimmer.util.Alert;
import com.jsp.apps.skimmer.util.AlertUtil;
import com.jsp.apps.skimmer.view.ScannerView;

public class SkimmerScannerActivity extends AppCompatActivity {

	private BluetoothAdapter btAdapter;
	private BluetoothActivityReceiver receiver;
	ScannerView scannerView;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skimmer_scanner);
		// DeviceFactory reads the shared list on the scan path, so it is created here too.
		ListDao.newInstance(getApplicationContext());
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        mAdView = findViewById(R.id.ad_view);
		
		ImageView aboutButton = findViewById(R.id.about);
		aboutButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				AlertUtil.toShow = Alert.ABOUT;
		        AlertUtil.show(SkimmerScannerActivity.this, Alert.ABOUT, "");
			}
		});
		
		ImageView addButton = findViewById(R.id.add);
		addButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				AlertUtil.toShow = Alert.DEVICE_LIST;
		        AlertUtil.show(SkimmerScannerActivity.this, Alert.DEVICE_LIST, "");
			}
		});
		
		 AdRequest adRequest = new AdRequest.Builder().build();

	        mAdView.loadAd(adRequest);
		
		final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

      // A null default adapter means the hardware has no Bluetooth. Only the no-support alert is
      // shown, and the receiver, scan handler and scanner view are never set up.
      if (mBluetoothAdapter == null) {
      	AlertUtil.show(this, Alert.NO_SUPPORT, "");
      } else {
      	if (!mBluetoothAdapter.isEnabled()) {
      	    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      	    // The result of this request is not read in this class; doDiscovery checks isEnabled
      	    // again before each scan instead.
      	    int REQUEST_ENABLE_BT = 0;
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
      	}
      	
      	receiver = new BluetoothActivityReceiver(this);
	
      	// One receiver instance is registered once per action, so the single unregisterReceiver
      	// call in onDestroy removes all three registrations.
      	IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
      	this.registerReceiver(receiver, filter);
      	filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
      	this.registerReceiver(receiver, filter);
      	filter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
      	this.registerReceiver(receiver, filter);
      	
      	this.btAdapter = BluetoothAdapter.getDefaultAdapter();
      	ImageView scan = findViewById(R.id.scan);
		scan.setOnClickListener(new View.OnClickListener() {

		            public void onClick(View v) {
		            	AlertUtil.show(SkimmerScannerActivity.this, Alert.TOAST, getString(R.string.scan_start));
		            	// The found flag and the last alert are reset before each scan, so every scan
		            	// reports its own result.
		            	receiver.setSkimmerFound(false);
		            	AlertUtil.toShow = Alert.NO_ALERT;
		            	// scannerView is assigned a few lines below, after this listener is set,
		            	// so it is already non-null when a click arrives.
		            	scannerView.onStart(null);
		            	doDiscovery();
		            }
		        });
		scannerView = findViewById(R.id.scannerView);
		scannerView.setShowCircles(false);
		scannerView.setVisibility(View.INVISIBLE);
		// The scanner view is also the receiver's listener, so scan results reach it directly from
		// the broadcasts.
		receiver.setScannerListener(scannerView);
		AlertUtil.show(this, Alert.TOAST, getString(R.string.start_hint));
      }
	}

	@SuppressWarnings("deprecation")
	private void doDiscovery() {
		// Covers Bluetooth turned off after start or never enabled after the request: the scan is
		// abandoned with a toast and the no-support alert.
		if(!btAdapter.isEnabled()){
			AlertUtil.toShow = Alert.NO_SUPPORT;
			AlertUtil.show(this, Alert.TOAST, getString(R.string.adaptor_disabled));
			AlertUtil.show(this, Alert.NO_SUPPORT, "");
			return;
		}
    	if(scannerView != null){
    		scannerView.startAnimation();
    	}
		// A running discovery is cancelled first so that startDiscovery always begins a fresh
		// pass.
		if (btAdapter.isDiscovering()) {
			btAdapter.cancelDiscovery();
		}
		btAdapter.startDiscovery();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Make sure we're not doing discovery anymore
		if (btAdapter != null) {
			btAdapter.cancelDiscovery();
		}
		
		// Unregister broadcast listeners
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		
		// Ending the process after cleanup discards all static state, such as AlertUtil.toShow, so
		// the next launch starts from scratch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
