/*
 * Lets the user pick one gateway of the signed-in account and copy its backup into this account.
 * The list is filled from DeviceManager when the activity is created. Tapping transfer with a
 * gateway selected sends the first page request through the DeviceFacade. getMessage gathers the
 * 1362 replies into a buffer and asks for more pages while the reported total is larger than what
 * has been fetched, then registers using the first entry. A 1312 reply starts a three-minute
 * timeout and opens the backup dialog. The callbacks share the page counter, the buffer, the
 * selection and two timers.
 */
package com.app.owon.setting.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.cluster.TabMainActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.adapter.GatewayAdapter;
import app.command.CommandBuilder;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.dialog.CustomDialog;
import app.update.UpdateManager;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.GatewayBackupMacBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class TransferActivity extends BaseActionBarActivity implements View.OnClickListener {
    private static final String TAG = "TransferActivity";
    private LinearLayout mTransferBtn;
    private ListView securityContent;
    private GatewayAdapter mListAdapter;
    private ListView mEditListView;
    private SharePreferenceUtil mSharePreferenceUtil;
    private CommandBuilder mSocketAPI;
    /**
     * Backing list handed to the adapter, so a row position is an index into this list.
     */
    private List<GatewayInfoBean> mAllControlDevice;
    /**
     * Last tapped gateway. It stays null until a row is tapped, and while it is null the transfer
     * button does nothing.
     */
    private GatewayInfoBean mSelectGatewayInfoBean;
    private UpdateManager mX3Manager;

    /**
     * One-based number of the page most recently requested. Each transfer tap resets it to 1, and
     * getMessage advances it before each further request.
     */
    private int mPageNo = 1;

    /**
     * Page size sent with every request. mPageNo * mPageCount is the count of entries fetched so
     * far.
     */
    private int mPageCount = 10;

    /**
     * mTimer runs the reply timeout from timeoutCheck and mUpdateSoftTimer runs the 30-second task
     * from updateSoft. Each is set to null after cancel so a fresh one can be created.
     */
    private Timer mTimer, mUpdateSoftTimer;

    private TimerTask mTask, mUpdateSoftTask;

    /**
     * Holds one bean per received page, in arrival order. It is rebuilt whenever page 1 arrives.
     */
    private List<GatewayBackupMacBean> mGatewayBackupMacBeanBuf;

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The facade has to exist before any click handler sends a request through it.
        mowonsdkutil = new DeviceFacade(this);
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        mSocketAPI = new CommandBuilder();
        setLeftImageButton(false, this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The list is created only when it is still null and is then appended to, so gateways are
     * added after any entries already present.
     */
    private void initView() {
        mTransferBtn = findViewById(R.id.transfer);
        mEditListView = findViewById(R.id.gw_list_view);
        mEditListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mEditListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The position can index mAllControlDevice directly because the adapter was built
                // on that same list.
                GatewayInfoBean selectGatewayInfoBean = mAllControlDevice.get(position);
                mSelectGatewayInfoBean = selectGatewayInfoBean;
            }
        });
        if (mAllControlDevice == null)
            mAllControlDevice = new ArrayList<>();
        mAllControlDevice.addAll(DeviceManager.getInstance(getContext()).getGatewayList(mSharePreferenceUtil.getAccount()));
        mListAdapter = new GatewayAdapter(this, mAllControlDevice);
        mEditListView.setAdapter(mListAdapter);
    }

    private void initData() {
        mTransferBtn.setOnClickListener(this);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int i = v.getId();
        switch (i) {
            case R.id.left_iv:
                finish();
                break;
            case R.id.transfer:
                // nothing to transfer until a gateway has been picked from the list
                if (mSelectGatewayInfoBean == null) {
                    break;
                }
                showMyDialog();
                // Resetting to page 1 makes getMessage treat the next 1362 reply as the start of a
                // new buffer. This first request goes straight to the facade and not through
                // GetGatewayBackupMac, so the gateway list is not cleared.
                mPageNo = 1;
                mowonsdkutil.setSceneAction(1, mPageCount, mSelectGatewayInfoBean.getMac());
                break;
        }
    }

    @Override
    public void getMessage(int what, BaseBean bean) {
        super.getMessage(what, bean);
        // Replies that carry no bean are ignored.
        if (bean != null) {
            switch (what) {
                case 1312:
                    if (bean.isResult()) {
                        // On success the three-minute timeout is armed before the backup dialog
                        // opens.
                        timeoutCheck();
                        mX3Manager = new UpdateManager(this, mHandler);
                        mX3Manager.showBackupDialog();
                    } else {

                        ToastUtil.showText(this, bean.getDescription());
                    }
                    // The progress dialog closes on success and on failure alike.
                    disMissMyDialog();
                    break;
                case 1362:
                    // A page-1 reply throws away results from any earlier transfer.
                    if (mPageNo == 1) {
                        if (mGatewayBackupMacBeanBuf != null) {
                            mGatewayBackupMacBeanBuf.clear();
                            mGatewayBackupMacBeanBuf = null;
                        }
                        mGatewayBackupMacBeanBuf = new ArrayList<>();
                    }
                    final GatewayBackupMacBean gatewayBackupMacBean = (GatewayBackupMacBean) bean;
                    int total = gatewayBackupMacBean.getTotal();
                    // Worked example with 10 per page and a total of 25. Pages 1 and 2 each ask
                    // for the next page, since 25 > 10 and 25 > 20. Page 3 ends the loop because
                    // 25 is not above 30, leaving three beans in the buffer.
                    if (total > mPageNo * mPageCount) {
                        // more pages are left, request the next one
                        mPageNo++;
                        GetGatewayBackupMac(mPageNo, mPageCount, mSelectGatewayInfoBean.getMac());
                        // The current page is still buffered after the next request has gone out.
                        mGatewayBackupMacBeanBuf.add(gatewayBackupMacBean);
                    } else {
                        mGatewayBackupMacBeanBuf.add(gatewayBackupMacBean);
                        disMissMyDialog();
                        // If any buffered page has an empty MAC array, a toast is shown and the
                        // method returns without registering. The progress dialog is already
                        // closed by then.
                        for (int m = 0; m < mGatewayBackupMacBeanBuf.size(); m++) {
                            if (mGatewayBackupMacBeanBuf.get(m).getMac().length == 0) {
                                ToastUtil.showResource(getContext(), R.string.transfer_no_data);
                                return;
                            }
                        }
                        parseGatewayBackupMacList(mGatewayBackupMacBeanBuf);
                    }
                    break;
            }
        }
    }

    /**
     * Sends one page request. For page 1 it also swaps the gateway list for a fresh empty one, but
     * only when a list exists.
     */
    public void GetGatewayBackupMac(int PageNo, int PageCount, String GwMac) {
        if (PageNo == 1) {
            if (mAllControlDevice != null) {
                mAllControlDevice.clear();
                mAllControlDevice = null;
                mAllControlDevice = new ArrayList<>();
            }
        }
        mowonsdkutil.setSceneAction(PageNo, PageCount, GwMac);
    }

    /**
     * Only the first page's first model, MAC and version are used, together with the current
     * AppConfig value. Gwinfo must be non-empty and those arrays must each hold at least one
     * element. The progress dialog shows again while registration runs.
     */
    public void parseGatewayBackupMacList(List<GatewayBackupMacBean> Gwinfo) {
        showMyDialog();
        mowonsdkutil.registerAccount(Gwinfo.get(0).getGwModel()[0], AppConfig.current.getValue(),
                Gwinfo.get(0).getMac()[0], Gwinfo.get(0).getVersion()[0]);
    }

    /**
     * Closes the progress dialog and any earlier CustomDialog, which also cancels the timeout,
     * then shows a dialog with one button. Confirming closes the other activities, opens
     * TabMainActivity and finishes this one.
     */
    private void showUpgradeAlert() {
        disMissMyDialog();
        dialogDismiss();
        String[] contents;
        contents = new String[]{getString(R.string.about_x3upgrade_upgradewait_content)};
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(android.view.View.VISIBLE);
        dialog.setTitleText(getString(R.string.about_x3upgrade_upgradewait_title));
        dialog.showPlainContent(getContext(), contents);
        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dialogDismiss();
                AppManager.getInstance().finishOtherActivities(TransferActivity.this);
                final Intent intent = new Intent(getContext(), TabMainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.hideCancelButton();
        dialog.show();
    }

    /**
     * The timeout and progress dialog are cancelled only when a CustomDialog exists.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
            cancelDown();
        }
    }

    public void cancelDown() {
        cancelTimer();
        disMissMyDialog();
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Any pending timeout is cancelled first, so at most one is ever scheduled. After 1000 * 60 *
     * 3 = 180000 ms the task posts 40016 to mHandler and then drops its own timer.
     */
    public void timeoutCheck() {
        cancelTimer();
        mTimer = new Timer();

        mTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(40016);
                cancelTimer();
            }
        };

        mTimer.schedule(mTask, 1000 * 60 * 3);
    }


    /**
     * Follows the same single-timer pattern with a delay of 1000 * 30 = 30000 ms, after which it
     * posts 11090 to mHandler.
     */
    public void updateSoft() {
        cancelUpdateSoftTimer();
        mUpdateSoftTimer = new Timer();

        mUpdateSoftTask = new TimerTask() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(11090);
                cancelUpdateSoftTimer();
            }
        };

        mUpdateSoftTimer.schedule(mUpdateSoftTask, 1000 * 30);
    }

    public void cancelUpdateSoftTimer() {
        if (mUpdateSoftTimer != null) {
            mUpdateSoftTimer.cancel();
            mUpdateSoftTimer = null;
        }
    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }


    @Override
    public void doError(int command) {
        // For 40016, shows the timeout toast, and cancelDown stops the reply timer and closes the
        // progress dialog.
        switch (command) {
            case 40016:
                ToastUtil.showResource(getContext(), R.string.dialog_time_out);
                cancelDown();
                break;
        }

    }

    /**
     * Inflates the transfer layout, sets the title and wires the back button to finish.
     */
    @Override
    public View setMainContainer() {
        View inflate = getLayoutInflater().inflate(R.layout.transfer_layout, null);
        setActionBarTitle(R.string.text_copy);
        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return inflate;
    }
}
