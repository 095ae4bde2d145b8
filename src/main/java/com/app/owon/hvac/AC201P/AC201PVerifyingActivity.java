/*
 * Runs an air-conditioner verification screen: it shows one device's current temperature, set
 * point, system mode, swing and airflow, and sends the user's changes to the device through
 * mowonsdkutil. The device bean arrives in the intent, is reloaded from DeviceManager by initData,
 * and is changed locally before each command is sent. Replies reach getMessage(int, BaseBean),
 * which saves the bean and posts numeric codes to mHandler so that redraws and toasts run on the
 * main thread. Three Timers share that handler: a 500 ms debounce for set-point presses, a
 * five-minute status poll, and a one-second tick that reloads the screen once presses stop.
 * Leaving asks whether to keep the pair code, and the int type extra picks the exit path.
 */
package com.app.owon.hvac.AC201P;

import android.content.Context;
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

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CustomDialog;
import app.text.LogUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.ac201p.AC201PParameterBean;
import owon.sdk.entity.ac201p.AC201PSetupPowerBean;
import owon.sdk.entity.ac201p.AC201PSetupSystemModeBean;
import owon.sdk.entity.ac201p.AC201PSetupTempBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * The screen's click and touch logic lives on the activity itself. mowonsdkutil, showMyDialog,
 * showMyDialog5s, disMissMyDialog, getTitleText and setActionBarRightButton are not declared in
 * this class, so they are inherited from BaseActionBarActivity. Every device command in this class
 * goes through mowonsdkutil, which onCreate assigns before any of it can run.
 */
public class AC201PVerifyingActivity extends BaseActionBarActivity implements View.OnClickListener, View.OnTouchListener{

    /**
     * Root view inflated in setMainContainer and returned to the base class as the screen content.
     */
    ViewGroup mMainView;

    /**
     * Message codes that are handled only by mHandler. They must stay different from the other
     * what values the handler switches on, such as 1012, 1188, 1190 and 50022, or two cases would
     * collide.
     */
    private static final int ADD = 0x0b;
    private static final int SUB = 0x16;
    private static final int SET = 0x21;

    /**
     * TYPE names the int intent extra that onCreate copies into type, which selects how the save
     * and cancel choices leave the screen.
     */
    public static final String KEY = "verify_close";
    public static final String TYPE = "verify_type";

    private TextView mSwitch;
    /**
     * Frame animations taken from the two arrow ImageViews in initAnimation and started once the
     * views are posted.
     */
    private AnimationDrawable upAnimation,  downAnimation;
    /**
     * Fade-out and fade-in pair for the title text. Each starts the other when it ends, so the
     * title pulses for as long as the screen exists.
     */
    private AlphaAnimation animationDown = new AlphaAnimation( 1f, 0f);
    private AlphaAnimation animationUp = new AlphaAnimation( 0f, 1f);
    private ImageView upArrow, leftBtn,downArrow;
    private CustomDialog dialog;
    private SetToTextView setToTemperatureValue;
    private TextView temperatureValue,temperatureValueUnit;

    /**
     * Working copy of the device that every handler reads and mutates. Temperatures, mode, swing
     * and airflow are held as strings, and initData swaps this object for the copy stored in
     * DeviceManager.
     */
    private DeviceAllInfoBean mDeviceInfoBean;

    /**
     * Exit path taken from the intent. Values 1 and 2 finish straight away, while 3 first sends a
     * device command and finishes on the 1190 reply; any other value makes the save and cancel
     * choices do nothing.
     */
    private int type = 0;

    /**
     * Records which prompt choice was made: true for save and false for cancel. The handler's 1190
     * case reads it later to pick pair code 0 or 65535.
     */
    private boolean isSave =false;

    private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * One-shot debounce timer: handleTempTimer restarts it on every ADD or SUB, and it posts SET
     * once.
     */
    private Timer mTempTimer;
    private TimerTask mTempTask;

    /**
     * Repeating poll that asks the device for its state every five minutes while the screen is
     * open.
     */
    private Timer mUpdateStatusTimer;
    private TimerTask mUpdateStatusTask;

    private Timer mIsUpdateTimer;
    private TimerTask mIsUpdateTask;
    /**
     * Counts one-second ticks since the last ADD or SUB press. The tick task reloads the screen
     * once it passes 3 while isChange is set.
     */
    private int mCountIsUpdate=0;

    /**
     * Marks that the user is editing the set point. While it is true, initData leaves the
     * set-point text alone, so a reload cannot overwrite a value that has not been sent yet.
     */
    private boolean isChange=false;

    /**
     * Turns a numeric string into a whole number by parsing it as a double and formatting it with
     * the pattern "0". That pattern rounds to the nearest integer, with ties going to the even
     * neighbour by default. For example, "2500.0" gives 2500 and "25.6" gives 26. Null or "" gives
     * 0, and text that is not a number throws NumberFormatException from Double.valueOf.
     */
    private Integer String2Integer(String s){
        Integer i = 0;
        if (s != null && !s.equals("")) {
            Double d = Double.valueOf(s);

            DecimalFormat df = new DecimalFormat("0");

            i = Integer.parseInt(df.format(d));
        }
        return i;
    }

    /**
     * Created without an explicit Looper, so it binds to the thread that constructs the activity,
     * the main thread. Timer tasks post codes here so that all view updates happen on that thread.
     */
    private Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case ADD:

