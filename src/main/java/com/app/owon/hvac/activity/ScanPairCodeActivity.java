/*
 * Runs a pairing scan for a chosen air-conditioner brand against one device. Button presses become
 * device commands, and device replies pick one of four panel layouts. The device comes from the
 * "divice_info" intent extra, and the brand list is read from the local database for that device's
 * type. Clicks go through sendScanCode or setDeviceRule on mowonsdkutil, and sendScanCode stores
 * the requested step in codeIndex. Replies arrive in getMessage(int, BaseBean), which either
 * switches the panel itself or posts a what code to mHandler. For acknowledgements, mHandler reads
 * codeIndex to decide what follows.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.adapter.SimpleItemAdapter;
import app.gateway.AppConfig;
import app.aircon.db.AirConditionDao;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.TipPopup;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SimpleBean;
import owon.sdk.entity.z_UpdateWa201ScanBean;
import owon.sdk.util.DeviceFacade;

// Scans remote air-conditioner codes to pair them with the device.
public class ScanPairCodeActivity extends BaseActionBarActivity {

	/**
	 * Brands for the device's type, index-aligned with mSimpleBeans, so a tap at list position n
	 * selects mFirstBeans.get(n).
	 */
	private List<AirConditionFactoryBean> mFirstBeans;
	private List<SimpleBean> mSimpleBeans;
	private SimpleItemAdapter mFirstAdapter;
	private DeviceAllInfoBean mDeviceInfoBean;
	/**
	 * Brand currently chosen in the drop-down; null until the user picks one, and while null the
	 * scan and try buttons only show a toast.
	 */
	private AirConditionFactoryBean airConditionFactoryBean;
	private View view1;
	/**
	 * Tip bubble anchored over mVerify; the panel methods dismiss it, and showScanning replaces it
	 * with the stop hint.
	 */
	private PopupWindow popupWindow2;
	private ListView mLVFirst;
	private ImageView mArrowA;
	private PopupWindow mPWFirst;
	private ImageView mFirst;
	private TextView mAcBrandContent;
	private View mMainView;
	private LinearLayout mAcBrand;
	private LinearLayout mScan;
	private LinearLayout mStop;
	private LinearLayout mContinueScan;
	private LinearLayout mNext;
	private LinearLayout mPrevious;
	private LinearLayout mContinue;
	private LinearLayout mTry;

	private ProgressBar mProgressBar;
	private TextView mStateContent;
	private ImageView mPauseIcon;
	private LinearLayout mProgress;
	private TextView mVerify;
	private AirConditionDao dao;
	private CustomDialog dialog;

	/**
	 * Last step passed to sendScanCode, reset to 0 by goVerify; when handler message 1151 arrives,
	 * 5 verifies, 6 finishes, 1 pauses, 3 resumes scanning and anything else does nothing.
	 * Example: tapping stop stores 1, so a successful acknowledgement calls showStop.
	 */
	private int codeIndex = 0;
	private ImageView mBackBtn;

	// Applies the UI state that matches the result of the last device command.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A failed acknowledgement resets to the idle panel and shows the scan failure toast.
			case 10063:
				showOver();
				ToastUtil.showToast(getContext(), R.string.scan_fail);

				break;

			case 1152:

				showScanning();

				break;
			case 1151:
				switch (codeIndex) {
				case 5:
					goVerify();
					break;
				case 6:
					finish();
					break;
				case 1:
					showStop();
					break;
				case 3:
					showScanning();
					break;
				default:
					break;
				}

				break;
			// Posted only after a failed 1152 reply; opens the load-failure dialog that offers a
			// retry.
			case 10058:
				showLoadFaildDialog();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void getMessage(ResponseBean bean) {
	}

	/**
	 * Handles a device reply by command id; the superclass sees every reply, but a null bean stops
	 * here. For 1149 and 1151 only success or failure is forwarded to mHandler, so codeIndex
	 * decides the action, while 50002 carries a status that chooses the panel directly.
	 */
	@Override
	public void getMessage(int cmd, BaseBean bean) {
		super.getMessage(cmd, bean);
		if (bean == null) {
			return;
		}
		switch (cmd) {
		case 1149:
			super.disMissMyDialog();
			if (bean.isResult()) {
				mHandler.sendEmptyMessage(1151);
			} else {
				mHandler.sendEmptyMessage(10063);
			}

			break;

		case 1009:
		case 50006:
			// Device list refresh: the list is saved, then this device is looked up again by ieee,
			// endpoint and account, and if it is missing or offline the screen goes back to the
			// main activity.
			EPListBean ePListBean = (EPListBean) bean;
			DeviceStatusUpdater.getInstance().saveDevices(getContext(), ePListBean.getEpList());
			DeviceAllInfoBean searchDevice = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(),
					mDeviceInfoBean.getEp(), AppConfig.config.getAccountId());
			if (searchDevice == null) {
				ToastUtil.showWarning(this, getString(R.string.device_deleted));
				AppManager.getInstance().backToMainActivity();
				return;
			} else if (!searchDevice.isLinkStatus()) {
				ToastUtil.showWarning(this, getString(R.string.device_disconnected));
				AppManager.getInstance().backToMainActivity();
				return;
			}
			break;
		case 50002:
			z_UpdateWa201ScanBean scanBean = (z_UpdateWa201ScanBean) bean;
			super.disMissMyDialog();
			if (scanBean.isResult()) {

				// Status mapping: 0 gives idle, 2 and 5 give scanning, 3 and 6 give paused, 35 and
				// 38 give the ended panel; any other status, or a false result, leaves the panel
				// as it is.
				int status = scanBean.getStatus();
				switch (status) {
				case 0:
					showOver();
					break;
				case 2:
					showScanning();
					break;
				case 3:
					showStop();
					break;
				case 5:
					showScanning();
					break;
				case 6:
					showStop();

					break;
				case 35:
				case 38:

					showWA201AutoStop();
					break;
				default:
					break;
				}

			}

			break;
		case 1151:
			super.disMissMyDialog();
			if (bean.isResult()) {
				mHandler.sendEmptyMessage(1151);
			} else {
				mHandler.sendEmptyMessage(10063);
			}

			break;
		// On success any custom dialog still open is closed before scanning is shown; on failure
		// message 10058 opens the retry dialog.
		case 1152:
			disMissMyDialog();
			if (bean.isResult()) {
				dialogDismiss();
				mHandler.sendEmptyMessage(1152);
			} else {
				mHandler.sendEmptyMessage(10058);
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		initData();
		initView();

		mowonsdkutil = new DeviceFacade(this);
		mBackBtn = (ImageView) findViewById(R.id.left_iv);
		// With a device, step 6 is sent and its acknowledgement finishes the activity; without one
		// the activity closes at once.
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeviceInfoBean != null) {
					sendScanCode(6);
				} else {
					finish();
				}
			}
		});
		// Starts in the idle panel.
		showOver();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			sendScanCode(6);
			break;

		default:
			break;
		}
		return false;
	}

	private void initView() {
		mAcBrand = (LinearLayout) mMainView.findViewById(R.id.ac_brand);
		mScan = (LinearLayout) mMainView.findViewById(R.id.search);
		mStop = (LinearLayout) mMainView.findViewById(R.id.stop);
		// Scan stays disabled until a brand has been chosen.
		mScan.setEnabled(false);
		mContinueScan = (LinearLayout) mMainView.findViewById(R.id.continue_scan);
		mNext = (LinearLayout) mMainView.findViewById(R.id.next);
		mPrevious = (LinearLayout) mMainView.findViewById(R.id.previous);
		mContinue = (LinearLayout) mMainView.findViewById(R.id.continueBtn);
		mTry = (LinearLayout) mMainView.findViewById(R.id.tryBtn);
		mVerify = (TextView) mMainView.findViewById(R.id.verify);
		mFirst = (ImageView) mMainView.findViewById(R.id.first);
		mAcBrandContent = (TextView) mMainView.findViewById(R.id.ac_brand_content);
		mProgressBar = (ProgressBar) mMainView.findViewById(R.id.progressBar);
		mStateContent = (TextView) mMainView.findViewById(R.id.state_content);
		mPauseIcon = (ImageView) mMainView.findViewById(R.id.pause_icon);
		mProgress = (LinearLayout) mMainView.findViewById(R.id.progress);

		mAcBrand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The drop-down opens only when the database returned at least one brand.
				if (mFirstBeans.size() > 0) {
					showFirstPopWindow();
				} else {
					ToastUtil.showToast(getContext(), R.string.no_data);
				}

			}

		});
		if (airConditionFactoryBean != null) {
			mScan.setEnabled(true);
		} else {
			mScan.setEnabled(false);
		}
		// Scan and try both send the chosen brand's code with a progress dialog showing; the
		// device's reply, not the click, changes the panel.
		mScan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (airConditionFactoryBean != null) {
					showMyDialog();
					mowonsdkutil.setDeviceRule(mDeviceInfoBean, airConditionFactoryBean.getCode());
				} else {
					ToastUtil.showToast(getContext(), R.string.job_is_not_finished);
				}
			}
		});

		// Stop sends 1, next 4, previous 2 and continue 3; of these, only 1 and 3 cause a change
		// in mHandler when acknowledged.
		mStop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendScanCode(1);
			}
		});
		mNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendScanCode(4);
			}
		});
		mPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendScanCode(2);
			}
		});
		mContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendScanCode(3);
			}
		});

		mVerify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goVerify();
			}
		});
		mTry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (airConditionFactoryBean != null) {
					showMyDialog();
					mowonsdkutil.setDeviceRule(mDeviceInfoBean, airConditionFactoryBean.getCode());
				} else {
					ToastUtil.showToast(getContext(), R.string.job_is_not_finished);
				}
			}
		});

		// The first tip is posted with a 10 ms delay and anchored to mVerify; showScanning,
		// showStop and showWA201AutoStop dismiss popupWindow2, so they depend on this runnable
		// having run.
		mVerify.postDelayed(new Runnable() {
			@Override
			public void run() {
				String content = getString(R.string.dialog_scan_pair_code_choose);
				popupWindow2 = TipPopup.showAdaptive(getContext(), content, TipPopup.TipPosition.UP_MIDDLE, true,
						mVerify, 20, DensityUtil.getDisplayMetrics(ScanPairCodeActivity.this).widthPixels, false);
			}
		}, 10);

	}

	/**
	 * Shows the progress dialog and records the step even without a device, in which case no
	 * command is sent.
	 */
	private void sendScanCode(int i) {
		super.showMyDialog();
		codeIndex = i;
		if (mDeviceInfoBean != null) {
			mowonsdkutil.setDeviceDirection(mDeviceInfoBean, i);
		}
	}

	/**
	 * Sends heat mode 3, then resets codeIndex to 0 so a later 1151 acknowledgement does nothing.
	 * Opens VerifyingActivity with verify_type 3 and the same device under "divice_info".
	 */
	private void goVerify() {
		mowonsdkutil.setDeviceHeatMode(mDeviceInfoBean, 3);
		codeIndex = 0;
		Intent intent = new Intent(getContext(), VerifyingActivity.class);
		intent.putExtra("verify_type", 3);
		Bundle bundle = new Bundle();
		bundle.putSerializable("divice_info", mDeviceInfoBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void initData() {
		dao = new AirConditionDao(getContext());
		// Brand names are copied in order so list positions match mFirstBeans; the DAO is closed
		// once both lists are built.
		mFirstBeans = dao.getFactories(mDeviceInfoBean.getDeviceType());

		mSimpleBeans = new ArrayList<SimpleBean>();
		for (AirConditionFactoryBean airConditionFactoryBean2 : mFirstBeans) {
			SimpleBean simpleBean = new SimpleBean();
			simpleBean.setContent(airConditionFactoryBean2.getFactoryName());
			mSimpleBeans.add(simpleBean);
		}
		dao.close();
	}

	private void showFirstPopWindow() {
		// Each tap on the brand row builds a new view, adapter and popup.
		view1 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
		mArrowA = (ImageView) view1.findViewById(R.id.arrow);
		mLVFirst = (ListView) view1.findViewById(R.id.list_view);

		mFirstAdapter = new SimpleItemAdapter(getContext(), mSimpleBeans);
		mLVFirst.setAdapter(mFirstAdapter);// 需要数据展示
		mLVFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection is recorded only when a device is known; otherwise
				// airConditionFactoryBean keeps its earlier value.
				if (mFirstBeans.size() > 0 && mDeviceInfoBean != null) {
					airConditionFactoryBean = mFirstBeans.get(position);
					mAcBrandContent.setText(airConditionFactoryBean.getFactoryName());
				}

				if (mPWFirst.isShowing()) {
					mPWFirst.dismiss();
				}
				// A visible stop button means a scan is running, so the new brand's code is sent
				// right away; the panel returns to idle in both cases.
				if (mStop.getVisibility() == View.VISIBLE) {
					showMyDialog();
					mowonsdkutil.setDeviceRule(mDeviceInfoBean, airConditionFactoryBean.getCode());
				}
				showOver();

			}
		});
		FontUtil.applyFont((ViewGroup) view1, this, "fonts/Kelson Sans Regular.ttf");
		// Eight or more brands cap the popup at 400 dp so the list scrolls; fewer brands wrap
		// their content.
		if (mFirstBeans.size() >= 8) {
			mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT,
					DensityUtil.dip2px(getContext(), 400.0F));
		} else {
			mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		mPWFirst.setOutsideTouchable(true);
		mPWFirst.setFocusable(true);
		// A background drawable is set together with outside-touchable so a touch outside the
		// popup dismisses it.
		mPWFirst.setBackgroundDrawable(new BitmapDrawable(getResources()));
		mPWFirst.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置按钮可用
				mAcBrand.setEnabled(true);
				if (airConditionFactoryBean != null) {
					mScan.setEnabled(true);
				} else {
					mScan.setEnabled(false);
				}
			}
		});
		mPWFirst.showAsDropDown(mFirst);

		// Runs after the popup is laid out, because widths are zero before that. x = -popup width
		// + 5 dp + half the icon width + half the arrow width, and y = arrow height. Example:
		// popup 300, 5 dp = 15, icon 60, arrow 30 gives x = -300 + 15 + 30 + 15 = -240 px.
		mFirst.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPWFirst.update(mFirst,
						-view1.getWidth() + DensityUtil.dip2px(getContext(), 5.0F) + mFirst.getWidth() / 2
								+ mArrowA.getWidth() / 2,
						mArrowA.getHeight(), view1.getWidth(), view1.getHeight());
				if (airConditionFactoryBean != null) {
					mScan.setEnabled(true);
				} else {
					mScan.setEnabled(false);
				}
			}
		}, 0);
	}

	@Override
	public View setMainContainer() {
		// Inflates the layout that initView later reads from and sets the title.
		mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_scan_pair_code_layout, null);
		setActionBarTitle(getString(R.string.scan_pair_code3));
		return mMainView;
	}

	/**
	 * Retry path: sends the chosen brand code again and shows a loading dialog without a confirm
	 * button. Cancelling sends step 6, whose acknowledgement finishes the activity.
	 */
	private void showLoadDialog() {
		mowonsdkutil.setDeviceRule(mDeviceInfoBean, airConditionFactoryBean.getCode());
		dialogDismiss();
		dialog = new CustomDialog(ScanPairCodeActivity.this);
		dialog.showCommonContent(this, getString(R.string.loading));
		dialog.hideConfirmButton();
		dialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendScanCode(6);

			}
		});
		dialog.show();
	}

	/**
	 * Cancel only closes this dialog; confirm, relabelled as retry, runs showLoadDialog.
	 */
	private void showLoadFaildDialog() {
		dialogDismiss();
		dialog = new CustomDialog(ScanPairCodeActivity.this);
		dialog.showSingleLineContent(this, getString(R.string.load_fail));
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();

			}
		});
		dialog.setConfirmText(R.string.text_retry);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadDialog();

			}
		});
		dialog.show();
	}

	/**
	 * Only dismisses the dialog; the reference stays until the next dialog replaces it.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Idle panel: scan shown, the progress row hidden but still taking its space, verify disabled.
	 */
	private void showOver() {
		mScan.setVisibility(View.VISIBLE);
		mStop.setVisibility(View.GONE);
		mContinueScan.setVisibility(View.GONE);

		mProgressBar.setVisibility(View.VISIBLE);

		mStateContent.setText(R.string.scanning);
		mPauseIcon.setVisibility(View.GONE);
		mProgress.setVisibility(View.INVISIBLE);
		mVerify.setEnabled(false);
	}

	/**
	 * Scanning panel: stop replaces scan, the spinner shows, and the tip switches to the stop
	 * hint.
	 */
	private void showScanning() {
		mScan.setVisibility(View.GONE);
		mStop.setVisibility(View.VISIBLE);
		mContinueScan.setVisibility(View.GONE);
		mProgress.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);

		mPauseIcon.setVisibility(View.GONE);
		mStateContent.setText(R.string.scanning);
		mVerify.setEnabled(false);

		popupWindow2.dismiss();
		String content = getString(R.string.dialog_scan_pair_code_stop);
		popupWindow2 = TipPopup.showAdaptive(getContext(), content, TipPopup.TipPosition.UP_MIDDLE, true, mVerify,
				20, DensityUtil.getDisplayMetrics(this).widthPixels, false);
	}

	/**
	 * Paused panel: previous, continue and next are shown, try is hidden, verify is enabled.
	 */
	private void showStop() {
		mScan.setVisibility(View.GONE);
		mStop.setVisibility(View.GONE);
		mContinueScan.setVisibility(View.VISIBLE);
		mPrevious.setVisibility(View.VISIBLE);
		mContinue.setVisibility(View.VISIBLE);
		mNext.setVisibility(View.VISIBLE);
		mTry.setVisibility(View.GONE);

		mProgress.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mPauseIcon.setVisibility(View.VISIBLE);
		mStateContent.setText(R.string.pause);
		mVerify.setEnabled(true);
		popupWindow2.dismiss();
	}

	/**
	 * Ended panel: the continue row offers only try, and verify is enabled.
	 */
	private void showWA201AutoStop() {
		mScan.setVisibility(View.GONE);
		mStop.setVisibility(View.GONE);
		mContinueScan.setVisibility(View.VISIBLE);
		mPrevious.setVisibility(View.GONE);
		mContinue.setVisibility(View.GONE);
		mNext.setVisibility(View.GONE);
		mTry.setVisibility(View.VISIBLE);

		mProgress.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mPauseIcon.setVisibility(View.VISIBLE);
		mStateContent.setText(getResources().getString(R.string.text_end));
		mVerify.setEnabled(true);
		popupWindow2.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


}
