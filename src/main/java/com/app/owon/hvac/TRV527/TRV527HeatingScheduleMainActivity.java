/*
 * Shows a thermostatic valve's weekly heating schedule as six time and temperature rows. It lets
 * the user switch how days are grouped and open a row for editing. onCreate asks the device for
 * the first day group's schedule; the reply arrives in getMessage as type 1082 or 50050, is sorted
 * by start time and drawn by updateView. updateView maps the device mode onto
 * mCurrentScheduleDaysModel and redraws the day-group strip. Day tabs and the mode pop-up send new
 * requests through the facade, while a row opens TRV527EditScheduleActivity. A matching 1083 reply
 * shows a toast and closes the screen unless the editor is open.
 */
package com.app.owon.hvac.TRV527;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActivity;
import com.app.smartowon.R;

import java.util.Comparator;
import java.util.List;

import owon.sdk.entity.BaseALLBean;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.trv527.TRV527QueryScheduleBean;
import owon.sdk.entity.trv527.TRV527QueryTempLimitBean;
import owon.sdk.entity.trv527.TRV527SetScheduleBean;
import owon.sdk.util.DeviceFacade;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.text.ToastUtil;

public class TRV527HeatingScheduleMainActivity extends BaseActivity  implements View.OnClickListener {
    private DeviceAllInfoBean mDeviceInfoBean;

    private int mCurrentScheduleDaysModel = 2; // 2: Mon-Fri / Sat-Sun, 1: Mon-Sat / Sun, 0: every day
    private PopupWindow mScheduleDaysModePopupWindow;
    /**
     * Whether the first group (Mon-Sat) is the selected tab in the 6+1 grouping; updateView sets
     * it true when the reply's week field is 0.
     */
    private boolean mScheduleDaysEverySunday = false;
    /**
     * Whether the first group (Mon-Fri) is the selected tab in the 5+2 grouping; updateView sets
     * it true when the reply's week field is 0.
     */
    private boolean mScheduleDaysEveryWeekend = false;

    private RelativeLayout scheduleDaysEverydayRL;
    private RelativeLayout scheduleDaysEverySundayRL;
    private RelativeLayout scheduleDaysEveryWeekendRL;
    private TextView schedule_days_week;

    private TextView scheduleOneTemp;
    private TextView scheduleTwoTemp;
    private TextView scheduleThreeTemp;
    private TextView scheduleFourTemp;
    private TextView scheduleFiveTemp;
    private TextView scheduleSixTemp;

    private TextView scheduleOneTime;
    private TextView scheduleTwoTime;
    private TextView scheduleThreeTime;
    private TextView scheduleFourTime;
    private TextView scheduleFiveTime;
    private TextView scheduleSixTime;

    private TextView scheduleEverySundayNoSelectMonSat;
    private TextView scheduleEverySundayNoSelectSun;
    private TextView scheduleEverySundaySelectMonSat;
    private TextView scheduleEverySundaySelectSun;

    private TextView scheduleEveryWeekendNoSelectMonFri;
    private TextView scheduleEveryWeekendNoSelectSatSun;
    private TextView scheduleEveryWeekendSelectMonFri;
    private TextView scheduleEveryWeekendSelectSatSun;

    /**
     * Screen row i is index i in both arrays. findView fills them and updateView writes schedule
     * entry i into row i, so there are only six slots for entries.
     */
    private TextView scheduleTempList[] = new TextView[6];
    private TextView scheduleTimeList[] = new TextView[6];



