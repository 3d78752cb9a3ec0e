package demo;

import android.content.Context;

/**
 * Looks up the app's resource ids by type and name.
 */
public class ResourceUtil {
	public static int getResId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringResId(Context context, String name) {
		return getResId(context, "string", name);
	}
}
