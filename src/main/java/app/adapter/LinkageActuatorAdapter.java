/*
 * Builds the rows of a list where the user picks devices to act on and sets what each one should
 * do. The constructor turns each DeviceAllInfoBean into a GeneralLinkageActuator with a default
 * action chosen by device type. It then overlays the action, argument and chosen flag from any
 * already selected actuator with the same ieee and ep. getView draws each row in one of two
 * panels: a thermostat panel with mode radios and a set-point kept in hundredths of a degree
 * Celsius, or a simple panel with an on/off state. The row listeners write straight into that
 * row's actuator, and the caller reads the edited list back through getActuators.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.text.ThresholdTable;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.GeneralLinkageActuator;

public class LinkageActuatorAdapter extends BaseAdapter {
	Context context;
	/**
	 * Source devices; position i here matches position i of actuators, and getCount reads only
	 * this list's size.
	 */
	List beans;
	List selected;
	/**
	 * Built once in the constructor, one actuator per bean in the same order and never rebuilt, so
	 * beans must keep its size after construction or getView would index past this list.
	 */
	List actuators;
	LayoutInflater inflater;
	
	public LinkageActuatorAdapter(Context context,List beans,List selected_actuators) {
		this.context=context;
		this.beans=beans;
		this.inflater = LayoutInflater.from(context);
		selected=selected_actuators;
		actuators=new ArrayList();
		
		for(int i=0;i<beans.size();i++){
			DeviceAllInfoBean bean=(DeviceAllInfoBean) beans.get(i);
			GeneralLinkageActuator actuator=new GeneralLinkageActuator();
			actuator.setIeee(bean.getIeee());
			actuator.setEp(bean.getEp());
			actuator.setName(bean.getName());
			actuator.setLinkStatus(bean.isLinkStatus());
			// Thermostat-panel types start as "heat" with actArg "2500", which getView shows as
			// 25℃; of these, only 769, 49921, 49922 and 54017 copy the bean's display mode. Type
			// 65535 gets "notification" and every other type "turn-on", both with an empty
			// argument.
			switch (bean.getDeviceType()) {
				case 769:
					actuator.setAct("heat");
					actuator.setActArg("2500");
					actuator.setDisplayMode(bean.getDisplayMode());
					break;
				case 49921:
				case 49922:
					actuator.setAct("heat");
					actuator.setActArg("2500");
					actuator.setDisplayMode(bean.getDisplayMode());
					break;
				case 54017:
					actuator.setAct("heat");
					actuator.setActArg("2500");
					actuator.setDisplayMode(bean.getDisplayMode());
					break;
				case 49665:
				case 49666:
				case 49667:
				case 49682:
					actuator.setAct("heat");
					actuator.setActArg("2500");
					break;
				case 65535:
					actuator.setAct("notification");
					actuator.setActArg("");
					break;
				case 49681:
					actuator.setAct("heat");
					actuator.setActArg("2500");
					break;
				case 50257:
					actuator.setAct("turn-on");
					actuator.setActArg("");
					break;
				default:
					actuator.setAct("turn-on");
					actuator.setActArg("");
					break;
			}
			// A row starts unchosen unless the loop below finds it among the selected actuators.
			actuator.setChosen(false);
			// Matching needs both ieee and ep, and the first match wins; its act and actArg
			// replace the defaults, so a saved thermostat argument must be a number string for the
			// Integer.parseInt calls in getView.
			for(int j=0;j<selected_actuators.size();j++){
				GeneralLinkageActuator selected=(GeneralLinkageActuator) selected_actuators.get(j);
				if(bean.getIeee().equals(selected.getIeee())&bean.getEp()==selected.getEp()){
					actuator.setChosen(true);
					actuator.setAct(selected.getAct());
					actuator.setActArg(selected.getActArg());
					break;
				}
			}
			actuators.add(actuator);
		}
	}
	
	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Held in a final local so the listeners created below can reach the same row's views.
		final ActuatorViewHolder holder;
		// The bean and the actuator come from the same position, and the listeners capture this
		// actuator, so every edit made in the row lands on it.
		final DeviceAllInfoBean bean=(DeviceAllInfoBean) beans.get(position);
		final GeneralLinkageActuator actuator=(GeneralLinkageActuator) actuators.get(position);
		// A recycled row keeps its holder in the view tag, so the findViewById lookups run once
		// per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.generallinkage_addact_item, parent,false);
			holder = new ActuatorViewHolder();
			holder.lightPanel=(LinearLayout) convertView.findViewById(R.id.addact_light);
			holder.lockRadio=(RadioButton) convertView.findViewById(R.id.rb_linkage_act_lock);
			holder.lightName=(TextView) convertView.findViewById(R.id.schdevice_name_light);
			holder.lightIcon=(ImageView) convertView.findViewById(R.id.schdevice_icon_light);
			holder.coolRadio=(RadioButton) convertView.findViewById(R.id.addact_radio_cool);
			holder.heatRadio=(RadioButton) convertView.findViewById(R.id.addact_radio_heat);
			holder.offRadio=(RadioButton) convertView.findViewById(R.id.addact_radio_off);
			holder.autoRadio=(RadioButton) convertView.findViewById(R.id.addact_radio_auto);
			holder.lightCheckbox=(CheckBox) convertView.findViewById(R.id.schdevice_chechbox_light);
			holder.thermostatPanel=(LinearLayout) convertView.findViewById(R.id.addact_ther);
			holder.tempUpButton=(Button) convertView.findViewById(R.id.btn_temp_up);
			holder.tempDownButton=(Button) convertView.findViewById(R.id.btn_temp_down);
			holder.tempText=(TextView) convertView.findViewById(R.id.tv_temp);
			holder.setToText=(TextView) convertView.findViewById(R.id.tv_setto);
			holder.thermostatName=(TextView) convertView.findViewById(R.id.schdevice_name_ther);
			holder.thermostatIcon=(ImageView) convertView.findViewById(R.id.schdevice_icon_ther);
			holder.lightState=(TextView) convertView.findViewById(R.id.schdevice_state);
			
			holder.thermostatCheckbox=(CheckBox) convertView.findViewById(R.id.schdevice_chechbox_ther);
			convertView.setTag(holder);
		}else {
			holder=(ActuatorViewHolder) convertView.getTag();
		}
		
		// These nine types use the thermostat panel; every other type falls through to the light
		// panel below.
		if(bean.getDeviceType()==769
				||bean.getDeviceType()==49922
				||bean.getDeviceType()==49921
				||bean.getDeviceType()==54017
				||bean.getDeviceType()==49665
				||bean.getDeviceType()==49666
				||bean.getDeviceType()==49667
				||bean.getDeviceType()==49682
				||bean.getDeviceType()==49681){//如果是温控器设备
			holder.thermostatPanel.setVisibility(View.VISIBLE);
			holder.lightPanel.setVisibility(View.GONE);
			holder.thermostatName.setText(bean.getName());
			// All three branches hide autoRadio, so it cannot be picked in this panel; the
			// branches differ only in the online and offline icons.
			if(bean.getDeviceType()==769
					||bean.getDeviceType()==49922
					||bean.getDeviceType()==49921){//如果是温控器设备
				holder.autoRadio.setVisibility(View.GONE);
				if(bean.isLinkStatus()){
					holder.thermostatIcon.setImageResource(R.drawable.linkage_thermostat_normal);
				}else {
					holder.thermostatIcon.setImageResource(R.drawable.linkage_thermostat_disconnected);
				}
			}else if(bean.getDeviceType()==54017){//如果是504 温控器设备
				holder.autoRadio.setVisibility(View.GONE);
				if(bean.isLinkStatus()){
					holder.thermostatIcon.setImageResource(R.drawable.linkage_504_online);
				}else {
					holder.thermostatIcon.setImageResource(R.drawable.linkage_504_offline);
				}
			}else {//其他空调设备
				holder.autoRadio.setVisibility(View.GONE);
				if(bean.isLinkStatus()){
					holder.thermostatIcon.setImageResource(R.drawable.linkage_ac_normal);
				}else {
					holder.thermostatIcon.setImageResource(R.drawable.linkage_ac_disconnected);
				}
			}
			// Integer division drops the hundredths, so "2550" shows as 25℃. The 49665, 49666,
			// 49667, 49682 and 49681 types, and any actuator with display mode 0, show Celsius;
			// the rest pass the fractional Celsius value to ThresholdTable.roundAndLookup for a ℉
			// label.
			final int i=Integer.parseInt(actuator.getActArg())/100;
			if(bean.getDeviceType() == 49665
					   ||bean.getDeviceType() == 49666
					   ||bean.getDeviceType() == 49667
					   ||bean.getDeviceType() == 49682
					   ||bean.getDeviceType() == 49681||actuator.getDisplayMode()==0){
				holder.tempText.setText(i +"℃");//"°C"
			}else {
				holder.tempText.setText(ThresholdTable.roundAndLookup(Integer.parseInt(actuator.getActArg())/100.0)+"℉");//"°F"
			}
			
			// Raises the set-point one displayed degree only while it is under the bound for the
			// current mode. In cool the bound is 3300 for the 49665 group, 3500 for 54017 and 3200
			// otherwise; in heat or auto it is 3000. Example: type 769 in cool at "3100" passes
			// 3100<3200 and becomes "3200" (32℃), and the next click fails the check and changes
			// nothing.
			holder.tempUpButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(holder.coolRadio.isChecked()){
						if((bean.getDeviceType() == 49665
								   ||bean.getDeviceType() == 49666
								   ||bean.getDeviceType() == 49667
								   ||bean.getDeviceType() == 49682
								   ||bean.getDeviceType() == 49681)){
							 if(Integer.parseInt(actuator.getActArg())<3300){
								 adjustTemperature(holder.tempText, actuator, true);
							 }
						}else if(Integer.parseInt(actuator.getActArg())<3500&&bean.getDeviceType()==54017){
							  adjustTemperature(holder.tempText, actuator, true);
						}else if(Integer.parseInt(actuator.getActArg())<3200){
							  adjustTemperature(holder.tempText, actuator, true);
						}
					}if(holder.heatRadio.isChecked()||holder.autoRadio.isChecked()){
						if((Integer.parseInt(actuator.getActArg())<3000)){
							  adjustTemperature(holder.tempText, actuator, true);
						}
					}
				}
			});
			// Lower bounds in hundredths. In cool the value must stay above 1600 for the 49665
			// group, above 1800 for 769 and above 700 for every other type. In heat it must stay
			// above 700 for the 49665 group and 769, and in heat or auto above 500 for the rest.
			// Example: type 769 in cool at "1900" steps to "1800" and then stops.
			holder.tempDownButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(holder.coolRadio.isChecked()){
						 if((Integer.parseInt(actuator.getActArg())>1600)
								 &&(bean.getDeviceType() == 49665
						   ||bean.getDeviceType() == 49666
						   ||bean.getDeviceType() == 49667
						   ||bean.getDeviceType() == 49682
						   ||bean.getDeviceType() == 49681)){
							 adjustTemperature(holder.tempText, actuator, false);
							}else if(bean.getDeviceType()==769
									&&Integer.parseInt(actuator.getActArg())>1800){
								adjustTemperature(holder.tempText, actuator, false);
							}else if((bean.getDeviceType()!=769)
									&& Integer.parseInt(actuator.getActArg())>700
									&&bean.getDeviceType() != 49665
									   &&bean.getDeviceType() != 49666
									   &&bean.getDeviceType() != 49667
									   &&bean.getDeviceType() != 49682
									   &&bean.getDeviceType() != 49681){
								adjustTemperature(holder.tempText, actuator, false);
							}
					}else if(holder.heatRadio.isChecked()
							&&(bean.getDeviceType() == 49665
								   ||bean.getDeviceType() == 49666
								   ||bean.getDeviceType() == 49667
								   ||bean.getDeviceType() == 49682
								   ||bean.getDeviceType() == 49681
								   ||bean.getDeviceType()==769)){
						 if(Integer.parseInt(actuator.getActArg())>700){
							 adjustTemperature(holder.tempText, actuator, false);
						 }
					}else if((holder.heatRadio.isChecked()||holder.autoRadio.isChecked())
							&&Integer.parseInt(actuator.getActArg())>500){
						  adjustTemperature(holder.tempText, actuator, false);
					}
					
				}
			});
			// Listeners are removed before the radios are set from the stored action, so restoring
			// a recycled row does not run listeners still bound to the actuator of the row it last
			// showed.
			holder.heatRadio.setOnCheckedChangeListener(null);
			holder.coolRadio.setOnCheckedChangeListener(null);
			holder.offRadio.setOnCheckedChangeListener(null);
			holder.autoRadio.setOnCheckedChangeListener(null);
			// Any action other than heat, cool or fan_coil_auto, such as a copied "off", shows as
			// off with the set-point greyed.
			if(actuator.getAct().equals("heat")){
				holder.heatRadio.setChecked(true);
				holder.coolRadio.setChecked(false);
				holder.offRadio.setChecked(false);
				holder.autoRadio.setChecked(false);
				holder.tempText.setTextColor(Color.WHITE);
				holder.setToText.setTextColor(Color.WHITE);
			}else if(actuator.getAct().equals("cool")){
				holder.heatRadio.setChecked(false);
				holder.coolRadio.setChecked(true);
				holder.offRadio.setChecked(false);
				holder.autoRadio.setChecked(false);
				holder.tempText.setTextColor(Color.WHITE);
				holder.setToText.setTextColor(Color.WHITE);
			}else if(actuator.getAct().equals("fan_coil_auto")){
				holder.heatRadio.setChecked(false);
				holder.coolRadio.setChecked(false);
				holder.offRadio.setChecked(false);
				holder.autoRadio.setChecked(true);
				holder.tempText.setTextColor(Color.WHITE);
				holder.setToText.setTextColor(Color.WHITE);
			}else {
				holder.heatRadio.setChecked(false);
				holder.coolRadio.setChecked(false);
				holder.offRadio.setChecked(true);
				holder.autoRadio.setChecked(false);
				holder.tempText.setTextColor(Color.rgb(125, 125, 125));
				holder.setToText.setTextColor(Color.rgb(125, 125, 125));
			}
			
			// Type 49922 gets no cool choice; the else is needed so a recycled row shows the cool
			// radio again for other types.
			if(bean.getDeviceType()==49922){
				holder.coolRadio.setVisibility(View.GONE);
			}else {
				holder.coolRadio.setVisibility(View.VISIBLE);
			}
			
			// Each mode listener records the action, unchecks the other radios itself, and may
			// clamp the argument into that mode's range before redrawing the temperature.
			holder.heatRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						actuator.setAct("heat");
						holder.heatRadio.setChecked(true);
						holder.coolRadio.setChecked(false);
						holder.offRadio.setChecked(false);
						holder.autoRadio.setChecked(false);
						holder.tempText.setTextColor(Color.WHITE);
						holder.setToText.setTextColor(Color.WHITE);
						// Heat caps the set-point at 3000, so "3200" carried over from cool
						// becomes "3000" (30℃).
						if(Integer.parseInt(actuator.getActArg())>3000){
							actuator.setActArg("3000");
							showTemperature(holder.tempText, actuator);
						}
					}
				}
			});
			holder.coolRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						actuator.setAct("cool");
						holder.heatRadio.setChecked(false);
						holder.coolRadio.setChecked(true);
						holder.offRadio.setChecked(false);
						holder.autoRadio.setChecked(false);
						holder.tempText.setTextColor(Color.WHITE);
						holder.setToText.setTextColor(Color.WHITE);
						// Cool lifts the set-point to the type's cool minimum: 700 for 49921 and
						// 54017, 1800 for 769, and 1600 for the 49665 group. For example, type 769
						// at "1500" becomes "1800".
						if(Integer.parseInt(actuator.getActArg())<700
								&&(bean.getDeviceType()==49921
								  ||bean.getDeviceType()==54017)){
							actuator.setActArg("700");
							showTemperature(holder.tempText, actuator);
						}else if(Integer.parseInt(actuator.getActArg())<1800
								&& bean.getDeviceType()==769){
							actuator.setActArg("1800");
							showTemperature(holder.tempText, actuator);
						}else if(Integer.parseInt(actuator.getActArg())<1600
								&& (bean.getDeviceType() == 49665
								   ||bean.getDeviceType() == 49666
								   ||bean.getDeviceType() == 49667
								   ||bean.getDeviceType() == 49682
								   ||bean.getDeviceType() == 49681)){
							actuator.setActArg("1600");
							showTemperature(holder.tempText, actuator);
						}
					}
				}
			});
			holder.offRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// Off keeps the current actArg and only greys the temperature text.
						actuator.setAct("off");
						holder.heatRadio.setChecked(false);
						holder.coolRadio.setChecked(false);
						holder.offRadio.setChecked(true);
						holder.autoRadio.setChecked(false);
						holder.tempText.setTextColor(Color.rgb(125, 125, 125));
						holder.setToText.setTextColor(Color.rgb(125, 125, 125));
					}
				}
			});
			holder.autoRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						actuator.setAct("fan_coil_auto");
						holder.heatRadio.setChecked(false);
						holder.coolRadio.setChecked(false);
						holder.offRadio.setChecked(false);
						holder.autoRadio.setChecked(true);
						holder.tempText.setTextColor(Color.WHITE);
						holder.setToText.setTextColor(Color.WHITE);
						if(Integer.parseInt(actuator.getActArg())>3000){
							actuator.setActArg("3000");
							showTemperature(holder.tempText, actuator);
						}
					}
				}
			});
			
			
			// The listener is attached before setChecked below, so that call reaches the new
			// listener with the value already stored in chosen and leaves it unchanged.
			holder.thermostatCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					actuator.setChosen(isChecked);
				}
			});
			if(actuator.isChosen()){
				holder.thermostatCheckbox.setChecked(true);
			}else {
				holder.thermostatCheckbox.setChecked(false);
			}
		}else {
			holder.thermostatPanel.setVisibility(View.GONE);
			holder.lightPanel.setVisibility(View.VISIBLE);
			holder.lightName.setText(bean.getName());
			// The lock radio and the state toggle get their default visibility here, and only
			// types 50257 and 65535 change it, so a recycled row never keeps another type's
			// visibility.
			holder.lockRadio.setVisibility(View.GONE);//锁
			holder.lightState.setVisibility(View.VISIBLE);
			if(bean.getDeviceType() == 0x0009||bean.getDeviceType() == 0x0051){//电源插座
				if(bean.isLinkStatus()){
					holder.lightIcon.setImageResource(R.drawable.linkage_plug_normal);
				}else {
					holder.lightIcon.setImageResource(R.drawable.linkage_plug_disconnected);
				}
			}else if(bean.getDeviceType() == 50194 || bean.getDeviceType() == 0x0200){//窗帘
				if(bean.isLinkStatus()){
					holder.lightIcon.setImageResource(R.drawable.linkage_curtain_normal);
				}else {
					holder.lightIcon.setImageResource(R.drawable.linkage_curtain_disconnected);
				}
			}else if(bean.getDeviceType() == 50257){//门锁
				holder.lockRadio.setVisibility(View.VISIBLE);
				holder.lightState.setVisibility(View.GONE);
					if(bean.isLinkStatus()){
						holder.lightIcon.setImageResource(R.drawable.linkage_lock_normal);
					}else {
						holder.lightIcon.setImageResource(R.drawable.linkage_lock_disconnected);
					}
			}else if(bean.getDeviceType() ==65535){
				holder.lightIcon.setImageResource(R.drawable.linkage_act_notification);
				holder.lightState.setVisibility(View.GONE);
			}else {
				if(bean.isLinkStatus()){
					holder.lightIcon.setImageResource(R.drawable.linkage_light_normal);
				}else {
					holder.lightIcon.setImageResource(R.drawable.linkage_light_disconnected);
				}
			}
			// A selected state view stands for turn-on and an unselected one for turn-off.
			if(actuator.getAct().equals("turn-on")){
				holder.lightState.setSelected(true);
			}else if(actuator.getAct().equals("turn-off")) {
				holder.lightState.setSelected(false);
			}
			// Each tap flips the view and the actuator's action together between turn-on and
			// turn-off.
			holder.lightState.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(	holder.lightState.isSelected()){
						holder.lightState.setSelected(false);
						actuator.setAct("turn-off");
					}else {
						holder.lightState.setSelected(true);
						actuator.setAct("turn-on");
					}
				}
			});
			
			holder.lightCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					actuator.setChosen(isChecked);
				}
			});
			if(actuator.isChosen()){
				holder.lightCheckbox.setChecked(true);
			}else {
				holder.lightCheckbox.setChecked(false);
			}
		}
		
		
		
		return convertView;
	}
	/**
	 * Returns the adapter's own list rather than a copy, so it carries every row edit, including
	 * chosen flags and the final act and actArg.
	 */
	public List<GeneralLinkageActuator> getActuators() {
		return actuators;
	}
	/**
	 * Redraws a clamped set-point. Unlike the first draw in getView, it picks the unit from the
	 * display mode alone.
	 */
	void showTemperature(TextView text,GeneralLinkageActuator actuator){
		if (actuator.getDisplayMode()==0) {//℃
			text.setText(Integer.parseInt(actuator.getActArg())/100+"℃");//"°C"
		} else {//℉
			text.setText(ThresholdTable.roundAndLookup((Integer.parseInt(actuator.getActArg()) / 100.0))+"℉");//"°F"
		}
	}
	/**
	 * Steps from the number on screen, not from actArg, so the text must be digits followed by a
	 * single unit symbol, which is cut off before parsing. In Celsius, "25℃" stepped up gives 26
	 * and actArg "2600". In Fahrenheit, the new ℉ number is converted back through
	 * ThresholdTable.reverseLookup and scaled by 100.
	 */
	void adjustTemperature(TextView text,GeneralLinkageActuator actuator,boolean direction){
		int temp =Integer.parseInt(text.getText().toString().substring(0, text.getText().toString().length()-1));
		if(actuator.getDisplayMode()==0){//℃
			if(direction){
				temp++;
				text.setText(temp+"℃");
				actuator.setActArg(temp*100+"");
			}else {
				temp--;
				text.setText(temp+"℃");
				actuator.setActArg(temp*100+"");
			}
		}else {//℉
			if(direction){
				temp++;
				text.setText(temp+"℉");
				// The Celsius value is scaled by 100 before the (int) cast, so a half degree is
				// kept: 78℉ is 25.5℃ and actArg "2550".
				actuator.setActArg((int)(ThresholdTable.reverseLookup(temp)*100)+"");
			}else {
				temp--;
				text.setText(temp+"℉");
				actuator.setActArg((int)(ThresholdTable.reverseLookup(temp)*100)+"");
			}
		}
	}
	/**
	 * Caches the views of one inflated row; both panels live in the same layout, and getView shows
	 * one and hides the other.
	 */
	class ActuatorViewHolder{
		CheckBox lightCheckbox;
		CheckBox thermostatCheckbox;
		LinearLayout lightPanel;
		LinearLayout thermostatPanel;
		TextView lightName;
		TextView lightState;
		TextView thermostatName;
		TextView tempText;
		TextView setToText;
		RadioButton heatRadio;
		RadioButton coolRadio;
		RadioButton offRadio;
		RadioButton autoRadio;
		ImageView lightIcon;
		ImageView thermostatIcon;
		Button tempUpButton;
		Button tempDownButton;
		RadioButton lockRadio;
	}
}