    private TRV527QueryScheduleBean trv527QueryScheduleBean;
    private TRV527QueryTempLimitBean trv527QueryTempLimitBean;
    /**
     * False while the editor started by pushEditScheduleActivity is open, so 1083 replies are
     * ignored here; onActivityResult sets it back to true.
     */
    private boolean mCurrentPageFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trv527_heating_schedule_list_activity_layout);
        mowonsdkutil = new DeviceFacade(this);
        // The extra key "divice_info" must match the key the caller uses and the one
        // pushEditScheduleActivity passes on.
        mDeviceInfoBean = (DeviceAllInfoBean) (getIntent().getSerializableExtra("divice_info"));
        // The limit bean is not read here; it is only handed on unchanged to the editor.
        trv527QueryTempLimitBean = (TRV527QueryTempLimitBean) (getIntent().getSerializableExtra("limit"));
        findView();
        // Draws the default 5+2 strip before any reply arrives, so the day-group area is filled
        // while the dialog is up.
        showCurrentScheduleDaysModel();
        // The loading dialog stays up until getMessage receives a 1082 or 50050 reply.
        showMyDialog();
        // The final 0 is the same value the first-group tabs (Mon-Fri, Mon-Sat) send, so the
        // screen opens on the first day group.
        mowonsdkutil.setAccountPair(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
    }

    /**
     * Only the unselected look of each day tab gets a listener, so tapping the tab that is already
     * selected does nothing.
     */
    private void findView() {
        findViewById(R.id.menu_btn).setOnClickListener(this);
        findViewById(R.id.schedule_one_ll).setOnClickListener(this);
        findViewById(R.id.schedule_two_ll).setOnClickListener(this);
        findViewById(R.id.schedule_three_ll).setOnClickListener(this);
        findViewById(R.id.schedule_four_ll).setOnClickListener(this);
        findViewById(R.id.schedule_five_ll).setOnClickListener(this);
        findViewById(R.id.schedule_six_ll).setOnClickListener(this);
        findViewById(R.id.schedule_days_ll).setOnClickListener(this);

        schedule_days_week = (TextView) findViewById(R.id.schedule_days_week);
        scheduleDaysEverydayRL = (RelativeLayout) findViewById(R.id.schedule_days_everyday);
        scheduleDaysEverySundayRL = (RelativeLayout) findViewById(R.id.schedule_days_every_sunday);
        scheduleDaysEveryWeekendRL = (RelativeLayout) findViewById(R.id.schedule_days_every_weekend);

        scheduleOneTemp = (TextView) findViewById(R.id.schedule_one_temp);
        scheduleOneTime = (TextView) findViewById(R.id.schedule_one_time);
        scheduleTempList[0] = scheduleOneTemp;
        scheduleTimeList[0] = scheduleOneTime;

        scheduleTwoTemp = (TextView) findViewById(R.id.schedule_two_temp);
        scheduleTwoTime = (TextView) findViewById(R.id.schedule_two_time);
        scheduleTempList[1] = scheduleTwoTemp;
        scheduleTimeList[1] = scheduleTwoTime;

        scheduleThreeTemp = (TextView) findViewById(R.id.schedule_three_temp);
        scheduleThreeTime = (TextView) findViewById(R.id.schedule_three_time);
        scheduleTempList[2] = scheduleThreeTemp;
        scheduleTimeList[2] = scheduleThreeTime;

        scheduleFourTemp = (TextView) findViewById(R.id.schedule_four_temp);
        scheduleFourTime = (TextView) findViewById(R.id.schedule_four_time);
        scheduleTempList[3] = scheduleFourTemp;
        scheduleTimeList[3] = scheduleFourTime;

        scheduleFiveTemp = (TextView) findViewById(R.id.schedule_five_temp);
        scheduleFiveTime = (TextView) findViewById(R.id.schedule_five_time);
        scheduleTempList[4] = scheduleFiveTemp;
        scheduleTimeList[4] = scheduleFiveTime;

        scheduleSixTemp = (TextView) findViewById(R.id.schedule_six_temp);
        scheduleSixTime = (TextView) findViewById(R.id.schedule_six_time);
        scheduleTempList[5] = scheduleSixTemp;
        scheduleTimeList[5] = scheduleSixTime;

        scheduleEverySundayNoSelectMonSat = (TextView) findViewById(R.id.schedule_every_sunday_no_select_mon_sat);
        scheduleEverySundayNoSelectMonSat.setOnClickListener(this);

        scheduleEverySundaySelectMonSat = (TextView) findViewById(R.id.schedule_every_sunday_select_mon_sat);

        scheduleEverySundayNoSelectSun = (TextView) findViewById(R.id.schedule_every_sunday_no_select_sun);
        scheduleEverySundayNoSelectSun.setOnClickListener(this);

        scheduleEverySundaySelectSun = (TextView) findViewById(R.id.schedule_every_sunday_select_sun);


        scheduleEveryWeekendNoSelectMonFri = (TextView) findViewById(R.id.schedule_every_weekend_no_select_mon_fri);
        scheduleEveryWeekendNoSelectMonFri.setOnClickListener(this);

        scheduleEveryWeekendSelectMonFri = (TextView) findViewById(R.id.schedule_every_weekend_select_mon_fri);

        scheduleEveryWeekendNoSelectSatSun = (TextView) findViewById(R.id.schedule_every_weekend_no_select_sat_sun);
        scheduleEveryWeekendNoSelectSatSun.setOnClickListener(this);

        scheduleEveryWeekendSelectSatSun = (TextView) findViewById(R.id.schedule_every_weekend_select_sat_sun);
    }

    private void updateView() {
        // Reloads the device record from the local store for the current account, keyed by the
        // ieee and ep already held, so later intents carry fresh data.
        mDeviceInfoBean = DeviceManager.getInstance(this).getDevice(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), AppConfig.instance.getAccount());
        // Device mode 0 is the 5+2 grouping (model 2), mode 1 is 6+1 (model 1), and any other
        // value is every day (model 0). For example, mode 0 with week 0 shows Mon-Fri as the
        // selected tab.
        if (trv527QueryScheduleBean.getMode() == 0) {
            mCurrentScheduleDaysModel = 2;
            if(trv527QueryScheduleBean.getWeek() == 0) {
                mScheduleDaysEveryWeekend = true;
            }else {
                mScheduleDaysEveryWeekend = false;
            }
        } else if (trv527QueryScheduleBean.getMode() == 1) {
            mCurrentScheduleDaysModel = 1;
            if(trv527QueryScheduleBean.getWeek() == 0) {
                mScheduleDaysEverySunday = true;
            }else {
                mScheduleDaysEverySunday = false;
            }
        } else {
            mCurrentScheduleDaysModel = 0; // every day
        }
        showCurrentScheduleDaysModel();

        List<TRV527SetScheduleBean> list = trv527QueryScheduleBean.getSchedules();

        // Each entry i fills row i, which holds only while the list has at most six entries.
        for(int i=0; i<list.size(); ++i) {
            int settemp = list.get(i).getSetPoint();
            int setpoint = list.get(i).getStartTime();

            // setPoint is in hundredths of a degree: 2150 shows as "21.5°". 2100 first becomes
            // "21.0°", and the next step keeps only the part before the dot, giving "21°".
            scheduleTempList[i].setText(settemp/100.0+"°");
            if(scheduleTempList[i].getText().toString().contains(".0")) {
                String s[] = scheduleTempList[i].getText().toString().split("\\.");
                scheduleTempList[i].setText(s[0]+"°");
            }
            scheduleTimeList[i].setText(convertSeconds(setpoint));
        }
    }

    /**
     * Divides by 60 into a quotient and a remainder, each zero-padded to two digits. 450 gives "07
     * : 30" and 3600 gives "60 : 00". The quotient is not wrapped, so inputs of 6000 or more print
     * three digits before the colon.
     */
    String convertSeconds(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int remainingSeconds = totalSeconds % 60;

        // Format the output to ensure it always has two digits for seconds
        return String.format("%02d : %02d", minutes, remainingSeconds);
    }


    @Override
    public void getMessage(ResponseBean commonBean) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one pushEditScheduleActivity uses. Coming back from the editor
        // re-enables handling of 1083 replies here.
        if(requestCode == 1) {
            mCurrentPageFlag = true;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_btn:{
                // -1 equals RESULT_OK, the same result the back key sets in onKeyDown.
                setResult(-1, new Intent());
                finish();
                break;
            }
            case R.id.schedule_days_ll:
                showModeSelectPopWindow(view);
                break;
            // The unselected first-group tab requests that group's schedule with 0, and the
            // second-group tab below sends 1. Nothing is redrawn here; the view changes only when
            // the schedule reply is handled in getMessage.
            case R.id.schedule_every_sunday_no_select_mon_sat:
            case R.id.schedule_every_weekend_no_select_mon_fri:
                showMyDialog();
                mowonsdkutil.setAccountPair(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
                break;
            case R.id.schedule_every_sunday_no_select_sun:
            case R.id.schedule_every_weekend_no_select_sat_sun:{
                showMyDialog();
                mowonsdkutil.setAccountPair(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
                break;
            }
            // Each row passes its own index, which the editor receives under "index". The bean
            // passed is null if no schedule reply has arrived yet.
            case R.id.schedule_five_ll:
                pushEditScheduleActivity(trv527QueryScheduleBean, 4);
                break;
            case R.id.schedule_four_ll:
                pushEditScheduleActivity(trv527QueryScheduleBean, 3);
                break;
            case R.id.schedule_one_ll:
                pushEditScheduleActivity(trv527QueryScheduleBean, 0);
                break;
            case R.id.schedule_six_ll:
                pushEditScheduleActivity(trv527QueryScheduleBean, 5);
                break;
            case R.id.schedule_three_ll:
                pushEditScheduleActivity(trv527QueryScheduleBean, 2);
                break;
            case R.id.schedule_two_ll:
                pushEditScheduleActivity(trv527QueryScheduleBean, 1);
                break;
            default:
                break;
        }

    }

    /**
     * Passes the device, the whole schedule, the limits and the row index to the editor under
     * request code 1, which onActivityResult matches. Clearing mCurrentPageFlag keeps this screen
     * from toasting and finishing on 1083 replies meanwhile.
     */
    void pushEditScheduleActivity(TRV527QueryScheduleBean trv527QueryScheduleBean, int index) {
        Intent intent = new Intent(getContext(), TRV527EditScheduleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("divice_info", this.mDeviceInfoBean);
        bundle.putSerializable("trv527QueryScheduleBean", trv527QueryScheduleBean);
        bundle.putSerializable("limit", this.trv527QueryTempLimitBean);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        mCurrentPageFlag = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before the default handling finishes the activity, matching the menu
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows exactly one of the three day-group strips with its label; the 6+1 and 5+2 cases also
     * redraw which tab is selected. A model outside 0 to 2 leaves every view as it was.
     */
    void showCurrentScheduleDaysModel() {
        switch (mCurrentScheduleDaysModel) {
            case 0:
                scheduleDaysEverydayRL.setVisibility(View.VISIBLE);
                scheduleDaysEverySundayRL.setVisibility(View.GONE);
                scheduleDaysEveryWeekendRL.setVisibility(View.GONE);
                schedule_days_week.setText("Mon - Sun");
                break;
            case 1:
                scheduleDaysEverydayRL.setVisibility(View.GONE);
                scheduleDaysEverySundayRL.setVisibility(View.VISIBLE);
                scheduleDaysEveryWeekendRL.setVisibility(View.GONE);
                schedule_days_week.setText("Mon - Sat, Sun");
                showScheduleDaysEverySunday();
                break;
            case 2:
                scheduleDaysEverydayRL.setVisibility(View.GONE);
                scheduleDaysEverySundayRL.setVisibility(View.GONE);
                scheduleDaysEveryWeekendRL.setVisibility(View.VISIBLE);
                schedule_days_week.setText("Mon - Fri, Sat-Sun");
                showScheduleDaysEveryWeekend();
                break;
        }
    }


    public void showModeSelectPopWindow(View view) {
        // Built lazily. onDismiss clears the field, so the pop-up is rebuilt on each opening and
        // its highlight always reflects the current model.
        if (mScheduleDaysModePopupWindow == null) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.trv527_popwindow_schedule_model, null);
            LinearLayout daysSevenLl = (LinearLayout) layout.findViewById(R.id.schedule_days_seven_ll);
            LinearLayout daysSixLl = (LinearLayout) layout.findViewById(R.id.schedule_days_six_ll);
            LinearLayout daysFiveLl = (LinearLayout) layout.findViewById(R.id.schedule_days_five_ll);


            ImageView daysSevenIv = (ImageView) layout.findViewById(R.id.schedule_days_seven_iv);
            ImageView daysSixIv = (ImageView) layout.findViewById(R.id.schedule_days_six_iv);
            ImageView daysFiveIv = (ImageView) layout.findViewById(R.id.schedule_days_five_iv);

            // Highlights the row for the current model: model 0 is the seven-day row, 1 the
            // six-day row and anything else the five-day row.
            if (mCurrentScheduleDaysModel == 0) {
                daysSevenLl.setBackgroundResource(R.drawable.trv527_popwindow_rectangle_select);
                daysSixLl.setBackgroundColor(getColor(R.color.transparant));
                daysFiveLl.setBackgroundColor(getColor(R.color.transparant));
                daysSevenIv.setVisibility(View.VISIBLE);
                daysSixIv.setVisibility(View.GONE);
                daysFiveIv.setVisibility(View.GONE);
            } else if (mCurrentScheduleDaysModel == 1) {
                daysSixLl.setBackgroundResource(R.drawable.trv527_popwindow_rectangle_select);
                daysSevenLl.setBackgroundColor(getColor(R.color.transparant));
                daysFiveLl.setBackgroundColor(getColor(R.color.transparant));
                daysSevenIv.setVisibility(View.GONE);
                daysSixIv.setVisibility(View.VISIBLE);
                daysFiveIv.setVisibility(View.GONE);
            } else {
                daysFiveLl.setBackgroundResource(R.drawable.trv527_popwindow_rectangle_select);
                daysSevenLl.setBackgroundColor(getColor(R.color.transparant));
                daysSixLl.setBackgroundColor(getColor(R.color.transparant));
                daysSevenIv.setVisibility(View.GONE);
                daysSixIv.setVisibility(View.GONE);
                daysFiveIv.setVisibility(View.VISIBLE);
            }



            // The value sent is the device mode, the reverse of the model numbering: seven days
            // sends 2, six sends 1 and five sends 0. updateView maps a reply back (mode 2 to model
            // 0, 1 to 1, 0 to 2). The model field is not changed here.
            daysSevenLl.setOnClickListener(v -> {
                showMyDialog();
                mowonsdkutil.setSensorThreshold(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 2);
                mScheduleDaysModePopupWindow.dismiss();
            });

            daysSixLl.setOnClickListener(v -> {
                showMyDialog();
                mowonsdkutil.setSensorThreshold(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
                mScheduleDaysModePopupWindow.dismiss();
            });

            daysFiveLl.setOnClickListener(v -> {
                showMyDialog();
                mowonsdkutil.setSensorThreshold(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
                mScheduleDaysModePopupWindow.dismiss();
            });

            // The last argument makes the pop-up focusable, so it takes touches and keys while
            // open.
            mScheduleDaysModePopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A transparent background drawable is set together with outside-touchable, so a touch
            // outside the pop-up dismisses it.
            mScheduleDaysModePopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mScheduleDaysModePopupWindow.setOutsideTouchable(true);
            mScheduleDaysModePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field forces a fresh build with the right highlight next time.
                    // Restoring alpha 1 undoes the dimming applied before showing.
                    mScheduleDaysModePopupWindow = null;
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    getWindow().setAttributes(params);
                }
            });

        }
        // Dims the activity window to 30% opacity while the pop-up is shown; onDismiss restores
        // full opacity.
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
        // Anchored at the bottom of the window that holds the tapped view.
        mScheduleDaysModePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Exactly two of the four tab views are visible: the selected look for one group and the
     * tappable unselected look for the other. true selects Mon-Sat and false selects Sun;
     * showScheduleDaysEveryWeekend does the same for Mon-Fri and Sat-Sun.
     */
    void showScheduleDaysEverySunday() {
        if (mScheduleDaysEverySunday) {
            scheduleEverySundayNoSelectMonSat.setVisibility(View.GONE);
            scheduleEverySundaySelectSun.setVisibility(View.GONE);
            scheduleEverySundaySelectMonSat.setVisibility(View.VISIBLE);
            scheduleEverySundayNoSelectSun.setVisibility(View.VISIBLE);
        } else {
            scheduleEverySundayNoSelectMonSat.setVisibility(View.VISIBLE);
            scheduleEverySundaySelectSun.setVisibility(View.VISIBLE);
            scheduleEverySundaySelectMonSat.setVisibility(View.GONE);
            scheduleEverySundayNoSelectSun.setVisibility(View.GONE);
        }
    }

    void showScheduleDaysEveryWeekend() {
        if (mScheduleDaysEveryWeekend) {
            scheduleEveryWeekendNoSelectMonFri.setVisibility(View.GONE);
            scheduleEveryWeekendSelectSatSun.setVisibility(View.GONE);
            scheduleEveryWeekendSelectMonFri.setVisibility(View.VISIBLE);
            scheduleEveryWeekendNoSelectSatSun.setVisibility(View.VISIBLE);
        } else {
            scheduleEveryWeekendNoSelectMonFri.setVisibility(View.VISIBLE);
            scheduleEveryWeekendSelectSatSun.setVisibility(View.VISIBLE);
            scheduleEveryWeekendSelectMonFri.setVisibility(View.GONE);
            scheduleEveryWeekendNoSelectSatSun.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMessage(int type, BaseBean data) {
        super.getMessage(type, data);
        if(data != null) {
            switch (type) {
                // Both types carry a schedule reply. The dialog is dismissed even when the result
                // flag is false, but the rows are then left as they were.
                case 1082:
                case 50050:
                    disMissMyDialog();
                    trv527QueryScheduleBean = (TRV527QueryScheduleBean) data;
                    if(trv527QueryScheduleBean.isResult()) {
                        List<TRV527SetScheduleBean> list = trv527QueryScheduleBean.getSchedules();
                        // List.sort needs API 24; on older devices the rows keep the order the
                        // device sent them in.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            list.sort(Comparator.comparing(TRV527SetScheduleBean::getStartTime));
                        }
                        trv527QueryScheduleBean.setSchedules(list);
                        updateView();
                    }
                    break;
                case 1083:
                    // Ignored while the editor is open, see mCurrentPageFlag.
                    if(mCurrentPageFlag == false) {
                        break;
                    }
                    BaseALLBean baseALLBean = (BaseALLBean) data;
                    // Only a successful reply for this same device and endpoint closes the screen;
                    // replies for other devices are dropped.
                    if(baseALLBean.isResult()
                            && mDeviceInfoBean.getIeee().equals(baseALLBean.getIeee())
                            && mDeviceInfoBean.getEp() == baseALLBean.getEp()) {
                        ToastUtil.show(TRV527HeatingScheduleMainActivity.this, R.string.save_success);
                        finish();
                    }
                    break;
            }
        }
    }
}
