/*
 * Shows the live state of the one device identified by AppConfig.ieee and AppConfig.ep: presence
 * status, people count, target position and distance, last turnover time and respiratory rate. On
 * creation it renders the record cached in DeviceManager, then a Timer asks DeviceFacade for fresh
 * data every 10 seconds. Replies arriving in getMessage under targets 1376 or 50040 are merged
 * into the stored record, saved and rendered by showDeviceInfo. In connect mode 3, when the device
 * is in bed without a turnover, the last turn time is fetched once over HTTP. The result is handed
 * to a Handler that updates the views. The timer must be cancelled in onDestroy so that polling
 * stops with the fragment.
 */
package com.app.owon.PartitionArming.FDS315;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.command.CommandBuilder;
import http.HttpUtil;
import app.text.FontUtil;
import app.text.TimeUtil;

import com.app.owon.base.BaseFragment;
import com.app.smartowon.R;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.z_UpdateFDS315Bean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

public class FDS315OverviewFragment extends BaseFragment implements View.OnClickListener {
    private SharePreferenceUtil sharePreferenceUtil;

    private ImageView statusIV;
    private TextView statusTV;
    private TextView peopleCountTV;
    private TextView locationNobodyTV;
    private TextView locationCountTV;
    private TextView locationPositionTV;
    private TextView turnoverTimeTV;
    private TextView respiratoryRateTV;
    private TextView turnoverDateTV;
    private TextView turnoverHourTV;

    private Timer refreshTimer;
    private TimerTask refreshTask;

    /**
     * Guards the HTTP lookup of the last turn time. With isTurnOver 0, the first reading sends the
     * request and sets this true, and the next reading shows "--" instead. A reading with
     * isTurnOver 1 resets it to false.
     */
    private boolean flag = false;

    private void initView(View v) {
        statusIV = (ImageView) v.findViewById(R.id.main_status_iv);
        statusTV = (TextView) v.findViewById(R.id.main_status_tv);
        peopleCountTV = (TextView) v.findViewById(R.id.fds315_people_count_tv);
        locationNobodyTV = (TextView) v.findViewById(R.id.fds315_location_nobody_tv);
        locationCountTV = (TextView) v.findViewById(R.id.fds315_location_count_tv);
        locationPositionTV = (TextView) v.findViewById(R.id.fds315_location_position_tv);
        turnoverTimeTV = (TextView) v.findViewById(R.id.fds315_turnover_time_tv);
        respiratoryRateTV = (TextView) v.findViewById(R.id.fds315_respiratory_rate_tv);
        turnoverDateTV = (TextView) v.findViewById(R.id.fds315_turnover_time_date_tv);
        turnoverHourTV = (TextView) v.findViewById(R.id.fds315_turnover_time_hour_tv);
    }


    @Override
    public void getMessage(int target, BaseBean msg) {
        super.getMessage(target, msg);
        if (null == msg) return;
        switch (target) {
            // FDS315 status reply and notification
            case 1376:
            case 50040:
                disMissMyDialog();
                z_UpdateFDS315Bean zUpdateBean = (z_UpdateFDS315Bean) msg;
                // Ignores failed replies and replies for any other ieee or endpoint, so only the
                // device shown on this screen updates the views.
                if (zUpdateBean.isResult() && zUpdateBean.getIeee().equals(AppConfig.ieee) &&
                        zUpdateBean.getEp() == AppConfig.ep) {
                    // Starts from the stored record for this device and gateway so that fields
                    // absent from the reply keep their saved values; a new record is built only
                    // when none exists.
                    DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(getActivity()).queryDevice(zUpdateBean.getIeee(), zUpdateBean.getEp(), msg.getGmac());
                    if (null == deviceAllInfoBean) {
                        deviceAllInfoBean = new DeviceAllInfoBean();
                        deviceAllInfoBean.setIeee(zUpdateBean.getIeee());
                        deviceAllInfoBean.setEp(zUpdateBean.getEp());
                    }

                    deviceAllInfoBean.setBasicStatus(zUpdateBean.getBasicStatus());
                    deviceAllInfoBean.setIsTurnOver(zUpdateBean.getIsTurnOver());
                    deviceAllInfoBean.setRespiratoryRate(zUpdateBean.getRespiratoryRate());
                    deviceAllInfoBean.setTargetLocationX(zUpdateBean.getTargetLocationX());
                    deviceAllInfoBean.setTargetLocationY(zUpdateBean.getTargetLocationY());
                    deviceAllInfoBean.setAbedExceptionAlarm(zUpdateBean.getAbedExceptionAlarm());
                    deviceAllInfoBean.setNumOfPeopleDetected(zUpdateBean.getNumOfPeopleDetected());
                    // The reply's utc is stored as the start time, which showDeviceInfo later uses
                    // as the turnover moment in connect mode 3.
                    deviceAllInfoBean.setStartTime(zUpdateBean.getUtc());
                    // Saving before rendering means the next poll, which reads the record back
                    // from DeviceManager, works from this latest state.
                    DeviceManager.getInstance(getActivity()).saveDevice(deviceAllInfoBean, msg.getGmac());
                    showDeviceInfo(deviceAllInfoBean);
                }
                break;
        }
    }

