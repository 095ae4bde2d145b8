/*
 * Drives the one-key pairing screen for an AC201A device. The start button, or retry in the fail
 * dialog, sends a range request through the device facade, hides the old code list and shows a
 * progress dialog. A 1207 reply with a true result opens a button-less studying dialog and starts
 * a two-minute timer, whose task posts 10059 to the handler to show the fail dialog. A 50027 reply
 * carries a hex string of pairing codes, which is split into 4-character groups and listed, up to
 * eight. A 1200 reply opens the verifying screen once, guarded by mGoVerifyActivityFlag; timer,
 * task and dialog are shared by all these paths.
 */
package com.app.owon.hvac.AC201A.activity;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201a.AC201AOneKeyPairingBean;
import owon.sdk.entity.ac201a.AC201AUpdateOneKeyPairingBean;
import owon.sdk.util.DeviceFacade;
import app.adapter.OneKeyPairCodeAdapter;
import app.text.ToastUtil;

public class AC201AOneKeyPairCodeActivity extends BaseActionBarActivity {

    /**
     * True while a verifying or enter-code screen launched with request 1000 is expected to be
     * open; it stops repeated 1200 replies from stacking more verifying screens.
     */
    public boolean mGoVerifyActivityFlag = false;

    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * Taken from the "unuseDevId" extra, or 255 when the extra is absent; passed on with every
     * facade request and to both follow-up screens.
     */
    private int mUnuseDevId;

    private ImageView mBackBtn;
    private View mMainView;

    private OneKeyPairCodeAdapter mListAdapter;

    private ListView mEditListView;
    private LinearLayout mOnekeyPairTitleLayout;

    private TextView mStartBtnContent;
    private LinearLayout mStartBtn;

    /**
     * Set to 1 by the start and retry buttons; a 1207 reply opens the studying or fail dialog only
     * when it is 1, and otherwise just dismisses the current dialog.
     */
    private int mStartOneKeyPairingFlag = 0;
    // 配对一键配对码为0的定时器
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only by the timeout task: the timer and task are cleared first so the fail
                // dialog is not followed by a second timeout.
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
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on because a pairing attempt can wait up to two minutes with no user
        // input.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        mUnuseDevId = intent.getIntExtra("unuseDevId", 255);
        mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("divice_info");

        // The facade sends every device request below for mDeviceInfoBean and mUnuseDevId.
        mowonsdkutil = new DeviceFacade(this);

        mBackBtn = (ImageView) this.findViewById(R.id.left_iv);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {

    }

