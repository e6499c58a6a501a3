/*
 * Lists saved devices and lets the user add or remove them, with ListDao as the store behind every
 * entry. updateDeviceList reloads the local list from the DAO and tells the adapter to redraw. The
 * add and delete paths call it after changing the DAO. Rows are removed by swiping or by the
 * per-row delete button, which the adapter routes to onDeleteButtonClick. New devices are added
 * through a dialog opened from the floating button or the add menu item.
 */
package com.jsp.apps.skimmer;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jsp.apps.skimmer.adapter.ListViewAdapter;
import com.jsp.apps.skimmer.dao.ListDao;
import com.jsp.apps.skimmer.data.DeviceInfo;
import com.jsp.apps.skimmer.util.Alert;
import com.jsp.apps.skimmer.util.AlertUtil;

import java.util.ArrayList;

public class DeviceListActivity extends AppCompatActivity {
    /**
     * The same list object is passed to ListViewAdapter, so it must be refilled in place and never
     * replaced; the capacity 2 is only a sizing hint.
     */
    private ArrayList<DeviceInfo> deviceList = new ArrayList<DeviceInfo>(2);
    private ListAdapter listAdapter;
	private ListDao listDao;
    private ListView listView;
    private  CharSequence mTitle = "Skimmer Devices";
    
    @Override 
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.devices_list);
    	this.listDao = ListDao.newInstance(getApplicationContext());
    	this.listAdapter = new ListViewAdapter(this, deviceList);
		this.listView = findViewById(R.id.list);
		listView.setAdapter(listAdapter);
		ImageButton fabImageButton = findViewById(R.id.fab_image_button);
		// canDismiss returning true makes every row swipeable, and the listener only takes effect
		// once it is set as the list's touch listener below.
		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(findViewById(R.id.list),
				new SwipeDismissListViewTouchListener.DismissCallbacks(){
					
					 @Override
	                 public boolean canDismiss(int position) {
	                     return true;
	                 }

	                 @Override
	                 public void onDismiss(ListView listView, int[] reverseSortedPositions) {
	                     // Positions come highest first, so each delete and reload only shifts
	                     // rows after the removed one. The lower positions still left to process
	                     // keep pointing at the same entries, as long as getAll returns a stable
	                     // order.
	                     for (int position : reverseSortedPositions) {
	                         // The adapter's item id is the DeviceInfo id, so deletion here is by
	                         // id rather than by name.
	                         listDao.delete(DeviceListActivity.this.listAdapter.getItemId(position));
	                         updateDeviceList();
	                     }
	                 }
		});
		findViewById(R.id.list).setOnTouchListener(touchListener);
		fabImageButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                showDeviceDialog();
            }
        });
		updateDeviceList();
    }
    
    

    /**
     * Called from onCreateOptionsMenu, so the title is applied when the menu is first built.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(mTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
            getMenuInflater().inflate(R.menu.main, menu);
            restoreActionBar();
            return true;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		if (item.getItemId() == R.id.action_menu_add) {
			showDeviceDialog();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
    
     
      
	/**
	 * The dialog's fields are read only when Add Device is pressed; Cancel has no listener and
	 * just closes the dialog.
	 */
	private void showDeviceDialog() {
		 final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		 dialogBuilder.setTitle("Add New Device");
		 dialogBuilder.setMessage("Enter the device name and pairing code");
		 final View dialogView = getLayoutInflater().inflate(
				 R.layout.device_detail, null);
		 dialogBuilder.setView(dialogView);
		 dialogBuilder.create();
		 
		 dialogBuilder.setPositiveButton("Add Device", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialogInterface, int which) {
			 EditText deviceNameFld = dialogView.findViewById(R.id.device_name); 
			 EditText passCodeFld = dialogView.findViewById(R.id.pairing_code);
			 String dName = deviceNameFld.getText().toString();
			 String pCode = passCodeFld.getText().toString();
			 // A null result means no device has this name; a duplicate name only produces a toast
			 // and nothing is added.
			 if(listDao.findByName(dName) == null){
				 DeviceInfo device = new DeviceInfo(dName, pCode, true);	
				 // If the DAO rejects the add, the connection is closed before returning early.
				 if(!listDao.add(device)){
					 AlertUtil.show(DeviceListActivity.this, Alert.TOAST, "Unable to add device");
					 listDao.closeConnection();
					 return;
				 }
				 updateDeviceList();
			 } else {
				 AlertUtil.show(DeviceListActivity.this, Alert.TOAST, "Device with this name already exists");
			 }
			 // Reached on both the successful add and the duplicate-name path, so the connection
			 // is closed after each press that does not return early.
			 listDao.closeConnection();
			 }
		 });
		 
		 dialogBuilder.setNegativeButton("Cancel",null);

		 //finally creating the alert dialog and displaying it
		 AlertDialog alertDialog = dialogBuilder.create();
		 alertDialog.show();
		 // show() does not wait for the user, so this refresh runs before any device is added; the
		 // positive button does its own refresh.
		 updateDeviceList();
	}
	
	/**
	 * Cleared and refilled rather than reassigned because the adapter holds a reference to this
	 * exact list.
	 */
	private void updateDeviceList(){
		this.deviceList.clear();
		deviceList.addAll(listDao.getAll());
		((ListViewAdapter)listAdapter).notifyDataSetChanged();
	}
	
	public void onDeleteButtonClick(View view){
		// The clicked button's parent is the row layout, so the name comes from the row that was
		// tapped; deletion here is by that displayed name.
		TextView deviceNameFld = ((View)view.getParent()).findViewById(R.id.device_name);
		String deviceName = deviceNameFld.getText().toString();
		listDao.deleteByName(deviceName);
		updateDeviceList();
		listDao.closeConnection();
	}
      
      
    }
