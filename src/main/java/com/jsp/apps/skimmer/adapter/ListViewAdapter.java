/*
 * Binds the activity's DeviceInfo list to rows showing name, pass code and a delete button. The
 * list is held by reference, so the activity refilling it and calling notifyDataSetChanged is
 * enough to redraw. Row ids come from each DeviceInfo's id, which the swipe handler uses to
 * delete. Delete button clicks are passed back to the activity.
 */
package com.jsp.apps.skimmer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jsp.apps.skimmer.DeviceListActivity;
import com.jsp.apps.skimmer.R;
import com.jsp.apps.skimmer.data.DeviceInfo;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
	private ArrayList<DeviceInfo> mListItems;
	private LayoutInflater mLayoutInflater;
	private DeviceListActivity mainView;

	public ListViewAdapter(DeviceListActivity mainView, ArrayList<DeviceInfo> arrayList) {
		this.mainView = mainView;
		this.mListItems = arrayList;
		this.mLayoutInflater = (LayoutInflater) mainView.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * define the number of rows
	 */
	@Override
	public int getCount() {
		return this.mListItems.size();
	}

	/**
	 * define each row's item
	 */
	@Override
	public Object getItem(int position) {
		// Rows are not exposed as objects; callers use getItemId or the shared list instead.
		return null;
	}

	/**
	 * define each row's id
	 */
	@Override
	public long getItemId(int position) {
		// A position outside the list makes the ArrayList throw IndexOutOfBoundsException.
		return this.mListItems.get(position).getId();
	}

	
	private static class ViewHolder {
		protected TextView deviceName;
		protected TextView passCode;
		protected ImageButton imageButton;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;
		// A row is inflated only when no recycled view is given, and its holder is stored as the
		// tag so reused rows skip the lookups. The delete listener is attached once per inflated
		// row and finds its row from the clicked view, so it still works after the row is reused
		// for another entry.
		if (rowView == null) {
			holder = new ViewHolder();

			rowView = mLayoutInflater.inflate(R.layout.due, parent, false);

			holder.deviceName = rowView.findViewById(R.id.device_name);
			holder.passCode = rowView.findViewById(R.id.pass_code);
			holder.imageButton = rowView.findViewById(R.id.delete_button);
			holder.imageButton.setOnClickListener(new View.OnClickListener() {
		         public void onClick(View view) {
		        	 mainView.onDeleteButtonClick(view);
		         }
		     }); 
			
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// Fields are filled on every call, new or recycled, so a reused row never shows its
		// previous entry's text.
		DeviceInfo deviceInfo = this.mListItems.get(position);
		if (deviceInfo != null) {
			if (holder.deviceName != null) {
				holder.deviceName.setText(deviceInfo.getDeviceName());
			}
			if(holder.passCode != null){
				holder.passCode.setText(deviceInfo.getPassCode());
			} 
			// The button is hidden for non-removable devices and shown for the others, so a
			// recycled row gets the visibility of its new entry.
			holder.imageButton.setVisibility(deviceInfo.isRemovable() ? View.VISIBLE : View.INVISIBLE);
		 }
		return rowView;
	}
	
}
