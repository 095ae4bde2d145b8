/*
 * Shows the camera's clock and time zone, and lets the user push the phone's current time or a
 * chosen zone offset to the camera. On create it registers a result listener on the shared camera
 * and asks for the zone. That reply, like the replies to both set requests, arrives through
 * onResult, which closes the waiting dialog and then updates the label or shows a toast. Zone
 * picking happens in a separate list screen that hands back a list index, which is mapped through
 * two parallel lists of offsets and labels. While the screen is resumed, a timer refreshes the
 * shown phone time every second.
 */
package com.app.owon.DGVideo.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.dalterix.CameraUtils;
import com.dalterix.Command;
import com.dalterix.ResultListener;
import com.dalterix.gson.GetNormalResult;
import com.dalterix.gson.SetResult;
import com.tutk.IOTC.Camera;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.ResponseBean;

import app.gateway.AppConfig;
import com.google.gson.Gson;
import app.text.ToastUtil;

public class VideoTimeSettingActivity extends BaseActionBarActivity implements View.OnClickListener, ResultListener {
    private TextView title_tv;
    private VideoInfoBean mVideoInfoBean;

    private Camera mCamera;
    private Gson mGson = new Gson();
    private CameraUtils.IOTCListener mListener;
    private TextView mShowTimeTV,mShowZoneTV;
    /**
     * Zone offset in whole hours. It starts at 8, the first entry of the offset list, until the
     * camera reports its own value.
     */
    private int mTimezone = 8;
    /**
     * Labels and offsets are parallel: entry i of mRegionString names offset i of mRegionValue.
     * The picker screen must keep the same order, because only the index travels between the two
     * screens.
     */
    private ArrayList<String> mRegionString;
    private ArrayList<Integer> mRegionValue;
    private Timer mTimer;
    private TimerTask mTask;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1010 is the picker launched from onClick, and 1011 is the code the picker sets
        // when it finishes. An index from the picker, for example 11, yields offset -5 and the
        // newyork label.
        if (resultCode == 1011 && requestCode == 1010) {
            if(data == null || "".equals(data)){
                return;
            }
            int index = data.getExtras().getInt("timezonevalue");
            mTimezone = mRegionValue.get(index);
            mShowZoneTV.setText(mRegionString.get(index));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the phone's local date and time, not the clock shown on the camera. Success or
            // failure is reported later in onResult under SETTIME.
            case R.id.setting_time_btn:
                showMyDialog();
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH) + 1; //从0开始计数,所以需要加1
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                int second = c.get(Calendar.SECOND);
                CameraUtils.setTime(mCamera, year, month, day, hour, minute, second);
                break;
            case R.id.zone_setting_btn:
                Intent intent = new Intent(getContext(),VideoTimezoneSelectActivity.class);
                intent.putExtra("timezone",mTimezone);
                this.startActivityForResult(intent, 1010);
                break;
            // Only this button sends the zone. Picking one in the list screen changes mTimezone
            // and the label, but not the camera.
            case R.id.setting_zone_btn:
                showMyDialog();
                CameraUtils.setTimeZone(mCamera,mTimezone);
                break;
        }
    }


    /**
     * Any earlier timer is cancelled first, so repeated resumes never leave two timers writing the
     * label. A cancelled java.util.Timer cannot schedule again, so a new one is built each time.
     */
    private void updateTimeValue(){
        if(mTimer!=null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTask!=null){
            mTask.cancel();
            mTask = null;
        }

        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, and views may only be changed on the UI
                // thread, so the formatting is posted there.
                runOnUiThread(new Runnable() {      // UI thread
                    @Override
                    public void run() {
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date currentTime = new Date(System.currentTimeMillis());
                        mShowTimeTV.setText(df.format(currentTime));
                    }
                });
            }
        };

        // The first run happens at once, then it repeats every 1000 ms.
        mTimer.schedule(mTask, 0, 1000);
    }

    /**
     * Stops the refresh. It is called from onPause and onDestroy, and the null checks let it run
     * when no timer exists.
     */
    public void cancelUpdateTimeValueTimer(){
        if(mTimer!=null)
        {
            mTimer.cancel();
            mTimer = null;
        }
        if(mTask!=null){
            mTask.cancel();
            mTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must come before initData, which writes to title_tv. The region lists must
        // exist before the zone reply reaches onResult and looks them up. The listener is
        // registered in initData before the zone request goes out.
        findView();
        initData();
        initTimeRegion();
        showMyDialog();
        CameraUtils.getTimeZone(mCamera);
    }

    private void findView() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        findViewById(R.id.setting_time_btn).setOnClickListener(this);
        findViewById(R.id.setting_zone_btn).setOnClickListener(this);
        findViewById(R.id.zone_setting_btn).setOnClickListener(this);

        mShowTimeTV = (TextView) findViewById(R.id.setting_date_tv);
        mShowZoneTV = (TextView) findViewById(R.id.setting_zone_tv);
    }

    private void initData() {
        mVideoInfoBean = (VideoInfoBean) getIntent().getSerializableExtra("videoInfoBean");
        // The camera comes from a static field in AppConfig. When it is null, no listener is
        // registered, so no replies reach onResult.
        mCamera = AppConfig.camera;
        title_tv.setText(R.string.dg_video_setting_time_setting);
        if(mCamera != null) {
            // The listener is keyed by the device uid from the bean passed in the intent.
            mListener = new CameraUtils.IOTCListener(mVideoInfoBean.getDeviceUid());
            mListener.registerIOCtrlListener(this);
            mCamera.registerIOTCListener(mListener);
        }
    }

    private void initTimeRegion(){
        mRegionValue = new ArrayList();
        mRegionString = new ArrayList();
        mRegionValue.add(8);
        mRegionValue.add(9);
        mRegionValue.add(10);
        mRegionValue.add(11);
        mRegionValue.add(12);
        mRegionValue.add(-11);
        mRegionValue.add(-10);
        mRegionValue.add(-9);
        mRegionValue.add(-8);
        mRegionValue.add(-7);
        mRegionValue.add(-6);
        mRegionValue.add(-5);
        mRegionValue.add(-4);
        mRegionValue.add(-3);
        mRegionValue.add(-2);
        mRegionValue.add(-1);
        mRegionValue.add(0);
        mRegionValue.add(1);
        mRegionValue.add(2);
        mRegionValue.add(3);
        mRegionValue.add(4);
        mRegionValue.add(5);
        mRegionValue.add(6);
        mRegionValue.add(7);
        mRegionString.add(getString(R.string.beijin));
        mRegionString.add(getString(R.string.seoul));
        mRegionString.add(getString(R.string.sydney));
        mRegionString.add(getString(R.string.honiara));
        mRegionString.add(getString(R.string.wellington));
        mRegionString.add(getString(R.string.midwayislands));
        mRegionString.add(getString(R.string.hawaii));
        mRegionString.add(getString(R.string.alaska));
        mRegionString.add(getString(R.string.losangeles));
        mRegionString.add(getString(R.string.salinelake));
        mRegionString.add(getString(R.string.chicago));
        mRegionString.add(getString(R.string.newyork));
        mRegionString.add(getString(R.string.santiago));
        mRegionString.add(getString(R.string.riodejaneiro));
        mRegionString.add(getString(R.string.southgeorgiaisland));
        mRegionString.add(getString(R.string.nok));
        mRegionString.add(getString(R.string.london));
        mRegionString.add(getString(R.string.paris));
        mRegionString.add(getString(R.string.cairo));
        mRegionString.add(getString(R.string.moscow));
        mRegionString.add(getString(R.string.abudhabi));
        mRegionString.add(getString(R.string.islamabad));
        mRegionString.add(getString(R.string.dhaka));
        mRegionString.add(getString(R.string.bangkok));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelUpdateTimeValueTimer();
        if(mCamera != null) {
            // Unregisters the same listener object that was added in initData.
            mCamera.unregisterIOTCListener(mListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelUpdateTimeValueTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTimeValue();
    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.dg_video_setting_time_layout, null);
    }

    @Override
    public void onResult(Camera camera, String contact, String json, Command command) {
        // The handling touches views and the dialog, so it is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (command) {
                    case GETTIMEZONE:
                        GetNormalResult getNormalResult = mGson.fromJson(json, GetNormalResult.class);
                        mTimezone = getNormalResult.value;
                        // If the reported offset is not in the list, indexT stays 0 and the first
                        // label is shown, while mTimezone keeps the reported value. For example, a
                        // reply of 9 matches index 1 and shows the seoul label.
                        int indexT = 0;
                        for(int i=0; i<mRegionValue.size(); i++){
                            // The Integer unboxes against the int, so this is a numeric
                            // comparison.
                            if(mRegionValue.get(i) == mTimezone){
                                indexT = i;
                                break;
                            }
                        }
                        disMissMyDialog();
                        mShowZoneTV.setText(mRegionString.get(indexT));
                        break;
                    case SETTIME:
                        SetResult result2 = mGson.fromJson(json, SetResult.class);
                        disMissMyDialog();
                        // A reuslt of 0 is treated as success, and any other value shows the error
                        // toast.
                        if (result2.reuslt == 0) {
                            ToastUtil.showToast(getContext(), getString(R.string.dg_video_setting_time_setting_time_success));
                        } else {
                            ToastUtil.showToast(getContext(), getString(R.string.dg_video_setting_time_setting_time_error));
                        }
                        break;
                    case SETTIMEZONE:
                        disMissMyDialog();
                        SetResult setResult = mGson.fromJson(json, SetResult.class);
                        if (setResult.reuslt == 0) {
                            ToastUtil.showToast(getContext(), getString(R.string.dg_video_setting_time_setting_zone_success));
                        } else {
                            ToastUtil.showToast(getContext(), getString(R.string.dg_video_setting_time_setting_zone_error));
                        }
                        break;
                }
            }
        });
    }

    /**
     * Required by the base class; this screen does nothing with these messages.
     */
    @Override
    public void getMessage(ResponseBean bean) {
    }
}
