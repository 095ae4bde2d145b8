/*
 * Shows one light's on/off state and lets the user switch it and set its brightness, colour
 * temperature or colour, sending each change through the DeviceFacade and handling replies in
 * getMessage. On each resume it starts a chain of queries in which each reply (codes 1247, 1256,
 * 1262, 1258, 1259, 1261) sends the next query, so the screen learns the switch state, brightness,
 * colour capability, colour temperature, xy colour and colour mode in turn. A reply flagged with
 * cache 129 repeats the call that produced it. supportedmode, set from the capability reply or
 * from the device type, decides how far the chain runs and which tabs changemode shows. Confirmed
 * changes go to DeviceStatusUpdater, and colour-mode findings are saved through DeviceManager.
 */
package com.app.owon.home.activity;

import app.listener.SeekBarColorListener;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog.OnIndexListener;
import app.gateway.AppConfig;
import app.aircon.db.DeviceManager;
import app.aircon.db.DeviceStatusUpdater;

import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.widget.LightControlSeekBar;
import com.app.smartowon.R;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BaseReturnBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.SmartLightColorCapabilityBean;
import owon.sdk.entity.SmartLightColorModeBean;
import owon.sdk.entity.SmartLightSetBrightnessBean;
import owon.sdk.entity.SmartLightSetColorTempBean;
import owon.sdk.entity.z_SmartLightBean;
import owon.sdk.entity.z_UpdateLightBrightnessBean;
import owon.sdk.entity.z_UpdateLightColorBean;
import owon.sdk.entity.z_UpdateLightColorTempbean;
import owon.sdk.entity.z_UpdateSwitchgearBean;
import owon.sdk.util.DeviceFacade;

public class LightControlActivity extends BaseActionBarActivity{

	private final static String TAG = "LightControlActivity";
	/**
	 * Read from the intent in setMainContainer; every send uses its ieee and ep, and its colormode
	 * is rewritten and saved as the capability and mode replies arrive.
	 */
	DeviceAllInfoBean mDeviceInfoBean;

	LinearLayout control_main;
	LinearLayout switch_ct;
	ImageView switch_ct_icon;
	TextView switch_ct_tv;
	LinearLayout switch_rgb;
	ImageView switch_rgb_icon;
	TextView switch_rgb_tv;

	RelativeLayout re_colortemp;
	ImageView colortempicon;
	LightControlSeekBar mbrightnessbar;
	LightControlSeekBar mcolortempbar;

	RelativeLayout re_rgb;
	LightControlSeekBar mrgbbar;

	Button switch_on;
	Button switch_off;
	TextView mlight_name;
	TextView mlight_state;

	/**
	 * Which tab is selected; the MODE_CT tab also acts as the brightness tab when the light only
	 * dims.
	 */
	static final int MODE_CT = 1;
	static final int MODE_RGB = 2;

	/**
	 * Values for supportedmode, kept apart from the tab modes; DEFAULT means both colour
	 * temperature and xy colour are offered.
	 */
	static final int CT_ONLY = 3;
	static final int RGB_ONLY = 4;
	static final int BRIGHTNESS_ONLY = 5;
	static final int DEFAULT = 6;

