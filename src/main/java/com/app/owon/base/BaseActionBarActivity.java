/*
 * Gives screens a shared action bar with a title, a left back button and a right slot, and places
 * the subclass's view from setMainContainer into the main container below it. onCreate inflates
 * the base layout and looks up the bar views before calling setMainContainer, so the bar setters
 * work only after super.onCreate has run. The default back listener finishes the activity while
 * isClose is true; setLeftImageButton swaps in the caller's listener.
 */
package com.app.owon.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import app.text.ToastUtil;

public abstract class BaseActionBarActivity extends BaseActivity {

	private static final String TAG = "BaseActionBarActivity";

	private TextView mTitleTextView;
	private ImageView mRightImageButton;
	private ImageView mLeftImageButton;
	private FrameLayout mRightActionBarLayout;
	private TextView mRightTextButton;
	/**
	 * Read only by the default back listener; when false, a back press does nothing.
	 */
	private boolean isClose = true;

	private View.OnClickListener mOnBackClick = v -> {
		if (isClose) {
			BaseActionBarActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_action_bar_layout);
		mTitleTextView = findViewById(R.id.title_tv);
		// The title starts disabled and unfocusable, and only setActionBarTitle(String, true)
		// enables it.
		mTitleTextView.setEnabled(false);
		mTitleTextView.setFocusable(false);
		mLeftImageButton = findViewById(R.id.left_iv);
		mRightImageButton = findViewById(R.id.right_iv);
		mRightTextButton = findViewById(R.id.right_tv);
		mRightActionBarLayout = findViewById(R.id.right_bar_layout);
		ViewGroup container = findViewById(R.id.main_container);

		// A null view leaves the container empty; fields a subclass assigns after calling
		// super.onCreate are still unset when this runs.
		View localView = setMainContainer();
		if (localView != null) {
			container.addView(localView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
			                                                          FrameLayout.LayoutParams.MATCH_PARENT));
		}
		mLeftImageButton.setOnClickListener(mOnBackClick);
	}

	public abstract View setMainContainer();

	protected TextView getTitleText() {
		return mTitleTextView;
	}

	@Override
	public void doError(int what) {
		// The base has already mapped 40020 to error_send for a foreground screen; this adds
		// closing the loading dialog and a toast.
		super.doError(what);
		switch (what) {
			case 40020:
				Log.e(TAG, "reconnect");
				disMissMyDialog();
				ToastUtil.showToast(getContext(), R.string.error_send);
				break;
			default:
				break;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each of the three right-slot setters shows one of the image button, custom-view layout and
	 * text button, and hides the other two.
	 */
	public void setActionBarRightButton(String mode, View.OnClickListener l) {
		mRightImageButton.setVisibility(View.GONE);
		mRightActionBarLayout.setVisibility(View.GONE);
		mRightTextButton.setVisibility(View.VISIBLE);
		mRightTextButton.setText(mode);
		mRightTextButton.setOnClickListener(l);
	}

	public void setActionBarRightView(View view) {
		mRightImageButton.setVisibility(View.GONE);
		mRightActionBarLayout.setVisibility(View.VISIBLE);
		// addView appends, so a second call keeps both views in the layout.
		mRightActionBarLayout.addView(view);
		mRightTextButton.setVisibility(View.GONE);
	}

	public void setActionBarTitle(String title) {
		// The title is set as hint text, which is visible only while the view holds no text of its
		// own.
		mTitleTextView.setHint(title);
	}

	public void setActionBarTitle(int title) {
		mTitleTextView.setHint(title);

	}

	public void setActionBarTitle(String title, boolean enable) {
		mTitleTextView.setHint(title);
		if (enable) {
			mTitleTextView.setEnabled(true);
		}

		// The listener is attached even when enable is false, but a disabled view delivers no
		// clicks, so focus is only granted once the view is enabled.
		mTitleTextView.setOnClickListener(v -> {
			mTitleTextView.setFocusable(true);
			mTitleTextView.setFocusableInTouchMode(true);
			mTitleTextView.setClickable(true);
			mTitleTextView.setLongClickable(true);
			mTitleTextView.requestFocus();
		});
	}

	public void setActionBarRightButton(boolean isEdit) {
		if (isEdit) {
			mRightTextButton.setSelected(false);
			mRightTextButton.setClickable(true);
		} else {
			// When not editing, the button shows as selected and stops taking clicks.
			mRightTextButton.setSelected(true);
			mRightTextButton.setClickable(false);
		}
	}

	public void setActionBarRightButton(int resId, View.OnClickListener l) {
		mRightImageButton.setVisibility(View.VISIBLE);
		mRightActionBarLayout.setVisibility(View.GONE);
		mRightTextButton.setVisibility(View.GONE);
		mRightImageButton.setImageResource(resId);
		mRightImageButton.setOnClickListener(l);
	}

	public void setLeftImageButton(boolean isCLose, View.OnClickListener l) {
		isClose = isCLose;
		mLeftImageButton.setOnClickListener(l);
	}
}
