/*
 * Drives the pair-code scan for an air conditioner device. The user picks a brand from a local
 * database, and its pair codes are sent to the device in groups of up to 30. The device's status
 * reports then move the screen between idle, scanning, paused and ended states. Button clicks
 * issue commands through the DeviceFacade held in mowonsdkutil, and replies arrive in getMessage,
 * which either updates state itself or posts a message to mHandler, whose cases pick the next
 * screen from the command last sent (codeIndex). Choosing a remote model instead lets one stored
 * code be sent, and a verify step opens AC201AVerifyingActivity with request code 1000.
 */
package com.app.owon.hvac.AC201A.activity;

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
import com.app.owon.hvac.activity.AC211MoreInfoActivity;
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

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.AC211PaircodeBean;
import owon.sdk.entity.AirConditionFactoryBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SimpleBean;
import owon.sdk.entity.ac201a.AC201ABrandSearchBean;
import owon.sdk.entity.ac201a.AC201AUpdateBrandSearchStatusBean;
import owon.sdk.util.DeviceFacade;

public class AC201AScanPairCodeActivity extends BaseActionBarActivity {

    /**
     * Brands from the database; rows of the brand popup map to this list by position, and the
     * search box replaces it with the filtered matches.
     */
    private List<AC211PaircodeBean> mFirstBeans;
    /**
     * Remote models for the chosen brand, loaded on brand click; row i of the model popup (for i
     * of 1 or more) maps to element i - 1.
     */
    private List<AirConditionFactoryBean> mSecondBeans;
    private List<AirConditionFactoryBean> mThirdBeans;

    /**
     * Display rows built one per element of mFirstBeans in the same order, so a clicked position
     * indexes both lists.
     */
    private List<SimpleBean> mSimpleBeans;

    /**
     * The pair codes the DAO returns for the chosen brand, reloaded whenever scanning starts or
     * restarts from group 0.
     */
    private List<Integer> mPaircodeList;
    /**
     * Zero-based index of the 30-code group last sent; each status 3 report advances it until it
     * reaches the last group.
     */
    private int mCurrentSendingPaircodeGroudID;

    private View mMainView;

    private ImageView mBackBtn;
    private LinearLayout mAcBrand;
    private LinearLayout mModelOfAc;
    private LinearLayout mModelOfRemoteController;
    private TextView mAcBrandContent;
    private TextView mModelOfAcContent;
    private TextView mModelOfRemoteControllerContent;
    private TextView mStateContent;
    private TextView mVerify;
    private ImageView mPauseIcon;
    private TextView mNotice;
    private ProgressBar mProgressBar;

    private ListView mLVFirst;
    private ListView mLVSecond;
    private ListView mLVThird;

    private ImageView mArrowA, mArrowB, mArrowC;
    private ImageView mFirst, mSecond, mThird;

    private EditText mSearchBrandET;

    private CustomDialog dialog;

    private SimpleItemAdapter mFirstAdapter;
    private AirConditionModelAdapter mSecondAdapter;
    private AirConditionModelAdapter mThirdAdapter;

    private View view1, view2, view3;

    private PopupWindow mPWFirst, mPWSecond, mPWThird;

    /**
     * Latest status report (main id 50026); the next and previous buttons read it to refuse moving
     * past either end.
     */
    private AC201AUpdateBrandSearchStatusBean ac201aUpdateBrandSearchStatusBean;

    /**
     * Chosen brand; null until a brand row is clicked, and while null the scan and try buttons
     * only show a toast.
     */
    private AC211PaircodeBean ac211PaircodeBean;

    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * Read from the "unuseDevId" extra, 255 when absent, and passed with every device command sent
     * here.
     */
    private int mUnuseDevId;

    private AirConditionDao dao;

    /**
     * Device code of the chosen remote model, sent by the verify button while a model is selected.
     */
    private int code = 0;

