/*
 * Drives an air conditioner's verify screen, where the user checks the current temperature,
 * setpoint, system mode, swing and fan power and can change them before the screen ends with a
 * pair-code decision. Arrow taps post ADD or SUB to mHandler, which rewrites the displayed
 * setpoint and restarts a 500 ms debounce; when it expires, the SET message sends the heat and
 * cool pair through mowonsdkutil. Device replies arrive in getMessage(int, BaseBean), which
 * updates the shared mDeviceInfoBean, stores it with DeviceManager and either reloads the screen
 * through initData or posts a failure code that the handler turns into a toast. From onCreate, two
 * timers run until onDestroy or a save: a status poll every five minutes and a one-second tick
 * that reloads the screen once edits have settled. Leaving through back, the left button or the
 * action-bar save button writes a pair code of 0 or 0xFFFF, and for type 3 this happens only after
 * the device confirms.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.WA211SetupPowerBean;
import owon.sdk.entity.WA211SetupSystemModeBean;
import owon.sdk.entity.WA211SetupTempBean;
import owon.sdk.entity.Wa211ParameterBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;
import app.dialog.CustomDialog;
import utils.KeyboardUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;

/**
 * Listens for clicks on every arrow and mode, swing and power chip, and also implements a
 * press-and-hold path in onTouch that counts half-second steps and sends the setpoint directly
 * through addTem and subTem.
 */
