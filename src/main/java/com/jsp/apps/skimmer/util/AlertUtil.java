/*
 * Turns an Alert value into an action on the given Context. Most values first store themselves in
 * the shared static toShow and then start a matching activity. TOAST instead shows a short toast
 * with the message. Code that runs after a launch can read toShow to learn which alert was
 * requested.
 */
package com.jsp.apps.skimmer.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jsp.apps.skimmer.About;
import com.jsp.apps.skimmer.AtOwnRisk;
import com.jsp.apps.skimmer.Danger;
import com.jsp.apps.skimmer.DeviceListActivity;
import com.jsp.apps.skimmer.NoSupportAlert;
import com.jsp.apps.skimmer.Safe;

public class AlertUtil {
	/**
	 * Holds the last alert that started an activity. TOAST and NO_ALERT never change it, so it
	 * keeps its previous value.
	 */
	public static Alert toShow = Alert.NO_ALERT;

	/**
	 * message is read only for TOAST, and a NO_ALERT type matches no case and does nothing.
	 */
	public static void show(Context context, Alert type, String message) {
		switch (type) {
		case SAFE:
			toShow = Alert.SAFE;
			context.startActivity(new Intent(context, Safe.class));
			break;

		case DANGER:
			toShow = Alert.DANGER;
			context.startActivity(new Intent(context, Danger.class));
			break;

		case OWN_RISK:
			toShow = Alert.OWN_RISK;
			context.startActivity(new Intent(context, AtOwnRisk.class));
			break;

		case NO_SUPPORT:
			toShow = Alert.NO_SUPPORT;
			context.startActivity(new Intent(context, NoSupportAlert.class));
			break;

		case ABOUT:
			toShow = Alert.ABOUT;
			context.startActivity(new Intent(context, About.class));
			break;

		case TOAST:
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.show();
			break;

		case DEVICE_LIST:
			AlertUtil.toShow = Alert.DEVICE_LIST;
			context.startActivity(new Intent(context, DeviceListActivity.class));
			break;

		}
	}
}