                    // Restarting the idle counter means the one-second tick reloads only after
                    // more than three quiet seconds following the last press.
                    isChange=true;
                    mCountIsUpdate=0;
                    int maxTem;
                    int changeMaxTem;
                    // Limits for the displayed value: heat may not rise above 30 in Celsius or 86
                    // in Fahrenheit, and cool above 33 or 90. In other modes there is no cap, but
                    // initData hides the arrows in those modes.
                    if (mSharePreferenceUtil.isCelsius()){
                        maxTem=30;
                        changeMaxTem=33;
                    }else {
                        maxTem=86;
                        changeMaxTem=90;
                    }
                    // Reads the shown value, adds one through BigDecimal and truncates it with
                    // intValue. For example, "25" becomes 26, and in heat mode with Celsius "30"
                    // stays 30 because of the clamp below. Text that is not numeric throws from
                    // parseDouble.
                    double value = Double.parseDouble(setToTemperatureValue.getText().toString());
                    BigDecimal add = new BigDecimal(value);
                    BigDecimal addValue = new BigDecimal(1.0);
                    int addTem = add.add(addValue).intValue();
                    if ("heat".equals(mDeviceInfoBean.getSystem())){
                        if (addTem >maxTem){
                            addTem=maxTem;
                        }
                    }else if ("cool".equals(mDeviceInfoBean.getSystem())){
                        if (addTem>changeMaxTem){
                            addTem=changeMaxTem;
                        }
                    }
                    if (mSharePreferenceUtil.isCelsius()){
                        setToTemperatureValue.setText(addTem+"");
                    }else {
                        setToTemperatureValue.setText(addTem+"");
                    }
                    // Each press restarts the 500 ms debounce, so a burst of presses sends only
                    // one SET, after the last of them.
                    handleTempTimer();
                    System.out.println("addTem--->"+addTem);
                    break;

                case SUB:
                    isChange=true;
                    mCountIsUpdate=0;
                    int minTem;
                    int changeMinTem;
                    // Lower limits mirror ADD: heat may not fall below 7 in Celsius or 45 in
                    // Fahrenheit, and cool below 16 or 60. For example, cool in Celsius showing
                    // "16" becomes 15 and is clamped back to 16.
                    if (mSharePreferenceUtil.isCelsius()) {
                        minTem = 7;
                        changeMinTem = 16;
                    }else {
                        minTem = 45;
                        changeMinTem = 60;
                    }

                    double value1 = Double.parseDouble(setToTemperatureValue.getText().toString());
                    BigDecimal sub = new BigDecimal(value1);
                    BigDecimal subValue = new BigDecimal(1.0);
                    int subTem = sub.subtract(subValue).intValue();
                    if ("heat".equals(mDeviceInfoBean.getSystem())){
                        if (subTem<minTem){
                            subTem=minTem;
                        }
                    }else if ("cool".equals(mDeviceInfoBean.getSystem())){
                        if (subTem<changeMinTem){
                            subTem=changeMinTem;
                        }
                    }
                    if (mSharePreferenceUtil.isCelsius()){
                        setToTemperatureValue.setText(subTem+"");
                    }else {
                        setToTemperatureValue.setText(subTem+"");
                    }
                    handleTempTimer();
                    System.out.println("subTem--->"+subTem);
                    break;

