/*
 * Settings screen that inflates a list of setting rows into the fragment's container, opens the
 * matching activity for each row, and drives two longer flows through the DeviceFacade: adding a
 * network and logging out. Replies from the facade arrive in getMessage by command number. Some
 * are handled there, and others are reposted to messageHandler, which shows toasts and the
 * add-network countdown. Shared fields tie the steps together: addingNetwork and progressDialog
 * guard the countdown, logoutPending and timer let a reply, an error or a five-second delay finish
 * the logout, and prefs holds the stored time zone that the label shows.
 */
package app.ble;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.owon.MainActivity;
import com.app.owon.base.BaseFragment;
import com.app.owon.scenes.activity.SceneBindActivity;
import com.app.owon.scenes.activity.SceneListActivity;
import com.app.owon.scenes.activity.UnknownDevicesActivity;
import com.app.owon.setting.activity.AboutActivity;
import com.app.owon.setting.activity.BackupTransferActivity;
import com.app.owon.setting.activity.BudgetSettingActivity;
import com.app.owon.setting.activity.ModifyPassActivity;
import com.app.owon.setting.activity.TimezoneActivity;
import com.app.owon.setting.activity.WebViewActivity;
import com.app.owon.setting.activity.X3aAAboutActivity;
import com.app.owon.setting.activity.X5AboutActivity;
import com.app.owon.setting.generallinkage.GeneralLinkageListActivity;
import com.app.owon.setting.tariff.TariffRateSettingActivity;
import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;
import app.dialog.CountdownDialog;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.text.FontUtil;
import app.text.ToastUtil;
import owon.sdk.entity.BaseBean;
import owon.sdk.entity.EPListBean;
import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.entity.NetworkQueryStatusAndEditBean;
import owon.sdk.entity.z_GetTimezoneFormSegX3Bean;
import owon.sdk.entity.z_UpdateSensorBean;
import owon.sdk.entity.z_UpdateSensorSirenBean;
import owon.sdk.util.DeviceFacade;
import owon.sdk.util.SharePreferenceUtil;

public class SettingFragment extends BaseFragment implements OnClickListener {
	private TextView helpTv, modifyPassTv, versionTv;
	private NetworkQueryStatusAndEditBean queryStatus;
	private LeftMenuFragment helper;
	private TextView timezoneTv;
	private Timer timer;

	private ViewGroup mainContainer;
	private View menuButton;
	private LinearLayout addNetworkBtn, modifyPassBtn, logoutBtn, helpBtn, versionBtn, sceneBtn, linkageBtn,
			unknownBtn, copyBtn;
	private LinearLayout bindBtn, setTimeBtn, budgetBtn;
	private TextView copyTv;

	private CountdownDialog progressDialog;
	private CustomDialog exitDialog;

	private SharePreferenceUtil prefs;

	/**
	 * Set once the user confirms logout; doError reads it to finish the logout when a request
	 * fails.
	 */
	private boolean logoutPending = false;

	private ScrollView scrollView;
	private View divider;
	private LinearLayout tariffRateBtn;

	/**
	 * Nulls the field after dismissing, so repeated calls do nothing and showExitDialog always
	 * builds a fresh dialog.
	 */
	private void dialogDismiss() {
		if (exitDialog != null) {
			exitDialog.dismiss();
			exitDialog = null;
		}
	}



	private void findView(View v) {
		menuButton = v.findViewById(R.id.menu_btn);
		mainContainer = (ViewGroup) v.findViewById(R.id.main_container_layout);
	}

	private void initView(View v) {
		menuButton.setOnClickListener(this);
		inflateSettingLayout();
	}

	/**
	 * Order matters: prefs must exist before initView because inflateSettingLayout reads the
	 * account type, and findView must run first because initView uses menuButton and
	 * mainContainer. updateTimezone needs timezoneTv, which only inflateSettingLayout sets.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_setting, null);
		FontUtil.applyFont((ViewGroup) convertView, getActivity(), "fonts/Kelson Sans Regular.ttf");
		mowonsdkutil = new DeviceFacade(this);
		helper = new LeftMenuFragment();
		prefs = new SharePreferenceUtil(getActivity(), "owon_info");

		findView(convertView);
		initView(convertView);

		updateTimezone();

		return convertView;
	}

	/**
	 * Rereads the stored zone on every resume, for example after any activity started from this
	 * screen closes, so the label follows the latest stored area.
	 */
	@Override
	public void onResume() {
		disMissMyDialog();

		updateTimezone();

		super.onResume();
	}

	/**
	 * Set true when the user cancels the countdown, so later successful 1010 replies do not reopen
	 * it; reset to false on each tap of the add-network row.
	 */
	private boolean addingNetwork = false;

