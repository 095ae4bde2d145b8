/*
 * First screen of the X1 setup wizard. On creation it sets the stored "owon_info" enabled flag to
 * false, then wires a next button that opens Step2X1Activity with no extras. The left action-bar
 * button and the back key both start TabMainActivity and finish this screen, so neither returns to
 * the previous activity.
 */
package com.app.owon.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.owon.base.WizardActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.smartowon.R;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

public class Step1X1Activity extends WizardActionBarActivity {
	
	private TextView mNextBtn;

	private void findView() {

		mNextBtn = (TextView) findViewById(R.id.next_btn);

		mNextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getContext(), Step2X1Activity.class);
				// This screen is not finished, so back from Step2X1Activity comes back here.
				startActivity(it);
			}
		});
	}
	
	@Override
	public View setMainContainer() {
		
		View view = getLayoutInflater().inflate(R.layout.config_x1_step_1_layout, null);
		
		setActionBarTitle(R.string.text_wizard);
		
		setLeftImageButton(false, new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Intent it = new Intent(Step1X1Activity.this, TabMainActivity.class);
				startActivity(it);
				finish();
			}
		});

		return view;
	}

	@Override
	public void getMessage(ResponseBean baseBeen) {
	}

	@Override
	public void doError(int errorCode) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SharePreferenceUtil(this, "owon_info").setEnabled(false);
		 
		findView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// 给返回键自定义功能
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, TabMainActivity.class));
			finish();
		}
		// Returns false for every key after its own handling, and super.onKeyDown is never called.
		return false;
	}

	@Override
	public void onStart() {

		super.onStart();
	}
}
