/*
 * Runs the screen that scans pairing codes for an air-conditioner brand. The user picks a brand
 * from a searchable drop-down, the brand's codes are read from AirConditionDao, and they are sent
 * to the device through mowonsdkutil in groups of up to 30, each code written as four hex digits.
 * Device replies arrive in getMessage, which switches the panel between idle, scanning, paused and
 * ended states and posts command outcomes to mHandler. Stop, previous, continue, next, back and
 * skip all go through sendScanCode, which records the command in codeIndex so mHandler knows which
 * command a successful reply completes. Choosing a remote model instead sends that model's code
 * directly, and verification opens another screen with request code 1000; device type 49682
 * selects one set of DeviceFacade calls and every other type the other set.
 */
package com.app.owon.hvac.activity;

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

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.adapter.AirConditionModelAdapter;
import app.adapter.SimpleItemAdapter;
import app.gateway.AppConfig;
import app.aircon.db.AirConditionDao;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import owon.sdk.entity.AC211PaircodeBean;
import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SimpleBean;
import owon.sdk.entity.WA211BrandSearchBean;
import owon.sdk.entity.Wa211UpdateBrandSearchBean;
import owon.sdk.util.DeviceFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动获取匹配码界面
 */
public class AC211ScanPairCodeActivity extends BaseActionBarActivity {

    /**
     * Holds the current loading or failure dialog; dialogDismiss closes it before a new one is
     * created, so only one is tracked at a time.
     */
    private CustomDialog dialog;
    private LinearLayout mAcBrand;
    private TextView mAcBrandContent;
    /**
     * Set once a brand is chosen from the first drop-down; the model drop-down refuses to open
     * until then.
     */
    private boolean mIsSelectBrandFlag = false;
    /**
     * True when a specific remote model is chosen; the verify button then sends that model's code
     * directly instead of opening verification with type 3.
     */
    private boolean mIsSelectModeFlag = false;
    /**
     * Set by goVerify and cleared when a request-1000 screen returns, so a repeated 1172 reply
     * does not open a second verification screen.
     */
    private boolean mGoVerifyActivityFlag = false;
    /**
     * Set when a scan is started; while true, the back key and the action-bar back icon send
     * command 6 instead of finishing at once. Only the skip path in mHandler clears it.
     */
    private boolean mIsStartScanFlag = false;
    private ImageView mArrowA;
    private ImageView mArrowB;
    private ImageView mArrowC;
    private PopupWindow mPWFirst;
    private PopupWindow mPWSecond;
    private PopupWindow mPWThird;
    private ImageView mFirst;
    private ImageView mSecond;
    private ImageView mThird;
    private LinearLayout mModelOfRemoteController;
    private TextView mModelOfRemoteControllerContent;

    private TextView mNotice;

    /**
     * Created for each query and closed right after it, so no connection is held between events.
     */
    private AirConditionDao dao;

    private View view1;
    private View view2;
    private View view3;

    private ListView mLVFirst;
    private ListView mLVSecond;
    private ListView mLVThird;

    private SimpleItemAdapter mFirstAdapter;
    private AirConditionModelAdapter mSecondAdapter;
    private AirConditionModelAdapter mThirdAdapter;
    /**
     * Brands shown in the first drop-down; the search field replaces this list with the filtered
     * result, so a clicked position indexes the list that is shown.
     */
    private List<AC211PaircodeBean> mFirstBeans;
    private List<AirConditionFactoryBean> mSecondBeans, mThirdBeans;
    /**
     * Display rows built from mFirstBeans, one per brand and in the same order.
     */
    private List<SimpleBean> mSimpleBeans;
    private View mMainView;
    private DeviceAllInfoBean mDeviceInfoBean;
    private ImageView mBackBtn;

