/*
 * Drives a thermostat control screen: it shows the device record's current temperature, humidity,
 * running state, system mode, fan mode and set points, and turns taps into DeviceFacade requests.
 * Replies arrive in getMessage by response code; they update the shared mDeviceInfoBean, reload it
 * from DeviceManager and post codes to mHandler, whose cases call initData to redraw. onResume
 * starts a chain in which each reply triggers the next request: queryParameter, then
 * querySystemMode, then queryTempLimit. Set-point taps first change only the text views. A 500 ms
 * debounce then posts SET, which enforces the dead band and calls setupTemperature. Other Timers
 * poll the device and keep a fresh edit from being overwritten.
 */
package com.app.owon.hvac.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.hvac.view.SetToTextView;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.text.LogUtil;
import app.text.ThresholdTable;
import app.text.ToastUtil;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.PCT503QueryAwayTempBean;
import owon.sdk.entity.PCT503QueryScheduleColumnNameBean;
import owon.sdk.entity.PCT503QuerySystemModeBean;
import owon.sdk.entity.PCT503QueryTempLimitBean;
import owon.sdk.entity.PCT503SetupFanModeBean;
import owon.sdk.entity.PCT503SetupHoldModeBean;
import owon.sdk.entity.PCT503SetupSystemModeBean;
import owon.sdk.entity.PCT503SetupTempLimitBean;
import owon.sdk.entity.Pct503ParameterBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * 类描述：502
 */
public class Thermostat502Activity extends BaseActionBarActivity implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener {

    private static final String TAG = "Thermostat502Activity";
    // 加
    private static final int ADD = 11;
    /**
     * Message codes for mHandler. ADD and SUB step the right-hand set point, ADD_LEFT and SUB_LEFT
     * step the left-hand one, and SET sends both to the device. onClick posts the first four and
     * handleTempTimer posts SET.
     */
    private static final int ADD_LEFT = 44;
    // 发送设定温度
    private static final int SET = 33;
    // 减
    private static final int SUB = 22;
    private static final int SUB_LEFT = 55;

    /**
     * State codes passed to setCurrentState and initAnimation. initData picks COOLING, HEATING or
     * OFF from the running bits, and AUTO selects the two-set-point layout.
     */
    public static final int COOLING = 0;
    public static final int HEATING = 1;


    public static final int OFF = 2;
    public static final int EMERGENCY_HEAT = 3;
    public static final int AUTO = 4;

    /**
     * mode,system,fan
     */
    private View modeBtn, systemBtn, fanBtn;
    /**
     * Spinners
     */
    private View modeDrop, systemDrop, fanDrop;
    /**
     * arrows
     */
    private View modeArrow, systemArrow, fanArrow;
    /**
     * fanIcon,heatingIcon,coolingIcon
     */
    private View heatingIcon, coolingIcon, fanIcon;
    
   
    /**
     * Shown only while the heating or cooling icon is visible; initData decides this after it sets
     * the icons.
     */
    private View btnHold;
    /** 按键背景颜色 **/
    private View ovalBackGround;
    /**
     * Oval behind the left set point. initAnimation resets it to grey and turns it red only in the
     * AUTO layout while a heating bit is set.
     */
    private View ovalBackGround_left;

    
    /**
     * Container whose visibility changeSelect sets along with the system options; it is made
     * visible only in the branches that also list Auto.
     */
    private View system_droplayout;
    
    
    /**
     * modeText
     */
    private TextView modeIntent, systemIntent, fanIntent;
    /**
     * modeDroplist
     */
    private TextView modePopFllowing, modePopHold, modePopAway;
    /**
     * systemDroplist
     */
    private TextView systemPopHeat, systemPopCool, systemPopOff,systemPopEmergency_heat, systemPopAuto;
    /**
     * fanDroplist
     */
    private TextView fanPopAuto, fanPopCircle, fanPopOpen;
    /**
     * the center text temperature value
     */
    private TextView temperatureValue, temperatureValueUnit;
    /** 湿度值 **/
    private TextView mHumidity;
    /** 设置温度 **/
    private SetToTextView setToTemperatureValue;
    /**
     * Left set point, shown inside tempcontrol_left. In auto mode and while away it holds the heat
     * value and the right one holds the cool value, as initData fills them.
     */
    private SetToTextView setToTemperatureValue_left;
	
    private TextView setToTextView;
    private TextView setToTextView_left;
    /**
     * awaySetting button
     */
    private View awaysettingBtn;
    /**
     * Schedule button
     */
    private View scheduleBtnl;

    /**
     * divideline1 divideline2 divideline3on droplist
     */
    private View divideline1, divideline2, divideline3;

    /**
     * up arrow
     */
    private ImageView upArrow;
    /**
     * down arrow
     */
    private ImageView downArrow;
    
    
    
    /**
     * Frame animations taken from upArrow and downArrow. They stay null until initAnimation first
     * runs, and initAnimation uses that to choose between starting them at once and posting
     * AnimationStarter.
     */
    private AnimationDrawable upAnimation;
    private AnimationDrawable downAnimation;
    
    
    
    /** 双控布局**/
    private View tempcontrol_left;
    
    /**
     * Arrows and animations of the left control. The animations stay null until initAnimation runs
     * with AUTO.
     */
    private ImageView upArrow_left;
    private ImageView downArrow_left;
    private AnimationDrawable upAnimation_left;
    private AnimationDrawable downAnimation_left;

    
    

    
    /**
     * System type from the 1111 reply. changeSelect tests only its 0x10 bit, to choose which
     * system options to list.
     */
    private int sysTypeCfg = 0; // 系统类型
	/**
	 * Operation sequence from the 1111 reply, default 2. changeSelect combines it with sysTypeCfg
	 * to choose the listed system options.
	 */
	private int ctrlSeqOfOper = 2;//默认2,制热
    /**
     * Set-point limits in hundredths of a degree, replaced by the 1112 reply. The handler divides
     * them by 100 with integer division, so 3000 gives 30 and 3050 would also give 30.
     */
    private int maxHeat = 3000;
    private int minHeat = 700;
    private int maxCool = 3300;
    private int minCool = 1600;
    /**
     * Dead band, replaced by the 1112 reply. The handler uses deadBand / 10.0 as the minimum
     * cool-heat gap in the Celsius view (20 gives 2.0) and deadBand / 5 in the other view (20
     * gives 4). SET uses deadBand * 10 in hundredths (20 gives 200).
     */
    private int deadBand = 20;
    
    /**
     * Away set points in hundredths, replaced by the 1113 reply and shown by initData while
     * occupancy is 0.
     */
    private int awayHeat = 2000;
    private int awayCool = 3000;
    /**
     * Cleared by the 1122 reply when the schedule column name equals a fixed constant;
     * changeSelect then disables the Following option.
     */
    private boolean hasschedule = true;
    /**
     * Mirrors the title view's focus, set from onFocusChange. While it is true, initData skips
     * resetting the action bar title, so text being typed is not replaced.
     */
    private boolean hasFocus = false;
    /**
     * True when the last arrow tapped was a left one. In auto mode SET uses it to decide which set
     * point moves when the gap is below the dead band.
     */
    private boolean chooseleft = false;//标识是否按下左侧按钮
    
    
    
    /**
     * Debounce for set-point edits. handleTempTimer replaces it on every tap, and initData skips
     * refreshing the current temperature while it is non-null.
     */
    private TimerTask mTempTask;
    private Timer mTempTimer;
    

    /**
     * Ticks once a second, started by isUpdateTemp, to age mCountIsUpdate.
     */
    private TimerTask mIsUpdateTask;
    private Timer mIsUpdateTimer;
    
    /**
     * Polls queryParameter every five minutes, started by isUpdateStatus.
     */
    private TimerTask mUpdateStatusTask;
    private Timer mUpdateStatusTimer;
    
    
    /**
     * Ticks since the last arrow tap. The handler resets it to 0 and the mIsUpdateTimer task
     * increments it; once it passes 3, isChange is cleared.
     */
    private int mCountIsUpdate = 0;

    private long startTime = 0L;
    private long endTime = 0L;
    private long moveTime = 0L;
    private int sub = 0;
    private int add = 0;
    private boolean isTouch = false;
    /**
     * While true, initData leaves the set-point texts alone, so a device refresh does not undo an
     * edit in progress. The handler sets it on each arrow tap; the mIsUpdateTimer task and message
     * 40016 clear it.
     */
    private boolean isChange = false;
    private boolean sendLoadingFlag = true;
    private boolean sendLoadingFlag1 = true;
    private boolean sendLoadingFlag2 = true;
    private boolean sendLoadingFlag3 = true;

    private ViewGroup mMainView;
    
