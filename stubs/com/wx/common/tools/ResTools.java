// Stand-in for the login/pay SDK's resource tool: finds the app's resources by name.
package com.wx.common.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class ResTools {
	private static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getResId(context, "id", name);
	}

	public static int getLayoutId(Context context, String name) {
		return getResId(context, "layout", name);
	}

	/** A dialog that shows the named layout in the named style. */
	public static Dialog getDialog(Activity activity, String layout, String style) {
		Dialog dialog = new Dialog(activity, getResId(activity, "style", style));
		dialog.setContentView(getLayoutId(activity, layout));
		return dialog;
	}
}
