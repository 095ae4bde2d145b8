/*
 * Lists the time zones from the timezones XML resource, sorted by current UTC offset, and sends
 * the one the user picks through DeviceFacade. Each row is a map holding the zone id, display
 * name, a "GMT±h:mm" label and the raw offset in milliseconds. When the set request succeeds (code
 * 1024), the choice is saved to preferences and, if a video session exists, sent to each stored
 * camera one at a time: message 40025 sends to the entry at mSetTimezoneCount, and each callback
 * adds one and posts 40025 again until the list is done. Codes 1025 and 50010 carry the current
 * zone read back, which is stored after a DST correction.
 */
package com.app.owon.setting.activity;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.TimeZoneAdapter;
import app.ble.VideoFragment;
import app.database.IpcDatabase;
import app.text.FontUtil;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.evmevex.qysdk.QYSession;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import model.DeviceInfo;

import org.xmlpull.v1.XmlPullParserException;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.timezoneBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

/**
 * 选择时区
 */
public class TimezoneActivity extends BaseActionBarActivity implements
        View.OnClickListener {
    private ListView editListView;

    private TimeZoneAdapter mListAdapter;
    private SharePreferenceUtil mSharePreferenceUtil;


    /**
     * One hour in milliseconds, 3,600,000.
     */
    private final static int HOURS_1 = 60 * 60000;
    private List<HashMap<String, Object>> sortedList;
    private static final String XMLTAG_TIMEZONE = "timezone";

    private static final String KEY_ID = "id";
    private static final String KEY_DISPLAYNAME = "name";
    private static final String KEY_GMT = "gmt";
    private static final String KEY_OFFSET = "offset";
    private static final String TAG = "ZonePicker";
    /**
     * Raw list of Long keys, each built as device number plus channel number, filled when a 1024
     * success arrives.
     */
    private ArrayList mChannelNo;
    /**
     * Index of the next mChannelNo entry to send; each camera callback adds one.
     */
    private int mSetTimezoneCount = 0;

    private float mTimezone;
    private String mTimezonesString;
    private boolean mDSTFlag;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 40025:
                    // Finishes once every entry has been sent; with no stored devices it finishes
                    // on the first message.
                    if (mSetTimezoneCount >= mChannelNo.size()) {
                        mLoadingFlag = false;
                        disMissMyDialog();
                        finish();
                    } else {
                        // Offset in hundredths of an hour, truncated: 5.5 gives 550, -3.5 gives
                        // -350, 5.75 gives 575.
                        int timeZone = (int) (mSharePreferenceUtil.getTimezone() * 100);

                        int DSTFlag = 0;
                        if (mSharePreferenceUtil.isDst()) {
                            DSTFlag = 1;
                        }

                        // Each entry is cast to Long, so the sum stored in getMessage has to be a
                        // Long.
                        VideoFragment.session.SetAreraTiemInfo((Long) mChannelNo.get(mSetTimezoneCount), timeZone,
                                mSharePreferenceUtil.getTimezoneArea(), DSTFlag, new QYSession.OnSetAreraTiemInfo() {
                            // errCode is not checked, so a failed camera still moves the loop on
                            // to the next one.
                            public void on(int errCode) {
                                mSetTimezoneCount += 1;
                                mHandler.sendEmptyMessage(40025);
                            }
                        });
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * True while cameras are being updated, so 1025/50010 replies in that time leave the loading
     * dialog open.
     */
    private boolean mLoadingFlag = false;
    List<timezoneBean> timezoneData;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
            default:
                break;
        }

    }
    /**
     * Sorts maps by the value under one key. Values that are null or not Comparable go after
     * comparable ones, and two such values count as equal.
     */
    private static class MapKeyComparator implements Comparator{
        private  String key;

        public MapKeyComparator(String key) {
            this.key = key;
        }

        private  boolean isComparable(Object a) {
            return null != a && a instanceof Comparable;
        }

        public  int compareByKey(final HashMap a, final HashMap b) {
            Object temp1 = a.get(key);
            Object temp2 = b.get(key);

            if (!isComparable(temp1))
            return isComparable(temp2) ? 1 : 0;
            else if (!isComparable(temp2))
                return -1;

            return ((Comparable)temp1).compareTo(temp2);
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareByKey((HashMap)lhs,(HashMap)rhs);
        }
    }
    /**
     * Builds the label from the zone's offset at the given time. For example, 19,800,000 ms gives
     * 5 hours and 330 % 60 = 30 minutes, so "GMT+5:30"; -12,600,000 gives "GMT-3:30"; 0 gives
     * "GMT+0:00". Hours are not padded, but minutes are padded to two digits.
     */
    private static void addItem(List<HashMap<String, Object>> list, String id, String name, long date) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_ID, id);
        map.put(KEY_DISPLAYNAME, name);
        TimeZone tz = TimeZone.getTimeZone(id);
        // Includes DST in effect at that instant, so labels and sort order depend on the date the
        // screen is opened.
        int offset = tz.getOffset(date);
        int p = Math.abs(offset);
        StringBuilder name2 = new StringBuilder();
        name2.append("GMT");

        if (offset < 0) {
            name2.append('-');
        } else {
            name2.append('+');
        }

        name2.append(p / (HOURS_1));
        name2.append(':');

        int min = p / 60000;
        min %= 60;

        if (min < 10) {
            name2.append('0');
        }

        name2.append(min);
        map.put(KEY_GMT, name2.toString());
        map.put(KEY_OFFSET, offset);

        list.add(map);
    }

    /**
     * 获取Zones
     */
    private static List<HashMap<String, Object>> getZones(Context context) {
        List<HashMap<String, Object>> myData = new ArrayList<HashMap<String, Object>>();
        // One timestamp is used for every entry, so all offsets are taken at the same instant.
        long date = Calendar.getInstance().getTimeInMillis();
        try {
            // Skips to the root start tag, then walks its children. An END_DOCUMENT returns what
            // has been collected. For each timezone tag it reads the first attribute as the id and
            // the element text as the name, then moves past the closing tag.
            XmlResourceParser xrp = context.getResources().getXml(R.xml.timezones);
            while (xrp.next() != XmlResourceParser.START_TAG) {
            }
            xrp.next();
            while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                while (xrp.getEventType() != XmlResourceParser.START_TAG) {
                    if (xrp.getEventType() == XmlResourceParser.END_DOCUMENT) {
                        return myData;
                    }
                    xrp.next();
                }
                if (xrp.getName().equals(XMLTAG_TIMEZONE)) {
                    String id = xrp.getAttributeValue(0);
                    String displayName = xrp.nextText();
                    addItem(myData, id, displayName, date);
                }
                while (xrp.getEventType() != XmlResourceParser.END_TAG) {
                    xrp.next();
                }
                xrp.next();
            }
            xrp.close();
        } catch (XmlPullParserException xppe) {
            Log.e(TAG, "Ill-formatted timezones.xml file");
        } catch (java.io.IOException ioe) {
            Log.e(TAG, "Unable to read timezones.xml file");
        }

        return myData;
    }

    /**
     * 初始化view
     */
    private void initView() {
        editListView = (ListView) findViewById(R.id.timezone_list);
        editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMyDialog();
                // Reads from sortedList, so positions must match the sorted order the adapter was
                // given.
                mTimezonesString = (String) sortedList.get(position).get(KEY_ID);
                String gmtString = (String) sortedList.get(position).get(KEY_GMT);
                mDSTFlag = TimeZone.getTimeZone(mTimezonesString).inDaylightTime(new Date());
                // The GMT label, such as "GMT+5:30", is a valid custom TimeZone id, so subTimezone
                // turns it into 5.5.
                mTimezone = subTimezone(gmtString);
                mowonsdkutil.setTemperatureValue(mTimezone,mDSTFlag,mTimezonesString);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        MapKeyComparator mapKeyComparator = new MapKeyComparator(KEY_OFFSET);
        sortedList = getZones(this);
        // Ascending by raw offset in milliseconds. Collections.sort is stable, so zones with equal
        // offsets keep their XML order.
        Collections.sort(sortedList, mapKeyComparator);

        // The adapter is created once; later calls only notify it.
        if (mListAdapter == null) {
            mListAdapter = new TimeZoneAdapter(this, sortedList);
            editListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getMessage(int resultCode, BaseBean bean) {
        super.getMessage(resultCode, bean);

        if (bean == null) {
            return;
        }

        switch (resultCode) {
            case 1025:
            case 50010: {
                // Assumes both codes arrive with a z_GetTimezoneFormSegX3Bean.
                z_GetTimezoneFormSegX3Bean temperatureBean = (z_GetTimezoneFormSegX3Bean) bean;
                if (temperatureBean.isResult()) {
                    if (!mLoadingFlag) {
                        disMissMyDialog();
                    }
                    String area = temperatureBean.getArea();
                    boolean inDaylightTime = TimeZone.getTimeZone(area).inDaylightTime(new Date());
                    // subTimezone already includes DST if the zone is in DST now. If the device's
                    // flag disagrees, one hour is added or removed toward the device's view: an
                    // area at 2.0 in DST with isDst false gives 1.0, and an area at 1.0 outside
                    // DST with isDst true gives 2.0.
                    float timezone = subTimezone(area);
                    // An empty area leaves the stored values unchanged.
                    if (!area.equals("")){
                        if (inDaylightTime != temperatureBean.isDst()){
                            timezone =timezone + (temperatureBean.isDst() ? 1 : -1);
                        }
                        mSharePreferenceUtil.setDst(inDaylightTime);
                        mSharePreferenceUtil.setTimezoneArea(area);
                        mSharePreferenceUtil.setTimezone(timezone);
                    }
                }
                break;
            }

            case 1024: {
                if (bean.isResult()) {
                    boolean inDaylightTime = TimeZone.getTimeZone(mTimezonesString).inDaylightTime(new Date());
                    // Stores the values captured when the row was clicked.
                    mSharePreferenceUtil.setTimezoneArea(mTimezonesString);
                    mSharePreferenceUtil.setTimezone(mTimezone);
                    mSharePreferenceUtil.setDst(mDSTFlag);
                    // Without a session, the camera loop is skipped and the screen closes at once.
                    if (VideoFragment.session!=null){
                        mChannelNo = new ArrayList();
                        for (DeviceInfo device : IpcDatabase.getInstance(this).getAllDevices()) {
                            mChannelNo.add(device.getDeviceNo() + device.getDeviceChannelNo());
                        }
                        mLoadingFlag = true;
                        mHandler.sendEmptyMessage(40025);
                    }else{
                        disMissMyDialog();
                        finish();
                    }
                }
                break;
            }


            default: {
                break;
            }
        }
    }
    
    /**
     * Converts a zone id to hours as a float, using the offset at the current moment. For example,
     * -12,600,000 ms gives 3 hours and 30 minutes, so -3.0 - 0.5 = -3.5; 20,700,000 gives 5.75.
     * TimeZone treats an unrecognised id as GMT, which gives 0.
     */
    private float subTimezone(String gmtString) {

        TimeZone tz = TimeZone.getTimeZone(gmtString);
        int offset = tz.getOffset(Calendar.getInstance().getTimeInMillis());
        int p = Math.abs(offset);
        int offsetHour = p / (60 * 60 * 1000);
        int offsetMins = p / (60 * 1000) % 60;

        float result = 0;
        if (offset < 0) {
            result = Float.valueOf("-" + String.valueOf(offsetHour) + ".0");
            result -= (float) (offsetMins / 60.0);

        } else {
            result = Float.valueOf(String.valueOf(offsetHour) + ".0");
            result += (float) (offsetMins / 60.0);

        }

        return result;

    }

    @Override
    public void doError(int message) {

    }

    @Override
    public void getMessage(ResponseBean message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化sdk util对象
        mowonsdkutil = new DeviceFacade(this);


        //修改字体
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");

        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");

        setLeftImageButton(false, this);
        // initView must run before initData, which sets the adapter on the list view found there.
        initView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }




    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    @Override
    public View setMainContainer() {
        View view = getLayoutInflater().inflate(R.layout.timezone_layout, null);
        setActionBarTitle(R.string.text_settime);

        setLeftImageButton(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        return view;
    }


}
