/*
 * Shows a menu of three record lists (status, bed and respiratory rate) and starts the matching
 * activity when its button is tapped. Taps are ignored unless the stored user type is 3. Device
 * messages go to BaseFragment unchanged, and errors only dismiss the progress dialog.
 */
package com.app.owon.PartitionArming.FDS315;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;

import app.text.FontUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315RecordListFragment extends BaseFragment implements View.OnClickListener {

    private SharePreferenceUtil infoStore;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int whatValue = msg.what;
        }
    };

    /**
     * Registers this fragment as the click listener for the three record buttons; no other view in
     * the layout gets a listener here.
     */
    private void initView(View view) {
        view.findViewById(R.id.fds315_record_status_btn).setOnClickListener(this);
        view.findViewById(R.id.fds315_record_bed_btn).setOnClickListener(this);
        view.findViewById(R.id.fds315_record_respiration_btn).setOnClickListener(this);

    }

    @Override
    public void doError(int errorid) {
        super.doError(errorid);
        disMissMyDialog();

    }

    @Override
    public void getMessage(int id, BaseBean msg) {
        super.getMessage(id, msg);
    }


    @Override
    public void onClick(View v) {
        // The user type is read from infoStore, so onCreateView must have created it before any
        // click can be handled.
        if (infoStore.getUserType() != 3) return;
        switch (v.getId()) {
            default:
                break;
            case R.id.fds315_record_status_btn:
                Intent intent1 = new Intent(getContext(), FDS315StatusRecordListActivity.class);
                startActivity(intent1);
                break;
            case R.id.fds315_record_bed_btn:
                Intent intent2 = new Intent(getContext(), FDS315BedRecordListActivity.class);
                startActivity(intent2);
                break;
            case R.id.fds315_record_respiration_btn:
                Intent intent3 = new Intent(getContext(), FDS315RespiratoryRateRecordListActivity.class);
                startActivity(intent3);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fds315_record_list_layout, null);
        FontUtil.applyFont((ViewGroup) v, getActivity(), "fonts/Kelson Sans Regular.ttf");
        mowonsdkutil = new DeviceFacade(this);
        // infoStore is created here because onClick reads the user type from it.
        infoStore = new SharePreferenceUtil(getActivity(), "owon_info");
        initView(v);
        return v;
    }

    @Override
    public void onResume() {
        // Dismisses any progress dialog still shown whenever the fragment resumes.
        disMissMyDialog();
        super.onResume();
    }
}
