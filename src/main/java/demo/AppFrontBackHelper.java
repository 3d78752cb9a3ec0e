package demo;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app goes to the background (its last activity stops) and comes back (one
 * starts again).
 */
public class AppFrontBackHelper {
	private OnAppStatusListener mListener;
	private int activityStartCount = 0;

	public interface OnAppStatusListener {
		void onFront();

		void onBack();
	}

	public void register(Application application, OnAppStatusListener listener) {
		mListener = listener;
		application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
	}

	private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityStarted(Activity activity) {
			activityStartCount++;
			if (activityStartCount == 1) {
				mListener.onFront();
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// An activity started before register was never counted, so the count stops at 0.
			activityStartCount = Math.max(activityStartCount - 1, 0);
			if (activityStartCount == 0) {
				mListener.onBack();
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};
}
