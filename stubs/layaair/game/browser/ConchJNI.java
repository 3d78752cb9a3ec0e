// Stand-in for the game engine's script bridge: no script engine runs here, so it logs the script
// that would reach the game.
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
	public static final String TAG = "ConchJNI";

	public static void RunJS(String script) {
		Log.i(TAG, script);
	}
}
