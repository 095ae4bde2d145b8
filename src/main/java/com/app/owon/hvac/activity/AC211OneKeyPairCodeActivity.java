/*
 * Runs one-key pairing for a device. The start button, or retry in the failure dialog, sends value
 * 1 through mowonsdkutil (setDeviceSettingInt for device type 49682, setDeviceSceneLevel
 * otherwise), and cancel sends 0; replies come back through getMessage. Reply 1177 opens a waiting
 * dialog with a 20-second timer whose expiry posts 10059 to mHandler to show the failure dialog,
 * and reply 50020 delivers the code, which is split into numbers and listed. Reply 1172 opens a
 * verifying screen only while mGoVerifyActivityFlag is false, and onActivityResult clears that
 * flag for request 1000. The timer, task and dialog fields are shared by every dialog path.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.adapter.OneKeyPairCodeAdapter;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.gateway.AppConfig;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WA211OneKeyPairingBean;
import owon.sdk.entity.Wa211UpdateOneKeyPairingBean;
import owon.sdk.util.DeviceFacade;

/**
 * 一键配对码页面
 */
public class AC211OneKeyPairCodeActivity  extends BaseActionBarActivity {
    /**
     * Root view inflated in setMainContainer and handed to initView.
     */
    private View mMainView;
    private ImageView mBackBtn;
    private ListView mEditListView;
    /**
     * The title layout and list are hidden while a pairing runs and shown again once a code
     * arrives; mStartBtn is a layout used as the start button.
     */
    private LinearLayout mOnekeyPairTitleLayout,mStartBtn;
    private OneKeyPairCodeAdapter mListAdapter;
    private DeviceAllInfoBean mDeviceInfoBean;
    private TextView mStartBtnContent;
    /**
     * Set true when a scan or verifying screen is opened so later 1172 replies open nothing more;
     * cleared in onActivityResult for request 1000.
     */
    public boolean mGoVerifyActivityFlag=false;
    /**
     * 1 after a start command and 0 after a cancel command; reply 1177 reads it to choose between
     * opening a dialog and just closing one.
     */
    private int mStartOneKeyPairingFlag=0;

    /**
     * Only one dialog at a time: dialogDismiss closes it and sets it to null before a new one is
     * built.
     */
    private CustomDialog dialog;

