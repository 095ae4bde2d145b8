/*
 * Screen for checking an air-conditioner channel that has just been paired, through the gateway
 * device passed in the intent. It shows the current temperature, the setpoint, the mode and fan
 * buttons and the on/off switch. Button taps and the setpoint arrows become DeviceFacade calls,
 * and the status replies that come back through getMessage redraw the screen via initData. Three
 * java.util.Timer jobs share state with the UI through the static mHandler: a 500 ms setpoint
 * debounce, a one-second tick that releases a user-edited setpoint, and a five-minute
 * setDeviceInterval poll. Leaving the screen goes through a save/cancel prompt, and a successful
 * 1204 reply closes this screen along with the two pairing screens.
 */
package com.app.owon.hvac.AC201A.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.text.ThresholdTable;
import app.text.ToastUtil;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201a.AC201AQueryACStatusBean;
import owon.sdk.entity.ac201a.AC201ASelectControlListDeviceBean;

import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Works on one channel, identified by the ieee and ep of mDeviceInfoBean plus
 * mAC201AQueryACStatusBean's devId. Every command and every status match uses that triple.
 */
public class AC201AVerifyingActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate into type. Only the value 1 makes save or cancel send
     * anything to the device.
     */
    public static final String TYPE = "verify_type";
    /**
     * ADD, SUB and SET are the message codes TempHandler handles. The code 3000, used directly,
     * asks it to redraw with initData.
     */
    private static final int ADD = 11;
    private static final int SUB = 22;
    private static final int SET = 33;
    private ImageView upArrow;
    private ImageView downArrow;
    /**
     * Set once in onCreate from the TYPE extra, defaulting to 0.
     */
    private int type = 0;
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    private SetToTextView setToTemperatureValue;
    private TextView mSwitch;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;

    /**
     * Together with animationUp this makes the title blink: the two are chained end to start in
     * setMainContainer, each lasting 500 ms.
     */
    private AlphaAnimation animationDown = new AlphaAnimation(1, 0);
    private AlphaAnimation animationUp = new AlphaAnimation(0, 1);
    private boolean isSave = false;

    /**
     * Starts the first fade-out. It is posted to the title view so it runs only once that view is
     * on screen.
     */
    private class TitleAnimationRunnable implements Runnable {
        @Override
        public void run() {
            getTitleText().startAnimation(animationDown);
        }
    }

    /**
     * Starts both arrow frame animations. It is posted from initAnimation because an
     * AnimationDrawable started before its view is attached to a window may not play.
     */
    private class ArrowAnimationRunnable implements Runnable {

        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();

        }
    }

    /**
     * Static, but replaced in each onCreate. TimerTasks run on timer threads and send messages
     * here, so every view change happens on the thread that created the handler, which is the main
     * thread.
     */
    private static Handler mHandler;

    /**
     * Handles the setpoint edits and the delayed redraw. ADD and SUB only change the displayed
     * number and re-arm the debounce; the value reaches the device in SET.
     */
    private class TempHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // The displayed setpoint is read back from the text view, raised by one and
                    // truncated to int, then capped at 30 (86 in Fahrenheit). Example: "23" gives 24
                    // and "30" stays 30. isChange blocks device updates from overwriting the text,
                    // and resetting mCountIsUpdate restarts the settle countdown.
                    BigDecimal add = new BigDecimal(1.0);
                    double temp = Double.parseDouble(setToTemperatureValue.getText().toString());
                    BigDecimal add1 = new BigDecimal(temp);
                    add1 = add1.add(add);
                    int temperature = add1.intValue();
                    int maxTemp = mSharePreferenceUtil.isCelsius() ? 30 : 86;
                    if (temperature > maxTemp) {
                        temperature = maxTemp;
                    }
                    setToTemperatureValue.setText(String.valueOf(temperature));
                    handleTempTimer();
                    break;
                case SUB:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // Same as ADD but lowers the value by one with a floor of 16 (61 in
                    // Fahrenheit). Example: "17" gives 16 and "16" stays 16.
                    BigDecimal sub = new BigDecimal(1.0);
                    double tmp = Double.parseDouble(setToTemperatureValue.getText().toString());
                    BigDecimal sub1 = new BigDecimal(tmp);
                    sub1 = sub1.subtract(sub);
                    int tmp1 = sub1.intValue();
                    int minTemp = mSharePreferenceUtil.isCelsius() ? 16 : 61;
                    if (tmp1 < minTemp) {
                        tmp1 = minTemp;
                    }
                    setToTemperatureValue.setText(String.valueOf(tmp1));
                    handleTempTimer();
                    break;
                case SET:
                    // The device takes Celsius setpoints in hundredths, so 24 is sent as 2400; a
                    // Fahrenheit value is taken back to Celsius first. The
                    // attribute written depends on the mode: 2 while the mode is 4 (heat buttons),
                    // 3 while it is 3 (cool buttons). Any other mode sends nothing, but the wait
                    // dialog is still shown.
                    int temp1 = Integer.parseInt(setToTemperatureValue.getText().toString()) * 100;
                    if (!mSharePreferenceUtil.isCelsius()) {
                        temp1 = (int) (ThresholdTable.reverseLookup(temp1 / 100) * 100);
                    }
                    showMyDialog5s();
                    if (mAC201AQueryACStatusBean.getSysMode() == 4) {
                        mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 2, temp1);
                    } else if (mAC201AQueryACStatusBean.getSysMode() == 3) {
                        mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 3, temp1);
                    }
                    break;
                // Sent by the isUpdateTemp tick once an edit has settled, so the device's own
                // setpoint can be shown again.
                case 3000:
                    initData();
                    break;
            }
        }
    }
    /**
     * Non-null only while a SET is pending. initData skips updating the current-temperature text
     * while it is set.
     */
    private Timer mTempTimer;
    private TimerTask mTempTask;

    /**
     * refresh ctrl cmd
     */
    public void handleTempTimer() {
        // Restarts the 500 ms debounce, so a burst of taps sends only the last value. For example,
        // three taps 200 ms apart send one SET about 500 ms after the third tap. The old timer and
        // task are cancelled before the new ones are created.
        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }
        if (mTempTask != null) {
            mTempTask.cancel();
            mTempTask = null;
        }
        // Runs on the timer's thread. It posts SET to the handler instead of touching views, then
        // clears mTempTimer so initData resumes updating the current temperature.
        mTempTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(SET);
                if (mTempTimer != null) {
                    mTempTimer.cancel();
                    mTempTimer = null;
                }
            }
        };
        mTempTimer = new Timer();
        mTempTimer.schedule(mTempTask, 500);
    }

    private Timer mUpdateStatusTimer;
    private TimerTask mUpdateStatusTask;

    /**
     * Calls setDeviceInterval for this channel every five minutes, first five minutes after start.
     * Any earlier schedule is cancelled so calling this twice does not double the polling. It is
     * stopped by isUpdateStatusClose in onDestroy and on a successful 1204 reply.
     */
    public void isUpdateStatus() {
        if (mUpdateStatusTimer != null) {
            mUpdateStatusTimer.cancel();
            mUpdateStatusTimer = null;
        }
        if (mUpdateStatusTask != null) {
            mUpdateStatusTask.cancel();
            mUpdateStatusTask = null;
        }
        mUpdateStatusTask = new TimerTask() {
            @Override
            public void run() {
                if (mDeviceInfoBean != null) {
                    // Called from the timer thread, not the main thread.
                    mowonsdkutil.setDeviceInterval(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId());
                }
            }
        };
        mUpdateStatusTimer = new Timer();
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 5 * 60 * 1000, 5 * 60 * 1000);
    }

    /**
     * Stops the five-minute job. Calling it again is harmless because of the null checks.
     */
    public void isUpdateStatusClose() {
        if (mUpdateStatusTimer != null) {
            mUpdateStatusTimer.cancel();
            mUpdateStatusTimer = null;
        }
        if (mUpdateStatusTask != null) {
            mUpdateStatusTask.cancel();
            mUpdateStatusTask = null;
        }
    }

    /**
     * Seconds since the last arrow tap, counted by the isUpdateTemp tick and reset to 0 by ADD and
     * SUB.
     */
    private int mCountIsUpdate = 0;
    /**
     * True from an arrow tap until the tick releases it. While true, initData leaves the setpoint
     * text alone so status replies cannot undo an edit in progress.
     */
    private boolean isChange = false;
    private Timer mIsUpdateTimer;
    private TimerTask mIsUpdateTask;

    /**
     * Starts a one-second tick that begins at once and counts in mCountIsUpdate. A pending edit is
     * released only after more than three ticks without a new tap, that is, on the fourth tick,
     * about four seconds after the last tap. Counts 1 to 3 do nothing.
     */
    public void isUpdateTemp() {
        if (mIsUpdateTimer != null) {
            mIsUpdateTimer.cancel();
            mIsUpdateTimer = null;
        }
        if (mIsUpdateTask != null) {
            mIsUpdateTask.cancel();
            mTempTask = null;
        }
        mIsUpdateTask = new TimerTask() {
            @Override
            public void run() {
                mCountIsUpdate++;
                // isChange is cleared before the redraw is queued so that initData, when it runs,
                // writes the device setpoint back into the text.
                if (mCountIsUpdate > 3 && isChange) {
                    isChange = false;
                    mHandler.sendEmptyMessage(3000);
                }
            }
        };
        mIsUpdateTimer = new Timer();
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
    }

    /**
     * Stops the one-second tick; called from onDestroy and on a successful 1204 reply.
     */
    public void isUpdateTempClose() {
        if (mIsUpdateTimer != null) {
            mIsUpdateTimer.cancel();
            mIsUpdateTimer = null;
        }
        if (mIsUpdateTask != null) {
            mIsUpdateTask.cancel();
            mTempTask = null;
        }
    }

    /**
     * Order matters here. The status bean is built from the intent before findView, which reads
     * its name. The handler exists before any timer can post to it. initData draws once before the
     * tick and the poll start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        // Only 1 changes what save and cancel send.
        type = getIntent().getIntExtra(TYPE, 0);
        // The channel id used for every command on this screen; 0xff when the extra is absent.
        mUnuseDevId = getIntent().getIntExtra("unuseDevId", 0xff);
        // Required: getIeee and getEp are called on it directly below, so a missing extra throws
        // here.
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        AC201ASelectControlListDeviceBean bean =
                (AC201ASelectControlListDeviceBean) getIntent().getSerializableExtra("ac201a_ac_info");
        // Starts with only ieee, ep and devId. The mode, temperatures, fan and name stay at their
        // defaults until a matching 1201 reply fills them.
        mAC201AQueryACStatusBean = new AC201AQueryACStatusBean();
        mAC201AQueryACStatusBean.setIeee(mDeviceInfoBean.getIeee());
        mAC201AQueryACStatusBean.setEp(mDeviceInfoBean.getEp());
        mAC201AQueryACStatusBean.setDevId(mUnuseDevId);
        mHandler = new TempHandler();
        findView();
        initView();
        initAnimation();
        // At this point sysMode is still the default, so the setpoint and arrows are drawn as
        // hidden until the first status reply arrives.
        initData();
        this.isUpdateTemp();
        this.isUpdateStatus();
        this.showAlertDialog();
    }

    /**
     * Sets up the action bar and returns the content layout. The Save button does the same as the
     * prompt's confirm button but without showing the prompt first.
     */
    @Override
    public View setMainContainer() {
        setActionBarRightButton(getString(R.string.text_save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissMyDialog();
                isSave = true;
                // Only type 1 sends the name text, which is the text_ac string, a space, then the
                // devId. For other types Save only dismisses the wait dialog and sets isSave.
                if (type == 1) {
                    showMyDialog();
                    mowonsdkutil.setDeviceSceneText(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), getString(R.string.text_ac) + " " + mAC201AQueryACStatusBean.getDevId());
                }
            }
        });
        getTitleText().setText(getString(R.string.verifying));
        getTitleText().setTextColor(getResources().getColor(R.color.hvac_verify_title_text));
        // setFillAfter keeps the title at the end alpha of each half, so there is no jump back to
        // full opacity between the fade-out and the fade-in.
        animationDown.setDuration(500);
        animationDown.setFillAfter(true);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends of fade-out and fade-in start each other, so the blink repeats for the life
                // of the screen with no repeat count.
                getTitleText().startAnimation(animationUp);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationUp.setDuration(500);
        animationUp.setFillAfter(true);
        animationUp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getTitleText().startAnimation(animationDown);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The first fade-out is posted rather than started here, so it waits until the title has
        // been laid out.
        getTitleText().post(new TitleAnimationRunnable());
        // Inflated with no parent; the caller attaches the returned view.
        return LayoutInflater.from(this).inflate(R.layout.ac201a_aircondition_control_layout, null);
    }

    /**
     * Caches the views used later and shows the channel name. The name comes from the status bean,
     * which has only ieee, ep and devId when this runs from onCreate.
     */
    private void findView() {
        upArrow = (ImageView) this.findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) this.findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = (SetToTextView) this.findViewById(R.id.aircondition_temperature_value_set);
        temperatureValue = (TextView) this.findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) this.findViewById(R.id.aircondition_temperature_value_unit);
        TextView name = (TextView) findViewById(R.id.title_tv);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);
        name.setText(mAC201AQueryACStatusBean.getName());
    }

    /**
     * Puts the grey frame-animation drawables on the arrows and keeps them as AnimationDrawable;
     * the casts rely on those drawables being frame animations.
     */
    private void initAnimation() {
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();
        downArrow.post(new ArrowAnimationRunnable());
    }

    /**
     * Each mode and fan option has two views, a plain one and a highlighted one ending in "ed".
     * Both get this listener, and onClick treats them alike.
     */
    private void initView() {
        this.findViewById(R.id.left_iv).setOnClickListener(this);

        this.upArrow.setOnClickListener(this);
        this.downArrow.setOnClickListener(this);
        this.mSwitch.setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_heat).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_cool).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_auto).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_dry).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_air).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_high).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_medium).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_low).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_auto).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_heated).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_cooled).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_autoed).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_dryed).setOnClickListener(this);
        this.findViewById(R.id.aircondition_system_aired).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_highed).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_mediumed).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_lowed).setOnClickListener(this);
        this.findViewById(R.id.aircondition_power_autoed).setOnClickListener(this);
    }

    /**
     * The one save/cancel prompt, kept so dialogDismiss can close it from either button.
     */
    private CustomDialog dialog;

    private void showPromptDialog() {
        // Closes any earlier prompt first, so repeated back presses do not stack dialogs.
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.showSingleLineContent(getContext(), getString(R.string.dialog_save_pairing_code));
        dialog.setConfirmText(R.string.text_save);
        // Confirm matches the action-bar Save: with type 1 it shows the wait dialog and sends the
        // name text. The reply then arrives as 1204, handled in getMessage.
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                isSave = true;
                if (type == 1) {
                    showMyDialog();
                    mowonsdkutil.setDeviceSceneText(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), getString(R.string.text_ac) + " " + mAC201AQueryACStatusBean.getDevId());
                }
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        // Cancel, with type 1, sends setDeviceSceneCount with 0xffff instead of the name.
        // Otherwise it only closes the prompt.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
                isSave = false;
                if (type == 1) {
                    showMyDialog();
                    mowonsdkutil.setDeviceSceneCount(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 0xffff);
                }
            }
        });
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Dismisses without clearing the field, so a later dismiss on the same dialog is a harmless
     * repeat.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void getMessage(ResponseBean msg) {

    }

    /**
     * Routes replies by request id. The base class sees each reply first, and a null bean is
     * ignored. Only replies for this channel's devId change the screen state in the 1201 case; the
     * others act on the result flag alone.
     */
    @Override
    public void getMessage(int requestid, BaseBean basebean) {
        super.getMessage(requestid, basebean);
        if (basebean != null) {
            switch (requestid) {
                // On success it calls setDeviceInterval for this channel; on failure it only shows
                // the failed-command toast.
                case 1202: {
                    if (basebean.isResult()) {
                        mowonsdkutil.setDeviceInterval(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId());
                    } else {
                        ToastUtil.show(getContext(), getString(R.string.ac201a_study_pair_verify_cmd_fail));
                    }
                }
                break;
                // Returns 1000 to the caller, but only on success.
                case 1200: {
                    if (basebean.isResult()) {
                        setResult(1000);
                        finish();
                    }
                }
                break;
                // The wait dialog is closed whatever the result. On success, both timers are
                // stopped before finishing, and the two pairing-code screens are closed by class
                // name, so going back does not return to them.
                case 1204: {
                    disMissMyDialog();
                    if (basebean.isResult()) {
                        isUpdateStatusClose();
                        isUpdateTempClose();
                        AppManager.getInstance().finishActivity(AC201AOneKeyPairCodeActivity.class.getName());
                        AppManager.getInstance().finishActivity(AC201AEnterPairCodeActivity.class.getName());
                        finish();
                    }
                }
                break;
                // Replies for other channels on the same gateway are dropped by the devId check.
                // Only these seven fields are copied; ieee, ep and devId stay as set in onCreate.
                // initData then redraws and the wait dialog is closed.
                case 1201: {
                    AC201AQueryACStatusBean bean = (AC201AQueryACStatusBean) basebean;
                    if (bean.isResult()) {
                        if (mAC201AQueryACStatusBean.getDevId() == bean.getDevId()) {
                            mAC201AQueryACStatusBean.setPairingCode(bean.getPairingCode());
                            mAC201AQueryACStatusBean.setSysMode(bean.getSysMode());
                            mAC201AQueryACStatusBean.setHeatTemp(bean.getHeatTemp());
                            mAC201AQueryACStatusBean.setCoolTemp(bean.getCoolTemp());
                            mAC201AQueryACStatusBean.setFanMode(bean.getFanMode());
                            mAC201AQueryACStatusBean.setName(bean.getName());
                            mAC201AQueryACStatusBean.setCurrentTemp(bean.getCurrentTemp());
                            initData();
                            disMissMyDialog();
                        }
                    }
                }
                break;
                // After a successful login the onResume override is called, which here only calls
                // super.
                case 1017: {
                    LoginBean bean = (LoginBean) basebean;
                    if (bean.isResult()) {
                        onResume();
                    }
                }
                break;
                // Two ids share this path: the endpoint list is saved, then the device is looked
                // up by this screen's ieee, ep and the current gateway id. A device not found and
                // a device found but not linked both leave for the main screen with different
                // toasts.
                case 1009:
                case 50006: {
                    EPListBean epbean = ((EPListBean) basebean);
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), epbean.getEpList());

                    DeviceAllInfoBean infoBean = DeviceManager.getInstance(this).findDevice(mAC201AQueryACStatusBean.getIeee(), mAC201AQueryACStatusBean.getEp(), AppConfig.INSTANCE.getGatewayId());
                    if (infoBean == null) {
                        ToastUtil.show(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    } else {
                        if (!infoBean.isLinkStatus()) {
                            ToastUtil.show(this, getString(R.string.device_disconnected));
                            AppManager.getInstance().backToMainActivity();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * All clicks come through here. Mode and fan buttons send only when the target differs from
     * the last reported value, so tapping the option already shown as active does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                // The title-bar back icon uses the same save/cancel prompt as the back key.
                showPromptDialog();
                break;
            case R.id.aircondition_animation_up: {
                // The arrows only queue ADD or SUB; the device is written after the debounce in
                // handleTempTimer.
                mHandler.sendEmptyMessage(ADD);
            }
            break;
            case R.id.aircondition_animation_down: {
                mHandler.sendEmptyMessage(SUB);
            }
            break;
            // Turning off sends mode 0 (attribute 1) and stores the current mode under a key of
            // ieee, ep and devId, each followed by an underscore. Turning on sends the stored mode
            // back. Example: while cooling (3), off stores 3 and sends 0, and the next on sends 3.
            case R.id.temperature_aircondition_switch: {
                String baseName = mDeviceInfoBean.getIeee() + "_" + mDeviceInfoBean.getEp() + "_" + mAC201AQueryACStatusBean.getDevId() + "_";
                int value = mSharePreferenceUtil.getInt(baseName);
                // The switch is selected whenever sysMode is not 0, as set in initData. Not
                // selected therefore means the unit is off and this tap turns it on.
                if (!mSwitch.isSelected()) {
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 1, value);
                } else {
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 1, 0);
                    mSharePreferenceUtil.putInt(baseName, mAC201AQueryACStatusBean.getSysMode());
                }
                showMyDialog5s();
            }
            break;
            // Attribute 1 carries the mode: heat 4, cool 3, auto 1, dry 8, air 7, the same values
            // that showSystem and initData test.
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:
                if (mAC201AQueryACStatusBean.getSysMode() != 4) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 1, 4);
                }
                break;
            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (mAC201AQueryACStatusBean.getSysMode() != 3) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 1, 3);
                }
                break;
            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (mAC201AQueryACStatusBean.getSysMode() != 1) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 1, 1);
                }
                break;
            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (mAC201AQueryACStatusBean.getSysMode() != 8) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 1, 8);
                }
                break;
            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (mAC201AQueryACStatusBean.getSysMode() != 7) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 1, 7);
                }
                break;
            // Attribute 4 carries the fan speed: high 3, medium 2, low 1, auto 5, the same values
            // that showPower tests.
            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                if (mAC201AQueryACStatusBean.getFanMode() != 3) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 4, 3);
                }
                break;
            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:
                if (mAC201AQueryACStatusBean.getFanMode() != 2) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 4, 2);
                }
                break;
            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:
                if (mAC201AQueryACStatusBean.getFanMode() != 1) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 4, 1);
                }
                break;
            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:
                if (mAC201AQueryACStatusBean.getFanMode() != 5) {
                    showMyDialog5s();
                    mowonsdkutil.setDeviceSceneTimer(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId(), 4, 5);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Resets every mode option to its plain view, then swaps the current mode's plain view for its
     * highlighted one. A mode with no case, such as 0, leaves all five plain.
     */
    private void showSystem(AC201AQueryACStatusBean bean) {
        setSystemGone();
        setSystemVisible();
        switch (bean.getSysMode()) {
            case 4:
                findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);
                break;
            case 3:
                findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);
                break;
            case 8:
                findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);
                break;
            case 7:
                findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
                findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Like showSystem, for the fan options. While sysMode is 0 it returns after the reset, so no
     * fan speed is highlighted while the unit is off, whatever fanMode holds.
     */
    private void showPower(AC201AQueryACStatusBean bean) {
        setPowerGone();
        setPowerVisible();
        if (bean.getSysMode() == 0) {
            return;
        }
        switch (bean.getFanMode()) {
            case 3:
                findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);
                break;
            case 2:
                findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);
                break;
            case 1:
                findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);
                break;
            case 5:
                findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
                findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hides only the highlighted mode views; setSystemVisible shows the plain ones. The two
     * together give the all-plain starting state.
     */
    private void setSystemGone() {
        findViewById(R.id.aircondition_system_heated).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_cooled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_autoed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_dryed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_system_aired).setVisibility(View.GONE);
    }

    private void setSystemVisible() {
        findViewById(R.id.aircondition_system_heat).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_cool).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_auto).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_dry).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_system_air).setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables only the plain mode views.
     */
    private void setSystemEnable(boolean enable) {
        findViewById(R.id.aircondition_system_heat).setEnabled(enable);
        findViewById(R.id.aircondition_system_cool).setEnabled(enable);
        findViewById(R.id.aircondition_system_auto).setEnabled(enable);
        findViewById(R.id.aircondition_system_dry).setEnabled(enable);
        findViewById(R.id.aircondition_system_air).setEnabled(enable);
    }

    private void setPowerGone() {
        findViewById(R.id.aircondition_power_highed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_mediumed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_lowed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_autoed).setVisibility(View.GONE);
    }

    private void setPowerVisible() {
        findViewById(R.id.aircondition_power_high).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_medium).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_low).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_auto).setVisibility(View.VISIBLE);
    }

    /**
     * Enables or disables both the plain and the highlighted fan views.
     */
    private void setPowerEnable(boolean enable) {
        findViewById(R.id.aircondition_power_high).setEnabled(enable);
        findViewById(R.id.aircondition_power_medium).setEnabled(enable);
        findViewById(R.id.aircondition_power_low).setEnabled(enable);
        findViewById(R.id.aircondition_power_auto).setEnabled(enable);
        findViewById(R.id.aircondition_power_highed).setEnabled(enable);
        findViewById(R.id.aircondition_power_mediumed).setEnabled(enable);
        findViewById(R.id.aircondition_power_lowed).setEnabled(enable);
        findViewById(R.id.aircondition_power_autoed).setEnabled(enable);
    }

    /**
     * Channel id taken from the intent; written into the status bean in onCreate and not read
     * again directly.
     */
    private int mUnuseDevId;
    /**
     * Local copy of the channel status. It is filled field by field from matching 1201 replies and
     * read by initData and every command.
     */
    private AC201AQueryACStatusBean mAC201AQueryACStatusBean;
    private DeviceAllInfoBean mDeviceInfoBean;
    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Redraws the whole screen from the status bean. Temperatures arrive in hundredths of a degree
     * Celsius. Only modes 4 and 3 show a setpoint and arrows, using heatTemp and coolTemp. Switch,
     * highlights and enabled state follow from sysMode and fanMode.
     */
    private void initData() {
        if (mAC201AQueryACStatusBean != null) {
            // Skipped while a SET is pending.
            if (mTempTimer == null) {
                if (mSharePreferenceUtil.isCelsius()) {
                    // Integer division truncates: 2375 is shown as 23.
                    temperatureValue.setText(String.valueOf(mAC201AQueryACStatusBean.getCurrentTemp() / 100));
                    temperatureValueUnit.setText("\u2103");
                } else {
                    // The Fahrenheit path divides by 100.0, keeping the fraction (2375 gives
                    // 23.75), and lets ThresholdTable.roundAndLookup produce the shown value.
                    temperatureValue.setText(String.valueOf(ThresholdTable.roundAndLookup(mAC201AQueryACStatusBean.getCurrentTemp() / 100.0)));
                    temperatureValueUnit.setText("\u2109");
                }
            }
            if (mAC201AQueryACStatusBean.getSysMode() == 4) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    // Guarded by isChange so a reply arriving during an edit does not overwrite
                    // the number the user is adjusting.
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(mAC201AQueryACStatusBean.getHeatTemp() / 100));
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(ThresholdTable.roundAndLookup(mAC201AQueryACStatusBean.getHeatTemp() / 100.0)));
                    }
                }
            } else if (mAC201AQueryACStatusBean.getSysMode() == 3) {
                setToTemperatureValue.setVisibility(View.VISIBLE);
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                if (mSharePreferenceUtil.isCelsius()) {
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(mAC201AQueryACStatusBean.getCoolTemp() / 100));
                    }
                } else {
                    if (!isChange) {
                        setToTemperatureValue.setText(String.valueOf(ThresholdTable.roundAndLookup(mAC201AQueryACStatusBean.getCoolTemp() / 100.0)));
                    }
                }
            } else {
                // Any mode other than 4 or 3, including 0, has no setpoint on this screen, so the
                // number and both arrows are hidden.
                setToTemperatureValue.setVisibility(View.GONE);
                upArrow.setVisibility(View.GONE);
                downArrow.setVisibility(View.GONE);
            }
            showSystem(mAC201AQueryACStatusBean);
            showPower(mAC201AQueryACStatusBean);
            // Mode 0 counts as off: the switch is shown unselected and the mode and fan buttons
            // are disabled until the unit is turned on again.
            if (mAC201AQueryACStatusBean.getSysMode() == 0) {
                mSwitch.setSelected(false);
                setPowerEnable(false);
                setSystemEnable(false);
            } else {
                mSwitch.setSelected(true);
                setPowerEnable(true);
                setSystemEnable(true);
            }
        }
    }

    /**
     * Shown once from onCreate. Pressing OK shows the wait dialog and calls setDeviceInterval for
     * this channel. The wait dialog is closed later, when a matching 1201 reply arrives.
     */
    private void showAlertDialog() {
        CustomDialog alertDialog = new CustomDialog(getContext());
        alertDialog.setTitleVisibility(View.GONE);
        alertDialog.showCommonContent(getContext(), getString(R.string.dialog_verifying_notice));
        alertDialog.showOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (mDeviceInfoBean != null) {
                    showMyDialog();
                    mowonsdkutil.setDeviceInterval(mDeviceInfoBean, mAC201AQueryACStatusBean.getDevId());
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The prompt is shown and the back key is consumed, so the screen stays open until the
        // user picks save or cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showPromptDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancels the pending debounce and removes any queued SET, so no setpoint is sent after the
     * screen is gone. Then the tick and the poll are stopped before the base class cleans up.
     */
    @Override
    protected void onDestroy() {
        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }
        if (mTempTask != null) {
            mTempTask.cancel();
            mTempTask = null;
        }
        mHandler.removeMessages(SET);
        this.isUpdateTempClose();
        this.isUpdateStatusClose();
        super.onDestroy();
    }

    /**
     * Adds nothing to the base class; the 1017 login reply calls it directly.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
