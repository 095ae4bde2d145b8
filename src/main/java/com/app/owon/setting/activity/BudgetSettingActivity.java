/*
 * Edits a monthly power, cost and CO2 budget. The save button reads three trimmed text fields and
 * passes them to mowonsdkutil.setSceneName. Replies reach getMessage, which stores any values and
 * forwards a code to mHandler, where the toasts and field updates happen. Code 1036 is the save
 * reply and 1038 carries the stored budget.
 */
package com.app.owon.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.z_BudgetMonthBean;
import owon.sdk.util.DeviceFacade;
import app.command.CommandBuilder;
import app.text.FontUtil;
import app.text.ToastUtil;

public class BudgetSettingActivity extends BaseActionBarActivity {

	private CommandBuilder mSocketAPI;
	/**
	 * Budget values from the last successful 1038 reply. They stay 0.0 until one arrives.
	 */
	private double mPower = 0.0, mCost = 0.0, mCo2 = 0.0;

	private EditText power_text, cost_text, co2_text;
	private View mMainView;

	/**
	 * Each case maps a code to a toast, except 1038, which copies the stored values into the
	 * fields.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1036:
				ToastUtil.showResToast(BudgetSettingActivity.this,
						R.string.text_setup_success);
				break;
			case 20012:
				ToastUtil.showResToast(BudgetSettingActivity.this,
						R.string.text_setup_fail);
				break;
			case 10011:
				ToastUtil.showTextToast(BudgetSettingActivity.this,
						(String) msg.obj);
				break;
			case 10010:
				ToastUtil.showResToast(BudgetSettingActivity.this,
						R.string.msg_success);
				break;
			case 10001:
				ToastUtil.showResToast(BudgetSettingActivity.this,
						R.string.server_error);
				break;

			case 10031:
				ToastUtil.showResToast(BudgetSettingActivity.this,
						R.string.application_error);
				break;

			case 10041:
				ToastUtil.showResToast(BudgetSettingActivity.this,
						R.string.network_error);
				break;

			case 1038:
				setData();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Creates the command builder and clears the schedule cache. It needs mowonsdkutil already
	 * assigned, which setMainContainer does on the line just before calling it.
	 */
	private void initDialog() {
		mSocketAPI = new CommandBuilder();
		mowonsdkutil.clearScheduleCache();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = this.getWindow().getDecorView();
		FontUtil.applyFont((ViewGroup) v, this, "fonts/Kelson Sans Regular.ttf");

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(this).inflate(
				R.layout.z_setup_budget_layout, null);
		setActionBarTitle(getResources().getText(R.string.text_set_budget)
				.toString());
		this.setActionBarRightButton(getResources().getString(R.string.text_save), new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String power = power_text.getText().toString().trim();
				String cost = cost_text.getText().toString().trim();
				String co2 = co2_text.getText().toString().trim();
				// The strings go on as typed, including empty ones. No number parsing or checking
				// happens here.
				mowonsdkutil.setSceneName(power, cost, co2);
			}
		});
		// The fields are looked up here, before any click can reach the save listener that reads
		// them.
		findView(mMainView);
		mowonsdkutil = new DeviceFacade(this);
		this.initDialog();
		return mMainView;
	}

	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	@Override
	public void getMessage(int what, BaseBean responseBean) {
		// The waiting dialog closes for every reply code, before the code is dispatched.
		disMissMyDialog();
		super.getMessage(what, responseBean);
		switch (what) {
		// A failed save is forwarded as 20012 so the handler shows the failure toast.
		case 1036:
			if(responseBean.isResult()){
				mHandler.sendEmptyMessage(1036);
			} else {
				mHandler.sendEmptyMessage(20012);
			}
			break;
		// Values are kept only when the result is true. Otherwise the fields keep their current
		// text.
		case 1038:
			z_BudgetMonthBean budgevtMonthBean = (z_BudgetMonthBean) responseBean;
			if (budgevtMonthBean.isResult()) {
				mPower = budgevtMonthBean.getPower();
				mCost = budgevtMonthBean.getCost();
				mCo2 = budgevtMonthBean.getCo2();
				mHandler.sendEmptyMessage(1038);
			}
			break;
		default:
			break;
		}
	}

	private void setData() {
		// String.valueOf on a double always includes a decimal part, so a power of 120 shows as
		// "120.0".
		power_text.setText(String.valueOf(mPower).toString());
		cost_text.setText(String.valueOf(mCost).toString());
		co2_text.setText(String.valueOf(mCo2).toString());
	}

	private void findView(View mMainView) {
		power_text = (EditText) mMainView.findViewById(R.id.power);
		cost_text = (EditText) mMainView.findViewById(R.id.cost);
		co2_text = (EditText) mMainView.findViewById(R.id.co2);
	}

}
