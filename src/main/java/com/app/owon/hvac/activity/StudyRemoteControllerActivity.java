/*
 * Drives a screen that teaches a device up to three named groups of remote-controller codes, lets
 * the user verify each learned group, and saves the group names. On start it selects the device. A
 * 1144 reply rebuilds three row beans from the stored device's group flags and starts a chain of
 * name queries, one 1159 reply per group. When the last query answers, setData redraws the rows
 * and records a bitmask of groups already learned. Study, re-study and verify taps send device
 * commands and open dialogs; replies arrive in getMessage, which posts message codes to mHandler.
 * Saving sends names one per acknowledgement, and leaving sends a command for each group learned
 * since the query ended.
 */
package com.app.owon.hvac.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.LogUtil;
import app.text.TipPopup;
import app.text.ToastUtil;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.StudyRemoteControllerBean;
import owon.sdk.entity.WA201QueryStudyPairNameBean;
import owon.sdk.entity.Wa201ParameterBean;
import owon.sdk.entity.z_UpdateWa201LearnBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;

/**
 * 学习遥控器界面。
 */

public class StudyRemoteControllerActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Name fields of the three rows, in row order. Index i lines up with tvs and with bean i of
     * mStudyRemoteControllerBeans, which saveName and showStudyingDialog rely on when copying
     * names.
     */
    private List<EditText> ets;
    /**
     * Completed labels of the rows. Apart from click wiring, only its size is used: it sets
     * mStudyCountTotal in saveName and bounds the name-copy loops.
     */
    private List<TextView> tvs;
    private TextView mStudy1;
    private TextView mVerify1;
    private TextView mStudy2;
    private TextView mVerify2;
    private TextView mStudy3;
    private TextView mVerify3;
    private TextView mStudy4;
    private TextView mVerify4;
    private TextView mStudyCompleted1;
    private TextView mStudyCompleted2;
    private TextView mStudyCompleted3;
    private TextView mStudyCompleted4;
    /**
     * Device being taught. It is first taken from the "divice_info" extra, then replaced in
     * initData by the stored copy, and its group flags are changed in place when learning
     * succeeds.
     */
    private DeviceAllInfoBean mDeviceInfoBean;
    /**
     * One bean per row, holding group id, name, learned flag and a send flag. The send flag tracks
     * progress through both the name query chain and the save chain.
     */
    private ArrayList<StudyRemoteControllerBean> mStudyRemoteControllerBeans;
    private ImageView mBackBtn;
    /**
     * Number of rows and beans built by initData; saveName also compares its blank-name count
     * against it.
     */
    private int mStudyCount = 3;
    private EditText mScene1;
    private EditText mScene2;
    private EditText mScene3;
    private EditText mScene4;
    private boolean hasFocus = false;
    private View mMainView;
    private CustomDialog dialog;
    /**
     * When set, a successful 1144 reply leaves for AirConditionStudyActivity instead of staying on
     * this screen.
     */
    private boolean mPairStudySuccessFlag = false;
    private boolean isSave = false;
    /**
     * True while a save chain is running; 1160 replies only send the next name while it is set.
     */
    private boolean isSend = false;
    //退出
    private boolean isBreak = false;
    /**
     * Index of the bean whose name was sent last in the save chain.
     */
    private int mSendingCount = 0;
    /**
     * The save chain ends when mSendingCount reaches this value minus one; saveName sets it to 3.
     */
    private int mStudyCountTotal = 0;
    /**
     * Consecutive failed 1160 replies for the current bean. It is reset on each success and after
     * giving up.
     */
    private int mSendStudyCountSuccessFlag = 0;
    /**
     * Set when the last group name query has answered, so the next setData call adds to the
     * bitmask once and then clears it.
     */
    boolean mQueryStudyEndFlag = false;
    /**
     * Bitmask of rows learned when the name query finished: row 1 adds 1, row 2 adds 2, row 3 adds
     * 4. It is read on leaving to find rows learned afterwards.
     */
    int mStudyGropValueBuf = 0;
    /**
     * Row (1 to 3) being studied or re-studied. It becomes 0xff after the user cancels learning,
     * which both the handler and the 1153 reply check.
     */
    private int index = 0;
    private LinearLayout mBottom;
    /**
     * Twenty-second learning timeout; its task posts the study-failed message.
     */
    Timer timer = null;
    TimerTask task = null;
    /**
     * True while a learning outcome is awaited. The first 50003 or 3153 reply clears it, so later
     * replies and replies after the timeout are ignored.
     */
    private boolean isStudy = true;
    /**
     * Set when learning restarts on a row that is already learned, so a failure keeps the row
     * learned and only shows a toast.
     */
    private boolean mReStudyFlag = false;
    /**
     * Lets the 1154 reply through only while the verify dialog waits; cancelling clears it.
     */
    private boolean isVerify = false;
    /**
     * Row (1 to 3) whose learned code showVerifyDialog asks the device to replay.
     */
    private int verifyIndex = 0;
    private int saveCount = 0;
    //处理UI的消息
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Each code drives one UI step: 1159 redraws rows, 1153 ends learning with success,
            // 10059 ends it with failure, 1154 and 10060 end verification, 1160 and 10061 report
            // saving, 10062 a failed query, and 1012 and 10066 an edit result.
            switch (msg.what) {
                case 1159:
                    setData();
                    break;
                case 1153:
                    // index is 255 only after the user cancelled learning, so the result just
                    // closes the dialog instead of reporting completion.
                    if (index == 255) {
                        dialogDismiss();
                    } else {
                        ShowStudyCompleteDialog();
                    }
                    break;
                case 10066:
                    ToastUtil.showToast(getContext(), R.string.edit_fail);
                    break;
                case 1012:
                    ToastUtil.showToast(getContext(), R.string.edit_success);
                    break;
                case 1160:
                    ToastUtil.showToast(getContext(), R.string.save_success);
                    // Moves on only when at least one row is learned. It first asks AppManager to
                    // finish the other activities except MainActivity, then opens
                    // AirConditionStudyActivity with the device and beans.
                    if (mVerify1.isEnabled() || mVerify2.isEnabled() || mVerify3.isEnabled()) {
                        AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                        Intent intent = new Intent(getContext(), AirConditionStudyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("divice_info", mDeviceInfoBean);
                        bundle.putSerializable("study_info", mStudyRemoteControllerBeans);
                        intent.putExtras(bundle);
                        getContext().startActivity(intent);
                        finish();
                    }
                    break;
                case 10061:
                    ToastUtil.showToast(getContext(), R.string.save_fail);
                    break;
                case 10062:
                    setData();
                    ToastUtil.showToast(getContext(), R.string.query_fail);
                    break;
                case 10059:
                    if (index == 255) {
                        dialogDismiss();
                    } else {
                        // Stops the timeout so it cannot post a second failure while the fail
                        // dialog is open.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }
                        showStudyFailDialog();
                    }
                    break;
                case 1154:
                    dialogDismiss();
                    break;
                case 10060:
                    showVerifyFaildDialog();
                    break;
            }
        }
    };

    /**
     * Shows the learned dialog. Its OK button marks the bean of row index as learned and redraws,
     * so the row switches to its completed state only after the user confirms.
     */
    private void ShowStudyCompleteDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showStudyContent(getContext(), R.drawable.dialog_study_complete, getResources().getColor(R.color.dialog_study_completed), R.string.study_completed);
        dialog.showOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogDismiss();
                switch (index) {
                    case 1:
                        mStudyRemoteControllerBeans.get(0).setStudy(true);
                        break;
                    case 2:
                        mStudyRemoteControllerBeans.get(1).setStudy(true);
                        break;
                    case 3:
                        mStudyRemoteControllerBeans.get(2).setStudy(true);
                        break;
                    case 4:
                        mStudyRemoteControllerBeans.get(3).setStudy(true);
                        break;
                }
                setData();
            }
        });
        dialog.show();
    }

    /**
     * Closes the open CustomDialog and stops the learning timer. Every dialog method calls it
     * first, so the previous dialog is dismissed before a new one replaces it in the dialog field.
     */
    private void dialogDismiss() {

        //关闭正在学习中的定时器
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * Redraws the three rows from the beans. A name other than "N/A" fills the field; an "N/A"
     * name leaves the field as it was. A learned bean hides the study button, shows the completed
     * label and enables verify. Only while mQueryStudyEndFlag is set does each learned row add its
     * bit to mStudyGropValueBuf: rows 1 and 3 learned gives 1 + 4 = 5. The flag is then cleared,
     * so later redraws after studying or saving leave the bitmask unchanged.
     */
    private void setData() {
        if (!"N/A".equals(mStudyRemoteControllerBeans.get(0).getName())) {
            mScene1.setText(mStudyRemoteControllerBeans.get(0).getName());
        }

        if (mStudyRemoteControllerBeans.get(0).isStudy()) {
            mStudy1.setVisibility(View.GONE);
            mStudyCompleted1.setVisibility(View.VISIBLE);
            mVerify1.setEnabled(true);

            if (mQueryStudyEndFlag) {
                mStudyGropValueBuf += 1;
            }
        } else {
            mStudy1.setVisibility(View.VISIBLE);
            mStudyCompleted1.setVisibility(View.GONE);
            mVerify1.setEnabled(false);

        }

        if (!"N/A".equals(mStudyRemoteControllerBeans.get(1).getName())) {
            mScene2.setText(mStudyRemoteControllerBeans.get(1).getName());
        }

        if (mStudyRemoteControllerBeans.get(1).isStudy()) {
            mStudy2.setVisibility(View.GONE);
            mStudyCompleted2.setVisibility(View.VISIBLE);
            mVerify2.setEnabled(true);

            if (mQueryStudyEndFlag) {
                mStudyGropValueBuf += 1;
                mStudyGropValueBuf += 1;
            }
        } else {
            mStudy2.setVisibility(View.VISIBLE);
            mStudyCompleted2.setVisibility(View.GONE);
            mVerify2.setEnabled(false);

        }

        if (!"N/A".equals(mStudyRemoteControllerBeans.get(2).getName())) {
            mScene3.setText(mStudyRemoteControllerBeans.get(2).getName());
        }

        if (mStudyRemoteControllerBeans.get(2).isStudy()) {
            mStudy3.setVisibility(View.GONE);
            mStudyCompleted3.setVisibility(View.VISIBLE);
            mVerify3.setEnabled(true);

            if (mQueryStudyEndFlag) {
                mStudyGropValueBuf += 1;
                mStudyGropValueBuf += 1;
                mStudyGropValueBuf += 1;
                mStudyGropValueBuf += 1;
            }
        } else {
            mStudy3.setVisibility(View.VISIBLE);
            mStudyCompleted3.setVisibility(View.GONE);
            mVerify3.setEnabled(false);

        }

        if (mQueryStudyEndFlag) {
            mQueryStudyEndFlag = false;
        }
    }

    /**
     * Rebuilds the beans from the stored device. Each bean starts unnamed and unlearned with id 1
     * to 3, and is marked learned when the device's matching group flag is 0. It then asks the
     * device to report group 1, which starts the 1159 query chain.
     */
    private void initData() {

        // Reloads the device from the local store by IEEE address, endpoint and user. In the 1144
        // reply this runs right after updateWa201.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.config.getUserId());
        // Any earlier list is dropped, so each 1144 reply starts the rows over; names filled by an
        // earlier query are gone until the new query refills them.
        if (mStudyRemoteControllerBeans != null) {
            mStudyRemoteControllerBeans = null;
        }
        if (mStudyRemoteControllerBeans == null) {
            mStudyRemoteControllerBeans = new ArrayList<>();
            for (int i = 0; i < mStudyCount; i++) {
                StudyRemoteControllerBean studyRemoteControllerBean = new StudyRemoteControllerBean();
                studyRemoteControllerBean.setId(i + 1);
                studyRemoteControllerBean.setName("");
                studyRemoteControllerBean.setStudy(false);
                switch (i) {
                    case 0:
                        // A flag of 0 is treated as learned; the 50003 handler writes 0 when a
                        // group is learned.
                        if (mDeviceInfoBean.getGroup1isStudy() == 0) {
                            studyRemoteControllerBean.setStudy(true);
                        }
                        break;
                    case 1:
                        if (mDeviceInfoBean.getGroup2isStudy() == 0) {
                            studyRemoteControllerBean.setStudy(true);
                        }
                        break;
                    case 2:
                        if (mDeviceInfoBean.getGroup3isStudy() == 0) {
                            studyRemoteControllerBean.setStudy(true);
                        }
                        break;
                    case 3:
                        if (mDeviceInfoBean.getGroup4isStudy() == 0) {
                            studyRemoteControllerBean.setStudy(true);
                        }
                        break;
                }
                mStudyRemoteControllerBeans.add(studyRemoteControllerBean);
            }
        }
        // Group 1 is queried first; each successful 1159 reply then queries the next unsent bean.
        mowonsdkutil.setDeviceReport(mDeviceInfoBean, 1);

    }

    /**
     * Binds the three rows' fields, study buttons, completed labels and verify buttons from
     * mMainView and routes their taps to onClick, so it must run after mMainView is inflated.
     */
    private void initView() {

        mScene1 = (EditText) mMainView.findViewById(R.id.scene_1);
        mScene2 = (EditText) mMainView.findViewById(R.id.scene_2);
        mScene3 = (EditText) mMainView.findViewById(R.id.scene_3);

        ets = new ArrayList<>();
        ets.add(mScene1);
        ets.add(mScene2);
        ets.add(mScene3);


        mStudy1 = (TextView) mMainView.findViewById(R.id.study_1);
        mStudy2 = (TextView) mMainView.findViewById(R.id.study_2);
        mStudy3 = (TextView) mMainView.findViewById(R.id.study_3);

        mStudyCompleted1 = (TextView) mMainView.findViewById(R.id.study_compelted_1);
        mStudyCompleted2 = (TextView) mMainView.findViewById(R.id.study_compelted_2);
        mStudyCompleted3 = (TextView) mMainView.findViewById(R.id.study_compelted_3);

        tvs = new ArrayList<>();
        tvs.add(mStudyCompleted1);
        tvs.add(mStudyCompleted2);
        tvs.add(mStudyCompleted3);

        mVerify1 = (TextView) mMainView.findViewById(R.id.verity_1);
        mVerify2 = (TextView) mMainView.findViewById(R.id.verity_2);
        mVerify3 = (TextView) mMainView.findViewById(R.id.verity_3);


        mStudy1.setOnClickListener(this);
        mStudy2.setOnClickListener(this);
        mStudy3.setOnClickListener(this);

        mStudyCompleted1.setOnClickListener(this);
        mStudyCompleted2.setOnClickListener(this);
        mStudyCompleted3.setOnClickListener(this);

        mVerify1.setOnClickListener(this);
        mVerify2.setOnClickListener(this);
        mVerify3.setOnClickListener(this);

        mBottom = (LinearLayout) mMainView.findViewById(R.id.bottom);
        // The tip is posted on the bottom bar's queue and shown 10 ms later above it, sized to the
        // screen width.
        mBottom.postDelayed(new Runnable() {
            @Override
            public void run() {
                String text = getString(R.string.dialog_study_remote_controller);
                TipPopup.showAdaptive(getContext(), text, TipPopup.TipPosition.UP_MIDDLE, true,
                        mBottom, 20, DensityUtil.getDisplayMetrics(getContext()).widthPixels ,false);
            }
        }, 10);

    }

    /**
     * Checks the names and, if they pass, starts sending them. No name may equal another non-blank
     * name: "Fan", "Fan", "" stops at row 1 against row 2 with name_exists. isSave becomes true
     * only on the last inner step, with i and j both at the last row, so any earlier break leaves
     * it false.
     */
    private void saveName() {
        isSend = false;
        isBreak = false;
        // Counts blank names on unlearned rows.
        int mHasNameValue = 0;
        for (int i = 0; i < ets.size(); i++) {

            String name = ets.get(i).getText().toString().trim();
            // A blank name on a studied row stops the check with
            // please_enter_a_name. On an unstudied row it is counted instead. If every row is
            // counted, saving is refused.
            if (RegexUtil.isBlank(name)) {
                if (mStudyRemoteControllerBeans.get(i).isStudy()) {
                    isSave = false;
                    ToastUtil.showToast(getContext(), R.string.please_enter_a_name);
                    break;
                } else {
                    mHasNameValue++;
                }
            }
            // Compares this name with every other row. Blank names are skipped, so two unlearned
            // blank rows do not count as duplicates.
            for (int j = 0; j < ets.size(); j++) {

                String oName = ets.get(j).getText().toString().trim();
                if (i != j) {
                    if (name.equals(oName) && !"".equals(name) && !"".equals(oName)) {
                        isSave = false;
                        isBreak = true;
                        ToastUtil.showToast(getContext(), R.string.name_exists);
                        break;
                    }
                }
                if (i + 1 == ets.size() && j + 1 == ets.size()) {
                    isSave = true;
                }
            }
            // A duplicate also stops the outer loop, so the toast appears once.
            if (isBreak) {
                break;
            }
            // Checked after each row, but it can match only after the last row, once every row was
            // blank and unlearned.
            if (mHasNameValue == mStudyCount) {
                isSave = false;
                ToastUtil.showToast(getContext(), R.string.please_enter_a_name);
            }
        }
        if (isSave) {
            // Names go out for bean indices 0 to 2; the 1160 reply ends the chain at index
            // mStudyCountTotal - 1.
            mStudyCountTotal = tvs.size();
            for (int i = 0; i < tvs.size(); i++) {
                String s = ets.get(i).getText().toString().trim();
                // A blank field is stored as an empty name and still sent; every bean's send flag
                // is cleared.
                if (!"".equals(s)) {
                    mStudyRemoteControllerBeans.get(i).setName(s);
                    mStudyRemoteControllerBeans.get(i).setSend(false);
                } else {
                    mStudyRemoteControllerBeans.get(i).setName("");
                    mStudyRemoteControllerBeans.get(i).setSend(false);
                }
            }

            // isSend was cleared at the top, so this starts the chain with bean 0 and a saving
            // dialog; the 1160 replies carry it on.
            if (!isSend) {
                isSend = true;
                mSendingCount = 0;
                mowonsdkutil.setDeviceStringAction(mDeviceInfoBean, mStudyRemoteControllerBeans.get(mSendingCount).getId(), mStudyRemoteControllerBeans.get(mSendingCount).getName());
                showMyDialog(getString(R.string.saving));
            }

        }
    }

    /**
     * Opens the learning dialog once the device accepted study mode for row index, and starts a
     * 20-second timeout. Typed names are copied into the beans first because setData writes bean
     * names back into the fields; without the copy, a redraw after learning would replace unsaved
     * typing.
     */
    private void showStudyingDialog() {
        isStudy = true;
        disMissMyDialog();
        dialogDismiss();
        for (int i = 0; i < tvs.size(); i++) {
            String s = ets.get(i).getText().toString().trim();
            mStudyRemoteControllerBeans.get(i).setName(s);
        }
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showStudyContent(getContext(), R.drawable.dialog_studying, getResources().getColor(R.color.black), R.string.studying_);
        dialog.hideConfirmButton();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling sends mode 0xff and sets index to 255. The following 1153 reply then
                // does not reopen the dialog, and a later learning result only closes dialogs.
                index = 0xff;
                mowonsdkutil.setDeviceSceneMode(mDeviceInfoBean, index);
                dialogDismiss();
            }
        });

        dialog.show();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        // The task runs on the Timer's own thread, so it only clears isStudy and posts 10059, and
        // the handler shows the failure dialog. Clearing isStudy makes a late 50003 or 3153 reply
        // be ignored.
        timer = new Timer();
        task = new TimerTask() {
            public void run() {
                isStudy = false;
                mHandler.sendEmptyMessage(10059);
            }
        };
        timer.schedule(task, 20000);
    }

    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    /**
     * Routes row taps. A study button sets index and asks the device for study mode; the 1153
     * reply then opens the learning dialog. A completed label asks before re-studying, and a
     * verify button asks before replaying. The back icon returns result 10002 and finishes.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.study_1:
                index = 1;
                mowonsdkutil.setDeviceSceneMode(mDeviceInfoBean, 1);
                super.showMyDialog();
                break;
            case R.id.study_2:
                index = 2;
                mowonsdkutil.setDeviceSceneMode(mDeviceInfoBean, 2);
                super.showMyDialog();
                break;
            case R.id.study_3:
                index = 3;
                mowonsdkutil.setDeviceSceneMode(mDeviceInfoBean, 3);
                super.showMyDialog();
                break;
            case R.id.study_compelted_1:
                index = 1;
                showReStudyDialog();
                break;
            case R.id.study_compelted_2:
                index = 2;
                showReStudyDialog();
                break;
            case R.id.study_compelted_3:
                index = 3;
                showReStudyDialog();
                break;

            case R.id.verity_1:
                verifyIndex = 1;
                showVerifyAlertDialog();
                break;
            case R.id.verity_2:
                verifyIndex = 2;
                showVerifyAlertDialog();
                break;
            case R.id.verity_3:
                verifyIndex = 3;
                showVerifyAlertDialog();
                break;

            case R.id.left_iv:
                intent = new Intent(getContext(), StudyRemoteControllerActivity.class);
                bundle = new Bundle();
                // Result 10002 carries the current beans under "study_info", although the intent
                // names this same activity.
                bundle.putSerializable("study_info", mStudyRemoteControllerBeans);

                intent.putExtras(bundle);
                setResult(10002, intent);

                // Sends one command for each row whose verify button is enabled but whose bit is
                // missing from mStudyGropValueBuf, passing that bit (1, 2 or 4). A buffer of 5
                // with row 2 learned during this visit sends only 2. A buffer of 7 matches no case
                // and sends nothing.
                switch (mStudyGropValueBuf) {
                    case 0:

                        if (mVerify1.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                        }
                        if (mVerify2.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                        }
                        if (mVerify3.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                        }

                        break;
                    case 1:

                        if (mVerify2.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                        }
                        if (mVerify3.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                        }

                        break;
                    case 2:

                        if (mVerify1.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                        }
                        if (mVerify3.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                        }

                        break;
                    case 3:

                        if (mVerify3.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                        }

                        break;
                    case 4:

                        if (mVerify1.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                        }
                        if (mVerify2.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                        }

                        break;
                    case 5:
                        if (mVerify2.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                        }

                        //其他情况暂不处理

                        break;
                    case 6:
                        if (mVerify1.isEnabled()) {
                            mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                        }
                        break;

                }
                finish();
                break;
        }
    }

    /**
     * Confirms re-learning a row that is already learned. Confirming sets the re-study flag and
     * asks for study mode again, so the flow continues through the 1153 reply like a first study.
     * The confirm dialog stays open until showStudyingDialog replaces it.
     */
    private void showReStudyDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showCommonContent(getContext(), getString(R.string.re_study), "");
        dialog.setCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.cancel();

            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mReStudyFlag = true;
                mowonsdkutil.setDeviceSceneMode(mDeviceInfoBean, index);
                showMyDialog();
            }
        });
        dialog.show();

    }

    /**
     * Reports a failed or timed-out learning attempt. Retry asks for study mode on the same row
     * again. Dismissing marks the row unlearned, unless it was a re-study: then the row stays
     * learned and a toast says nothing changed. Either way the re-study flag is cleared and the
     * rows are redrawn.
     */
    private void showStudyFailDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showStudyContent(getContext(), R.drawable.dialog_study_failed, getResources().getColor(R.color.dialog_study_failed), R.string.study_failed);
        dialog.setConfirmText(R.string.re_study);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新学习
                mowonsdkutil.setDeviceSceneMode(mDeviceInfoBean, index);
                showMyDialog();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                switch (index) {
                    case 1:
                        if (!mReStudyFlag) {
                            mStudyRemoteControllerBeans.get(0).setStudy(false);
                        } else {
                            ToastUtil.showToast(getContext(), R.string.study_failed_not_changed);
                        }
                        mReStudyFlag = false;
                        break;
                    case 2:
                        if (!mReStudyFlag) {
                            mStudyRemoteControllerBeans.get(1).setStudy(false);
                        } else {
                            ToastUtil.showToast(getContext(), R.string.study_failed_not_changed);
                        }
                        mReStudyFlag = false;
                        break;
                    case 3:
                        if (!mReStudyFlag) {
                            mStudyRemoteControllerBeans.get(2).setStudy(false);
                        } else {
                            ToastUtil.showToast(getContext(), R.string.study_failed_not_changed);
                        }
                        mReStudyFlag = false;
                        break;
                    case 4:
                        if (!mReStudyFlag) {
                            mStudyRemoteControllerBeans.get(3).setStudy(false);
                        } else {
                            ToastUtil.showToast(getContext(), R.string.study_failed_not_changed);
                        }
                        mReStudyFlag = false;
                        break;
                }
                setData();
            }
        });
        dialog.show();

    }

    /**
     * Shows the verify notice first; OK starts the actual verification for verifyIndex.
     */
    private void showVerifyAlertDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setTitleVisibility(View.GONE);
        dialog.showCommonContent(getContext(), getString(R.string.dialog_verifying_notice), "");
        dialog.showOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog();
            }
        });
        dialog.show();
    }

    /**
     * Asks the device to replay row verifyIndex's code and waits. isVerify lets the 1154 reply
     * through, and cancelling clears it so a later reply is dropped.
     */
    private void showVerifyDialog() {
        dialogDismiss();
        isVerify = true;
        mowonsdkutil.setDeviceSceneAction(mDeviceInfoBean, verifyIndex);
        dialog = new CustomDialog(this);
        dialog.showCommonContent(this, getString(R.string.loading));
        dialog.hideConfirmButton();
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isVerify = false;
                dialogDismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown after a failed 1154 reply; retry runs showVerifyDialog again for the same row.
     */
    private void showVerifyFaildDialog() {
        dialogDismiss();
        dialog = new CustomDialog(this);
        dialog.showSingleLineContent(this, getString(R.string.verify_fail));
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
                showVerifyDialog();
            }
        });
        dialog.show();
    }

    /**
     * Reads the device from the "divice_info" extra, shows a progress dialog and selects the
     * device. mowonsdkutil is created here, and every later command goes through it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mBackBtn = (ImageView) findViewById(R.id.left_iv);
        mBackBtn.setOnClickListener(this);

        mowonsdkutil = new DeviceFacade(this);
        Intent intent = getIntent();
        mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("divice_info");

        showMyDialog();
        mowonsdkutil.selectDevice(mDeviceInfoBean, 0);
    }

    /**
     * Stops the timeout and drops queued handler messages, so no dialog or toast is shown for a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The back key does what the back icon does: result 10002, commands for rows learned since the
     * query, then finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        Bundle bundle;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            intent = new Intent(getContext(), StudyRemoteControllerActivity.class);
            bundle = new Bundle();
            bundle.putSerializable("study_info", mStudyRemoteControllerBeans);

            intent.putExtras(bundle);
            setResult(10002, intent);

            switch (mStudyGropValueBuf) {
                case 0:

                    if (mVerify1.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                    }
                    if (mVerify2.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                    }
                    if (mVerify3.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                    }

                    break;
                case 1:

                    if (mVerify2.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                    }
                    if (mVerify3.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                    }

                    break;
                case 2:

                    if (mVerify1.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                    }
                    if (mVerify3.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                    }

                    break;
                case 3:

                    if (mVerify3.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 4);
                    }

                    break;
                case 4:

                    if (mVerify1.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                    }
                    if (mVerify2.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                    }

                    break;
                case 5:
                    if (mVerify2.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 2);
                    }

                    //其他情况暂不处理

                    break;
                case 6:
                    if (mVerify1.isEnabled()) {
                        mowonsdkutil.setDeviceAngle(mDeviceInfoBean, 1);
                    }
                    break;

            }
            finish();
        }
        // The key is still passed to the superclass after finish, and its return value is
        // returned.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * A touch on the screen removes focus from the title text and hides the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//若按下屏幕
            getTitleText().clearFocus();//无焦点
            getTitleText().setFocusable(false);//不聚焦
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            LogUtil.logValue(this, imm.isActive());
        }
        return super.onTouchEvent(event);
    }

    /**
     * Show the layout of this activity.
     */
    @Override
    public View setMainContainer() {
        // Inflated without a parent. mMainView must exist before initView looks up the rows; the
        // Save button runs saveName.
        mMainView = LayoutInflater.from(getContext()).inflate(
                R.layout.hvac_study_remode_controller_layout, null);
        setActionBarTitle(getString(R.string.study_remote_controller));
        setActionBarRightButton(getString(R.string.text_save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveName();
            }
        });
        initView();
        return mMainView;
    }

    /**
     * Handles device replies by command code after the superclass sees them; a null bean stops
     * here. Most UI work is handed to mHandler by message code.
     */
    @Override
    public void getMessage(int command, BaseBean bean) {
        super.getMessage(command, bean);
        if (bean == null) {
            return;
        }

        switch (command) {
            //刷新设备
            case 1009:
            case 50006:
                // After a device list refresh the list is stored and the device is looked up
                // again. If it is missing, the user is told it was deleted; if it is present but
                // not linked, it is disconnected. Both cases return to the main screen.
                EPListBean eplistBean = (EPListBean) bean;
                DeviceStatusUpdater.getInstance().saveDevices(getContext(), eplistBean.getEpList());
                DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.config.getUserId());
                if (deviceAllInfoBean == null) {
                    ToastUtil.showToastLong(this, getString(R.string.device_deleted));
                    AppManager.getInstance().backToMainActivity();
                } else if (!deviceAllInfoBean.isLinkStatus()) {
                    ToastUtil.showToastLong(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().backToMainActivity();
                }
                break;
            case 1012:
                disMissMyDialog();
                if (bean.isResult()) {
                    DeviceManager.getInstance(this).refreshDevices();
                    mHandler.sendEmptyMessage(1012);
                } else {
                    mHandler.sendEmptyMessage(10066);
                }
                break;
            case 1144:
                Wa201ParameterBean wa201ParameterBean = (Wa201ParameterBean) bean;
                //刷新设备
                if (wa201ParameterBean.isResult()) {
                    // A successful parameter reply updates the stored device and rebuilds the rows
                    // from it.
                    DeviceStatusUpdater.getInstance().updateWa201(wa201ParameterBean, getContext());
                    initData();
                }
                if (mPairStudySuccessFlag) {
                    AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                    Intent intent = new Intent(getContext(), AirConditionStudyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("divice_info", mDeviceInfoBean);
                    bundle.putSerializable("study_info", mStudyRemoteControllerBeans);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                    finish();
                }
                break;
            //查询设置情况
            case 1159:
                // Each reply names one group. The first bean still unsent takes the reply's group
                // as its id and its name, and the rows are redrawn.
                WA201QueryStudyPairNameBean wa201QueryStudyPairNameBean = (WA201QueryStudyPairNameBean) bean;

                if (wa201QueryStudyPairNameBean.isResult()) {
                    for (StudyRemoteControllerBean s : mStudyRemoteControllerBeans) {
                        System.out.println("studyissend-->" + s.isSend());
                        if (!s.isSend()) {
                            s.setSend(true);
                            s.setId(wa201QueryStudyPairNameBean.getGroup());
                            s.setName(wa201QueryStudyPairNameBean.getName());
                            mHandler.sendEmptyMessage(1159);
                            break;
                        }
                    }
                    // This local index counts beans already answered and hides the index field.
                    // The first unsent bean gets the next query. With 3 beans, replies one and two
                    // each send a query, and the third finds all sent: the progress dialog closes,
                    // the bitmask is reset, and the redraw records it.
                    int index = 0;
                    for (StudyRemoteControllerBean s : mStudyRemoteControllerBeans) {
                        if (!s.isSend()) {
                            //查询设备组学习
                            mowonsdkutil.setDeviceReport(mDeviceInfoBean, s.getId());
                            break;
                        } else {
                            index++;
                            if (index == mStudyRemoteControllerBeans.size()) {

                                super.disMissMyDialog();

                                for (StudyRemoteControllerBean s1 : mStudyRemoteControllerBeans) {
                                }
                                mQueryStudyEndFlag = true;
                                mStudyGropValueBuf = 0;
                                mHandler.sendEmptyMessage(1159);
                            }
                        }
                    }
                } else {
                    // A failed query clears every send flag, so the next chain starts at bean 0.
                    // The rows are redrawn from the current beans with a query_fail toast.
                    for (StudyRemoteControllerBean s : mStudyRemoteControllerBeans) {
                        s.setSend(false);
                    }
                    super.disMissMyDialog();
                    mHandler.sendEmptyMessage(10062);
                }
                break;

            // Only the first reply while learning is awaited is used; success closes the learning
            // dialog and stops its timer.
            case 3153:
                disMissMyDialog();
                if (isStudy) {
                    isStudy = false;
                    if (bean.isResult()) {
                        dialogDismiss();
                    }
                }
                break;

            //wa201Update 学习情况
            case 50003:
                // Learning outcome, used only while isStudy is set. Status 1 is treated as
                // failure. Any other status sets device status 2 and the reported group's flag to
                // 0 (learned), stores the device unless the group is 255, and posts the completion
                // message.
                disMissMyDialog();
                if (isStudy) {
                    isStudy = false;
                    z_UpdateWa201LearnBean updateWa201LearnBean = (z_UpdateWa201LearnBean) bean;
                    if (updateWa201LearnBean.isResult()) {
                        if(updateWa201LearnBean.getStatus()==1) {
                            mHandler.sendEmptyMessage(10059);
                        }else {
                            mDeviceInfoBean.setStatus(2);
                            switch (updateWa201LearnBean.getGroup()) {
                                case 1:
                                    mDeviceInfoBean.setGroup1isStudy(0);
                                    break;
                                case 2:
                                    mDeviceInfoBean.setGroup2isStudy(0);
                                    break;
                                case 3:
                                    mDeviceInfoBean.setGroup3isStudy(0);
                                    break;
                                case 4:
                                    mDeviceInfoBean.setGroup4isStudy(0);
                                    break;
                            }
                            if (updateWa201LearnBean.getGroup() != 255) {
                                DeviceManager.getInstance(this).updateDevice(mDeviceInfoBean, AppConfig.config.getUserId());
                            }
                            mHandler.sendEmptyMessage(1153);
                        }
                    } else {
                        mHandler.sendEmptyMessage(10059);
                    }
                }
                break;

            //wa201Update 学习等待
            case 1153:
                // Study mode was accepted: opens the learning dialog unless the user cancelled,
                // which left index at 0xff.
                disMissMyDialog();
                if (bean.isResult() && index != 0xff) {
                    showStudyingDialog();
                }
                break;
            case 1154:
                disMissMyDialog();
                // Replies that arrive after the verify dialog was cancelled are dropped.
                if (isVerify) {
                    isVerify = false;
                    if (bean.isResult()) {
                        mHandler.sendEmptyMessage(1154);
                    } else {
                        mHandler.sendEmptyMessage(10060);
                    }
                }
                break;
            //发送情景模式名称
            case 1160:
                // Names are sent one at a time, and each success sends the next one. With 3 beans:
                // bean 0 is sent by saveName(), the ack sends bean 1, and the next ack sends bean
                // 2. Success is reported only when bean 2's ack arrives.
                if (bean.isResult()) {
                    if (isSend) {
                        mSendStudyCountSuccessFlag = 0;
                        if (mSendingCount == mStudyCountTotal - 1) {
                            mSendingCount = 0;
                            isSend = false;
                            disMissMyDialog();
                            mHandler.sendEmptyMessage(1160);
                        } else {
                            mSendingCount += 1;
                            mowonsdkutil.setDeviceStringAction(mDeviceInfoBean, mStudyRemoteControllerBeans.get(mSendingCount).getId(),
                                    mStudyRemoteControllerBeans.get(mSendingCount).getName());
                        }
                    }
                } else {
                    // A failure resends the same bean while the counter is at most 3. Counts 0 to
                    // 3 each resend, which makes four resends; the fifth failure in a row sees 4
                    // and gives up with setup_fail.
                    if (mSendStudyCountSuccessFlag > 3) {
                        super
                                .disMissMyDialog();
                        mSendStudyCountSuccessFlag = 0;
                        ToastUtil.showToast(this, R.string.setup_fail);
                    } else {
                        if (isSend) {
                            mSendStudyCountSuccessFlag += 1;
                            mowonsdkutil.setDeviceStringAction(mDeviceInfoBean, mStudyRemoteControllerBeans.get(mSendingCount).getId(),
                                    mStudyRemoteControllerBeans.get(mSendingCount).getName());
                            showMyDialog();
                        }
                    }

                }
                break;


        }// end switch
    }

}