    @Override
    public void doError(int code) {
        super.doError(code);
        disMissMyDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fds315_overview_layout, null);
        // Applies the custom font to the whole inflated view tree before the views are looked up.
        FontUtil.applyFont((ViewGroup) view, getActivity(), "fonts/Kelson Sans Regular.ttf");

        mowonsdkutil = new DeviceFacade(this);
        sharePreferenceUtil = new SharePreferenceUtil(getActivity(), "owon_info");

        // Views must be bound before loadDeviceInfo because showDeviceInfo writes to them. The
        // facade must exist before startPolling because the timer task calls it straight away.
        initView(view);
        loadDeviceInfo();
        startPolling();
        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the background task from querying the device after the fragment is
        // gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        super.onDestroy();
    }

    /**
     * 定时轮询，每10秒一次
     */
    public void startPolling() {
        // Cancels any earlier timer and task first, so repeated calls never leave two polls
        // running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread. It passes the currently stored record,
                // which may be null if this device was never saved.
                mowonsdkutil.queryDeviceInfo(DeviceManager
                        .getInstance(getContext()).queryDevice(AppConfig.ieee, AppConfig.ep, sharePreferenceUtil.getGmac()));
            }
        };
        refreshTimer = new Timer();
        // A delay of 0 makes the first query immediate; after that the task repeats every 10,000
        // ms.
        refreshTimer.schedule(refreshTask, 0, 10 * 1000);
    }

    /**
     * Renders whatever is cached so the screen is filled before the first poll reply arrives; if
     * nothing is stored the views keep their layout defaults.
     */
    private void loadDeviceInfo() {
        DeviceAllInfoBean deviceAllInfoBean = DeviceManager.getInstance(getActivity()).queryDevice(AppConfig.ieee, AppConfig.ep, sharePreferenceUtil.getGmac());
        if (deviceAllInfoBean != null) {
            showDeviceInfo(deviceAllInfoBean);
        }
    }

    private void showDeviceInfo(DeviceAllInfoBean deviceAllInfoBean) {
        // Status 1 and 2 share the activity look; codes outside 0 to 5 leave the status icon and
        // text unchanged.
        switch (deviceAllInfoBean.getBasicStatus()) {
            case 0:
                statusIV.setBackgroundResource(R.drawable.fds315_main_status_nobody);
                statusTV.setTextColor(Color.rgb(227, 228, 229));
                statusTV.setText(getString(R.string.fds315_status_nobody));
                break;
            case 1:
            case 2:
                statusIV.setBackgroundResource(R.drawable.fds315_main_status_activity);
                statusTV.setTextColor(Color.rgb(112, 179, 2));
                statusTV.setText(getString(R.string.fds315_status_activity));
                break;
            case 3:
                statusIV.setBackgroundResource(R.drawable.fds315_main_status_bed);
                statusTV.setTextColor(Color.rgb(0, 159, 255));
                statusTV.setText(getString(R.string.fds315_status_bed));
                break;
            case 4:
                statusIV.setBackgroundResource(R.drawable.fds315_main_status_profile1);
                statusTV.setTextColor(Color.rgb(255, 0, 0));
                statusTV.setText(getString(R.string.fds315_status_error1));
                break;
            case 5:
                statusIV.setBackgroundResource(R.drawable.fds315_main_status_fall);
                statusTV.setTextColor(Color.rgb(255, 0, 0));
                statusTV.setText(getString(R.string.fds315_status_error2));
                break;
        }

        // Counts above 5 show a "more" string, so 6 shows that text while 5 shows "5".
        if (deviceAllInfoBean.getNumOfPeopleDetected() > 5)
            peopleCountTV.setText(getString(R.string.fds315_main_people_count_more));
        else
            peopleCountTV.setText(String.valueOf(deviceAllInfoBean.getNumOfPeopleDetected()));

        // The pair X 0, Y 2600 is treated as no target detected and shows "--"; any other pair
        // shows the distance and coordinates.
        if (deviceAllInfoBean.getTargetLocationX() == 0 && deviceAllInfoBean.getTargetLocationY() == 2600) {
            locationNobodyTV.setVisibility(View.VISIBLE);
            locationCountTV.setVisibility(View.GONE);
            locationPositionTV.setVisibility(View.GONE);
            locationNobodyTV.setText("--");
        } else {
            locationNobodyTV.setVisibility(View.GONE);
            locationCountTV.setVisibility(View.VISIBLE);
            locationPositionTV.setVisibility(View.VISIBLE);
            // For example, X 300 and Y 400 give sqrt(250000) = 500, divided by 100 and rounded, so
            // 5.0; the coordinates are shown divided by 100, so 3.0 and 4.0.
            double val = calcDistance(deviceAllInfoBean.getTargetLocationX(),
                    deviceAllInfoBean.getTargetLocationY());
            locationCountTV.setText(val + getString(R.string.fds315_main_activity_location_unit));
            locationPositionTV.setText("(X: " + deviceAllInfoBean.getTargetLocationX() / 100.0 + " Y: " + deviceAllInfoBean.getTargetLocationY() / 100.0 + ")");
        }

        // Only status 3 (the bed state) fills the turnover and respiratory fields; every other
        // status shows the no-one-in-bed text in grey.
        if (deviceAllInfoBean.getBasicStatus() == 3) {
            turnoverTimeTV.setTextColor(Color.WHITE);
            respiratoryRateTV.setTextColor(Color.WHITE);

            // Connect mode 3 takes the turnover time from the device's timestamp or from the
            // server; other modes use the phone's clock at the moment of rendering.
            if (sharePreferenceUtil.getConnectMode() == 3) {
                if (deviceAllInfoBean.getIsTurnOver() == 1) {
                    turnoverTimeTV.setVisibility(View.GONE);
                    turnoverDateTV.setVisibility(View.VISIBLE);
                    turnoverHourTV.setVisibility(View.VISIBLE);

                    // The offset is taken at the current instant rather than at the start time,
                    // for example 8.0 hours gives 28800 seconds added to the device's seconds
                    // since 2000.
                    float timeOffset = getUtcOffsetHours(sharePreferenceUtil.getTimeZone()) * 3600;
                    long secondsSince = (long) timeOffset + deviceAllInfoBean.getStartTime();
                    Time time = TimeUtil.fromSecondsSince2000(secondsSince);
                    // Fields are joined without zero padding, so month 3, day 7 shows as 3-7
                    // rather than 03-07.
                    turnoverDateTV.setText(time.year + "-" + time.month + "-" + time.monthDay);
                    turnoverHourTV.setText(time.hour + ":" + time.minute + ":" + time.second);

                    flag = false;
                } else {
                    if (!flag) {
                        requestLastTurnTime();
                        flag = true;
                    } else {
                        turnoverTimeTV.setVisibility(View.VISIBLE);
                        turnoverDateTV.setVisibility(View.GONE);
                        turnoverHourTV.setVisibility(View.GONE);
                        turnoverTimeTV.setText("--");
                    }
                }
            } else {
                if (deviceAllInfoBean.getIsTurnOver() == 1) {
                    turnoverTimeTV.setVisibility(View.GONE);
                    turnoverDateTV.setVisibility(View.VISIBLE);
                    turnoverHourTV.setVisibility(View.VISIBLE);

                    // Formats now as "date time" and splits on the single space to fill the date
                    // and time views separately.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
                    simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
                    Date date = new Date();
                    turnoverDateTV.setText(simpleDateFormat.format(date).toString().split(" ")[0]);
                    turnoverHourTV.setText(simpleDateFormat.format(date).toString().split(" ")[1]);
                } else {
                    turnoverTimeTV.setVisibility(View.VISIBLE);
                    turnoverDateTV.setVisibility(View.GONE);
                    turnoverHourTV.setVisibility(View.GONE);
                    turnoverTimeTV.setText("--");
                }
            }

            // A rate of 0 is shown as "--" instead of a value with a unit.
            if (deviceAllInfoBean.getRespiratoryRate() == 0)
                respiratoryRateTV.setText("--");
            else
                respiratoryRateTV.setText(deviceAllInfoBean.getRespiratoryRate() + getString(R.string.fds315_main_respiratory_rate_unit));
        } else {
            turnoverTimeTV.setVisibility(View.VISIBLE);
            turnoverDateTV.setVisibility(View.GONE);
            turnoverHourTV.setVisibility(View.GONE);
            turnoverTimeTV.setTextColor(Color.rgb(90, 93, 95));
            respiratoryRateTV.setTextColor(Color.rgb(90, 93, 95));
            turnoverTimeTV.setText(getString(R.string.fds315_main_nobody_bed));
            respiratoryRateTV.setText(getString(R.string.fds315_main_nobody_bed));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onResume() {
        disMissMyDialog();
        super.onResume();
    }

    /**
     * Written by the HTTP success callback and read by the handler's case 1000, so both are set
     * before the message is sent.
     */
    private String lastTurnDate;
    private String lastTurnTime;

    // 请求最后一次的翻身时间
    private void requestLastTurnTime() {
        String txt = null;
        try {
            // The request carries the saved gateway mac, the account, the encoded password and
            // this device's ieee and endpoint.
            txt = new CommandBuilder()
                    .buildFallDetectNewestRequest(
                            sharePreferenceUtil.getGmac(),
                            sharePreferenceUtil.getAccount(),
                            RegexUtil.encode(sharePreferenceUtil.getPassword()),
                            AppConfig.ieee,
                            AppConfig.ep);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtil.post(getContext(), "app/cb/fallDetectNewest", txt,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Any status other than 200 leaves the turnover views as they were.
                        if (statusCode != 200) return;

                        Log.d("--------", response.toString());
                        JSONTokener jsonTokener = new JSONTokener(response.toString());
                        try {
                            JSONObject object = (JSONObject) jsonTokener.nextValue();
                            JSONObject response1 = object.getJSONObject("response");
                            // The server value is expected as "date time"; optString yields ""
                            // when the key is absent, so parts[0] is then "" and the time becomes
                            // "".
                            String[] parts = response1.optString("lastTurnTime").split(" ");

                            lastTurnDate = parts[0];
                            lastTurnTime = parts.length > 1 ? parts[1] : "";

                            // Hands the view update to the handler so that the views are touched
                            // from the thread the handler was created on rather than from the HTTP
                            // callback.
                            handler.sendEmptyMessage(1000);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // A date containing "0000-00-00" means no turn is on record and is shown as
                    // "--"; otherwise the date and time views are filled.
                    if (lastTurnDate.contains("0000-00-00")) {
                        turnoverTimeTV.setVisibility(View.VISIBLE);
                        turnoverDateTV.setVisibility(View.GONE);
                        turnoverHourTV.setVisibility(View.GONE);
                        turnoverTimeTV.setText("--");
                    } else {
                        turnoverTimeTV.setVisibility(View.GONE);
                        turnoverDateTV.setVisibility(View.VISIBLE);
                        turnoverHourTV.setVisibility(View.VISIBLE);
                        turnoverDateTV.setText(lastTurnDate);
                        turnoverHourTV.setText(lastTurnTime);
                    }

                    break;
            }
        }
    };


    /**
     * Same conversion as the record adapter's, but the offset is taken at the current time; for
     * example, -03:30 gives -3.5.
     */
    private float getUtcOffsetHours(String timezone) {
        TimeZone z = TimeZone.getTimeZone(timezone);  //时区
        Calendar calendar = Calendar.getInstance();
        int offset = z.getOffset(calendar.getTimeInMillis());
        int abs = Math.abs(offset);
        int hou = abs / (60 * 60 * 1000);
        int min = abs / (60 * 1000) % 60;
        return offset < 0 ? Float.valueOf("-" + String.valueOf(hou) + ".0") - (float) (min / 60.0) : Float.valueOf(String.valueOf(hou) + ".0") + (float) (min / 60.0);
    }

    /**
     * Straight-line distance from the origin divided by 100 and rounded to two decimals, for
     * example (150, 200) gives 250 / 100 = 2.5.
     */
    public static double calcDistance(double x, double y) {
        return round(Math.sqrt(x * x + y * y) / 100.0D, 2);
    }

    public static double round(double value, int scale) {
        if(scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        } else {
            // Going through Double.toString keeps the shortest decimal form, so 2.345 rounds half
            // up to 2.35 instead of being affected by its binary expansion.
            BigDecimal decimal = new BigDecimal(Double.toString(value));
            BigDecimal one = new BigDecimal("1");
            // 4 = ROUND_HALF_UP
            return decimal.divide(one, scale, 4).doubleValue();
        }
    }
}
