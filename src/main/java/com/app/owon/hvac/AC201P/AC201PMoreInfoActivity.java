/*
 * Shows a static pairing-code information layout under a fixed title, with a back button that only
 * closes the screen. It reacts to no device messages.
 */
package com.app.owon.hvac.AC201P;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import owon.sdk.entity.ResponseBean;

/**
 * 
 * @Description: 更多配对码界面
 * 
 */
public class AC201PMoreInfoActivity extends BaseActionBarActivity {

	private View mMainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getString(R.string.ac211_pair_code_more));
		// Finishes without setting a result.
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(getContext()).inflate(
				R.layout.hvac_pair_code_more_ac211, null);
		return mMainView;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * ResponseBean messages are ignored on this screen.
	 */
	@Override
	public void getMessage(ResponseBean mResponseBean) {

	}

}