    /**
     * Device record read by every method. setMainContainer reads it from the intent, and most
     * device replies replace it with the result of DeviceManager.queryDevice.
     */
    private DeviceAllInfoBean mDeviceInfoBean;
    
    
    
    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * its messages run on the main thread. Timer threads and getMessage reach the views through
     * it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Locals reused by the step cases: min and max hold clamping bounds in displayed
            // units, off the step size, value the edited set point and value1 the opposite one.
            double min = 0;
            double max = 0;
            double off = 1;
            double value = 0;
            double value1 = 0;
            switch (msg.what) {
            // Raises the right set point by one step. Setting isChange and zeroing the counter
            // keeps initData from overwriting the new text for the next few seconds.
            case ADD:
                setIsChange(true);
                setCountIsUpdate(0);

                // min receives the heat ceiling maxHeat / 100 and max the cool ceiling maxCool /
                // 100; in the non-Celsius view both pass through ThresholdTable.roundAndLookup.
                min = getDeviceInfoBean().getDisplayMode() == 0 ? getMaxHeat() / 100 : ThresholdTable
                        .roundAndLookup(getMaxHeat() / 100);
                max = getDeviceInfoBean().getDisplayMode() == 0 ? getMaxCool() / 100 : ThresholdTable
                        .roundAndLookup(getMaxCool() / 100);
                
                // The step is 0.5 in the Celsius view and 1 in the other view.
                off = getDeviceInfoBean().getDisplayMode() == 0 ? 0.5 : 1;
                // Empty text counts as 0. Double.parseDouble ignores the trailing space that
                // initData appends in the Celsius view, so "22.5 " parses as 22.5.
                value = !getSetToTemperatureValue().getText().toString().equals("") ? Double.parseDouble(getSetToTemperatureValue()
                        .getText().toString()) : 0;
                // BigDecimal built from whole and half-step doubles adds exactly: 22.5 plus 0.5
                // gives 23.0.
                value = new BigDecimal(value).add(new BigDecimal(off)).doubleValue();

                // Modes 4 and 5 clamp to the heat ceiling and modes 3 and 1 to the cool ceiling;
                // other modes leave the value unclamped. Example: mode 4, maxHeat 3000, text 30.0
                // steps to 30.5 and is clamped back to 30.0.
                if (Integer.valueOf(getDeviceInfoBean().getMode()) == 4 || Integer.valueOf(getDeviceInfoBean().getMode()) == 5) {
                    value = value > min ? min : value;
                } else if (Integer.valueOf(getDeviceInfoBean().getMode()) == 3 || Integer.valueOf(getDeviceInfoBean().getMode()) == 1) {
                    value = value > max ? max : value;
                }
                // The Celsius view keeps one decimal; the other view casts to int, so whole steps
                // stay whole.
                if (getDeviceInfoBean().getDisplayMode() == 0) {
                    getSetToTemperatureValue().setText("" + value);
                } else {
                    getSetToTemperatureValue().setText("" + (int) value);
                }
                // Restarts the 500 ms debounce, so only the last of several quick taps produces a
                // SET.
                handleTempTimer();
                System.out.println("addTem--->" + value);
                break;
            // Lowers the right set point and, to keep the dead band, may push the left one down as
            // well.
            case SUB:
                setIsChange(true);
                setCountIsUpdate(0);

                // min gets minHeat / 100 and max gets minCool / 100: the floors for the heat modes
                // and for the cool and auto modes.
                min = getDeviceInfoBean().getDisplayMode() == 0 ? getMinHeat() / 100 : ThresholdTable
                        .roundAndLookup(getMinHeat() / 100);
                max = getDeviceInfoBean().getDisplayMode() == 0 ? getMinCool() / 100 : ThresholdTable
                        .roundAndLookup(getMinCool() / 100);

                off = getDeviceInfoBean().getDisplayMode() == 0 ? 0.5 : 1;
                value = !getSetToTemperatureValue().getText().toString().equals("") ? Double.parseDouble(getSetToTemperatureValue()
                        .getText().toString()) : 0;
                // value1 is the left (heat) set point, read before any change.
                value1 = !getSetToTemperatureValueLeft().getText().toString().equals("") ? Double
                        .parseDouble(getSetToTemperatureValueLeft().getText().toString()) : 0;
                value = new BigDecimal(value).subtract(new BigDecimal(off)).doubleValue();

                // Modes 4 and 5 stop at the heat floor, modes 3 and 1 at the cool floor.
                if (Integer.valueOf(getDeviceInfoBean().getMode()) == 4 || Integer.valueOf(getDeviceInfoBean().getMode()) == 5) {
                    value = value < min ? min : value;
                } else if (Integer.valueOf(getDeviceInfoBean().getMode()) == 3 || Integer.valueOf(getDeviceInfoBean().getMode()) == 1) {
                    value = value < max ? max : value;
                }
				Log.e(TAG, "tempheat=" + value1 + " tempcool=" +value);
                if (getDeviceInfoBean().getDisplayMode() == 0) {
                    getSetToTemperatureValue().setText("" + value);

                    // If the new gap is below the dead band, the left value is set exactly one
                    // dead band lower. Example: deadBand 20, right 24.0 stepped to 23.5, left
                    // 22.0; the gap 1.5 is under 2.0, so left becomes 21.5. This runs in every
                    // mode and updates the left text even when it is hidden.
                    value1 = value - value1 < getDeadBand() / 10.0 ? value - getDeadBand() / 10.0 : value1;

                    getSetToTemperatureValueLeft().setText("" + value1);
                } else {
                    getSetToTemperatureValue().setText("" + (int) value);

                    // Same rule with whole steps. deadBand / 5 is integer division, 20 giving 4,
                    // so right 71 stepped to 70 with left 68 (gap 2) makes left 66.
                    value1 = value - value1 < getDeadBand() / 5 ? value - getDeadBand() / 5 : value1;
                    getSetToTemperatureValueLeft().setText("" + (int) value1);
                }
                handleTempTimer();
                System.out.println("subTem--->" + value);
                break;
            // Lowers the left set point, clamped only at the heat floor minHeat / 100. Lowering
            // heat widens the gap, so no dead-band check is needed.
            case SUB_LEFT:
                setIsChange(true);
                setCountIsUpdate(0);

                min = getDeviceInfoBean().getDisplayMode() == 0 ? getMinHeat() / 100 : ThresholdTable
                        .roundAndLookup(getMinHeat() / 100);

                off = getDeviceInfoBean().getDisplayMode() == 0 ? 0.5 : 1;
                value = !getSetToTemperatureValueLeft().getText().toString().equals("") ? Double
                        .parseDouble(getSetToTemperatureValueLeft().getText().toString()) : 0;
                value = new BigDecimal(value).subtract(new BigDecimal(off)).doubleValue();

                value = value < min ? min : value;
                if (getDeviceInfoBean().getDisplayMode() == 0) {
                    getSetToTemperatureValueLeft().setText("" + value);
                } else {
                    getSetToTemperatureValueLeft().setText("" + (int) value);
                }
                handleTempTimer();
                break;
            // Raises the left set point, clamped at the heat ceiling, and pushes the right one up
            // if the gap falls below the dead band.
            case ADD_LEFT:
                setIsChange(true);
                setCountIsUpdate(0);

                min = getDeviceInfoBean().getDisplayMode() == 0 ? getMaxHeat() / 100 : ThresholdTable
                        .roundAndLookup(getMaxHeat() / 100);
                off = getDeviceInfoBean().getDisplayMode() == 0 ? 0.5 : 1;
                value1 = !getSetToTemperatureValue().getText().toString().equals("") ? Double.parseDouble(getSetToTemperatureValue()
                        .getText().toString()) : 0;
                value = !getSetToTemperatureValueLeft().getText().toString().equals("") ? Double.parseDouble(getSetToTemperatureValueLeft()
                        .getText().toString()) : 0;
                value = new BigDecimal(value).add(new BigDecimal(off)).doubleValue();

                value = value > min ? min : value;
                if (getDeviceInfoBean().getDisplayMode() == 0) {
                    getSetToTemperatureValueLeft().setText("" + value);

                    // Example: deadBand 20, left 22.0 stepped to 22.5, right 24.0; the gap 1.5 is
                    // under 2.0, so right becomes 24.5.
                    value1 = value1 - value < getDeadBand() / 10.0 ? value + getDeadBand() / 10.0 : value1;

                    getSetToTemperatureValue().setText("" + value1);
                } else {
                    getSetToTemperatureValueLeft().setText("" + (int) value);

                    // Whole-step view: left 67 stepped to 68 with right 71 leaves a gap of 3,
                    // under 20 / 5 = 4, so right becomes 72.
                    value1 = value1 - value < getDeadBand() / 5 ? value + getDeadBand() / 5 : value1;
                    getSetToTemperatureValue().setText("" + (int) value1);
                }
                handleTempTimer();
                System.out.println("addTem--->" + value);
                break;

            // Sends the edited set points. Displayed values are converted back to hundredths and
            // the dead band is enforced in those units. The result is written into the bean, and
            // setupTemperature is then called with the bean's heat and cool values.
            case SET:
                int temp_hystersis = getDeadBand();
                double setTemp = !getSetToTemperatureValue().getText().toString().equals("") ? Double.parseDouble(getSetToTemperatureValue()
                        .getText().toString()) : 0;
                double setTempLeft = !getSetToTemperatureValueLeft().getText().toString().equals("") ? Double
                        .parseDouble(getSetToTemperatureValueLeft().getText().toString()) : 0;
                // In the non-Celsius view each displayed integer is mapped back through
                // ThresholdTable.reverseLookup before scaling.
                if (getDeviceInfoBean().getDisplayMode() != 0) {
                    setTemp = ThresholdTable.reverseLookup((int) setTemp);
                    setTempLeft = ThresholdTable.reverseLookup((int) setTempLeft);
                }
                // Scales to hundredths with truncation: 23.5 gives 2350.
                int temp = (int) (setTemp * 100);
                int tempLeft = (int) (setTempLeft * 100);
                // deadBand 20 gives a margin of 200 hundredths, the same 2.0 gap the Celsius view
                // uses.
                int margin = temp_hystersis * 10;

                // Heat modes store the heat value and lift cool if it is less than one margin
                // above. Example: temp 2350, cool 2400; diff 50 is under 200, so cool becomes
                // 2550.
                if (Integer.valueOf(getDeviceInfoBean().getMode()) == 4 || Integer.valueOf(getDeviceInfoBean().getMode()) == 5) {
                    getDeviceInfoBean().setHeatTemper(String.valueOf(temp));
                    double diff = Double.valueOf(getDeviceInfoBean().getCoolTemper()) - temp;
                    if (diff < margin) {
                        getDeviceInfoBean().setCoolTemper(String.valueOf(temp + margin));
                    }
                } else if (Integer.valueOf(getDeviceInfoBean().getMode()) == 3) {
                    // Cool mode mirrors this: heat drops to temp minus the margin when the gap is
                    // too small.
                    getDeviceInfoBean().setCoolTemper(String.valueOf(temp));
                    double diff = temp - Double.valueOf(getDeviceInfoBean().getHeatTemper());
                    if (diff < margin) {
                        getDeviceInfoBean().setHeatTemper(String.valueOf(temp - margin));
                    }
                } else if (Integer.valueOf(getDeviceInfoBean().getMode()) == 1) {
                    // In auto mode the side the user did not touch gives way: with chooseleft
                    // true, cool moves to heat plus the margin; otherwise heat moves to cool minus
                    // the margin. Other modes, such as 0, change nothing and resend the stored
                    // values.
                    if (temp - tempLeft < margin) {
                        if (chooseleft) {
                            temp = tempLeft + margin;
                        } else {
                            tempLeft = temp - margin;
                        }
                    }
                    getDeviceInfoBean().setHeatTemper(String.valueOf(tempLeft));
                    getDeviceInfoBean().setCoolTemper(String.valueOf(temp));
                }
                
                // Shows the progress dialog before the request; the 1118 reply in getMessage
                // dismisses it.
                showMyDialog5s();
                
                // Heat and cool are parsed back out of the bean's strings, so the values set above
                // are the ones sent.
                mowonsdkutil.setupTemperature(getDeviceInfoBean(), Integer.valueOf(getDeviceInfoBean().getHeatTemper()), Integer
                        .valueOf(getDeviceInfoBean().getCoolTemper()));
                break;
            // Posted by the 1012 rename reply on success: redraw and confirm.
            case 1012:
                initData();
                
                ToastUtil.showToast(getContext(), R.string.edit_success);
                break;
            // Posted by the 1012 rename reply on failure.
            case 10066:
                ToastUtil.showToast(getContext(), R.string.edit_fail);
                break;
            // General redraw, posted after a device reply has refreshed mDeviceInfoBean.
            case 50014:
                initData();
                break;
            // Second step of the refresh chain. After the 1110 parameter reply it asks for the
            // system mode, and the 1111 reply continues with queryTempLimit.
            case 1110://查询系统状态
                mowonsdkutil.querySystemMode(getDeviceInfoBean());
                break;
            // Clears the touch and edit flags, so the next initData may rewrite the set points.
            case 40016:
                setIsTouch(false);
                setIsChange(false);
                break;
            default:
                break;
            }
        }

    };

    /**
     * Opens or closes the drop-down named by id. Opening one hides the other two, moves the
     * selected state to its header and arrow, and marks the option that matches the device's
     * current value as pressed. Closing only hides that drop-down and unselects its header.
     */
    private void changeSelect(int id, boolean isSelect) {
        switch (id) {
        case R.id.thermostat_mode_container:// MODE
            if (isSelect) {
                modeDrop.setVisibility(View.VISIBLE);

                // Both options start enabled. Following is then disabled when no schedule exists,
                // and Hold is disabled while away if a schedule exists.
                modePopFllowing.setEnabled(true);
                modePopHold.setEnabled(true);
                if (hasschedule) {
                    modePopFllowing.setEnabled(true);
                } else {
                    modePopFllowing.setEnabled(false);
                }
                if (mDeviceInfoBean.getOccupancy() == 0) {
                    if (hasschedule)
                        modePopHold.setEnabled(false);
                } else {
                    modePopHold.setEnabled(true);
                }

                systemDrop.setVisibility(View.GONE);
                fanDrop.setVisibility(View.GONE);
                modeBtn.setSelected(isSelect);
                modeArrow.setSelected(isSelect);
                systemBtn.setSelected(!isSelect);
                systemArrow.setSelected(!isSelect);
                fanBtn.setSelected(!isSelect);
                fanArrow.setSelected(!isSelect);

                int hold_flag = mDeviceInfoBean.getHold();
                int holdTime = mDeviceInfoBean.getHoldDuration();

                // Away (occupancy 0) takes priority over the hold flag. Otherwise hold 0 marks
                // Following, and any other hold value marks Hold.
                if (mDeviceInfoBean.getOccupancy() == 0) {
                    modePopFllowing.setPressed(false);
                    modePopAway.setPressed(true);
                    modePopHold.setPressed(false);
                } else if (hold_flag == 0) {
                    modePopFllowing.setPressed(true);
                    modePopAway.setPressed(false);
                    modePopHold.setPressed(false);
                } else {
                    modePopFllowing.setPressed(false);
                    modePopAway.setPressed(false);
                    modePopHold.setPressed(true);
                }
            } else {
                modeDrop.setVisibility(View.GONE);
                modeBtn.setSelected(isSelect);
                modeArrow.setSelected(isSelect);
            }
            break;
        // Lists only the system modes the device supports, based on the 0x10 bit of sysTypeCfg and
        // on ctrlSeqOfOper.
        case R.id.thermostat_system_container: // SYSTEM
            if (isSelect) {
                modeDrop.setVisibility(View.GONE);
                systemDrop.setVisibility(View.VISIBLE);
                fanDrop.setVisibility(View.GONE);
				
				 modeBtn.setSelected(!isSelect);
                modeArrow.setSelected(!isSelect);
                systemBtn.setSelected(isSelect);
                systemArrow.setSelected(isSelect);
                fanBtn.setSelected(!isSelect);
                fanArrow.setSelected(!isSelect);
                
                system_droplayout.setVisibility(View.GONE);
                // With the bit clear: ctrlSeqOfOper 0 or 1 lists Cool and Off, 2 or 3 lists Heat
                // and Off, and any other value lists Heat, Cool, Off and Auto.
                if((sysTypeCfg & 0x10) == 0)
                {
                    if(ctrlSeqOfOper == 0 || ctrlSeqOfOper == 1)//cool
                    {
                        systemPopHeat.setVisibility(View.GONE);
                        divideline1.setVisibility(View.GONE);
                        systemPopCool.setVisibility(View.VISIBLE);
                        divideline2.setVisibility(View.VISIBLE);
                        systemPopOff.setVisibility(View.VISIBLE);
                        systemPopEmergency_heat.setVisibility(View.GONE);
                        divideline3.setVisibility(View.GONE);
                        systemPopAuto.setVisibility(View.GONE);
                        
                        system_droplayout.setVisibility(View.GONE);
                    }
                    else if(ctrlSeqOfOper == 2 || ctrlSeqOfOper == 3)//heat
                    {
                        systemPopHeat.setVisibility(View.VISIBLE);
                        divideline1.setVisibility(View.GONE);
                        systemPopCool.setVisibility(View.GONE);
                        divideline2.setVisibility(View.GONE);
                        systemPopOff.setVisibility(View.VISIBLE);
                        systemPopEmergency_heat.setVisibility(View.GONE);
                        divideline3.setVisibility(View.GONE);
                        systemPopAuto.setVisibility(View.GONE);
                        
                        system_droplayout.setVisibility(View.GONE);
                    }
                    else
                    {
                        systemPopHeat.setVisibility(View.VISIBLE);
                        divideline1.setVisibility(View.VISIBLE);
                        systemPopCool.setVisibility(View.VISIBLE);
                        divideline2.setVisibility(View.VISIBLE);
                        systemPopOff.setVisibility(View.VISIBLE);
                        systemPopEmergency_heat.setVisibility(View.GONE);
                        divideline3.setVisibility(View.GONE);
                        systemPopAuto.setVisibility(View.VISIBLE);
                        
                        system_droplayout.setVisibility(View.VISIBLE);
                    }
                }
                else if((sysTypeCfg & 0x10) == 0x10)
                {
                    // With the bit set: ctrlSeqOfOper 4 lists Heat, Cool, Off and Auto, and any
                    // other value also adds Emergency Heat and its divider.
                    if(ctrlSeqOfOper == 4)
                    {
                        systemPopHeat.setVisibility(View.VISIBLE);
                        divideline1.setVisibility(View.VISIBLE);
                        systemPopCool.setVisibility(View.VISIBLE);
                        divideline2.setVisibility(View.VISIBLE);
                        systemPopOff.setVisibility(View.VISIBLE);
                        systemPopEmergency_heat.setVisibility(View.GONE);
                        divideline3.setVisibility(View.GONE);
                        systemPopAuto.setVisibility(View.VISIBLE);
                        
                        system_droplayout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        systemPopHeat.setVisibility(View.VISIBLE);
                        divideline1.setVisibility(View.VISIBLE);
                        systemPopCool.setVisibility(View.VISIBLE);
                        divideline2.setVisibility(View.VISIBLE);
                        systemPopOff.setVisibility(View.VISIBLE);
                        systemPopEmergency_heat.setVisibility(View.VISIBLE);
                        divideline3.setVisibility(View.VISIBLE);
                        systemPopAuto.setVisibility(View.VISIBLE);
                        
                        system_droplayout.setVisibility(View.VISIBLE);
                    }
                }
			  

                // Marks the current mode: 4 Heat, 3 Cool, 0 Off, 1 Auto, 5 Emergency Heat. Any
                // other value leaves the pressed states as they were.
                if (Integer.valueOf(mDeviceInfoBean.getMode()) == 4) {
                    systemPopHeat.setPressed(true);
                    systemPopCool.setPressed(false);
                    systemPopOff.setPressed(false);
                    systemPopAuto.setPressed(false);
                    systemPopEmergency_heat.setPressed(false);
                } else if (Integer.valueOf(mDeviceInfoBean.getMode()) == 3) {
                    systemPopHeat.setPressed(false);
                    systemPopCool.setPressed(true);
                    systemPopOff.setPressed(false);
                    systemPopAuto.setPressed(false);
                    systemPopEmergency_heat.setPressed(false);
                } else if (Integer.valueOf(mDeviceInfoBean.getMode()) == 0) {
                    systemPopHeat.setPressed(false);
                    systemPopCool.setPressed(false);
                    systemPopOff.setPressed(true);
                    systemPopAuto.setPressed(false);
                    systemPopEmergency_heat.setPressed(false);
                } else if (Integer.valueOf(mDeviceInfoBean.getMode()) == 1) {
                    systemPopHeat.setPressed(false);
                    systemPopCool.setPressed(false);
                    systemPopOff.setPressed(false);
                    systemPopAuto.setPressed(true);
                    systemPopEmergency_heat.setPressed(false);
                } else if(Integer.valueOf(mDeviceInfoBean.getMode()) == 5){
                    systemPopHeat.setPressed(false);
                    systemPopCool.setPressed(false);
                    systemPopOff.setPressed(false);
                    systemPopAuto.setPressed(false);
                    systemPopEmergency_heat.setPressed(true);
                }
            } else {
                systemDrop.setVisibility(View.GONE);
                systemBtn.setSelected(isSelect);
                systemArrow.setSelected(isSelect);
            }
            break;
        case R.id.thermostat_fan_container: // FAN
            if (isSelect) {
                modeDrop.setVisibility(View.GONE);
                systemDrop.setVisibility(View.GONE);
                fanDrop.setVisibility(View.VISIBLE);

                modeBtn.setSelected(!isSelect);
                modeArrow.setSelected(!isSelect);
                systemBtn.setSelected(!isSelect);
                systemArrow.setSelected(!isSelect);
                fanBtn.setSelected(isSelect);
                fanArrow.setSelected(isSelect);

                // Fan codes are 6 Auto, 5 Circle and 4 On, the same values the fan options send in
                // onClick.
                if (Integer.valueOf(mDeviceInfoBean.getFanMode()) == 6) {
                    fanPopOpen.setPressed(false);
                    fanPopCircle.setPressed(false);
                    fanPopAuto.setPressed(true);
                } else if (Integer.valueOf(mDeviceInfoBean.getFanMode()) == 5) {
                    fanPopOpen.setPressed(false);
                    fanPopCircle.setPressed(true);
                    fanPopAuto.setPressed(false);
                } else if (Integer.valueOf(mDeviceInfoBean.getFanMode()) == 4) {
                    fanPopOpen.setPressed(true);
                    fanPopCircle.setPressed(false);
                    fanPopAuto.setPressed(false);
                }
            } else {
                fanDrop.setVisibility(View.GONE);
                fanBtn.setSelected(isSelect);
                fanArrow.setSelected(isSelect);
            }
            break;
        }
    }

    /**
     * The order matters. Views must be found and listeners set before initData touches them, and
     * the edit-age and five-minute status timers start last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findView reads mDeviceInfoBean for the title, so it needs the bean that setMainContainer
        // takes from the intent.
        findView();
        initButton();
        // Replaces the intent copy with the stored record keyed by ieee, endpoint and account;
        // initData runs only when a bean arrived.
        if (mDeviceInfoBean != null) {
            mDeviceInfoBean = DeviceManager.getInstance(this).queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(),
                    AppConfig.instance.getAccountId());
            initData();
        }
        initDialog();
        
        isUpdateTemp();
        isUpdateStatus();
    }
    
    
    
    /**
     * Binds every view field to the inflated layout and sets the title text to the device name.
     */
    private void findView() {
        // mode,system,fan
        modeBtn = findViewById(R.id.thermostat_mode_container);
        systemBtn = findViewById(R.id.thermostat_system_container);
        fanBtn = findViewById(R.id.thermostat_fan_container);
        // Spinners
        modeDrop = findViewById(R.id.thermostat_mode_drop);
        systemDrop = findViewById(R.id.thermostat_system_drop);
        fanDrop = findViewById(R.id.thermostat_fan_drop);
        // arrows
        modeArrow = findViewById(R.id.thermostat_mode_arrow);
        systemArrow = findViewById(R.id.thermostat_system_arrow);
        fanArrow = findViewById(R.id.thermostat_fan_arrow);
        // fanIcon,heatingIcon,coolingIcon
        heatingIcon = findViewById(R.id.thermostat_heating_btn);
        coolingIcon = findViewById(R.id.thermostat_cooling_btn);
        fanIcon = findViewById(R.id.ththermostat_fan_btn);
        btnHold = findViewById(R.id.thermostat_btnhold);
        ovalBackGround = findViewById(R.id.thermostat_top_right_center);
        ovalBackGround_left = findViewById(R.id.thermostat_top_right_center_left);
        // modeText
        modeIntent = (TextView) findViewById(R.id.thermostat_mode_intent);
        systemIntent = (TextView) findViewById(R.id.thermostat_system_intent);
        fanIntent = (TextView) findViewById(R.id.thermostat_fan_intent);
        // modeDroplist
        modePopFllowing = (TextView) findViewById(R.id.thermostat_pop_mode_fllowing);
        modePopHold = (TextView) findViewById(R.id.thermostat_pop_mode_hold);
        modePopAway = (TextView) findViewById(R.id.thermostat_pop_mode_away);
        // systemDroplist
        systemPopHeat = (TextView) findViewById(R.id.thermostat_pop_system_heat);
        systemPopCool = (TextView) findViewById(R.id.thermostat_pop_system_cool);
        systemPopOff = (TextView) findViewById(R.id.thermostat_pop_system_off);
        systemPopEmergency_heat = (TextView) findViewById(R.id.thermostat_pop_system_emergency_heat);
        systemPopAuto = (TextView) findViewById(R.id.thermostat_pop_system_atuo);
        // fanDroplist
        fanPopAuto = (TextView) findViewById(R.id.thermostat_pop_fan_auto);
        fanPopCircle = (TextView) findViewById(R.id.thermostat_pop_fan_circle);
        fanPopOpen = (TextView) findViewById(R.id.thermostat_pop_fan_on);
        // the center text temperature value
        temperatureValue = (TextView) findViewById(R.id.thermostat_temperature_value);
        temperatureValueUnit = (TextView) findViewById(R.id.thermostat_temperature_value_unit);

        setToTextView = (TextView) findViewById(R.id.thermostat_setto_textview);
        setToTextView_left = (TextView) findViewById(R.id.thermostat_setto_textview_left);
        setToTemperatureValue = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set);
        setToTemperatureValue_left = (SetToTextView) findViewById(R.id.thermostat_temperature_value_set_left);

        // awaySetting button
        awaysettingBtn = findViewById(R.id.thermostat_awaysetting_btn);
        // Schedule button
        scheduleBtnl = findViewById(R.id.thermostat_schedule_btn);

        // divideline1 divideline2 divideline3on droplist
        divideline1 = findViewById(R.id.thermostat_pop_system_divideline1);
        divideline2 = findViewById(R.id.thermostat_pop_system_divideline2);
        divideline3 = findViewById(R.id.thermostat_pop_system_divideline3);
		
		
		system_droplayout = findViewById(R.id.thermostat_system_drop_layout);

        // up arrow
       upArrow = (ImageView) findViewById(R.id.thermostat_animation_up);
        // down arrow
       downArrow = (ImageView) findViewById(R.id.thermostat_animation_down);
        
        
        /** 双控布局**/
        tempcontrol_left = findViewById(R.id.thermostat_tempcontrol_left);
        
        upArrow_left = (ImageView) findViewById(R.id.thermostat_animation_up_left);
        downArrow_left = (ImageView) findViewById(R.id.thermostat_animation_down_left);
        
        
        /** 湿度值 **/
        mHumidity = (TextView) findViewById(R.id.thermostat_humidity_value);

        mTitleTextView = (TextView) findViewById(R.id.title_tv);
        mTitleTextView.setText(mDeviceInfoBean.getName());
    }

    /**
     * Colours the set-point ovals and text and swaps the arrow frame animations for a display
     * type: red for heating, blue for cooling, grey otherwise. It first resets both sides to white
     * on grey and hides the left control, so each call starts from the same state. runing uses the
     * same bits as initData: 1 or 8 for heating, 2 or 16 for cooling.
     */
    private void initAnimation(int type,int runing) {
        
        tempcontrol_left.setVisibility(View.GONE);
        
        setToTemperatureValue.setTextColor(getResources().getColor(R.color.white));
        setToTextView.setTextColor(getResources().getColor(R.color.white));
        ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
        
        setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.white));
        setToTextView_left.setTextColor(getResources().getColor(R.color.white));
        ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_grey);
        
        if (type == EMERGENCY_HEAT || type == HEATING) {
            // Heating and Emergency Heat share this branch. Red text needs a heating bit, but the
            // arrows turn red either way.
            if ((runing & 1) == 1 || (runing & 8) == 8) {
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
                temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            }

            // Once the animations exist they are stopped, swapped and restarted directly. On the
            // first call the start is posted to the arrow's queue through AnimationStarter
            // instead.
            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                // 设置背景
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                // 获取AnimationDrawable对象
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                // 开启动画
                upAnimation.start();
                downAnimation.start();
            } else {
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                // 在视图消息队列中开启动画
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }
        } else if (type == COOLING) {
            // Blue text needs a cooling bit, but the arrows turn blue either way.
            if ((runing & 2) == 2 || (runing & 16) == 16) {
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
                temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            }

            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }

                // 设置背景
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                // 获取AnimationDrawable对象
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                // 开启动画
                upAnimation.start();
                downAnimation.start();
            } else {
                upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                // 在视图消息队列中开启动画
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }
        } else if (type == OFF) {
            // OFF uses grey arrows and keeps the white-on-grey reset colours.
            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();

                }
                upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);

                // 获取AnimationDrawable对象
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                // 开启动画
                upAnimation.start();
                downAnimation.start();

            } else {
                upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                // 在视图消息队列中开启动画
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }
        }else if (type == AUTO) {
            // AUTO shows both controls. The left (heat) side turns red while heating and the right
            // (cool) side turns blue while cooling, and the labels switch to cool-to and heat-to.
            tempcontrol_left.setVisibility(View.VISIBLE);
            if ((runing & 1) == 1 || (runing & 8) == 8) {
                setToTemperatureValue_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                setToTextView_left.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                ovalBackGround_left.setBackgroundResource(R.drawable.thermostat_oval_red);
                temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            } else if ((runing & 2) == 2 || (runing & 16) == 16) {
                setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
                temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
                temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            }
            setToTextView.setText(R.string.text_coolto);
            setToTextView_left.setText(R.string.text_heatto);
            
            if (upAnimation != null) {
                if (upAnimation.isRunning()) {
                    upAnimation.stop();
                    downAnimation.stop();
                }
                
                // Right arrows are blue only while cooling and left arrows red only while heating;
                // otherwise both are grey.
                if ((runing & 2) == 2 || (runing & 16) == 16) {
                    upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                    downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                } else {
                    upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                
                // 获取AnimationDrawable对象
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                // 开启动画
                upAnimation.start();
                downAnimation.start();
            } else {
                if ((runing & 2) == 2 || (runing & 16) == 16) {
                    upArrow.setImageResource(R.drawable.thermostat_frameanimation_up_blue);
                    downArrow.setImageResource(R.drawable.thermostat_frameanimation_down_blue);
                } else {
                    upArrow.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                
                
             // 在视图消息队列中开启动画
                upAnimation = (AnimationDrawable) upArrow.getDrawable();
                downAnimation = (AnimationDrawable) downArrow.getDrawable();
                downArrow.post(new AnimationStarter());
            }
            
            if (upAnimation_left != null) {
                if (upAnimation_left.isRunning()) {
                    upAnimation_left.stop();
                    downAnimation_left.stop();
                }
                
                if ((runing & 1) == 1 || (runing & 8) == 8) {
                    upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                    downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                } else {
                    upArrow_left.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow_left.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                
                // 获取AnimationDrawable对象
                upAnimation_left = (AnimationDrawable) upArrow_left.getDrawable();
                downAnimation_left = (AnimationDrawable) downArrow_left.getDrawable();
                // 开启动画
                upAnimation_left.start();
                downAnimation_left.start();
            } else {
                if ((runing & 1) == 1 || (runing & 8) == 8) {
                    upArrow_left.setImageResource(R.drawable.thermostat_frameanimation_up_red);
                    downArrow_left.setImageResource(R.drawable.thermostat_frameanimation_down_red);
                } else {
                    upArrow_left.setImageResource(R.drawable.aircondition_frameanimation_up_grey);
                    downArrow_left.setImageResource(R.drawable.aircondition_frameanimation_down_grey);
                }
                
                
             // 在视图消息队列中开启动画
                upAnimation_left = (AnimationDrawable) upArrow_left.getDrawable();
                downAnimation_left = (AnimationDrawable) downArrow_left.getDrawable();
                downArrow_left.post(new AnimationStarter());
            }
        }

    }

    /**
     * Routes every tappable view to onClick.
     */
    private void initButton() {
        modeBtn.setOnClickListener(this);
        systemBtn.setOnClickListener(this);
        fanBtn.setOnClickListener(this);

        modePopFllowing.setOnClickListener(this);
        modePopHold.setOnClickListener(this);
        modePopAway.setOnClickListener(this);

        systemPopHeat.setOnClickListener(this);
        systemPopCool.setOnClickListener(this);
        systemPopOff.setOnClickListener(this);
        systemPopEmergency_heat.setOnClickListener(this);
        systemPopAuto.setOnClickListener(this);

        fanPopAuto.setOnClickListener(this);
        fanPopCircle.setOnClickListener(this);
        fanPopOpen.setOnClickListener(this);

        upArrow.setOnClickListener(this);
        downArrow.setOnClickListener(this);
        
        upArrow_left.setOnClickListener(this);
        downArrow_left.setOnClickListener(this);
        

        awaysettingBtn.setOnClickListener(this);
        scheduleBtnl.setOnClickListener(this);

        findViewById(R.id.left_iv).setOnClickListener(this);
    }

    /**
     * Starts whichever animations exist when the posted runnable runs. The left pair stays null
     * until an AUTO call creates it.
     */
    private class AnimationStarter implements Runnable {

        @Override
        public void run() {
            upAnimation.start();
            downAnimation.start();
            
            if(upAnimation_left != null)
            {
                upAnimation_left.start();
            }
            if(downAnimation_left != null)
            {
                downAnimation_left.start();
            }
        }
    }
    
    

    /**
     * Redraws the whole screen from mDeviceInfoBean and the limit and away fields; the refresh
     * paths end here. It first resets the labels and hides the left control, so leaving auto mode
     * leaves no stale layout. It then sets, in order, current temperature, humidity, running
     * icons, set points, mode texts and the away or hold state, with later steps overriding
     * earlier ones.
     */
    private void initData() {
        tempcontrol_left.setVisibility(View.GONE);
        setToTextView.setText(R.string.text_setto);
        setToTextView_left.setText(R.string.text_setto);
        
        if (!hasFocus) {
            setActionBarTitle(mDeviceInfoBean.getName(), true);
        }

        // Current temperature is in hundredths: 2150 shows as 21.5 in the Celsius view. The other
        // view passes it through ThresholdTable.roundAndLookup and shows the ℉ unit. The update is
        // skipped while a debounce is pending.
        if (mTempTimer == null) {
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                temperatureValue.setText(((Double.valueOf(mDeviceInfoBean.getCurrentTemper())) / 100) + " ");
                temperatureValueUnit.setText("℃");
            } else {
                temperatureValue.setText(""
                        + (ThresholdTable.roundAndLookup((Double.valueOf(mDeviceInfoBean.getCurrentTemper())) / 100))
                        );
                temperatureValueUnit.setText("℉");
            }
        }

        // Humidity is in hundredths. Adding 50 before dividing rounds an integer reading to the
        // nearest percent, so 4550 shows 46%.
        mHumidity.setText((mDeviceInfoBean.getHumidity() + 50) / 100 + "%");

        // Running bits are checked in order: 0 means off, 1 or 8 heating, 2 or 16 cooling,
        // anything else off. Heating wins when both kinds are set, and bit 4 separately shows the
        // fan icon.
        int runing = mDeviceInfoBean.getRunning();
        if (runing == 0) {
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(OFF);
        } else if (((runing & 1) == 1) || ((runing & 8) == 8)) {
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.VISIBLE);

            setCurrentState(HEATING);

        } else if ((runing & 2) == 2 || (runing & 16) == 16) {
            coolingIcon.setVisibility(View.VISIBLE);
            heatingIcon.setVisibility(View.GONE);

            setCurrentState(COOLING);
        } else {
            coolingIcon.setVisibility(View.GONE);
            heatingIcon.setVisibility(View.GONE);
            setCurrentState(OFF);
        }

        if ((runing & 4) == 4) {
            fanIcon.setVisibility(View.VISIBLE);
        } else {
            fanIcon.setVisibility(View.GONE);
        }

        if ((heatingIcon.getVisibility() == View.GONE) && (coolingIcon.getVisibility() == View.GONE)) {
            btnHold.setVisibility(View.GONE);
        } else {
            btnHold.setVisibility(View.VISIBLE);
        }

        // Modes below 1 hide the set point and arrows. Modes above 1 fill the single set point
        // with cool for 3 and heat for 4 or 5, and mode 1 fills both. Texts are rewritten only
        // when no edit is pending (isChange false).
        int mode = Integer.valueOf(mDeviceInfoBean.getMode());
        if (mode > 1) {
            modeBtn.setEnabled(true);
            
            setToTemperatureValue.setVisibility(View.VISIBLE);
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                if (!isChange) {
                    if (mode == 3) {
                        setToTemperatureValue.setText((Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100) + " ");
                    } else if(mode == 4 || mode == 5) {
                        setToTemperatureValue.setText((Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100) + " ");
                    }
                }

            } else {
                if (!isChange) {
                    if (mode == 3) {
                        setToTemperatureValue.setText(""
                                + (ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100)));
                    } else if(mode == 4 || mode == 5) {
                        setToTemperatureValue.setText(""
                                + (ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100)));
                    }
                }

            }
        } else if (mode == 1) {
            modeBtn.setEnabled(true);
            
            setToTemperatureValue.setVisibility(View.VISIBLE);
            
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                if (!isChange) {
                    setToTemperatureValue.setText((Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100) + " ");
                    setToTemperatureValue_left.setText((Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100) + " ");
                }
            } else {
                if (!isChange) {
                    setToTemperatureValue.setText(""
                            + (ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getCoolTemper()) / 100)));
                    setToTemperatureValue_left.setText(""
                            + (ThresholdTable.roundAndLookup(Double.valueOf(mDeviceInfoBean.getHeatTemper()) / 100)));
                }
            }
        } else {
            modeBtn.setEnabled(false);
            upArrow.setVisibility(View.GONE);
            downArrow.setVisibility(View.GONE);
            setToTemperatureValue.setVisibility(View.GONE);
        }

        // Mode 4 turns the system label red while heating. Mode 0 greys the mode label and
        // disables the mode button.
        if (mode == 4) {
            if ((runing & 1) == 1 || (runing & 8) == 8) {
                systemIntent.setTextColor(getResources().getColor(R.color.red));
            } else {
                systemIntent.setTextColor(getResources().getColor(R.color.white));
            }

            modeIntent.setTextColor(Color.WHITE);
            modeBtn.setEnabled(true);
            systemIntent.setText(R.string.text_heat);
        } else {
            if (mode == 0) {
                systemIntent.setTextColor(getResources().getColor(R.color.white));
                modeIntent.setTextColor(Color.GRAY);
                modeBtn.setEnabled(false);
                systemIntent.setText(R.string.text_off);
            } else if (mode == 3) {
                systemIntent.setText(R.string.text_cool);
            } else if (mode == 1) {
                systemIntent.setText(R.string.text_auto);
            } else if (mode == 5) {
                systemIntent.setText(R.string.text_emrgency_heat);
            } else {
                systemIntent.setText(R.string.text_off);
            }
        }

        int hold_flag = mDeviceInfoBean.getHold();
        int holdTime = mDeviceInfoBean.getHoldDuration();

        // Occupancy 0 is the away state. The system button is disabled, both away set points are
        // shown in the AUTO layout, and the arrows and right oval are hidden so the values cannot
        // be stepped.
        if (mDeviceInfoBean.getOccupancy() == 0) {
            setToTextView.setText(R.string.text_coolto);
            setToTextView_left.setText(R.string.text_heatto);
            
            systemBtn.setEnabled(false);
            systemIntent.setTextColor(Color.GRAY);
            modeIntent.setText(R.string.text_away);

            initAnimation(AUTO,runing);
            upArrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
            
            upArrow_left.setVisibility(View.INVISIBLE);
            downArrow_left.setVisibility(View.INVISIBLE);
            ovalBackGround.setVisibility(View.INVISIBLE);
            
            
            if (mDeviceInfoBean.getDisplayMode() == 0) {
                // (awayCool / 10) / 10.0 drops the last digit before scaling: 2055 gives 20.5.
                setToTemperatureValue.setText((this.awayCool / 10) / 10.0 + " ");
                setToTemperatureValue_left.setText((this.awayHeat / 10) / 10.0 + " ");
            } else {
                setToTemperatureValue.setText("" + ThresholdTable.roundAndLookup((this.awayCool / 10) / 10.0));
                setToTemperatureValue_left.setText("" + ThresholdTable.roundAndLookup((this.awayHeat / 10) / 10.0));
            }
        } else {
            // When not away, the right arrows and oval return only if the mode is not off. The
            // left arrows always return, and tempcontrol_left decides whether they can be seen.
            if (mode != 0) {
                upArrow.setVisibility(View.VISIBLE);
                downArrow.setVisibility(View.VISIBLE);
                ovalBackGround.setVisibility(View.VISIBLE);
            }
            
            upArrow_left.setVisibility(View.VISIBLE);
            downArrow_left.setVisibility(View.VISIBLE);
            
            systemBtn.setEnabled(true);
            // Hold 1 with a duration of 65535 shows the manual label, and any other duration shows
            // the boost label. Hold 0 shows the schedule label.
            if (hold_flag == 1) {
                if(holdTime == 65535){
                    modeIntent.setText(R.string.pct502_manual);
                }else{
                    modeIntent.setText(R.string.pct502_boost);
                }
            } else if (hold_flag == 0) {
                modeIntent.setText(R.string.pct502_sch2);
            } else {
                modeIntent.setText(R.string.none);
            }
        }
    }

    /**
     * Handles every tap. Drop-down options close all drop-downs and send a request only when the
     * choice differs from the device's state, showing the five-second dialog first. Arrow taps
     * post step messages to mHandler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The dead band is passed in degrees, so 20 becomes 2.0, together with the bean and the
        // display mode.
        case R.id.thermostat_awaysetting_btn:
            dismissAllPop();
            Intent it = new Intent(getContext(), AwaySettingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("divice_info", mDeviceInfoBean);
            bundle.putInt("dispalyMode", mDeviceInfoBean.getDisplayMode());
            bundle.putDouble("deadband",deadBand / 10.0);
            it.putExtras(bundle);
            startActivity(it);
            
            break;
        case R.id.thermostat_schedule_btn:
            dismissAllPop();
            Intent scheduleIt = new Intent(getContext(), ScheduleActivity.class);
            Bundle bundle_s = new Bundle();
            bundle_s.putSerializable("divice_info", mDeviceInfoBean);
            bundle_s.putDouble("deadband",deadBand / 10.0);

            scheduleIt.putExtras(bundle_s);
            startActivity(scheduleIt);
            break;

        // Each header toggles its own drop-down, depending on whether that drop-down is currently
        // gone.
        case R.id.thermostat_mode_container: // mode
            if (modeDrop.getVisibility() == View.GONE) {
                changeSelect(v.getId(), true);
            } else {
                changeSelect(v.getId(), false);
            }
            break;
        case R.id.thermostat_system_container: // system
            if (systemDrop.getVisibility() == View.GONE) {
                changeSelect(v.getId(), true);
            } else {
                changeSelect(v.getId(), false);
            }
            break;
        case R.id.thermostat_fan_container: // fan
            if (fanDrop.getVisibility() == View.GONE) {
                changeSelect(v.getId(), true);
            } else {
                changeSelect(v.getId(), false);
            }
            break;

        case R.id.thermostat_pop_mode_fllowing:
            dismissAllPop();
            // Following is ignored while the system is off and occupancy is 1. Otherwise
            // setupHoldMode is sent with 1, 0, 0.
            if (Integer.valueOf(mDeviceInfoBean.getMode()) == 0 && mDeviceInfoBean.getOccupancy() == 1) {
                return;
            }
            mowonsdkutil.setupHoldMode(mDeviceInfoBean, 1, 0, 0);
            showMyDialog5s();
            break;
        case R.id.thermostat_pop_mode_hold:
            dismissAllPop();
            // Hold is ignored when the mode is 1 and the duration is already 65535. Otherwise it
            // sends 1, 1, 65535, the duration that initData labels as manual.
            if (Integer.valueOf(mDeviceInfoBean.getMode()) == 1 && mDeviceInfoBean.getHoldDuration() == 65535) {
                return; 
            }
            mowonsdkutil.setupHoldMode(mDeviceInfoBean, 1, 1, 65535);
            showMyDialog5s();
            break;
        case R.id.thermostat_pop_mode_away:
            dismissAllPop();
            // Away is ignored when occupancy is already 0; otherwise it sends 0, 0, 0, and the
            // reply arrives as 1116.
            if (mDeviceInfoBean.getOccupancy() == 0) {
                return;
            }
            showMyDialog5s();
            mowonsdkutil.setupHoldMode(mDeviceInfoBean, 0, 0, 0);
            break;
        // System options send the mode codes that changeSelect marks, and the 1117 reply stores
        // the new mode.
        case R.id.thermostat_pop_system_heat:
            dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getMode()) != 4) {
                showMyDialog5s();
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 4);
            }
            break;

        case R.id.thermostat_pop_system_cool:
            dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getMode()) != 3) {
                showMyDialog5s();
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 3);
            }
            break;

        case R.id.thermostat_pop_system_off:
            dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getMode()) != 0) {
                showMyDialog5s();
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 0);
            }
            break;
        case R.id.thermostat_pop_system_atuo:
            dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getMode()) != 1) {
                showMyDialog5s();
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 1);
            }
            break;
        case R.id.thermostat_pop_system_emergency_heat:
        	dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getMode()) != 5) {
                showMyDialog5s();
                mowonsdkutil.setupSystemMode(mDeviceInfoBean, 5);
            }
        	break;
        // Fan options send 6, 5 or 4, and the 1119 reply stores the value.
        case R.id.thermostat_pop_fan_auto:
            dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getFanMode()) != 6) {
                showMyDialog5s();
                mowonsdkutil.setupFanMode(mDeviceInfoBean, 6);
            }
            break;
        case R.id.thermostat_pop_fan_circle:
            dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getFanMode()) != 5) {
                showMyDialog5s();
                mowonsdkutil.setupFanMode(mDeviceInfoBean, 5);
            }
            break;
        case R.id.thermostat_pop_fan_on:
            dismissAllPop();
            if (Integer.valueOf(mDeviceInfoBean.getFanMode()) != 4) {
                showMyDialog5s();
                mowonsdkutil.setupFanMode(mDeviceInfoBean, 4);
            }
            break;
        case R.id.thermostat_animation_up://升温
            // Right arrows clear chooseleft and left arrows set it before posting, so a later SET
            // knows which side the user moved.
            chooseleft = false;
            dismissAllPop();
            mHandler.sendEmptyMessage(ADD);
            break;
        case R.id.thermostat_animation_down: // 降温
            chooseleft = false;
            dismissAllPop();
            mHandler.sendEmptyMessage(SUB);
            break;
        case R.id.thermostat_animation_up_left://升温
            chooseleft = true;
            dismissAllPop();
            mHandler.sendEmptyMessage(ADD_LEFT);
            break;
        case R.id.thermostat_animation_down_left: // 降温
            chooseleft = true;
            dismissAllPop();
            mHandler.sendEmptyMessage(SUB_LEFT);
            break;
        // The back button stops the edit-age and status timers before finishing; onStop stops the
        // away timer.
        case R.id.left_iv:
            isUpdateTempClose();
            isUpdateStatusClose();
            finish();
            break;
        }
    }

    /**
     * Closes all three drop-downs and clears the selected state of every header.
     */
    private void dismissAllPop() {
        modeDrop.setVisibility(View.GONE);
        systemDrop.setVisibility(View.GONE);
        fanDrop.setVisibility(View.GONE);

        modeBtn.setSelected(false);
        modeArrow.setSelected(false);
        systemBtn.setSelected(false);
        systemArrow.setSelected(false);
        fanBtn.setSelected(false);
        fanArrow.setSelected(false);
    }

    /**
     * A touch outside the widgets takes focus from the title editor, hides the keyboard and closes
     * any open drop-down, then passes the event on to the base class.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            getTitleText().clearFocus();
            getTitleText().setFocusable(false);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getTitleText().getWindowToken(), 0);
            LogUtil.logValue(this, imm.isActive());
            if ((modeDrop.getVisibility() == View.VISIBLE) || (systemDrop.getVisibility() == View.VISIBLE)
                    || (fanDrop.getVisibility() == View.VISIBLE)) {
                dismissAllPop();
            }
            break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Creates the DeviceFacade used for every request, the preferences helper and the layout, then
     * reads the device bean from the divice_info extra; that extra must be a DeviceAllInfoBean.
     */
    @Override
    public View setMainContainer() {
        mowonsdkutil = new DeviceFacade(this);
        mSharePreferenceUtil = new SharePreferenceUtil(getContext(), "owon_info");
        mMainView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.hvac_thermostat_502, null);
        mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        return mMainView;
    }

    @Override
    public void getMessage(ResponseBean responseBean) {}

    /**
     * Colours the current temperature and the right set point for a state, then calls
     * initAnimation: with AUTO in mode 1, otherwise with the same state. initAnimation runs last
     * and resets the set-point colours, so only the current-temperature colours chosen here
     * remain, unless initAnimation sets them again.
     */
    private void setCurrentState(int state) {
        if (state == COOLING) {
            temperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));

            setToTemperatureValue.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            setToTextView.setTextColor(getResources().getColor(R.color.temperature_blue_1260E7));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_blue);
        } else if (state == HEATING) {
            temperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));

            setToTemperatureValue.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            setToTextView.setTextColor(getResources().getColor(R.color.thermostat_red_A83224));
            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_red);
        } else if (state == OFF) {
            temperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
            temperatureValueUnit.setTextColor(getResources().getColor(R.color.grey_cccccc));

            setToTemperatureValue.setTextColor(getResources().getColor(R.color.grey_cccccc));
            setToTextView.setTextColor(getResources().getColor(R.color.grey_cccccc));

            ovalBackGround.setBackgroundResource(R.drawable.thermostat_oval_grey);
        }
        if(Integer.valueOf(mDeviceInfoBean.getMode()) == 1)
        {
            initAnimation(AUTO,mDeviceInfoBean.getRunning());
        }else{
            initAnimation(state,mDeviceInfoBean.getRunning());
        }
        
    }

    /**
     * Dispatches device replies by response code. Most setup replies close the dialog, copy the
     * fields that are not 0xFF into the bean, reload the bean from DeviceManager and post 50014 to
     * redraw; failed results show a toast. Null replies are dropped after the base class has seen
     * them.
     */
    @Override
    public void getMessage(int rsp, BaseBean baseBean) {
        super.getMessage(rsp, baseBean);
        if (baseBean == null)
            return;

        switch (rsp) {
        case 1110: {
            Pct503ParameterBean pct503ParameterBean = (Pct503ParameterBean) baseBean;

            // A cache value of 0x81 repeats the query with 0 as the second argument and stops
            // here.
            if (pct503ParameterBean.getCache() == 0x81) {
                mowonsdkutil.queryParameter(mDeviceInfoBean,0);
                return;
            }

            // Replies for another device, or without an ieee, are ignored.
            if (pct503ParameterBean.getIeee() == null) {
                return;
            }

            if (!pct503ParameterBean.getIeee().equals(mDeviceInfoBean.getIeee())) {
                return;
            }
            // On success the parameters are stored through DeviceStatusUpdater, and posting 1110
            // to mHandler continues the chain with the system-mode query. While away, the away set
            // points are requested too.
            if (pct503ParameterBean.isResult()) {
                /** 更新状态 **/
                DeviceStatusUpdater.getInstance().applyPct503Parameters(pct503ParameterBean, getContext());
                mHandler.sendEmptyMessage(1110);
                
                if (pct503ParameterBean.getOccupancy() == 0) {
                    mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
                    showMyDialog();
                }
                

            } else {
                ToastUtil.showToast(getContext(), R.string.query_fail);
            }
        }

            break;
        // On success it stores the supported-mode fields and asks for the temperature limits, and
        // the 1112 reply redraws. On failure the chain ends here with a redraw.
        case 1111: {//查询系统类型
            PCT503QuerySystemModeBean systemModeBean = (PCT503QuerySystemModeBean) baseBean;
            if (baseBean.isResult()) {
                sysTypeCfg = systemModeBean.getSysTypeCfg();
                ctrlSeqOfOper = systemModeBean.getCtrlSeqOfOper();
                
                mowonsdkutil.queryTempLimit(mDeviceInfoBean);
                
            } else {
                super.disMissMyDialog();
                initData();
            }
        }

            break;
        // Last step of the chain. Limits are replaced only on success, but initData runs either
        // way, using the defaults or earlier values on failure.
        case 1112: {//查询温度设置
            super.disMissMyDialog();
            PCT503QueryTempLimitBean limitBean = (PCT503QueryTempLimitBean) baseBean;
            if (baseBean.isResult()) {
                maxHeat = limitBean.getMaxHeat();
                minHeat = limitBean.getMinHeat();
                maxCool = limitBean.getMaxCool();
                minCool = limitBean.getMinCool();
                deadBand = limitBean.getDeadBand();
            }
            initData();
        }
            break;
        // The hold reply is applied only when occupancy, duration and hold all differ from 0xFF.
        // The bean is then reloaded from DeviceManager, so the redraw shows the stored record. The
        // failure toast depends only on the result flag.
        case 1116: {//设置保持模式
            super.disMissMyDialog();
            PCT503SetupHoldModeBean holdModeBean = (PCT503SetupHoldModeBean) baseBean;
            boolean isEn = false;
            
            
            if(holdModeBean.getOccupancy() != 0xFF)
            {
                isEn = true;
                
            }
            
            if(holdModeBean.getHoldDuration() != 0xFF)
            {
                isEn = isEn & true;
            }else{
                isEn = false;
            }
            
            if((holdModeBean.getHold() != 0xFF))
            {
                isEn = isEn & true;
            }else{
                isEn = false;
            }
            
            if(isEn)
            {
                mDeviceInfoBean.setHoldDuration(holdModeBean.getHoldDuration());
                mDeviceInfoBean.setHold(holdModeBean.getHold());
                mDeviceInfoBean.setOccupancy(holdModeBean.getOccupancy());

                DeviceManager manager = DeviceManager.getInstance(this);
                mDeviceInfoBean = manager.queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccountId());
                mHandler.sendEmptyMessage(50014);
            }
            
            
            if (baseBean.isResult()) {

            } else {
                ToastUtil.showToast(getContext(), R.string.setup_fail);
            }
        }

            break;
        case 1117: {//设置系统模式
            super.disMissMyDialog();
            PCT503SetupSystemModeBean systemModeBean = (PCT503SetupSystemModeBean) baseBean;
            
            // The new mode is applied only when it differs from 0xFF, and is followed by a reload
            // and a redraw.
            if(systemModeBean.getMode()!= 0xFF)
            {
                if(systemModeBean.getMode()!= 0xFF)
                {
                    mDeviceInfoBean.setMode(String.valueOf(systemModeBean.getMode()));
                }
                
                
                DeviceManager manager = DeviceManager.getInstance(this);
                mDeviceInfoBean = manager.queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccountId());
                
                mHandler.sendEmptyMessage(50014);
                
                
            }
            
            if (baseBean.isResult()) {
                mHandler.sendEmptyMessage(1117);

            } else {
                ToastUtil.showToast(getContext(), R.string.setup_fail);
            }
        }

            break;
        // Applied only when both the cool and heat values differ from 0xFF. This reply also closes
        // the dialog that SET showed.
        case 1118: {//设置温度
            super.disMissMyDialog();
            PCT503SetupTempLimitBean setupTempLimitBean = (PCT503SetupTempLimitBean) baseBean;
            
            if((setupTempLimitBean.getcTemp() != 0xFF) && (setupTempLimitBean.gethTemp() != 0xFF))
            {
                mDeviceInfoBean.setHeatTemper(String.valueOf(setupTempLimitBean.gethTemp()));
                mDeviceInfoBean.setCoolTemper(String.valueOf(setupTempLimitBean.getcTemp()));

                DeviceManager manager = DeviceManager.getInstance(this);
                mDeviceInfoBean = manager.queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccountId());
                
                mHandler.sendEmptyMessage(50014);
            }
            
                        
            if (baseBean.isResult()) {
                
            } else {
                ToastUtil.showToast(getContext(), R.string.setup_fail);
            }
        }

            break;
        // The fan mode is applied only when it differs from 0xFF.
        case 1119: {//设置风扇模式
            super.disMissMyDialog();
            PCT503SetupFanModeBean fanModeBean = (PCT503SetupFanModeBean) baseBean;
            if(fanModeBean.getFanMode() != 0xFF)
            {
                mDeviceInfoBean.setFanMode(String.valueOf(fanModeBean.getFanMode()));

                DeviceManager manager = DeviceManager.getInstance(this);
                mDeviceInfoBean = manager.queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccountId());

                mHandler.sendEmptyMessage(50014);
            }
            
            
            if (baseBean.isResult()) {
                
            } else {
                ToastUtil.showToast(getContext(), R.string.setup_fail);
            }
        }

            break;
        // Rename reply. Clearing isUpdate lets onFocusChange send another rename, and the result
        // is forwarded to mHandler as 1012 or 10066.
        case 1012: {
            isUpdate = false;
            if (baseBean.isResult()) {
                mHandler.sendEmptyMessage(1012);
            } else {
                mHandler.sendEmptyMessage(10066);
            }
        }
            break;
        // After a successful login reply the screen runs onResume again, which restarts the
        // parameter query and the away timer.
        case 1017: {
            LoginBean loginBean = (LoginBean) baseBean;
            if (loginBean.isResult()) {
                this.onResume();
            }

        }
            break;
        // Schedule column reply. hasschedule becomes false only when the name equals the fixed
        // constant below; a failed reply leaves it unchanged.
        case 1122: {
            this.disMissMyDialog();
            if (baseBean.isResult()) {
                PCT503QueryScheduleColumnNameBean queryScheduleColumnNameBean = (PCT503QueryScheduleColumnNameBean) baseBean;
                if (queryScheduleColumnNameBean.getColumnname().equals(
                        "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF")) {
                    hasschedule = false;
                } else {
                    hasschedule = true;
                }

            }
        }
            break;
        // Away set-point reply: replaces awayCool and awayHeat and redraws. A failed reply keeps
        // the previous values.
        case 1113: {
            this.disMissMyDialog();

            if (baseBean.isResult()) {
                PCT503QueryAwayTempBean awayTempBean = (PCT503QueryAwayTempBean) baseBean;
                awayCool = awayTempBean.getAwayCool();
                awayHeat = awayTempBean.getAwayHeat();
                initData();
            }
        }
            break;
        // Pushed parameter update. It is stored through DeviceStatusUpdater first and ignored
        // unless it is for this device. In that case the bean is reloaded between open and close
        // and the screen is redrawn.
        case 50014:
            super.disMissMyDialog();

            Pct503ParameterBean parameterBean = (Pct503ParameterBean) baseBean;
            /** 更新状态 **/
            DeviceStatusUpdater.getInstance().updatePct503(parameterBean, getContext());

            if (!parameterBean.getIeee().equals(mDeviceInfoBean.getIeee())) {
                return;
            }

            DeviceManager manager = DeviceManager.getInstance(this);
            manager.open();
            mDeviceInfoBean = manager.queryDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccountId());
            manager.close();
            mHandler.sendEmptyMessage(50014);
            

            // While away, the away set points are refreshed as well.
            if (parameterBean.getOccupancy() == 0) {
                mowonsdkutil.queryAwayTemp(mDeviceInfoBean);
            }
            

            break;
        // Endpoint list update. The list is saved first and the device is then looked up; if it is
        // gone or not linked, the user is told and this activity is finished through AppManager.
        // The lookup result is used only for this check, and initData still runs with the current
        // bean.
        case 1009:
        case 50006: {
            DeviceStatusUpdater.getInstance().saveDevices(getContext(), ((EPListBean) baseBean).getEpList());
            DeviceManager deviceManager = DeviceManager.getInstance(this);
            DeviceAllInfoBean deviceAllInfoBean = deviceManager.queryDevice(mDeviceInfoBean.getIeee(),
                    mDeviceInfoBean.getEp(), AppConfig.instance.getAccountId());
            if (deviceAllInfoBean == null) {
                ToastUtil.showMessage(this, getString(R.string.device_deleted));
                AppManager.getInstance().finishActivity(Thermostat502Activity.class.getName());
            } else {
                if (!deviceAllInfoBean.isLinkStatus()) {
                    ToastUtil.showMessage(this, getString(R.string.device_disconnected));
                    AppManager.getInstance().finishActivity(Thermostat502Activity.class.getName());
                }
            }
            initData();

        }
            break;
        }
    }

    private void initDialog() {
    }

    private void addTem(int max) {
    }

    private void subTem(int min) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Accessors used by the handler cases and timer tasks.
     */
    int getDeadBand() {
        return deadBand;
    }

    int getMaxHeat() {
        return maxHeat;
    }

    int getMinHeat() {
        return minHeat;
    }

    int getMaxCool() {
        return maxCool;
    }

    int getMinCool() {
        return minCool;
    }

    Timer getTempTimer() {
        return mTempTimer;
    }

    Handler getHandler() {
        return mHandler;
    }

    DeviceAllInfoBean getDeviceInfoBean() {
        return mDeviceInfoBean;
    }
    
    /**
     * Called by the debounce task to drop its own timer.
     */
    void setTempTimer(Timer timer) {
        mTempTimer = timer;
    }

    void setIsTouch(boolean isT) {
        isTouch = isT;
    }

    void setIsChange(boolean isC) {
        isChange = isC;
    }

    void setCountIsUpdate(int count) {
        mCountIsUpdate = count;
    }

    SetToTextView getSetToTemperatureValue() {
        return setToTemperatureValue;
    }
    SetToTextView getSetToTemperatureValueLeft() {
        return setToTemperatureValue_left;
    }

    /**
     * Renames the device when the title editor loses focus. Gaining focus, or an unchanged title,
     * only restores the name as the hint. A non-empty new title sends renameDevice once, guarded
     * by isUpdate until the 1012 reply clears it, and an empty title restores the hint.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.title_tv) {
            this.hasFocus = hasFocus;

            String title = mTitleTextView.getText().toString();
            if (hasFocus || title.equals(mDeviceInfoBean.getName())) {
                if (!isUpdate) {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }

            } else {
                if (!title.equals("")) {
                    if (!isUpdate) {
                        isUpdate = true;
                        mowonsdkutil.renameDevice(mDeviceInfoBean, mTitleTextView.getText().toString());
                    }
                } else {
                    mTitleTextView.setHint(mDeviceInfoBean.getName());
                }
            }
        }

    }

    /**
     * Copies one label's text to another and closes the drop-downs; the schedule label is set from
     * its resource string instead of being copied.
     */
    public void changeText(TextView to, TextView from) {
        if (from.getText().equals(getString(R.string.pct502_sch2))) {
            to.setText(getResources().getString(R.string.pct502_sch2));
            dismissAllPop();
        } else {

            to.setText(from.getText());
            dismissAllPop();
        }
    }

    /**
     * Thirty-second away poll, created by initAwayTimer and stopped by cancleAwayTimer.
     */
    private Timer mAwayTimer;
	private TextView mTitleTextView;
	/**
	 * Set while a rename request is in flight and cleared by the 1012 reply.
	 */
	private boolean isUpdate;
	private SharePreferenceUtil mSharePreferenceUtil;

    /**
     * Debounces set-point edits. Each call cancels any pending timer and task and schedules a new
     * one 500 ms out. Three taps 200 ms apart therefore produce one SET, 500 ms after the last
     * tap, carrying the final text.
     */
    public void handleTempTimer() {
        if (mTempTimer != null) {
            mTempTimer.cancel();
            mTempTimer = null;
        }

        if (this.mTempTask != null) {
            mTempTask.cancel();
            mTempTask = null;
        }
        // Runs on the Timer's thread, so it only posts SET to mHandler, and the views are read
        // when the main thread handles it. It then cancels its own timer, which Timer allows from
        // inside a task, and clears the field so initData resumes refreshing the current
        // temperature.
        mTempTask = new TimerTask() {
            @Override
            public void run() {
                getHandler().sendEmptyMessage(SET);
                if (getTempTimer() != null) {
                    getTempTimer().cancel();
                    setTempTimer(null);
                }
            }
        };
        mTempTimer = new Timer();
        mTempTimer.schedule(mTempTask, 500);
    }

    /**
     * Polls the away set points every 30 seconds after a 30-second delay, but sends queryAwayTemp
     * only while occupancy is 0. It cancels any earlier timer first, so repeated onResume calls
     * keep a single timer.
     */
    public void initAwayTimer() {
        cancleAwayTimer();
        mAwayTimer = new Timer();
        mAwayTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getDeviceInfoBean() != null) {
                    if (getDeviceInfoBean().getOccupancy() == 0) {
                        mowonsdkutil.queryAwayTemp(getDeviceInfoBean());
                    }
                }
            }
        }, 30 * 1000, 30 * 1000);
    }

    public void cancleAwayTimer() {
        if (mAwayTimer != null) {
            mAwayTimer.cancel();
            mAwayTimer = null;
        }
    }
    
	
	/**
	 * Each resume starts the refresh chain with queryParameter and a fresh away timer, then shows
	 * the loading dialog that the chain's replies dismiss.
	 */
	@Override
	protected void onResume() {
        if(mDeviceInfoBean != null)
        {
            mowonsdkutil.queryParameter(mDeviceInfoBean,1);
            initAwayTimer();
        }
        super.showMyDialog();
        super.onResume();
    }
    
    /**
     * The away poll stops when the screen is no longer visible, and onResume restarts it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        cancleAwayTimer();
    }

    /**
     * Stops the edit-age and status timers that onCreate started.
     */
    @Override
    protected void onDestroy() {
        isUpdateTempClose();
        isUpdateStatusClose();
        super.onDestroy();
    }
    
    /**
     * Starts a one-second tick, beginning now, that ages mCountIsUpdate. Each arrow tap resets the
     * count to 0, so isChange is cleared on the fourth tick after the last tap, three to four
     * seconds later; device refreshes may then rewrite the set points.
     */
    public void isUpdateTemp(){
		if (mIsUpdateTimer != null) {
			mIsUpdateTimer.cancel();
			mIsUpdateTimer = null;
		}
		
		if (mIsUpdateTask != null) {
			mIsUpdateTask.cancel();
			mIsUpdateTask = null;
		}
		
		mIsUpdateTask = new TimerTask(){
			@Override
			public void run() {
				mCountIsUpdate ++;
				if(mCountIsUpdate > 3){
					setIsChange(false);
				}
			}
		};
		
		mIsUpdateTimer = new Timer();
		mIsUpdateTimer.schedule(mIsUpdateTask, 0, 1000);
	}
	
	/**
	 * Stops the edit-age tick.
	 */
	public void isUpdateTempClose(){
		if (mIsUpdateTimer != null) {
			mIsUpdateTimer.cancel();
			mIsUpdateTimer = null;
		}
		
		if (mIsUpdateTask != null) {
			mIsUpdateTask.cancel();
			mIsUpdateTask = null;
		}
	}
	
	/**
	 * Polls queryParameter every 300000 ms (five minutes), the first time after five minutes.
	 * Replies arrive as 1110 in getMessage, like the query sent on resume.
	 */
	public void isUpdateStatus(){
		if (mUpdateStatusTimer != null) {
			mUpdateStatusTimer.cancel();
			mUpdateStatusTimer = null;
		}
		
		if (mUpdateStatusTask != null) {
			mUpdateStatusTask.cancel();
			mUpdateStatusTask = null;
		}
		
		mUpdateStatusTask = new TimerTask(){
			@Override
			public void run() {
				if(getDeviceInfoBean() != null){
                    mowonsdkutil.queryParameter(mDeviceInfoBean, 1);
				}
			}
		};
		
		mUpdateStatusTimer = new Timer();
		mUpdateStatusTimer.schedule(mUpdateStatusTask, 300000, 300000);
	}
	
	/**
	 * Stops the five-minute status poll.
	 */
	public void isUpdateStatusClose(){
		if (mUpdateStatusTimer != null) {
			mUpdateStatusTimer.cancel();
			mUpdateStatusTimer = null;
		}
		
		if (mUpdateStatusTask != null) {
			mUpdateStatusTask.cancel();
			mUpdateStatusTask = null;
		}
	}
}