	/**
	 * Handles every setting row; the fragment's own onClick handles only the menu button.
	 */
	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {

			case R.id.modifypass_btn:
				// Account type 1 gets no password screen; inflateSettingLayout greys this row's
				// text for the same type.
				if(prefs.getAccountType()!=1){
					Intent intentction = new Intent(getActivity(), ModifyPassActivity.class);
					startActivity(intentction);
				}
				break;
			case R.id.add_network:
				// Starts the add flow: it enables the scene for 60 seconds and shows a waiting
				// dialog until the 1010 reply, which getMessage turns into the countdown or a
				// failure toast.
				addingNetwork = false;
				mowonsdkutil.registerCommander();
				mowonsdkutil.setSceneEnabled(true, 60);
				showMyDialog();
				break;

			case R.id.logout_btn:
				showExitDialog();
				break;

			case R.id.help_btn:
				// Account type 1 does nothing here, which matches the grey help text set in
				// inflateSettingLayout.
				if(prefs.getAccountType()==1){
				}else{
					// The tag is language plus country, for example "zh-TW". The checks run in
					// order with case-sensitive contains, so "zh-TW" gives "zh-Hant", "zh-CN"
					// gives "zh-Hans", and a tag that matches none keeps "en".
					String language = Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry();
					String lag = "en";
					if(language.contains("en")){
						lag = "en";
					}else if(language.contains("zh")){
						if(language.contains("TW")||language.contains("HK")){
							lag = "zh-Hant";
						}else{
							lag = "zh-Hans";
						}
					}else if(language.contains("el")){
						lag = "el";
					}else if(language.contains("tr")){
						lag = "tr-TR";
					}else if(language.contains("iw")){
						lag = "he";
					}else if(language.contains("es")){
						lag = "es-ES";
					}else if(language.contains("it")){
						lag = "de-IT";
					}

					// The Customer parameter is the app name with its spaces removed;
					// WebViewActivity receives the address under the "ip" key.
					String url = "https://project.example/docs/html/2019/android-eng.html?Customer="+ getString(R.string.app_name).replace(" ","")+"&Language="+lag;
					Intent intentction = new Intent(getActivity(), WebViewActivity.class);
					intentction.putExtra("ip", url);
					intentction.putExtra("title", getResources().getString(R.string.text_help));
					startActivity(intentction);
				}
				break;

			case R.id.version_btn:
				Intent intent;
				//判断网关类型进入相应About页面
				GatewayInfoBean tmpGw1 =   DeviceManager.getInstance(getContext()).queryGatewayInfo(AppConfig.loginInfo.getAccount(), prefs.getGatewayId());
				// Matching is by substring of the gateway version, with X5/X6 checked before X3A.
				// Only the listed spellings match, so a version containing "X3a" falls through to
				// AboutActivity.
				if(tmpGw1.getGversion().contains("X5")||
						tmpGw1.getGversion().contains("x5")||
						tmpGw1.getGversion().contains("X6")||
						tmpGw1.getGversion().contains("x6")){
					intent = new Intent(getActivity(), X5AboutActivity.class);
				} else if(tmpGw1.getGversion().contains("X3A")||
						tmpGw1.getGversion().contains("x3a")){
					intent = new Intent(getActivity(), X3aAAboutActivity.class);
				}else {
					intent = new Intent(getActivity(), AboutActivity.class);
				}

				intent.putExtra("mode", VERSION);
				startActivity(intent);
				break;

			case R.id.copy_btn:
				// Backup transfer needs a nonzero linkage version; otherwise a toast is shown and
				// nothing opens.
				if(AppConfig.linkageVersion == 0){
					ToastUtil.showMessage(getActivity(), getString(R.string.linkage_versionnotsupport));
					break;
				}
				Intent intent1 = new Intent(getActivity(), BackupTransferActivity.class);
				startActivity(intent1);
				break;

			case R.id.scene_btn:
				Intent intScene = new Intent(getActivity(), SceneListActivity.class);
				startActivity(intScene);
				break;

			case R.id.linkage_btn:
				Intent intent2 = new Intent(getActivity(), GeneralLinkageListActivity.class);
				startActivity(intent2);
				break;

			case R.id.unknown_btn:
				Intent intnuk = new Intent(getActivity(), UnknownDevicesActivity.class);
				startActivity(intnuk);
				break;

			case R.id.bind_btn:
				// Binding is refused while the gateway is flagged as needing an update.
				if(AppConfig.gatewayNeedsUpdate){
					ToastUtil.showToast(getActivity(), R.string.updategatewayversion_bind);
					break;
				}
				Intent intent3 = new Intent(getActivity(), SceneBindActivity.class);
				startActivity(intent3);
				break;

			case R.id.settime_btn:
				Intent intent4 = new Intent(getActivity(), TimezoneActivity.class);
				startActivity(intent4);
				break;
			case R.id.tariff_rate_btn:
				Intent intentTariff = new Intent(getActivity(), TariffRateSettingActivity.class);
				startActivity(intentTariff);
				break;
			case R.id.budget_btn:
				Intent intentBudget = new Intent(getActivity(), BudgetSettingActivity.class);
				startActivity(intentBudget);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_btn:
			((MainActivity) getActivity()).onBackMenu();
			break;
		}
	}

	/**
	 * The null check stops a second countdown from opening while one is shown. The cancel button
	 * disables the scene, sets addingNetwork so no reply reopens the dialog, and clears the field.
	 */
	private void showAddNetworkProgress() {
		if (progressDialog != null) {
			return;
		}
		
        progressDialog = new CountdownDialog(getActivity());
        progressDialog.setDialogTitle(getString(R.string.text_add_network1));
        progressDialog.setPositiveButton(getResources().getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addingNetwork = true;
                        mowonsdkutil.setSceneEnabled(false, 0);
                        progressDialog.resetAndDismiss();
                        progressDialog = null;
                    }
                }, 60);
        progressDialog.show();
        progressDialog.startCountdown(-1, 60, true);
	}

	/**
	 * Confirming clears the session, stores login and connect state 7 and shows a progress dialog.
	 * Whichever comes first then finishes the logout: a successful 1018 reply, an error in
	 * doError, or the timer after 5000 ms.
	 */
	private void showExitDialog() {
		dialogDismiss();
		exitDialog = new CustomDialog(getActivity());
		exitDialog.showCommonContent(getActivity(), getString(R.string.dialog_exit));
		exitDialog.setCancelText(R.string.text_cancel);
		exitDialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();

			}
		});
		exitDialog.setConfirmText(getString(R.string.text_confirm));
		exitDialog.setConfirmListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
				showMyDialog(R.string.msg_dologout);
				mowonsdkutil.clearSession();
				logoutPending = true;
				// If the field is null, prefs is rebuilt from the same store so both states are
				// still written.
				if (prefs != null) {
					prefs.setLoginState(7);
					prefs.setConnectState(7);
				} else {
					prefs = new SharePreferenceUtil(getContext(), "owon_info");
					prefs.setLoginState(7);
					prefs.setConnectState(7);
				}
				// The TimerTask runs on the Timer's own background thread, so disMissMyDialog and
				// doLogout are called from that thread. The 1018 reply and doError cancel this
				// timer before calling doLogout themselves.
				timer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						disMissMyDialog();
						doLogout();
					}
				};
				timer.schedule(task, 5000);
			}
		});

		exitDialog.show();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment;
	 * getMessage posts here for the add-network countdown, the failure toast and 1300.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1010:
				if (!addingNetwork)
					showAddNetworkProgress();
				break;
			case 1300:
				if (queryStatus != null) {
					queryStatus.getMode();
				}
				break;
			case 10072:
				ToastUtil.showToast(getActivity(), R.string.add_network_fail);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sent as the "mode" extra to whichever About activity opens.
	 */
	private static final int VERSION = 1;

	/**
	 * Dispatches facade replies by command number after the base class sees them. A null bean
	 * stops here, and each case casts the bean to the type its command carries, so a different
	 * type throws ClassCastException.
	 */
	@Override
	public void getMessage(int command, BaseBean bean) {
		super.getMessage(command, bean);
		if(bean==null)return;

		switch (command){
		
		case 1010:
			// Closes the waiting dialog from the add-network tap before the handler shows the
			// countdown on success or the failure toast (10072).
			disMissMyDialog();
			if(bean.isResult()){
				messageHandler.sendEmptyMessage(1010);
			}else {
				messageHandler.sendEmptyMessage(10072);
			}
			break;
		case 50004:
		case 60000:
			z_UpdateSensorBean inf3 = (z_UpdateSensorBean)bean;
			if(inf3.isResult()){
				DeviceStatusUpdater.getInstance().updateSensorStatus(inf3,getActivity());
			}
			break;
		case 1009:
		case 50006:
			// Marks the app initialized before saving the device list, for either list command.
			AppManager.getInstance().setInitialized(true);
				EPListBean epListBeanV1 = (EPListBean)bean;
				DeviceStatusUpdater.getInstance().saveDevices(getActivity(),epListBeanV1.getEpList());
			break;

		case 50011:
			z_UpdateSensorSirenBean inf = (z_UpdateSensorSirenBean)bean;
			if(inf.isResult()){
				DeviceStatusUpdater.getInstance().updateSensorSiren(inf,getContext());
			}
			break;

		case 1018:
				if(bean.isResult()){
					// A successful logout reply cancels the pending five-second timer, so doLogout
					// runs at once.
					if (timer != null) {
	                    timer.cancel();
	                    timer = null;
	                }
					doLogout();
				}
				break;
		case 1025:
		case 50010:
					// Time zone reply: the area ID is resolved and its current offset from
					// subTimezone is adjusted by the gateway's DST flag. Area, DST state and
					// offset are stored only for a non-empty area, but the label is updated either
					// way.
					z_GetTimezoneFormSegX3Bean tz =(z_GetTimezoneFormSegX3Bean) bean;
					Log.e("SettingFragment","timezone  "+tz.getArea());
				if(tz.isResult()) {
					disMissMyDialog();
					String timeZone = tz.getArea();
					TimeZone timeZone1 = TimeZone.getTimeZone(timeZone);
					boolean day = timeZone1.inDaylightTime(new Date());
					float rawoffset = subTimezone(timeZone);
					if (!timeZone.equals("")) {
						// If the device's DST state for this zone differs from the gateway's flag,
						// an hour is added when the gateway says DST and taken off otherwise.
						// Example: Europe/London in summer gives 1.0, day = true. If the gateway
						// says no DST, 0.0 is stored.
						if (day != tz.isDst()) {
							rawoffset += tz.isDst() ? 1 : -1;
						}
						prefs.setDaylightTime(day);
						prefs.setTimezoneArea(timeZone);
						prefs.setTimezoneOffset(rawoffset);
					}

					timezoneTv.setText(formatGmtOffset(timeZone) + " " + timeZone);
				}
				break;
		case 1300:
			messageHandler.sendEmptyMessage(1300);
			break;
		}
	}

	// Current offset of the zone from GMT in hours
	private float subTimezone(String areaString){
		// Uses the offset at the current instant, so DST is included. For example, -12600000 ms
		// gives 3 whole hours and 30 minutes, so -3.0 - 0.5 = -3.5, and 19800000 ms gives 5.5.
		TimeZone curTimeZone = TimeZone.getTimeZone(areaString);
		Calendar cale = Calendar.getInstance();
		int tmpOffset = curTimeZone.getOffset(cale.getTimeInMillis());
		int tmpInt = Math.abs(tmpOffset) / 3600000;
		int tmpFen= (Math.abs(tmpOffset) / 60000) % 60;
		float temp=0;
		if(tmpOffset<0){
			temp = Float.valueOf("-"+String.valueOf(tmpInt)+".0");
			temp = temp - (float) (tmpFen/60.0);
		}else{
			temp = Float.valueOf(String.valueOf(tmpInt)+".0");
			temp = temp + (float) (tmpFen/60.0);
		}
		return temp;
	}

	private void updateTimezone(){
		// Recreates prefs from the store on every call. prefs.checkTimezone runs only for a
		// non-empty area, and the label is rebuilt from that area's offset at this moment.
		prefs = new SharePreferenceUtil(getActivity(),"owon_info");
		String timeZone = prefs.getTimezoneArea();
		Log.e("SettingFragment","timezone area="+timeZone);
		TimeZone curTimeZone = TimeZone.getTimeZone(timeZone);
		curTimeZone.inDaylightTime(new Date());
		subTimezone(timeZone);
		if(!timeZone.equals("")){
			prefs.checkTimezone();
		}

		//Time Zone GMT
		timezoneTv.setText(formatGmtOffset(timeZone) +" " + timeZone);
	}

	/**
	 * Tariff, budget and divider start GONE, and the product type below decides which rows show.
	 */
	private void inflateSettingLayout() {
		View view = View.inflate(getActivity(), R.layout.setting_layout, null);		
		FontUtil.applyFont((ViewGroup) view, getActivity(), "fonts/Kelson Sans Regular.ttf");
		tariffRateBtn = (LinearLayout) view.findViewById(R.id.tariff_rate_btn);
		budgetBtn = (LinearLayout) view.findViewById(R.id.budget_btn);
		divider = view.findViewById(R.id.Divider);		
		tariffRateBtn.setOnClickListener(clickListener);
		budgetBtn.setOnClickListener(clickListener);
		tariffRateBtn.setVisibility(View.GONE);
		budgetBtn.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
		addNetworkBtn = (LinearLayout) view.findViewById(R.id.add_network);
		addNetworkBtn.setOnClickListener(clickListener);
		modifyPassBtn = (LinearLayout) view.findViewById(R.id.modifypass_btn);
		modifyPassBtn.setOnClickListener(clickListener);
		modifyPassTv=(TextView)view.findViewById(R.id.modifypass_tv);

		linkageBtn = (LinearLayout) view.findViewById(R.id.linkage_btn);
		linkageBtn.setOnClickListener(clickListener);

		logoutBtn = (LinearLayout) view.findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(clickListener);
		if(AppConfig.loginInfo.isLogoutHidden()){
			logoutBtn.setVisibility(View.GONE);
		}

		versionBtn = (LinearLayout) view.findViewById(R.id.version_btn);
		versionTv = (TextView) view.findViewById(R.id.version_tv);
		versionBtn.setOnClickListener(clickListener);

		copyBtn = (LinearLayout) view.findViewById(R.id.copy_btn);
		copyTv = (TextView) view.findViewById(R.id.copy_tv);
		copyBtn.setOnClickListener(clickListener);
		// The copy row is hidden but keeps its space in the layout.
		copyBtn.setVisibility(View.INVISIBLE);

		helpBtn = (LinearLayout) view.findViewById(R.id.help_btn);
		helpTv = (TextView) view.findViewById(R.id.help_tv);
		helpBtn.setOnClickListener(clickListener);

		setTimeBtn = (LinearLayout) view.findViewById(R.id.settime_btn);
		setTimeBtn.setOnClickListener(clickListener);
		timezoneTv = (TextView) view.findViewById(R.id.timezone);

		// Account type 1 gets grey help and password text; this is the same type whose clicks on
		// those rows do nothing.
		if(prefs.getAccountType()==1){
			helpTv.setTextColor(Color.rgb(75,75,75));
			modifyPassTv.setTextColor(Color.rgb(75,75,75));
		}else{
			helpTv.setTextColor(Color.rgb(255,255,255));
			modifyPassTv.setTextColor(Color.rgb(255,255,255));
		}

		// Product type 0 shows tariff, budget and divider and hides add-network, and type 1 does
		// the reverse. Any other value keeps tariff, budget and divider GONE from the lines above
		// and leaves add-network as the layout sets it.
		if(AppConfig.loginInfo.getProductType()==0){
			addNetworkBtn.setVisibility(View.GONE);
			tariffRateBtn.setVisibility(View.VISIBLE);
			budgetBtn.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else if(AppConfig.loginInfo.getProductType()==1){
			tariffRateBtn.setVisibility(View.GONE);
			budgetBtn.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			addNetworkBtn.setVisibility(View.VISIBLE);
		}

		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		// Returning true consumes each touch the ScrollView itself receives, so its own
		// onTouchEvent, which handles drag scrolling, never runs.
		scrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		
		sceneBtn = (LinearLayout) view.findViewById(R.id.scene_btn);
		sceneBtn.setOnClickListener(clickListener);
		bindBtn = (LinearLayout) view.findViewById(R.id.bind_btn);
		bindBtn.setOnClickListener(clickListener);
		unknownBtn = (LinearLayout) view.findViewById(R.id.unknown_btn);
		unknownBtn.setOnClickListener(clickListener);

		// The row list goes into the container that findView located.
		mainContainer.addView(view);
	}
    /**
     * On any error, closes the progress dialog; if a logout is pending, it cancels the timer and
     * logs out at once instead of waiting.
     */
    @Override
    public void doError(int code) {
        super.doError(code);
        disMissMyDialog();
        if (logoutPending) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            doLogout();
        }
    }


    /**
     * Formats the zone's current offset, DST included, as "GMT", a sign, unpadded hours, a colon
     * and two-digit minutes. For example, 19800000 ms is 330 minutes and gives "GMT+5:30",
     * -12600000 gives "GMT-3:30", and zero gives "GMT+0:00". IDs that TimeZone.getTimeZone does
     * not know resolve to GMT.
     */
    private String formatGmtOffset(String timeZoneIDStr) {
        TimeZone curTimeZone = TimeZone.getTimeZone(timeZoneIDStr);
        Calendar cal = Calendar.getInstance();
        int offset = curTimeZone.getOffset(cal.getTimeInMillis());
        int minutes = Math.abs(offset) / 60000;
        StringBuilder builder = new StringBuilder();
        builder.append("GMT");
        if (offset < 0) {
            builder.append('-');
        } else {
            builder.append('+');
        }
        builder.append(minutes / 60);
        builder.append(':');
        minutes %= 60;
        if (minutes < 10) {
            builder.append('0');
        }
        builder.append(minutes);
        return builder.toString();
    }

}
