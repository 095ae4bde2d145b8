/*
 * Lets the user view and edit a bed's position as four decimal values (offsets w1 and w2, a width
 * and a length) and writes them to the current device. On creation it sends a read request, and
 * the reply in getMessage fills the four fields from the bed's corner coordinates. Save and reset
 * both go through saveBedLocation, which turns the fields into four corner values, and a
 * successful write reply closes the screen. Each device call uses the device looked up from
 * AppConfig.ieee, AppConfig.ep and the stored user id. A progress dialog covers each request until
 * getMessage or doError dismisses it.
 */
package com.app.owon.PartitionArming.FDS315;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.text.DecimalRangeFilter;
import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.FDS315BedLocationBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315BedLocationSettingFragment extends BaseFragment implements View.OnClickListener {

    private SharePreferenceUtil infoStore;
    /**
     * Holds the dialog currently shown so dialogDismiss can close it before a new one replaces it;
     * it stays null until showResetDialog first runs.
     */
    private CustomDialog dialog;

    private EditText w1Input, w2Input, bedWidthInput, bedLengthInput;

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

    /**
     * Wires the delete, back and save buttons to onClick and caches the four inputs; it must run
     * before initFilters, which uses them.
     */
    private void initView(View view) {
        view.findViewById(R.id.fds315_setting_delete).setOnClickListener(this);
        view.findViewById(R.id.menu_btn).setOnClickListener(this);
        view.findViewById(R.id.save_btn).setOnClickListener(this);
        w1Input = (EditText) view.findViewById(R.id.fds315_w1_input);
        w2Input = (EditText) view.findViewById(R.id.fds315_w2_input);
        bedWidthInput = (EditText) view.findViewById(R.id.fds315_bed_w_input);
        bedLengthInput = (EditText) view.findViewById(R.id.fds315_bed_l_input);
    }

    /**
     * Besides the filters, this starts the bed location read: the progress dialog from
     * showMyDialog5s stays until the 1379 reply or doError dismisses it.
     */
    private void initFilters() {
        showMyDialog5s();
        mowonsdkutil.getBedLocation(DeviceManager.getInstance(getContext()).getDevice(AppConfig.ieee, AppConfig.ep, infoStore.getCurrentUserId()));

        // Each field is limited by a DecimalRangeFilter: w1 to -2..2, w2 and length to 0..6, and
        // width to 0..4.
        w1Input.setFilters(new InputFilter[] {new DecimalRangeFilter(-2.0F, 2.0F, true)});
        w2Input.setFilters(new InputFilter[] {new DecimalRangeFilter(0.0F, 6.0F)});
        bedWidthInput.setFilters(new InputFilter[] {new DecimalRangeFilter(0.0F, 4.0F)});
        bedLengthInput.setFilters(new InputFilter[] {new DecimalRangeFilter(0.0F, 6.0F)});
    }

    /**
     * Reads the four fields and sends one write request. A field counts as empty when it is "" or
     * "--", which is the text that getMessage and the reset dialog put in unset fields.
     */
    private void saveBedLocation () {
        double bedX1, bedX2, bedWidth, bedLength;

        String bedX1Str = w1Input.getText().toString();
        String bedX2Str = w2Input.getText().toString();
        String bedWidthStr = bedWidthInput.getText().toString();
        String bedLengthStr =  bedLengthInput.getText().toString();

        // all fields cleared: the invalid marker is sent instead
        if((bedX1Str.equals("--") || bedX1Str.equals("")) && (bedX2Str.equals("--") || bedX2Str.equals(""))
                && (bedWidthStr.equals("--") || bedWidthStr.equals("")) && (bedLengthStr.equals("--")|| bedLengthStr.equals(""))) {
            // Width and length are 0 so the arithmetic below leaves the marker unchanged: -219.31
            // - 0 and -219.31 + 0 both give -219.31, so all four arguments carry it.
            bedX1 = -219.31;
            bedX2 = -219.31;
            bedWidth = 0;
            bedLength = 0;
        }else if ((bedX1Str.equals("--") || bedX1Str.equals(""))|| (bedX2Str.equals("--") || bedX2Str.equals(""))
                ||(bedWidthStr.equals("--") || bedWidthStr.equals("")) || (bedLengthStr.equals("--")|| bedLengthStr.equals(""))){
            // Some but not all fields are empty, so nothing is sent and no progress dialog is
            // shown.
            ToastUtil.showToast(getContext(),R.string.fds315_info_error);
            return;
        }else {
            // Values are parsed as float and then widened to double.
            bedX1 = Float.parseFloat(bedX1Str);
            bedX2 = Float.parseFloat(bedX2Str);
            bedWidth = Float.parseFloat(bedWidthStr);
            bedLength = Float.parseFloat(bedLengthStr);
        }

        showMyDialog();
        // Fields become corners. With w1 1.0, w2 2.0, width 1.5 and length 2.0, the arguments are
        // -0.5, 4.0, 1.0 and 2.0. The 1380 reply finishes the screen on success.
        mowonsdkutil.setBedLocation(DeviceManager.getInstance(getContext()).getDevice(AppConfig.ieee, AppConfig.ep, infoStore.getCurrentUserId()),
                bedX1 - bedWidth, bedX2 + bedLength, bedX1, bedX2);

    }

    /**
     * Confirming writes "--" into every field and then saves, so saveBedLocation takes its
     * all-empty branch and sends the marker.
     */
    private void showResetDialog() {
        String[] reset = {this.getString(R.string.text_tip), this.getString(R.string.fds315_setting_list_door_dialog_tip)};
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.showCommonContent(getContext(), reset);
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                w1Input.setText("--");
                w2Input.setText("--");
                bedWidthInput.setText("--");
                bedLengthInput.setText("--");
                dialogDismiss();
                saveBedLocation();
            }
        });
        dialog.showCancelButton();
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
            // Read reply: fields are filled only when the result is true, but the progress dialog
            // is dismissed either way.
            case 1379:
                FDS315BedLocationBean positionBean = (FDS315BedLocationBean) msg;
                disMissMyDialog();
                if (positionBean.isResult()) {
                    // Raw corner values are divided by 100 for display. With corners (-50, 400)
                    // and (100, 200), the fields get width 1.5, length 2.0, w1 1.0 and w2 2.0.
                    double bedTopLeft_X = positionBean.getTopLeftCornerX();
                    double bedTopLeft_Y = positionBean.getTopLeftCornerY();
                    double bedDownRight_X = positionBean.getBottomRightCornerX();
                    double bedDownRight_Y = positionBean.getBottomRightCornerY();

                    // -21931 and 43605 mark a position that is not set
                    if (bedTopLeft_X == -21931.0 || bedTopLeft_X == 43605.0) {
                        bedWidthInput.setText("--");
                    } else {
                        double temp2 = Math.abs((bedDownRight_X - bedTopLeft_X) / 100);
                        bedWidthInput.setText(String.valueOf(temp2));
                    }

                    if (bedTopLeft_Y == -21931.0 || bedTopLeft_Y == 43605.0) {
                        bedLengthInput.setText("--");
                    } else {
                        double temp2 = Math.abs((bedDownRight_Y - bedTopLeft_Y) / 100);
                        bedLengthInput.setText(String.valueOf(temp2));
                    }

                    if (bedDownRight_X == -21931.0 || bedDownRight_X == 43605.0) {
                        w1Input.setText("--");
                    } else {
                        double temp2 = bedDownRight_X / 100;
                        w1Input.setText(String.valueOf(temp2));
                    }

                    if (bedDownRight_Y == -21931.0 || bedDownRight_Y == 43605.0) {
                        w2Input.setText("--");
                    } else {
                        double temp2 = bedDownRight_Y / 100;
                        w2Input.setText(String.valueOf(temp2));
                    }
                }
                break;

            // Write reply: on success a toast is shown and the activity finishes; on failure only
            // the progress dialog is dismissed.
            case 1380:
                BaseALLBean bedPositionSet = (BaseALLBean) msg;
                disMissMyDialog();
                if (bedPositionSet.isResult()) {
                    ToastUtil.showToast(getContext(), R.string.save_success);
                    getActivity().finish();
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
            case R.id.menu_btn:
                getActivity().finish();
                break;
            case R.id.save_btn:
                saveBedLocation();
                break;
            case R.id.fds315_setting_delete:
                showResetDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fds315_setting_bed1_location_layout, null);
        FontUtil.applyFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        infoStore = new SharePreferenceUtil(getActivity(), "owon_info");
        initView(v);
        initFilters();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
