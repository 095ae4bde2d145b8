/*
 * First screen of the gateway setup flow, where the user picks BLE (index 0), Wi-Fi (1) or AP (2)
 * mode from a dropdown popup. Next starts X3AStep2Activity with the chosen index as the "model"
 * extra. In BLE mode it first requires an enabled Bluetooth adapter. The popup is built lazily,
 * dims the window while open and restores it on dismiss. mPositon is the shared state linking the
 * popup, the tip panels and the extra passed on.
 */
package com.app.owon.cluster.x3a;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

import app.text.DensityUtil;
import app.text.ToastUtil;

/**
 * 配网第一步 功能：BLE/Wi-Fi/AP模式选择
 */
public class X3AStep1Activity extends BaseActivity {
	/**
	 * Cached popup. It is reset to null after an item is picked, so the next open rebuilds it with
	 * a ModelTypeAdapter marking the new choice.
	 */
	private PopupWindow mDevicePopupWindow;// 弹出菜单
	/**
	 * The order of these labels must match the switch cases in showPopwindow and the index sent as
	 * "model".
	 */
	private List<String> devtypes = new ArrayList<>();
	private LinearLayout mModelBtn, mModelTip1, mModelTip2;
	private TextView mNextBtn, mModelTV;
	/**
	 * Index of the chosen mode. It starts at 0 (BLE), which matches the tip panels shown in
	 * findView.
	 */
	private int mPositon = 0;

	private void findView() {
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				X3AStep1Activity.this.finish();
			}
		});
		mNextBtn = (TextView) findViewById(R.id.next_btn);
		mNextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // Only BLE mode needs Bluetooth. Wi-Fi and AP go straight to step 2.
                if(mPositon == 0){
                    BluetoothAdapter mBluetoothAdapter = ((BluetoothManager)getSystemService(BLUETOOTH_SERVICE)).getAdapter();
                    // 检查设备上是否支持蓝牙
                    if (mBluetoothAdapter == null) {
                        ToastUtil.show(X3AStep1Activity.this.getContext(), R.string.x3a_step_1_error_bluetooth_not_supported);
                        return;
                    }

                    // 为了确保设备上蓝牙能使用, 如果当前蓝牙设备没启用,弹出对话框向用户要求授予权限来启用
                    if (!mBluetoothAdapter.isEnabled()) {
                        // Shows a toast, then asks the system to enable Bluetooth with request
                        // code 1. The handler returns, so the user must tap Next again after
                        // enabling.
                        ToastUtil.show(X3AStep1Activity.this.getContext(), R.string.x3a_step_1_error_bluetooth_not_supported);
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                        return;
                    }
                }
                Intent intent = new Intent(X3AStep1Activity.this.getContext(), X3AStep2Activity.class);
				// The receiver reads the mode as an int under "model", with the same 0/1/2 meaning
				// as devtypes.
				intent.putExtra("model", mPositon);
				X3AStep1Activity.this.startActivity(intent);
			}
		});
		mModelBtn = (LinearLayout) findViewById(R.id.x3a_model);
		mModelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopwindow();
			}
		});
		mModelTV = (TextView) findViewById(R.id.right_tv);
		mModelTip1 = (LinearLayout) findViewById(R.id.x3a_model_tip1);
		mModelTip2 = (LinearLayout) findViewById(R.id.x3a_model_tip2);
		// Tip 1 belongs to BLE and Wi-Fi, and tip 2 to AP. This initial state matches the default
		// index 0.
		mModelTip1.setVisibility(View.VISIBLE);
		mModelTip2.setVisibility(View.GONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_x3a_step_1_layout);
		// Called before the mode list and views are set up.
		UnregisterReceiver();
		// The config flag in the "owon_info" preferences is cleared each time this screen is
		// created.
		new SharePreferenceUtil(this, "owon_info").setConfigFlag(false);
		devtypes.add(getString(R.string.x3a_step_1_ble_mode));
		devtypes.add(getString(R.string.x3a_step_1_wifi_mode));
		devtypes.add(getString(R.string.x3a_step_1_ap_mode));
		// findView must run after setContentView, because it looks up views in that layout.
		findView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not just close this screen: it opens TabMainActivity and then finishes this
		// one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, TabMainActivity.class);
			startActivity(intent);
			this.finish();
		}
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Left empty because this screen reacts to no responses, messages or errors.
	 */
	@Override
	public void getMessage(ResponseBean message) {

	}

	@Override
	public void getMessage(int action, BaseBean object) {

	}

	@Override
	public void doError(int msg) {

	}

	public void showPopwindow() {
		// The popup is built only when none is cached, so an outside-touch dismiss with no
		// selection reuses the same popup and its still-correct marker.
		if (mDevicePopupWindow == null) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.popwindow_model, null);
			ListView lvMenu = (ListView) layout.findViewById(R.id.lv_adddevice);
			// The current mPositon is passed in once, so this adapter's marker is fixed until the
			// popup is rebuilt.
			lvMenu.setAdapter(new ModelTypeAdapter(getContext(), devtypes,
					mPositon));
			lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Dismissing first runs the dismiss listener, which restores full window alpha
					// before the selection is applied.
					mDevicePopupWindow.dismiss();
					// Storing the index here makes a later Next use this mode.
					mPositon = position;
					switch (position) {
						case 0:
							mModelTV.setText(R.string.x3a_step_1_ble_mode);
							mModelTip1.setVisibility(View.VISIBLE);
							mModelTip2.setVisibility(View.GONE);
							break;
						case 1:
							mModelTV.setText(R.string.x3a_step_1_wifi_mode);
							mModelTip1.setVisibility(View.VISIBLE);
							mModelTip2.setVisibility(View.GONE);
							break;
						case 2:
							mModelTV.setText(R.string.x3a_step_1_ap_mode);
							// AP mode is the only choice that swaps to the second tip panel.
							mModelTip1.setVisibility(View.GONE);
							mModelTip2.setVisibility(View.VISIBLE);
							break;
						default:
							break;
					}
					// Dropping the cached popup forces a rebuild on the next open, so the marker
					// moves to the new choice.
					mDevicePopupWindow = null;
				}
			});
			// A focusable popup takes key and touch input while shown.
			mDevicePopupWindow = new PopupWindow(layout,
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			// 设置背景，使其response菜单外的事件
			mDevicePopupWindow.setBackgroundDrawable(new ColorDrawable(
					android.graphics.Color.TRANSPARENT));
			// Together with the background set above, this lets a touch outside the popup dismiss
			// it.
			mDevicePopupWindow.setOutsideTouchable(true);
			mDevicePopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							// Restores full opacity, which undoes the 0.3 alpha applied when the
							// popup opens.
							WindowManager.LayoutParams params = getWindow()
									.getAttributes();
							params.alpha = 1.0f;
							getWindow().addFlags(
									WindowManager.LayoutParams.FLAG_DIM_BEHIND);
							getWindow().setAttributes(params);
						}
					});
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is dimmed to 0.3 alpha on every open, including when a cached popup is
		// reused.
		params.alpha = 0.3f;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
		// Offsets of -10 dp and -5 dp, converted to pixels, shift the popup left and up relative
		// to the mode button.
		mDevicePopupWindow.showAsDropDown(mModelBtn,
				DensityUtil.dip2px(getContext(), -10.0F),
				DensityUtil.dip2px(getContext(), -5.0F));
	}
}
