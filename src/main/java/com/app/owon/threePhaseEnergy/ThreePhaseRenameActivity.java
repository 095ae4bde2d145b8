/*
 * Screen for renaming a three-phase device and its three lines. onCreate takes the device from the
 * intent, refreshes it from DeviceManager and shows the four names. Tapping a row opens an edit
 * dialog whose confirm handler checks the name and sends either an alias change or a save of all
 * three line names through the DeviceFacade. Replies come in through getMessage by id: 1012
 * (alias) stores the new name and reloads, 1241 (lines) only reports the result, and 50034 reloads
 * from storage. Outcomes are shown as toasts posted through mHandler.
 */
package com.app.owon.threePhaseEnergy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;

public class ThreePhaseRenameActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    public static final String DEVICEID = "threePhaseRenameActivity";
    private CustomDialog dialog;
    private DeviceAllInfoBean mDeviceInfoBean;
    private TextView mDeviceNameTV;
    private TextView mLine1NameTV,mLine2NameTV,mLine3NameTV;
    /**
     * Holds the name last confirmed in the dialog. The 1012 reply writes this value into the
     * stored device, so it must still hold the name that was sent when that reply arrives.
     */
    private String newNameStr;

    /**
     * Local codes only: 1012 shows the success toast for both alias and line renames, and 10066
     * shows the failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1012:
                    ToastUtil.showToast(getContext(), R.string.rename_success);
                    break;
                case 10066:
                    ToastUtil.showToast(getContext(), R.string.rename_fail);
                    break;
            }
        };
    };

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.z_threephase_rename_setting_layout, null);
    }

    @Override
    public void getMessage(ResponseBean msgresponse) {

    }

    @Override
    public void getMessage(int message_id, BaseBean msgresponse) {
        super.getMessage(message_id, msgresponse);
        // A null response is dropped after the superclass has handled it.
        if (msgresponse == null) {
            return;
        }
        switch (message_id) {
            case 50034:
                initData();
                break;
            case 1012:
                disMissMyDialog();
                // On success the in-memory bean takes newNameStr and is saved under the response's
                // getGmac() value. initData then reloads it, so the screen shows the stored copy.
                // If the bean is null, no toast is shown.
                boolean isSuccess = msgresponse.isResult();
                if (isSuccess) {
                    if (null == mDeviceInfoBean) {
                        return;
                    }
                    mDeviceInfoBean.setName(newNameStr);
                    DeviceManager.getInstance(getContext()).saveDevice(mDeviceInfoBean, msgresponse.getGmac());
                    initData();
                    mHandler.sendEmptyMessage(1012);
                } else {
                    mHandler.sendEmptyMessage(10066);
                }
                break;
            case 1241:
                // Line renames report their result but do not update local storage here; the line
                // labels change only when initData runs again, for example on message 50034.
                boolean isSuc = msgresponse.isResult();
                disMissMyDialog();
                if (isSuc) {
                    mHandler.sendEmptyMessage(1012);
                } else {
                    mHandler.sendEmptyMessage(10066);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The bean must be present under the extra "energyListAdapter", because initData reads its
        // ieee, ep and gmac straight away.
        mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("energyListAdapter");
        findView();
        initData();
        // This is the facade that the dialog's confirm handler sends requests through. It is
        // created after the views are bound, before any click can arrive.
        mowonsdkutil = new DeviceFacade(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void findView() {


        ((TextView) (findViewById(R.id.title_tv))).setText(getResources()
                .getString(R.string.pc321_rename_title));
        mDeviceNameTV = (TextView) findViewById(R.id.threephase_device_name);
        mLine1NameTV=(TextView)findViewById(R.id.threephase_line1_name);
        mLine2NameTV=(TextView)findViewById(R.id.threephase_line2_name);
        mLine3NameTV=(TextView)findViewById(R.id.threephase_line3_name);

        findViewById(R.id.threephase_rename_device).setOnClickListener(this);
        findViewById(R.id.threephase_rename_line1).setOnClickListener(this);
        findViewById(R.id.threephase_rename_line2).setOnClickListener(this);
        findViewById(R.id.threephase_rename_line3).setOnClickListener(this);

    }

    /**
     * Looks up the stored device by ieee, ep and gmac and replaces the in-memory bean with it, so
     * later dialogs send the current line names. If no match is found, the labels keep their
     * previous text.
     */
    private void initData() {

        DeviceAllInfoBean found = DeviceManager.getInstance(this).findDevice(
                mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), mDeviceInfoBean.getGmac());

        if (found != null) {
            mDeviceInfoBean = found;
            mDeviceNameTV.setText(mDeviceInfoBean.getName());
            mLine1NameTV.setText(mDeviceInfoBean.getLine1Name());
            mLine2NameTV.setText(mDeviceInfoBean.getLine2Name());
            mLine3NameTV.setText(mDeviceInfoBean.getLine3Name());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.threephase_rename_device:
                // The current name becomes the dialog's hint. locate 0 means the device alias, and
                // 1 to 3 mean the matching line.
                RenameDeviceDialog(mDeviceInfoBean, mDeviceInfoBean.getName(), 0);
                break;
            case R.id.threephase_rename_line1:
                RenameDeviceDialog(mDeviceInfoBean, mDeviceInfoBean.getLine1Name(), 1);
                break;
            case R.id.threephase_rename_line2:
                RenameDeviceDialog(mDeviceInfoBean, mDeviceInfoBean.getLine2Name(), 2);
                break;
            case R.id.threephase_rename_line3:
                RenameDeviceDialog(mDeviceInfoBean, mDeviceInfoBean.getLine3Name(), 3);
                break;
            default:
                break;
        }
    }

    private void RenameDeviceDialog(
            final DeviceAllInfoBean deviceInfoBean, String name,
            final int locate) {
        // Closes any open rename dialog before building a new one, so at most one is held in the
        // field.
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.clearContentLayout();
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_edit_no_title_content, null);
        TextView title = (TextView) view.findViewById(R.id.password_text);
        title.setText(getString(R.string.enter_name));

        final EditText editname = (EditText) view.findViewById(R.id.wifi_input_password);
        editname.setHint(name);
        // Attaches a ByteLimitWatcher with a limit of 12 to the input.
        editname.addTextChangedListener(new ByteLimitWatcher(12, editname));

        dialog.replaceContentLayout(view);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input is trimmed first. An empty or invalid name shows a toast and returns,
                // leaving the dialog open for another try.
                newNameStr = editname.getText().toString().trim();

                if (newNameStr.equals("")) {
                    ToastUtil.showToast(ThreePhaseRenameActivity.this.
                                    getContext(),
                            R.string.msg_name_cannot_be_null);
                    return;
                }
                if (!RegexUtil.isValidName(newNameStr)) {
                    ToastUtil.showToast(ThreePhaseRenameActivity.this.getContext(),
                            R.string.device_regex_string);
                    return;
                }
                showMyDialog();
                switch (locate) {
                    case 0:
                        mowonsdkutil.setDeviceAlias(deviceInfoBean, newNameStr);
                        break;
                    case 1:
                        // saveDeviceRoomInfo always takes all three line names, so the two
                        // unchanged names are resent from the bean with the edited one in its
                        // position.
                        mowonsdkutil.saveDeviceRoomInfo(deviceInfoBean, newNameStr,
                                deviceInfoBean.getLine2Name(),
                                deviceInfoBean.getLine3Name());
                        break;
                    case 2:
                        mowonsdkutil.saveDeviceRoomInfo(deviceInfoBean, deviceInfoBean.getLine1Name(),
                                newNameStr,
                                deviceInfoBean.getLine3Name());
                        break;
                    case 3:
                        mowonsdkutil.saveDeviceRoomInfo(deviceInfoBean, deviceInfoBean.getLine1Name(),
                                deviceInfoBean.getLine2Name(),
                                newNameStr);
                        break;
                    default:
                        break;
                }
                // The edit dialog closes as soon as the request is sent. The progress dialog from
                // showMyDialog stays up until the reply's disMissMyDialog.
                dialogDismiss();
            }
        });
        dialog.show();
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }


}