    private LinearLayout mSearch;
    private LinearLayout mStop;
    private LinearLayout mContinueScan;
    private LinearLayout mNext;
    private LinearLayout mPrevious;
    private LinearLayout mContinue;
    private LinearLayout mTry;

    private LinearLayout mProgress;
    private LinearLayout mMoreBtn;

    /**
     * Set once a brand is chosen; the model popup refuses to open before that.
     */
    private boolean mIsSelectBrandFlag = false;
    /**
     * True while a specific model, not the clearing first row, is selected; it makes verify send
     * that code instead of opening verification directly.
     */
    private boolean mIsSelectModeFlag = false;
    /**
     * Set when the verifying screen is launched and cleared in onActivityResult, so repeated 1200
     * replies open it only once.
     */
    private boolean mGoVerifyActivityFlag = false;

    /**
     * Set by the scan button; while true, back sends 61445 and waits for the reply before
     * finishing.
     */
    private boolean mIsStartScanFlag = false;
    /**
     * Set when skip is pressed mid-scan so the 61445 reply opens the enter-pair-code screen rather
     * than finishing the activity.
     */
    private boolean mClickSkipFlag = false;

    /**
     * The last scan command value sent; the 1173 branch of the handler switches on it to pick the
     * next screen.
     */
    private int codeIndex = 0;

    /**
     * Calling this before any dialog has been created does nothing.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Puts the device into pair mode with setPairMode(..., 1, 1), then opens
     * AC201AVerifyingActivity with the verify type (1 from a 1200 reply, 3 from the verify button
     * or a 61444 reply), the device id and the device info. Resetting codeIndex to 0 means a later
     * 1173 reply matches no handler case until another scan command is sent.
     */
    private void goVerify(int checked) {
        mGoVerifyActivityFlag = true;

        mowonsdkutil.setPairMode(mDeviceInfoBean, mUnuseDevId, 1, 1);

        codeIndex = 0;
        Intent intent = new Intent(getContext(),
                AC201AVerifyingActivity.class);
        intent.putExtra("verify_type", checked);
        intent.putExtra("unuseDevId", mUnuseDevId);

        Bundle data = new Bundle();
        data.putSerializable("divice_info", mDeviceInfoBean);
        intent.putExtras(data);

        startActivityForResult(intent, 1000);
    }

    /**
     * Reloads every brand, closing the DAO after the read, and rebuilds mSimpleBeans to match. It
     * runs on each brand click, so an earlier search filter is dropped. The model lists are only
     * created when null, so models of an earlier brand stay.
     */
    private void initData() {
        dao = new AirConditionDao(getContext());
        mFirstBeans = dao.getAc211Pairs();
        dao.close();
        mSimpleBeans = new ArrayList<>();
        SimpleBean simpleBean;
        for (AC211PaircodeBean bean : mFirstBeans) {
            simpleBean = new SimpleBean();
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

    /**
     * Binds the views from the main layout and wires the buttons; mScan and mSearch both come from
     * R.id.search.
     */
    private void initView() {
        mAcBrand = (LinearLayout) mMainView.findViewById(R.id.ac_brand);
        mScan = (LinearLayout) mMainView.findViewById(R.id.search);
        mStop = (LinearLayout) mMainView.findViewById(R.id.stop);
        mScan.setEnabled(false);
        mContinueScan = (LinearLayout) mMainView.findViewById(R.id.continue_scan);
        mNext = (LinearLayout) mMainView.findViewById(R.id.next);
        mPrevious = (LinearLayout) mMainView.findViewById(R.id.previous);
        mContinue = (LinearLayout) mMainView.findViewById(R.id.continueBtn);
        mTry = (LinearLayout) mMainView.findViewById(R.id.tryBtn);
        mVerify = (TextView) mMainView.findViewById(R.id.verify);
        mFirst = (ImageView) mMainView.findViewById(R.id.first);
        mAcBrandContent = (TextView) mMainView.findViewById(R.id.ac_brand_content);
        mProgressBar = (ProgressBar)
                mMainView.findViewById(R.id.progressBar);
        mStateContent = (TextView) mMainView.findViewById(R.id.state_content);
        mPauseIcon = (ImageView) mMainView.findViewById(R.id.pause_icon);
        mProgress = (LinearLayout) mMainView.findViewById(R.id.progress);
        mMoreBtn = (LinearLayout)
                mMainView.findViewById(R.id.more);

        mModelOfRemoteController = (LinearLayout)
                mMainView.findViewById(R.id.model_of_remote_controller);
        mSearch = (LinearLayout) mMainView.findViewById(R.id.search);
        mNotice = (TextView) mMainView.findViewById(R.id.notice);
        mSecond = (ImageView) mMainView.findViewById(R.id.second);
        mThird = (ImageView) mMainView.findViewById(R.id.third);
        mModelOfRemoteControllerContent = (TextView)
                mMainView.findViewById(R.id.model_of_remote_controller_content);

        mAcBrand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
                // With no brands stored the popup is not shown, only a no-data toast.
                if (mFirstBeans.size() > 0) {
                    showFirstPopWindow();
                } else {
                    ToastUtil.showToast(getContext(), R.string.no_data);
                }
            }
        });

