// Stand-in for the game engine's Java-to-script callback: no script engine runs here, so it logs
// the method and value that would reach the game.
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
	public static final String TAG = "ExportJavaFunction";

	public static void CallBackToJS(Class<?> cls, String method, Object value) {
		Log.i(TAG, cls.getSimpleName() + "." + method + ": " + value);
	}
}
