/*
 * Shows the camera's SD card capacity and its recording switch, and lets the user toggle recording
 * or format the card. initData takes the shared camera from AppConfig, ties an IOTCListener keyed
 * by the device UID to this activity, then requests device info and the record setting. Every
 * reply arrives in onResult, which parses the JSON with Gson according to the Command and updates
 * the views. The two requests that change state (set record, format) open the dialog from
 * showMyDialog, and their replies close it. The listener stays on the camera until onDestroy.
 */
package com.app.owon.DGVideo.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ResultListener;
import com.dalterix.gson.DeviceInfo;
import com.dalterix.gson.GetNormalResult;
import com.dalterix.gson.SetResult;
import com.tutk.IOTC.Camera;

import owon.sdk.entity.ResponseBean;

import app.text.ToastUtil;

import app.dialog.CustomDialog;

import app.gateway.AppConfig;

import com.google.gson.Gson;

public class VideoRecordSettingActivity extends BaseActionBarActivity implements View.OnClickListener, ResultListener {


    /**
     * One Gson instance, reused for every reply parsed in onResult.
     */
    private Gson mGson = new Gson();

    private VideoInfoBean mVideoInfoBean;
    private Camera mCamera;
    /**
     * Routes IOCtrl replies for this device's UID to onResult; it is created only when a camera
     * exists and is removed from the camera in onDestroy.
     */
    private CameraUtils.IOTCListener mListener;


    private TextView mShowSDTotalTV;//SD卡总大小
    private TextView mShowSDFreeTV;//SD卡剩余容量
    /**
     * Its selected state mirrors the device's record value: selected for 1, not selected for 0.
     */
    private TextView mSettingRecordBtn;//设置录像
    private TextView title_tv;

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.dg_video_setting_record_layout, null);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    private void findView() {

        title_tv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.format_sd_btn).setOnClickListener(this);
        mShowSDTotalTV = (TextView) findViewById(R.id.sd_total_tv);
        mShowSDFreeTV = (TextView) findViewById(R.id.sd_free_tv);
        mSettingRecordBtn = (TextView) findViewById(R.id.record_switchgear);
        mSettingRecordBtn.setOnClickListener(this);
    }

    /**
     * Only one CustomDialog is tracked at a time; each show method dismisses the previous one
     * first so dialogs do not stack.
     */
    private CustomDialog dialog;

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Only the confirm button sends the format command, after closing this dialog and opening the
     * wait dialog that the FORMATEXTSTORAGE reply closes.
     */
    private void showFormatSDCardDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.showSingleLineContent(getContext(), getContext().getString(R.string.dg_video_setting_rec_format_sd));
        dialog.setCancelText(getContext().getString(R.string.dg_video_setting_rec_format_cancel));
        dialog.setConfirmText(getContext().getString(R.string.dg_video_setting_rec_format_ok));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                showMyDialog();
                CameraUtils.formatExtstorage(mCamera);
            }
        });
        dialog.show();

    }

    /**
     * Shown after a format reply reports success; it has only a confirm button, which just closes
     * it.
     */
    private void showFormatSDCardSuccessDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setTitleText(getContext().getString(R.string.dg_video_setting_rec_format_wait_title));
        dialog.setContentText(getContext().getString(R.string.dg_video_setting_rec_format_wait));
        dialog.hideCancelButton();
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.format_sd_btn://格式化SD卡
                showFormatSDCardDialog();
                break;
            case R.id.record_switchgear://设置录像
                showMyDialog();
                // Sends the opposite of the current state: selected sends 0, not selected sends 1.
                // The button is not flipped here; it changes only when the follow-up GETRECORD
                // reply arrives.
                if (mSettingRecordBtn.isSelected()) {
                    CameraUtils.setRecordType(mCamera, 0);
                } else {
                    CameraUtils.setRecordType(mCamera, 1);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        initData();
    }

    private void initData() {
        // Expects the bean under the key "videoInfoBean", as VideoSettingListActivity puts it; its
        // device UID keys the listener.
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("videoInfoBean");
        mCamera = AppConfig.camera;
        title_tv.setText(R.string.dg_video_setting_rec_setting);
        if (mCamera != null) {
            // Create IOCtrl listener
            mListener = new CameraUtils.IOTCListener(mVideoInfoBean.getDeviceUid());
            mListener.registerIOCtrlListener(this);
            mCamera.registerIOTCListener(mListener);
        }
        // Both requests are sent after the listener is registered, so their replies can reach
        // onResult.
        CameraUtils.getDeviceInfo(mCamera);
        CameraUtils.getRecordSet(mCamera);
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener registered in initData so the camera stops delivering replies to
        // this activity.
        if (mCamera != null) {
            mCamera.unregisterIOTCListener(mListener);
        }
    }

    @Override
    public void onResult(Camera camera, String uid, final String json, final Command command) {
        // The callback hands its work to the UI thread, because views, toasts and dialogs are
        // touched only inside this Runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case GETRECORD:
                        GetNormalResult getNormalResult = mGson.fromJson(json, GetNormalResult.class);
                        // Values other than 0 and 1 leave the button unchanged.
                        switch (getNormalResult.value) {
                            case 0:
                                mSettingRecordBtn.setSelected(false);
                                break;
                            case 1:
                                mSettingRecordBtn.setSelected(true);
                                break;
                        }
                        break;
                    case SETRECORD:
                        disMissMyDialog();
                        SetResult recordSetResult = mGson.fromJson(json, SetResult.class);
                        // A reuslt of 0 counts as success; any other value is reported as failure.
                        if (recordSetResult.reuslt == 0) {
                            ToastUtil.show(getContext(), getString(R.string.dg_video_setting_rec_setting_record_success));
                        } else {
                            ToastUtil.show(getContext(), getString(R.string.dg_video_setting_rec_setting_record_fail));
                        }
                        // Re-reads the record setting whether or not the set succeeded, so the
                        // button ends up showing what the device reports.
                        CameraUtils.getRecordSet(mCamera);
                        break;
                    case DEVINFO:
                        DeviceInfo deviceInfo = mGson.fromJson(json, DeviceInfo.class);
                        int free = deviceInfo.free;
                        int totalSize = deviceInfo.totalSize;
                        // A total of 0 is taken as no SD card: the user is told and the screen
                        // closes. Otherwise both sizes show as megabytes, e.g. totalSize 30436 and
                        // free 29870 give "30436 MB" and "29870 MB".
                        if (totalSize == 0) {
                            ToastUtil.show(getContext(), getString(R.string.dg_video_setting_rec_no_sd));
                            finish();
                        } else {
                            mShowSDTotalTV.setText(totalSize + " MB");
                            mShowSDFreeTV.setText(free + " MB");
                        }
                        break;
                    case FORMATEXTSTORAGE:
                        disMissMyDialog();
                        SetResult result = mGson.fromJson(json, SetResult.class);
                        // Same rule as for setting the record: 0 is success, and only then does
                        // the success dialog appear.
                        if (result.reuslt == 0) {
                            showFormatSDCardSuccessDialog();//格式化SD卡成功
                        } else {
                            ToastUtil.show(getContext(), getString(R.string.dg_video_setting_rec_format_sd_fail));
                        }
                        break;
                }
            }
        });


    }
}
