// Stand-in for the game engine's APK self-update: there is no update server, so it answers 1
// ("go on with this version") at once.
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
	public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
		Log.i("AutoUpdateAPK", "no update server: keeping this version");
		callback.onReceiveValue(1);
	}
}