        mModelOfRemoteController.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsSelectBrandFlag) {
                    showSecondPopWindow();
                    // Disabled while the popup is open; the popup's dismiss listener enables it
                    // again, so taps can't open a second popup meanwhile.
                    mModelOfRemoteController.setEnabled(false);
                } else {
                    ToastUtil.showToast(getContext(), R.string.dialog_choose_acBrand);
                }
            }
        });

        // When this runs from setMainContainer no brand has been chosen yet; the brand popup's
        // dismiss and delayed callbacks update the enabled state later.
        if (ac211PaircodeBean != null) {
            mScan.setEnabled(true);
        } else {
            mScan.setEnabled(false);
        }
        mScan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ac211PaircodeBean != null) {
                    showMyDialog();
                    dao = new AirConditionDao(getContext());
                    // Loads the brand's codes and sends group 0: at most the first 30 codes, each
                    // formatted as zero-padded lowercase hex of at least four digits and
                    // concatenated, e.g. codes 26 and 300 give "001a012c".
                    mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
                    dao.close();
                    mCurrentSendingPaircodeGroudID = 0;
                    String paircodeHexStr = "";

                    // At most 30 pair codes are sent per group
                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {
                            paircodeHexStr += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {
                            paircodeHexStr += String.format("%04x", mPaircodeList.get(i));
                        }
                    }

                    mVerify.setVisibility(View.VISIBLE);

                    // Only this button sets the started flag; the try button and a brand change
                    // during scanning resend without touching it.
                    mIsStartScanFlag = true;

                    // A 1206 reply is handled in getMessage: success posts 1152 (scanning screen),
                    // failure posts 10058 (load-failed dialog).
                    mowonsdkutil.sendPairCodes(mDeviceInfoBean, mUnuseDevId, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHexStr);

                } else {
                    ToastUtil.showToast(getContext(), R.string.job_is_not_finished);
                }
            }
        });

        mStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stop sends 61440; when a 1173 reply arrives the handler shows the paused state
                // because codeIndex holds 61440.
                sendScanCode(61440);
            }
        });

        mNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing happens before the first status report arrives; status 4 is treated as
                // having no next code and only toasts.
                if (ac201aUpdateBrandSearchStatusBean != null) {
                    if (ac201aUpdateBrandSearchStatusBean.getStatus() != 4) {
                        sendScanCode(61443);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.ac211_pair_no_next_paircode);
                    }
                }
            }
        });

        mPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ac201aUpdateBrandSearchStatusBean != null) {
                    // Status 5 is treated as having no previous code, mirroring the next button.
                    if (ac201aUpdateBrandSearchStatusBean.getStatus() != 5) {
                        sendScanCode(61441);
                    } else {
                        ToastUtil.showToast(getContext(), R.string.ac211_pair_no_pre_paircode);
                    }
                }
            }
        });

        mContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Continue sends 61442, whose successful reply returns the screen to scanning.
                sendScanCode(61442);
            }
        });

        mVerify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a model chosen, sends its single code and waits behind a progress dialog;
                // without one, goes straight to verification with type 3.
                if (mIsSelectModeFlag) {
                    mowonsdkutil.sendPairCode(mDeviceInfoBean, mUnuseDevId, code);
                    showMyDialog();
                } else {
                    goVerify(3);
                }
            }
        });

        mTry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shown in the ended state; restarts from group 0 of the same brand's codes as the
                // scan button does, but leaves mIsStartScanFlag unchanged.
                if (ac211PaircodeBean != null) {
                    showMyDialog();
                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
                    dao.close();
                    mCurrentSendingPaircodeGroudID = 0;
                    String paircodeHexStr = "";

                    if (mPaircodeList.size() > 30) {
                        for (int i = 0; i < 30; i++) {
                            paircodeHexStr += String.format("%04x", mPaircodeList.get(i));
                        }
                    } else {
                        for (int i = 0; i < mPaircodeList.size(); i++) {
                            paircodeHexStr += String.format("%04x", mPaircodeList.get(i));
                        }
                    }

                    mVerify.setVisibility(View.VISIBLE);

                    mowonsdkutil.sendPairCodes(mDeviceInfoBean, mUnuseDevId, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHexStr);

                } else {
                    ToastUtil.showToast(getContext(), R.string.job_is_not_finished);
                }
            }
        });

        mMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More info opens only when neither the stop nor the continue-scan controls are
                // visible, which per the show methods means no scan is running or paused.
                if (mStop.getVisibility() != View.VISIBLE && mContinueScan.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(getContext(), AC211MoreInfoActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(getContext(), R.string.ac211_pair_code_more_tips);
                }
            }
        });
    }

    /**
     * Scan button; bound to the same R.id.search view as mSearch, and its enabled state follows
     * whether a brand is chosen.
     */
    private LinearLayout mScan;

    /**
     * Shows the progress dialog and records the command in codeIndex before sending, so the 1173
     * reply can be matched to it; with no device info the dialog shows but nothing is sent.
     */
    private void sendScanCode(int code) {
        super.showMyDialog();
        this.codeIndex = code;
        if (mDeviceInfoBean != null) {
            mowonsdkutil.sendScanCommand(mDeviceInfoBean, mUnuseDevId, code);
        }
    }

    /**
     * Builds a fresh brand popup on each call, with a search box that refilters from the database
     * on each keystroke.
     */
    private void showFirstPopWindow() {
        view1 = View.inflate(getContext(), R.layout.drop_down_list_view_211, null);
        mArrowA = (ImageView) view1.findViewById(R.id.arrow);
        mLVFirst = (ListView) view1.findViewById(R.id.list_view);
        mSearchBrandET = (EditText) view1.findViewById(R.id.search_brand);
        // On Android 7.0 and later the window is neither resized nor panned when the keyboard
        // opens for the search box.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        mSearchBrandET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dao = new AirConditionDao(getContext());
                // Replaces mFirstBeans with the matches, so later item clicks index the filtered
                // list; the adapter is recreated rather than notified.
                mFirstBeans = dao.findAc211Pairs(s.toString());
                dao.close();
                mSimpleBeans = new ArrayList<>();
                SimpleBean simpleBean;
                for (AC211PaircodeBean bean : mFirstBeans) {
                    simpleBean = new SimpleBean();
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection needs device info; without it the brand is not recorded, but the
                // popup still closes and the controls reset below.
                if (mFirstBeans.size() > 0 && mDeviceInfoBean != null) {
                    mIsSelectModeFlag = false;
                    mIsSelectBrandFlag = true;
                    ac211PaircodeBean = mFirstBeans.get(i);
                    mAcBrandContent.setText(ac211PaircodeBean.getPair());
                    dao = new AirConditionDao(getContext());
                    // Loading the models also resets the model label and notice, so a model chosen
                    // for an earlier brand is dropped.
                    mSecondBeans = dao.getModelsByFactory(ac211PaircodeBean.getPair());
                    dao.close();
                    mModelOfRemoteControllerContent.setText(getString(R.string.model_of_remote_controller));
                    mNotice.setVisibility(View.GONE);
                    mNotice.setText(getString(R.string.none));
                    mScan.setVisibility(View.VISIBLE);
                    mVerify.setVisibility(View.GONE);
                    mVerify.setEnabled(true);
                }
                if (mPWFirst.isShowing()) {
                    mPWFirst.dismiss();
                }

                // If a scan is running (stop visible), the new brand's first 30-code group is sent
                // at once, restarting at group 0.
                if (mStop.getVisibility() == View.VISIBLE) {
                    showMyDialog();

                    dao = new AirConditionDao(getContext());
                    mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
                    dao.close();
                    mCurrentSendingPaircodeGroudID = 0;
                    String paircodeHexStr = "";
                    if (mPaircodeList.size() > 30) {
                        for (int j = 0; j < 30; j++) {
                            paircodeHexStr += String.format("%04x", mPaircodeList.get(j));
                        }
                    } else {
                        for (int j = 0; j < mPaircodeList.size(); j++) {
                            paircodeHexStr += String.format("%04x", mPaircodeList.get(j));
                        }
                    }

                    mVerify.setVisibility(View.VISIBLE);

                    mowonsdkutil.sendPairCodes(mDeviceInfoBean, mUnuseDevId, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHexStr);
                }
                // Puts the controls back to idle; a successful 1206 reply switches to scanning
                // again.
                showOver();
            }
        });
        FontUtil.applyFont((ViewGroup) view1, this, "fonts/Kelson Sans Regular.ttf");
        mPWFirst = new PopupWindow(view1,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mPWFirst.setOutsideTouchable(true);
        mPWFirst.setFocusable(true);
        // Setting a background together with outside-touchable is what lets an outside touch
        // dismiss the popup on older Android releases.
        mPWFirst.setBackgroundDrawable(new BitmapDrawable(getResources()));
        mPWFirst.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Re-enables brand selection and enables scan only if a brand was picked.
                mAcBrand.setEnabled(true);
                if (ac211PaircodeBean != null) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        });
        mPWFirst.showAsDropDown(mFirst);

        // Posted with zero delay so it runs after layout, when popup and arrow sizes are known.
        // Example x offset: popup 300 px, 5 dp as 10 px at density 2, icon 40 px, arrow 16 px
        // gives -300 + 10 + 20 + 8 = -262; the y offset is the arrow height.
        mFirst.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPWFirst.update(mFirst,
                        -view1.getWidth()
                                + DensityUtil.dipToPx(
                                getContext(), 5) + mFirst.getWidth() / 2
                                + mArrowA.getWidth() / 2, mArrowA.getHeight(),
                        view1.getWidth(), view1.getHeight());
                if (ac211PaircodeBean != null) {
                    mScan.setEnabled(true);
                } else {
                    mScan.setEnabled(false);
                }
            }
        }, 0);
    }

    /**
     * Used by the retry button of the load-failed dialog, so it expects a brand to be chosen. It
     * resends the brand's group 0 and shows a loading dialog without a confirm button; cancelling
     * sends 61445, and a 1152 message closes it.
     */
    private void showLoadDialog() {

        // Retry sends the brand's first group again, as scan does.
        dao = new AirConditionDao(getContext());
        mPaircodeList = dao.getPairCodes(ac211PaircodeBean.getPair());
        dao.close();
        mCurrentSendingPaircodeGroudID = 0;
        String paircodeHexStr = "";
        // Math.min caps the group at 30 codes, matching the two-branch loops used by the buttons.
        for (int i = 0; i < Math.min(30, mPaircodeList.size()); i++) {
            paircodeHexStr += String.format("%04x", mPaircodeList.get(i));
        }
        mowonsdkutil.sendPairCodes(mDeviceInfoBean, mUnuseDevId, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHexStr);

        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showCommonContent(AC201AScanPairCodeActivity.this, getString(R.string.loading));
        dialog.hideConfirmButton();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendScanCode(61445);

            }
        });
        dialog.show();
    }

    /**
     * Shown for message 10058, a 1206 reply reporting failure; cancel just closes it, retry
     * resends through showLoadDialog.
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
     * Idle state: scan visible, stop and continue-scan hidden, verify disabled. The progress row
     * is hidden, so the spinner and text set here stay hidden with it.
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
     * Scanning state: stop replaces scan, the progress row shows a spinner, and verify is
     * disabled.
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
     * Builds the model popup from mSecondBeans; its first row clears the choice and row i selects
     * model i - 1.
     */
    private void showSecondPopWindow() {
        view2 = View.inflate(getContext(), R.layout.drop_down_list_view, null);
        mArrowB = (ImageView) view2.findViewById(R.id.arrow);
        mLVSecond = (ListView) view2.findViewById(R.id.list_view);
        mSecondAdapter = new AirConditionModelAdapter(getContext(), mSecondBeans);
        mLVSecond.setAdapter(mSecondAdapter);
        mLVSecond.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mSecondBeans.size() > 0) {
                    if (i == 0) {
                        // The first entry clears the model selection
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
                        // Keeps the model's code for the verify button and shows it in the notice;
                        // showOver runs first, then scan is hidden and verify shown and enabled,
                        // overriding parts of the idle state.
                        code = mSecondBeans.get(i - 1).getCode();
                        mModelOfRemoteControllerContent.setText(mSecondBeans.get(i - 1).getRemoteModel());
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
        // With 8 or more models the height is fixed at 300 dp so the list scrolls; otherwise the
        // popup wraps its content.
        if (mSecondBeans.size() >= 8) {
            mPWSecond = new PopupWindow(view2,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DensityUtil.dipToPx(getContext(), 300));
        } else {
            mPWSecond = new PopupWindow(view2,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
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

        // Same delayed repositioning as the brand popup, anchored to the second icon and arrow.
        mSecond.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPWSecond.update(mSecond,
                        -view2.getWidth()
                                + DensityUtil.dipToPx(
                                getContext(), 5) + mSecond.getWidth() / 2
                                + mArrowB.getWidth() / 2, mArrowB.getHeight(),
                        view2.getWidth(), view2.getHeight());
            }
        }, 0);
    }

    /**
     * Paused state: the continue-scan row with previous, continue and next, try hidden, pause icon
     * and text in the progress row, verify enabled.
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
     * End state, shown when status 3 arrives with no group left to send: only try remains in the
     * continue-scan row, with the end text.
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
     * Created on the thread that constructs the activity, the main thread, so messages posted from
     * getMessage update views there.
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

                // Success reply to a scan command; codeIndex decides the screen: 61440 pauses,
                // 61442 resumes, 61445 leaves for enter-pair-code after skip or finishes with
                // result 1000 after back, and 61444 opens verification.
                case 1173:
                    switch (codeIndex) {
                        case 61440:
                            showStop();
                            break;
                        case 61442:
                            showScanning();
                            break;
                        case 61445:
                            // Skip clears both flags and resets to idle before opening the
                            // enter-pair-code screen.
                            if (mClickSkipFlag) {
                                mClickSkipFlag = false;
                                mIsStartScanFlag = false;
                                showOver();
                                Intent intent = new Intent(getContext(), AC201AEnterPairCodeActivity.class);
                                intent.putExtra("unuseDevId", mUnuseDevId);
                                Bundle args = new Bundle();
                                args.putSerializable("divice_info", mDeviceInfoBean);
                                intent.putExtras(args);
                                startActivityForResult(intent, 1000);
                            } else {
                                AC201AScanPairCodeActivity.this.setResult(1000);
                                finish();
                            }
                            break;
                        case 61444:
                            goVerify(3);
                            break;
                    }
                    break;
                case 10058:
                    showLoadFaildDialog();
                    break;
                // A failed scan command reply resets to idle and toasts.
                case 10063:
                    showOver();
                    ToastUtil.showToast(getContext(), R.string.scan_fail);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Keeps the screen on while pairing, reads the device id and info from the intent, creates the
     * facade used by every command, and wires the action-bar back icon like the hardware back key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        mUnuseDevId = intent.getIntExtra("unuseDevId", 0xff);
        mDeviceInfoBean = (DeviceAllInfoBean) intent
                .getSerializableExtra("divice_info");

        mowonsdkutil = new DeviceFacade(this);

        mBackBtn = (ImageView) findViewById(R.id.left_iv);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsStartScanFlag) {
                    sendScanCode(61445);
                } else {
                    AC201AScanPairCodeActivity.this.setResult(1000);
                    finish();
                }
            }
        });

        // Forces the idle state whatever the layout declares.
        showOver();
    }

    @Override
    public View setMainContainer() {
        mMainView = LayoutInflater.from(getContext()).inflate(
                R.layout.ac201a_scan_pair_code_layout, null);
        setActionBarTitle(getString(R.string.ac201a_pair_interface_title));
        // Skip goes straight to enter-pair-code when no scan is running or paused; otherwise it
        // flags the skip and sends 61445, and the handler opens that screen when the reply
        // arrives. In that branch result 1000 is also set at once.
        setActionBarRightButton(getString(R.string.ac201a_pair_step_skip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mStop.getVisibility() != View.VISIBLE && mContinueScan.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(getContext(), AC201AEnterPairCodeActivity.class);
                    intent.putExtra("unuseDevId", mUnuseDevId);
                    Bundle args = new Bundle();
                    args.putSerializable("divice_info", mDeviceInfoBean);
                    intent.putExtras(args);
                    startActivityForResult(intent, 1000);
                } else {
                    if (mDeviceInfoBean != null) {
                        mClickSkipFlag = true;
                        sendScanCode(61445);
                    }
                    AC201AScanPairCodeActivity.this.setResult(1000);
                }
            }
        });
        initData();
        initView();

        return mMainView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the action-bar back icon: a started scan is first stopped with
        // 61445, otherwise the activity finishes with result 1000.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsStartScanFlag) {
                sendScanCode(61445);
            } else {
                AC201AScanPairCodeActivity.this.setResult(1000);
                finish();
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verifying and enter-pair-code screens both use request 1000, so returning from
        // either clears the verify flag.
        if (requestCode == 1000) {
            mGoVerifyActivityFlag = false;
        }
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
    public void getMessage(ResponseBean response) {

    }

    /**
     * Dispatches device replies by main id; null data is ignored.
     */
    @Override
    public void getMessage(int mainId, BaseBean data) {
        super.getMessage(mainId, data);
        if (data == null) {
            return;
        }
        switch (mainId) {
            case 1200: {
                disMissMyDialog();
                // Opens verification with type 1 unless it is already open.
                if (!mGoVerifyActivityFlag) {
                    goVerify(1);
                }
            }
            break;

            case 50026: {
                // Stores the report for next and previous, then maps status 0 to 2 to idle,
                // scanning and paused, 3 to sending the next group, and 4 and 5 to toasts.
                ac201aUpdateBrandSearchStatusBean = (AC201AUpdateBrandSearchStatusBean) data;
                switch (ac201aUpdateBrandSearchStatusBean.getStatus()) {
                    case 0:
                        showOver();
                        break;
                    case 1:
                        showScanning();
                        break;
                    case 2:
                        showStop();
                        break;
                    case 3:
                        // Send the next group of up to 30 pair codes
                        if (mPaircodeList.size() > 30) {
                            // Integer division gives the index of the last group, e.g. (75 codes -
                            // 1) / 30 = 2, so groups 0, 1 and 2 exist.
                            int currentTempLastGroupID = (mPaircodeList.size() - 1) / 30;
                            // Advances while groups remain; at the last group the codes are used
                            // up and the end state shows.
                            if (mCurrentSendingPaircodeGroudID < currentTempLastGroupID) {
                                mCurrentSendingPaircodeGroudID++;
                            } else {
                                showWA201AutoStop();
                                break;
                            }

                            String paircodeHexStr = "";
                            if (mCurrentSendingPaircodeGroudID == currentTempLastGroupID) {
                                // Worked example with 75 codes: the last group ID is (75 - 1) / 30 = 2.
                                // Group 1 covers indexes 30 to 59, and group 2 covers 60 up to 60
                                // + (75 - 60), so indexes 60 to 74, which is 15 codes.
                                for (int j = mCurrentSendingPaircodeGroudID * 30; j < mCurrentSendingPaircodeGroudID * 30 + (mPaircodeList.size() - currentTempLastGroupID * 30); j++) {
                                    paircodeHexStr += String.format("%04x", mPaircodeList.get(j));
                                }
                            } else {
                                // Middle groups take exactly 30 codes, e.g. group 1 covers indexes
                                // 30 to 59.
                                for (int j = mCurrentSendingPaircodeGroudID * 30; j < mCurrentSendingPaircodeGroudID * 30 + 30; j++) {
                                    paircodeHexStr += String.format("%04x", mPaircodeList.get(j));
                                }
                            }

                            // Sent with the new group index; each further status 3 repeats this
                            // until the last group.
                            mowonsdkutil.sendPairCodes(mDeviceInfoBean, mUnuseDevId, ac211PaircodeBean.getPairID(), mCurrentSendingPaircodeGroudID, 0, paircodeHexStr);
                        } else {
                            // With 30 or fewer codes group 0 held them all, so status 3 ends the
                            // scan at once.
                            showWA201AutoStop();
                        }
                        break;
                    case 4:
                        ToastUtil.showToast(getContext(), R.string.ac211_pair_no_next_paircode);
                        break;
                    case 5:
                        ToastUtil.showToast(getContext(), R.string.ac211_pair_no_pre_paircode);
                        break;
                }
            }
            break;

            case 1206:
                disMissMyDialog();
                // Posts to the handler so the dialog and state change run through mHandler's
                // cases.
                if (((AC201ABrandSearchBean) data).isResult()) {
                    mHandler.sendEmptyMessage(1152);
                } else {
                    mHandler.sendEmptyMessage(10058);
                }
                break;

            case 1205:
                disMissMyDialog();
                if (data.isResult()) {
                    mHandler.sendEmptyMessage(1173);
                } else {
                    mHandler.sendEmptyMessage(10063);
                }
                break;

            // Device-list replies: the list is saved, then this device is looked up by IEEE
            // address, endpoint and gateway; a missing or unlinked device returns the user to the
            // main screen.
            case 1009:
            case 50006:
                EPListBean deviceinfo = (EPListBean) data;
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), deviceinfo.getEpList());
                DeviceAllInfoBean dev = DeviceManager.getInstance(this).findDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getGatewayId());
                if (dev == null) {
                    ToastUtil.showTextToast(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else {
                    if (!dev.isLinkStatus()) {
                        ToastUtil.showTextToast(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }
                }
                break;
        }
    }


}