public class AC211VerifyingActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * The text of this view is the working setpoint: ADD and SUB parse and rewrite it, and SET
     * parses it again, so it must hold a plain number whenever an arrow is used.
     */
    private SetToTextView setToTemperatureValue;
    private TextView temperatureValue;
    private TextView temperatureValueUnit;
    /**
     * The two fades chain through listeners set in setMainContainer, so each restarts the other
     * when it ends and the title blinks for as long as the screen lives.
     */
    private AlphaAnimation animationDown = new AlphaAnimation(1, 0);
    private AlphaAnimation animationUp = new AlphaAnimation(0, 1);
    private ImageView upArrow;
    private ImageView downArrow;
    /**
     * Frame animations taken from the arrow drawables in initAnimation; the cast there requires
     * the drawable resources to be animation lists.
     */
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    /**
     * Selected exactly when the system mode is not "off" after initData; onClick reads this state
     * to decide whether a tap turns the unit off or restores the saved mode.
     */
    private TextView mSwitch;
    public static final String KEY = "verify_close";
    /**
     * Intent extra key read in onCreate into type.
     */
    public static final String TYPE = "verify_type";
    /**
     * Selects the save behaviour: 1 and 2 save pair code 0 and close at once, 3 sends a pairing
     * command and waits for reply 1173, and any other value makes the save switches do nothing.
     */
    private int type = 0;
    private ImageView leftBtn;
    /**
     * Set to true by both save paths and to false by the prompt's cancel; handler message 1173
     * reads it to choose between pair code 0 and 0xFFFF.
     */
    private boolean isSave = false;
    /**
     * The current save prompt; showPromptDialog dismisses it before building a new one, so
     * repeated back presses do not stack prompts.
     */
    private CustomDialog dialog;
    /**
     * Seconds counted by the one-second task since the last arrow step; ADD and SUB reset it to 0,
     * and once it passes 3 a pending edit is allowed to be reloaded.
     */
    private int mCountIsUpdate = 0;
    private Timer mIsUpdateTimer;
    private TimerTask mIsUpdateTask;
    /**
     * True while an arrow edit is pending; initData skips rewriting the setpoint text while it is
     * set, so a device refresh does not overwrite what the user is typing in with the arrows. It
     * is cleared by the one-second task after the quiet period or by reply 40016.
     */
    private boolean isChange = false;
    private Timer mUpdateStatusTimer;
    private TimerTask mUpdateStatusTask;
    /**
     * Holds the Celsius or Fahrenheit choice that every conversion on this screen branches on, and
     * the last mode code stored per device ieee for the power switch.
     */
    private SharePreferenceUtil mSharePreferenceUtil;
    /**
     * Created on the thread that builds the activity, so messages posted from the Timer threads
     * and from getMessage are handled on that thread, where views may be touched.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // Starts as the heat ceiling (30 in Celsius, 86 in Fahrenheit) and ends as the
                    // value to display; coolMax is the cool ceiling (33 or 90).
                    int aftertem = 0;
                    int coolMax = 0;
                    if (mSharePreferenceUtil.isCelsius()) {
                        aftertem = 30;
                        coolMax = 33;
                    } else {
                        aftertem = 86;
                        coolMax = 90;
                    }
                    // parseDouble throws NumberFormatException on empty or non-numeric text, so
                    // this relies on initData having put a number in the view.
                    double temprature = Double.parseDouble(setToTemperatureValue.getText().toString());
                    BigDecimal valuePress = new BigDecimal(temprature);
                    BigDecimal perss = new BigDecimal(1);
                    // intValue truncates toward zero, so a text of "24.5" becomes 25.5 and then
                    // 25.
                    int presure = valuePress.add(perss).intValue();
                    // In heat mode the step is kept only up to the ceiling: in Celsius "29" gives
                    // 30, which is kept, while "30" gives 31, so aftertem stays 30.
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (presure <= aftertem) {
                            aftertem = presure;
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        // In cool mode "33" gives 34, which exceeds coolMax, so 33 is shown again;
                        // "20" gives 21.
                        if (presure > coolMax) {
                            aftertem = coolMax;
                        } else {
                            aftertem = presure;
                        }
                    } else {
                        // Other modes apply no bound; initData hides the arrows outside heat and
                        // cool, so this is reached only from a press made before that reload.
                        aftertem = presure;
                    }

                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText("" + aftertem);
                    } else {
                        setToTemperatureValue.setText("" + aftertem);
                    }
                    // Each step restarts the 500 ms debounce, so several quick taps produce one
                    // SET carrying only the last shown value.
                    handleTempTimer();

                    System.out.println("addTem--->" + aftertem);
                    break;
                case SUB:
                    isChange = true;
                    mCountIsUpdate = 0;
                    // lifttem starts as the heat floor (7 in Celsius, 45 in Fahrenheit) and
                    // leftTem holds the cool floor (16 or 60).
                    int lifttem = 0;
                    if (mSharePreferenceUtil.isCelsius()) {
                        lifttem = 7;
                    } else {
                        lifttem = 45;
                    }

                    int leftTem = 0;
                    if (mSharePreferenceUtil.isCelsius()) {
                        leftTem = 16;
                    } else {
                        leftTem = 60;
                    }
                    double value = Double.parseDouble(setToTemperatureValue.getText().toString());
                    BigDecimal valuePress1 = new BigDecimal(value);
                    BigDecimal perss1 = new BigDecimal(1);
                    // As in ADD, intValue truncates, so "24.5" minus 1 gives 23.5 and then 23.
                    int presure1 = valuePress1.subtract(perss1).intValue();
                    // In heat mode "8" gives 7, which is kept, while "7" gives 6, below the floor,
                    // so lifttem stays 7.
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        if (presure1 >= lifttem) {
                            lifttem = presure1;
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        // In cool mode "16" gives 15, below leftTem, so 16 is shown again; "20"
                        // gives 19.
                        if (presure1 < leftTem) {
                            lifttem = leftTem;
                        } else {
                            lifttem = presure1;
                        }
                    } else {
                        lifttem = presure1;
                    }

                    if (mSharePreferenceUtil.isCelsius()) {
                        setToTemperatureValue.setText("" + lifttem);
                    } else {
                        setToTemperatureValue.setText("" + lifttem);
                    }
                    handleTempTimer();
                    System.out.println("subTem--->" + lifttem);
                    break;
                // Sends the displayed setpoint (taken back to Celsius in Fahrenheit mode) once the
                // debounce expires. Stored setpoints are in hundredths, so "24" becomes 2400.0. The other setpoint is moved to keep the pair
                // at least 200 apart. Heat 2400 with cool 2500 moves cool to 2600, and cool 2400
                // with heat 2300 moves heat to 2200. Other modes send the stored pair unchanged.
                case SET:
                    double finalTem = Double.parseDouble(setToTemperatureValue.getText().toString()) * 100;
                    if (!mSharePreferenceUtil.isCelsius()) {
                        // In Fahrenheit the text is first truncated to an int, then passed to
                        // ThresholdTable.reverseLookup, and the result is scaled by 100.0 like the
                        // Celsius path.
                        finalTem = ThresholdTable.reverseLookup((int) Double.parseDouble(setToTemperatureValue.getText().toString())) * 100.0;
                    }
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setHeatTemper(String.valueOf(finalTem));
                        if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) - finalTem < 200) {
                            mDeviceInfoBean.setCoolTemper(String.valueOf(finalTem + 200));
                        }
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        mDeviceInfoBean.setCoolTemper(String.valueOf(finalTem));
                        if (finalTem - Double.valueOf(mDeviceInfoBean.getHeatTemper()) < 200) {
                            mDeviceInfoBean.setHeatTemper(String.valueOf(finalTem - 200));
                        }
                    }
                    // The timed progress dialog is shown before sending; the reply handling in
                    // getMessage dismisses it.
                    showMyDialog5s();
                    // String2Integer rounds the stored strings back to whole numbers, so "2600.0"
                    // becomes 2600 and "2200.0" becomes 2200 before sending.
                    mowonsdkutil.setDeviceSceneRange2(mDeviceInfoBean,
                            String2Integer(mDeviceInfoBean.getHeatTemper()).intValue(),
                            String2Integer(mDeviceInfoBean.getCoolTemper()).intValue());

                    break;

                // Failure codes posted from getMessage: 10091 for a failed power, mode or
                // temperature reply, 10064 for failed reply 1172, 10063 for failed reply 1173.
                case 10091:
                    ToastUtil.showToast(getContext(), R.string.setup_fail);
                    break;
                case 10064:
                    ToastUtil.showToast(getContext(), R.string.setup_fail);
                    break;
                case 10063:
                    ToastUtil.showToast(getContext(), R.string.scan_pair_fail);
                    break;
                case 1172:
                    // Reached after a successful reply 1172: the progress dialog is closed, pair
                    // code 0xFFFF is stored locally, result code 1000 is set and the screen
                    // closes.
                    disMissMyDialog();
                    mDeviceInfoBean.setPairCode(0xFFFF);
                    DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                    setResult(1000);
                    finish();
                    break;

                case 1173:
                    disMissMyDialog();
                    // isSave tells whether the user reached this reply through a save or a cancel
                    // path; a cancel stores 0xFFFF like message 1172.
                    if (isSave) {
                        switch (type) {
                            case 1:
                            case 2:
                                mDeviceInfoBean.setPairCode(0);
                                DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                                // Clears every other activity in AppManager's stack except
                                // MainActivity before finishing this one, so the user lands back
                                // on the main screen.
                                AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                                setResult(1000);
                                finish();
                                break;
                            case 3:
                                mDeviceInfoBean.setPairCode(0);
                                DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                                // Type 3 reaches this after its pairing command, so it stops both
                                // polling timers here; types 1 and 2 do not.
                                isUpdateStatusClose();
                                isUpdateTempClose();
                                AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                                setResult(1000);
                                finish();
                                break;
                        }

                    } else {
                        mDeviceInfoBean.setPairCode(0xFFFF);
                        DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                        setResult(1000);
                        finish();
                    }
                    break;

                case 10066:
                    ToastUtil.showToast(getContext(), R.string.edit_fail);
                    break;

                case 1012:
                    // Reloads from the database before showing the success toast, so the toast
                    // appears over the refreshed values.
                    initData();
                    ToastUtil.showToast(getContext(), R.string.edit_success);
                    break;
                case 50001:
                    // Posted by the one-second task after edits settle and by successful device
                    // replies; it only reloads the screen from DeviceManager.
                    initData();
                    break;
                case 10090:
                    ToastUtil.showToast(getContext(), R.string.update_fail);
                    break;

                case 9999:
                    // Re-requests the device parameters with a second argument of 1, the same call
                    // the five-minute poll makes.
                    mowonsdkutil.requestWa211Parameter(mDeviceInfoBean, 1);
                    break;


            }
        }

        ;
    };

    private Timer mTempTimer;
    private TimerTask mTempTask;

    /**
     * Debounce for arrow taps: any pending SET is cancelled and a new one is scheduled 500 ms out.
     * Taps at 0, 200 and 400 ms therefore send a single SET at about 900 ms. The task runs on the
     * Timer thread, so it only posts SET to mHandler and then cancels its own Timer to end that
     * thread.
     */
    public void handleTempTimer() {
        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }

        if (mTempTask != null) {
            mTempTask.cancel();
            mTempTask = null;
        }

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

    /**
     * Starts the status poll: the first request runs at once (delay 0) and then every 300000 ms,
     * which is five minutes. Any earlier poll is cancelled first, so calling this twice does not
     * run two polls. The request is made from the Timer thread, and a null mDeviceInfoBean skips
     * that round.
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
                    mowonsdkutil.requestWa211Parameter(mDeviceInfoBean, 1);
                }
            }
        };

        mUpdateStatusTimer = new Timer();

        mUpdateStatusTimer.schedule(mUpdateStatusTask, 0, 300000);

    }

    /**
     * Stops the five-minute poll; called on save, on the type 3 success reply and in onDestroy,
     * and harmless when nothing is running.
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
     * Starts a one-second tick that decides when an arrow edit has settled. ADD and SUB reset
     * mCountIsUpdate to 0, and the tick adds one each second, so the count first exceeds 3 on the
     * fourth tick, between three and four seconds after the last tap. At that point, if an edit is
     * pending, isChange is cleared and message 50001 reloads the screen so the device's values
     * replace the typed ones.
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

                if (mCountIsUpdate > 3) {
                    if (isChange) {
                        isChange = false;
                        mHandler.sendEmptyMessage(50001);
                    }
                }

            }
        };

        mIsUpdateTimer = new Timer();

        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);

    }

    /**
     * Stops the one-second tick; called on save, on the type 3 success reply and in onDestroy.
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
     * Handler codes for the arrow steps and the debounced send; their values differ from the
     * numeric reply codes handled in the same switch.
     */
    private static final int ADD = 0x000b;
    private static final int SUB = 0x0016;
    private static final int SET = 0x0021;
    /**
     * Timestamps taken by onTouch to turn a press duration into a number of half-second steps.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long moveTime = 0;

    private int sub = 0;
    private int add = 0;
    /**
     * Set on a press that starts inside the allowed range; it gates the repeats on move and the
     * send on release, and is cleared on release, cancel or reply 40016.
     */
    private boolean isTouch = false;

    ViewGroup mMainView;

    /**
     * Inflates the layout, wires the action-bar save button and starts the title blink. The save
     * button acts like the prompt's confirm: types 1 and 2 store pair code 0 locally, stop both
     * timers and clear other activities, while type 3 shows progress and sends pairing command 5,
     * leaving reply 1173 to close the screen. This path sets isSave but calls neither setResult
     * nor finish itself.
     */
    @Override
    public View setMainContainer() {
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_aircondition_layout, null);
        setActionBarRightButton(getString(R.string.text_save), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes any open progress dialog before acting, so the type 3 branch can open a
                // fresh one.
                disMissMyDialog();
                isSave = true;
                switch (type) {
                    case 1:
                    case 2:
                        mDeviceInfoBean.setPairCode(0);
                        DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                        isUpdateStatusClose();
                        isUpdateTempClose();
                        AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                        break;
                    case 3:
                        showMyDialog();
                        mowonsdkutil.sendPairingCommand(mDeviceInfoBean, 5);
                        break;
                }


            }
        });

        getTitleText().setText(getString(R.string.verifying));
        getTitleText().setTextColor(getResources().getColor(R.color.hvac_verify_title_text));
        // Each fade lasts 500 ms, and setFillAfter keeps the end alpha so the title does not flash
        // back between halves; the two listeners make a one-second cycle that never stops.
        animationDown.setDuration(500);
        animationDown.setFillAfter(true);
        animationDown.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getTitleText().startAnimation(animationUp);
            }
        });

        animationUp.setDuration(500);
        animationUp.setFillAfter(true);
        animationUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getTitleText().startAnimation(animationDown);
            }
        });

        // Posting defers the first fade until the title view is attached and the current layout
        // pass has run.
        getTitleText().post(new TitleAnimationStarter());
        return mMainView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first; the view lookups below assume the content view built from
        // setMainContainer is in place by then.
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // Missing extra gives type 0, which makes every save switch a no-op.
        type = intent.getIntExtra(TYPE, 0);
        mDeviceInfoBean = (DeviceAllInfoBean) intent.getSerializableExtra("divice_info");
        // The facade and the preferences are created before initData and the timers, all of which
        // use them.
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        findView();
        initAnimation();
        initView();
        // initData dereferences the bean, so it is skipped when no device was passed; the notice
        // dialog and both timers start either way.
        if (null != mDeviceInfoBean) {
            initData();
        }


        // The notice must be confirmed before the first parameter request is sent.
        showAlertDialog();

        isUpdateTemp();

        isUpdateStatus();
    }

    /**
     * Shows a notice with only an OK button. OK dismisses it, requests the device parameters with
     * a second argument of 0 and opens the progress dialog, which stays open until reply 1167
     * arrives with a cache value other than 129.
     */
    private void showAlertDialog() {
        final CustomDialog alertDialog = new CustomDialog(getContext());
        alertDialog.hideCancelButton();
        alertDialog.showCommonContent(getContext(), getString(R.string.dialog_verifying_notice));
        alertDialog.showOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if (null != mDeviceInfoBean) {
                    mowonsdkutil.requestWa211Parameter(mDeviceInfoBean, 0);
                    showMyDialog();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Reloads the device from DeviceManager by ieee, endpoint and token, replacing
     * mDeviceInfoBean, so any change held only on the old object is dropped. It then fills the
     * current temperature and unit, the power switch and enabled state, the setpoint and arrow
     * visibility, and the three chip groups.
     */
    private void initData() {
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.userInfo.getToken());
        if (mSharePreferenceUtil.isCelsius()){
            // Stored values are hundredths, and the integer division drops the fraction: "2450"
            // becomes 2450, then 24.
            temperatureValue.setText(String2Integer(mDeviceInfoBean.getCurrentTemper()).intValue() / 100 + "");
            temperatureValueUnit.setText("℃");
        }else{
            temperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper())) + "");
            temperatureValueUnit.setText("℉");
        }
        // Power and swing chips are disabled while off and re-enabled for any other mode.
        if ("off".equals(mDeviceInfoBean.getSystem())) {
            mSwitch.setSelected(false);
            setPowerEnable(false);
            setSwingEnable(false);
        } else {
            mSwitch.setSelected(true);
            setPowerEnable(true);
            setSwingEnable(true);
        }
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mSharePreferenceUtil.isCelsius()){
                // A pending arrow edit keeps its text; the stored value is shown only when
                // isChange is false.
                if (!isChange) {
                    setToTemperatureValue.setText(String2Integer(mDeviceInfoBean.getHeatTemper()).intValue() / 100 + "");
                }
            }else{
                if (!isChange) {
                    setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper())) + "");
                }
            }

        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mSharePreferenceUtil.isCelsius()) {
                if (!isChange) {
                    setToTemperatureValue.setText(String2Integer(mDeviceInfoBean.getCoolTemper()).intValue() / 100 + "");
                }
            }else{
                if (!isChange) {
                    setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper())) + "");
                }
            }
        } else {
            // Modes other than heat and cool have no single setpoint, so the value and both arrows
            // are removed from the layout.
            setToTemperatureValue.setVisibility(View.GONE);
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
        }
        // The chip groups are redrawn on every reload, whether or not isChange is set.
        showSystem(mDeviceInfoBean);
        showSwing(mDeviceInfoBean);
        showPower(mDeviceInfoBean);
    }

    /**
     * Loads the grey frame-animation drawables into both arrows and keeps their AnimationDrawable
     * handles. Starting them is posted to the view queue because a frame animation started before
     * its view is attached to the window does not run.
     */
    @SuppressWarnings("deprecation")
    private void initAnimation() {
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();
        downArrow.post(new ArrowAnimationStarter());
    }

    /**
     * Resolves all views the other methods keep in fields; it must run before initAnimation,
     * initView and initData, which dereference them.
     */
    private void findView() {
        upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);
        temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);
        leftBtn = (ImageView) findViewById(R.id.left_iv);
    }

    /**
     * Each chip exists as a plain view and a selected variant, and both route to onClick, so
     * whichever of the pair is visible responds. The arrows get click listeners here; onTouch is
     * attached to nothing in this method.
     */
    private void initView() {
        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        findViewById(R.id.aircondition_system_heat).setOnClickListener(this);
        findViewById(R.id.aircondition_system_cool).setOnClickListener(this);
        findViewById(R.id.aircondition_system_auto).setOnClickListener(this);
        findViewById(R.id.aircondition_system_dry).setOnClickListener(this);
        findViewById(R.id.aircondition_system_air).setOnClickListener(this);

        findViewById(R.id.aircondition_swing_swing).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_middle).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_up).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_down).setOnClickListener(this);
        findViewById(R.id.aircondition_power_high).setOnClickListener(this);
        findViewById(R.id.aircondition_power_medium).setOnClickListener(this);
        findViewById(R.id.aircondition_power_low).setOnClickListener(this);
        findViewById(R.id.aircondition_power_auto).setOnClickListener(this);

        // selected-state variants
        findViewById(R.id.aircondition_system_heated).setOnClickListener(this);
        findViewById(R.id.aircondition_system_cooled).setOnClickListener(this);
        findViewById(R.id.aircondition_system_autoed).setOnClickListener(this);
        findViewById(R.id.aircondition_system_dryed).setOnClickListener(this);
        findViewById(R.id.aircondition_system_aired).setOnClickListener(this);

        findViewById(R.id.aircondition_swing_swinged).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_middled).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_uped).setOnClickListener(this);
        findViewById(R.id.aircondition_swing_downed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_highed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_mediumed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_lowed).setOnClickListener(this);
        findViewById(R.id.aircondition_power_autoed).setOnClickListener(this);
    }

    /**
     * The working copy of the device: onClick, addTem and subTem change it before sending a
     * command, replies overwrite fields on it, and initData replaces it with the stored copy.
     */
    private DeviceAllInfoBean mDeviceInfoBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aircondition_animation_down:
                // A tap is a single step through the same handler path as the arrows' hold
                // repeats.
                mHandler.sendEmptyMessage(SUB);
                break;
            case R.id.aircondition_animation_up:
                mHandler.sendEmptyMessage(ADD);
                break;
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:
                // A mode chip acts only when the mode changes: the bean is updated first, then the
                // mode code is sent (heat 1, cool 2, auto 3, dry 4, fanOnly 6; 5 is used by the
                // power switch for off).
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSystem().equals("heat")) {
                    mDeviceInfoBean.setSystem("heat");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSystem().equals("cool")) {
                    mDeviceInfoBean.setSystem("cool");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSystem().equals("auto")) {
                    mDeviceInfoBean.setSystem("auto");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 3);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSystem().equals("dry")) {
                    mDeviceInfoBean.setSystem("dry");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSystem().equals("fanOnly")) {
                    mDeviceInfoBean.setSystem("fanOnly");
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 6);
                    showMyDialog5s();
                }
                break;

            case R.id.aircondition_swing_swing:
            case R.id.aircondition_swing_swinged:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSwing().equals("auto")) {
                    mDeviceInfoBean.setSwing("auto");
                    showMyDialog5s();
                }
                break;

            case R.id.aircondition_swing_middle:
            case R.id.aircondition_swing_middled:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSwing().equals("middle")) {
                    mDeviceInfoBean.setSwing("middle");
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_swing_up:
            case R.id.aircondition_swing_uped:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSwing().equals("up")) {
                    mDeviceInfoBean.setSwing("up");
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_swing_down:
            case R.id.aircondition_swing_downed:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getSwing().equals("down")) {
                    mDeviceInfoBean.setSwing("down");
                    showMyDialog5s();
                }
                break;

            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                // Power chips follow the same pattern with codes strong 1, medium 2, weak 3, auto
                // 4.
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getPower().equals("strong")) {
                    mDeviceInfoBean.setPower("strong");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 1);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getPower().equals("medium")) {
                    mDeviceInfoBean.setPower("medium");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 2);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getPower().equals("weak")) {
                    mDeviceInfoBean.setPower("weak");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 3);
                    showMyDialog5s();
                }
                break;
            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:
                if (null != mDeviceInfoBean && !mDeviceInfoBean.getPower().equals("auto")) {
                    mDeviceInfoBean.setPower("auto");
                    mowonsdkutil.setDevicePower(mDeviceInfoBean, 4);
                    showMyDialog5s();
                }
                break;
            case R.id.temperature_aircondition_switch:
                // Unselected means the unit is off: the mode saved for this ieee is restored on
                // the bean and its code sent. The default case leaves the system string as it is
                // while the code is still sent.
                if (!mSwitch.isSelected()) {
                    int systemCode = mSharePreferenceUtil.getSavedMode(mDeviceInfoBean.getIeee());
                    switch (systemCode) {
                        case 1:
                            mDeviceInfoBean.setSystem("heat");
                            break;
                        case 2:
                            mDeviceInfoBean.setSystem("cool");
                            break;
                        case 3:
                            mDeviceInfoBean.setSystem("auto");
                            break;
                        case 4:
                            mDeviceInfoBean.setSystem("dry");
                            break;
                        case 5:
                            mDeviceInfoBean.setSystem("off");
                            break;
                        case 6:
                            mDeviceInfoBean.setSystem("fanOnly");
                            break;
                        default:
                            break;
                    }
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, systemCode);
                } else {
                    // Turning off first maps the current mode to its code, with anything
                    // unrecognised stored as 3, then saves it per ieee and sends 5. For example,
                    // cool saves 2 and sends 5, and the next tap reads 2, sets "cool" and sends 2.
                    int code = 0;
                    if ("heat".equals(mDeviceInfoBean.getSystem())) {
                        code = 1;
                    } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                        code = 2;
                    } else if ("auto".equals(mDeviceInfoBean.getSystem())) {
                        code = 3;
                    } else if ("dry".equals(mDeviceInfoBean.getSystem())) {
                        code = 4;
                    } else if ("off".equals(mDeviceInfoBean.getSystem())) {
                        code = 5;
                    } else if ("fanOnly".equals(mDeviceInfoBean.getSystem())) {
                        code = 6;
                    } else {
                        code = 3;
                    }
                    mDeviceInfoBean.setSystem("off");
                    mSharePreferenceUtil.saveMode(mDeviceInfoBean.getIeee(), code);
                    mowonsdkutil.setDeviceSceneMode2(mDeviceInfoBean, 5);
                }
                showMyDialog5s();
                break;
            case R.id.left_iv:
                showPromptDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Enables or disables both variants of every power chip together, so the visible one of each
     * pair always matches.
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
     * Hides only the selected variants; paired with setPowerVisible, which shows only the plain
     * ones, it resets the group before showPower swaps in the active chip.
     */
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
     * Same as setPowerEnable for the swing chips.
     */
    private void setSwingEnable(boolean enable) {
        findViewById(R.id.aircondition_swing_swing).setEnabled(enable);
        findViewById(R.id.aircondition_swing_middle).setEnabled(enable);
        findViewById(R.id.aircondition_swing_up).setEnabled(enable);
        findViewById(R.id.aircondition_swing_down).setEnabled(enable);

        findViewById(R.id.aircondition_swing_swinged).setEnabled(enable);
        findViewById(R.id.aircondition_swing_middled).setEnabled(enable);
        findViewById(R.id.aircondition_swing_uped).setEnabled(enable);
        findViewById(R.id.aircondition_swing_downed).setEnabled(enable);
    }

    /**
     * Hides the selected swing variants; used with setSwingVisible to reset the group before
     * showSwing.
     */
    private void setSwingGone() {
        findViewById(R.id.aircondition_swing_swinged).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_middled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_uped).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_downed).setVisibility(View.GONE);
    }

    private void setSwingVisible() {
        findViewById(R.id.aircondition_swing_swing).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_middle).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_up).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_down).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the selected mode variants; used with setSystemVisible to reset the group before
     * showSystem.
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
     * Posted from initAnimation so both arrow frame animations start once the views are attached.
     */
    private class ArrowAnimationStarter implements Runnable {

        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    /**
     * Starts the first fade; the listeners from setMainContainer keep the cycle going afterwards.
     */
    private class TitleAnimationStarter implements Runnable {

        @Override
        public void run() {
            getTitleText().startAnimation(animationDown);
        }
    }

    /**
     * Resets the mode chips to their plain form, then swaps the one matching the bean's mode for
     * its selected variant; "off" or an unknown value leaves all of them plain. For heat, the
     * plain heat chip is hidden and the heated one shown.
     */
    private void showSystem(DeviceAllInfoBean info) {
        setSystemGone();
        setSystemVisible();
        if ("heat".equals(info.getSystem())) {
            findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);
        } else if ("cool".equals(info.getSystem())) {
            findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);
        } else if ("auto".equals(info.getSystem())) {
            findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);
        } else if ("dry".equals(info.getSystem())) {
            findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);
        } else if ("fanOnly".equals(info.getSystem())) {
            findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same reset and swap for swing, using the strings onClick writes: auto, middle, up and down.
     */
    private void showSwing(DeviceAllInfoBean info) {
        setSwingGone();
        setSwingVisible();

        if ("auto".equals(info.getSwing())) {
            findViewById(R.id.aircondition_swing_swing).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_swinged).setVisibility(View.VISIBLE);
        } else if ("middle".equals(info.getSwing())) {
            findViewById(R.id.aircondition_swing_middle).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_middled).setVisibility(View.VISIBLE);
        } else if ("up".equals(info.getSwing())) {
            findViewById(R.id.aircondition_swing_up).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_uped).setVisibility(View.VISIBLE);
        } else if ("down".equals(info.getSwing())) {
            findViewById(R.id.aircondition_swing_down).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_downed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same reset and swap for power, using strong, medium, weak and auto.
     */
    private void showPower(DeviceAllInfoBean info) {
        setPowerGone();
        setPowerVisible();

        if ("strong".equals(info.getPower())) {
            findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);
        } else if ("medium".equals(info.getPower())) {
            findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);
        } else if ("weak".equals(info.getPower())) {
            findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);
        } else if ("auto".equals(info.getPower())) {
            findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * ResponseBean replies get no handling on this screen; all device replies used here come
     * through getMessage(int, BaseBean).
     */
    @Override
    public void getMessage(ResponseBean responseBean) {
    }

    ;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // A press on an arrow is accepted only if the stored setpoint is inside its range: up
        // needs cool below 33 or heat below 30, down needs cool above 16 or heat above 7, and
        // other modes never accept it. Returning true on ACTION_DOWN asks for the rest of the
        // gesture; the other actions return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                switch (v.getId()) {
                    case R.id.aircondition_animation_up:
                        if (mDeviceInfoBean.getSystem().equals("cool")) {
                            if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) >= 33) {
                                isTouch = false;
                            } else {
                                isTouch = true;
                            }
                        } else if (mDeviceInfoBean.getSystem().equals("heat")) {
                            if (Double.valueOf(mDeviceInfoBean.getHeatTemper()) >= 30) {
                                isTouch = false;
                            } else {
                                isTouch = true;
                            }
                        } else {
                            isTouch = false;
                        }
                        break;

                    case R.id.aircondition_animation_down:
                        if (mDeviceInfoBean.getSystem().equals("cool")) {
                            if (Double.valueOf(mDeviceInfoBean.getCoolTemper()) <= 16) {
                                isTouch = false;
                            } else {
                                isTouch = true;
                            }
                        } else if (mDeviceInfoBean.getSystem().equals("heat")) {
                            if (Double.valueOf(mDeviceInfoBean.getHeatTemper()) <= 7) {
                                isTouch = false;
                            } else {
                                isTouch = true;
                            }
                        } else {
                            isTouch = false;
                        }
                        break;
                }
                startTime = System.currentTimeMillis();
                System.out.println("按下...");
                return true;
            }

            // While held, each move event posts one step; add and sub record how many half-seconds
            // have passed, 1 up to 500 ms and elapsed/500 + 1 after that, so 1300 ms gives 3.
            case MotionEvent.ACTION_MOVE: {
                moveTime = System.currentTimeMillis();
                if (isTouch) {
                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            if (moveTime - startTime <= 500) {
                                add = 1;
                            } else {
                                add = (int) ((moveTime - startTime) / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(ADD);
                            break;

                        case R.id.aircondition_animation_down:
                            if (moveTime - startTime <= 500) {
                                sub = 1;
                            } else {
                                sub = (int) ((moveTime - startTime) / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(SUB);
                            break;
                    }
                }

                System.out.println("move...");
                break;

            }

            // On release the step count is 1 plus one per full 500 ms beyond the first
            // half-second: 400 ms gives 1, 1300 ms gives 3, and it is sent at once through addTem
            // or subTem.
            case MotionEvent.ACTION_UP:
                if (isTouch) {
                    isTouch = false;
                    endTime = System.currentTimeMillis();
                    int time = 1;
                    if (endTime - startTime > 500) {
                        time += (int) ((endTime - startTime) / 500);
                    }

                    switch (v.getId()) {
                        case R.id.aircondition_animation_up:
                            addTem(time);
                            break;

                        case R.id.aircondition_animation_down:
                            subTem(time);
                            break;
                    }
                    System.out.println("抬起...发送--> " + time);
                }

                break;

            // A cancelled gesture sends nothing; it only drops the accepted flag.
            case MotionEvent.ACTION_CANCEL:
                if (isTouch) {
                    isTouch = false;
                }
                System.out.println("取消...");
                break;
        }
        return false;
    }

    /**
     * A touch that no child consumed removes focus from the title, makes it unfocusable and hides
     * the soft keyboard using the title's window token, then reports the input manager's active
     * state to KeyboardUtil before default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            KeyboardUtil.onInputStateChanged(this, inputManager.isActive());
        }
        return super.onTouchEvent(event);
    }

    /**
     * Raises the setpoint of the current mode by a hold of time steps and sends the pair at once,
     * without the debounce. Outside heat and cool, temper stays 0 and neither setpoint is changed,
     * yet the pair is still sent.
     */
    private void addTem(int time) {
        double temper = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temper = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temper = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }
        if (mSharePreferenceUtil.isCelsius()) {
            // BigDecimal adds the whole steps to the stored value; in heat mode 25 with 3 steps
            // gives 28.0, capped at 30.
            double presure = new BigDecimal(temper).add(new BigDecimal(time)).doubleValue();
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (presure > 30) {
                    presure = 30;
                }

                double coolTemper = Double.valueOf(mDeviceInfoBean.getCoolTemper());
                // Heat must stay 2 below cool, so cool is pushed up: heat 25, cool 26 and 2 steps
                // give 27, which is above 24, so cool becomes 29.0 and heat 27.0.
                if (presure > coolTemper - 2) {
                    mDeviceInfoBean.setCoolTemper(String.valueOf(presure + 2));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(presure));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (presure > 33) {
                    presure = 33;
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(presure));
            }
        } else {
            // Fahrenheit: always one step per release
            double presure = ThresholdTable.roundAndLookup(temper) + 1;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                // The cap is checked after reverseLookup, and when exceeded the step is replaced
                // by roundAndLookup(30.0); cool is kept 4 lookup steps above heat.
                if (ThresholdTable.reverseLookup((int) presure) > 30.0) {
                    presure = ThresholdTable.roundAndLookup(30.0);
                }

                double coolTemper = Double.valueOf(mDeviceInfoBean.getCoolTemper());
                if (presure > coolTemper - 4) {
                    mDeviceInfoBean.setCoolTemper(ThresholdTable.reverseLookup((int) (presure + 4)) + "");
                }
                mDeviceInfoBean.setHeatTemper(ThresholdTable.reverseLookup((int) presure) + "");
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) presure) > 33.0) {
                    presure = ThresholdTable.roundAndLookup(33.0);
                }
                mDeviceInfoBean.setCoolTemper(ThresholdTable.reverseLookup((int) presure) + "");
            }
        }
        showMyDialog5s();

        // String2Integer rounds each stored string before the multiply, so "27.0" becomes 27 and
        // then 2700.
        mowonsdkutil.setDeviceSceneRange2(mDeviceInfoBean,
                String2Integer(mDeviceInfoBean.getHeatTemper()).intValue() * 100,
                String2Integer(mDeviceInfoBean.getCoolTemper()).intValue() * 100);
    }


    /**
     * Lowers the setpoint of the current mode by time steps and sends the pair at once; outside
     * heat and cool nothing is changed but the pair is still sent.
     */
    private void subTem(int time) {
        double temper = 0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temper = Double.valueOf(mDeviceInfoBean.getHeatTemper());
        } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temper = Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }
        if (mSharePreferenceUtil.isCelsius()) {
            // In heat mode 10 with 5 steps gives 5.0, which the floor raises to 7.
            double presure = new BigDecimal(temper).subtract(new BigDecimal(time)).doubleValue();
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (presure < 7) {
                    presure = 7;
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(presure));
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                if (presure < 16) {
                    presure = 16;
                }

                double heatTemper = Double.valueOf(mDeviceInfoBean.getHeatTemper());
                // Cool must stay 2 above heat, so heat is pushed down: cool 18, heat 17 and 1 step
                // give 17, which is below 19, so heat becomes 15.0 and cool 17.0.
                if (presure < heatTemper + 2) {
                    mDeviceInfoBean.setHeatTemper(String.valueOf(presure - 2));
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(presure));
            }
        } else {
            // Fahrenheit: always one step per release
            double presure = ThresholdTable.roundAndLookup(temper) - 1;
            if ("heat".equals(mDeviceInfoBean.getSystem())) {
                if (ThresholdTable.reverseLookup((int) presure) < 7.0) {
                    presure = ThresholdTable.roundAndLookup(7.0);
                }
                mDeviceInfoBean.setHeatTemper(ThresholdTable.reverseLookup((int) presure) + "");
            } else if ("cool".equals(mDeviceInfoBean.getSystem())) {
                // The floor is checked after reverseLookup and, when crossed, the step is replaced
                // by roundAndLookup(16.0); heat is kept 4 lookup steps below cool.
                if (ThresholdTable.reverseLookup((int) presure) < 16.0) {
                    presure = ThresholdTable.roundAndLookup(16.0);
                }
                double heatTemper = Double.valueOf(mDeviceInfoBean.getHeatTemper());
                if (presure < heatTemper + 4) {
                    mDeviceInfoBean.setHeatTemper(ThresholdTable.reverseLookup((int) (presure - 4)) + "");
                }
                mDeviceInfoBean.setCoolTemper(ThresholdTable.reverseLookup((int) presure) + "");
            }
        }
        showMyDialog5s();

        mowonsdkutil.setDeviceSceneRange2(mDeviceInfoBean,
                String2Integer(mDeviceInfoBean.getHeatTemper()).intValue() * 100,
                String2Integer(mDeviceInfoBean.getCoolTemper()).intValue() * 100);
    }

    /**
     * Turns a stored number string into a whole Integer: null or "" gives 0. Otherwise the value
     * is formatted with pattern "0", which rounds half-even, so "2450.0" gives 2450, "24.5" gives
     * 24 and "25.5" gives 26. Non-numeric text, or a value outside the int range, makes the parse
     * throw NumberFormatException.
     */
    private Integer String2Integer(String str) {

        Integer result = 0;

        if (str != null && !str.equals("")) {

            Double number = Double.valueOf(str);

            DecimalFormat df = new DecimalFormat("0");

            result = Integer.parseInt(df.format(number));

        }

        return result;
    }

    /**
     * Back shows the save prompt and is consumed, so the screen stays until the prompt is
     * answered. Other keys are passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showPromptDialog();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a fresh save prompt that ignores touches outside it, so only the two buttons close
     * it. Confirm stores pair code 0 and closes the screen for types 1 and 2, or sends pairing
     * command 5 for type 3 and waits for reply 1173. Cancel, for types 1 to 3, shows progress and
     * writes pair code 65535, the same value as 0xFFFF stored by the 1172 and 1173 handlers; for
     * other types it only closes the prompt.
     */
    private void showPromptDialog() {
        dialogDismiss();
        dialog = new CustomDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.showSingleLineContent(getContext(), getString(R.string.dialog_save_pairing_code));
        dialog.setConfirmText(R.string.text_save);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                // isSave is set before any command goes out, because the 1173 handler reads it
                // when the reply comes back.
                isSave = true;
                switch (type) {
                    case 1:
                    case 2:
                        mDeviceInfoBean.setPairCode(0);
                        DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                        isUpdateStatusClose();
                        isUpdateTempClose();
                        AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                        // Result code 1000 is set before finish so the caller receives it.
                        setResult(1000);
                        finish();
                        break;
                    case 3:
                        showMyDialog();
                        mowonsdkutil.sendPairingCommand(mDeviceInfoBean, 5);
                        break;
                }
            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDismiss();
                isSave = false;
                switch (type) {
                    case 1:
                    case 2:
                    case 3:
                        showMyDialog();
                        mowonsdkutil.writePairCode(mDeviceInfoBean, 65535);
                        break;
                    default:
                        ;
                }
            }
        });

        if (null != dialog) {
            dialog.show();
        }
    }

    /**
     * Dismisses the prompt if one was built; the field keeps its reference afterwards.
     */
    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both timers are stopped before the superclass tears down; a Timer made with new Timer() runs
     * on a non-daemon thread and would keep polling and posting to mHandler after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        isUpdateStatusClose();
        isUpdateTempClose();
        super.onDestroy();
    }

    @Override
    public void getMessage(int msgType, BaseBean baseBean) {
        // The superclass sees every reply first; null beans are then ignored.
        super.getMessage(msgType, baseBean);
        if (null != baseBean) {
            switch (msgType) {

                case 1009:
                case 50006:
                    // The endpoint list is stored first, so the lookup that follows sees the
                    // refreshed device; a missing device or one whose link status is false sends
                    // the user back to the main screen with a toast.
                    EPListBean epListBean = (EPListBean) baseBean;
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), epListBean.getEpList());
                    //需要去本地拿数据，因为本地已经更新成功
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.userInfo.getToken());
                    if (deviceAllInfoBean == null) {
                        ToastUtil.showToastMessage(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    } else {
                        if (!deviceAllInfoBean.isLinkStatus()) {
                            ToastUtil.showToastMessage(this, getString(R.string.device_disconnected));
                            AppManager.getInstance().backToMainActivity();
                        }
                    }
                    break;
                case 40016:
                    // Clearing both flags ends any accepted press and lets the next initData
                    // overwrite the setpoint text.
                    isTouch = false;
                    isChange = false;

                    break;

                case 1167:
                    Wa211ParameterBean bean3 = (Wa211ParameterBean) baseBean;
                    // A cache value of 129 repeats the request with argument 0 and keeps the
                    // progress dialog open; any other value closes it and is applied only if ieee
                    // and endpoint match this device.
                    if (bean3.getCache() == 129) {
                        mowonsdkutil.requestWa211Parameter(mDeviceInfoBean, 0);

                    } else {
                        disMissMyDialog();
                        if (bean3.getIeee().equals(mDeviceInfoBean.getIeee()) && bean3.getEp() == mDeviceInfoBean.getEp()) {
                            if (bean3.isResult()) {
                                // The parameters are written to storage first, because message
                                // 50001 reloads the screen from DeviceManager.
                                DeviceStatusUpdater.getInstance().updateWa211(bean3, getContext());
                                mHandler.sendEmptyMessage(50001);
                            } else {
                                mHandler.sendEmptyMessage(10090);
                            }
                        }
                    }


                    break;

                case 1170:
                    disMissMyDialog();
                    WA211SetupPowerBean wa211SetupPowerBean = (WA211SetupPowerBean) baseBean;
                    // A reply that carries an airflow value is stored and the screen reloaded
                    // directly; one without it keeps the bean's own power if the result flag is
                    // set, or shows setup_fail.
                    if (wa211SetupPowerBean.getAirFlow() != null) {
                        mDeviceInfoBean.setPower(wa211SetupPowerBean.getAirFlow());
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                        mHandler.sendEmptyMessage(50014);
                        initData();
                    } else {
                        if (baseBean.isResult()) {
                            DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());

                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }
                    }
                    break;

                case 1169:
                    disMissMyDialog();
                    WA211SetupSystemModeBean wa211SetupSystemModeBean = (WA211SetupSystemModeBean) baseBean;
                    // Mode replies follow the same rule: a reported mode is stored and shown, and
                    // without one the result flag decides between saving the current bean and
                    // setup_fail.
                    if (wa211SetupSystemModeBean.getMode() != null) {
                        mDeviceInfoBean.setSystem(wa211SetupSystemModeBean.getMode());
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                        mHandler.sendEmptyMessage(50014);
                        initData();
                    } else {
                        if (baseBean.isResult()) {
                            DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }
                    }
                    break;

                // A 255 (2.55 from the getters) in either setpoint makes the update of the other depend
                // on the result flag, and failure
                // shows setup_fail. Otherwise both values are stored as received and the screen is
                // reloaded.
                case 1168:
                    disMissMyDialog();
                    WA211SetupTempBean wa211SetupTempBean = (WA211SetupTempBean) baseBean;
                    if (wa211SetupTempBean.gethTemp() == 2.55 || wa211SetupTempBean.getcTemp() == 2.55) {
                        if (baseBean.isResult()) {
                            mDeviceInfoBean.setHeatTemper(wa211SetupTempBean.gethTemp() != 2.55 ? String.valueOf(wa211SetupTempBean.gethTemp()) : mDeviceInfoBean.getHeatTemper());
                            mDeviceInfoBean.setCoolTemper(wa211SetupTempBean.getcTemp() != 2.55 ? String.valueOf(wa211SetupTempBean.getcTemp()) : mDeviceInfoBean.getCoolTemper());
                            DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                            mHandler.sendEmptyMessage(50001);
                        } else {
                            mHandler.sendEmptyMessage(10091);
                        }
                    } else {
                        // String.valueOf on the received doubles stores strings such as "2400.0",
                        // which String2Integer and the division in initData later turn back into
                        // whole numbers.
                        mDeviceInfoBean.setHeatTemper(String.valueOf(wa211SetupTempBean.gethTemp()));
                        mDeviceInfoBean.setCoolTemper(String.valueOf(wa211SetupTempBean.getcTemp()));
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.userInfo.getToken());
                        mHandler.sendEmptyMessage(50014);
                        initData();
                    }


                    break;

                case 50018:
                    disMissMyDialog();
                    Wa211ParameterBean parameterBean = (Wa211ParameterBean) baseBean;
                    // The parameters are stored and the screen refilled in one step, without
                    // checking ieee or endpoint.
                    DeviceStatusUpdater.getInstance().updateWa211(parameterBean, getContext());
                    initData();
                    break;

                case 1172:
                    // The result flag chooses between handler message 1172, which stores pair code
                    // 0xFFFF and closes the screen, and the failure toast 10064.
                    if (((BaseALLBean) baseBean).isResult()) {
                        mHandler.sendEmptyMessage(1172);
                    } else {
                        mHandler.sendEmptyMessage(10064);
                    }
                    break;

                case 1173:
                    // The result flag chooses between handler message 1173, which stores the pair
                    // code picked by isSave and closes the screen, and the failure toast 10063.
                    if (((BaseALLBean) baseBean).isResult()) {
                        mHandler.sendEmptyMessage(1173);
                    } else {
                        mHandler.sendEmptyMessage(10063);
                    }
                    break;
            }
        }
    }
}