    private void initView(View view) {

        mEditListView = (ListView) view.findViewById(R.id.ac201a_onekey_pair_code_list);

        mOnekeyPairTitleLayout = (LinearLayout) view.findViewById(R.id.ac201a_onekey_pair_title);

        mStartBtn = (LinearLayout) view.findViewById(R.id.start);
        mStartBtnContent = (TextView) view.findViewById(R.id.btn_content);
        // Starting clears the shown codes, so a list from an earlier attempt is not visible while
        // new codes are awaited.
        mStartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMyDialog();
                mStartOneKeyPairingFlag = 1;
                int range = 1;
                mowonsdkutil.setDeviceRangeInt(mDeviceInfoBean, mUnuseDevId, range);
                mOnekeyPairTitleLayout.setVisibility(View.GONE);
                mEditListView.setVisibility(View.GONE);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both follow-up screens use request 1000, so returning from either one re-arms the 1200
        // handling.
        if (requestCode == 1000) {
            mGoVerifyActivityFlag = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing also cancels the timer, and removing any queued 10059 stops a fail dialog
        // from being built for a destroyed activity.
        dialogDismiss();
        mHandler.removeMessages(10059);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen; false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public View setMainContainer() {
        // Builds the content view for the base activity: layout, title, a skip button leading to
        // manual code entry, then the view wiring in initView.
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.ac201a_onekey_pair_code_layout, null);
        setActionBarTitle(getString(R.string.ac201a_pair_interface_title));
        setActionBarRightButton(getString(R.string.ac201a_pair_step_skip), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Set before launching so a 1200 reply arriving while the enter-code screen is
                // open does not open the verifying screen over it.
                mGoVerifyActivityFlag = true;
                Intent intent1 = new Intent(getContext(), AC201AEnterPairCodeActivity.class);
                intent1.putExtra("unuseDevId", mUnuseDevId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("divice_info", mDeviceInfoBean);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, 1000);
            }
        });
        initData();
        initView(mMainView);
        return mMainView;
    }

    /**
     * Shows progress and sends a scene-count request with the given type for the current device.
     */
    public void enterVerifyActivity(int type) {
        showMyDialog();
        mowonsdkutil.setDeviceSceneCount(mDeviceInfoBean, mUnuseDevId, type);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void getMessage(int type, BaseBean baseBean) {
        // The base class sees every message first; null beans are ignored here.
        super.getMessage(type, baseBean);
        // 收到业务返回数据的处理
        if (baseBean != null) {
            switch (type) {
                case 1009:
                case 50006:
                    // 1009 and 50006 carry an endpoint list: it is stored, then the current device
                    // is looked up by ieee, endpoint and gateway id; a missing or unlinked device
                    // ends pairing with a toast and a return to the main activity.
                    EPListBean epListBean = (EPListBean) baseBean;
                    DeviceStatusUpdater updater = DeviceStatusUpdater.getInstance();
                    updater.saveDevices(getContext(), epListBean.getEpList());
                    DeviceManager deviceDao = DeviceManager.getInstance(AC201AOneKeyPairCodeActivity.this);
                    DeviceAllInfoBean allInfoBean = deviceDao.findDevice(mDeviceInfoBean.getIeee(),
                            mDeviceInfoBean.getEp(), AppConfig.instance.getGatewayId());
                    if (allInfoBean == null) {
                        ToastUtil.show(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    } else if (!allInfoBean.isLinkStatus()) {
                        ToastUtil.show(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                    break;
                case 50027:
                    AC201AUpdateOneKeyPairingBean updateOneKeyPairingBean = (AC201AUpdateOneKeyPairingBean)baseBean;
                    // An empty code string yields an empty list, which is shown as a failed
                    // pairing.
                    List<Integer> list = stringPairToIntPair(updateOneKeyPairingBean.getPairingCode());
                    // 没有获取一键配对码
                    if (list.size() == 0) {
                        showStudyFailDialog();
                    } else {
                        // Keeps only the first eight codes; with ten codes, index 8 is removed
                        // twice, leaving indexes 0 to 7.
                        if (list.size() > 8) {
                            while (8 < list.size()) {
                                list.remove(8);
                            }
                        }
                        // Also cancels the two-minute timer, so a received code list is not later
                        // replaced by the timeout fail dialog.
                        dialogDismiss();
                        mStartBtnContent.setText(R.string.ac211_pair_step_restar);
                        mOnekeyPairTitleLayout.setVisibility(View.VISIBLE);
                        mEditListView.setVisibility(View.VISIBLE);
                        OneKeyPairCodeAdapter listAdapter = new OneKeyPairCodeAdapter(getContext(), list);
                        mEditListView.setAdapter(listAdapter);
                    }
                    break;
                case 1207:
                    // 返回状态值刷新页面
                    disMissMyDialog();
                    // On a true result the device has begun learning and the timeout starts; on a
                    // false result the retry dialog is shown.
                    if (((AC201AOneKeyPairingBean)baseBean).isResult()) {
                        if (mStartOneKeyPairingFlag == 1) {
                            showStudyingDialog();
                        }else {
                            dialogDismiss();
                        }
                    } else {
                        if (mStartOneKeyPairingFlag == 1) {
                            showStudyFailDialog();
                        }else {
                            dialogDismiss();
                        }
                    }
                    break;
                case 1200:
                    // Handled only when no follow-up screen is open; the flag is set before
                    // launching so a repeated 1200 is ignored until request 1000 returns.
                    if (!mGoVerifyActivityFlag) {
                        disMissMyDialog();
                        mGoVerifyActivityFlag = true;
                        Intent intent = new Intent(getContext(), AC201AVerifyingActivity.class);
                        intent.putExtra("unuseDevId", mUnuseDevId);// 设置未使用设备的id
                        intent.putExtra("verify_type", 1);// 设置验证类型
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("divice_info", mDeviceInfoBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces any progress or existing dialog with a studying dialog that has no buttons, so only
     * a code list, a fail reply or the timeout ends it.
     */
    private void showStudyingDialog() {
        isStudy = true;
        disMissMyDialog();
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showOnekeyStudyContent(getContext(), R.drawable.z_ac211_onekey_pairing,
                getResources().getColor(R.color.black),
                R.string.ac211_pair_onekey_pairing);
        dialog.hideConfirmButton();
        dialog.hideCancelButton();
        dialog.show();

        // Any earlier timer and task are cancelled so only one timeout is pending per attempt.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        //起一个定时器，120秒后判定配对失败
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                isStudy = false;
                mHandler.sendEmptyMessage(10059);
            }
        };
        // 60 * 2 * 1000 = 120000 ms, the two-minute wait before the attempt counts as failed.
        timer.schedule(task,  60 * 2 * 1000);
    }

    /**
     * Confirm repeats the same range request as the start button; cancel closes the dialog, hides
     * the code list and restores the start label.
     */
    private void showStudyFailDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showStudyFailContent(getContext(), R.drawable.z_ac211_onekey_pairing,
                getResources().getColor(R.color.black),
                R.string.ac211_pair_onekey_pairing);
        dialog.setConfirmText(R.string.ac211_pari_onekey_repair);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMyDialog();
                mStartOneKeyPairingFlag = 1;
                int range = 1;
                mowonsdkutil.setDeviceRangeInt(mDeviceInfoBean, mUnuseDevId, range);
                mOnekeyPairTitleLayout.setVisibility(View.GONE);
                mEditListView.setVisibility(View.GONE);
            }
        });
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

    /**
     * Called before each new dialog is built, so at most one CustomDialog is held in dialog;
     * cancelling the Timer also drops its scheduled task.
     */
    private void dialogDismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    Timer timer = null;
    TimerTask task = null;
    private CustomDialog dialog;
    private boolean isStudy = true;

    /**
     * Reads the string as consecutive 4-character hex groups, for example "0012ABCD" gives [18,
     * 43981]. Its length must be a multiple of four, or substring throws; a group that is not hex
     * throws NumberFormatException.
     */
    private List<Integer> stringPairToIntPair(String updateOneKeyPairingBean) {
        List<Integer> list = new ArrayList<>();
        int cursor = 0;

        while(cursor < updateOneKeyPairingBean.length()) {
            // cursor += 4 gives the end index and advances cursor in the same step.
            String d0 = updateOneKeyPairingBean.substring(cursor, cursor += 4);
            list.add(Integer.valueOf(d0, 16));
        }

        return list;
    }
}