    private TextView mVerify;
    private EditText mSearchBrandET;
    /**
     * Code of the chosen remote model; the verify button sends it and the notice text shows it.
     */
    private int code = 0;
    /**
     * All pair codes of the chosen brand in the order the DAO returns them; groups of 30 are cut
     * from this list.
     */
    private List<Integer> mPaircodeList;
    /**
     * Index of the group last sent, counted from 0; group n covers list positions n*30 to n*30+29.
     */
    private int mCurrentSendingPaircodeGroudID;
    private LinearLayout mScan;
    private LinearLayout mStop;
    private ProgressBar mProgressBar;
    private TextView mStateContent;
    private ImageView mPauseIcon;
    private LinearLayout mMoreBtn;
    private LinearLayout mContinueScan;
    private LinearLayout mNext;
    private LinearLayout mPrevious;
    private LinearLayout mContinue;
    private LinearLayout mTry;
    private LinearLayout mProgress;
    private LinearLayout mSearch;
    /**
     * Brand chosen in the first drop-down; the scan and try buttons only act when it is set.
     */
    private AC211PaircodeBean ac211PaircodeBean;
    /**
     * Last status report from the device; previous and next read its status to refuse moves past
     * either end.
     */
    private Wa211UpdateBrandSearchBean wa211UpdateBrandSearchBean;
    /**
     * Marks that command 6 came from the skip button, so its reply opens manual code entry instead
     * of closing the screen.
     */
    private boolean mClickSkipFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this screen is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Passed in under the key divice_info and forwarded unchanged to the entry and verify
        // screens.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        mowonsdkutil = new DeviceFacade(this);
        mBackBtn = (ImageView) findViewById(R.id.left_iv);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // During a scan, leaving first sends command 6; the screen closes only when
                // mHandler receives the successful reply.
                if (mIsStartScanFlag) {
                    sendScanCode(6);
                } else {
                    setResult(1000);
                    finish();
                }
            }
        });
        // Puts the panel in its idle state, with verify disabled until a scan pauses or ends.
        showOver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Last command passed to sendScanCode. mHandler reads it when a 1173 reply succeeds to choose
     * the next step, and goVerify resets it to 0 so later replies trigger nothing.
     */
    private int codeIndex = 0;

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 判断返回码
        if (requestCode == 1000) {
            mGoVerifyActivityFlag = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the action-bar back icon. The method returns false for every key, back included,
        // and never calls super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsStartScanFlag) {
                sendScanCode(6);
            } else {
                setResult(1000);
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(R.layout.hvac_scan_pair_code__ac211_layout, null);
        setActionBarTitle(getString(R.string.ac211_pair_step_title));
        // Skip leaves the scan for manual code entry. While the stop or paused controls are
        // visible a scan is live, so skip first sends command 6 and lets mHandler open the entry
        // screen once the device confirms; otherwise it opens the entry screen at once.
        setActionBarRightButton(getString(R.string.ac211_pair_step_skip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStop.getVisibility() == View.VISIBLE || mContinueScan.getVisibility() == View.VISIBLE) {
                    if (mDeviceInfoBean != null) {
                        mClickSkipFlag = true;
                        sendScanCode(6);
                    }
                    // The result code is set whether or not command 6 was sent.
                    setResult(1000);
                } else {
                    Intent intent = new Intent(getContext(), AC211EnterPairCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", mDeviceInfoBean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1000);
                }
            }
        });

        initData();
        initView();
        return mMainView;
    }

    /**
     * Reloads the full brand list from the DAO and rebuilds its display rows. It runs at setup and
     * again on each brand-button click, which discards any earlier search filter. The model lists
     * are created only when absent, so a reload keeps the models of the chosen brand.
     */
    private void initData() {
        dao = new AirConditionDao(getContext());
        mFirstBeans = dao.getAc211Pairs();
        dao.close();
        mSimpleBeans = new ArrayList<>();
        for (AC211PaircodeBean bean : mFirstBeans) {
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
        // Scan starts disabled; it is enabled once a brand is chosen and the first drop-down
        // closes.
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
            public void onClick(View view) {
                // Reloads the full list first, so a filter typed in an earlier popup does not
                // carry over.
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
            public void onClick(View view) {
                if (mIsSelectBrandFlag) {
                    showSecondPopWindow();
                    // Disabled while the popup is open so a second one cannot be stacked; the
                    // popup's dismiss listener re-enables it.
                    mModelOfRemoteController.setEnabled(false);
                } else {
                    ToastUtil.show(getContext(), R.string.dialog_choose_acBrand);
                }
            }
        });

        if (ac211PaircodeBean != null) {
            mScan.setEnabled(true);
        } else {
            mScan.setEnabled(false);
        }
        // Starts a scan. It loads the brand's codes, sends group 0 with at most the first 30 of
        // them, so 75 codes send positions 0 to 29, and shows verify. Later groups are sent when
        // status 3 reports arrive in getMessage.
        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ac211PaircodeBean != null) {
                    showMyDialog();
                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
                    dao.close();
                    // Reset to 0 so later status 3 reports step on from the first group.
                    mCurrentSendingPaircodeGroudID = 0;

                    String pairCode = "";
                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {
                            // Each code becomes four lowercase hex digits, so 26 gives 001a and a
                            // full group of 30 is 120 characters.
                            pairCode += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {
                            pairCode += String.format("%04x", mPaircodeList.get(i));
                        }
                    }
                    mVerify.setVisibility(View.VISIBLE);
                    mIsStartScanFlag = true;
                    // Device type 49682 uses setDeviceNamedParam and every other type uses
                    // setDeviceMultiParam, with the same arguments, so the device receives group
                    // 0.
                    if (mDeviceInfoBean.getDeviceType() == 49682) {
                        mowonsdkutil.setDeviceNamedParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                    } else {
                        mowonsdkutil.setDeviceMultiParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                    }
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }
            }
        });
        mStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Command 1; after a successful 1173 reply, mHandler shows the paused controls.
                sendScanCode(1);
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until at least one status report has arrived.
                if (wa211UpdateBrandSearchBean != null) {
                    // Command 4 is withheld while the last report is status 4, the state the
                    // device uses when no next code remains.
                    if (wa211UpdateBrandSearchBean.getStatus() != 4) {
                        sendScanCode(4);
                    } else {
                        ToastUtil.show(getContext(), R.string.ac211_pair_no_next_paircode);
                    }
                }

            }
        });
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wa211UpdateBrandSearchBean != null) {
                    if (wa211UpdateBrandSearchBean.getStatus() != 5) {
                        // Command 2 steps back; it is withheld while the last report is status 5,
                        // which the device sends about the first code.
                        sendScanCode(2);
                    } else {
                        ToastUtil.show(getContext(), R.string.ac211_pair_no_pre_paircode);
                    }
                }

            }
        });
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Command 3; after a successful reply, mHandler shows the scanning panel.
                sendScanCode(3);
            }
        });
        mVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a model chosen, its code goes straight to the device and the progress
                // dialog waits for the reply; without a model, verification opens with type 3.
                if (mIsSelectModeFlag) {
                    if (mDeviceInfoBean.getDeviceType() == 49682) {
                        mowonsdkutil.setDeviceSpeedMode(mDeviceInfoBean, code);
                    } else {
                        mowonsdkutil.setDeviceSceneSetting(mDeviceInfoBean, code);
                    }
                    AC211ScanPairCodeActivity.super.showMyDialog();
                } else {
                    goVerify(3);
                }
            }
        });
        // Try restarts the same brand from group 0 and is shown after a scan ends. Unlike scan, it
        // leaves mIsStartScanFlag unchanged.
        mTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ac211PaircodeBean != null) {
                    AC211ScanPairCodeActivity.super.showMyDialog();
                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
                    dao.close();
                    mCurrentSendingPaircodeGroudID = 0;
                    String pairCode = "";
                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {
                            pairCode += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {
                            pairCode += String.format("%04x", mPaircodeList.get(i));
                        }
                    }
                    mVerify.setVisibility(View.VISIBLE);
                    if (mDeviceInfoBean.getDeviceType() == 49682) {
                        mowonsdkutil.setDeviceNamedParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                    } else {
                        mowonsdkutil.setDeviceMultiParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                    }
                } else {
                    ToastUtil.show(getContext(), R.string.job_is_not_finished);
                }

            }
        });
        //更多
        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStop.getVisibility() == View.VISIBLE || mContinueScan.getVisibility() == View.VISIBLE) { //搜码过程中，不允许跳转
                    ToastUtil.show(getContext(), R.string.ac211_pair_code_more_tips);

                } else {
                    Intent intent = new Intent(getContext(), AC211MoreInfoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Shows progress, records the command in codeIndex for mHandler, then sends it with the call
     * that matches the device type. Callers use 1 for stop, 2 for previous, 3 for continue, 4 for
     * next and 6 for leaving the scan.
     */
    private void sendScanCode(int codeIndex) {
        super.showMyDialog();
        // Stored before sending, so the reply handling finds the command it answers.
        this.codeIndex = codeIndex;
        if (mDeviceInfoBean != null) {
            if (mDeviceInfoBean.getDeviceType() == 49682) {
                mowonsdkutil.setDeviceProperty(mDeviceInfoBean, codeIndex);
            } else {
                mowonsdkutil.setDeviceSceneOrder(mDeviceInfoBean, codeIndex);
            }
        }
    }

    /**
     * Builds a fresh drop-down each time it opens, with a search field that queries the DAO on
     * every text change and rebuilds the list adapter. Picking a brand loads its remote models,
     * resets the model choice to the default text and shows scan; if a scan was running, it
     * resends group 0 of the new brand.
     */
    private void showFirstPopWindow() {
        view1 = View.inflate(getContext(), R.layout.drop_down_list_view_211, null);
        mArrowA = (ImageView) view1.findViewById(R.id.arrow);
        mLVFirst = (ListView) view1.findViewById(R.id.list_view);
        mSearchBrandET = (EditText) view1.findViewById(R.id.search_brand);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        mSearchBrandET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dao = new AirConditionDao(getContext());
                // The filtered result replaces mFirstBeans, so a click position indexes the list
                // that is shown.
                mFirstBeans = dao.findAc211Pairs(s.toString());
                dao.close();
                mSimpleBeans = new ArrayList<>();
                for (AC211PaircodeBean bean : mFirstBeans) {
                    SimpleBean simpleBean = new SimpleBean();
                    simpleBean.setContent(bean.getPair());
                    mSimpleBeans.add(simpleBean);
                }
                mFirstAdapter = new SimpleItemAdapter(getContext(), mSimpleBeans);
                mLVFirst.setAdapter(mFirstAdapter);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
                // The empty check guards the position lookup when the filter found nothing.
                if (mFirstBeans.size() > 0) {
                    if (mDeviceInfoBean != null) {
                        mIsSelectModeFlag = false;
                        mIsSelectBrandFlag = true;
                        ac211PaircodeBean = mFirstBeans.get(position);
                        mAcBrandContent.setText(ac211PaircodeBean.getPair());
                        dao = new AirConditionDao(getContext());
                        mSecondBeans = dao.getModelsByFactory(ac211PaircodeBean.getPair());
                        dao.close();
                        mModelOfRemoteControllerContent.setText(getString(R.string.model_of_remote_controller));
                        mNotice.setVisibility(View.GONE);
                        mNotice.setText(getString(R.string.none));
                        // Scan comes back and verify hides, undoing any earlier model choice that
                        // swapped them.
                        mScan.setVisibility(View.VISIBLE);
                        mVerify.setVisibility(View.GONE);
                        mVerify.setEnabled(true);

                    }
                }
                if (mPWFirst.isShowing()) {
                    mPWFirst.dismiss();
                }
                if (mStop.getVisibility() == View.VISIBLE) { //搜码过程中，再次点击品牌选择，重新搜码操作
                    AC211ScanPairCodeActivity.super.showMyDialog();
                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
                    dao.close();
                    mCurrentSendingPaircodeGroudID = 0;

                    String pairCode = "";
                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {
                            pairCode += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {
                            pairCode += String.format("%04x", mPaircodeList.get(i));
                        }
                    }
                    mVerify.setVisibility(View.VISIBLE);
                    if (mDeviceInfoBean.getDeviceType() == 49682) {
                        mowonsdkutil.setDeviceNamedParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                    } else {
                        mowonsdkutil.setDeviceMultiParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                    }
                }
                // The panel then returns to idle until the next status report changes it.
                showOver();
            }
        });
        FontUtil.setFont((ViewGroup) view1, this, "fonts/Kelson Sans Regular.ttf");
        // Starts at WRAP_CONTENT and is positioned and sized by the posted update below.
        mPWFirst = new PopupWindow(view1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPWFirst.setOutsideTouchable(true);// 设置点击外部区域可使popupWindow消失
        mPWFirst.setFocusable(true);// 获得焦点，使用户不能够再操作PopupWindow后面的界面
        mPWFirst.setBackgroundDrawable(new BitmapDrawable(getResources()));// 设置透明效果
        mPWFirst.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Re-enables the brand button and enables scan only when a brand is now chosen.
                mAcBrand.setEnabled(true);
                if (ac211PaircodeBean != null) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        });
        mPWFirst.showAsDropDown(mFirst);
        // 将窗口与指定控件对齐，并上移和左移。
        mFirst.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so widths are measured. The x offset puts the popup's arrow
                // under the anchor's centre: with a 600 px popup, 5 dp as 10 px, a 40 px anchor
                // and a 20 px arrow it is -600+10+20+10 = -560, and y drops by the arrow height.
                mPWFirst.update(mFirst,
                        -view1.getWidth() + DensityUtil.dip2px(getContext(), 5) + mFirst.getWidth() / 2 + mArrowA.getWidth() / 2,
                        mArrowA.getHeight(), view1.getWidth(), view1.getHeight());
                //更新
                if (ac211PaircodeBean != null) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        }, 0);
    }

    /**
     * 显示第二个PopWindows
     */
    private void showSecondPopWindow() {
        // Inflated anew on each open and filled from mSecondBeans, the models loaded for the
        // chosen brand.
        view2 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowB = (ImageView) view2.findViewById(R.id.arrow);
        mLVSecond = (ListView) view2.findViewById(R.id.list_view);
        mSecondAdapter = new AirConditionModelAdapter(getContext(), mSecondBeans);
        mLVSecond.setAdapter(mSecondAdapter);
        mLVSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mSecondBeans.size() > 0) {
                    // Row 0 is treated as choosing no model, so the scan path comes back and
                    // verify hides. Row n maps to mSecondBeans entry n-1, so row 3 reads entry 2.
                    if (position == 0) {
                        if (mDeviceInfoBean != null) {
                            mIsSelectModeFlag = false;
                            mModelOfRemoteControllerContent.setText(getString(R.string.model_of_remote_controller));
                            mNotice.setVisibility(View.GONE);
                            mNotice.setText(getString(R.string.none));
                            mScan.setVisibility(View.VISIBLE);
                            mVerify.setVisibility(View.GONE);
                            mVerify.setEnabled(true);
                        }

                    } else {
                        mIsSelectModeFlag = true;
                        // The model's code and remote name fill the label and the notice; scan
                        // hides because verify will send this code directly.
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
        FontUtil.setFont((ViewGroup) view2, this, "fonts/Kelson Sans Regular.ttf");
        // Eight or more models cap the popup at 300 dp so the list scrolls; shorter lists wrap
        // their content.
        if (mSecondBeans.size() >= 8) {
            mPWSecond = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getContext(), 300));
        } else {
            mPWSecond = new PopupWindow(view2, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mPWSecond.setOutsideTouchable(true);// 设置点击外部区域可使popupWindow消失
        mPWSecond.setFocusable(true);// 获得焦点，使用户不能够再操作PopupWindow后面的界面
        mPWSecond.setBackgroundDrawable(new BitmapDrawable(getResources()));// 设置透明效果
        mPWSecond.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Re-enables the model button that was disabled when the popup opened.
                mModelOfRemoteController.setEnabled(true);
            }
        });
        mPWSecond.showAsDropDown(mSecond);
        // 将窗口与指定控件对齐，并上移和左移。
        mSecond.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses the same offset formula as the brand popup, with this popup's arrow.
                mPWSecond.update(mSecond,
                        -view2.getWidth() + DensityUtil.dip2px(getContext(), 5) + mSecond.getWidth() / 2 + mArrowB.getWidth() / 2,
                        mArrowB.getHeight(), view2.getWidth(), view2.getHeight());
            }
        }, 0);
    }

    /**
     * 弹出dialog
     */
    private void showLoadDialog() {
        // Retry sends the brand's first group again, as scan does.
        dao = new AirConditionDao(getContext());
        mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
        dao.close();
        mCurrentSendingPaircodeGroudID = 0;
        String pairCode = "";
        // Math.min keeps the same 30-code cap as scan: 12 codes send all 12, and 75 send the first
        // 30.
        for (int i = 0; i < Math.min(30, mPaircodeList.size()); i++) {
            pairCode += String.format("%04x", mPaircodeList.get(i));
        }
        if (mDeviceInfoBean.getDeviceType() == 49682) {
            mowonsdkutil.setDeviceNamedParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
        } else {
            mowonsdkutil.setDeviceMultiParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
        }
        // The loading dialog replaces the failure dialog only after the codes have been sent.
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showCommonContent(this, getString(R.string.loading));
        dialog.hideConfirmButton();
        // Cancelling sends command 6, so a successful reply closes the screen as back does, unless
        // skip has set mClickSkipFlag.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendScanCode(6);
            }
        });
        dialog.show();
    }

    /**
     * Shown when a 1174 reply reports failure. Retry reloads and resends group 0 through
     * showLoadDialog, and cancel only closes the dialog.
     */
    private void showLoadFaildDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showCommonContent(this, getString(R.string.load_fail));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
            }
        });
        dialog.setConfirmText(R.string.text_retry);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadDialog();
            }
        });
        dialog.show();
    }

    /**
     * Does nothing before the first dialog is created.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Sets the flag that blocks further 1172 replies, then tells the device to enter verification
     * with value 3. It clears codeIndex so later 1173 replies run no branch in mHandler, and opens
     * the verify screen that matches the device type, passing verify_type 1 after a 1172 reply or
     * 3 from the verify button.
     */
    private void goVerify(int verifyCode) {
        mGoVerifyActivityFlag = true;
        if (mDeviceInfoBean.getDeviceType() == 49682) {
            mowonsdkutil.setDeviceDelay(mDeviceInfoBean, 3);
        } else {
            mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 3);
        }
        codeIndex = 0;
        if (mDeviceInfoBean.getDeviceType() == 49682) {
            //验证界面 211E
            Intent intent = new Intent(getContext(), AC211EVerifyingActivity.class);
            intent.putExtra("verify_type", verifyCode);
            Bundle bundle = new Bundle();
            bundle.putSerializable("divice_info", mDeviceInfoBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        } else {
            //验证界面 211
            Intent intent = new Intent(getContext(), AC211VerifyingActivity.class);
            intent.putExtra("verify_type", verifyCode);
            Bundle bundle = new Bundle();
            bundle.putSerializable("divice_info", mDeviceInfoBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Idle panel: scan is shown, the stop and paused controls are hidden, the status text is reset
     * and verify is disabled.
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
     * Scanning panel: stop and progress are shown, and verify stays disabled while codes are being
     * tried.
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
     * Paused panel: previous, continue and next are shown, try is hidden, the pause icon and text
     * appear, and verify is enabled so the current code can be checked.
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
     * Ended panel, used when no further group remains: the stepping buttons hide and try appears
     * to restart from group 0.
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

    /**
     * Handles device replies after the base class. Command replies 1173 and 1174 close the
     * progress dialog and post success or failure to mHandler, 50019 carries scan status, 1172
     * opens verification, and 1009 or 50006 refresh the device list and leave if this device is
     * gone or offline. A null bean is ignored.
     */
    @Override
    public void getMessage(int msgID, BaseBean bean) {
        super.getMessage(msgID, bean);
        if (bean == null) {
            return;
        }
        switch (msgID) {
            case 1173:
                disMissMyDialog();
                if (bean.isResult()) {
                    mHandler.sendEmptyMessage(1173);
                } else {
                    mHandler.sendEmptyMessage(10063);
                }
                break;

            case 50019:
                // Kept so previous and next can check its status later.
                wa211UpdateBrandSearchBean = (Wa211UpdateBrandSearchBean) bean;
                switch (wa211UpdateBrandSearchBean.getStatus()) {
                    case 0:
                        showOver();
                        break;
                    case 1:     //1,搜码中
                        showScanning();
                        break;
                    case 2:     // 2,暂停中
                        showStop();
                        break;
                    case 3:     // 3,继续搜码
                        // Status 3 asks for the next group. With 75 codes, groupCount is (75-1)/30
                        // = 2: the report after group 0 sends positions 30 to 59, the next sends
                        // 60 to 74, and a further one shows the ended panel. With 30 or fewer
                        // codes there is no second group, so the scan ends at once.
                        if (mPaircodeList.size() > 30) {
                            int groupCount = (mPaircodeList.size() - 1) / 30;
                            if (mCurrentSendingPaircodeGroudID < groupCount) {
                                mCurrentSendingPaircodeGroudID++;
                            } else {
                                showWA201AutoStop();
                                break;
                            }
                            String pairCode = "";
                            //当前帧数==匹配码帧数
                            if (mCurrentSendingPaircodeGroudID == groupCount) {
                                //控制在返回发送，当前帧数已为要发的最后一帧
                                for (int i = mCurrentSendingPaircodeGroudID * 30; i < mCurrentSendingPaircodeGroudID * 30 + mPaircodeList.size() - groupCount * 30; i++) {
                                    pairCode += String.format("%04x", mPaircodeList.get(i));
                                }
                            } else {
                                // A middle group holds exactly 30 codes.
                                for (int i = mCurrentSendingPaircodeGroudID * 30; i < mCurrentSendingPaircodeGroudID * 30 + 30; i++) {
                                    pairCode += String.format("%04x", mPaircodeList.get(i));
                                }
                            }
                            //发送匹配码帧数
                            if (mDeviceInfoBean.getDeviceType() == 49682) {
                                mowonsdkutil.setDeviceNamedParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                            } else {
                                mowonsdkutil.setDeviceMultiParam(mDeviceInfoBean, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, pairCode);
                            }
                        } else {
                            showWA201AutoStop();
                        }
                        break;
                    case 4:     // 4,所有匹配码已经测试过
                        ToastUtil.show(getContext(), R.string.ac211_pair_no_next_paircode);
                        break;
                    case 5:     // 5,第一个匹配码已经测试过
                        ToastUtil.show(getContext(), R.string.ac211_pair_no_pre_paircode);
                        break;
                }
                break;


            case 1172:
                disMissMyDialog();
                // Ignored while a verify screen opened from here is still showing.
                if (!mGoVerifyActivityFlag) {
                    goVerify(1);
                }
                break;
            case 1174:
                WA211BrandSearchBean searchDeviceBean = (WA211BrandSearchBean) bean;
                disMissMyDialog();
                if (searchDeviceBean.isResult()) {
                    // Success posts 1152, which closes any loading dialog and shows scanning;
                    // failure posts 10058 for the retry dialog.
                    mHandler.sendEmptyMessage(1152);
                } else {
                    mHandler.sendEmptyMessage(10058);
                }
                break;

            /**获取设备列表 返回消息.
             */
            case 1009:
            case 50006:
                EPListBean epListBean = (EPListBean) bean;
                // Stores the fresh list first so the lookup below sees current data.
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());
                // Looks up the device by IEEE address, endpoint and current gateway.
                DeviceAllInfoBean detailDevice = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.session.getGatewayId());

                if (detailDevice == null) {
                    // A deleted device sends the user back to the main screen, as does a
                    // disconnected one below.
                    ToastUtil.showMessage(this, this.getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else if (!detailDevice.isLinkStatus()) {
                    ToastUtil.showMessage(this, this.getString(R.string.device_disconnected));
                    AppManager.getInstance().backToMainActivity();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Built with no Looper, so it binds to the thread that constructs the activity and posted IDs
     * run there; getMessage only posts IDs, and this switch does the UI work.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10058:
                    showLoadFaildDialog();
                    break;
                case 1173:
                    // codeIndex holds the last command sent, so this tells which command
                    // succeeded; commands 2 and 4, and the 0 set by goVerify, match no case.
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
                            // On the skip path the scan is over, so the flags are cleared and
                            // manual entry opens; otherwise command 6 came from back or a dialog
                            // cancel, and the screen closes.
                            if (mClickSkipFlag) {
                                mClickSkipFlag = false;
                                mIsStartScanFlag = false;
                                showOver();
                                Intent intent = new Intent(getContext(), AC211EnterPairCodeActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("divice_info", mDeviceInfoBean);
                                intent.putExtras(bundle);
                                startActivityForResult(intent, 1000);
                            } else {
                                setResult(1000);
                                finish();
                            }
                            break;
                    }
                    break;

                case 1152:
                    // The codes were taken: close the loading dialog a retry may have opened.
                    dialogDismiss();
                    showScanning();
                    break;
                case 10063:
                    // The command failed, so the panel returns to idle and a failure message is
                    // shown.
                    showOver();
                    ToastUtil.show(getContext(), R.string.scan_fail);
                    break;

                default:
                    break;
            }
        }
    };
}
