/*
 * Lets the user pair this light, received as a DeviceAllInfoBean in the intent, with a motion
 * sensor through a linkage schedule, and change or remove that pairing. On each resume it asks the
 * DeviceFacade for the schedule count, and getMessage pages through the schedule list. initdata
 * then either shows the bound sensor with its time window and duration, or lists the motion
 * sensors that are still free. Each change (bind, duration, enable, unbind) is one facade call
 * followed by showMyDialog, and the replies to these calls lead back to the count query, so the
 * screen is rebuilt from fresh data. A duration change takes two steps: saveLinkage first, then
 * addSchedule with the new value once a 1266 reply succeeds, with the editable and durationvalue
 * fields carrying the pending value between the two steps.
 */
package com.app.owon.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.PirBindAdapter;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.gateway.ZoneType;
import app.text.FontUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LinkageScheduleBean;
import owon.sdk.entity.LinkageScheduleCountBean;
import owon.sdk.entity.LinkageScheduleListBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class LightBindPIRActivity extends BaseActionBarActivity implements DeviceBindCallback {
    private static final String TAG="LightBindPIRActivity";

    Button btn_identify;
    TextView light_state;
    TextView light_name;
    TextView pir_name;
    TextView switcher_enable;
    ListView pir_list;
    RelativeLayout layout_binded;
    Button pir_unbind;
    /**
     * The light being configured, read from the intent in onCreate; initdata uses its ieee and ep
     * to recognise this light's schedules.
     */
    DeviceAllInfoBean mDeviceInfoBean;
    Button scheduleset;
    Button durationset;
    /**
     * The schedule that binds this light to a sensor, or null when the last initdata found none;
     * the bound-state controls that read it are only made visible when it is non-null.
     */
    LinkageScheduleBean mschedulebean;
    long endPopWindowDismiss;
    private ImageView mDropDownToogle;
    private PopupWindow mDropDownPopWindow;
    TextView validtime_forever;
    TextView validtime_never;
    TextView validtime_onemin;
    TextView validtime_tenmin;
    TextView validtime_thirmin;
    private CustomDialog dialog;
    private CountdownDialog mdialog;
    /**
     * Motion sensors from the local database. The adapter holds this same list object, so the
     * in-place removals in initdata and the reload in getMessage appear after
     * notifyDataSetChanged.
     */
    List<DeviceAllInfoBean>mAllMotionList;
    PirBindAdapter mbindpirlistadapter;
    boolean enable=false;
    boolean enabletrigger=false;
    /**
     * Duration picked in the popup, waiting to be written into mschedulebean when the 1266 reply
     * arrives; 65535 is the value labelled forever.
     */
    int durationvalue=65535;
    /**
     * Set by changeduration and cleared by the next successful 1266 reply; it makes that reply
     * re-add the schedule with durationvalue instead of re-querying the count.
     */
    boolean editable=false;
    /**
     * Time in milliseconds of the last popup dismissal, updated by the dismiss listener in
     * showDropDownList.
     */
    long beginPopWindowDismiss=System.currentTimeMillis();
    List<LinkageScheduleBean>scheduleList;
    /**
     * Total from the 1263 reply; the 1264 handler compares loaded positions against it to know
     * when paging is done.
     */
    int schedulenum;
    SharePreferenceUtil mSharePreferenceUtil;
    DeviceManager mDbManager;

    /**
     * Starts a duration change. It closes the popup, stores the value and flags the pending edit
     * before calling saveLinkage, so the 1266 reply finds editable set and finishes the change
     * with addSchedule. Only the popup items call this, so the popup always exists here.
     */
    void changeduration(int val) {

        mDropDownPopWindow.dismiss();
        this.editable = true;
        this.durationvalue = val;
        mowonsdkutil.saveLinkage(this.mschedulebean);
        showMyDialog();
    }

    /**
     * Rebuilds the screen from scheduleList and mAllMotionList. It runs after the last schedule
     * page, when the count is zero, or after the sensor list is reloaded.
     */
    private void initdata(){


            mschedulebean=null;
            //get bind pir
            for (LinkageScheduleBean schedulebean : scheduleList) {
                Log.e(TAG,"coop light"+this+" "+schedulebean.getActuator().getIeee()+" "+mDeviceInfoBean.getIeee());
                if (schedulebean.getActuator().getIeee().equals(mDeviceInfoBean.getIeee())&&schedulebean.getActuator().getEp()==mDeviceInfoBean.getEp()) {
                    //check pir list
                    for (DeviceAllInfoBean bean : mAllMotionList) {
                        Log.e(TAG,"coop pir"+schedulebean.getTrigger().get(0).getIeee()+" "+bean.getIeee());
                        if (bean.getIeee().equals(schedulebean.getTrigger().get(0).getIeee())) {
                            schedulebean.getTrigger().get(0).setName(bean.getName());
                            mschedulebean = schedulebean;
                        }
                    }
                }
                // Stopping at the first match keeps a later schedule for the same light from
                // replacing it.
                if (mschedulebean != null) {
                    break;
                }

            }

            // Bound case: hide the sensor list and show the bound sensor, its time window and its
            // duration.
            if (mschedulebean != null) {

                pir_list.setVisibility(View.GONE);
                layout_binded.setVisibility(View.VISIBLE);
                pir_unbind.setVisibility(View.VISIBLE);
                switcher_enable.setVisibility(View.INVISIBLE);
                switcher_enable.setSelected(mschedulebean.isEnable());
                pir_name.setText(mschedulebean.getTrigger().get(0).getName());


                // shift the stored times by the time zone offset, in minutes of the day

                int temp;
                int nstart=mschedulebean.getStartTime();
                int nend=mschedulebean.getEndTime();
                // The offset is in hours and the times are minutes of the day, hence the factor 60
                // below.
                float off= mSharePreferenceUtil.getTimeZoneOffset();

                // A negative stored start is first moved into the range of one day, unless it
                // equals the negated offset, which the shift below turns into 0. Example: with off
                // 8, a start of -480 skips this step and becomes 0.
                if(nstart<0&&(nstart!=-60*off))
                {
                    nstart+=1440;
                }

                // The compound assignment casts the float sum back to int, so fractional minutes
                // are truncated; an offset of 5.5 adds 330 minutes.
                nstart+=off*60f;
                nend+=off*60f;

                // Each value is wrapped into 0..1440, and 1440 itself is kept. Example: a new
                // binding stored as 0..1440 with off 8 becomes 480..1920, then 480..480.
                if (nstart < 0)
                {
                    nstart+=1440;
                }
                if (nstart > 1440)
                {
                    nstart-=1440;
                }
                if (nend < 0)
                {
                    nend+=1440;
                }
                if (nend > 1440)
                {
                    nend-=1440;
                }

                // A full 0..1440 window and an equal start and end (as in the 480..480 example)
                // both show the all-time text. Any other window shows HH:MM~HH:MM, so 1080..1200
                // shows 18:00~20:00.
                int nscheduleinfotype=0;
                if((nstart==0&&nend==1440)||nstart==nend)
                {
                    nscheduleinfotype=1;
                }
                else
                {
                    nscheduleinfotype=0;
                }

                if(nscheduleinfotype==1)
                    scheduleset.setText(LightBindPIRActivity.this.getResources().getString(R.string.all_time));
                else
                    scheduleset.setText(String.format("%02d:%02d~%02d:%02d",nstart/60,nstart%60,nend/60,nend%60));


                // Only the five values offered in the popup get a label; any other duration leaves
                // the button text as it was.
                temp = mschedulebean.getDuration();

                if (temp== 0) {
                    durationset.setText(R.string.time_never);
                }else if(temp== 1) {
                    durationset.setText(R.string.time_one_minute);
                }else if(temp== 10) {
                    durationset.setText(R.string.time_ten_minutes);
                }else if(temp== 30){
                    durationset.setText(R.string.time_thirty_minutes);
                }else if(temp== 65535){
                    durationset.setText(R.string.time_forever);
                }

            } else {

                // Unbound case: every sensor that is already a trigger of any schedule is removed
                // from the list, including schedules of other lights, so only free sensors are
                // offered. The removal happens in place and lasts until the list is reloaded from
                // the database.
                for (LinkageScheduleBean schedulebean : scheduleList) {
                    Iterator<DeviceAllInfoBean> it = mAllMotionList.iterator();
                    while(it.hasNext()){
                        DeviceAllInfoBean x =it.next();
                        for(DeviceAllInfoBean DeviceAllInfoBean :schedulebean.getTrigger()){
                            if(x.getIeee().equals(DeviceAllInfoBean.getIeee())){
                                it.remove();
                            }
                        }

                    }
                }

                pir_list.setVisibility(View.VISIBLE);
                layout_binded.setVisibility(View.GONE);
                pir_unbind.setVisibility(View.GONE);
                switcher_enable.setVisibility(View.INVISIBLE);


                Log.e("LightBindPIRActivity","remove 0 "+mAllMotionList.size());
                mbindpirlistadapter.notifyDataSetChanged();

            }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getResources().getString(R.string.activity_bind),false);
        // Created before initview because the click handlers set up there call into it.
        mowonsdkutil=new DeviceFacade(this);

        // The light arrives under the key divice_info, and initview reads it right away, so the
        // intent must carry it.
        mDeviceInfoBean= (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
        scheduleList=new ArrayList<>();
        mSharePreferenceUtil=new SharePreferenceUtil(getContext(),"owon_info");

        initview();
    }

    /**
     * Binds the views and their handlers, loads motion sensors for the current AppConfig id from
     * the database, and starts in the unbound layout until the first schedule load finishes.
     */
    private void initview(){


        light_state=findViewById(R.id.light_bindpir_icon);
        // Only on and off pick an icon; any other state keeps the layout's default background.
        if(mDeviceInfoBean.getSwitchgear().equals("on")){
            light_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
        }else if(mDeviceInfoBean.getSwitchgear().equals("off")){
            light_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
        }

        light_name=findViewById(R.id.light_bindpir_name);
        light_name.setText(mDeviceInfoBean.getName());


        btn_identify=findViewById(R.id.light_bindpir_identify);
        btn_identify.setOnClickListener( new View.OnClickListener (){

            @Override
            public void onClick(View arg0) {

                showIdentifyActivity(mDeviceInfoBean);

            }

        });

        switcher_enable=findViewById(R.id.light_binder_switcher);
        // Records the opposite of the current selected state and calls saveLinkage. A successful
        // 1266 reply finds editable unset and re-queries the count to refresh the screen.
        switcher_enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enabletrigger=true;
                if(switcher_enable.isSelected())
                {
                    enable=false;
                    mowonsdkutil.saveLinkage(mschedulebean);
                }
                else
                {
                    enable=true;
                    mowonsdkutil.saveLinkage(mschedulebean);
                }

                showMyDialog();

            }
        });

        layout_binded=findViewById(R.id.layout_binded);

        pir_unbind=findViewById(R.id.light_bindpir_unbind);
        // Removal asks for confirmation first; the dialog's confirm button calls saveLinkage on
        // the bound schedule.
        pir_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int text=R.string.delete_schedule_confirm;
                int []changeThemeIds={text};

                showConfirmDialog(changeThemeIds);
            }
        });

        pir_name=findViewById(R.id.light_bindpir_pirname);
        scheduleset=findViewById(R.id.light_bindpir_timeselect);
        // Opens LinkageScheduleActivity with the bound schedule under the divice_info key;
        // onResume reloads the schedules on return, so an edited window shows up.
        scheduleset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getContext(), LinkageScheduleActivity.class);
                Bundle bundle =new Bundle();

                bundle.putSerializable("divice_info", mschedulebean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        durationset=findViewById(R.id.light_bindpir_duration);
        // Toggles the duration popup and marks the button as selected; the popup's dismiss
        // listener restores the normal background.
        durationset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownList(durationset);
                durationset.setBackgroundResource(R.drawable.light_duration_selected);
            }

        });


        pir_list=findViewById(R.id.light_bindpri_lv);
        mDbManager = DeviceManager.getInstance(LightBindPIRActivity.this);
        mDbManager.open();
        if (mAllMotionList == null) {
            mAllMotionList = new ArrayList<>();
        }
        // Later reloads clear and refill this same object rather than reassigning it, so the
        // adapter's reference stays current.
        mAllMotionList=mDbManager.queryDevices(ProductModel.SENSOR, ZoneType.MOTION_SENSOR,OnlineFilter.all, AppConfig.instance.getCurrentId());

        mbindpirlistadapter=new PirBindAdapter(getContext(),mAllMotionList,this);
        pir_list.setAdapter(mbindpirlistadapter);

        pir_list.setVisibility(View.VISIBLE);
        layout_binded.setVisibility(View.GONE);
        pir_unbind.setVisibility(View.GONE);
        switcher_enable.setVisibility(View.INVISIBLE);



    }


    /**
     * Runs at first start and on every return, for example from the time-window editor, so the
     * binding is always re-read; the count query starts the 1263 then 1264 chain.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mowonsdkutil.start();
        mowonsdkutil.queryScheduleCount();
        showMyDialog();
    }

    /**
     * Counterpart of start in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(mowonsdkutil!=null){
            mowonsdkutil.stop();
        }
    }

    /**
     * The adapter calls this when a sensor in the list is picked. It builds a whole-day (0..1440),
     * enabled turn-on schedule with duration 65535 for this light and that sensor. A successful
     * 1265 reply then re-queries the count, so initdata shows the new binding.
     */
    @Override
    public void onBind(DeviceAllInfoBean bean) {
        LinkageScheduleBean scheduleBean=new LinkageScheduleBean();
        scheduleBean.setActuator(mDeviceInfoBean);
        List<DeviceAllInfoBean>infoList=new ArrayList<>();
        infoList.add(bean);
        scheduleBean.setTrigger(infoList);
        scheduleBean.setStartTime(0);
        scheduleBean.setEndTime(1440);
        scheduleBean.setEnable(true);
        scheduleBean.setAction("turn-on");
        scheduleBean.setDuration(65535);

        mowonsdkutil.addSchedule(this,scheduleBean);

        showMyDialog();

    }

    @Override
    public View setMainContainer() {
        return getLayoutInflater().inflate(R.layout.light_bindpir,null);
    }

    /**
     * Passes 60 as the identify argument, matching the dialog's 60 countdown; the dialog's cancel
     * button sends 0 for the same ieee and ep.
     */
    public void showIdentifyActivity(DeviceAllInfoBean deviceInfo) {
        mowonsdkutil.identifyDevice(deviceInfo.getIeee(),deviceInfo.getEp(),60);
        showAddNetworkDialog();
    }

    /**
     * The showMyDialog dialog is dismissed first. A new CountdownDialog is only made while mdialog
     * is null, and only the cancel handler clears that field.
     */
    private void showAddNetworkDialog(){
        disMissMyDialog();
        if(mdialog!=null){
            return;
        }
        mdialog=new CountdownDialog(this);
        mdialog.setDialogTitle(getResources().getString(R.string.text_identify));
        mdialog.setPositiveButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mowonsdkutil.identifyDevice(mDeviceInfoBean.getIeee(),mDeviceInfoBean.getEp(),0);
                mdialog.resetAndDismiss();
                mdialog = null;
                disMissMyDialog();
            }
        },60);

        mdialog.show();
        mdialog.startCountdown(-1,60,true);

    }

    @Override
    public void getMessage(ResponseBean responseBean) {

    }

    /**
     * Replies are routed by code after the base class has seen them. Schedule loading runs 1263
     * (count), then one or more 1264 pages, then initdata; successful 1265 and plain 1266 replies
     * go back to the count query.
     */
    @Override
    public void getMessage(int code, BaseBean baseBean) {
        super.getMessage(code,baseBean);

        switch (code) {
            case 1263:
                LinkageScheduleCountBean linkageCountBean = (LinkageScheduleCountBean) baseBean;
                schedulenum=linkageCountBean.getCount();
                // With no schedules there is nothing to page, so the unbound list is shown at
                // once.
                if(schedulenum==0)
                {
                    scheduleList.clear();
                    initdata();
                    disMissMyDialog();

                }
                else
                {
                    // First page: more than five schedules asks for (0, 4), otherwise (0, count),
                    // so 3 schedules ask for (0, 3).
                    if(schedulenum>5)
                    {
                        mowonsdkutil.queryScheduleList(0,4);
                    }
                    else
                    {
                        mowonsdkutil.queryScheduleList(0,schedulenum);
                    }
                    showMyDialog();
                }

                break;
            case 1264:
                LinkageScheduleListBean linkageScheduleListBean = (LinkageScheduleListBean) baseBean;
                if(linkageScheduleListBean.isResult())
                {
                    // A page that starts at 0 clears the list, so each new load starts empty and
                    // later pages append to it.
                    if(linkageScheduleListBean.getStrat()==0)
                    {
                        scheduleList.clear();
                    }
                    scheduleList.addAll(linkageScheduleListBean.getSchedule());
                }
                // request the next page until all schedules are loaded
                if((linkageScheduleListBean.getStrat()+linkageScheduleListBean.getCnt())<schedulenum)
                {
                    // This check runs whether or not the page's result was true. Example: with
                    // count 7, a page at start 0 with cnt 4 asks for (4, 8); once start plus cnt
                    // reaches the count, the dialog closes and initdata runs.
                    mowonsdkutil.queryScheduleList(linkageScheduleListBean.getStrat()+linkageScheduleListBean.getCnt(),linkageScheduleListBean.getStrat()+linkageScheduleListBean.getCnt()+4);
                }
                else
                {
                    disMissMyDialog();
                    initdata();
                }
                break;
            case 1265:
                if (baseBean.isResult())
                {
                    mowonsdkutil.queryScheduleCount();
                }
                break;
            case 1009:
            case 50006:
                // The endpoint list is saved to the database, then the motion sensors are re-read
                // from it and the screen is rebuilt; this also brings back sensors that an earlier
                // initdata removed.
                EPListBean dataBean = (EPListBean) baseBean;
                Log.e("morgan","updateeplist "+code+" size="+dataBean.getEpList().size());

                DeviceStatusUpdater.getInstance().saveDevices(this, dataBean.getEpList());

                if(mDbManager!=null)
                {
                    mAllMotionList.clear();
                    mAllMotionList.addAll(mDbManager.queryDevices(ProductModel.SENSOR, ZoneType.MOTION_SENSOR,OnlineFilter.all, AppConfig.instance.getCurrentId()));
                }
                initdata();

                break;

            case 1266:
                if (baseBean.isResult()) {

                    // re-add the removed schedule with the chosen duration
                    if(editable) {

                        // Cleared before re-adding, so that a later 1266 reply takes the re-query
                        // path.
                        editable=false;

                        mschedulebean.setDuration(durationvalue);

                        // Duration 0 (never) is stored as a disabled schedule; any other value
                        // enables it.
                        if(durationvalue==0)
                        {
                            mschedulebean.setEnable(false);
                        }
                        else
                        {
                            mschedulebean.setEnable(true);
                        }

                        mowonsdkutil.addSchedule(this, mschedulebean);
                        // Leaving here skips the count query below on this path.
                        break;
                    }

                    // Without a pending edit, as after the enable toggle or an unbind, a
                    // successful 1266 just restarts the count query.
                    mowonsdkutil.queryScheduleCount();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Builds the popup once and reuses it; each call re-highlights the current duration and then
     * toggles the popup. It reads mschedulebean, which is set while the duration button is
     * visible.
     */
    private void showDropDownList(View anchorView) {
        // init the drop down list and the popup window.
        if (mDropDownPopWindow == null) {
            View listView = View.inflate(getContext(), R.layout.drop_dowon_list_validtime, null);

            FontUtil.applyFont((ViewGroup) listView, (Activity) getContext(), "fonts/Kelson Sans Regular.ttf");

            // Together with setOutsideTouchable, the non-null background set below lets a touch
            // outside the popup dismiss it.
            mDropDownPopWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDropDownPopWindow.setOutsideTouchable(true);
            mDropDownPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources()));//传空Bitmap

            validtime_forever=listView.findViewById(R.id.validtime_forever);
            validtime_forever.setBackgroundResource(R.drawable.pop_item_bg);

            validtime_never=listView.findViewById(R.id.validtime_never);
            validtime_never.setBackgroundResource(R.drawable.pop_item_bg);

            validtime_onemin=listView.findViewById(R.id.validtime_onemin);
            validtime_onemin.setBackgroundResource(R.drawable.pop_item_bg);

            validtime_tenmin=listView.findViewById(R.id.validtime_tenmin);
            validtime_tenmin.setBackgroundResource(R.drawable.pop_item_bg);

            validtime_thirmin=listView.findViewById(R.id.validtime_thirtymin);
            validtime_thirmin.setBackgroundResource(R.drawable.pop_item_bg);

            // Each item calls changeduration only when the value actually changes; picking the
            // current value just closes the popup without saving.
            validtime_forever.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mschedulebean.getDuration() != 65535) {
                        changeduration(65535);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });

            validtime_never.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mschedulebean.getDuration() != 0) {
                        changeduration(0);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });

            validtime_onemin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mschedulebean.getDuration() != 1) {
                        changeduration(1);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });

            validtime_tenmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mschedulebean.getDuration() !=10) {
                        changeduration(10);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });

            validtime_thirmin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mschedulebean.getDuration() != 30) {
                        changeduration(30);
                    } else {
                        mDropDownPopWindow.dismiss();
                    }
                }
            });

        }
        // Highlights the current duration; a value outside the five options leaves each item's
        // background as the last call left it.
        int duration = mschedulebean.getDuration();
        if (duration== 0) {
            validtime_never.setBackgroundResource(R.drawable.pop_item_selected);
            validtime_onemin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_tenmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_thirmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_forever.setBackgroundResource(R.drawable.transparent_bg);

        }else if(duration== 1) {
            validtime_never.setBackgroundResource(R.drawable.transparent_bg);
            validtime_onemin.setBackgroundResource(R.drawable.pop_item_selected);
            validtime_tenmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_thirmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_forever.setBackgroundResource(R.drawable.transparent_bg);
        }else if(duration== 10) {
            validtime_never.setBackgroundResource(R.drawable.transparent_bg);
            validtime_onemin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_tenmin.setBackgroundResource(R.drawable.pop_item_selected);
            validtime_thirmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_forever.setBackgroundResource(R.drawable.transparent_bg);
        }else if(duration== 30){
            validtime_never.setBackgroundResource(R.drawable.transparent_bg);
            validtime_onemin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_tenmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_thirmin.setBackgroundResource(R.drawable.pop_item_selected);
            validtime_forever.setBackgroundResource(R.drawable.transparent_bg);
        }else if(duration== 65535){
            validtime_never.setBackgroundResource(R.drawable.transparent_bg);
            validtime_onemin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_tenmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_thirmin.setBackgroundResource(R.drawable.transparent_bg);
            validtime_forever.setBackgroundResource(R.drawable.pop_item_selected);
        }
        // On dismissal, the time is stamped and the duration button goes back from its selected
        // background.
        mDropDownPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                beginPopWindowDismiss = System.currentTimeMillis();
                durationset.setBackgroundResource(R.drawable.light_duration_btn);
            }
        });

        // Returning false passes every touch on to the popup's normal handling.
        mDropDownPopWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A press while the popup is shown closes it instead of reopening it.
        if (!mDropDownPopWindow.isShowing()) {
            mDropDownPopWindow.showAsDropDown(anchorView, 0, 0);
        } else {
            mDropDownPopWindow.dismiss();
        }
    }

    /**
     * Closes the confirm dialog if one has been created.
     */
    private void dialogDismiss(boolean isCancel){

        if(dialog != null){
            dialog.dismiss();
        }

    }

    /**
     * Makes a new CustomDialog on each call and keeps it in dialog. One to three string ids become
     * the content; other lengths show no content text. Confirm calls saveLinkage on the bound
     * schedule and shows showMyDialog, while cancel only closes.
     */
    private void showConfirmDialog(int[] textIDs ) {

        dialog = new CustomDialog(getContext());
        if(textIDs.length == 1){
            dialog.showCommonContent(getContext(),getString(textIDs[0]));
        }else if(textIDs.length == 2){
            dialog.showCommonContent(getContext(),getString(textIDs[0]),getString(textIDs[1]));
        }else if(textIDs.length == 3){
            dialog.showCommonContent(getContext(),getString(textIDs[0]),getString(textIDs[1]),getString(textIDs[2]));
        }



        dialog.setConfirmText(R.string.text_done);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mowonsdkutil.saveLinkage(mschedulebean);
                dialogDismiss(true);
                showMyDialog();
            }
        });

        dialog.setCancelText(R.string.text_cancel);
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialogDismiss(true);

            }
        });
        dialog.show();

    }

}
