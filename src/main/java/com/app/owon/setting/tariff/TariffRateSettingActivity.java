/*
 * Lets the user pick flat-rate, block or time-of-use billing and opens each one's settings screen.
 * setMainContainer builds the view, wires one shared click listener and creates the DeviceFacade.
 * Tapping an unselected radio asks for confirmation, stores the chosen index in currentIndex and
 * sends it through setSceneTimeout while a progress dialog shows. The reply arrives in
 * getMessage(int, BaseBean): code 1059 applies currentIndex to the radios when the result is true,
 * and code 1058 selects the radio that matches the reported system name. The radio highlight
 * changes only on these replies, never at tap time.
 */
package com.app.owon.setting.tariff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.command.CommandBuilder;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.TipPopup;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.CurrentPriceSystemBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class TariffRateSettingActivity extends BaseActionBarActivity {

	private View mMainView;
	private View mBtnFlatRate;
	private View mBtnBlock;
	private View mBtnTimeOfUse;
	private TextView mRadio_1;
	private TextView mRadio_2;
	private TextView mRadio_3;
	private CommandBuilder mSocketAPI;


	/**
	 * One listener serves all six clickable views and dispatches on view id. The three rows open
	 * their settings activities and the three radios open the confirmation dialog.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.flat_rate:
				Intent intentFlat = new Intent(getContext(), SetFlatRateActivity.class);
				getContext().startActivity(intentFlat);
				break;
			case R.id.block:
				Intent intentBlock = new Intent(getContext(), SetBlockActivity.class);
				getContext().startActivity(intentBlock);
				break;
			case R.id.time_of_use:
				Intent intentTime = new Intent(getContext(), TOUSettingActivity.class);
				getContext().startActivity(intentTime);
				break;
			// Tapping the radio that is already selected does nothing, so no request is sent again
			// for the current system.
			case R.id.radio_tv_1:
				if (!mRadio_1.isSelected()) {
					showAlertDialog(0);
				}
				break;
			case R.id.radio_tv_2:
				if (!mRadio_2.isSelected()) {
					showAlertDialog(1);
				}
				break;
			case R.id.radio_tv_3:
				if (!mRadio_3.isSelected()) {
					showAlertDialog(2);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 动态修改单选按钮的选择状态
	 */
	private void changeBtnRadioState(int radioState) {
		// Index 0 selects flat, 1 selects block and 2 selects time of use. Any other value, such
		// as the initial currentIndex of -1, clears all three.
		switch (radioState) {
		case 0:
			mRadio_1.setSelected(true);
			mRadio_2.setSelected(false);
			mRadio_3.setSelected(false);
			break;
		case 1:
			mRadio_1.setSelected(false);
			mRadio_2.setSelected(true);
			mRadio_3.setSelected(false);
			break;
		case 2:
			mRadio_1.setSelected(false);
			mRadio_2.setSelected(false);
			mRadio_3.setSelected(true);
			break;
		default:
			mRadio_1.setSelected(false);
			mRadio_2.setSelected(false);
			mRadio_3.setSelected(false);
			break;
		}
	}

	@Override
	public View setMainContainer() {

		mMainView = LayoutInflater.from(this).inflate(R.layout.tou_tariff_rate_setting_layout, null);
		mBtnFlatRate = mMainView.findViewById(R.id.flat_rate);
		mBtnBlock = mMainView.findViewById(R.id.block);
		mBtnTimeOfUse = mMainView.findViewById(R.id.time_of_use);
		mRadio_1 = (TextView) mMainView.findViewById(R.id.radio_tv_1);
		mRadio_2 = (TextView) mMainView.findViewById(R.id.radio_tv_2);
		mRadio_3 = (TextView) mMainView.findViewById(R.id.radio_tv_3);

		// 延时弹出提示框
		mMainView.postDelayed(new Runnable() {

			@Override
			public void run() {
				String content = getResources().getText(R.string.dialog_tariff_rate_setting).toString();
				TipPopup.showDropDownDelayed(getContext(), content, TipPopup.TipPosition.UP_LEFT, true, mBtnTimeOfUse, DensityUtil.dip2px(getContext(), 10), DensityUtil.dip2px(getContext(), 10), DensityUtil.getDisplayMetrics(getContext()).widthPixels, false);
			}
		}, 50);

		setActionBarTitle(getResources().getText(R.string.tariff_rate_setting).toString());

		mBtnFlatRate.setOnClickListener(mOnClickListener);
		mBtnBlock.setOnClickListener(mOnClickListener);
		mBtnTimeOfUse.setOnClickListener(mOnClickListener);
		mRadio_1.setOnClickListener(mOnClickListener);
		mRadio_2.setOnClickListener(mOnClickListener);
		mRadio_3.setOnClickListener(mOnClickListener);

		// mowonsdkutil must be set before any radio confirmation, because the dialog's confirm
		// handler calls setSceneTimeout on it.
		mowonsdkutil = new DeviceFacade(this);
		initDialog();
		mowonsdkutil.clearSchedules();

		return mMainView;
	}

	private void initDialog() {
		mSocketAPI = new CommandBuilder();
	}

	@Override
	public void getMessage(ResponseBean msg) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontUtil.applyFont(((ViewGroup) getWindow().getDecorView()), TariffRateSettingActivity.this, "fonts/Kelson Sans Regular.ttf");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Index of the system the user last confirmed. It is read when the 1059 reply arrives and
	 * stays -1 until a confirmation.
	 */
	private int currentIndex = -1;
	/**
	 * Turns status codes into toasts: 10001 is a server error, 10031 an application error, 10041 a
	 * network error and 10010 success. 10011 shows the message object, which must be a String;
	 * other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message mgs) {
			switch (mgs.what) {
			case 10001:
				ToastUtil.showResToast(TariffRateSettingActivity.this,R.string.server_error);
				break;
			case 10031:
				// 程序内部错误
				ToastUtil.showResToast(TariffRateSettingActivity.this, R.string.application_error);
				break;
			case 10041:
				// 无网络
				ToastUtil.showResToast(TariffRateSettingActivity.this, R.string.network_error);
				break;
			case 10010:
				ToastUtil.showResToast(TariffRateSettingActivity.this,R.string.msg_success);
				break;
			case 10011:
				ToastUtil.showTextToast(TariffRateSettingActivity.this, (String) mgs.obj);
				break;
			}
		}

	};

	@Override
	public void getMessage(int what, BaseBean result) {
		super.getMessage(what, result);
		// Every reply dismisses the progress dialog that the confirm handler opened.
		disMissMyDialog();
		switch (what) {
		case 1059:
			// 设置计费方式的回复
			if(result.isResult()) {
				changeBtnRadioState(currentIndex);
			}
			break;
		case 1058:
			// 当前计费方式的回复
			CurrentPriceSystemBean priceSystem = ((CurrentPriceSystemBean)result);
			if("flat".equals(priceSystem.getCurrentPriceSystem())) {
				changeBtnRadioState(0);
			} else if("block".equals(priceSystem.getCurrentPriceSystem())) {
				changeBtnRadioState(1);
			} else if("tou".equals(priceSystem.getCurrentPriceSystem())) {
				changeBtnRadioState(2);
			}
			break;
		}

	}

	/**
	 * 弹出启用确认框
	 */
	private void showAlertDialog(final int index) {
		String skillName = "";
		// Any index other than 0 or 1 is labelled as time of use.
		if(index == 0) {
			skillName = getResources().getText(R.string.flat_rate).toString();
		} else if(index == 1) {
			skillName = getResources().getText(R.string.block).toString();
		} else {
			skillName = getResources().getText(R.string.time_of_use).toString();
		}
		final CustomDialog dialog = new CustomDialog(getContext());
		// The message is the text_activate string, a space, the system name and " ?". The second
		// argument is an empty string.
		dialog.showCommonContent(getContext(), getString(R.string.text_activate)+" "+skillName+" ?", "");
		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showMyDialog();
				// currentIndex is set before the request goes out, so the 1059 reply knows which
				// radio to select whenever it arrives.
				currentIndex = index;
				mowonsdkutil.setSceneTimeout(index);
			}
		});
		dialog.show();

	}
}
