/*
 * Renders the rows of a linkage rule's device list, either as actuators (what the rule does) or as
 * triggers (what starts it), as chosen by mode. getView reuses row views through a DeviceHolder
 * tag. It then tests the item's device type, or for some triggers its IAS zone value, to pick an
 * icon and a state line. The state line is built from the item's act or trig string and its
 * numeric argument. Connected and disconnected icon variants come from isLinkStatus. The list
 * handed to a constructor is kept by reference and read on every call, so it stays the backing
 * data.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import app.text.ThresholdTable;

import java.util.List;

import owon.sdk.entity.GeneralLinkageActuator;
import owon.sdk.entity.GeneralLinkageTrigger;

public class LinkageDeviceAdapter extends BaseAdapter {
    //0：执行设备列表，其他：触发器列表
    int mode = 0;
    Context context;
    /**
     * Raw lists: getView casts actuators elements to GeneralLinkageActuator and triggers elements
     * to GeneralLinkageTrigger, so each list must hold only that type. Each constructor sets only
     * one of the two lists.
     */
    List actuators, triggers;

    /**
     * Actuator-list constructor; mode stays 0 and triggers stays null.
     */
    public LinkageDeviceAdapter(Context context, List actuators) {
        this.context = context;
        this.actuators = actuators;

    }

    /**
     * Trigger-list constructor. Only triggers is set, so mode must be nonzero; with 0, getCount
     * and getView would read the unset actuators list.
     */
    public LinkageDeviceAdapter(Context context, List set, int mode) {
        this.context = context;
        this.triggers = set;
        this.mode = mode;
    }


    @Override
    public int getCount() {
        // Counts only the list that mode selects; the other list may be null.
        if (mode == 0) {
            return actuators.size();
        } else
            return triggers.size();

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final DeviceHolder deviceHolder;
        // Inflating against parent with attachToRoot false keeps the item layout's own params. The
        // holder caches the three child views, so recycled rows skip findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.generallinkagedevicelistitem, parent, false);
            deviceHolder = new DeviceHolder();
            deviceHolder.nameText = (TextView) view.findViewById(R.id.schdevice_name);
            deviceHolder.iconView = (ImageView) view.findViewById(R.id.schdevice_icon);
            deviceHolder.stateText = (TextView) view.findViewById(R.id.schdevice_state);
            view.setTag(deviceHolder);
        } else {
            view = convertView;
            deviceHolder = (DeviceHolder) view.getTag();
        }
        if (mode == 0) {
            final GeneralLinkageActuator actuator = (GeneralLinkageActuator) actuators.get(position);
            deviceHolder.nameText.setText(actuator.getName());
            // Types 9 and 0x0051 share the plug icons and an on/off state. act must be non-null,
            // since equals is called on it, and any act other than "turn-on" shows off.
            if (actuator.getDevtype() == 9 || actuator.getDevtype() == 0x0051) {//插座
                if (actuator.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_plug_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_plug_disconnected);
                }
                if (actuator.getAct().equals("turn-on")) {
                    deviceHolder.stateText.setText(R.string.on);
                } else {
                    deviceHolder.stateText.setText(R.string.off);
                }
            } else if (actuator.getDevtype() == 50194) {//窗帘
                if (actuator.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_curtain_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_curtain_disconnected);
                }
                if (actuator.getAct().equals("turn-on")) {
                    deviceHolder.stateText.setText(R.string.on);
                } else {
                    deviceHolder.stateText.setText(R.string.off);
                }
            } else if (actuator.getDevtype() == 50257) {//门锁
                if (actuator.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_lock_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_lock_disconnected);
                }
                if (actuator.getAct().equals("turn-on")) {
                    deviceHolder.stateText.setText(R.string.on);
                } else {
                    deviceHolder.stateText.setText(R.string.off);
                }
            } else if (actuator.getDevtype() == 65535) {
                deviceHolder.iconView.setImageResource(R.drawable.linkage_act_notification);
                deviceHolder.stateText.setText(R.string.text_notification);
            } else if (actuator.getDevtype() == 0x0301 || actuator.getDevtype() == 49922 || actuator.getDevtype() == 49921) { //温控器
                if (actuator.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_thermostat_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_thermostat_disconnected);
                }
                if (actuator.getAct().equals("heat")) {//热
                    int tempTemperature = Integer.parseInt(actuator.getActArg()) / 100;//若为华氏度这里需要用查表法
                    // displayMode 0 shows Celsius. Any other value passes the Celsius value with its
                    // fraction (25.5 from "2550") to ThresholdTable and shows the result with ℉.
                    if (actuator.getDisplayMode() == 0) {
                        deviceHolder.stateText.setText(context.getString(R.string.text_heat) + "\n" + tempTemperature + "℃");
                    } else {
                        deviceHolder.stateText.setText(context.getString(R.string.text_heat) + "\n" + ThresholdTable.roundAndLookup(Integer.parseInt(actuator.getActArg()) / 100.0) + "℉");
                    }
                } else if (actuator.getAct().equals("cool")) {//冷
                    // Same scaling and display-mode choice as the heat branch, only with the cool
                    // label.
                    int tempTemperature = Integer.parseInt(actuator.getActArg()) / 100;
                    if (actuator.getDisplayMode() == 0) {
                        deviceHolder.stateText.setText(context.getString(R.string.text_cool) + "\n" + tempTemperature + "℃");
                    } else {
                        deviceHolder.stateText.setText(context.getString(R.string.text_cool) + "\n" + ThresholdTable.roundAndLookup(Integer.parseInt(actuator.getActArg()) / 100.0) + "℉");
                    }
                } else {//关
                    deviceHolder.stateText.setText(R.string.text_off);
                }
            } else if (actuator.getDevtype() == 0xC201||actuator.getDevtype() == 0xC202||actuator.getDevtype() == 0xC211||actuator.getDevtype() == 0xC203||actuator.getDevtype() == 0xC212) {//空调
                if (actuator.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_ac_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_ac_disconnected);
                }
                if (actuator.getAct().equals("heat")) {
                    deviceHolder.stateText.setText(R.string.text_heat);
                } else if (actuator.getAct().equals("cool")) {
                    deviceHolder.stateText.setText(R.string.text_cool);
                } else {
                    deviceHolder.stateText.setText(R.string.text_off);
                }
            }else if (actuator.getDevtype() == 0xd301) {//风机盘管
                if (actuator.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_504_online);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_504_offline);
                }
                if (actuator.getAct().equals("heat")) {//热
                    int tempTemperature = Integer.parseInt(actuator.getActArg()) / 100;//若为华氏度这里需要用查表法
                    if (actuator.getDisplayMode() == 0) {
                        deviceHolder.stateText.setText(context.getString(R.string.text_heat) + "\n" + tempTemperature + "℃");
                    } else {
                        deviceHolder.stateText.setText(context.getString(R.string.text_heat) + "\n" + ThresholdTable.roundAndLookup(Integer.parseInt(actuator.getActArg()) / 100.0) + "℉");
                    }
                } else if (actuator.getAct().equals("cool")) {//冷
                    int tempTemperature = Integer.parseInt(actuator.getActArg()) / 100;
                    if (actuator.getDisplayMode() == 0) {
                        deviceHolder.stateText.setText(context.getString(R.string.text_cool) + "\n" + tempTemperature + "℃");
                    } else {
                        deviceHolder.stateText.setText(context.getString(R.string.text_cool) + "\n" + ThresholdTable.roundAndLookup(Integer.parseInt(actuator.getActArg()) / 100.0) + "℉");
                    }
                } else if (actuator.getAct().equals("fan_coil_auto")) {//自动
                    int tempTemperature = Integer.parseInt(actuator.getActArg()) / 100;
                    if (actuator.getDisplayMode() == 0) {
                        deviceHolder.stateText.setText(context.getString(R.string.text_auto) + "\n" + tempTemperature + "℃");
                    } else {
                        deviceHolder.stateText.setText(context.getString(R.string.text_auto) + "\n" + ThresholdTable.roundAndLookup(Integer.parseInt(actuator.getActArg()) / 100.0) + "℉");
                    }

                } else {//关
                    deviceHolder.stateText.setText(R.string.text_off);
                }
            } else {
                // Any actuator type not matched above is drawn as a light with on/off text taken
                // from act.
                if (actuator.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_light_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_light_disconnected);
                }
                if (actuator.getAct().equals("turn-on")) {
                    deviceHolder.stateText.setText(R.string.on);
                } else {
                    deviceHolder.stateText.setText(R.string.off);
                }
            }

        } else {//触发器
            // Trigger rows. The IAS zone branches and the final door branch switch icons on
            // isLinkStatus; every other branch uses a fixed icon.
            final GeneralLinkageTrigger trigger = (GeneralLinkageTrigger) triggers.get(position);
            deviceHolder.nameText.setText(trigger.getName());

            // Type 0xc00d picks a label from trig: it checks "L1", "L2" and "L3" in that order and
            // falls back to the total label. A trig containing "above" gives higher, anything else
            // gives lower. Example: a trig with "L2" and "above" and trigArg "500" reads the L2
            // label, power, higher, 500 and the watt unit.
            if (trigger.getDevtype() == 0xc00d) {
                deviceHolder.iconView.setImageResource(R.drawable.linkage_tri_321);
                String temp = "";
                if (trigger.getTrig().contains("L1"))
                    temp = context.getString(R.string.text_321_l1);
                else if (trigger.getTrig().contains("L2"))
                    temp = context.getString(R.string.text_321_l2);
                else if (trigger.getTrig().contains("L3"))
                    temp = context.getString(R.string.text_321_l3);
                else
                    temp = context.getString(R.string.text_total);
                String compare;
                if (trigger.getTrig().contains("above"))
                    compare = " " + context.getString(R.string.text_higher);
                else {
                    compare = " " + context.getString(R.string.text_lower);
                }
                // trigArg is shown unscaled as whole watts; Integer.valueOf throws
                // NumberFormatException on a non-numeric argument.
                deviceHolder.stateText.setText(temp + " " + context.getString(R.string.text_inspower) + " " + compare
                        + Integer.valueOf(trigger.getTrigArg()) + context.getString(R.string.text_watt));
            } else if (trigger.getDevtype() == 0x0107) {//OPS305
                // The trig substrings are checked in the order shown. temp stays empty when none
                // of them matches, which leaves only the duration.
                deviceHolder.iconView.setImageResource(R.drawable.ops305_normal);
                String temp = "";
                if (trigger.getTrig().contains("ops-unact1"))
                    temp = context.getString(R.string.unoccupied);
                else if (trigger.getTrig().contains("ops-act2"))
                    temp = context.getString(R.string.occupancy);
                else if (trigger.getTrig().contains("ops-unact2"))
                    temp = context.getString(R.string.motion);
                // trigArg is seconds, turned into whole minutes by integer division: "300" gives 5
                // and "90" gives 1.
                deviceHolder.stateText.setText(temp + " " + Integer.valueOf(trigger.getTrigArg()) / 60 + context.getString(R.string.unit_min));
            } else if (trigger.getDevtype() == 0xF315) {//FDS315
                deviceHolder.iconView.setImageResource(R.drawable.fds315_normal);
                // Only status codes 0, 3, 4 and 5 set a text. Other codes, and any trig without
                // "fds-status", leave stateText untouched in this call.
                if (trigger.getTrig().contains("fds-status")) {
                    switch (Integer.valueOf(trigger.getTrigArg())) {
                        case 0:
                            deviceHolder.stateText.setText(R.string.fds315_record_status_item8);
                            break;
                        case 3:
                            deviceHolder.stateText.setText(R.string.fds315_record_status_item4);
                            break;
                        case 4:
                            deviceHolder.stateText.setText(R.string.fds315_status_error1);
                            break;
                        case 5:
                            deviceHolder.stateText.setText(R.string.fds315_status_error2);
                            break;
                        default:
                            break;
                    }
                }


            } else if (trigger.getDevtype() == 0x09) {//功率
                // Power threshold as in the 0xc00d branch, but with no line label. Example:
                // "above" with "1200" reads power, higher, 1200 and watt.
                deviceHolder.iconView.setImageResource(R.drawable.linkage_plug_normal);
                String temp = context.getString(R.string.text_inspower);
                if (trigger.getTrig().contains("above"))
                    temp += " " + context.getString(R.string.text_higher);
                else {
                    temp += " " + context.getString(R.string.text_lower);
                }
                temp += " " + Integer.valueOf(trigger.getTrigArg()) + context.getString(R.string.text_watt);
                deviceHolder.stateText.setText(temp);
            } else if (trigger.getDevtype() == 0x0302 || trigger.getDevtype() == 0x8302 || trigger.getDevtype() == 0x9302) {//温湿度传感器
                // These three sensor types share one branch: a trig containing "temp" shows
                // temperature, and any other trig is treated as humidity. trigArg is scaled by 100
                // with integer division, so "2350" gives 23℃ and "6080" gives 60%.
                if (trigger.getTrig().contains("temp")) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_tri_temp);
                    String temp = context.getString(R.string.text_temperature);
                    if (trigger.getTrig().contains("above"))
                        temp += " " + context.getString(R.string.text_higher);
                    else {
                        temp += " " + context.getString(R.string.text_lower);
                    }
                    temp += Integer.valueOf(trigger.getTrigArg()) / 100 + "℃";
                    deviceHolder.stateText.setText(temp);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_tri_humi);
                    String temp = context.getString(R.string.text_humidity);
                    if (trigger.getTrig().contains("above"))
                        temp += " " + context.getString(R.string.text_higher);
                    else {
                        temp += " " + context.getString(R.string.text_lower);
                    }
                    temp += Integer.valueOf(trigger.getTrigArg()) / 100 + "%";
                    deviceHolder.stateText.setText(temp);
                }
            } else if (trigger.getIasZone() == 0x000D) { //PIR传感器
                // This branch and the IAS branches below test getIasZone instead of getDevtype.
                // They are reached only when no earlier devtype test matched. Only the exact trig
                // "alarm-on" shows the motion text; anything else shows static.
                if (trigger.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_pir_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_pir_disconnected);
                }
                if (trigger.getTrig().equals("alarm-on")) {
                    deviceHolder.stateText.setText(R.string.text_move);
                } else {
                    deviceHolder.stateText.setText(R.string.text_static);
                }


            } else if (trigger.getDevtype() == 0x0106) {//光照传感器
                deviceHolder.iconView.setImageResource(R.drawable.linkage_illu_normal);
                String temp = context.getString(R.string.text_illu);
                if (trigger.getTrig().contains("above"))
                    temp += " " + context.getString(R.string.text_higher);
                else {
                    temp += " " + context.getString(R.string.text_lower);
                }
                // Lux is 10 raised to (trigArg − 1) / 10000, truncated to int. Example: "20001"
                // gives 10^2 = 100.
                int lux = (int) Math.pow(10, (Integer.valueOf(trigger.getTrigArg()) - 1) / 10000.0);
                // Adding 8 and then truncating to tens rounds up only when the ones digit is 2 or
                // more. For example, 100 becomes 108 and then 100, while 112 becomes 120 and stays
                // 120.
                lux = lux + 8;
                temp += (lux / 10) * 10 + " Lux";
                deviceHolder.stateText.setText(temp);
            } else if (trigger.getIasZone() == 0x0028) { //烟雾传感器
                // The smoke, water, gas and vibration branches reuse the motion and static strings
                // for "alarm-on" versus anything else; only their icons differ.
                if (trigger.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_smoke_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_smoke_disconnected);
                }
                if (trigger.getTrig().equals("alarm-on")) {
                    deviceHolder.stateText.setText(R.string.text_move);
                } else {
                    deviceHolder.stateText.setText(R.string.text_static);
                }
            } else if (trigger.getIasZone() == 0x002A) { //水浸传感器
                if (trigger.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_water_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_water_disconnected);
                }
                if (trigger.getTrig().equals("alarm-on")) {
                    deviceHolder.stateText.setText(R.string.text_move);
                } else {
                    deviceHolder.stateText.setText(R.string.text_static);
                }
            } else if (trigger.getIasZone() == 0x002B) {//气感
                if (trigger.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_gas_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_gas_disconnected);
                }
                if (trigger.getTrig().equals("alarm-on")) {
                    deviceHolder.stateText.setText(R.string.text_move);
                } else {
                    deviceHolder.stateText.setText(R.string.text_static);
                }
            } else if (trigger.getIasZone() == 0x002D) {//vibation
                if (trigger.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.vibration_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.vibration_disconnected);
                }
                if (trigger.getTrig().equals("alarm-on")) {
                    deviceHolder.stateText.setText(R.string.text_move);
                } else {
                    deviceHolder.stateText.setText(R.string.text_static);
                }
            } else {//磁门
                // Every trigger not matched above lands here and is drawn as a door sensor:
                // "alarm-on" reads open, and anything else reads closed.
                if (trigger.isLinkStatus()) {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_door_normal);
                } else {
                    deviceHolder.iconView.setImageResource(R.drawable.linkage_door_disconnected);
                }
                if (trigger.getTrig().equals("alarm-on")) {
                    deviceHolder.stateText.setText(R.string.text_open);
                } else {
                    deviceHolder.stateText.setText(R.string.text_closed);
                }
            }


        }
        // Returns either the newly inflated row or the recycled convertView, now overwritten with
        // this position's data.
        return view;
    }

    /**
     * Kept as each row's tag, so getView can reuse the three child views without looking them up
     * again.
     */
    class DeviceHolder {
        TextView nameText;//名字
        ImageView iconView;//图片
        TextView stateText;//状态
    }


}
