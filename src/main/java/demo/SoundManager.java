/*
 * Holds one shared SoundPool that initSound loads with the raw "login" sound. Sounds are mapped by
 * resource id to pool sound ids, and each play is set to the current music volume.
 */
package demo;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	private static SoundPool soundPool;
	private static HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();
	private static AudioManager audioManager;
	private static float volumnRatio;

	public static void initSound(Context context) {
		// Up to 10 streams at once, played on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		int resId = ResourceUtil.getResId(context, "raw", "login");
		// The map key is the resource id, which is also the value callers must pass to playSound.
		soundMap.put(resId, soundPool.load(context, resId, 1));
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static void playSound(int sound) {
		// initSound must have run first, or audioManager is null and this throws outside the try
		// block.
		float audioMaxVolumn = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Scales the current music volume to 0..1; for example, 7 of a maximum of 15 gives about
		// 0.47, used for both channels.
		volumnRatio = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / audioMaxVolumn;
		try {
			// An id that was never loaded gives null from the map, and unboxing it throws; the
			// catch below logs that error.
			soundPool.play(soundMap.get(sound), volumnRatio, volumnRatio, 1, 0, 1f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
