/*
 * Edits one door area's two coordinates, w1 and w2, and writes them to the current device together
 * with a second area's coordinates kept in AppConfig. Each onResume sends a read request. The
 * reply in getMessage fills the fields and caches both areas in the static AppConfig area fields.
 * saveDoorLocation then writes area 1 from the fields and area 2 from that cache, so a save relies
 * on a read having run first. A successful write closes the screen, and the reset dialog saves the
 * unset marker.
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
import owon.sdk.entity.FDS315DoorLocationBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315DoorLocationSettingFragment extends BaseFragment implements View.OnClickListener {

    private SharePreferenceUtil infoStore;
    /**
     * Current CustomDialog; dialogDismiss closes it before showResetDialog builds a new one.
     */
    private CustomDialog dialog;

    private EditText w1Input, w2Input;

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
        view.findViewById(R.id.fds315_setting_delete).setOnClickListener(this);
        view.findViewById(R.id.menu_btn).setOnClickListener(this);
        view.findViewById(R.id.save_btn).setOnClickListener(this);
        w1Input = (EditText) view.findViewById(R.id.fds315_w1_input);
        w2Input = (EditText) view.findViewById(R.id.fds315_w2_input);
    }

    /**
     * Only limits input here, w1 to -2..2 and w2 to 0..6; the read request is sent from onResume
     * instead.
     */
    private void initFilters() {
        w1Input.setFilters(new InputFilter[]{new DecimalRangeFilter(-2.0F, 2.0F, true)});
        w2Input.setFilters(new InputFilter[]{new DecimalRangeFilter(0.0F, 6.0F)});
    }

    /**
     * Each field counts as empty when it is "" or "--". Both empty sends the marker, while only
     * one empty shows an error toast and sends nothing.
     */
    private void saveDoorLocation() {
        float door1X2, door1Y2;
        String door1X2Str = w1Input.getText().toString();
        String door1Y2Str = w2Input.getText().toString();
        // both fields cleared: the invalid marker is sent instead
        if ((door1X2Str.equals("") || door1X2Str.equals("--")) && (door1Y2Str.equals("") || door1Y2Str.equals("--"))) {
            door1X2 = -219.31F;
            door1Y2 = -219.31F;
        } else if ((door1X2Str.equals("--") || door1X2Str.equals("")) || (door1Y2Str.equals("--") || door1Y2Str.equals("")) ) {
            ToastUtil.showToast(getContext(),R.string.fds315_info_error);
            return;
        } else {
            door1X2 = Float.parseFloat(door1X2Str);
            door1Y2 = Float.parseFloat(door1Y2Str);
        }

        // After these two lines AppConfig area 1 holds the values being written, while area 2 is
        // passed on unchanged from the last read reply.
        AppConfig.area1X = door1X2;
        AppConfig.area1Y = door1Y2;
        showMyDialog();
        mowonsdkutil.setDoorLocation(DeviceManager.getInstance(getContext()).getDevice(AppConfig.ieee, AppConfig.ep, infoStore.getCurrentUserId()),
                AppConfig.area1X, AppConfig.area1Y, AppConfig.area2X, AppConfig.area2Y);
    }

    /**
     * Confirming puts "--" in both fields and saves, which takes the both-empty branch and sends
     * -219.31 for area 1; area 2 still comes from AppConfig.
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
                dialogDismiss();
                saveDoorLocation();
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
            // Read reply: area 2 is cached divided by 100 (a raw 150 becomes 1.5) and area 1 is
            // cached raw. The fields show area 1 divided by 100, or "--" for a marker value.
            case 1383:
                FDS315DoorLocationBean zoneStatus = (FDS315DoorLocationBean) msg;
                disMissMyDialog();
                if (zoneStatus.isResult()) {
                    double zone1_X = zoneStatus.getArea1CenterPointX();
                    double zone1_Y = zoneStatus.getArea1CenterPointY();
                    double zone2_X = zoneStatus.getArea2CenterPointX();
                    double zone2_Y = zoneStatus.getArea2CenterPointY();

                    float temp2 = (float) zone2_X / 100;
                    AppConfig.area2X = temp2;

                    temp2 = (float) zone2_Y / 100;
                    AppConfig.area2Y = temp2;

                    AppConfig.area1X = (float) zone1_X;
                    AppConfig.area1Y = (float) zone1_Y;
                    // -21931 and 43605 mark a position that is not set
                    if (zone1_X == -21931.0 || zone1_X == 43605.0) {
                        w1Input.setText("--");
                    } else {
                        w1Input.setText(String.valueOf(zone1_X / 100));
                    }

                    if (zone1_Y == -21931.0 || zone1_Y == 43605.0) {
                        w2Input.setText("--");
                    } else {
                        w2Input.setText(String.valueOf(zone1_Y / 100));
                    }
                }
                break;

            // Write reply: success shows a toast and finishes the activity, and the progress
            // dialog is dismissed in both cases.
            case 1384:
                BaseALLBean zoneSet = (BaseALLBean) msg;
                disMissMyDialog();
                if (zoneSet.isResult()) {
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
        // Clicks are ignored unless the stored user type is 3.
        if (infoStore.getUserType() != 3) return;
        switch (v.getId()) {
            case R.id.menu_btn:
                getActivity().finish();
                break;
            case R.id.save_btn:
                saveDoorLocation();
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
        View v = inflater.inflate(R.layout.fds315_setting_door1_location_layout, null);
        FontUtil.applyFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        infoStore = new SharePreferenceUtil(getActivity(), "owon_info");
        initView(v);
        initFilters();
        return v;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to the screen re-reads the location and refreshes
        // both the fields and the AppConfig cache; any progress dialog still shown is dismissed
        // first.
        disMissMyDialog();
        mowonsdkutil.getDoorLocation(DeviceManager.getInstance(getContext()).getDevice(AppConfig.ieee, AppConfig.ep, infoStore.getCurrentUserId()));
        super.onResume();

    }
}