    /**
     * Created on the main thread, so the timer thread can post 10059 here and the dialog is built
     * on the UI thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by the timeout task; it clears the timer and task before showing the
                // failure dialog.
                case 10059:
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    showStudyFailDialog();
                    break;
            }
        }
    };
    Timer timer = null;
    /**
     * Kept so onDestroy can cancel it; dialogDismiss cancels only the timer, which also drops its
     * scheduled task.
     */
    TimerTask task = null;
    /**
     * Set true when the waiting dialog opens and false when the 20-second timeout fires.
     */
    private boolean isStudy = true;
    private void initView(View view) {
        mEditListView = (ListView)view.findViewById(R.id.ac211_onekey_pair_code_list);
        mOnekeyPairTitleLayout = (LinearLayout)view.findViewById(R.id.ac211_onekey_pair_title);
        mStartBtn = (LinearLayout)view.findViewById(R.id.start);
        mStartBtnContent =(TextView)view.findViewById(R.id.btn_content);

        // Starts pairing: shows the progress dialog, marks the command as a start, sends value 1
        // and hides any earlier code list.
        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialog();
                mStartOneKeyPairingFlag = 1;
                if(mDeviceInfoBean.getDeviceType() == 49682){
                    mowonsdkutil.setDeviceSettingInt(mDeviceInfoBean,1);
                }else {
                    mowonsdkutil.setDeviceSceneLevel(mDeviceInfoBean, 1);
                }
                mOnekeyPairTitleLayout.setVisibility(View.GONE);
                mEditListView.setVisibility(View.GONE);
            }
        });
    }

    private void initData(){

    }
    /**
     * Splits a hex string into 4-character chunks, each parsed as base 16; for example "001A00FF"
     * gives [26, 255]. An empty string gives an empty list. A length that is not a multiple of 4
     * makes substring throw, and non-hex text makes parseInt throw.
     */
    private List<Integer> stringPairToIntPair(String code){
        List<Integer> list = new ArrayList<>();
        int index = 0;
        for(int i = 0;i < code.length();i = index){
            index += 4;
            String str = code.substring(i,index);
            int ss  =  Integer.parseInt(str,16);
            list.add(ss);
        }
        return list;
    }
    /**
     * Sends the given mode (setDeviceSpeedMode for type 49682, setDeviceSceneSetting otherwise)
     * and shows the progress dialog; it starts no activity itself.
     */
    public void enterVerifyActivity(int mode){
        if(mDeviceInfoBean.getDeviceType() == 49682){
            mowonsdkutil.setDeviceSpeedMode(mDeviceInfoBean,mode);
        }else{
            mowonsdkutil.setDeviceSceneSetting(mDeviceInfoBean, mode);
        }
        showMyDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is used for both the scan and verifying screens, so returning from either
        // lets a later 1172 open verification again.
        if(requestCode == 1000){
            mGoVerifyActivityFlag = false;
        }
    }
    private void dialogDismiss(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
    }
    private void showStudyFailDialog(){
        // Closes the waiting dialog first so the failure dialog replaces it.
        dialogDismiss();
        dialog=new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showStudyFailContent(getContext(), R.drawable.z_ac211_onekey_pairing,getResources().getColor(R.color.black), R.string.ac211_pair_onekey_pairing);
        dialog.setConfirmText(R.string.ac211_pari_onekey_repair);
        // Retry repeats the start-button steps.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialog();
                mStartOneKeyPairingFlag = 1;
                if(mDeviceInfoBean.getDeviceType() == 49682){
                    mowonsdkutil.setDeviceSettingInt(mDeviceInfoBean,1);
                }else {
                    mowonsdkutil.setDeviceSceneLevel(mDeviceInfoBean, 1);
                }
                mOnekeyPairTitleLayout.setVisibility(View.GONE);
                mEditListView.setVisibility(View.GONE);
            }
        });


        // Gives up: no command is sent, the list stays hidden and the button text returns to the
        // start wording.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                mOnekeyPairTitleLayout.setVisibility(View.GONE);
                mEditListView.setVisibility(View.GONE);
                mStartBtnContent.setText(R.string.ac211_pair_step_star);
            }
        });
        dialog.show();
    }

    private void showStudyingDialog(){
        isStudy = true;
        // Hides the base-class progress dialog shown when the start command was sent.
        super.disMissMyDialog();
        dialogDismiss();
        dialog=new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showOnekeyStudyContent(getContext(), R.drawable.z_ac211_onekey_pairing,getResources().getColor(R.color.black),R.string.ac211_pair_onekey_pairing);
        dialog.hideConfirmButton();
        // Cancelling sends value 0 with the flag set to 0, so the 1177 reply for it only closes
        // dialogs.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                mOnekeyPairTitleLayout.setVisibility(View.GONE);
                mEditListView.setVisibility(View.GONE);
                showMyDialog();
                mStartOneKeyPairingFlag = 0;
                if(mDeviceInfoBean.getDeviceType() == 49682){
                    mowonsdkutil.setDeviceSettingInt(mDeviceInfoBean,0);
                }else{
                    mowonsdkutil.setDeviceSceneLevel(mDeviceInfoBean, 0);
                }

            }
        });
        dialog.show();

        // Any earlier countdown is dropped, so reopening the dialog restarts the full 20 seconds
        // and only one timeout is pending.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
        if(task!=null){
            task.cancel();
            task=null;
        }
        // 配对超时后提示失败
        timer=new Timer();
        task=new TimerTask() {
            @Override
            public void run() {
                isStudy = false;
                mHandler.sendEmptyMessage(10059);
            }
        };
        // 20000 ms = 20 s; if a 50020 code arrives first, dialogDismiss cancels the timer and
        // 10059 is never sent.
        timer.schedule(task,20000L);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);           //防止页面锁屏
        // The extra key is spelled "divice_info" and the same key is used when passing the device
        // on.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        // Must be set before any click handler or reply path uses mowonsdkutil.
        mowonsdkutil = new DeviceFacade(this);
        mBackBtn = (ImageView) findViewById(R.id.left_iv);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and removes any queued 10059, so no dialog is built after the
        // activity is destroyed.
        dialogDismiss();
        if (task != null) {
            task.cancel();
            task = null;
        }
        mHandler.removeMessages(10059);
        super.onDestroy();
    }

    /**
     * 响应返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
    /**
     * 设置内容窗口
     */
    @Override
    public View setMainContainer() {
        // The base class calls this to get the content view; initView runs here so listeners
        // attach to this inflated view.
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_onekey_pair_code__ac211_layout,null);
        //设置Actionbar的标题
        setActionBarTitle(getString(R.string.ac211_pair_step_title));
        // Skip jumps straight to the scan screen and blocks 1172 from also opening a verifying
        // screen.
        setActionBarRightButton(getString(R.string.ac211_pair_step_skip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoVerifyActivityFlag = true;
                Intent intent = new Intent(getContext(), AC211ScanPairCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
            }
        });
        initData();
        initView(mMainView);
        return mMainView;
    }
    @Override
    public void getMessage(ResponseBean responseBean) {

    }
    @Override
    public void getMessage(int messageId, BaseBean data) {
        // The base class sees every message first; null data is ignored.
        super.getMessage(messageId,data);
        //如果数据为空
        if (data == null) {
            return;
        }
        switch (messageId) {
            // Reply to a start or cancel command; on success a start opens the waiting dialog, on
            // failure a start opens the failure dialog, and for a cancel both cases only close
            // dialogs.
            case 1177: {
                disMissMyDialog();
                WA211OneKeyPairingBean bean = (WA211OneKeyPairingBean)data;
                if(bean.isResult()){
                    if(mStartOneKeyPairingFlag == 1){
                        showStudyingDialog();
                    }else {
                        dialogDismiss();
                    }
                }else {
                    if(mStartOneKeyPairingFlag == 1){
                        showStudyFailDialog();
                    }else {
                        dialogDismiss();
                    }
                }
                break;
            }
            // Carries the pairing code as a hex string.
            case 50020: {
                Wa211UpdateOneKeyPairingBean bean = (Wa211UpdateOneKeyPairingBean) data;
                List<Integer>  mPairCodeList = stringPairToIntPair(bean.getPairingCode());
                // An empty code counts as a failed pairing.
                if(mPairCodeList.size() == 0){
                   showStudyFailDialog();
                }else{
                    // Keeps the first eight values: index 8 is removed repeatedly without
                    // advancing i, since each removal shifts later items down; with 10 values it
                    // removes twice.
                    if(mPairCodeList.size() > 8){
                        for(int i = 8;i < mPairCodeList.size();){
                            mPairCodeList.remove(i);
                        }
                    }
                    // Success cancels the timeout, relabels the button for restarting and shows
                    // the new list.
                    dialogDismiss();
                    mStartBtnContent.setText(R.string.ac211_pair_step_restar);
                    mOnekeyPairTitleLayout.setVisibility(View.VISIBLE);
                    mEditListView.setVisibility(View.VISIBLE);
                    mListAdapter  = new OneKeyPairCodeAdapter(getContext(),mPairCodeList);
                    mEditListView.setAdapter(mListAdapter);
                }
                break;
            }
            case 1172: {
                if (mGoVerifyActivityFlag == false) {
                    disMissMyDialog();
                    mGoVerifyActivityFlag = true;
                    // Type 49682 opens AC211EVerifyingActivity and other types open
                    // AC211VerifyingActivity, both with verify_type 1 and request 1000.
                    if (mDeviceInfoBean.getDeviceType() == 49682) {
                        Intent intent = new Intent(getContext(), AC211EVerifyingActivity.class);
                        intent.putExtra("verify_type",1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("divice_info", mDeviceInfoBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1000);
                    } else {
                        Intent intent = new Intent(getContext(), AC211VerifyingActivity.class);
                        intent.putExtra("verify_type",1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("divice_info", mDeviceInfoBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1000);
                    }
                }
                break;
            }
            // Device list replies refresh the stored devices before this device is checked.
            case 1009:
            case 50006:                                             // 设备详情回包
                EPListBean epListBean = (EPListBean)data;

                //将最新设备信息保存至数据库
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());
                // Looks this device up again by ieee, endpoint and user id; a missing entry is
                // reported as deleted and an unlinked one as disconnected, and both return to the
                // main screen.
                DeviceAllInfoBean deviceAllInfo = DeviceManager.getInstance(this).getDeviceByIeeeAndEp(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.INSTANCE.getUserId());
                if (deviceAllInfo == null) {
                    ToastUtil.showToast(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else if (!deviceAllInfo.isLinkStatus()) {
                    ToastUtil.showToast(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().backToMainActivity();
                }
                break;
            default:
                break;
        }
    }
}
