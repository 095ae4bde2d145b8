/*
 * Lets the user type a pairing code, checks it and sends it to the device. A successful 1188 reply
 * then opens the verifying screen through the handler. Device-list replies (1009, 50006) are saved
 * locally and used to return to the main screen if this device was deleted or is offline. Two
 * flags coordinate the flow: one ties 1188 replies to a code the user sent, the other keeps the
 * verifying screen from opening twice.
 */
package com.app.owon.hvac.AC201P;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.ToastUtil;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

/**
 * 
 * @Description:输入配对码界面
 * 
 */
public class AC201PEnterPairCodeActivity extends BaseActionBarActivity {
	/**
	 * Set when the verifying screen is opened and cleared when it returns with request code 1000,
	 * so repeated 1188 messages open it only once.
	 */
	private boolean mGoVerifyActivityFlag = false;
	private View mMainView;
	private EditText mCode;

	private TextView mVerify;

	private DeviceAllInfoBean mDeviceInfoBean;

	/**
	 * Set just before a code is sent and cleared by the next 1188 reply, so a 1188 reply arriving
	 * without a pending send is ignored.
	 */
	private boolean isVerify = false;

	
	/**
	 * Runs on the looper of the thread that created the activity. 1188 opens the verifying screen
	 * with verify_type 1 and the device info, and 10093 shows the setup failure toast.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1188:
				if (!mGoVerifyActivityFlag) { // 只跳转一次界面
					mGoVerifyActivityFlag = true;
					Intent intent = new Intent(getContext(),
							AC201PVerifyingActivity.class);
					intent.putExtra("verify_type", 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("divice_info", mDeviceInfoBean);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1000);
				}
				break;

			case 10093:
				ToastUtil.showToastRes(getContext(),
						R.string.setup_fail);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getMessage(ResponseBean mResponseBean) {
	}

	@Override
	public void getMessage(int type, BaseBean mbean) {
		super.getMessage(type, mbean);
		if (mbean == null) {
			return;
		}

		switch (type) {
		
		// The dialog is closed on any 1188 reply, but only a reply to a pending send is turned
		// into a handler message.
		case 1188:
			disMissMyDialog();
			if (isVerify) {
				isVerify = false;
				if (mbean.isResult()) {
					mHandler.sendEmptyMessage(1188);
				} else {
					mHandler.sendEmptyMessage(10093);

				}
			}

			break;

		case 1009:
		case 50006:
			// Saves the reported endpoints, then looks this device up by IEEE address, endpoint
			// and current gateway id. A missing device leads to a deleted toast, and an unlinked
			// one to a disconnected toast, both followed by a return to the main screen.
			EPListBean EPListBean = (EPListBean) mbean;
			DeviceStatusUpdater.getInstance().saveDevices(getContext(),
					EPListBean.getEpList());

			DeviceAllInfoBean mDeviceAllInfoBean = DeviceManager
					.getInstance(this).findDevice(
							mDeviceInfoBean.getIeee(),
							mDeviceInfoBean.getEp()
							,AppConfig.instance.getGatewayId());
			if (mDeviceAllInfoBean == null) {
				ToastUtil.showToast(this, getString(R.string.device_deleted));
				AppManager.getInstance().backToMainActivity();
				
			} else {
				if (!mDeviceAllInfoBean.isLinkStatus()) {
					ToastUtil.showToast(this, getString(R.string.device_disconnected));
					AppManager.getInstance().backToMainActivity();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			mGoVerifyActivityFlag = false;
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen with result 1000, the same as the top-left button. Returning
		// false leaves every key unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			setResult(1000);
		}

		return false;
	}

	private void initView() {
		mCode = (EditText) mMainView.findViewById(R.id.code);
		mVerify = (TextView) mMainView.findViewById(R.id.verify);
		mVerify.setEnabled(true);
		mVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = mCode.getText().toString();
				// An empty field only shows a toast. Non-numeric or out-of-int-range text becomes
				// -1, so the range check below rejects it.
				if (code.equals("")) {
					ToastUtil.showToastRes(getContext(),
							R.string.enter_pairing_code_null);
					return;
				}
				int zigbeeCode;
				try {
					zigbeeCode = Integer.parseInt(code);
				} catch (NumberFormatException e) {
					// 非数字或超出范围，按错误配对码处理
					zigbeeCode = -1;
				}
				// Only 0 to 1009 inclusive is accepted. For example, "0050" parses to 50 and
				// passes, while "1010" and "-3" are rejected.
				if (zigbeeCode > 1009 || zigbeeCode < 0) {
					ToastUtil
							.showToastRes(getContext(),
									R.string.ac201a_wrong_pairing_code);
					return;
				}

				// Without device info, nothing is sent. isVerify is set before sending so the 1188
				// reply is recognised, and re-parsing the text gives the same already-checked
				// value.
				if (mDeviceInfoBean != null) {
					isVerify = true;
					mowonsdkutil.sendPairCode(mDeviceInfoBean,Integer.parseInt(mCode.getText().toString()));
					showMyDialog();
				}
			}

		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mDeviceInfoBean = (DeviceAllInfoBean) intent
				.getSerializableExtra("divice_info");
		mowonsdkutil = new DeviceFacade(this);
		// Finishes with result 1000, matching the back key behaviour.
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				setResult(1000);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View setMainContainer() {
		// initView runs here because mMainView only exists after this inflation, and all views are
		// looked up inside it.
		mMainView = LayoutInflater.from(getContext()).inflate(
				R.layout.hvac_enter_pair_code_ac211, null);

		setActionBarTitle(getString(R.string.ac211_pair_step_title));
		setActionBarRightButton(getString(R.string.quit),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Quit closes every tracked activity except the main one, then this
						// screen.
						AppManager manager = AppManager.getInstance();
						manager.finishActivitiesExceptClass(MainActivity.class
								.getName());
						finish();

					}
				});
		initView();
		return mMainView;
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
