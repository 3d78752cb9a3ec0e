/*
 * A full-screen dialog that can't be cancelled covers the activity while the game loads; callers
 * set its colours, load percent and tip texts, and dismissSplash removes the pending tip before
 * closing it. The tip rotation is one Runnable that reposts itself on a main-looper Handler every
 * TIP_INTERVAL milliseconds, sharing mTips and mTipIndex with setTips, which removes any pending
 * post and restarts at index 0.
 */
package demo;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * 开屏界面: covers the activity while the game loads, until the game hides it. Tips are shown one
 * at a time, in turn.
 */
public class SplashDialog extends Dialog {
	private static final int TIP_INTERVAL = 3000;
	private View mLayout;
	private TextView mTipsView;
	private TextView mPercentView;
	private String[] mTips = new String[0];
	private int mTipIndex = 0;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mNextTip = new Runnable() {
		@Override
		public void run() {
			// setTips only runs this when the array is non-empty, and the modulo keeps the index
			// in range, so with two tips the text goes 0, 1, 0 and so on.
			mTipsView.setText(mTips[mTipIndex]);
			mTipIndex = (mTipIndex + 1) % mTips.length;
			mHandler.postDelayed(this, TIP_INTERVAL);
		}
	};

	public SplashDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
		setContentView(R.layout.splash_dialog);
		setCancelable(false);
		mLayout = findViewById(R.id.splash_layout);
		mTipsView = findViewById(R.id.splash_tips);
		mPercentView = findViewById(R.id.splash_percent);
	}

	public void showSplash() {
		show();
	}

	public void dismissSplash() {
		mHandler.removeCallbacks(mNextTip);
		dismiss();
	}

	public void setFontColor(int color) {
		mTipsView.setTextColor(color);
		mPercentView.setTextColor(color);
	}

	public void setTips(String[] tips) {
		mHandler.removeCallbacks(mNextTip);
		mTips = tips;
		mTipIndex = 0;
		if (tips.length > 0) {
			mNextTip.run();
		}
	}

	public void setBackgroundColor(int color) {
		mLayout.setBackgroundColor(color);
	}

	public void setPercent(int percent) {
		mPercentView.setText(percent + "%");
	}

	public void showTextInfo(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		mTipsView.setVisibility(visibility);
		mPercentView.setVisibility(visibility);
	}
}
