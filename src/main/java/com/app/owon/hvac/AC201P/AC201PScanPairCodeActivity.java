/*
 * Runs the AC201P pairing scan. The user picks an air-conditioner brand from the local
 * AirConditionDao tables, and the activity sends that brand's pair codes to the device through
 * mowonsdkutil, thirty at a time, as one hex string. Device replies arrive in getMessage, which
 * either updates the views itself or posts a message to mHandler. The 50023 status reply decides
 * which control row is shown and whether the next group of codes goes out. Stop, continue,
 * previous, next and exit all go through sendScanCode, which records the command in codeIndex so
 * the 1190 reply can act on it. Verify and skip open child screens started with CODE_FIENSH.
 */
package com.app.owon.hvac.AC201P;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.gateway.AppConfig;
import app.adapter.SimpleItemAdapter;
import app.aircon.db.AirConditionDao;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SimpleBean;
import owon.sdk.entity.ac201p.AC201PBrandSearchBean;
import owon.sdk.entity.ac201p.AC201PPaircodeBean;
import owon.sdk.entity.ac201p.AC201PUpdateBrandSearchBean;
import owon.sdk.util.DeviceFacade;

/**
 * The progress dialog comes from BaseActionBarActivity: sendScanCode calls super.showMyDialog, and
 * most scan replies close it with disMissMyDialog before doing anything else.
 */
public class AC201PScanPairCodeActivity extends BaseActionBarActivity {

    /**
     * Serves as the request code for every child activity started here and as the result code
     * passed to setResult before this screen finishes.
     */
    private static int CODE_FIENSH = 1000;
    private View mMainView;
    private DeviceAllInfoBean mDeviceInfoBean;

    private TextView mNotice;
    private TextView mModelOfRemoteControllerContent;
    private LinearLayout mModelOfRemoteController;
    private LinearLayout mContinue;
    private TextView mVerify;
    private ImageView mFirst;
    private ImageView mSecond;
    private ImageView mThird;
    private ImageView mArrowA;
    private ImageView mArrowB;
    private ImageView mArrowC;
    private View view1;
    private View view2;
    private View view3;
    private TextView mAcBrandContent;
    private LinearLayout mScan;
    private LinearLayout mStop;
    private LinearLayout mContinueScan;
    private AirConditionDao dao;
    private List<AirConditionFactoryBean> mSecondBeans;
    private List<AC201PPaircodeBean> mFirstBeans;
    private List<SimpleBean> mSimpleBeans;
    private List<AirConditionFactoryBean> mThirdBeans;
    private SimpleItemAdapter mFirstAdapter;
    private AirConditionModelAdapter mSecondAdapter;
    private AirConditionModelAdapter mThirdAdapter;
    private ListView mLVFirst;
    private ListView mLVSecond;
    private ListView mLVThird;

    private CustomDialog dialog;
    private EditText mSearchBrandET;
    private PopupWindow mPWFirst;
    private PopupWindow mPWSecond;
    private PopupWindow mPWThird;
    private LinearLayout mAcBrand;
    private LinearLayout mModelOfAc;
    private ProgressBar mProgressBar;
    private TextView mStateContent;
    private ImageView mPauseIcon;
    private ImageView mBackBtn;
    private LinearLayout mPrevious;
    private LinearLayout mNext;
    private LinearLayout mMoreBtn;
    private LinearLayout mTry;
    private LinearLayout mSearch;
    private LinearLayout mProgress;
    private TextView mModelOfAcContent;
    /**
     * Remote-model code taken from the model list; the verify button sends it only while
     * mIsSelectModeFlag is true.
     */
    private int code;
    /**
     * Set once a brand row is picked; the model selector refuses to open until then.
     */
    private boolean mIsSelectBrandFlag;
    /**
     * True while a specific remote model is chosen; picking a brand or the model list's row 0
     * clears it.
     */
    private boolean mIsSelectModeFlag;
    /**
     * Set by goVerify and cleared in onActivityResult, so a 1188 reply cannot open a second verify
     * screen while one is already up.
     */
    private boolean mGoVerifyActivityFlag;
    /**
     * Set only by the scan button and cleared only by the skip path of mode 6. While it is true,
     * back and the top-left button send mode 6 instead of finishing at once.
     */
    private boolean mIsStartScanFlag;
    /**
     * Set when skip is pressed during a scan, so the mode-6 reply opens manual code entry instead
     * of finishing this screen.
     */
    private boolean mClickSkipFlag;
    /**
     * Selected brand row, null until a brand is picked. Scan, try and retry all read its pair name
     * and pair ID.
     */
    private AC201PPaircodeBean ac201PPaircodeBean;
    /**
     * Last status reply from the device. Previous and next test it, and do nothing while it is
     * still null.
     */
    private AC201PUpdateBrandSearchBean ac201PUpdateBrandSearchBean;