	DeviceManager deviceDb;
	/**
	 * Taken from the device in initdata and from 50005 replies, except that an "error" reply
	 * leaves it unchanged.
	 */
	String current_state = "on";
	int currentmode = MODE_CT;
	/**
	 * Stays DEFAULT until the capability reply (1262) or the device-type check in onCreate narrows
	 * it.
	 */
	int supportedmode = DEFAULT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.lighting_control), false);
		deviceDb = DeviceManager.getInstance(this);
		initview();
		initdata();
		mowonsdkutil = new DeviceFacade(this);
		// Device type 257 with profile 260 is treated as brightness-only up front, with colour
		// mode 1 stored, without waiting for a capability reply.
		if(mDeviceInfoBean.getDeviceType()==257 
				&& mDeviceInfoBean.getProfileId()==260){
			supportedmode = BRIGHTNESS_ONLY;
			mDeviceInfoBean.setColormode(1);
			deviceDb.saveDevice(mDeviceInfoBean, AppConfig.session.getKey());
		}
	}

	@Override
	public View setMainContainer() {
		View view = getLayoutInflater().inflate(R.layout.lighting_control, null);
		// The extra is looked up by this exact key, so the sender must use the same spelling;
		// initdata dereferences the bean, so it has to be set here first.
		mDeviceInfoBean = (DeviceAllInfoBean) getIntent().getSerializableExtra("divice_info");
		return view;
	}

	/**
	 * 初始化界面
	 */
	private void initview(){
		control_main = (LinearLayout) findViewById(R.id.control_main);
		// Hidden until changemode first runs, which happens only after a reply in the query chain.
		control_main.setVisibility(View.GONE);

		switch_ct = (LinearLayout) findViewById(R.id.lightcontrol_switch_ct);
		switch_ct.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing.
				if(currentmode!=MODE_CT){
					changemode(MODE_CT);
				}
			}
		});
		switch_ct_icon = (ImageView) findViewById(R.id.lightcontrol_switch_ct_icon);
		switch_ct_tv = (TextView) findViewById(R.id.lightcontrol_switch_ct_tv);
		switch_rgb = (LinearLayout) findViewById(R.id.lightcontrol_switch_rgb);
		switch_rgb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(currentmode!=MODE_RGB){
					changemode(MODE_RGB);
				}
			}
		});
		switch_rgb_icon = (ImageView) findViewById(R.id.lightcontrol_switch_rgb_icon);
		switch_rgb_tv = (TextView) findViewById(R.id.lightcontrol_switch_rgb_tv);

		/** 色温模式 **/
		re_colortemp = (RelativeLayout) findViewById(R.id.relative_colortemp);
		colortempicon = (ImageView) findViewById(R.id.light_colortempicon);
		mlight_state = (TextView) findViewById(R.id.light_icon);
		mlight_name = (TextView) findViewById(R.id.light_name);
		switch_on = (Button) findViewById(R.id.light_switch_on);
		switch_on.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The listeners read mowonsdkutil when tapped, so it being assigned after initview
				// returns is enough; the dialog is closed by disMissMyDialog when a 1248 or 50005
				// reply arrives.
				mowonsdkutil.setDeviceOnline(mDeviceInfoBean, true);
				showMyDialog5s();
			}
		});
		switch_off = (Button) findViewById(R.id.light_switch_off);
		switch_off.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mowonsdkutil.setDeviceOnline(mDeviceInfoBean, false);
				showMyDialog5s();
			}
		});
		mbrightnessbar = (LightControlSeekBar) findViewById(R.id.light_sb_brightness);
		// Brightness runs from 21 to 254; the chosen value goes to setDeviceCron, and case 1255
		// falls back to this bar's value when the reply carries level -1.
		mbrightnessbar.setMin(21);
		mbrightnessbar.setMax(254);
		mbrightnessbar.setOnSeekBarValueChangeListener(new OnIndexListener() {

			@Override
			public void onSelect(final int index) {
				mowonsdkutil.setDeviceCron(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), index);
				showMyDialog5s();
			}
		});

		mcolortempbar = (LightControlSeekBar) findViewById(R.id.light_sb_colortemp);
		// Colour temperature runs from 155 to 370 and is sent with setDeviceStep; case 1257 falls
		// back to this bar's value on -1.
		mcolortempbar.setMin(155);
		mcolortempbar.setMax(370);
		mcolortempbar.setOnSeekBarValueChangeListener(new OnIndexListener() {

			@Override
			public void onSelect(final int index) {
				mowonsdkutil.setDeviceStep(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), index);
				showMyDialog5s();
			}
		});

		/** RGB模式 **/
		re_rgb = (RelativeLayout) findViewById(R.id.relative_rgb);
		mrgbbar = (LightControlSeekBar) findViewById(R.id.light_sb_rgb);
		// The bar spans 0 to 100, but its listener sends a colour int, not the position, through
		// setDeviceIncrement.
		mrgbbar.setMin(0);
		mrgbbar.setMax(100);
		mrgbbar.setOnSeekBarColorChangeListener(new SeekBarColorListener() {

			@Override
			public void onColorChanged(final int color) {
				mowonsdkutil.setDeviceIncrement(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), color);
				showMyDialog5s();
			}
		});
	}

	/**
	 * 用户控制获取到的数据的并设置数据
	 */
	private void initdata(){
		mlight_name.setText(mDeviceInfoBean.getName());
		// equals is called on the switch state, so the bean must carry a non-null value.
		current_state = mDeviceInfoBean.getSwitchgear();
		if(mDeviceInfoBean.getSwitchgear().equals("on")){
			mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
		}else{
			mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the query chain with slot 1, answered by 1247; it runs on every return to the
		// foreground, so the whole state is re-read each time.
		mowonsdkutil.setDeviceSlot(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
		showMyDialog();
	}

	/**
	 * 模式改变
	 * 
	 * @param mode
	 */
	private void changemode(int mode) {
		// First sets which tabs show for the light's capability; BRIGHTNESS_ONLY shows the same
		// tabs as CT_ONLY, and the second switch then hides the colour-temperature panel for it.
		switch (supportedmode) {
		case DEFAULT:
			control_main.setVisibility(View.VISIBLE);
			switch_ct.setVisibility(View.VISIBLE);
			switch_rgb.setVisibility(View.VISIBLE);
			break;
		case CT_ONLY:
			control_main.setVisibility(View.VISIBLE);
			switch_ct.setVisibility(View.VISIBLE);
			switch_rgb.setVisibility(View.GONE);
			break;
		case RGB_ONLY:
			control_main.setVisibility(View.VISIBLE);
			switch_ct.setVisibility(View.GONE);
			switch_rgb.setVisibility(View.VISIBLE);
			break;
		case BRIGHTNESS_ONLY:
			control_main.setVisibility(View.VISIBLE);
			switch_ct.setVisibility(View.VISIBLE);
			switch_rgb.setVisibility(View.GONE);
			break;
		}

		switch (mode) {
		case MODE_CT:
			currentmode = MODE_CT;
			switch_ct.setBackgroundColor(Color.argb(255, 25, 34, 42));
			switch_ct_icon.setImageResource(R.drawable.brightnessicon_selected);
			switch_ct_tv.setTextColor(Color.argb(255, 240, 131, 30));
			// For a brightness-only light the first tab is relabelled and re_colortemp is hidden.
			if (supportedmode != BRIGHTNESS_ONLY)
				re_colortemp.setVisibility(View.VISIBLE);
			else {
				re_colortemp.setVisibility(View.GONE);
				switch_ct_tv.setText(R.string.lightcontrol_swtich_bri);
			}

			switch_rgb.setBackgroundColor(Color.argb(255, 33, 44, 54));
			switch_rgb_icon.setImageResource(R.drawable.rgbicon_normal);
			switch_rgb_tv.setTextColor(Color.argb(255, 137, 137, 137));
			re_rgb.setVisibility(View.GONE);
			break;
		case MODE_RGB:
			currentmode = MODE_RGB;
			switch_rgb.setBackgroundColor(Color.argb(255, 25, 34, 42));
			switch_rgb_icon.setImageResource(R.drawable.rgbicon_selected);
			switch_rgb_tv.setTextColor(Color.argb(255, 240, 131, 30));
			re_rgb.setVisibility(View.VISIBLE);

			switch_ct.setBackgroundColor(Color.argb(255, 33, 44, 54));
			switch_ct_icon.setImageResource(R.drawable.brightnessicon_normal);
			switch_ct_tv.setTextColor(Color.argb(255, 137, 137, 137));
			re_colortemp.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * 处理getMessage传过来的数据
	 */
	@Override
	public void getMessage(int msg, BaseBean basebean) {
		super.getMessage(msg, basebean);
		switch (msg) {
		case 1247:
			super.disMissMyDialog();
			z_SmartLightBean smartlightbean = (z_SmartLightBean) basebean;
			// Replies for other devices are ignored.
			if (!smartlightbean.getIeee().equals(mDeviceInfoBean.getIeee()))
				break;
			// On cache 129 or an "error" state the slot 1 query is sent again and the chain goes
			// no further for this reply.
			if(smartlightbean.getCache()==129||smartlightbean.getSwitchgear().equals("error")){
					mowonsdkutil.setDeviceSlot(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
					return;	
				}
				z_UpdateSwitchgearBean swtichbean = new z_UpdateSwitchgearBean();
				swtichbean.setIeee(smartlightbean.getIeee());
				swtichbean.setEp(smartlightbean.getEp());
				swtichbean.setSwitchgear(smartlightbean.getSwitchgear());
				DeviceStatusUpdater up = DeviceStatusUpdater.getInstance();
				up.updateSwitchgear(swtichbean, this);
			// Next step: slot 0 asks for brightness, answered by 1256.
			mowonsdkutil.setDeviceSlot(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
			showMyDialog();
			break;
		case 1248:
			super.disMissMyDialog();
			BaseReturnBean brb = (BaseReturnBean) basebean;
			// A switchgear of 255 is skipped; 1 maps to "on" and any other value to "off".
			if (brb.getSwitchgear() != 255) {
				z_UpdateSwitchgearBean switchbean = new z_UpdateSwitchgearBean();
				switchbean.setIeee(brb.getIeee());
				switchbean.setEp(brb.getEp());
				// The icon is set here whatever the ieee, and set again inside the ieee check
				// below.
				if (brb.getSwitchgear() == 1) {
					switchbean.setSwitchgear("on");
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
				} else {
					switchbean.setSwitchgear("off");
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
				}
				switchbean.setResult(true);
				String ieee = brb.getIeee();
				if (ieee.equals(mDeviceInfoBean.getIeee())) {
					if (brb.getSwitchgear() == 1)
						mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
					else
						mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
				}
				DeviceStatusUpdater.getInstance().updateSwitchgear(switchbean, this);
			}
			break;

		case 1255:
			disMissMyDialog();
			SmartLightSetBrightnessBean setbrightness = (SmartLightSetBrightnessBean) basebean;
			if (setbrightness.isResult()) {
				z_UpdateLightBrightnessBean brightnessupdate = new z_UpdateLightBrightnessBean();
				brightnessupdate.setIeee(setbrightness.getIeee());
				brightnessupdate.setEp(setbrightness.getEp());
				// Level -1 falls back to the bar, e.g. bar at 120 and level -1 stores brightness
				// 120 and, being non-zero, switch "on".
				if (setbrightness.getLevel() == -1) {
					brightnessupdate.setBrightness(mbrightnessbar.getValue());
				} else {
					brightnessupdate.setBrightness(setbrightness.getLevel());
				}
				brightnessupdate.setResult(true);
				DeviceStatusUpdater.getInstance().updateLightBrightness(brightnessupdate, this);

				// a level of 0 means the light is off
				z_UpdateSwitchgearBean levelswitch = new z_UpdateSwitchgearBean();
				levelswitch.setIeee(setbrightness.getIeee());
				levelswitch.setEp(setbrightness.getEp());
				levelswitch.setResult(true);
				int level = setbrightness.getLevel() == -1 ? mbrightnessbar.getValue() : setbrightness.getLevel();
				if (level == 0) {
					levelswitch.setSwitchgear("off");
					DeviceStatusUpdater.getInstance().updateSwitchgear(levelswitch, this);
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
				} else {
					levelswitch.setSwitchgear("on");
					DeviceStatusUpdater.getInstance().updateSwitchgear(levelswitch, this);
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
				}
			}
			break;
		case 1256:
			z_UpdateLightBrightnessBean update = (z_UpdateLightBrightnessBean) basebean;
			// Cache 129 repeats the slot 0 query.
			if(update.getCache()==129){
				mowonsdkutil.setDeviceSlot(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
				return;	
			}
			DeviceStatusUpdater.getInstance().updateLightBrightness(update, this);
			mbrightnessbar.setValue(update.getBrightness());
			// Brightness-only lights end the chain here; others ask for the colour capability with
			// setDeviceText, answered by 1262.
			if (supportedmode == BRIGHTNESS_ONLY) {
				changemode(MODE_CT);
				disMissMyDialog();
			} else {
				mowonsdkutil.setDeviceText(mDeviceInfoBean, 0, null);
			}
			break;
		case 1257:
			super.disMissMyDialog();
			SmartLightSetColorTempBean setcoloc = (SmartLightSetColorTempBean) basebean;
			if (setcoloc.isResult()) {
				z_UpdateLightColorTempbean colortmpupdate = new z_UpdateLightColorTempbean();
				colortmpupdate.setIeee(setcoloc.getIeee());
				colortmpupdate.setEp(setcoloc.getEp());
				if (setcoloc.getColorTemp() == -1) {
					colortmpupdate.setColorTemp(mcolortempbar.getValue());
				} else {
					colortmpupdate.setColorTemp(setcoloc.getColorTemp());
				}

				colortmpupdate.setResult(true);
				DeviceStatusUpdater status = DeviceStatusUpdater.getInstance();
				status.updateLightColorTemp(colortmpupdate, this);
			}
			break;
		case 1258:
			z_UpdateLightColorTempbean colortempupdate = (z_UpdateLightColorTempbean) basebean;
			// Cache 129 repeats the setDeviceOffset query.
			if(colortempupdate.getCache()==129){
				mowonsdkutil.setDeviceOffset(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
				return;	
			}
			DeviceStatusUpdater.getInstance().updateLightColorTemp(colortempupdate, this);
			mcolortempbar.setValue(colortempupdate.getColorTemp());
			// DEFAULT goes on to ask for the xy colour (1259); CT_ONLY ends here on the first tab.
			if (supportedmode == DEFAULT) {
				mowonsdkutil.setDeviceDuration(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
			} else {
				disMissMyDialog();
				changemode(MODE_CT);
			}
			break;

		case 1259:
			z_UpdateLightColorBean colorUpdate = (z_UpdateLightColorBean) basebean;
			// Cache 129 repeats the setDeviceDuration query.
			if(colorUpdate.getCache()==129){
				mowonsdkutil.setDeviceDuration(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
				return;	
			}
			// this fixed xy pair puts the color bar at its start
			if (colorUpdate.getColorX() == 41947 && colorUpdate.getColorY() == 21624) {
				mrgbbar.setValue(0);
			} else {
				// Raw coordinates are divided by 65536, e.g. colorX 32768 becomes 0.5.
				mrgbbar.setValue(XYtoColorValue(colorUpdate.colorX / 65536d, colorUpdate.colorY / 65536d));
			}

			// DEFAULT goes on to ask for the colour mode (1261); RGB_ONLY ends here on the RGB
			// tab.
			if (supportedmode == DEFAULT) {
				mowonsdkutil.setDeviceDoubleParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
			} else {
				disMissMyDialog();
				changemode(MODE_RGB);
			}
			break;
		case 1260:
			super.disMissMyDialog();
			break;
		case 1261:
			SmartLightColorModeBean mode = (SmartLightColorModeBean) basebean;
			// Cache 129 repeats the setDeviceDoubleParam query.
			if(mode.getCache()==129){
				mowonsdkutil.setDeviceDoubleParam(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
				return;	
			}
			disMissMyDialog();
			// Colour mode 2 is stored as 2 and selects the first tab; any other value is stored as
			// 3 and selects RGB.
			if (mode.getColormode() == 2) {
				mDeviceInfoBean.setColormode(2);
				deviceDb.saveDevice(mDeviceInfoBean, AppConfig.session.getKey());
				changemode(MODE_CT);
			} else {
				mDeviceInfoBean.setColormode(3);
				deviceDb.saveDevice(mDeviceInfoBean, AppConfig.session.getKey());
				changemode(MODE_RGB);
			}
			break;
		case 1262:
			SmartLightColorCapabilityBean capability = (SmartLightColorCapabilityBean) basebean;
			if(capability.getCache()==129){
				mowonsdkutil.setDeviceText(mDeviceInfoBean, 0, null);
				return;	
			}
			if (capability.isResult()) {
				// bit 0x10: color temperature, bit 0x08: xy color
				if ((capability.colorCapability & 0x18) == 24) {
					supportedmode = DEFAULT;
					mowonsdkutil.setDeviceOffset(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
				} else if ((capability.colorCapability & 0x18) == 16) {
					supportedmode = CT_ONLY;
					mDeviceInfoBean.setColormode(2);
					deviceDb.saveDevice(mDeviceInfoBean, AppConfig.session.getKey());
					mowonsdkutil.setDeviceOffset(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 0);
				} else if ((capability.colorCapability & 0x18) == 8) {
					supportedmode = RGB_ONLY;
					mDeviceInfoBean.setColormode(3);
					deviceDb.saveDevice(mDeviceInfoBean, AppConfig.session.getKey());
					mowonsdkutil.setDeviceDuration(mDeviceInfoBean.getIeee(), mDeviceInfoBean.getEp(), 1);
				} else {
					supportedmode = BRIGHTNESS_ONLY;
					mDeviceInfoBean.setColormode(1);
					deviceDb.saveDevice(mDeviceInfoBean, AppConfig.session.getKey());
					changemode(MODE_CT);
					disMissMyDialog();
				}
			} else {
				// A failed capability reply ends the chain, so the panel stays hidden unless
				// changemode has already run.
				disMissMyDialog();
			}
			break;
		case 50005:
			super.disMissMyDialog();
			z_UpdateSwitchgearBean switchUpdate = (z_UpdateSwitchgearBean) basebean;
			DeviceStatusUpdater.getInstance().updateSwitchgear(switchUpdate, this);
			if (switchUpdate.getIeee().equals(mDeviceInfoBean.getIeee())) {
				if (switchUpdate.getSwitchgear().equals("on")) {
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_open);
				} else {
					mlight_state.setBackgroundResource(R.drawable.z_ha_list_light_close);
				}
				// An "error" state shows the closed icon but keeps the previous current_state.
				if (!switchUpdate.getSwitchgear().equals("error"))
					current_state = switchUpdate.getSwitchgear();
			}
			break;
		}
	}

	@Override
	public void getMessage(ResponseBean message) {
	}
	
	/**
	 * Converts a CIE xy color at the current brightness to sRGB and
	 * returns the inverted hue scaled to 0..100 for the color bar.
	 */
	public int XYtoColorValue(double ten, double eleven) {
        // Luminance Y in percent comes from the brightness bar, e.g. 254 * 100 / 255 gives about
        // 99.61.
        final double twelve = mbrightnessbar.getValue() * 100 / 255d;
        // Y divided by y scales x and 1 - x - y into X and Z; a y of 0 makes this infinite under
        // double arithmetic rather than throwing.
        final double thirteen = twelve / eleven;
        double fourteen = ten * thirteen / 100d;
        double five = twelve / 100d;
        double six = (1 - ten - eleven) * thirteen / 100d;

        // Standard XYZ-to-linear-sRGB matrix, applied to X, Y, Z divided by 100.
        double seven = 3.2406 * fourteen + -1.5372 * five + -0.4986 * six;
        final double eight = -0.9689 * fourteen + 1.8758 * five + 0.0415 * six;
        final double nine = fourteen * 0.0557 + five * -0.204 + six * 1.057;

        // sRGB gamma: values above 0.0031308 are raised to 1/2.4, scaled by 1.055 and reduced by
        // 0.055; smaller values are multiplied by 12.92.
        fourteen = seven > 0.0031308 ? (Math.pow(seven, 0.4166666666666667) * 1.055 - 0.055)
                : seven * 12.92;
        five = eight > 0.0031308 ? (Math.pow(eight, 0.4166666666666667) * 1.055 - 0.055)
                : eight * 12.92;
        six = nine > 0.0031308 ? (Math.pow(nine, 0.4166666666666667) * 1.055 - 0.055) : nine
                * 12.92;

        seven = fourteen * 255d;
        // Each channel is clamped to 0..255 before it is truncated to an int.
        seven = seven > 255 ? 255 : (seven < 0 ? 0 : seven);
        int r = (int) seven;
        fourteen = five * 255d;
        fourteen = fourteen > 255 ? 255 : (fourteen < 0 ? 0 : fourteen);
        int g = (int) fourteen;
        six = six * 255d;
        six = six > 255 ? 255 : (six < 0 ? 0 : six);
        int b = (int) six;
        
        final int color = Color.argb(255, r, g, b);
        
        final float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

		// radians is only used in the log line below.
		float radians = (float) (Math.toRadians(-hsv[0]) + 6.283185307179586);
		// Hue is inverted and scaled, e.g. hue 120 gives 1 - 0.333 = 0.667 and returns 66, while
		// red at hue 0 returns 100.
		float hue = 1 - (float) (hsv[0] / 360d);
        Log.e(TAG,"parse "+ten +" "+eleven+" "+Color.red(color)+" "+Color.green(color)+" "+Color.blue(color)+" "+r+" "+g+" "+b+" "+hsv[0]+" "+color+" "+radians+" "+hue);
		return (int) (100*hue);
    }
}
