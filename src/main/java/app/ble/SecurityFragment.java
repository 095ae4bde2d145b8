/*
 * Runs the security screen: a pull-to-refresh list of door, motion, smoke, gas, water, SOS and
 * vibration sensors loaded from DeviceManager for the current gateway, an armed/disarmed status,
 * and a siren button. Requests go out through the DeviceFacade in mowonsdkutil, and replies come
 * back into getMessage by integer handle. getMessage updates DeviceManager, the shared lists and
 * prefs, then posts codes to one of two Handlers that touch the views. A polling cycle started
 * from onResume walks sendArgsList one device at a time: pollingParms sends the first request, and
 * each 1309 step advances sendIndex until it passes the end of the list. onCreateView must run
 * first, because it sets prefs, mowonsdkutil, the views and the adapter that every later method
 * reads.
 */
package app.ble;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.security.activity.SecurityRecordListActivity;
import com.app.owon.security.activity.SecurityScheduleListActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import app.gateway.AppConfig;
import app.gateway.OnlineFilter;
import app.gateway.ProductModel;
import app.gateway.ZoneType;
import app.adapter.SceneShortCutAdapter;
import app.adapter.SecurityDeviceAdapter;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.command.CommandBuilder;
import app.dialog.AnchoredPopupWindow;
import app.dialog.CustomDialog;
import app.text.DensityUtil;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.LoginBean;
import owon.sdk.entity.SendArgsBean;
import owon.sdk.entity.z_SecurityQueryStatusBean;
import owon.sdk.entity.z_SensorDoorBean;
import owon.sdk.entity.z_SensorGasBean;
import owon.sdk.entity.z_SensorMotionBean;
import owon.sdk.entity.z_SensorSOSTriggerBean;
import owon.sdk.entity.z_SensorSmokeBean;
import owon.sdk.entity.z_SensorVibrationBean;
import owon.sdk.entity.z_SensorWaterBean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;