    /**
     * Last mode sent by sendScanCode: 1 from stop, 2 from previous, 3 from continue, 4 from next,
     * 6 from back or skip. goVerify sets it back to 0.
     */
    private int codeIndex = 0;
    /**
     * Index of the thirty-code group sent last. It is reset to 0 whenever a brand's list is sent
     * from the start, and advanced by each status-3 reply.
     */
    private int mCurrentSendingPaircodeGroudID;
    /**
     * Codes for the selected brand, loaded from the dao when a send starts. The status-3 branch
     * slices its later groups out of this list.
     */
    private List<Integer> mPaircodeList;
    /**
     * Receives UI steps posted from getMessage: 1152 and 10058 for the brand reply, 1190 for a
     * successful mode command, 10092 for a failed one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1152:
                    // The codes were taken: close the loading dialog a retry may have opened.
                    dialogDismiss();
                    showScanning();
                    break;
                case 1190:
                    // codeIndex tells which command this reply answers. Modes 2 and 4 need no view
                    // change here.
                    switch (codeIndex) {
                        case 1:
                            showStop();
                            break;
                        case 3:
                            showScanning();
                            break;
                        case 5:
                            goVerify(3);
                            break;
                        case 6:
                            // Exit was asked for by skip: clear both flags, reset to the idle
                            // layout and open manual entry. After a plain back, the screen
                            // finishes instead.
                            if (mClickSkipFlag) {
                                mClickSkipFlag = false;
                                mIsStartScanFlag = false;
                                showOver();
                                Intent intent = new Intent(getContext(), AC201PEnterPairCodeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("divice_info", mDeviceInfoBean);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, CODE_FIENSH);
                            } else {
                                setResult(CODE_FIENSH);
                                finish();
                            }
                            break;
                    }
                    break;
                // Command failed: return to the idle layout so the user can start a scan again.
                case 10092:
                    showOver();
                    ToastUtil.show(getContext(), R.string.scan_fail);
                    break;
                case 10058:
                    showLoadFaildDialog();
                    break;
            }
        }
    };

    @Override
    public void getMessage(int what, BaseBean baseBean) {
        super.getMessage(what, baseBean);
        if (baseBean != null) {
            switch (what) {
                // Reply after the verify button sent a model code: open the verify screen as type
                // 1, unless one is already open.
                case 1188:
                    disMissMyDialog();
                    if (!mGoVerifyActivityFlag) {
                        goVerify(1);
                    }
                    break;
                // Brand reply: a true result leads to the scanning layout, a false one to the
                // load-failed dialog.
                case 1191:
                    AC201PBrandSearchBean brandSearchBean = (AC201PBrandSearchBean) baseBean;
                    disMissMyDialog();
                    if (brandSearchBean.isResult()) {
                        mHandler.sendEmptyMessage(1152);
                    } else {
                        mHandler.sendEmptyMessage(10058);
                    }
                    break;
                // Mode-command reply: on success the handler acts on codeIndex; on failure the
                // idle layout and a scan-failed toast are shown.
                case 1190:
                    disMissMyDialog();
                    if (baseBean.isResult()) {
                        mHandler.sendEmptyMessage(1190);
                    } else {
                        mHandler.sendEmptyMessage(10092);
                    }
                    break;
                // Status from the device during a scan. The bean is kept so previous and next can
                // test it later.
                case 50023:
                    ac201PUpdateBrandSearchBean = (AC201PUpdateBrandSearchBean) baseBean;

                    switch (ac201PUpdateBrandSearchBean.getStatus()) {
                        case 0:
                            showOver();
                            break;
                        case 1:
                            showScanning();
                            break;
                        case 2:
                            showStop();
                            break;
                        // Status 3 asks for more codes. If the list has a group after the current
                        // one it is sent; otherwise the end layout with the try button is shown.
                        case 3:
                            //开始扫描的第几组
                            if (mPaircodeList.size() > 30) {
                                // count is the index of the last group. With 75 codes, count = 74
                                // / 30 = 2, so groups 0, 1 and 2 hold codes 0-29, 30-59 and 60-74.
                                // With exactly 60 codes, count is 1 and the last group is full.
                                int count = (mPaircodeList.size() - 1) / 30;

                                if (mCurrentSendingPaircodeGroudID < count) {
                                    mCurrentSendingPaircodeGroudID++;
                                } else {
                                    //扫描结束
                                    showWA201AutoStop();
                                    return;
                                }

                                String paircodeHex = "";
                                // The last group may be short. Its upper bound works out to the
                                // list size: for 75 codes and group 2, i runs from 60 to 74, which
                                // is 15 codes.
                                if (mCurrentSendingPaircodeGroudID == count) {
                                    for (int i = mCurrentSendingPaircodeGroudID * 30; i < mCurrentSendingPaircodeGroudID * 30 + mPaircodeList.size() - count * 30; i++) {
                                        // Each code becomes four lowercase hex digits, for example
                                        // 300 gives 012c. The pieces are joined with no separator.
                                        paircodeHex += String.format("%04x", mPaircodeList.get(i));
                                    }
                                } else {
                                    for (int i = mCurrentSendingPaircodeGroudID * 30; i < mCurrentSendingPaircodeGroudID * 30 + 30; i++) {
                                        paircodeHex += String.format("%04x", mPaircodeList.get(i));
                                    }
                                }

                                // Sends the group with the brand's pair ID and the group index,
                                // the same call the scan button uses for group 0.
                                mowonsdkutil.setDeviceSceneFull(mDeviceInfoBean, ac201PPaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHex);
                            } else {
                                // 扫描结束
                                showWA201AutoStop();
                            }
                            break;
                        // Status 5 and 4 mean there is no previous or next code. The previous and
                        // next buttons also check for these values before sending.
                        case 5:
                            ToastUtil.show(getContext(), R.string.ac211_pair_no_pre_paircode);
                            break;
                        case 4:
                            ToastUtil.show(getContext(), R.string.ac211_pair_no_next_paircode);
                            break;
                    }
                    break;
                // Device-list update: store it, then look this device up again. If it was removed
                // or is offline, show a toast and go back to the main screen.
                case 1009:
                case 50006:
                    EPListBean listBean = (EPListBean) baseBean;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), listBean.getEpList());

                    // Looked up by the ieee and ep of the bean passed in, together with the
                    // current user's ID.
                    DeviceAllInfoBean device = DeviceManager.getInstance(this)
                            .findDevice(mDeviceInfoBean.getIeee(),
                                    mDeviceInfoBean.getEp(), AppConfig.currentUser.getUserId());
                    if(device == null){
                        ToastUtil.showLong(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    }else {
                        if(!device.isLinkStatus()){
                            ToastUtil.showLong(this, getString(R.string.device_disconnected));
                            AppManager.getInstance().backToMainActivity();
                        }
                    }
                    break;
            }
        }
    }

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Marks the verify screen as open and sends setDeviceTemperature with 3. codeIndex is cleared
     * so a late 1190 reply matches no case. Then AC201PVerifyingActivity starts with the type and
     * the device bean.
     */
    private void goVerify(int type) {
        mGoVerifyActivityFlag = true;

        mowonsdkutil.setDeviceTemperature(mDeviceInfoBean, 3);
        codeIndex = 0;
        Intent intent = new Intent(getContext(), AC201PVerifyingActivity.class);
        intent.putExtra("verify_type", type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("divice_info", mDeviceInfoBean);
        intent.putExtras(bundle);
        startActivityForResult(intent, CODE_FIENSH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_FIENSH) {
            mGoVerifyActivityFlag = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);
        mBackBtn = (ImageView) findViewById(R.id.left_iv);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During a scan the device is first told to exit with mode 6, and the 1190 reply
                // then finishes the screen; otherwise the screen finishes at once.
                if (mIsStartScanFlag) {
                    sendScanCode(6);
                } else {
                    setResult(CODE_FIENSH);
                    finish();
                }
            }
        });
        showOver();
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_scan_pair_code__ac211_layout, null);
        setActionBarTitle(getString(R.string.ac211_pair_step_title));
        setActionBarRightButton(getString(R.string.ac211_pair_step_skip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When neither stop nor continue-scan is visible, no scan is running or paused, so
                // manual entry opens directly.
                if (mStop.getVisibility() != View.VISIBLE && mContinueScan.getVisibility() != View.VISIBLE) {
                    //跳转到手动输入配对码画面
                    Intent intent = new Intent(getContext(), AC201PEnterPairCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", mDeviceInfoBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, CODE_FIENSH);
                } else {
                    if (null != mDeviceInfoBean) {
                        mClickSkipFlag = true;
                        sendScanCode(6);
                    }
                    setResult(CODE_FIENSH);
                }
            }
        });
        initData();
        initView();
        return mMainView;
    }

    /**
     * Loads the full brand list from the dao and copies each pair name into mSimpleBeans for the
     * list adapter; the dao is closed right after the query. The model lists are created only when
     * null, so calling this again keeps models already loaded.
     */
    private void initData() {
        dao = new AirConditionDao(getContext());
        mFirstBeans = dao.getAc201pPairs();
        dao.close();
        mSimpleBeans = new ArrayList<>();

        for (AC201PPaircodeBean bean : mFirstBeans) {
            SimpleBean simpleBean = new SimpleBean();
            simpleBean.setContent(bean.getPair());
            mSimpleBeans.add(simpleBean);
        }

        if (mSecondBeans == null) {
            mSecondBeans = new ArrayList<>();
        }
        if (mThirdBeans == null) {
            mThirdBeans = new ArrayList<>();
        }
    }


    private void initView() {
        mAcBrand = (LinearLayout) mMainView.findViewById(R.id.ac_brand);

        mScan = (LinearLayout) mMainView.findViewById(R.id.search);
        mStop = (LinearLayout) mMainView.findViewById(R.id.stop);
        // Scan starts disabled. It is enabled only once ac201PPaircodeBean is set: below, on
        // brand-popup dismiss, and after the popup is placed.
        mScan.setEnabled(false);
        mContinueScan = (LinearLayout) mMainView.findViewById(R.id.continue_scan);
        mNext = (LinearLayout) mMainView.findViewById(R.id.next);
        mPrevious = (LinearLayout) mMainView.findViewById(R.id.previous);
        mContinue = (LinearLayout) mMainView.findViewById(R.id.continueBtn);
        mTry = (LinearLayout) mMainView.findViewById(R.id.tryBtn);
        mVerify = (TextView) mMainView.findViewById(R.id.verify);
        mFirst = (ImageView) mMainView.findViewById(R.id.first);
        mAcBrandContent = (TextView) mMainView.findViewById(R.id.ac_brand_content);
        mProgressBar = (ProgressBar) mMainView.findViewById(R.id.progressBar);
        mStateContent = (TextView) mMainView.findViewById(R.id.state_content);
        mPauseIcon = (ImageView) mMainView.findViewById(R.id.pause_icon);
        mProgress = (LinearLayout) mMainView.findViewById(R.id.progress);
        mMoreBtn = (LinearLayout) mMainView.findViewById(R.id.more);
        mModelOfRemoteController = (LinearLayout) mMainView.findViewById(R.id.model_of_remote_controller);
        mSearch = (LinearLayout) mMainView.findViewById(R.id.search);
        mNotice = (TextView) mMainView.findViewById(R.id.notice);
        mSecond = (ImageView) mMainView.findViewById(R.id.second);
        mThird = (ImageView) mMainView.findViewById(R.id.third);
        mModelOfRemoteControllerContent = (TextView) mMainView.findViewById(R.id.model_of_remote_controller_content);

        mAcBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading first drops any filter typed into the search box last time.
                initData();
                if (mFirstBeans.size() > 0) {
                    showFirstPopWindow();
                } else {
                    ToastUtil.show(getContext(), R.string.no_data);
                }
            }
        });


        mModelOfRemoteController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelectBrandFlag) {
                    showSecondPopWindow();
                    // Disabled while the model popup is open; the popup's dismiss listener enables
                    // it again.
                    mModelOfRemoteController.setEnabled(false);
                } else {
                    ToastUtil.show(getContext(), R.string.dialog_choose_acBrand);
                }
            }
        });


        if (null != ac201PPaircodeBean) {
            mScan.setEnabled(true);
        } else {
            mScan.setEnabled(false);
        }

        // Loads the brand's codes, sends group 0 and marks the scan as started. Later groups go
        // out from the status-3 branch in getMessage.
        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ac201PPaircodeBean) {

                    showMyDialog();
                    //获取扫描码的摸个组的数组
                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac201PPaircodeBean.getPair());
                    dao.close();

                    mCurrentSendingPaircodeGroudID = 0;
                    String paircodeHex = "";
                    // With 45 codes only indexes 0-29 are sent now; with 12 codes all twelve go,
                    // and the next status 3 shows the end layout.
                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {//只发送扫描数组里前30个，其余的等 号码发送结果的方法中
                            paircodeHex += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {//只发送扫描数组里前30个，其余的等 号码发送结果的方法中
                            paircodeHex += String.format("%04x", mPaircodeList.get(i));
                        }
                    }

                    mVerify.setVisibility(View.VISIBLE);
                    mIsStartScanFlag = true;
                    mowonsdkutil.setDeviceSceneFull(mDeviceInfoBean, ac201PPaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHex);
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }
            }
        });


        // Stop and continue only send a mode; the layout changes when the 1190 reply arrives.
        mStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScanCode(1);
            }
        });
        // Mode 4 is held back when the last status was 4. If no status has arrived yet, nothing is
        // sent.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ac201PUpdateBrandSearchBean) {
                    if (ac201PUpdateBrandSearchBean.getStatus() != 4) {

                        sendScanCode(4);
                    } else {
                        // 没有其他号码可发送了
                        ToastUtil.show(getContext(), R.string.ac211_pair_no_next_paircode);
                    }
                }
            }
        });
        // Mode 2 is held back when the last status was 5. If no status has arrived yet, nothing is
        // sent.
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != ac201PUpdateBrandSearchBean) {
                    if (ac201PUpdateBrandSearchBean.getStatus() != 5) {
                        sendScanCode(2);
                    } else {
                        // 没有其他号码可发送了
                        ToastUtil.show(getContext(), R.string.ac211_pair_no_pre_paircode);
                    }
                }
            }
        });
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScanCode(3);
            }
        });


        // With a model chosen, its code is sent and the 1188 reply opens verify as type 1.
        // Otherwise verify opens at once as type 3.
        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsSelectModeFlag) {
                    mowonsdkutil.setDeviceColor(mDeviceInfoBean, code);
                    showMyDialog();
                } else {
                    goVerify(3);
                }
            }
        });
        // Same send as the scan button, from group 0, but mIsStartScanFlag is left as it is.
        mTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != ac201PPaircodeBean) {
                    showMyDialog();
                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac201PPaircodeBean.getPair());
                    dao.close();

                    mCurrentSendingPaircodeGroudID = 0;
                    String paircodeHex = "";
                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {//只发送扫描数组里前30个，其余的等 号码发送结果的方法中
                            paircodeHex += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {//只发送扫描数组里前30个，其余的等 号码发送结果的方法中
                            paircodeHex += String.format("%04x", mPaircodeList.get(i));
                        }
                    }

                    mVerify.setVisibility(View.VISIBLE);
                    mowonsdkutil.setDeviceSceneFull(mDeviceInfoBean, ac201PPaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHex);
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }
            }
        });
        // The more-info screen is refused while a scan is running or paused.
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStop.getVisibility() == View.VISIBLE || mContinueScan.getVisibility() == View.VISIBLE) {
                    ToastUtil.show(getContext(), R.string.ac211_pair_code_more_tips);
                } else {
                    Intent intent = new Intent(getContext(), AC201PMoreInfoActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsStartScanFlag) {
                sendScanCode(6);
            } else {
                setResult(CODE_FIENSH);
                finish();
            }
        }
        return false;
    }

    /**
     * Shows the progress dialog and stores param in codeIndex for the 1190 handler, then sends it
     * with setDeviceMode. With no device bean, only the dialog and codeIndex change.
     */
    private void sendScanCode(int param) {
        super.showMyDialog();
        codeIndex = param;
        if (null != mDeviceInfoBean) {
            mowonsdkutil.setDeviceMode(mDeviceInfoBean, param);
        }
    }


    /**
     * Builds a fresh brand popup on each call, with a search box, a list and an arrow. It is shown
     * under mFirst, then moved once its size is known.
     */
    private void showFirstPopWindow() {
        view1 = View.inflate(getContext(), R.layout.drop_down_list_view_211, null);
        mArrowA = (ImageView) view1.findViewById(R.id.arrow);
        mLVFirst = (ListView) view1.findViewById(R.id.list_view);
        mSearchBrandET = (EditText) view1.findViewById(R.id.search_brand);

        // On Android N and later the window is set not to resize or pan for the keyboard, so the
        // popup stays where it is while the user types in the search box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        mSearchBrandET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dao = new AirConditionDao(getContext());
                mFirstBeans = dao.findAc201pPairs(s.toString());
                dao.close();
                mSimpleBeans = new ArrayList<>();

                for (AC201PPaircodeBean bean : mFirstBeans) {
                    SimpleBean simpleBean = new SimpleBean();
                    simpleBean.setContent(bean.getPair());
                    mSimpleBeans.add(simpleBean);
                }

                mFirstAdapter = new SimpleItemAdapter(getContext(), mSimpleBeans);
                mLVFirst.setAdapter(mFirstAdapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mFirstAdapter = new SimpleItemAdapter(getContext(), mSimpleBeans);
        mLVFirst.setAdapter(mFirstAdapter);
        mLVFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a brand clears any chosen model, loads that brand's models and resets
                // the model label and notice. It shows the scan button and hides verify.
                if (mFirstBeans.size() > 0) {
                    if (null != mDeviceInfoBean) {
                        mIsSelectModeFlag = false;

                        mIsSelectBrandFlag = true;
                        ac201PPaircodeBean = mFirstBeans.get(position);
                        mAcBrandContent.setText(ac201PPaircodeBean.getPair());
                        dao = new AirConditionDao(getContext());
                        mSecondBeans = dao.getModelsByFactory(ac201PPaircodeBean.getPair());
                        dao.close();

                        mModelOfRemoteControllerContent.setText(getString(R.string.model_of_remote_controller));
                        mNotice.setVisibility(View.GONE);
                        mNotice.setText(getString(R.string.none));
                        mScan.setVisibility(View.VISIBLE);
                        mVerify.setVisibility(View.GONE);
                        mVerify.setEnabled(true);
                    }
                }

                if (mPWFirst.isShowing()) {
                    mPWFirst.dismiss();
                }


                // If a scan was running, the new brand's codes are sent from group 0 straight
                // away. showOver below then resets the controls to the idle layout.
                if (mStop.getVisibility() == View.VISIBLE) {
                    showMyDialog();
                    //获取扫描码的摸个组的数组
                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac201PPaircodeBean.getPair());
                    dao.close();

                    mCurrentSendingPaircodeGroudID = 0;
                    String paircodeHex = "";
                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {//只发送扫描数组里前30个，其余的等 号码发送结果的方法中
                            paircodeHex += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {//只发送扫描数组里前30个，其余的等 号码发送结果的方法中
                            paircodeHex += String.format("%04x", mPaircodeList.get(i));
                        }
                    }

                    mVerify.setVisibility(View.VISIBLE);

                    mowonsdkutil.setDeviceSceneFull(mDeviceInfoBean, ac201PPaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHex);
                }

                showOver();

            }
        });
        FontUtil.applyFont((ViewGroup) view1, this, "fonts/Kelson Sans Regular.ttf");
        mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWFirst.setOutsideTouchable(true);
        mPWFirst.setFocusable(true);
        // The background drawable, together with outside-touchable, lets a touch outside the popup
        // close it.
        mPWFirst.setBackgroundDrawable(new BitmapDrawable(getResources()));

        mPWFirst.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Re-enables the brand row and sets scan from whether a brand is now selected.
                mAcBrand.setEnabled(true);
                if (null != ac201PPaircodeBean) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        });
        mPWFirst.showAsDropDown(mFirst);

        // Posted so it runs after layout, when view1 and the arrow have sizes. x shifts the popup
        // left by its own width, then right by 5 dp plus half the anchor and half the arrow. With
        // a 300 px popup, 15 px for 5 dp, a 60 px anchor and a 30 px arrow: -300 + 15 + 30 + 15 =
        // -240. y lowers it by the arrow's height.
        mFirst.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPWFirst.update(mFirst, -view1.getWidth() + DensityUtil.dpToPx(getContext(), 5.0F) + mFirst.getWidth() / 2 + mArrowA.getWidth() / 2, mArrowA.getHeight(), view1.getWidth(), view1.getHeight());
                if (null != ac201PPaircodeBean) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        }, 0L);
    }


    /**
     * Model popup, built like the brand popup but filled from mSecondBeans, with no search box.
     */
    private void showSecondPopWindow() {
        view2 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowB = (ImageView) view2.findViewById(R.id.arrow);
        mLVSecond = (ListView) view2.findViewById(R.id.list_view);


        mSecondAdapter = new AirConditionModelAdapter(getContext(), mSecondBeans);
        mLVSecond.setAdapter(mSecondAdapter);
        mLVSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSecondBeans.size() > 0) {

                    // Row 0 maps to no model and clears the model choice. Later rows map to
                    // mSecondBeans at position - 1, so row 3 reads mSecondBeans.get(2).
                    if (position == 0) {
                        if (null != mDeviceInfoBean) {
                            mIsSelectModeFlag = false;
                            mModelOfRemoteControllerContent.setText(getString(R.string.model_of_remote_controller));
                            mNotice.setVisibility(View.GONE);
                            mNotice.setText(getString(R.string.none));
                            mScan.setVisibility(View.VISIBLE);
                            mVerify.setVisibility(View.GONE);
                            mVerify.setEnabled(true);
                        }
                    } else {
                        // A model row stores its code, shows it in the notice and resets the scan
                        // layout. It then hides scan and shows verify.
                        mIsSelectModeFlag = true;
                        code = mSecondBeans.get(position - 1).getCode();
                        mModelOfRemoteControllerContent.setText(mSecondBeans.get(position - 1).getRemoteModel());
                        mNotice.setVisibility(View.VISIBLE);
                        mNotice.setText(getString(R.string.code_found) + code);

                        showOver();

                        mScan.setVisibility(View.GONE);
                        mVerify.setVisibility(View.VISIBLE);
                        mVerify.setEnabled(true);
                    }
                }
                if (mPWSecond.isShowing()) {
                    mPWSecond.dismiss();
                }
            }
        });
        FontUtil.applyFont((ViewGroup) view2, this, "fonts/Kelson Sans Regular.ttf");

        // Eight or more models cap the height at 300 dp so the list scrolls; fewer models wrap
        // their content.
        if (mSecondBeans.size() >= 8) {
            mPWSecond = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(getContext(), 300.0F));
        } else {
            mPWSecond = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPWSecond.setOutsideTouchable(true);
        mPWSecond.setFocusable(true);
        mPWSecond.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPWSecond.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mModelOfRemoteController.setEnabled(true);
            }
        });
        mPWSecond.showAsDropDown(mSecond);
        mSecond.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPWSecond.update(mSecond, -view2.getWidth() + DensityUtil.dpToPx(getContext(), 5.0F) + mSecond.getWidth() / 2 + mArrowB.getWidth() / 2, mArrowB.getHeight(), view2.getWidth(), view2.getHeight());
            }
        }, 0L);
    }


    /**
     * Replaces any open dialog with a load-failed one. Retry calls showLoadDialog; cancel only
     * closes the dialog.
     */
    private void showLoadFaildDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showSingleLineContent(this, getString(R.string.load_fail));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadDialog();
            }
        });
        dialog.show();
    }

    /**
     * Reads ac201PPaircodeBean, so a brand must already be selected.
     */
    private void showLoadDialog() {
        // Retry sends the brand's first group again, as scan does.
        dao = new AirConditionDao(getContext());
        mPaircodeList = dao.getPairCodes(ac201PPaircodeBean.getPair());
        dao.close();
        mCurrentSendingPaircodeGroudID = 0;
        String paircodeHex = "";
        // Math.min gives the same first group as the scan button: 30 codes, or every code when
        // there are fewer.
        for (int i = 0; i < Math.min(30, mPaircodeList.size()); i++) {
            paircodeHex += String.format("%04x", mPaircodeList.get(i));
        }
        mowonsdkutil.setDeviceSceneFull(mDeviceInfoBean, ac201PPaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHex);

        // The loading dialog has no confirm button. Cancelling it sends mode 6 so the device
        // leaves the scan.
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showCommonContent(this, getString(R.string.loading));
        dialog.hideConfirmButton();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScanCode(6);
            }
        });
        dialog.show();
    }

    /**
     * Paused layout: continue-scan row with previous, continue and next, a pause icon in place of
     * the spinner, and verify enabled.
     */
    private void showStop() {
        mScan.setVisibility(View.GONE);
        mStop.setVisibility(View.GONE);
        mContinueScan.setVisibility(View.VISIBLE);

        mPrevious.setVisibility(View.VISIBLE);
        mContinue.setVisibility(View.VISIBLE);
        mNext.setVisibility(View.VISIBLE);
        mTry.setVisibility(View.GONE);

        mProgress.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mPauseIcon.setVisibility(View.VISIBLE);
        mStateContent.setText(R.string.pause);

        mVerify.setEnabled(true);
    }

    /**
     * Idle layout: only the scan button shows, the progress row is hidden and verify is disabled.
     */
    private void showOver() {
        mScan.setVisibility(View.VISIBLE);
        mStop.setVisibility(View.GONE);
        mContinueScan.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);
        mStateContent.setText(R.string.scanning);
        mPauseIcon.setVisibility(View.GONE);
        mProgress.setVisibility(View.GONE);


        mVerify.setEnabled(false);
    }

    /**
     * Running layout: stop button and spinner shown, verify disabled.
     */
    private void showScanning() {
        mScan.setVisibility(View.GONE);
        mStop.setVisibility(View.VISIBLE);
        mContinueScan.setVisibility(View.GONE);

        mProgress.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mPauseIcon.setVisibility(View.GONE);
        mStateContent.setText(R.string.scanning);

        mVerify.setEnabled(false);
    }

    /**
     * End-of-list layout: like the paused one, but only the try button is offered and the label
     * reads end.
     */
    private void showWA201AutoStop() {
        mScan.setVisibility(View.GONE);
        mStop.setVisibility(View.GONE);
        mContinueScan.setVisibility(View.VISIBLE);

        mPrevious.setVisibility(View.GONE);
        mContinue.setVisibility(View.GONE);
        mNext.setVisibility(View.GONE);
        mTry.setVisibility(View.VISIBLE);

        mProgress.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mPauseIcon.setVisibility(View.VISIBLE);
        mStateContent.setText(getResources().getString(R.string.text_end));

        mVerify.setEnabled(true);
    }

    @Override
    public void getMessage(ResponseBean baseResponse) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
