/*
 * Lists the kinds of alert or screen that AlertUtil can show.
 */
package com.jsp.apps.skimmer.util;

public enum Alert {
	SAFE, DANGER, OWN_RISK, NO_SUPPORT, ABOUT, TOAST, NO_ALERT, DEVICE_LIST
}
