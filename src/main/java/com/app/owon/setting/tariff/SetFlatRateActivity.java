/*
 * Lets the user enter one flat tariff price and send it through mowonsdkutil.setSceneDelay. The
 * save button starts disabled, and a TextWatcher enables it only while the field holds text. On
 * save the text is parsed: a parse failure shows a prompt, and otherwise a progress dialog stays
 * open until getMessage dismisses it. getMessage fills the field from a received FlatRateBean
 * (type 1060) and reports the save result (type 1061).
 */
package com.app.owon.setting.tariff;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.command.CommandBuilder;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.TipPopup;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.FlatRateBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class SetFlatRateActivity extends BaseActionBarActivity {
	private View mMainView;
	private EditText mFlatRatePrice;
	private CommandBuilder mSocketAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this,"fonts/Kelson Sans Regular.ttf");
		mowonsdkutil = new DeviceFacade(this);

		init();
		initDialog();

		setActionBarTitle(getString(R.string.flat_rate_settting));
		setActionBarRightButton(getString(R.string.text_save), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final double price;
				try {
					// A parse failure, such as text that is just ".", ends with a prompt and sends
					// no request.
					price = Double.parseDouble(mFlatRatePrice.getText().toString());
				} catch (NumberFormatException e) {
					ToastUtil.showToast(getContext(), R.string.enter_the_flat_rate);
					return;
				}
				// The dialog opened here is closed by disMissMyDialog at the start of getMessage.
				showMyDialog();
				mowonsdkutil.setSceneDelay(price);
			}
		});
		setActionBarRightButton(false);
		mowonsdkutil.clearCloudData();

	}

	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(this).inflate(R.layout.tou_set_flat_rate_layout, null);
		// Delayed by 10 ms so the tip is shown only after init has assigned mFlatRatePrice, its
		// anchor; init runs after this method returns.
		mMainView.postDelayed(new Runnable() {
			@Override
			public void run() {
				String text = getString(R.string.enter_the_flat_rate);
				TipPopup.showAdaptive(
						getContext(),
						text,
						TipPopup.TipPosition.UP_MIDDLE,
						true,
						mFlatRatePrice,
						20,
						DensityUtil.getDisplayMetrics(SetFlatRateActivity.this).widthPixels,
						false);

			}
		}, 10);
		return mMainView;
	}

	private void init() {
		mFlatRatePrice = (EditText) mMainView.findViewById(R.id.flat_rate_price);
		mFlatRatePrice.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Any non-empty text enables save, even text that will not parse; parsing is
				// checked only on click.
				if (mFlatRatePrice.getText().toString().length() > 0) {
					setActionBarRightButton(true);
				} else {
					setActionBarRightButton(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initDialog() {
		mSocketAPI = new CommandBuilder();
	}

	@Override
	public void getMessage(ResponseBean bean) {

	}
	@Override
	public void getMessage(int type, BaseBean dataBean) {
		super.getMessage(type, dataBean);
		disMissMyDialog();
		switch (type) {
			// flat rate received
			case 1060:
				FlatRateBean flatRateBean = (FlatRateBean) dataBean;
				// Setting the text also fires the watcher, so a received price enables save.
				mFlatRatePrice.setText(flatRateBean.getPrice() + "");
				break;

			// flat rate saved
			case 1061:
				if (dataBean.isResult()) {
					ToastUtil.showToast(getContext(), R.string.save_success);
				} else {
					ToastUtil.showToast(getContext(), R.string.save_fail);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Maps the status code in msg.what to a toast; 10011 shows the String carried in msg.obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10001:
					ToastUtil.showToast(SetFlatRateActivity.this, R.string.server_error);
					break;
				// 应用程序错误
				case 10031:
					ToastUtil.showToast(SetFlatRateActivity.this, R.string.application_error);
					break;
				// 超时
				case 10041:
					ToastUtil.showToast(SetFlatRateActivity.this, R.string.network_error);
					break;
				// 成功
				case 10010:
					ToastUtil.showToast(SetFlatRateActivity.this, R.string.msg_success);
					break;
				// 失败
				case 10011:
					ToastUtil.showToastMessage(SetFlatRateActivity.this, (String) msg.obj);
					break;
			}
		}
	};
}