import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class SecurityFragment extends BaseFragment implements View.OnClickListener {

	private View menuBtn;
	/**
	 * Edit and Cancel are shown one at a time: Edit while editMode is false and Cancel while it is
	 * true. onClick and the removal reply switch the pair together.
	 */
	private TextView Security_Schedule_Edit;
	private View Security_Schedule_Cancel;
	
	
	private CommandBuilder helper;
	
	/**
	 * Visible only in edit mode when at least one siren exists; updateSirenButton sets it.
	 */
	private ImageView sirenDelBtn;
	private RadioButton sirenBtn;
	private RadioButton sirenBtn1;
	
	/**
	 * Siren list reloaded by updateSirenButton. onClick and the confirm dialog search it for the
	 * remembered siren. updateRecordIcon creates it empty, so a click before the first reload
	 * matches nothing.
	 */
	private List sirenDevices;
	/**
	 * Passed to the adapter in updateView. While it is true, the siren button offers removal
	 * instead of sounding or stopping the siren.
	 */
	public boolean editMode = false;
	/**
	 * Together with sirenEp, this identifies the remembered siren. onResume fills it from prefs,
	 * and updateSirenButton overwrites it with the first siren in the list.
	 */
	private String sirenIeee = ""; 
	private int sirenEp;
	/**
	 * 0 draws the siren as idle and makes a click offer arouse_siren. Any other value draws it as
	 * alarming in red and offers stop_siren.
	 */
	private int sirenOption;
	/**
	 * Only siren replies set this, and onResume does not reload it, so it starts at 0. Bit 3
	 * (value 8) selects the alternate drawable in updateSirenButton.
	 */
	private int zoneStatus;
	
	
    /**
     * Sensors shown in the list. updateView rebuilds it, and sensor replies change an entry's
     * status or remove the entry.
     */
    private List devices;
    /**
     * Queue for the polling cycle, loaded in pollingParms. sendIndex is the current position, and
     * sendCount is the size cached on each step.
     */
    private List sendArgsList;
    private int sendIndex = 0;
    private int sendCount;
    /**
     * True while a polling cycle runs. startPolling returns early when it is set, and the 1309
     * step and the 15 s retry send only while it holds. onPause and the replies to 1009/50006
     * clear it.
     */
    private boolean polling = false;
    private boolean busy = false;
	/**
	 * Lets mHandler's case 0 show the progress dialog. It is only ever set to false, so a fragment
	 * instance shows that dialog once at most.
	 */
	private boolean ready = true;
	
	private ListView listView;
	/**
	 * Pull-to-refresh wrapper around listView. Its spinner is stopped by matched sensor replies,
	 * by 1009 and 50006, and by the 40016 timeout.
	 */
	PullToRefreshListView temperature_scrollView;

	private Button btnSceneShortCut;
	/**
	 * Replaced with a new window on each showPopwindow call.
	 */
	private AnchoredPopupWindow popwindow;
	private SecurityDeviceAdapter adapter;

    private TextView status_text;
    private TextView setup_arming_text;

    private LinearLayout Security_Setup_Arming,Security_Setup_Schedule,Security_Setup_Record;
    private TextView Security_Setup_Record_Icon,Security_Setup_Record_Tv;
    private RelativeLayout Security_Status;
    
	private SharePreferenceUtil prefs;
	/**
	 * Holds the literal "Armed" or "Disarmed", read from prefs or set by 1287/50007 replies. The
	 * arming click compares against these exact strings, so any other value sends nothing.
	 */
	private String Arm_Status;

	/**
	 * Device whose removal request is in flight; the 1011 reply reads it to know which record to
	 * delete.
	 */
	public DeviceAllInfoBean pendingDevice;
	/**
	 * Name sent in the last rename request. The 1012 reply writes it into renameDevice before
	 * saving.
	 */
	public String renameText;
	public DeviceAllInfoBean renameDevice;

	/**
	 * timer holds the 35 s refresh timeout. pollingtime holds the poll starter or the 15 s retry,
	 * and stopPollTimer cancels it before each replacement, so at most one is pending.
	 */
	private Timer timer,pollingtime;
    private TimerTask task;

    /**
     * Rotation animators for the scene button, created on first use by prepareSceneAnimators.
     */
    ObjectAnimator showAnimator;
    ObjectAnimator hideAnimator;
    /**
     * True from the end of the show animation until the end of the hide animation;
     * toggleScenePopup uses it to choose open or close.
     */
    private boolean scenePopup = false;

 	/**
 	 * Created without a Looper argument, so it runs on the thread that builds the fragment. Timer
 	 * threads post what 1 here so pollingParms runs on that thread.
 	 */
 	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
            	if(ready){
            		showMyDialog5s();
            	    ready = false;
            	}
    		    break;
            case 1:
        	   pollingParms();
               break;
           default:
               break;
            }
        }
    };	
	
	/**
	 * Receives codes that getMessage and the timers post. 50004 redraws the list, 1012/10066 and
	 * 1011/10089 show rename and remove toasts, and 40016 ends a timed-out refresh. 10074 and 1309
	 * drive the polling cycle.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 50004:
            	updateView();
                break;
            case 10066:
        	    ToastUtil.showToast(getActivity(), R.string.rename_fail);
    		    break;
            case 1012:
        	    ToastUtil.showToast(getActivity(), R.string.rename_success);
            	break;
            case 10089:
			    ToastUtil.showToast(getActivity(), R.string.remove_fail);
			    break;
		    case 1011:
			    ToastUtil.showToast(getActivity(), R.string.remove_success);
			    break;
		    case 40016:
		    	temperature_scrollView.onRefreshComplete();
		        ToastUtil.showToast(getActivity(), R.string.auto_config_err6);
			    break;
			// 10074 arrives from getMessage with null data. If sendIndex is still inside the list,
			// the same device is retried after 15 s instead of advancing. Example: size 3 and
			// sendIndex 1 gives 2 > 3, which is false, so device 1 is retried. sendIndex 3 gives 4
			// > 3, so the cycle resets.
			case 10074:
				if(sendArgsList != null) {
					sendCount = sendArgsList.size();
					if(sendIndex+1 > sendCount) {
						sendIndex = 0;
						polling = false;
					} else {
						if(sendCount > sendIndex) {
							// An entry without an ieee cannot be queried, so the 1309 step skips
							// to the next one.
							if(((SendArgsBean) sendArgsList.get(sendIndex)).getIeees() != null) {
								if(polling) {
									// retry the current device after 15 s
									polling = false;
									stopPollTimer();
									pollingtime = new Timer();
									pollingtime.schedule(new TimerTask() {
										@Override
										public void run() {
											if(!polling) {
												polling = true;
												DeviceAllInfoBean info = new DeviceAllInfoBean();
												// This runs on the Timer thread and reads sendIndex
												// when it fires, 15 s later, not when it was
												// scheduled.
												info.setIeee(((SendArgsBean) sendArgsList.get(sendIndex)).getIeees());
												info.setEp(((SendArgsBean) sendArgsList.get(sendIndex)).getEps());
												info.setDeviceType(((SendArgsBean) sendArgsList.get(sendIndex)).getDeviceTypes());
												info.setIasZone(((SendArgsBean) sendArgsList.get(sendIndex)).getZoneTypes());
												mowonsdkutil.selectDevice(info,0);
											}
										}
									}, 15000);	
								}
							} else {
								handler.sendEmptyMessage(1309);
							}
						}
					}
				} else {
					sendIndex = 0;
					polling = false;
					sendCount = 0;
				}
				break;
			// Advances to the next entry and sends it. Example with 3 entries: sendIndex 0 becomes
			// 1 and, since 2 > 3 is false, device 1 is sent. 1 becomes 2 and device 2 is sent. 2
			// becomes 3, and 4 > 3 resets sendIndex to 0 and ends the cycle, so each entry is sent
			// once per cycle.
			case 1309:
			    if(sendArgsList != null) {
			    	sendCount = sendArgsList.size();
	                sendIndex = sendIndex+1;
	                if(sendIndex+1 > sendCount) {
	                    sendIndex = 0;
	                    polling = false;
	                }
	                else {
		                if(sendCount > sendIndex) {
		                    if(((SendArgsBean) sendArgsList.get(sendIndex)).getIeees() != null) {
		                    	// With polling false the step sends nothing and posts nothing
		                    	// further, so the chain stops here.
		                    	if(polling) {
		                    		DeviceAllInfoBean info = new DeviceAllInfoBean();
									info.setIeee(((SendArgsBean) sendArgsList.get(sendIndex)).getIeees());
									info.setEp(((SendArgsBean) sendArgsList.get(sendIndex)).getEps());
									info.setDeviceType(((SendArgsBean) sendArgsList.get(sendIndex)).getDeviceTypes());
									info.setIasZone(((SendArgsBean) sendArgsList.get(sendIndex)).getZoneTypes());
									// keep requests at least 400 ms apart
		                    		long timeGap = System.currentTimeMillis() - lastSendTime;
		                    		if(timeGap < 400) {
		                    			try {
											Thread.sleep(410 - timeGap);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
		                    		}
		                    		mowonsdkutil.selectDevice(info,0);
		                    		lastSendTime = System.currentTimeMillis();
		                    	}
		                    }
		                    else {
		                        // A null-ieee entry posts another step at once, so consecutive
		                        // null entries are skipped one message at a time.
		                        handler.sendEmptyMessage(1309);
		                    }
		                }
	                }
		        }
		        else {
		            sendIndex = 0;
		            polling = false;
		            sendCount = 0;
		        }
			    break;
	        default:
                break;
            }
            
        }
	};
	/**
	 * Starts at 0, so the first 1309 send sees a huge gap and does not sleep. Only the 1309 path
	 * updates it; pollingParms and the 15 s retry do not.
	 */
	private long lastSendTime = 0;

    /**
     * Called when the list is pulled. It calls disconnectDevices and arms a 35 s timeout that
     * posts 40016 (stop spinner, show error toast) and clears the DeviceStatusUpdater cache. A
     * 1009 reply before then cancels it through cancelTimer.
     */
    public void startRefreshTimeout() {
	    mowonsdkutil.disconnectDevices();
	    // Cancelling the earlier timer and task keeps repeated pulls down to one pending timeout.
	    if(timer != null) {
	        timer.cancel();
	        timer = null;
	    }
	    if(task != null) {
	        task.cancel();
	        task = null;
	    }
	    timer = new Timer();

	    task = new TimerTask() {
		    @Override
		    public void run() {
		        handler.sendEmptyMessage(40016);
		        // The task cancels its own Timer so the timer thread ends after firing once.
		        cancelTimer();
			    DeviceStatusUpdater.getInstance().clearCache();
		    }
	    };
	    timer.schedule(task, 35000);
    }
    public void stopPollTimer() {
        if(pollingtime != null) {
            pollingtime.cancel();
            pollingtime = null;
        }
    }
    public DeviceAllInfoBean getRenameDevice() {
        return renameDevice;
    }
    /**
     * The timer fires first after 500 ms and then every 1000 ms until AppManager is initialized.
     * The first run after that cancels the timer, so pollingParms runs once per start. Example: if
     * initialization finishes at 1.7 s, the runs at 0.5 s and 1.5 s return, and the run at 2.5 s
     * posts what 1.
     */
    public void startPolling() {
        if(polling) {
            return;
        }
        polling = true;
        stopPollTimer();
        pollingtime = new Timer();
        pollingtime.schedule(new TimerTask() {
            @Override
            public void run() {
                // Returning without cancelling keeps the timer repeating until initialization
                // completes.
                if(!AppManager.getInstance().isInitialized()) {
                    return;
                }
                stopPollTimer();
                mHandler.sendEmptyMessage(1);
            }
        }, 500, 1000);        
    }

	/**
	 * Builds each 200 ms rotation once. When the show rotation ends, it swaps in the minus icon,
	 * sets scenePopup and opens the popup. The popup's dismiss listener starts hideAnimator, and
	 * when that ends it restores the plus icon and clears the flag.
	 */
	public void prepareSceneAnimators() {
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(btnSceneShortCut, "rotation", 0, -90);
            showAnimator.setDuration(200);
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    btnSceneShortCut.setBackgroundResource(R.drawable.scene_minus);
                    scenePopup = true;

                    showPopwindow();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

        if(hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(btnSceneShortCut, "rotation", -90, 0);
            hideAnimator.setDuration(200);
            hideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    btnSceneShortCut.setBackgroundResource(R.drawable.scene_plus);
                    scenePopup = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

    }

    /**
     * Stores the device as pendingDevice before sending, because the 1011 reply has no other way
     * to tell which record to delete. The request goes out through updateDeviceName.
     */
    public void removeDevice(DeviceAllInfoBean dev) {
            super.showMyDialog5s();
            setPendingDevice(dev);
            mowonsdkutil.updateDeviceName(dev);
    }
    /**
     * Name and device are stored before the request so the 1012 reply can apply the name to the
     * right record.
     */
    public void renameDevice(DeviceAllInfoBean dev,String name) {
            super.showMyDialog5s();
            setRenameStringBuf(name);
            setRenameDevice(dev);
            mowonsdkutil.setDeviceAlias(dev,name);
    }
    
    /**
     * Without a gateway client no query is sent. The answer arrives as 1287 or 50007.
     */
    public void queryArmStatus() {
        if(AppConfig.client != null) {
            mowonsdkutil.setSceneMode(255);
        }
    }

	public void setRenameDevice(DeviceAllInfoBean device) {
	    renameDevice = device;
	}

    public void setBusy(boolean busy) {
        this.busy = busy;
    }
    /**
     * Setting this to true without a cycle running makes startPolling return early until something
     * clears it.
     */
    public void setPollingEnabled(boolean onOff) {
        polling = onOff;
    }


    /**
     * btnSceneShortCut is null before onCreateView, so this call does nothing until the view
     * exists.
     */
    public void setSceneButtonVisible(boolean show) {
        if(btnSceneShortCut == null) {
            return;
        }
        if(show) {
            btnSceneShortCut.setVisibility(View.VISIBLE);
        } else {
            btnSceneShortCut.setVisibility(View.GONE);
        }
    }
	/**
	 * Cancels only the 35 s refresh timeout; the poll timer is handled by stopPollTimer.
	 */
	public void cancelTimer() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * Receives each reply by handle after the base class has seen it. With null data, only 1309
	 * and 10074 are acted on, and both move the polling cycle. Non-null data is cast to the bean
	 * type that each handle carries.
	 */
	@Override
	public void getMessage(final int handle, BaseBean data) {
		super.getMessage(handle, data);
	    if(data == null) {
			switch(handle) {
				case 1309:
					// every third request waits a second before the next one
					if(sendIndex > 0 &&sendIndex%3 ==0) {
						// Example: after the step that sets sendIndex to 3 or 6, the next 1309 is
						// posted 1000 ms later; at 2 or 4 it is posted at once.
						handler.postDelayed(new Runnable() {
						    @Override
						    public void run() {
							   handler.sendEmptyMessage(1309);
						    }
						}, 1000);	
					}else{
						handler.sendEmptyMessage(1309);
					}
				break;
				// Forwarded to handler so the retry logic in its 10074 case runs on the handler's
				// thread.
				case 10074:
				    super.disMissMyDialog();
				    handler.sendEmptyMessage(10074);
				    break;
	        }
	    }else {
			switch(handle) {
			// Rename reply. On success the stored name is written into renameDevice, saved under
			// the reply's gateway mac, and the list is redrawn. If renameDevice is null it returns
			// without any toast.
			case 1012:
				super.disMissMyDialog();
				if (data.isResult()) {
					DeviceAllInfoBean dev1 = getRenameDevice();
					if(dev1 == null) {
						return;
					}else{
	                    dev1.setName(getRenameStringBuf());
	                    DeviceManager.getInstance(getActivity()).saveDevice(dev1, data.getGmac());
	                    updateView();
						handler.sendEmptyMessage(1012);
					}	
				}else {
					handler.sendEmptyMessage(10066);
				}
				break;
			// Removal reply. The record is deleted by ieee, ep and gateway mac.
			case 1011:
				super.disMissMyDialog();
				if (data.isResult()) {
					    DeviceAllInfoBean dev = getPendingDevice();
						if(dev == null) {
							return;
						}else{
	                        DeviceManager.getInstance(getActivity()).deleteDevice(dev.getIeee(), dev.getEp(), data.getGmac());
                        	// devices holds only sensors, not sirens, and is tested here before
                        	// updateView reloads it. If it is null or empty, edit mode is left and
                        	// the Edit and menu controls are shown again.
                        	if(devices == null || devices.isEmpty()){
	                            editMode = false;
	                            Security_Schedule_Edit.setVisibility(View.VISIBLE);
                                Security_Schedule_Cancel.setVisibility(View.GONE);
	                            menuBtn.setVisibility(View.VISIBLE);
                        	}	
	                        updateView();
							handler.sendEmptyMessage(1011);
						}
					
				}else {
					handler.sendEmptyMessage(10089);
				}
				break;
			// Success only dismisses the dialog; a failure posts 20011 (and 1288 posts 20010) to
			// handler.
			case 1289:
	            super.disMissMyDialog();
	            if(data.isResult()) {
	            }else {
	                handler.sendEmptyMessage(20011);
	            }
	            break;
            case 1288:
                super.disMissMyDialog();
                if(data.isResult()) {
                    
                }else {
                    handler.sendEmptyMessage(20010);
                }
                break;
			// Arm status reply. "on" shows armed in red with a disarm label, and "off" shows
			// disarmed in green with an arm label. Any other status leaves Arm_Status unchanged
			// but still writes it to prefs.
			case 50007:
            case 1287:
                super.disMissMyDialog();
                z_SecurityQueryStatusBean queryStatusBean = (z_SecurityQueryStatusBean)data;
                if(queryStatusBean.isResult()) {
                	if(queryStatusBean.getStatus().equals("on")){
	                        Arm_Status = "Armed";
	                        status_text.setTextColor(getResources().getColor(R.color.red));
	                        status_text.setText(R.string.text_armed);
	                        setup_arming_text.setText(R.string.text_disarming);
                    }else if(queryStatusBean.getStatus().equals("off")){
	                        Arm_Status = "Disarmed";
	                        status_text.setTextColor(getResources().getColor(R.color.green));
	                        status_text.setText(R.string.text_disarmed);
	                        setup_arming_text.setText(R.string.text_arm);
                    }
                    
                    prefs.setArmState(Arm_Status);
                }
                break;
            // Sensor status reply; 1270, 1278, 1271, 1272, 1273 and 1277 below follow the same
            // steps for their bean types. The sensor is matched by ieee and ep. On success its
            // status is copied and saved; on failure it is dropped from devices. The inner break
            // stops at the first match, so the iterator is never advanced after remove. A reply
            // that matches nothing leaves the dialog and spinner as they are.
            case 1269:
		       z_SensorDoorBean z_SensorDoorBean = (z_SensorDoorBean)data;
		       Iterator it6 = devices.iterator();
		       while(it6.hasNext()) {
		    	   DeviceAllInfoBean dev = (DeviceAllInfoBean) it6.next();
		            if(dev.getIeee().equals(z_SensorDoorBean.getIeee()) && dev.getEp() == z_SensorDoorBean.getEp()) {
		                if(z_SensorDoorBean.isResult()) {
		                    dev.setStatus(z_SensorDoorBean.getStatus());
		                    DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                }else {
		                	devices.remove(dev);
		                }
		                super.disMissMyDialog();
		                temperature_scrollView.onRefreshComplete();
		                updateView();
		                break;
		            }
		        }
		       break;
            case 1270:
		       z_SensorMotionBean z_SensorMotionBean = (z_SensorMotionBean)data;
		       Iterator it3 = devices.iterator();
		       while(it3.hasNext()) {
		    	   DeviceAllInfoBean dev = (DeviceAllInfoBean) it3.next();
		            if(dev.getIeee().equals(z_SensorMotionBean.getIeee()) && dev.getEp() == z_SensorMotionBean.getEp()) {
		                if(z_SensorMotionBean.isResult()) {
		                    dev.setStatus(z_SensorMotionBean.getStatus());
		                    DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                }else {
		                	devices.remove(dev);
		                }
		                super.disMissMyDialog();
		                temperature_scrollView.onRefreshComplete();
		                updateView();
		                break;
		            }
		        }
		       break;
            case 1278:
		       z_SensorVibrationBean z_SensorVibrationBean = (z_SensorVibrationBean)data;
		       Iterator it4 = devices.iterator();
		       while(it4.hasNext()) {
		    	   DeviceAllInfoBean dev = (DeviceAllInfoBean) it4.next();
		            if(dev.getIeee().equals(z_SensorVibrationBean.getIeee()) && dev.getEp() == z_SensorVibrationBean.getEp()) {
		                if(z_SensorVibrationBean.isResult()) {
		                    dev.setStatus(z_SensorVibrationBean.getStatus());
		                    DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                }else {
		                	devices.remove(dev);
		                }
		                super.disMissMyDialog();
		                temperature_scrollView.onRefreshComplete();
		                updateView();
		                break;
		            }
		        }
		       break;
            case 1271:
		       z_SensorSmokeBean z_SensorSmokeBean = (z_SensorSmokeBean)data;
		       Iterator it = devices.iterator();
		       while(it.hasNext()) {
		    	   DeviceAllInfoBean dev = (DeviceAllInfoBean) it.next();
		            if(dev.getIeee().equals(z_SensorSmokeBean.getIeee()) && dev.getEp() == z_SensorSmokeBean.getEp()) {
		                if(z_SensorSmokeBean.isResult()) {
		                    dev.setStatus(z_SensorSmokeBean.getStatus());
		                    DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                }else {
		                	devices.remove(dev);
		                }
		                super.disMissMyDialog();
		                temperature_scrollView.onRefreshComplete();
		                updateView();
		                break;
		            }
		        }
		       break;
            case 1272:
		       z_SensorWaterBean z_SensorWaterBean = (z_SensorWaterBean)data;
		       Iterator it1 = devices.iterator();
		       while(it1.hasNext()) {
		    	   DeviceAllInfoBean dev = (DeviceAllInfoBean) it1.next();
		            if(dev.getIeee().equals(z_SensorWaterBean.getIeee()) && dev.getEp() == z_SensorWaterBean.getEp()) {
		                if(z_SensorWaterBean.isResult()) {
		                    dev.setStatus(z_SensorWaterBean.getStatus());
		                    DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                }else {
		                	devices.remove(dev);
		                }
		                super.disMissMyDialog();
		                temperature_scrollView.onRefreshComplete();
		                updateView();
		                break;
		            }
		        }
		       break;
            case 1273:
		       z_SensorGasBean z_SensorGasBean = (z_SensorGasBean)data;
		       Iterator it7 = devices.iterator();
		       while(it7.hasNext()) {
		    	   DeviceAllInfoBean dev = (DeviceAllInfoBean) it7.next();
		            if(dev.getIeee().equals(z_SensorGasBean.getIeee()) && dev.getEp() == z_SensorGasBean.getEp()) {
		                if(z_SensorGasBean.isResult()) {
		                    dev.setStatus(z_SensorGasBean.getStatus());
		                    DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                }else {
		                	devices.remove(dev);
		                }
		                super.disMissMyDialog();
		                temperature_scrollView.onRefreshComplete();
		                updateView();
		                break;
		            }
		        }
		       break;
            case 1277:
		       z_SensorSOSTriggerBean z_SensorSOSTriggerBean = (z_SensorSOSTriggerBean)data;
		       Iterator it5 = devices.iterator();
		       while(it5.hasNext()) {
		    	   DeviceAllInfoBean dev = (DeviceAllInfoBean) it5.next();
		            if(dev.getIeee().equals(z_SensorSOSTriggerBean.getIeee()) && dev.getEp() == z_SensorSOSTriggerBean.getEp()) {
		                if(z_SensorSOSTriggerBean.isResult()) {
		                    dev.setStatus(z_SensorSOSTriggerBean.getStatus());
		                    DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                }else {
		                	devices.remove(dev);
		                }
		                super.disMissMyDialog();
		                temperature_scrollView.onRefreshComplete();
		                updateView();
		                break;
		            }
		        }
		       break;
            // Siren status reply. If no siren is remembered yet, only prefs receive its ieee and
            // ep; the fields keep "" until onResume reads prefs, so the match below fails for this
            // reply.
            case 50011:
            case 1280:
            	super.disMissMyDialog();
				z_UpdateSensorSirenBean siren_bean = (z_UpdateSensorSirenBean)data;
				if(siren_bean.isResult()){
						if(sirenIeee.equals("")){
							prefs.setSirenIeee(siren_bean.getIeee());
							prefs.setSirenEp(siren_bean.getEp());
						}
						// On a match, option and zoneStatus are kept for drawing. The stored
						// device is loaded, or built from ieee and ep when none exists, updated
						// with option, zone status, start time and duration, saved, and the button
						// is redrawn.
						if(siren_bean.getIeee().equals(sirenIeee) && siren_bean.getEp() == sirenEp){
							sirenOption = siren_bean.getOption();
							
							zoneStatus = siren_bean.getZoneStatus();
							prefs.setSirenOption(sirenOption);
							DeviceAllInfoBean dev = DeviceManager.getInstance(getActivity()).getDevice(sirenIeee, sirenEp, data.getGmac());
							if(dev == null){
								dev = new DeviceAllInfoBean();
		                    	dev.setIeee(sirenIeee);
		                    	dev.setEp(sirenEp);
							}
							dev.setOption(siren_bean.getOption());
							dev.setZoneStatus(siren_bean.getZoneStatus());
							dev.setStartTime(siren_bean.getStartTime());
							dev.setHoldDuration(siren_bean.getDuration());
							DeviceManager.getInstance(getActivity()).saveDevice(dev, data.getGmac());
		                    
							updateSirenButton();
						}
				}
            	break;
			// Device list reply. It stops the spinner and cancels the 35 s timeout, then saves the
			// list on success. When prefs report connect state 4, polling is cleared and onResume
			// runs again so startPolling begins a fresh cycle.
			case 1009:
				super.disMissMyDialog();
				temperature_scrollView.onRefreshComplete();
			    cancelTimer();
			    EPListBean mEPListBean = (EPListBean)data;
				if(mEPListBean.isResult()){
					DeviceStatusUpdater.getInstance().saveDevices(getActivity(),mEPListBean.getEpList());
					if(prefs.getConnectState() == 4){
	                	polling = false;
		                onResume();
	                }
				}else{
					ToastUtil.showToast(getActivity(), R.string.auto_config_err6);
				}
			    break;
            // Same as 1009 but with no result check and no timeout cancel.
            case 50006:
				super.disMissMyDialog();
				temperature_scrollView.onRefreshComplete();
			    EPListBean epListBean = (EPListBean)data;
				DeviceStatusUpdater.getInstance().saveDevices(getActivity(),epListBean.getEpList());
				if(prefs.getConnectState() == 4){
                	polling = false;
	                onResume();
                }
			    break;
			// Pushed sensor update; DeviceStatusUpdater applies it to stored devices before the
			// list is redrawn.
			case 50004:
			case 60000:
		       z_UpdateSensorBean statusUpdaterBean = (z_UpdateSensorBean)data;
		       DeviceStatusUpdater.getInstance().updateSensorStatus(statusUpdaterBean,getActivity());
			   super.disMissMyDialog();
			   updateView();
			   break;
			// Login reply. On success with connect state 4, onResume runs again. Its startPolling
			// call begins a cycle only if polling is already false.
			case 1017:
			   if(((LoginBean)data).isResult()){
					if(prefs.getConnectState() == 4){
		                onResume();
	                }
				}
			   break;
	        }
		  }
	}

	public String getRenameStringBuf() {
	    return renameText;
	}

	public void setRenameStringBuf(String text) {
	    renameText = text;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Opening the main menu also leaves edit mode and redraws the list without delete
			// controls.
			case R.id.menu_btn:
				((MainActivity)getActivity()).onBackMenu();
				editMode = false;
			    Security_Schedule_Edit.setVisibility(View.VISIBLE);
			    Security_Schedule_Cancel.setVisibility(View.GONE);
				updateView();
				break;
			case R.id.btn_scene_shortcut:
				toggleScenePopup();
			break;
		    // Only user level 3 may open the record list; updateRecordIcon greys the entry for
		    // other levels.
		    case R.id.security_setup_record:
		    	if(prefs.getUserLevel() == 3){
		    		startActivity(new Intent(getActivity(), SecurityRecordListActivity.class));
		    	}
			    break;
		    // The command depends on the current Arm_Status, and the 1287/50007 reply redraws the
		    // status afterwards.
		    case R.id.security_setup_arming:
		    	if(Arm_Status.equals("Armed")){
		    		super.showMyDialog5s();
	                mowonsdkutil.setSceneMode2(255);
		    	}else if(Arm_Status.equals("Disarmed")){
		    		super.showMyDialog5s();
	                mowonsdkutil.setSceneFlag(255);
		    	}
			    break;
			// Sends its command straight away, with no confirmation, and only to the remembered
			// siren while it is linked.
			case R.id.siren_button1:
		    	for(int i=0;i<sirenDevices.size();i++){
		    		DeviceAllInfoBean siren = (DeviceAllInfoBean) sirenDevices.get(i);
		    		if(siren.getIeee().equals(sirenIeee) && siren.getEp() == sirenEp && siren.isLinkStatus()){
		    			mowonsdkutil.setAccountNumber(siren.getIeee(),siren.getEp(),2,5);
		    		}
		    	}
			    break;
			// Picks the confirm dialog type. In edit mode it is 1 (remove), whether or not the
			// siren is linked. A linked siren outside edit mode gets 2 when sirenOption is 0 and 3
			// otherwise. An unlinked siren outside edit mode gets no dialog.
			case R.id.siren_button:
				for(int i=0;i<sirenDevices.size();i++){
					DeviceAllInfoBean siren = (DeviceAllInfoBean) sirenDevices.get(i);
					if(siren.getIeee().equals(sirenIeee) && siren.getEp() == sirenEp){
						if(siren.isLinkStatus()){
							if(editMode) {
								showSirenConfirm(1);
							} else {
								if(sirenOption == 0) {
									showSirenConfirm(2);
								} else {
									showSirenConfirm(3);
								}
							}
						}else{
							if(editMode) {
								showSirenConfirm(1);
							} 
						}
					}
				}
		    	break;
		    case R.id.security_schedule_edit:
		    	// Edit mode cannot be entered while a refresh is running.
		    	if(!temperature_scrollView.isRefreshing()) {
		    		editMode = true;
		    		updateView();
			        Security_Schedule_Edit.setVisibility(View.GONE);
	                Security_Schedule_Cancel.setVisibility(View.VISIBLE);
	                updateSirenButton();
		    	}
			    break;
		    case R.id.security_schedule_cancel:
	            editMode = false;
			    Security_Schedule_Edit.setVisibility(View.VISIBLE);
                Security_Schedule_Cancel.setVisibility(View.GONE);
			    updateView();
			    updateSirenButton();
			    break;
		    case R.id.security_setup_schedule:
			    startActivity(new Intent(getActivity(), SecurityScheduleListActivity.class));
			    break;
		    default:
			    break;
		}
	}
    /**
     * Sums getBindgid over all shortcut items, and a sum of zero shows the pop_unset panel.
     * Example: three items with gids 0, 0 and 5 sum to 5, so the list is shown with a height of 3
     * × 45 dp inside a panel 20 dp taller.
     */
    public void showPopwindow(){
        RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this.getActivity()).inflate(R.layout.scenepopwindow, null);
        RelativeLayout pop_unset = (RelativeLayout) relativeLayout.findViewById(R.id.pop_unset);
        RelativeLayout pop_set = (RelativeLayout) relativeLayout.findViewById(R.id.pop_set);
        int testgid = 0;
        for (int i = 0; i < MainActivity.sceneShortCutListItemBeans.size(); i++) {
            testgid = testgid + MainActivity.sceneShortCutListItemBeans.get(i).getBindgid();
        }
        if(testgid == 0){
            pop_unset.setVisibility(View.VISIBLE);
            pop_set.setVisibility(View.GONE);
        }else {
        	pop_unset.setVisibility(View.GONE);
        	pop_set.setVisibility(View.VISIBLE);
        	ListView listView = (ListView) relativeLayout.findViewById(R.id.lv_shortcut);
        	ViewGroup.LayoutParams param2 = pop_set.getLayoutParams();
        	ViewGroup.LayoutParams param = listView.getLayoutParams();
        	param.height = MainActivity.sceneShortCutListItemBeans.size()* DensityUtil.dpToPx(getContext(), 45);
        	param2.height = param.height + DensityUtil.dpToPx(getContext(), 20);
        	listView.setLayoutParams(param);
        	pop_set.setLayoutParams(param2);
        	listView.setAdapter(new SceneShortCutAdapter(getActivity(), MainActivity.sceneShortCutListItemBeans));
        	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        		@Override
        		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        			// A scene with no devices only shows a toast; otherwise its gid and sid are
        			// sent and a progress dialog opens.
        			if(MainActivity.sceneShortCutListItemBeans.get(position).getDevnum() == 0) {
        				ToastUtil.showToast(getActivity(), R.string.scene_hasnodevices);
        			}else {
        				mowonsdkutil.setSceneChannel(MainActivity.sceneShortCutListItemBeans.get(position).getBindgid(), MainActivity.sceneShortCutListItemBeans.get(position).getBindsid());
        				showMyDialog();
        			}

        		}
        	});
        }

        if (popwindow != null) {
            popwindow = null;
        }
        this.popwindow = new AnchoredPopupWindow(this.getActivity(), relativeLayout);
        popwindow.setBackgroundDrawable(new ColorDrawable(0));
        // Dismissal always runs hideAnimator, which prepareSceneAnimators has created because
        // toggleScenePopup calls it first.
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hideAnimator.start();
            }
        });
        int[] location = new int[2];
        btnSceneShortCut.getLocationOnScreen(location);
        // The offset from the anchor depends on which panel is showing.
        if(testgid == 0){
            popwindow.showAnchored(btnSceneShortCut, 0, -30);
        }else{
            popwindow.showAnchored(btnSceneShortCut, 150, -10);
        }
    }

    private DeviceAllInfoBean getPendingDevice() {
        return pendingDevice;
       }

    private void setPendingDevice(DeviceAllInfoBean device) {
        pendingDevice = device;
    }

	/**
	 * Order matters. prefs and mowonsdkutil are set before anything else. initView creates the
	 * adapter before updateView calls setDevices on it, and updateRecordIcon creates sirenDevices
	 * before any click can read it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.z_security_layout, null);
		FontUtil.applyFont((ViewGroup) view, getActivity(),
				"fonts/Kelson Sans Regular.ttf");
		prefs = new SharePreferenceUtil(getActivity(), "owon_info");
		helper = new CommandBuilder();
        mowonsdkutil = new DeviceFacade(this);
        findView(view);
		initView();
        updateRecordIcon();
        updateArmStatus();
		updateView();
        return view;
	}

	/**
	 * Cancels both timers so no task posts to the handlers after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(pollingtime != null) {
			pollingtime.cancel();
			pollingtime = null;
		}
		super.onDestroy();
	}

	/**
	 * polling is cleared only while the start or retry timer is still pending. A cycle already
	 * running its 1309 steps keeps polling true and carries on.
	 */
	@Override
	public void onPause() {
		if(pollingtime != null) {
			polling = false;
		}
		stopPollTimer();
		super.onPause();
	}

	/**
	 * Reloads the remembered siren from prefs, and a stored record overrides its option. It
	 * queries arm status and starts polling only while MainActivity's menu is hidden. getMessage
	 * also calls this directly after list and login replies.
	 */
	@Override
	public void onResume() {
		sirenOption = prefs.getSirenOption();
		sirenIeee = prefs.getSirenIeee();
		sirenEp = prefs.getSirenEp();
		// AppConfig.session must already be set, because its gateway mac keys every DeviceManager
		// lookup here.
		DeviceAllInfoBean dev = DeviceManager.getInstance(getContext()).getDevice(sirenIeee, sirenEp, AppConfig.session.getGmac());
		if(dev != null) {
			sirenOption = dev.getOption();
			updateSirenButton();
		}
		updateView();
		if(!((MainActivity)getActivity()).getMenuShow()) {
			queryArmStatus();
			startPolling();
		}
		updateArmStatus();
		super.onResume();
	}

    /**
     * Also guarantees sirenDevices is non-null before the first click. Level 3 gets the active
     * icon with white text, and other levels a grey one.
     */
    private void updateRecordIcon() {
    	if(sirenDevices == null)sirenDevices = new ArrayList<>();
        if (prefs.getUserLevel() == 3) {
            Security_Setup_Record_Icon.setBackgroundResource(R.drawable.z_ha_list_record);
            Security_Setup_Record_Tv.setTextColor(Color.rgb(255, 255, 255));
        } else {
            Security_Setup_Record_Icon.setBackgroundResource(R.drawable.z_ha_list_record1);
            Security_Setup_Record_Tv.setTextColor(Color.rgb(75, 75, 75));
        }
    }
	/**
	 * Any stored value other than "Armed" is drawn as disarmed.
	 */
	private void updateArmStatus() {
		Arm_Status = prefs.getArmState();
		if (Arm_Status.equals("Armed")) {
			setup_arming_text.setText(getResources().getString(R.string.text_disarming));
		    status_text.setTextColor(getResources().getColor(R.color.red));
	        status_text.setText(R.string.text_armed);
	    }else{
	    	setup_arming_text.setText(getResources().getString(R.string.text_arm));
	    	status_text.setTextColor(getResources().getColor(R.color.green));
	        status_text.setText(R.string.text_disarmed);
	    }
	}

	
	/**
	 * Loads the polling queue with getDevicesByType(2, ...) and restarts at index 0. When the menu
	 * is not showing, it shows the one-time progress dialog and sends the first entry. If that
	 * entry has no ieee or polling is off, it hands over to the 1309 step; an empty queue just
	 * dismisses the dialog.
	 */
	private void pollingParms() {
        DeviceManager mManager = DeviceManager.getInstance(getActivity());
        sendArgsList = mManager.getDevicesByType(2, AppConfig.session.getGmac());
        if(sendArgsList != null && sendArgsList.size() != 0) {
        	sendIndex = 0;
           String[] sendParms = {((SendArgsBean) sendArgsList.get(sendIndex)).getIeees()};
           if(sendParms[0] != null && polling) {
        	   if(!((MainActivity)getActivity()).mSlidingMenu.isMenuShowing())
                   mHandler.sendEmptyMessage(0);
               DeviceAllInfoBean info = new DeviceAllInfoBean();
               info.setIeee(((SendArgsBean) sendArgsList.get(sendIndex)).getIeees());
               info.setEp(((SendArgsBean) sendArgsList.get(sendIndex)).getEps());
               info.setDeviceType(((SendArgsBean) sendArgsList.get(sendIndex)).getDeviceTypes());
               info.setIasZone(((SendArgsBean) sendArgsList.get(sendIndex)).getZoneTypes());
               mowonsdkutil.selectDevice(info, 0);
           }
           else {
               handler.sendEmptyMessage(1309);
           }
        }
        else {
            super.disMissMyDialog();
        }
        // The manager is closed after use, whether or not a request went out.
        mManager.close();
    }
	/**
	 * Reloads sirens and always remembers the first one, then draws the button. In edit mode the
	 * loop breaks on its first pass. Otherwise only the entry matching the remembered siren is
	 * drawn, and that is index 0 because identity was just set from it.
	 */
	private void updateSirenButton() {
		sirenDevices = DeviceManager.getInstance(getActivity()).getDevicesByProductAndZone(ProductModel.SENSOR_SIREN, ZoneType.SIREN_SENSOR,OnlineFilter.all, AppConfig.session.getGmac());
		int sSize = sirenDevices.size();
		if(sSize != 0){
			sirenIeee = ((DeviceAllInfoBean) sirenDevices.get(0)).getIeee();
			sirenEp = ((DeviceAllInfoBean) sirenDevices.get(0)).getEp();
			prefs.setSirenEp(sirenEp);
			prefs.setSirenIeee(sirenIeee);
		}
		if(sSize != 0) {
			
			sirenBtn.setVisibility(View.VISIBLE);
			for(int i=0; i<sSize; i++) {
				if(editMode){
					sirenDelBtn.setVisibility(View.VISIBLE);
					sirenBtn.setText(getResources().getString(R.string.siren_btn));
		    		sirenBtn.setTextColor(Color.rgb(255, 255, 255));
		    		sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_1),null,null);
			        break;
				}else{
					sirenDelBtn.setVisibility(View.GONE);
					DeviceAllInfoBean siren = (DeviceAllInfoBean) sirenDevices.get(i);
					if(siren.getIeee().equals(sirenIeee) && siren.getEp() == sirenEp) {
		                if(siren.isLinkStatus()){
		                	sirenBtn.setVisibility(View.VISIBLE);
		                	if(sirenOption == 0){
		                		// Drawable choice: linked with option 0 uses 1 or 4, linked with
		                		// another option uses 2 or 5, unlinked with option 0 uses 3 or 6,
		                		// and unlinked with another option uses 8 or 9. Bit 3 of
		                		// zoneStatus picks the second of each pair. Example: zoneStatus 9
		                		// has bit 3 set, so a linked siren with option 0 shows siren_4.
		                		if((zoneStatus & 1<<3) == 0)
		                			sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_1),null,null);
	                			else
	                				sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_4),null,null);
	                    		sirenBtn.setText(getResources().getString(R.string.siren_btn));
	                    		sirenBtn.setTextColor(Color.rgb(255, 255, 255));
		                	}else{
		                		if((zoneStatus & 1<<3) == 0)
		                			sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_2),null,null);	
	                			else
	                				sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_5),null,null);	
	                    		sirenBtn.setText(getResources().getString(R.string.alarming));
	                    		sirenBtn.setTextColor(Color.rgb(255, 0, 0));
		                	}
		                }else {
		                	sirenBtn.setVisibility(View.VISIBLE);
		                	if(sirenOption == 0){
		                		if((zoneStatus & 1<<3) == 0)
		                			sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_3),null,null);	
	                			else
	                				sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_6),null,null);	
		                	}else{
		                		if((zoneStatus & 1<<3) == 0)
		                			sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_8),null,null);
	                			else
	                				sirenBtn.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.z_sensor_siren_9),null,null);
		                	}
		                	
		                	sirenBtn.setText(getResources().getString(R.string.disconnected));
		                	sirenBtn.setTextColor(Color.rgb(75, 75, 75));
		                }
		            }
				}
				
			}
		}else {
			sirenBtn.setVisibility(View.GONE);
			sirenDelBtn.setVisibility(View.GONE);
		}
	}
	/**
	 * Builds a fresh sensor list for the seven zone types and hands it to the adapter together
	 * with the current editMode. It redraws the siren button and shows the scene button only if
	 * prefs say the gateway supports scenes.
	 */
	private void updateView() {
		if(devices != null){
			// The old list is emptied before being dropped; setDevices below gives the adapter the
			// new one.
			devices.clear();
			devices = null;
		}
		devices = new ArrayList();
	    DeviceManager tManager = DeviceManager.getInstance(getActivity());
	    List types = new ArrayList<String>();
        types.add(ZoneType.DOOR_SENSOR);
        types.add(ZoneType.MOTION_SENSOR);
        types.add(ZoneType.SMOKE_SENSOR);
        types.add(ZoneType.GAS_SENSOR);
        types.add(ZoneType.WATER_SENSOR);
        types.add(ZoneType.SOS_TRIGGER_SENSOR);
        types.add(ZoneType.VIBRATION_SENSOR);
	    List list = tManager.getDevicesByProductAndZoneTypes(ProductModel.SENSOR,types, OnlineFilter.all,AppConfig.session.getGmac());
	    devices.addAll(list);

		adapter.setDevices(devices);
		adapter.setEditMode(editMode);
		adapter.notifyDataSetChanged();
		updateSirenButton();
		if (prefs.isSceneSupported(AppConfig.session.getGmac())) {
	        btnSceneShortCut.setVisibility(View.VISIBLE);
        } else {
            btnSceneShortCut.setVisibility(View.GONE);
        }
	}
	
	private void findView(View v) {
		menuBtn = v.findViewById(R.id.menu_btn);
		Security_Schedule_Edit = (TextView) v.findViewById(R.id.security_schedule_edit);
		Security_Schedule_Cancel = (TextView) v.findViewById(R.id.security_schedule_cancel);
		sirenBtn = (RadioButton) v.findViewById(R.id.siren_button);
		sirenBtn1 = (RadioButton) v.findViewById(R.id.siren_button1);
		sirenDelBtn = (ImageView) v.findViewById(R.id.siren_button_del);
		temperature_scrollView = (PullToRefreshListView) v.findViewById(R.id.temperature_scrollView);
		// A pull only labels the update time and arms the 35 s timeout; the list is refilled when
		// a 1009 or 50006 reply arrives.
		temperature_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System
                    .currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(label);
                startRefreshTimeout();
            }
        });
		listView = temperature_scrollView.getRefreshableView();
		Security_Setup_Arming = (LinearLayout) v.findViewById(R.id.security_setup_arming);
		Security_Setup_Schedule = (LinearLayout) v.findViewById(R.id.security_setup_schedule);
		Security_Setup_Record =  (LinearLayout) v.findViewById(R.id.security_setup_record);

		status_text = (TextView) v.findViewById(R.id.security_status_value);
	    setup_arming_text = (TextView) v.findViewById(R.id.security_setup_arming_text);

        Security_Setup_Record_Icon = (TextView) v.findViewById(R.id.security_setup_record_icon);
        Security_Setup_Record_Tv = (TextView) v.findViewById(R.id.security_setup_record_tv);
        Security_Status = (RelativeLayout) v.findViewById(R.id.security_status);

        btnSceneShortCut = (Button) v.findViewById(R.id.btn_scene_shortcut);
        btnSceneShortCut.setOnClickListener(this);
	}

	/**
	 * Wires the click listeners and binds the adapter to an initial query for the same seven zone
	 * types. The adapter holds this exact list object until updateView replaces it.
	 */
	private void initView() {
		menuBtn.setOnClickListener(this);
		Security_Schedule_Edit.setOnClickListener(this);
		Security_Schedule_Cancel.setOnClickListener(this);
		Security_Setup_Arming.setOnClickListener(this);
		Security_Setup_Schedule.setOnClickListener(this);
		Security_Setup_Record.setOnClickListener(this);
		sirenBtn.setOnClickListener(this);
		sirenBtn1.setOnClickListener(this);
		if(devices == null) {
			devices = new ArrayList();
		}
		DeviceManager tManager = DeviceManager.getInstance(getActivity());
	    List types = new ArrayList<String>();
        types.add(ZoneType.DOOR_SENSOR);
        types.add(ZoneType.MOTION_SENSOR);
        types.add(ZoneType.SMOKE_SENSOR);
        types.add(ZoneType.WATER_SENSOR);
        types.add(ZoneType.GAS_SENSOR);
        types.add(ZoneType.SOS_TRIGGER_SENSOR);
        types.add(ZoneType.VIBRATION_SENSOR);
	    List list = tManager.getDevicesByProductAndZoneTypes(ProductModel.SENSOR,types, OnlineFilter.all,AppConfig.session.getGmac());
	    devices = list;
		adapter = new SecurityDeviceAdapter(this, devices, editMode);
		listView.setAdapter(adapter);
	}
	
	CustomDialog confirmDialog;

	/**
	 * Closes any earlier dialog first, so only one confirmation is open at a time. The message is
	 * chosen by type: 1 remove, 2 sound, 3 stop.
	 */
	private void showSirenConfirm(final int type) {
		dialogDismiss();
		confirmDialog = new CustomDialog(getActivity());
    	switch (type) {
    	case 1:
    		confirmDialog.showSingleLineContent(getActivity(), getActivity().getString(R.string.text_remove_confirm));
	    	break;
    	case 2:
    		confirmDialog.showSingleLineContent(getActivity(), getActivity().getString(R.string.arouse_siren));
	    	break;
    	case 3:
    		confirmDialog.showSingleLineContent(getActivity(), getActivity().getString(R.string.stop_siren));
	    	break;
	    }
		confirmDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialogDismiss();
			}
		});
		confirmDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View argo) {
				// Type 1 goes through removeDevice, which opens its own progress dialog and
				// records pendingDevice for the 1011 reply. Types 2 and 3 send different arguments
				// to setAccountNumber.
				showMyDialog5s();
				// All three types act only on the remembered siren.
				for(int i=0;i<sirenDevices.size();i++){
					DeviceAllInfoBean siren = (DeviceAllInfoBean) sirenDevices.get(i);
					switch(type) {
					case 1:
						if(siren.getIeee().equals(sirenIeee) && siren.getEp() == sirenEp){
						    removeDevice(siren);
						}
						break;
					case 2:
						if(siren.getIeee().equals(sirenIeee) && siren.getEp() == sirenEp){
							mowonsdkutil.setAccountNumber(siren.getIeee(),siren.getEp(),2,300);
			    		}
						break;
					case 3:
						if(siren.getIeee().equals(sirenIeee) && siren.getEp() == sirenEp){
							mowonsdkutil.setAccountNumber(siren.getIeee(),siren.getEp(),0,0);
			    		}
						break;
					}
				}
				dialogDismiss();
			}
		});
		confirmDialog.show();
	}

	/**
	 * Keeps the reference, so a later call dismisses the same dialog again.
	 */
	private void dialogDismiss() {
		if(confirmDialog != null) {
			confirmDialog.dismiss();
		}
	}
	/**
	 * If the popup is open, dismissing it triggers the hide rotation through the dismiss listener.
	 * Otherwise the show rotation starts, and its end opens the popup. A second tap during the 200
	 * ms show animation still sees scenePopup false and starts the show rotation again.
	 */
	private void toggleScenePopup() {
        prepareSceneAnimators();
        if (scenePopup) {
            popwindow.dismiss();
        } else {
            showAnimator.start();
        }
    }

}
