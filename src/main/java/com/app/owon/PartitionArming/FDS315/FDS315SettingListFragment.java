/*
 * Shows a settings menu. Two buttons open the sensor location and bed/door location screens, and
 * the third sends a device request and waits for an installation height reply. That reply opens a
 * dialog that shows the current height in metres as a hint and sends a new height in centimetres
 * when confirmed. The write reply shows a success toast. A progress dialog runs from each request
 * until a successful reply or doError dismisses it, and taps are ignored unless the stored user
 * type is 3.
 */
package com.app.owon.PartitionArming.FDS315;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.FDS315InstallationMethodBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315SettingListFragment extends BaseFragment implements View.OnClickListener {

    private SharePreferenceUtil infoStore;
    /**
     * Current CustomDialog; dialogDismiss closes it before showHeightDialog builds a new one.
     */
    private CustomDialog dialog;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int whatValue = msg.what;
        }
    };

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initView(View view) {
        view.findViewById(R.id.fds315_setting_fall_btn).setOnClickListener(this);
        view.findViewById(R.id.fds315_setting_door_btn).setOnClickListener(this);
        view.findViewById(R.id.fds315_setting_height_btn).setOnClickListener(this);
    }

    /**
     * Builds the height editor in place of the dialog's default content. The field starts empty
     * and shows the current value only as a hint, e.g. 230 gives the hint 2.3 M.
     */
    private void showHeightDialog(String height) {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.clearContentLayout();


        LayoutInflater inflater = LayoutInflater.from(getContext());
        View nickNameView = inflater.inflate(R.layout.dialog_edit_no_title_content, null);
        TextView textView = nickNameView.findViewById(R.id.password_text);
        textView.setText(getContext().getString(R.string.fds315_setting_list_height_title));
        EditText nameET = nickNameView.findViewById(R.id.wifi_input_password);
        // height is reported in centimetres and shown in metres
        nameET.setHint(Integer.parseInt(height) / 100.0 + " M");

        dialog.replaceContentLayout(nickNameView);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks return before dialogDismiss, so an empty or non-numeric entry leaves
                // the dialog open for another try.
                if (nameET.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(getContext(), R.string.msg_name_cannot_be_null);
                    return;
                }

                if (!RegexUtil.isNumeric(nameET.getText().toString().trim())) {
                    ToastUtil.showToast(getContext(), R.string.device_regex_string);
                    return;
                }
                double heightInput = Double.parseDouble(nameET.getText().toString().trim());

                showMyDialog();
                // Metres are sent rounded to the nearest centimetre, e.g. 2.3 sends 230.
                mowonsdkutil.setInstallationHeight(DeviceManager.getInstance(getContext()).getDevice(AppConfig.ieee, AppConfig.ep, infoStore.getCurrentUserId()), (int) Math.round(heightInput * 100.0), 1);
                // The edit dialog closes right after sending, and the 1386 reply reports the
                // outcome.
                dialogDismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void doError(int errorid) {
        super.doError(errorid);
        disMissMyDialog();

    }

    @Override
    public void getMessage(int id, BaseBean msg) {
        super.getMessage(id, msg);
        if (msg == null) {
            return;
        }

        switch (id) {
            // Height reply: on success it opens the edit dialog, and the progress dialog is
            // dismissed only when the result is true.
            case 1385:
                FDS315InstallationMethodBean height = (FDS315InstallationMethodBean) msg;
                if (height.isResult()) {
                    showHeightDialog(String.valueOf(height.getInstallationHeight()));
                    disMissMyDialog();
                }
                break;

            case 1386:
                // Height write reply: success shows a toast, and unlike the location screens this
                // screen stays open.
                BaseALLBean heightSet = (BaseALLBean) msg;
                if (heightSet.isResult()) {
                    ToastUtil.showToastText(getContext(), getString(R.string.save_success));
                    disMissMyDialog();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (infoStore.getUserType() != 3) return;
        switch (v.getId()) {
            case R.id.fds315_setting_fall_btn:
                startActivity(new Intent(getContext(), FDS315SettingSensorLocationActivity.class));
                break;
            case R.id.fds315_setting_door_btn:
                startActivity(new Intent(getContext(), FDS315SettingBedDoorLocationTabActivity.class));
                break;
            case R.id.fds315_setting_height_btn:
                // The height dialog is not opened here but from the 1385 reply handled in
                // getMessage.
                showMyDialog();
                mowonsdkutil.unbindDevice(DeviceManager.getInstance(getContext()).getDevice(AppConfig.ieee, AppConfig.ep, infoStore.getCurrentUserId()));
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fds315_setting_list_layout, null);
        FontUtil.applyFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        // infoStore is created here because onClick and the height dialog both read from it.
        infoStore = new SharePreferenceUtil(getActivity(), "owon_info");
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        disMissMyDialog();
        super.onResume();
    }
}