                case SET:
                    // The displayed set point, taken back to Celsius in Fahrenheit mode, is
                    // multiplied by 100, so the bean holds hundredths here. For example, a display
                    // of "25" in Celsius becomes 2500.0 and is stored as "2500.0".
                    double settv = Double.parseDouble(setToTemperatureValue.getText().toString());
                    if (!mSharePreferenceUtil.isCelsius()){
                        settv = ThresholdTable.reverseLookup((int)settv);
                    }
                    settv = settv*100;
                    // Heat mode keeps cool at least 200 hundredths, or two degrees, above heat.
                    // For example, heat 2500.0 with a stored cool of 2600 gives a gap of 100,
                    // which is below 200, so cool becomes "2700.0".
                    if ("heat".equals(mDeviceInfoBean.getSystem())){
                        mDeviceInfoBean.setHeatTemper(String.valueOf(settv));
                        if ((Double.valueOf(mDeviceInfoBean.getCoolTemper())-settv)<200){
                            mDeviceInfoBean.setCoolTemper(String.valueOf(settv+200));
                        }
                    }else if ("cool".equals(mDeviceInfoBean.getSystem())){
                        mDeviceInfoBean.setCoolTemper(String.valueOf(settv));
                        if ((settv-Double.valueOf(mDeviceInfoBean.getHeatTemper()))<200){
                            mDeviceInfoBean.setHeatTemper(String.valueOf(settv-200));
                        }
                    }
                    showMyDialog5s();
                    // Both strings are rounded to integers by String2Integer before they are sent,
                    // so "2700.0" goes out as 2700. The five-second dialog covers the wait for the
                    // reply.
                    mowonsdkutil.setDeviceRange(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()), String2Integer(mDeviceInfoBean.getCoolTemper()));

                    break;
                // Posted by the one-second tick after an edit settles, and by the setup replies in
                // getMessage. It rereads the bean from DeviceManager and redraws.
                case 50022:
                    initData();
                    break;

                case 1012:
                    //刷新数据
                    initData();
                    ToastUtil.show(getContext(), R.string.edit_success);
                    break;

                // Posted from getMessage when a 1190 reply carries a failed result.
                case 10092:
                    ToastUtil.show(getContext(), R.string.scan_pair_fail);
                    break;

                // 10093 follows a failed 1188 reply, and 10094 a failed 1185, 1186 or 1187 setup
                // reply.
                case 10093:
                    ToastUtil.show(getContext(), R.string.setup_fail);
                    break;
                case 10094:
                    ToastUtil.show(getContext(), R.string.setup_fail);
                    break;

                case 10066:
                    ToastUtil.show(getContext(), R.string.edit_fail);
                    break;

                // Sends the same state query, with argument 1, that the five-minute poll sends.
                case 9999:
                    //查询设备状态
                    mowonsdkutil.updateDeviceState(mDeviceInfoBean,1);
                    break;

                // Reached only after a successful 1188 reply. It stores pair code 65535, saves
                // under the current account and returns result 1000 to the caller.
                case 1188:
                    disMissMyDialog();
                    mDeviceInfoBean.setPairCode(65535);
                    DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                    setResult(1000);
                    finish();
                    break;

                // Reached after a successful 1190 reply. A save choice with type 1, 2 or 3 stores
                // pair code 0, closes every activity except MainActivity and finishes. Only type 3
                // also stops both timers on this path, because the other types already stopped
                // them in the dialog. A cancel choice stores 65535 and finishes without closing
                // other activities.
                case 1190:
                    disMissMyDialog();
                    if (isSave){
                        switch (type) {
                            case 1:
                            case 2:
                                mDeviceInfoBean.setPairCode(0);
                                DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                                AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                                setResult(1000);
                                finish();
                                break;
                            case 3:
                                mDeviceInfoBean.setPairCode(0);
                                DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                                isUpdateStatusClose();
                                isUpdateTempClose();
                                AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                                setResult(1000);
                                finish();
                                break;
                        }
                    }else{
                        //不保存配对码
                        mDeviceInfoBean.setPairCode(65535);
                        DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                        setResult(1000);
                        finish();
                    }
                    break;
            }
        }
    };
    /**
     * Gesture timestamps for onTouch. The time held, cut into 500 ms slices, sets how many degrees
     * a release moves the set point.
     */
    private long startTime = 0, endTime = 0, moveTime = 0;
    private int sub = 0, add = 0;

    /**
     * Set on ACTION_DOWN only when the stored set point is not already at its limit. It gates the
     * move and up handling, and a 40016 reply clears it.
     */
    private boolean isTouch = false;


    /**
     * Left empty; this screen handles its device replies in the getMessage(int, BaseBean)
     * overload.
     */
    @Override
    public void getMessage(ResponseBean bean) {

    }

    /**
     * Cancels any pending timer and task, then schedules a new one-shot task 500 ms ahead. For
     * example, three presses 200 ms apart send a single SET 500 ms after the third press. The task
     * runs on the Timer's own thread, so it only posts SET and cancels its timer, which ends that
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
     * Cancels any running poll before making a new one, so calling it twice does not leave two
     * polls running. The first run is immediate, then one follows every 1000 * 60 * 5 = 300000 ms.
     * The task runs on the Timer thread and skips the query while the bean is null.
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
                    mowonsdkutil.updateDeviceState(mDeviceInfoBean,1);
                }
            }
        };
        mUpdateStatusTimer = new Timer();
        mUpdateStatusTimer.schedule(mUpdateStatusTask, 0, 1000 * 60 * 5);
    }

    /**
     * Stops the poll. The null checks allow repeat calls, which happen from the save paths, the
     * 1190 case and onDestroy.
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
     * Starts a tick at 0 ms that repeats every 1000 ms. Each tick increments mCountIsUpdate, and
     * once it exceeds 3 while isChange is true, the tick clears isChange and posts 50022. For
     * example, a press resets the count to 0 and the reload comes on about the fourth tick after
     * it, unless another press resets it first.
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
                if (mCountIsUpdate>3&&isChange){
                    isChange=false;
                    mHandler.sendEmptyMessage(50022);
                }
            }
        };
        mIsUpdateTimer = new Timer();
        mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
    }

    /**
     * Cancels the one-second tick so it stops posting reloads; onDestroy and the save paths call
     * it.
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
     * Every control has a plain and a selected ("ed") variant, which share one case, and
     * showSystem and showPower decide which variant is visible. A command is sent only when the
     * chosen value differs from the bean, and the bean is updated before the reply arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.aircondition_animation_up:
                mHandler.sendEmptyMessage(ADD);
                break;

            case R.id.aircondition_animation_down:
                mHandler.sendEmptyMessage(SUB);
                break;

            // Mode codes passed to setDeviceTemperature are 1 heat, 2 cool, 3 auto, 4 dry and 6
            // fanOnly. Code 5, off, is sent only by the power switch below.
            case R.id.aircondition_system_heat:
            case R.id.aircondition_system_heated:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getSystem().equals("heat")){
                        mDeviceInfoBean.setSystem("heat");
                        //下发系统模式
                        mowonsdkutil.setDeviceTemperature(mDeviceInfoBean,1);
                        showMyDialog5s();
                    }
                }
                break;

            case R.id.aircondition_system_cool:
            case R.id.aircondition_system_cooled:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getSystem().equals("cool")){
                        mDeviceInfoBean.setSystem("cool");
                        //下发系统模式
                        mowonsdkutil.setDeviceTemperature(mDeviceInfoBean,2);
                        showMyDialog5s();
                    }
                }
                break;

            case R.id.aircondition_system_auto:
            case R.id.aircondition_system_autoed:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getSystem().equals("auto")){
                        mDeviceInfoBean.setSystem("auto");
                        //下发系统模式
                        mowonsdkutil.setDeviceTemperature(mDeviceInfoBean,3);
                        showMyDialog5s();
                    }
                }
                break;

            case R.id.aircondition_system_dry:
            case R.id.aircondition_system_dryed:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getSystem().equals("dry")){
                        mDeviceInfoBean.setSystem("dry");
                        //下发系统模式
                        mowonsdkutil.setDeviceTemperature(mDeviceInfoBean,4);
                        showMyDialog5s();
                    }
                }
                break;

            case R.id.aircondition_system_air:
            case R.id.aircondition_system_aired:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getSystem().equals("fanOnly")){
                        mDeviceInfoBean.setSystem("fanOnly");
                        //下发系统模式
                        mowonsdkutil.setDeviceTemperature(mDeviceInfoBean,6);
                        showMyDialog5s();
                    }
                }
                break;

            // Airflow codes passed to setDeviceOption are 1 strong, 2 medium, 3 weak and 4 auto.
            case R.id.aircondition_power_high:
            case R.id.aircondition_power_highed:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getPower().equals("strong")){
                        mDeviceInfoBean.setPower("strong");
                        //下发风速
                        mowonsdkutil.setDeviceOption(mDeviceInfoBean,1);
                        showMyDialog5s();
                    }
                }
                break;

            case R.id.aircondition_power_medium:
            case R.id.aircondition_power_mediumed:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getPower().equals("medium")){
                        mDeviceInfoBean.setPower("medium");
                        //下发风速
                        mowonsdkutil.setDeviceOption(mDeviceInfoBean,2);
                        showMyDialog5s();
                    }
                }
                break;

            case R.id.aircondition_power_low:
            case R.id.aircondition_power_lowed:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getPower().equals("weak")){
                        mDeviceInfoBean.setPower("weak");
                        //下发风速
                        mowonsdkutil.setDeviceOption(mDeviceInfoBean,3);
                        showMyDialog5s();
                    }
                }
                break;

            case R.id.aircondition_power_auto:
            case R.id.aircondition_power_autoed:
                if (mDeviceInfoBean!=null){
                    if (!mDeviceInfoBean.getPower().equals("auto")){
                        mDeviceInfoBean.setPower("auto");
                        //下发风速
                        mowonsdkutil.setDeviceOption(mDeviceInfoBean,4);
                        showMyDialog5s();
                    }
                }
                break;

            // initData marks the switch selected whenever the mode is not "off", so not selected
            // means the unit is off. Turning it on restores the mode saved for this device's ieee
            // and sends that code. A saved code outside 1 to 6 leaves the bean's mode unchanged
            // but is still sent.
            case R.id.temperature_aircondition_switch:
                if (!mSwitch.isSelected()) {

                    int tag = mSharePreferenceUtil.getLastSystemMode(mDeviceInfoBean.getIeee());
                    switch (tag) {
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
                    }

                    //开启
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean,tag);
                }else{
                    //保存模式
                    int tag=3;
                    if ("heat".equals(mDeviceInfoBean.getSystem())){
                        tag=1;
                    }else if ("cool".equals(mDeviceInfoBean.getSystem())){
                        tag=2;
                    }else if ("auto".equals(mDeviceInfoBean.getSystem())){
                        tag=3;
                    }else if ("dry".equals(mDeviceInfoBean.getSystem())){
                        tag=4;
                    }else if ("off".equals(mDeviceInfoBean.getSystem())){
                        tag=5;
                    }else if ("fanOnly".equals(mDeviceInfoBean.getSystem())){
                        tag=6;
                    }
                    mDeviceInfoBean.setSystem("off");//关机
                    mSharePreferenceUtil.saveLastSystemMode(mDeviceInfoBean.getIeee(),tag);
                    //关机
                    mowonsdkutil.setDeviceTemperature(mDeviceInfoBean,5);
                }
                showMyDialog5s();
                break;

            case R.id.left_iv:
                showPromptDialog();
                break;
        }

    }


    /**
     * Order matters here. The extras and helpers come first because initData needs the bean and
     * the preferences. findView must run before initAnimation and initView, which use its fields.
     * initData runs only with a bean, since it reloads by that bean's ieee and ep. Both timers
     * start even without a bean, and the poll then skips its query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        type=intent.getIntExtra(TYPE,0);
        mDeviceInfoBean=(DeviceAllInfoBean)intent.getSerializableExtra("divice_info");
        mowonsdkutil=new DeviceFacade(this);
        mSharePreferenceUtil=new SharePreferenceUtil(getContext(),"owon_info");
        findView();
        initAnimation();
        initView();

        if (mDeviceInfoBean!=null){
            initData();
        }


        showAlertDialog();
        isUpdateTemp();
        isUpdateStatus();
    }


    /**
     * Posted to downArrow so both frame animations start from the view's message queue rather than
     * directly in onCreate, where AnimationDrawable.start can fail to run.
     */
    private class StartAnimationTask implements Runnable {
        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
        }
    }

    /**
     * Starts the title pulse; from then on, the listeners set in setMainContainer keep the fades
     * alternating.
     */
    private class StartTitleAnimationTask implements Runnable {
        @Override
        public void run() {
            getTitleText().startAnimation(animationDown);
        }
    }

    /**
     * 弹框提示
     */
    private void showAlertDialog(){
        final CustomDialog alertDialog = new CustomDialog(getContext());
        alertDialog.setTitleVisibility(View.GONE);
        alertDialog.showCommonContent(getContext(), getString(R.string.dialog_verifying_notice));
        alertDialog.showOkButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                if (mDeviceInfoBean!=null){
                    mowonsdkutil.updateDeviceState(mDeviceInfoBean,0);
                    showMyDialog();
                }

            }
        });
        alertDialog.show();
    }

    /**
     * 保存配对码dialog
     */
    private void showPromptDialog(){

        dialogDismiss();
        dialog=new CustomDialog(getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.showSingleLineContent(getContext(),getString(R.string.dialog_save_pairing_code));
        dialog.setConfirmText(R.string.text_save);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save with type 1 or 2 stores pair code 0, stops both timers, closes every
                // activity except MainActivity and returns 1000. Type 3 sends setDeviceMode with 5
                // instead, and the exit finishes in the handler's 1190 case once isSave is true.
                dialogDismiss();
                isSave=true;
                switch (type) {
                    case 1:
                    case 2:
                        mDeviceInfoBean.setPairCode(0);
                        DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean,AppConfig.instance.getAccount());
                        isUpdateStatusClose();
                        isUpdateTempClose();
                        AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                        setResult(1000);
                        finish();
                        break;
                    case 3:
                        showMyDialog();
                        mowonsdkutil.setDeviceMode(mDeviceInfoBean,5);
                        break;
                }

            }
        });
        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears isSave and, for types 1 to 3, sends setDeviceColor with 65535
                // behind a progress dialog. The exit then finishes in the handler's 1190 case,
                // which stores pair code 65535.
                dialogDismiss();
                isSave=false;
                switch (type){
                    case 1:
                    case 2:
                    case 3:
                        showMyDialog();
                        mowonsdkutil.setDeviceColor(mDeviceInfoBean,65535);
                        break;
                }

            }
        });
        if (dialog!=null){
            dialog.show();
        }
    }

    /**
     * Null check covers the first prompt, before any dialog has been created.
     */
    private void dialogDismiss(){
        if (dialog!=null){
            dialog.dismiss();
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation(){
        upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
        downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
        upAnimation = (AnimationDrawable) upArrow.getDrawable();
        downAnimation = (AnimationDrawable) downArrow.getDrawable();
        downArrow.post(new StartAnimationTask());
    }

    /**
     * 查找控件
     */
    private void findView(){
        upArrow = (ImageView) findViewById(R.id.aircondition_animation_up);
        downArrow = (ImageView) findViewById(R.id.aircondition_animation_down);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.aircondition_temperature_value_set);
        temperatureValue = (TextView) findViewById(R.id.aircondition_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.aircondition_temperature_value_unit);
        mSwitch = (TextView) findViewById(R.id.temperature_aircondition_switch);
        leftBtn = (ImageView) findViewById(R.id.left_iv);
    }

    /**
     * Replaces the bean with the copy stored for this ieee, ep and account, so any local change
     * that was not saved is dropped. The device must exist there, because every later line
     * dereferences the result.
     */
    private void initData(){


        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccount());
        //当前温度
        if (mSharePreferenceUtil.isCelsius()){
            temperatureValue.setText(String2Integer(mDeviceInfoBean.getCurrentTemper())/100+"");
            temperatureValueUnit.setText("℃");
        }else {
            temperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCurrentTemper()))+"");
            temperatureValueUnit.setText("℉");
        }

        //系统状态
        if("off".equals(mDeviceInfoBean.getSystem())){
            mSwitch.setSelected(false);
            setPowerEnable(false);
            setSwingEnable(false);
        }else{
            mSwitch.setSelected(true);
            setPowerEnable(true);
            setSwingEnable(true);
        }

        //设置温度
        if ("heat".equals(mDeviceInfoBean.getSystem())){
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mSharePreferenceUtil.isCelsius()){
                if (!isChange){
                    setToTemperatureValue.setText(String2Integer(mDeviceInfoBean.getHeatTemper())/100+"");
                }

            }else {
                if (!isChange) {
                    setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper())) + "");
                }
            }
        }else if ("cool".equals(mDeviceInfoBean.getSystem())){
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mSharePreferenceUtil.isCelsius()){
                if (!isChange) {
                    setToTemperatureValue.setText(String2Integer(mDeviceInfoBean.getCoolTemper()) / 100 + "");
                }
            }else {
                if (!isChange) {
                    setToTemperatureValue.setText(ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper())) + "");
                }
            }
        }else {
            setToTemperatureValue.setVisibility(View.GONE);
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
        }


        // These redraw which variant of each control is highlighted from the reloaded bean.
        showSystem(mDeviceInfoBean);

        showSwing(mDeviceInfoBean);

        showPower(mDeviceInfoBean);

    }

    /**
     * 初始化控件属性
     */
    private void initView(){

        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        mSwitch.setOnClickListener(this);

        leftBtn.setOnClickListener(this);

        /**查看button*/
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

        /**设置button*/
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
     * Cancels the repeating timers so their threads stop posting to mHandler after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        isUpdateStatusClose();
        isUpdateTempClose();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Consumes every back-key event so the default finish never runs, and shows the pair-code
     * prompt on key down only, so a single press gives one prompt.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPromptDialog();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On ACTION_DOWN it decides whether holding may step: cool is blocked at 16 or below and at 33
     * or above, heat at 7 or below and at 30 or above, and any other mode never steps. Returning
     * true on DOWN keeps the rest of the gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                switch (v.getId()) {
                    case R.id.aircondition_animation_down:
                        if (mDeviceInfoBean.getSystem().equals("cool")){
                            if (Double.valueOf(mDeviceInfoBean.getCoolTemper())<=16.0){
                                isTouch = false;
                            }else {
                                isTouch = true;
                            }
                        }else if (mDeviceInfoBean.getSystem().equals("heat")){
                            if (Double.valueOf(mDeviceInfoBean.getHeatTemper())<=7.0){
                                isTouch = false;
                            }else {
                                isTouch = true;
                            }
                        }else {
                            isTouch = false;
                        }

                        break;

                    case R.id.aircondition_animation_up:
                        if (mDeviceInfoBean.getSystem().equals("cool")){
                            if (Double.valueOf(mDeviceInfoBean.getCoolTemper())>=33.0){
                                isTouch = false;
                            }else {
                                isTouch = true;
                            }
                        }else if (mDeviceInfoBean.getSystem().equals("heat")){
                            if (Double.valueOf(mDeviceInfoBean.getHeatTemper())>=30){
                                isTouch = false;
                            }else {
                                isTouch = true;
                            }
                        }else {
                            isTouch = false;
                        }
                        break;
                }
                startTime = System.currentTimeMillis();
                System.out.println("按下...");
                return true;

            // While the finger moves, each move event posts one ADD or SUB, so the shown value
            // keeps stepping during a hold. sub and add receive 1 plus the number of 500 ms slices
            // held.
            case MotionEvent.ACTION_MOVE:
                moveTime= System.currentTimeMillis();
                if (isTouch){
                    switch (v.getId()) {
                        case R.id.aircondition_animation_down:
                            if ((moveTime - startTime) <= 500) {
                                sub = 1;
                            } else {
                                sub = (int) ((moveTime - startTime) / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(SUB);
                            break;

                        case R.id.aircondition_animation_up:
                            if ((moveTime - startTime) <= 500) {
                                add = 1;
                            } else {
                                add = (int) ((moveTime - startTime) / 500) + 1;
                            }
                            mHandler.sendEmptyMessage(ADD);
                            break;
                    }
                }
                System.out.println("move...");
                break;

            // On release, the step count is 1 for holds up to 500 ms and otherwise 1 + elapsed /
            // 500. For example, a 1200 ms hold gives 1 + 2 = 3, which is passed to subTem or
            // addTem.
            case MotionEvent.ACTION_UP:
                if (isTouch){
                    isTouch = false;
                    int upTemp = 0;
                    endTime = System.currentTimeMillis();
                    if ((endTime - startTime) <= 500) {
                        upTemp = 1;
                    } else {
                        upTemp = 1 + (int) ((endTime - startTime) / 500);
                    }
                    switch (v.getId()) {
                        case R.id.aircondition_animation_down:
                            //下发temp
                            subTem(upTemp);
                            break;

                        case R.id.aircondition_animation_up:
                            //下发temp
                            addTem(upTemp);
                            break;
                    }
                    System.out.println("抬起...发送--> " + upTemp);
                }
                break;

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
     * 加温度 点击
     * @param upTemp
     */

    private void addTem(int upTemp) {

        int maxTemp=30;
        int maxCTemp=33;

        double temper=0.0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temper= Double.valueOf(mDeviceInfoBean.getHeatTemper());
        }else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temper= Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }

        if (mSharePreferenceUtil.isCelsius()){

            // Celsius heat adds upTemp, caps at 30 and keeps cool two degrees above. For example,
            // heat 25.0, cool 26.0 and upTemp 1 give 26.0, which exceeds 26 - 2 = 24, so cool
            // becomes "28.0".
            if ("heat".equals(mDeviceInfoBean.getSystem())){
                BigDecimal value1=new BigDecimal(temper) ;

                BigDecimal value2=new BigDecimal(upTemp);
                temper=value1.add(value2).doubleValue();
                if (temper>maxTemp){
                    temper=maxTemp;
                }

                if (temper>((Double.valueOf(mDeviceInfoBean.getCoolTemper())-2))){
                    mDeviceInfoBean.setCoolTemper(String.valueOf((temper+2)));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(temper));
            }else if ("cool".equals(mDeviceInfoBean.getSystem())){
                // Celsius cool only adds and caps at 33; heat is left as is, because raising cool
                // cannot narrow the gap.
                BigDecimal value1=new BigDecimal(temper) ;

                BigDecimal value2=new BigDecimal(upTemp);
                temper=value1.add(value2).doubleValue();
                if (temper>maxCTemp){
                    temper=maxCTemp;
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(temper));
            }

        }else {
            // in Fahrenheit mode each release moves the set point by one degree
            double temp=ThresholdTable.roundAndLookup(temper)+1;
            // Fahrenheit values are truncated to int before reverseLookup, and the cap check compares
            // the converted value with the Celsius limit.
            if ("heat".equals(mDeviceInfoBean.getSystem())){

                if (ThresholdTable.reverseLookup((int)temp)>maxTemp){
                    temp=ThresholdTable.roundAndLookup(maxTemp);
                }

                // When the new heat value comes within 4 of stored cool, cool is set to reverseLookup
                // of heat plus 4.
                if (temp>(Double.valueOf(mDeviceInfoBean.getCoolTemper())-4)){
                    mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int)(temp+4))));
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int)temp)));
            }else if ("cool".equals(mDeviceInfoBean.getSystem())){
                if (ThresholdTable.reverseLookup((int)temp)>maxCTemp){
                    temp=ThresholdTable.roundAndLookup(maxCTemp);
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int)temp)));
            }

        }

        // The bean here holds degree strings. String2Integer rounds them and the result is
        // multiplied by 100 before sending, so "26.0" goes out as 2600.
        showMyDialog5s();
        mowonsdkutil.setDeviceRange(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()) * 100, String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);

    }

    /**
     * 减温度 点击
     * @param upTemp
     */
    private void subTem(int upTemp) {

        int minTemp=7;
        int minCTemp=16;

        double temper=0.0;
        if ("heat".equals(mDeviceInfoBean.getSystem())) {
            temper= Double.valueOf(mDeviceInfoBean.getHeatTemper());
        }else if ("cool".equals(mDeviceInfoBean.getSystem())) {
            temper= Double.valueOf(mDeviceInfoBean.getCoolTemper());
        }

        if (mSharePreferenceUtil.isCelsius()){
            // Celsius heat only subtracts and floors at 7; lowering heat cannot narrow the gap to
            // cool.
            if ("heat".equals(mDeviceInfoBean.getSystem())){

                BigDecimal value1=new BigDecimal(temper) ;

                BigDecimal value2=new BigDecimal(upTemp);
                temper=value1.subtract(value2).doubleValue();

                if (temper<minTemp){
                    temper=minTemp;
                }

                mDeviceInfoBean.setHeatTemper(String.valueOf(temper));
            }else if ("cool".equals(mDeviceInfoBean.getSystem())){
                // Celsius cool floors at 16 and keeps heat two degrees below. For example, cool
                // 18.0, heat 17.0 and upTemp 2 give 16.0, which is below 17 + 2 = 19, so heat
                // becomes "14.0".
                BigDecimal value1=new BigDecimal(temper) ;

                BigDecimal value2=new BigDecimal(upTemp);
                temper=value1.subtract(value2).doubleValue();

                if (temper<minCTemp){
                    temper=minCTemp;
                }

                if (temper<(Double.valueOf(mDeviceInfoBean.getHeatTemper())+2)){
                    mDeviceInfoBean.setHeatTemper(String.valueOf((temper-2)));
                }
                mDeviceInfoBean.setCoolTemper(String.valueOf(temper));
            }
        }else {
            // in Fahrenheit mode each release moves the set point by one degree
            double temp=ThresholdTable.roundAndLookup(temper)-1;
            // Fahrenheit heat floors at minTemp, comparing the reverseLookup result with the
            // Celsius limit, and then stores the reverseLookup of the truncated value.
            if ("heat".equals(mDeviceInfoBean.getSystem())){

                if (ThresholdTable.reverseLookup((int)temp)<minTemp){
                    temp=ThresholdTable.roundAndLookup(minTemp);
                }
                mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int)temp)));
            }else if ("cool".equals(mDeviceInfoBean.getSystem())){

                if (ThresholdTable.reverseLookup((int)temp)<minCTemp){
                    temp=ThresholdTable.roundAndLookup(minCTemp);
                }

                // When the new cool value comes within 4 of stored heat, heat is set to reverseLookup
                // of cool minus 4.
                if (temp<(Double.valueOf(mDeviceInfoBean.getHeatTemper())+4)){
                    mDeviceInfoBean.setHeatTemper(String.valueOf(ThresholdTable.reverseLookup((int)(temp-4))));
                }

                mDeviceInfoBean.setCoolTemper(String.valueOf(ThresholdTable.reverseLookup((int)temp)));
            }
        }
        // As in addTem, both stored strings are rounded by String2Integer and multiplied by 100
        // before sending.
        showMyDialog5s();
        mowonsdkutil.setDeviceRange(mDeviceInfoBean, String2Integer(mDeviceInfoBean.getHeatTemper()) * 100, String2Integer(mDeviceInfoBean.getCoolTemper()) * 100);
    }


    /**
     * Any touch on the screen outside the child views clears focus from the title, makes it
     * unfocusable and hides the soft keyboard using the title's window token. It then logs whether
     * the input method is still active.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //点击屏幕关闭键盘
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(getTitleText().getWindowToken(),  0);
            LogUtil.log(this,im.isActive());
        }

        return super.onTouchEvent(event);
    }

    /**
     * Resets all mode buttons to their plain variant, then swaps in the selected variant for the
     * bean's mode. A mode with no button, such as "off", leaves every button plain.
     */
    private void showSystem(DeviceAllInfoBean device){
        setSystemGone();
        setSystemVisible();
        //系统模式
        if("heat".equals(device.getSystem())){
            findViewById(R.id.aircondition_system_heat).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_heated).setVisibility(View.VISIBLE);
        }else if ("cool".equals(device.getSystem())){
            findViewById(R.id.aircondition_system_cool).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_cooled).setVisibility(View.VISIBLE);
        }else if ("auto".equals(device.getSystem())){
            findViewById(R.id.aircondition_system_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_autoed).setVisibility(View.VISIBLE);
        }else if ("dry".equals(device.getSystem())){
            findViewById(R.id.aircondition_system_dry).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_dryed).setVisibility(View.VISIBLE);
        }else if ("fanOnly".equals(device.getSystem())){
            findViewById(R.id.aircondition_system_air).setVisibility(View.GONE);
            findViewById(R.id.aircondition_system_aired).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same pattern for swing: the values "auto", "middle", "up" and "down" each highlight one
     * button, and any other value highlights none.
     */
    private void showSwing(DeviceAllInfoBean device) {
        setSwingGone();
        setSwingVisible();
        //风向
        if ("auto".equals(device.getSwing())){
            findViewById(R.id.aircondition_swing_swing).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_swinged).setVisibility(View.VISIBLE);

        }else if ("middle".equals(device.getSwing())){
            findViewById(R.id.aircondition_swing_middle).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_middled).setVisibility(View.VISIBLE);

        }else if ("up".equals(device.getSwing())){
            findViewById(R.id.aircondition_swing_up).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_uped).setVisibility(View.VISIBLE);

        }else if ("down".equals(device.getSwing())){
            findViewById(R.id.aircondition_swing_down).setVisibility(View.GONE);
            findViewById(R.id.aircondition_swing_downed).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Same pattern for airflow: "strong", "medium", "weak" and "auto" map to the high, medium, low
     * and auto buttons.
     */
    private void showPower(DeviceAllInfoBean device) {
        setPowerGone();
        setPowerVisible();
        //风速
        if ("strong".equals(device.getPower())){
            findViewById(R.id.aircondition_power_high).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_highed).setVisibility(View.VISIBLE);

        }else if ("medium".equals(device.getPower())){
            findViewById(R.id.aircondition_power_medium).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_mediumed).setVisibility(View.VISIBLE);

        }else if ("weak".equals(device.getPower())){
            findViewById(R.id.aircondition_power_low).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_lowed).setVisibility(View.VISIBLE);

        }else if ("auto".equals(device.getPower())){
            findViewById(R.id.aircondition_power_auto).setVisibility(View.GONE);
            findViewById(R.id.aircondition_power_autoed).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 系统模式按钮 初始化不可见状态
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
     * 风向 初始化不可见状态
     */
    private void setSwingGone() {
        findViewById(R.id.aircondition_swing_swinged).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_middled).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_uped).setVisibility(View.GONE);
        findViewById(R.id.aircondition_swing_downed).setVisibility(View.GONE);
    }

    /**
     * 风向按钮
     */
    private void setSwingVisible() {
        findViewById(R.id.aircondition_swing_swing).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_middle).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_up).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_swing_down).setVisibility(View.VISIBLE);
    }

    /**
     * 风速按钮 初始化不可见状态
     */
    private void setPowerGone() {
        findViewById(R.id.aircondition_power_highed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_mediumed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_lowed).setVisibility(View.GONE);
        findViewById(R.id.aircondition_power_autoed).setVisibility(View.GONE);
    }

    private void setPowerVisible(){
        findViewById(R.id.aircondition_power_high).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_medium).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_low).setVisibility(View.VISIBLE);
        findViewById(R.id.aircondition_power_auto).setVisibility(View.VISIBLE);
    }

    /**
     * 风速button enabled 属性
     */
    private void setPowerEnable(boolean b) {
        findViewById(R.id.aircondition_power_high).setEnabled(b);
        findViewById(R.id.aircondition_power_medium).setEnabled(b);
        findViewById(R.id.aircondition_power_low).setEnabled(b);
        findViewById(R.id.aircondition_power_auto).setEnabled(b);

        findViewById(R.id.aircondition_power_highed).setEnabled(b);
        findViewById(R.id.aircondition_power_mediumed).setEnabled(b);
        findViewById(R.id.aircondition_power_lowed).setEnabled(b);
        findViewById(R.id.aircondition_power_autoed).setEnabled(b);
    }

    /**
     * 风向button enabled属性
     */
    private void setSwingEnable(boolean b) {
        findViewById(R.id.aircondition_swing_swing).setEnabled(b);
        findViewById(R.id.aircondition_swing_middle).setEnabled(b);
        findViewById(R.id.aircondition_swing_up).setEnabled(b);
        findViewById(R.id.aircondition_swing_down).setEnabled(b);

        findViewById(R.id.aircondition_swing_swinged).setEnabled(b);
        findViewById(R.id.aircondition_swing_middled).setEnabled(b);
        findViewById(R.id.aircondition_swing_uped).setEnabled(b);
        findViewById(R.id.aircondition_swing_downed).setEnabled(b);
    }

    /**
     * Receives device replies by command code and ignores null beans. Each case casts the bean to
     * the type expected for its code, so a bean of another type throws ClassCastException.
     */
    @Override
    public void getMessage(int cmd, BaseBean bean) {
        super.getMessage(cmd, bean);
        if (bean!=null){
            switch (cmd){
                case 1184:
                    AC201PParameterBean b = (AC201PParameterBean) bean;
                    // A cache value of 129 triggers the state query again with argument 0 and
                    // leaves the dialog open. Any other value closes the dialog, and only a
                    // successful reply for this same ieee and ep is written to the store and
                    // followed by a 50022 reload.
                    if ( b.getCache()==129){
                        mowonsdkutil.updateDeviceState(mDeviceInfoBean,0);
                    }else {
                        super.disMissMyDialog();
                        boolean result = false;
                        if(b.isResult()){
                            result = true;
                        }
                        //判断是否为当前设备
                        if( b.getIeee().equals(mDeviceInfoBean.getIeee()) && b.getEp() ==mDeviceInfoBean.getEp()){
                            //更新AC201P设备属性到数据库
                            if(result){
                                DeviceStatusUpdater.getInstance().updateAc201p(b,getContext());
                                mHandler.sendEmptyMessage(50022);
                            }
                        }
                    }
                    break;

                // Stores the parameters, then redraws directly rather than posting to the handler.
                case 50022:
                    disMissMyDialog();
                    AC201PParameterBean parameterBean = (AC201PParameterBean) bean;

                    //查询数据并设置最新数据
                    DeviceStatusUpdater.getInstance().updateAc201p(parameterBean,getContext());
                    initData();
                    break;

                // Relays the result to the handler, which finishes the exit on success or shows a
                // toast on failure.
                case 1190:
                    if (((BaseALLBean) bean).isResult()) {
                        mHandler.sendEmptyMessage(1190);
                    }else {
                        mHandler.sendEmptyMessage(10092);
                    }
                    break;

                // After an endpoint list refresh, the stored device is looked up again. If it has
                // been removed, or its link status is down, the user is told so and sent back to
                // the main activity.
                case 1009:
                case 50006:
                    EPListBean eplistBean = (EPListBean) bean;
                    //更新设备在线状态
                    DeviceStatusUpdater.getInstance().saveDevices(getContext(), eplistBean.getEpList());
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccount());

                    if (deviceAllInfoBean==null){
                        ToastUtil.showMessage(this, getString(R.string.device_deleted));
                        AppManager.getInstance().backToMainActivity();
                    }else if (!deviceAllInfoBean.isLinkStatus()){
                        ToastUtil.showMessage(this, getString(R.string.device_disconnected));
                        AppManager.getInstance().backToMainActivity();
                    }

                    break;

                case 1185:
                    disMissMyDialog();
                    AC201PSetupTempBean bean2= (AC201PSetupTempBean) bean;
                    // When both values differ from the 255 marker (2.55 from the getters) they are
                    // stored and shown at once. Otherwise a value other than the marker is stored
                    // only if isResult() is true, and the screen reloads through 50022.
                    if (bean2.gethTemp()!=2.55&&bean2.getcTemp()!=2.55){
                        mDeviceInfoBean.setHeatTemper(String.valueOf(bean2.gethTemp()));
                        mDeviceInfoBean.setCoolTemper(String.valueOf(bean2.getcTemp()));
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                        initData();
                    }else {
                        if (bean2.isResult()){
                            mDeviceInfoBean.setHeatTemper(bean2.gethTemp()!=2.55 ? String.valueOf(bean2.gethTemp()) : mDeviceInfoBean.getHeatTemper());
                            mDeviceInfoBean.setCoolTemper(bean2.getcTemp()!=2.55 ? String.valueOf(bean2.getcTemp()) : mDeviceInfoBean.getCoolTemper());
                            DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                            mHandler.sendEmptyMessage(50022);
                        }else {
                            mHandler.sendEmptyMessage(10094);
                        }
                    }
                    break;

                case 1186:
                    disMissMyDialog();
                    AC201PSetupSystemModeBean bean3= (AC201PSetupSystemModeBean) bean;
                    // A non-null mode is applied at once. With a null mode the current mode is kept
                    // and saved only if isResult() is true, and then the screen reloads through 50022.
                    if (bean3.getMode()!=null){
                        mDeviceInfoBean.setSystem(bean3.getMode());
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                        initData();
                    }else {
                        if (bean3.isResult()){
                            mDeviceInfoBean.setSystem(bean3.getMode()!=null ? bean3.getMode() : mDeviceInfoBean.getSystem());
                            DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                            mHandler.sendEmptyMessage(50022);
                        }else {
                            mHandler.sendEmptyMessage(10094);
                        }
                    }
                    break;

                case 1187:
                    disMissMyDialog();
                    AC201PSetupPowerBean bean4= (AC201PSetupPowerBean) bean;
                    // Same rule for airflow: non-null is applied at once, and with null the current
                    // airflow is kept and saved only when isResult() is true.
                    if (bean4.getAirFlow()!=null){
                        mDeviceInfoBean.setPower(bean4.getAirFlow());
                        DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                        initData();
                    }else {
                        if (bean4.isResult()) {
                            mDeviceInfoBean.setPower(bean4.getAirFlow()!=null ? bean4.getAirFlow() : mDeviceInfoBean.getPower());
                            DeviceManager.getInstance(this).saveDevice(mDeviceInfoBean, AppConfig.instance.getAccount());
                            mHandler.sendEmptyMessage(50022);
                        }else {
                            mHandler.sendEmptyMessage(10094);
                        }
                    }

                    break;

                // Like 1190, this relays the result to the handler: success finishes with pair
                // code 65535, and failure shows a toast.
                case 1188:
                    BaseALLBean baseALLBean = (BaseALLBean) bean;
                    if (baseALLBean.isResult()) {
                        mHandler.sendEmptyMessage(1188);
                    }else {
                        mHandler.sendEmptyMessage(10093);
                    }
                    break;

                // Clears both flags, so a touch hold stops stepping and the next initData rewrites
                // the set point from the stored value.
                case 40016:
                    isTouch = false;
                    isChange=false;
                    break;
            }


        }
    }

    /**
     * Builds the content view and the action-bar save button. The save button repeats the prompt's
     * save choice: for type 1 or 2 it stores pair code 0, stops both timers and closes every
     * activity except MainActivity, and for type 3 it sends setDeviceMode with 5 and waits for the
     * 1190 reply.
     */
    @Override
    public View setMainContainer()
    {
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_aircondition_layout, null);
        setActionBarRightButton(getString(R.string.text_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissMyDialog();
                isSave=true;
                switch (type) {
                    case 1:
                    case 2:
                        mDeviceInfoBean.setPairCode(0);
                        DeviceManager.getInstance(getApplicationContext()).saveDevice(mDeviceInfoBean,AppConfig.instance.getAccount());
                        isUpdateStatusClose();
                        isUpdateTempClose();
                        AppManager.getInstance().finishActivitiesExceptClass(MainActivity.class.getName());
                        break;
                    case 3:
                        showMyDialog();
                        mowonsdkutil.setDeviceMode(mDeviceInfoBean,5);
                        break;
                }
            }
        });

        getTitleText().setText(getString(R.string.verifying));
        getTitleText().setTextColor(getResources().getColor(R.color.hvac_verify_title_text));

        // Each fade lasts 500 ms and fillAfter holds its end alpha. Each one starts the other when
        // it ends, giving an endless one-second pulse of the title.
        animationDown.setDuration(500);
        animationDown.setFillAfter(true);
        animationDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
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

        // The first fade is posted so that it starts only after the title view is attached and
        // laid out.
        getTitleText().post(new StartTitleAnimationTask());

        return mMainView;
    }
}
