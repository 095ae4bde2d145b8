/*
 * Builds the list of linkage triggers a user can pick from a set of devices, and lets the user
 * edit them. The constructor turns each device into one trigger with a default condition and
 * value. The 0x9302 type is the exception and gets two triggers. Each trigger is then matched
 * against the saved triggers by ieee and endpoint, and a match restores its condition, value and
 * chosen flag. getItemViewType maps each trigger's device type to one of six row layouts. getView
 * binds that layout and attaches listeners that write the user's edits straight into the trigger
 * objects, which callers then read through getTriggers.
 */
package app.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.text.ToastUtil;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.GeneralLinkageTrigger;

/**
 * Adapter over the triggers list, one row per trigger. Row views are recycled across positions.
 * Before restoring a row's checked states and texts, each row type detaches or replaces the
 * listeners left over from the previous position, so that restoring one row never writes into
 * another row's trigger.
 */
public class TriggerListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to show the empty-value toasts raised by the meter and
     * timed-condition rows.
     */
    Context context;
    LayoutInflater inflater;
    /**
     * Device list as passed in. Only the constructor reads it.
     */
    List<DeviceAllInfoBean> devices;
    /**
     * One entry per row, in display order. It is filled once by the constructor and then edited in
     * place by the row listeners; getCount and getItemViewType index into it by position.
     */
    List<GeneralLinkageTrigger> triggers;
    /**
     * Previously saved triggers. The constructor consults them only to preselect rows and restore
     * their conditions and values.
     */
    List<GeneralLinkageTrigger> savedTriggers;

    /**
     * Builds triggers in two passes, so all devices other than 0x9302 come first in device order,
     * followed by each 0x9302 device as a temperature row and then a humidity row. Example:
     * devices [A of 0x9302, B of 0x0302, C of 0x9302] give [B, A-temp, A-humi, C-temp, C-humi]. It
     * reads every element of devices and savedTriggers, so both lists must be non-null.
     */
    public TriggerListAdapter(Context context, List<DeviceAllInfoBean> devices, List<GeneralLinkageTrigger> savedTriggers) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        this.devices = devices;
        this.savedTriggers = savedTriggers;
        this.triggers = new ArrayList<>();

        for (int i = 0; i < devices.size(); i++) {
            DeviceAllInfoBean device = devices.get(i);

            // 0x9302 devices are skipped in this pass and appended by the second loop.
            if (device.getDeviceType() != 0x9302) {
                GeneralLinkageTrigger newTrigger = new GeneralLinkageTrigger();
                newTrigger.setIeee(device.getIeee());
                newTrigger.setEp(device.getEp());
                newTrigger.setName(device.getName());
                newTrigger.setDevtype(device.getDeviceType());
                newTrigger.setIasZone(device.getIasZone());
                // Wired mode 1 defaults to the L1 line and carries the three line names for
                // display. Mode 3 defaults to the total demand. Any other mode, such as a meter
                // whose wiring has not been read yet, is taken as mode 1, as the device list does.
                if (device.getDeviceType() == 0xC00D) {
                    switch (device.getWiredMode()) {
                        case 1:
                        default:
                            newTrigger.setTrig("ins-L1-above");
                            newTrigger.setL1name(device.getLine1Name());
                            newTrigger.setL2name(device.getLine2Name());
                            newTrigger.setL3name(device.getLine3Name());
                            break;
                        case 3:
                            newTrigger.setTrig("ins-demand-above");
                            break;
                    }
                } else if (device.getDeviceType() == 0x0009) {
                    // Same default condition as wired mode 3 above, so the meter row opens on its
                    // single total field.
                    newTrigger.setTrig("ins-demand-above");
                } else if (device.getDeviceType() == 0x0302) {
                    // Values are kept in hundredths, as getView shows them divided by 100: the
                    // default 2700 shows as 27℃.
                    newTrigger.setTrig("temp-above");
                    newTrigger.setValue(2700);
                } else if (device.getDeviceType() == 0x8302) {
                    // Humidity also uses hundredths, so the default 5000 shows as 50%.
                    newTrigger.setTrig("humi-above");
                    newTrigger.setValue(5000);
                } else if (device.getDeviceType() == 0x0106) {
                    // This default value is in the logarithmic encoding that getView converts to
                    // lux for display.
                    newTrigger.setTrig("illu-above");
                    newTrigger.setValue(0x696F);
                } else if (device.getDeviceType() == 0x0107) {
                    // This row type offers three timed conditions, and the first one is the
                    // default. No value is set here, so the row shows no minutes until a saved
                    // trigger or the user supplies one.
                    newTrigger.setTrig("ops-unact1");
                } else {
                    // Every other type starts as alarm-on, including 0xf315. The 0xf315 row shows
                    // no radio selected until its condition becomes fds-status.
                    newTrigger.setTrig("alarm-on");
                }
                newTrigger.setLinkStatus(device.isLinkStatus());
                // Rows start unchosen unless a saved trigger matches below.
                newTrigger.setChosen(false);

                // A saved trigger with the same ieee and endpoint marks this row chosen and
                // replaces its condition. If several saved triggers match, the last one in
                // savedTriggers wins. The & operator evaluates both operands, which for booleans
                // gives the same result as &&.
                for (int j = 0; j < savedTriggers.size(); j++) {
                    GeneralLinkageTrigger trigger = savedTriggers.get(j);
                    if (device.getIeee().equals(trigger.getIeee()) & device.getEp() == trigger.getEp()) {
                        newTrigger.setChosen(true);
                        newTrigger.setTrig(trigger.getTrig());
                        // The saved argument is a decimal string. When it is null or empty, the
                        // default value set above is kept: a saved alarm-off trigger changes only
                        // the condition, while a saved temp-below with argument "1500" also sets
                        // the value to 1500.
                        if (trigger.getTrigArg() != null && !trigger.getTrigArg().equals("")) {
                            newTrigger.setValue(Integer.valueOf(trigger.getTrigArg()));
                        }
                    }
                }
                triggers.add(newTrigger);
            }
        }

        // Temperature/humidity sensors get one trigger for temperature and one for humidity
        for (int i = 0; i < devices.size(); i++) {
            DeviceAllInfoBean device = devices.get(i);
            if (device.getDeviceType() == 0x9302) {
                // Both triggers copy identity, name, type, zone and link status from the same
                // device. Only their condition and value differ.
                GeneralLinkageTrigger newTrigger = new GeneralLinkageTrigger();
                newTrigger.setIeee(device.getIeee());
                newTrigger.setEp(device.getEp());
                newTrigger.setName(device.getName());
                newTrigger.setDevtype(device.getDeviceType());
                newTrigger.setIasZone(device.getIasZone());
                newTrigger.setLinkStatus(device.isLinkStatus());

                // Same temperature defaults as in the first pass: 2700 in hundredths, shown as
                // 27℃.
                newTrigger.setTrig("temp-above");
                newTrigger.setValue(2700);
                newTrigger.setChosen(false);

                GeneralLinkageTrigger newTrigger2 = new GeneralLinkageTrigger();
                newTrigger2.setIeee(device.getIeee());
                newTrigger2.setEp(device.getEp());
                newTrigger2.setName(device.getName());
                newTrigger2.setDevtype(device.getDeviceType());
                newTrigger2.setIasZone(device.getIasZone());
                newTrigger2.setLinkStatus(device.isLinkStatus());

                // Same humidity defaults as in the first pass: 5000 in hundredths, shown as 50%.
                newTrigger2.setTrig("humi-above");
                newTrigger2.setValue(5000);
                newTrigger2.setChosen(false);

                // A saved trigger for the same ieee and endpoint is routed by its condition
                // string. One containing temp restores the first row and one containing humi
                // restores the second, so a device saved with both conditions gets both rows
                // chosen.
                for (int j = 0; j < savedTriggers.size(); j++) {
                    GeneralLinkageTrigger trigger = savedTriggers.get(j);
                    if (device.getIeee().equals(trigger.getIeee()) && device.getEp() == trigger.getEp() && trigger.getTrig().contains("temp")) {
                        newTrigger.setChosen(true);
                        newTrigger.setTrig(trigger.getTrig());
                        newTrigger.setValue(Integer.valueOf(trigger.getTrigArg()));
                    } else if (device.getIeee().equals(trigger.getIeee()) && device.getEp() == trigger.getEp() && trigger.getTrig().contains("humi")) {
                        newTrigger2.setChosen(true);
                        newTrigger2.setTrig(trigger.getTrig());
                        newTrigger2.setValue(Integer.valueOf(trigger.getTrigArg()));
                    }
                }
                // The temperature row always goes right before the humidity row of the same
                // device.
                triggers.add(newTrigger);
                triggers.add(newTrigger2);
            }
        }
    }


    /**
     * Returns the very list the rows edit, so it already holds every condition, value and chosen
     * flag the user has changed. Callers typically keep the entries whose isChosen is true.
     */
    public List<GeneralLinkageTrigger> getTriggers() {

        return triggers;
    }

    /**
     * Widgets of a type 0 row. The holder is stored as the row view's tag, so a recycled row skips
     * the findViewById lookups.
     */
    class AlarmViewHolder {
        TextView nameText;
        ImageView icon;
        RadioButton openRadio;
        RadioButton closeRadio;
        CheckBox chosenBox;
    }

    /**
     * Widgets of the single-value row. Both type 1 (temperature or humidity) and type 3
     * (illuminance) inflate the same layout and fill this holder.
     */
    class TempHumiViewHolder {
        TextView nameText;
        ImageView icon;
        TextView valueText;
        Button upButton;
        Button downButton;
        RadioButton aboveRadio;
        RadioButton belowRadio;
        CheckBox chosenBox;
    }

    /**
     * Widgets of the meter layout, shared by types 2 and 4. The four TextWatcher fields remember
     * the watchers attached at the last bind, so the next bind can remove them. Only type 4 looks
     * up energyLayout and the three watt texts; since recycling is by view type, a type 4 row
     * never receives a holder built by type 2.
     */
    class PowerViewHolder {
        TextView nameText;
        ImageView icon;
        LinearLayout totalLayout;
        TextView totalNameText;
        EditText totalValueEdit;
        CheckBox totalBox;
        LinearLayout threeLinesLayout;
        LinearLayout energyLayout;
        TextView l1NameText;
        TextView l2NameText;
        TextView l3NameText;
        EditText l1ValueEdit;
        EditText l2ValueEdit;
        EditText l3ValueEdit;
        CheckBox l1Box;
        CheckBox l2Box;
        CheckBox l3Box;
        RadioButton aboveRadio;
        RadioButton belowRadio;
        TextWatcher totalWatcher;
        TextWatcher l1Watcher;
        TextWatcher l2Watcher;
        TextWatcher l3Watcher;
        TextView l1WattText;
        TextView l2WattText;
        TextView l3WattText;
    }

    /**
     * Widgets of a type 5 row: a chosen box plus four radios that the listeners keep mutually
     * exclusive themselves.
     */
    class FdsViewHolder {
        TextView nameText;
        CheckBox chosenBox;
        RadioButton radio1;
        RadioButton radio2;
        RadioButton radio3;
        RadioButton radio4;

    }

    /**
     * Unchecks all four radios. The radio listeners act only on a checked callback, so the uncheck
     * callbacks this causes change nothing in the trigger.
     */
    public void clearFdsRadios(FdsViewHolder fds) {
        fds.radio1.setChecked(false);
        fds.radio2.setChecked(false);
        fds.radio3.setChecked(false);
        fds.radio4.setChecked(false);
    }

    /**
     * Must be larger than the highest value getItemViewType returns, which is 5, because
     * AdapterView expects view types from 0 to count minus 1. Recycling by type is what guarantees
     * each convertView's tag is the holder class its case casts to.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * Row count is fixed by the constructor. Nothing in this class adds or removes triggers later.
     */
    @Override
    public int getCount() {
        return triggers.size();
    }

    /**
     * Row data is reached through getTriggers instead. This always returns null, and getItemId
     * always returns 0.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Maps device type to layout: 0x0107 to 4, 0xf315 to 5, 0x0106 to 3, 0xC00D and 0x0009 to 2,
     * and 0x0302, 0x8302 and 0x9302 to 1. Every other type falls to 0. Both rows of a 0x9302
     * device therefore share type 1 and are told apart by their condition string.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (triggers.get(position).getDevtype() == 0x0107) {
            type = 4;
        } else if (triggers.get(position).getDevtype() == 0xf315) {
            type = 5;
        } else if (triggers.get(position).getDevtype() == 0x0106) {
            type = 3;
        } else if (triggers.get(position).getDevtype() == 0xC00D || triggers.get(position).getDevtype() == 0x0009) {
            type = 2;
        } else if (triggers.get(position).getDevtype() == 0x0302 || triggers.get(position).getDevtype() == 0x8302
                ||triggers.get(position).getDevtype()==0x9302) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

    /**
     * Binds one row. It reuses convertView and its tagged holder when given, and otherwise
     * inflates the layout for this row's type. Every listener closes over the trigger at this
     * position, so user edits land directly in that object in the triggers list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // Final so the anonymous listeners below can capture this row's trigger.
        final GeneralLinkageTrigger trigger = triggers.get(position);
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                AlarmViewHolder alarm;
                // A null convertView means no recycled row is available, so the layout is inflated
                // and its holder is built once and tagged.
                if (convertView == null) {
                    itemView = inflater.inflate(R.layout.generallinkage_addtri_item, parent, false);
                    alarm = new AlarmViewHolder();
                    alarm.nameText = itemView.findViewById(R.id.schdevice_name);
                    alarm.icon = itemView.findViewById(R.id.schdevice_icon);
                    alarm.openRadio = itemView.findViewById(R.id.addtri_radio_open);
                    alarm.closeRadio = itemView.findViewById(R.id.addtri_radio_close);
                    alarm.chosenBox = itemView.findViewById(R.id.schdevice_chechbox);
                    itemView.setTag(alarm);
                } else {
                    alarm = (AlarmViewHolder) convertView.getTag();
                }
                alarm.nameText.setText(trigger.getName());
                // Icon and radio labels follow the IAS zone. Zone 0x0015 gets open and closed
                // labels, and every other zone gets move and static. Each case picks its normal or
                // disconnected icon from the link status.
                if (trigger.getIasZone() == 0x0015) {
                    if (trigger.isLinkStatus()) {
                        alarm.icon.setImageResource(R.drawable.linkage_door_normal);
                    } else {
                        alarm.icon.setImageResource(R.drawable.linkage_door_disconnected);
                    }
                    alarm.openRadio.setText(R.string.text_open);
                    alarm.closeRadio.setText(R.string.text_closed);
                } else if (trigger.getIasZone() == 0x0028) {
                    if (trigger.isLinkStatus()) {
                        alarm.icon.setImageResource(R.drawable.linkage_smoke_normal);
                    } else {
                        alarm.icon.setImageResource(R.drawable.linkage_smoke_disconnected);
                    }
                    alarm.openRadio.setText(R.string.text_move);
                    alarm.closeRadio.setText(R.string.text_static);
                } else if (trigger.getIasZone() == 0x002a) {
                    if (trigger.isLinkStatus()) {
                        alarm.icon.setImageResource(R.drawable.linkage_water_normal);
                    } else {
                        alarm.icon.setImageResource(R.drawable.linkage_water_disconnected);
                    }
                    alarm.openRadio.setText(R.string.text_move);
                    alarm.closeRadio.setText(R.string.text_static);
                } else if (trigger.getIasZone() == 0x002b) {
                    if (trigger.isLinkStatus()) {
                        alarm.icon.setImageResource(R.drawable.linkage_gas_normal);
                    } else {
                        alarm.icon.setImageResource(R.drawable.linkage_gas_disconnected);
                    }
                    alarm.openRadio.setText(R.string.text_move);
                    alarm.closeRadio.setText(R.string.text_static);
                } else if (trigger.getIasZone() == 0x002d){
                    if (trigger.isLinkStatus()) {
                        alarm.icon.setImageResource(R.drawable.vibration_normal);
                    } else {
                        alarm.icon.setImageResource(R.drawable.vibration_disconnected);
                    }
                    alarm.openRadio.setText(R.string.text_move);
                    alarm.closeRadio.setText(R.string.text_static);
                } else {
                    if (trigger.isLinkStatus()) {
                        alarm.icon.setImageResource(R.drawable.linkage_pir_normal);
                    } else {
                        alarm.icon.setImageResource(R.drawable.linkage_pir_disconnected);
                    }
                    alarm.openRadio.setText(R.string.text_move);
                    alarm.closeRadio.setText(R.string.text_static);
                }

                // Detached first so that restoring the radios for this trigger cannot run
                // listeners bound to a previous position and overwrite that other trigger's
                // condition.
                alarm.openRadio.setOnCheckedChangeListener(null);
                alarm.closeRadio.setOnCheckedChangeListener(null);
                // Any condition other than alarm-on, such as a saved alarm-off, shows as the
                // second radio.
                if (trigger.getTrig().equals("alarm-on")) {
                    alarm.openRadio.setChecked(true);
                    alarm.closeRadio.setChecked(false);
                } else {
                    alarm.openRadio.setChecked(false);
                    alarm.closeRadio.setChecked(true);
                }

                final AlarmViewHolder finalView1 = alarm;
                // Checking the first radio writes alarm-on and unchecks the second one by hand.
                // The second radio's listener ignores the resulting unchecked callback, so exactly
                // one condition is written per choice.
                alarm.openRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            finalView1.openRadio.setChecked(true);
                            finalView1.closeRadio.setChecked(false);
                            trigger.setTrig("alarm-on");
                        }
                    }
                });
                alarm.closeRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            finalView1.openRadio.setChecked(false);
                            finalView1.closeRadio.setChecked(true);
                            trigger.setTrig("alarm-off");
                        }
                    }
                });
                // Attached before the checked state is restored, so the setChecked below writes
                // this trigger's own chosen value back to it rather than into a previous row's
                // trigger.
                alarm.chosenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        trigger.setChosen(isChecked);
                    }
                });

                if (trigger.isChosen()) {
                    alarm.chosenBox.setChecked(true);
                } else {
                    alarm.chosenBox.setChecked(false);
                }
                break;
            case 1:
                TempHumiViewHolder holder;
                // Inflated layout and holder fields match case 3, which binds the same layout for
                // illuminance.
                if (convertView == null) {
                    itemView = inflater.inflate(R.layout.generallinkage_addtri_temphumi_item, parent, false);
                    holder = new TempHumiViewHolder();
                    holder.nameText = itemView.findViewById(R.id.schdevice_name);
                    holder.icon = itemView.findViewById(R.id.schdevice_icon);
                    holder.valueText = itemView.findViewById(R.id.tv_temp);
                    holder.upButton = itemView.findViewById(R.id.btn_temp_up);
                    holder.downButton = itemView.findViewById(R.id.btn_temp_down);
                    // In this layout the "above" choice is the view with id addtri_radio_close and
                    // "below" is addtri_radio_open. The meter layout binds these ids the other way
                    // round.
                    holder.aboveRadio = itemView.findViewById(R.id.addtri_radio_close);
                    holder.belowRadio = itemView.findViewById(R.id.addtri_radio_open);
                    holder.chosenBox = itemView.findViewById(R.id.schdevice_chechbox);
                    itemView.setTag(holder);
                } else {
                    holder = (TempHumiViewHolder) convertView.getTag();
                }

                holder.nameText.setText(trigger.getName());
                // The condition string decides the unit, because both rows of a 0x9302 device
                // share this layout. Values are hundredths shown by integer division, so a saved
                // 2750 shows as 27℃ and 4999 as 49%.
                if (trigger.getTrig().contains("temp")) {
                    holder.icon.setImageResource(R.drawable.linkage_tri_temp);
                    holder.valueText.setText(trigger.getValue() / 100 + "℃");
                } else {
                    holder.icon.setImageResource(R.drawable.linkage_tri_humi);
                    holder.valueText.setText(trigger.getValue() / 100 + "%");
                }

                holder.aboveRadio.setOnCheckedChangeListener(null);
                holder.belowRadio.setOnCheckedChangeListener(null);
                // Any condition without "above", for example temp-below, checks the below radio.
                if (trigger.getTrig().contains("above")) {
                    holder.aboveRadio.setChecked(true);
                    holder.belowRadio.setChecked(false);
                } else {
                    holder.belowRadio.setChecked(true);
                    holder.aboveRadio.setChecked(false);
                }

                final TempHumiViewHolder finalView2 = holder;
                // Each press steps by 100, which is one displayed unit. The limit is checked
                // before adding, so temperature stops once it reaches 5000 (50℃) and humidity once
                // it reaches 10000 (100%). For example, from 4900 one press gives 5000 and further
                // presses do nothing.
                holder.upButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (trigger.getTrig().contains("temp")) {
                            if (trigger.getValue() < 5000) {
                                trigger.setValue(trigger.getValue() + 100);
                                finalView2.valueText.setText(trigger.getValue() / 100 + "℃");

                            }
                        } else {
                            if (trigger.getValue() < 10000) {
                                trigger.setValue(trigger.getValue() + 100);
                                finalView2.valueText.setText(trigger.getValue() / 100 + "%");
                            }
                        }

                    }
                });
                // Each press subtracts 100 while the value is above 0, for both measures. From
                // 100, one press gives 0, shown as 0℃ or 0%.
                holder.downButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (trigger.getTrig().contains("temp")) {
                            if (trigger.getValue() > 0) {
                                trigger.setValue(trigger.getValue() - 100);
                                finalView2.valueText.setText(trigger.getValue() / 100 + "℃");

                            }
                        } else {
                            if (trigger.getValue() > 0) {
                                trigger.setValue(trigger.getValue() - 100);
                                finalView2.valueText.setText(trigger.getValue() / 100 + "%");
                            }
                        }
                    }
                });
                // Rewrites the condition while keeping its measure: temp-below becomes temp-above
                // and humi-below becomes humi-above. It then unchecks the other radio, whose
                // listener ignores the unchecked callback.
                holder.aboveRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (trigger.getTrig().contains("temp")) {
                                trigger.setTrig("temp-above");
                            } else {
                                trigger.setTrig("humi-above");
                            }
                            finalView2.belowRadio.setChecked(false);
                        }
                    }
                });
                // Mirror of the above handler: humi-above becomes humi-below, and the above radio
                // is unchecked.
                holder.belowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (trigger.getTrig().contains("temp")) {
                                trigger.setTrig("temp-below");
                            } else {
                                trigger.setTrig("humi-below");
                            }
                            finalView2.aboveRadio.setChecked(false);
                        }
                    }
                });

                // As in the alarm row, this is attached before the restore, so the setChecked
                // below writes the trigger's own chosen value back to it.
                holder.chosenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        trigger.setChosen(isChecked);
                    }
                });

                if (trigger.isChosen()) {
                    holder.chosenBox.setChecked(true);
                } else {
                    holder.chosenBox.setChecked(false);
                }
                break;
            case 2:
                // Final so the box, watcher and radio listeners below can read and change this
                // holder's widgets.
                final PowerViewHolder meter;
                if (convertView == null) {
                    itemView = inflater.inflate(R.layout.generallinkage_addtri_power_item, parent, false);
                    meter = new PowerViewHolder();
                    meter.nameText = itemView.findViewById(R.id.tv_tri_power_name);
                    meter.icon = itemView.findViewById(R.id.iv_trigger_power);
                    meter.aboveRadio = itemView.findViewById(R.id.addtri_radio_open);
                    meter.belowRadio = itemView.findViewById(R.id.addtri_radio_close);
                    meter.totalLayout = itemView.findViewById(R.id.linkage_tri_power_total);
                    meter.totalNameText = itemView.findViewById(R.id.tv_linkage_tri_power_tname);
                    meter.totalValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_tvalue);
                    meter.totalBox = itemView.findViewById(R.id.cb_linkage_tri_power_t);
                    meter.threeLinesLayout = itemView.findViewById(R.id.linkage_tri_power_threelines);
                    meter.l1NameText = itemView.findViewById(R.id.tv_linkage_tri_power_L1name);
                    meter.l1ValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_L1value);
                    meter.l1Box = itemView.findViewById(R.id.cb_linkage_tri_power_L1);
                    meter.l2NameText = itemView.findViewById(R.id.tv_linkage_tri_power_L2name);
                    meter.l2ValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_L2value);
                    meter.l2Box = itemView.findViewById(R.id.cb_linkage_tri_power_L2);
                    meter.l3NameText = itemView.findViewById(R.id.tv_linkage_tri_power_L3name);
                    meter.l3ValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_L3value);
                    meter.l3Box = itemView.findViewById(R.id.cb_linkage_tri_power_L3);
                    itemView.setTag(meter);
                } else {
                    meter = (PowerViewHolder) convertView.getTag();
                }
                meter.nameText.setText(trigger.getName());
                // Default meter icon. For type 0x0009 it is replaced further down once the demand
                // layout is chosen.
                meter.icon.setImageResource(R.drawable.linkage_tri_321);
                // Every box, radio and watcher left from the previous position is detached before
                // any setChecked or setText below, because those calls would otherwise fire
                // against that other trigger. The watchers are found through the holder fields
                // they were stored in at the last bind.
                meter.totalBox.setOnCheckedChangeListener(null);
                meter.l1Box.setOnCheckedChangeListener(null);
                meter.l2Box.setOnCheckedChangeListener(null);
                meter.l3Box.setOnCheckedChangeListener(null);
                meter.aboveRadio.setOnCheckedChangeListener(null);
                meter.belowRadio.setOnCheckedChangeListener(null);
                meter.totalValueEdit.removeTextChangedListener(meter.totalWatcher);
                meter.l1ValueEdit.removeTextChangedListener(meter.l1Watcher);
                meter.l2ValueEdit.removeTextChangedListener(meter.l2Watcher);
                meter.l3ValueEdit.removeTextChangedListener(meter.l3Watcher);
                // Start with no line box checked. At most one is rechecked below, from the saved
                // condition.
                meter.l1Box.setChecked(false);
                meter.l2Box.setChecked(false);
                meter.l3Box.setChecked(false);
                if (trigger.getTrig().contains("above")) {
                    meter.aboveRadio.setChecked(true);
                    meter.belowRadio.setChecked(false);
                } else {
                    meter.belowRadio.setChecked(true);
                    meter.aboveRadio.setChecked(false);
                }

                // Demand conditions show only the single total field. Line conditions (ins-L1,
                // ins-L2 or ins-L3) show the three-line block with each line's name.
                if (trigger.getTrig().contains("demand")) {
                    meter.totalLayout.setVisibility(View.VISIBLE);
                    meter.threeLinesLayout.setVisibility(View.GONE);
                    if (trigger.getDevtype() == 0x0009) {
                        meter.totalNameText.setText(R.string.text_inspower);
                        meter.icon.setImageResource(R.drawable.linkage_plug_normal);
                    } else {
                        meter.totalNameText.setText(R.string.text_total);
                    }
                    // A zero value or an unchosen trigger shows an empty, unchecked field. A fresh
                    // row therefore starts blank even though its condition is set.
                    if (trigger.getValue() != 0 && trigger.isChosen()) {
                        meter.totalValueEdit.setText(trigger.getValue() + "");
                        meter.totalBox.setChecked(true);
                    } else {
                        meter.totalValueEdit.setText("");
                        meter.totalBox.setChecked(false);
                    }
                } else {
                    meter.totalLayout.setVisibility(View.GONE);
                    meter.threeLinesLayout.setVisibility(View.VISIBLE);
                    meter.l1NameText.setText(trigger.getL1name());
                    meter.l2NameText.setText(trigger.getL2name());
                    meter.l3NameText.setText(trigger.getL3name());
                    // Only the line named in the condition receives the saved value and a check.
                    // For example, ins-L2-below with value 300 puts 300 in the L2 field and checks
                    // L2, while the radios above already show below.
                    if (trigger.isChosen()) {
                        if (trigger.getTrig().contains("L1")) {
                            meter.l1ValueEdit.setText(trigger.getValue() + "");
                            meter.l1Box.setChecked(true);
                        } else if (trigger.getTrig().contains("L2")) {
                            meter.l2ValueEdit.setText(trigger.getValue() + "");
                            meter.l2Box.setChecked(true);
                        } else if (trigger.getTrig().contains("L3")) {
                            meter.l3ValueEdit.setText(trigger.getValue() + "");
                            meter.l3Box.setChecked(true);
                        }
                    }
                }

                // Checking needs a typed number. An empty field shows a toast, unchecks the box
                // and returns without touching the trigger. Otherwise the direction is read from
                // the radios at that moment and the typed number becomes the value unscaled:
                // typing 1500 with above selected gives ins-demand-above with value 1500.
                meter.totalBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (meter.totalValueEdit.getText().toString().equals("")) {
                                ToastUtil.show(context, R.string.alert_trivaluenull);
                                meter.totalBox.setChecked(false);
                                return;
                            }
                            if (meter.aboveRadio.isChecked()) {
                                trigger.setTrig("ins-demand-above");
                            } else {
                                trigger.setTrig("ins-demand-below");
                            }
                            trigger.setValue(Integer.valueOf(meter.totalValueEdit.getText().toString()));
                        }
                        trigger.setChosen(isChecked);
                    }
                });
                // Line boxes are exclusive. Checking L1 writes ins-L1 with the current direction
                // and the typed value, then unchecks L2 and L3, whose own listeners recompute
                // chosen. Chosen is recomputed from all three boxes, so unchecking the only
                // checked line clears it.
                meter.l1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (meter.l1ValueEdit.getText().toString().equals("")) {
                                ToastUtil.show(context, R.string.alert_trivaluenull);
                                meter.l1Box.setChecked(false);
                                return;
                            }
                            if (meter.aboveRadio.isChecked()) {
                                trigger.setTrig("ins-L1-above");
                            } else {
                                trigger.setTrig("ins-L1-below");
                            }
                            trigger.setValue(Integer.valueOf(meter.l1ValueEdit.getText().toString()));
                            meter.l2Box.setChecked(false);
                            meter.l3Box.setChecked(false);
                        }
                        trigger.setChosen(meter.l1Box.isChecked() || meter.l2Box.isChecked() || meter.l3Box.isChecked());
                    }
                });
                // Same rule for L2: it writes ins-L2 with the current direction and the typed
                // value, then unchecks L1 and L3.
                meter.l2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (meter.l2ValueEdit.getText().toString().equals("")) {
                                ToastUtil.show(context, R.string.alert_trivaluenull);
                                meter.l2Box.setChecked(false);
                                return;
                            }
                            if (meter.aboveRadio.isChecked()) {
                                trigger.setTrig("ins-L2-above");
                            } else {
                                trigger.setTrig("ins-L2-below");
                            }
                            trigger.setValue(Integer.valueOf(meter.l2ValueEdit.getText().toString()));
                            meter.l1Box.setChecked(false);
                            meter.l3Box.setChecked(false);
                        }
                        trigger.setChosen(meter.l1Box.isChecked() || meter.l2Box.isChecked() || meter.l3Box.isChecked());
                    }
                });
                // Same rule for L3: it writes ins-L3 with the current direction and the typed
                // value, then unchecks L1 and L2.
                meter.l3Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (meter.l3ValueEdit.getText().toString().equals("")) {
                                ToastUtil.show(context, R.string.alert_trivaluenull);
                                meter.l3Box.setChecked(false);
                                return;
                            }
                            if (meter.aboveRadio.isChecked()) {
                                trigger.setTrig("ins-L3-above");
                            } else {
                                trigger.setTrig("ins-L3-below");
                            }
                            trigger.setValue(Integer.valueOf(meter.l3ValueEdit.getText().toString()));
                            meter.l1Box.setChecked(false);
                            meter.l2Box.setChecked(false);
                        }
                        trigger.setChosen(meter.l1Box.isChecked() || meter.l2Box.isChecked() || meter.l3Box.isChecked());
                    }
                });

                // Stored in the holder as it is attached, so the next bind can remove it. While
                // the total box is checked, every edit updates the value at once. Clearing the
                // field unchecks the box, whose listener marks the trigger unchosen, and resets
                // the value to 0. Edits made while the box is unchecked are read only when the box
                // is checked.
                meter.totalValueEdit.addTextChangedListener(meter.totalWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (meter.totalBox.isChecked()) {
                            if (meter.totalValueEdit.getText().toString().equals("")) {
                                meter.totalBox.setChecked(false);
                                trigger.setValue(0);
                            } else {
                                trigger.setValue(Integer.valueOf(meter.totalValueEdit.getText().toString()));
                            }
                        }
                    }
                });

                // Same live update for L1. Clearing the field unchecks L1, and the L1 listener
                // then recomputes chosen from the three boxes.
                meter.l1ValueEdit.addTextChangedListener(meter.l1Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (meter.l1Box.isChecked()) {
                            if (meter.l1ValueEdit.getText().toString().equals("")) {
                                meter.l1Box.setChecked(false);
                                trigger.setValue(0);
                            } else {
                                trigger.setValue(Integer.valueOf(meter.l1ValueEdit.getText().toString()));
                            }
                        }
                    }
                });

                // Same live update for L2, stored so the next bind can detach it.
                meter.l2ValueEdit.addTextChangedListener(meter.l2Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (meter.l2Box.isChecked()) {
                            if (meter.l2ValueEdit.getText().toString().equals("")) {
                                meter.l2Box.setChecked(false);
                                trigger.setValue(0);
                            } else {
                                trigger.setValue(Integer.valueOf(meter.l2ValueEdit.getText().toString()));
                            }
                        }
                    }
                });

                // Same live update for L3, stored so the next bind can detach it.
                meter.l3ValueEdit.addTextChangedListener(meter.l3Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (meter.l3Box.isChecked()) {
                            if (meter.l3ValueEdit.getText().toString().equals("")) {
                                meter.l3Box.setChecked(false);
                                trigger.setValue(0);
                            } else {
                                trigger.setValue(Integer.valueOf(meter.l3ValueEdit.getText().toString()));
                            }
                        }
                    }
                });

                // Swaps the direction inside the current condition and keeps its line or total
                // part: ins-L2-below becomes ins-L2-above, and ins-demand-above stays as it is.
                // Because the meter box listeners read these radios only when a box is checked,
                // this keeps an already chosen condition in step.
                meter.aboveRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            trigger.setTrig(trigger.getTrig().replace("below", "above"));
                            meter.belowRadio.setChecked(false);
                        }
                    }
                });
                // Mirror of the above handler: ins-demand-above becomes ins-demand-below, and the
                // line number is kept.
                meter.belowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            trigger.setTrig(trigger.getTrig().replace("above", "below"));
                            meter.aboveRadio.setChecked(false);
                        }
                    }
                });
                break;
            case 3:
                // Final so the button and radio listeners can read the shown lux text and update
                // it.
                final TempHumiViewHolder illu;
                if (convertView == null) {
                    itemView = inflater.inflate(R.layout.generallinkage_addtri_temphumi_item, parent, false);
                    illu = new TempHumiViewHolder();
                    illu.nameText = itemView.findViewById(R.id.schdevice_name);
                    illu.icon = itemView.findViewById(R.id.schdevice_icon);
                    illu.valueText = itemView.findViewById(R.id.tv_temp);
                    illu.upButton = itemView.findViewById(R.id.btn_temp_up);
                    illu.downButton = itemView.findViewById(R.id.btn_temp_down);
                    illu.aboveRadio = itemView.findViewById(R.id.addtri_radio_close);
                    illu.belowRadio = itemView.findViewById(R.id.addtri_radio_open);
                    illu.chosenBox = itemView.findViewById(R.id.schdevice_chechbox);
                    itemView.setTag(illu);
                } else {
                    illu = (TempHumiViewHolder) convertView.getTag();
                }

                illu.nameText.setText(trigger.getName());
                illu.icon.setImageResource(R.drawable.linkage_illu_normal);
                // The value is stored as 10000 * log10(lux) + 1; shown rounded to tens of lux
                int finalValue = (int) Math.pow(10, (trigger.getValue() - 1) / 10000.0) + 8;
                // Together with the + 8 above, truncating and then flooring to tens rounds up when
                // the units digit is 2 or more. A stored 20001 gives 10^2 = 100, then 108, shown
                // as 100 Lux. A lux of 492.x gives 492, then 500, shown as 500 Lux, while 491
                // gives 490.
                finalValue = finalValue / 10 * 10;
                illu.valueText.setText(finalValue + " Lux");

                // Detached before restoring the radios, for the same reason as in the other rows.
                illu.aboveRadio.setOnCheckedChangeListener(null);
                illu.belowRadio.setOnCheckedChangeListener(null);
                if (trigger.getTrig().contains("above")) {
                    illu.aboveRadio.setChecked(true);
                    illu.belowRadio.setChecked(false);
                } else {
                    illu.belowRadio.setChecked(true);
                    illu.aboveRadio.setChecked(false);
                }

                // Works from the lux currently shown, not from the stored value. It parses the
                // number before " Lux", adds 50 and re-encodes. Example: 100 Lux becomes 150,
                // log10(150) = 2.17609, so the stored value becomes 21761 and the row shows 150
                // Lux. Presses stop once the stored value reaches 65534.
                illu.upButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (trigger.getValue() < 65534) {
                            int value = Integer.parseInt(illu.valueText.getText().toString().substring(0, illu.valueText.getText().toString().lastIndexOf(" Lux"))) + 50;
                            double calculate = Math.log10(value);
                            trigger.setValue((int) (calculate * 10000 + 1));
                            illu.valueText.setText(value + " Lux");
                        }
                    }
                });
                // Subtracts 50 from the shown lux and re-encodes it in the same way: 150 Lux
                // becomes 100 and stores 20001. At 0 lux, log10 is negative infinity, whose int
                // cast is the smallest int, and the check below raises it to 1. Once the stored
                // value is 1, further presses do nothing.
                illu.downButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (trigger.getValue() > 1) {
                            int value = Integer.parseInt(illu.valueText.getText().toString().substring(0, illu.valueText.getText().toString().lastIndexOf(" Lux"))) - 50;
                            double calculate = Math.log10(value);
                            trigger.setValue((int) (calculate * 10000 + 1));
                            if (trigger.getValue() < 1) {
                                trigger.setValue(1);
                            }
                            illu.valueText.setText(value + " Lux");
                        }
                    }
                });

                // Fixed condition strings, because this row has only one measure.
                illu.aboveRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked){
                            trigger.setTrig("illu-above");
                            illu.belowRadio.setChecked(false);
                        }
                    }
                });
                illu.belowRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked){
                            trigger.setTrig("illu-below");
                            illu.aboveRadio.setChecked(false);
                        }
                    }
                });

                // As in the other rows, this is attached before the restore, so setChecked below
                // writes the trigger's own chosen value back.
                illu.chosenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        trigger.setChosen(isChecked);
                    }
                });
                if (trigger.isChosen()){
                    illu.chosenBox.setChecked(true);
                }
                else {
                    illu.chosenBox.setChecked(false);
                }

                break;
            case 4:
                // Final so the slot box and watcher listeners below can reach this holder's
                // widgets.
                final PowerViewHolder power;
                if (convertView == null) {
                    itemView = inflater.inflate(R.layout.generallinkage_addtri_power_item, parent, false);
                    power = new PowerViewHolder();
                    power.nameText = itemView.findViewById(R.id.tv_tri_power_name);
                    power.icon = itemView.findViewById(R.id.iv_trigger_power);
                    power.aboveRadio = itemView.findViewById(R.id.addtri_radio_open);
                    power.belowRadio = itemView.findViewById(R.id.addtri_radio_close);
                    power.totalLayout = itemView.findViewById(R.id.linkage_tri_power_total);
                    power.totalNameText = itemView.findViewById(R.id.tv_linkage_tri_power_tname);
                    power.totalValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_tvalue);
                    power.totalBox = itemView.findViewById(R.id.cb_linkage_tri_power_t);
                    power.threeLinesLayout = itemView.findViewById(R.id.linkage_tri_power_threelines);
                    power.l1NameText = itemView.findViewById(R.id.tv_linkage_tri_power_L1name);
                    power.l1ValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_L1value);
                    power.l1Box = itemView.findViewById(R.id.cb_linkage_tri_power_L1);
                    power.l2NameText = itemView.findViewById(R.id.tv_linkage_tri_power_L2name);
                    power.l2ValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_L2value);
                    power.l2Box = itemView.findViewById(R.id.cb_linkage_tri_power_L2);
                    power.l3NameText = itemView.findViewById(R.id.tv_linkage_tri_power_L3name);
                    power.l3ValueEdit = itemView.findViewById(R.id.et_linkage_tri_power_L3value);
                    power.l3Box = itemView.findViewById(R.id.cb_linkage_tri_power_L3);
                    power.energyLayout = itemView.findViewById(R.id.layout_energyvalue);
                    power.l1WattText = itemView.findViewById(R.id.tv_linkage_tri_power_L1W);
                    power.l2WattText = itemView.findViewById(R.id.tv_linkage_tri_power_L2W);
                    power.l3WattText = itemView.findViewById(R.id.tv_linkage_tri_power_L3W);
                    itemView.setTag(power);
                } else {
                    power = (PowerViewHolder) convertView.getTag();
                }
                // This row reuses the meter layout for three timed conditions. The energy and
                // total blocks are hidden, and the three line slots are relabeled as unoccupied,
                // occupancy and motion with a minutes unit.
                power.energyLayout.setVisibility(View.GONE);
                power.nameText.setText(trigger.getName());
                power.icon.setImageResource(R.drawable.ops305_normal);
                // Detach and reset before restoring, so a recycled row neither fires the previous
                // trigger's listeners nor keeps its checks.
                power.l1Box.setOnCheckedChangeListener(null);
                power.l2Box.setOnCheckedChangeListener(null);
                power.l3Box.setOnCheckedChangeListener(null);
                power.l1ValueEdit.removeTextChangedListener(power.l1Watcher);
                power.l2ValueEdit.removeTextChangedListener(power.l2Watcher);
                power.l3ValueEdit.removeTextChangedListener(power.l3Watcher);
                power.l1Box.setChecked(false);
                power.l2Box.setChecked(false);
                power.l3Box.setChecked(false);
                power.l1WattText.setText(R.string.unit_min);
                power.l2WattText.setText(R.string.unit_min);
                power.l3WattText.setText(R.string.unit_min);
                power.totalLayout.setVisibility(View.GONE);
                power.threeLinesLayout.setVisibility(View.VISIBLE);
                power.l1NameText.setText(R.string.unoccupied);
                power.l2NameText.setText(R.string.occupancy);
                power.l3NameText.setText(R.string.motion);

                // Stored values are seconds shown as whole minutes: 300 shows as 5 and 90 shows as
                // 1. Condition ops-unact1 fills the first slot, ops-act2 the second and ops-unact2
                // the third.
                if (trigger.isChosen()) {
                    if (trigger.getTrig().contains("ops-unact1")) {
                        power.l1ValueEdit.setText(trigger.getValue() / 60 + "");
                        power.l1Box.setChecked(true);
                    } else if (trigger.getTrig().contains("ops-act2")) {
                        power.l2ValueEdit.setText(trigger.getValue() / 60 + "");
                        power.l2Box.setChecked(true);
                    } else if (trigger.getTrig().contains("ops-unact2")) {
                        power.l3ValueEdit.setText(trigger.getValue() / 60 + "");
                        power.l3Box.setChecked(true);
                    }
                }

                // Checking a slot needs a typed number of minutes, which is stored times 60, so 5
                // becomes 300. It then sets that slot's condition and unchecks the other two
                // slots. Chosen is recomputed from the three boxes, so unchecking the only checked
                // slot clears it.
                power.l1Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (power.l1ValueEdit.getText().toString().equals("")) {
                                ToastUtil.show(context, R.string.alert_trivaluenull);
                                power.l1Box.setChecked(false);
                                return;
                            }
                            trigger.setValue(Integer.valueOf(power.l1ValueEdit.getText().toString())*60);
                            trigger.setTrig("ops-unact1");
                            power.l2Box.setChecked(false);
                            power.l3Box.setChecked(false);
                        }
                        trigger.setChosen(power.l1Box.isChecked() || power.l2Box.isChecked() || power.l3Box.isChecked());
                    }
                });
                // Second slot: writes ops-act2 with the typed minutes times 60 and unchecks slots
                // one and three.
                power.l2Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (power.l2ValueEdit.getText().toString().equals("")) {
                                ToastUtil.show(context, R.string.alert_trivaluenull);
                                power.l2Box.setChecked(false);
                                return;
                            }
                            trigger.setValue(Integer.valueOf(power.l2ValueEdit.getText().toString())*60);
                            trigger.setTrig("ops-act2");
                            power.l1Box.setChecked(false);
                            power.l3Box.setChecked(false);
                        }
                        trigger.setChosen(power.l1Box.isChecked() || power.l2Box.isChecked() || power.l3Box.isChecked());
                    }
                });
                // Third slot: writes ops-unact2 with the typed minutes times 60 and unchecks slots
                // one and two.
                power.l3Box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            if (power.l3ValueEdit.getText().toString().equals("")) {
                                ToastUtil.show(context, R.string.alert_trivaluenull);
                                power.l3Box.setChecked(false);
                                return;
                            }
                            trigger.setValue(Integer.valueOf(power.l3ValueEdit.getText().toString())*60);
                            trigger.setTrig("ops-unact2");
                            power.l1Box.setChecked(false);
                            power.l2Box.setChecked(false);
                        }
                        trigger.setChosen(power.l1Box.isChecked() || power.l2Box.isChecked() || power.l3Box.isChecked());
                    }
                });

                // Keeps the value in seconds in step with the typed minutes while the slot is
                // checked: typing 12 stores 720. Clearing the field unchecks the slot, whose
                // listener recomputes chosen, and resets the value to 0.
                power.l1ValueEdit.addTextChangedListener(power.l1Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (power.l1Box.isChecked()) {
                            if (power.l1ValueEdit.getText().toString().equals("")) {
                                power.l1Box.setChecked(false);
                                trigger.setValue(0);
                            } else {
                                trigger.setValue(Integer.valueOf(power.l1ValueEdit.getText().toString()) * 60);
                            }
                        }
                    }
                });

                // Same live minutes-to-seconds update for the second slot.
                power.l2ValueEdit.addTextChangedListener(power.l2Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (power.l2Box.isChecked()) {
                            if (power.l2ValueEdit.getText().toString().equals("")) {
                                power.l2Box.setChecked(false);
                                trigger.setValue(0);
                            } else {
                                trigger.setValue(Integer.valueOf(power.l2ValueEdit.getText().toString()) * 60);
                            }
                        }
                    }
                });

                // Same live minutes-to-seconds update for the third slot.
                power.l3ValueEdit.addTextChangedListener(power.l3Watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (power.l3Box.isChecked()) {
                            if (power.l3ValueEdit.getText().toString().equals("")) {
                                power.l3Box.setChecked(false);
                                trigger.setValue(0);
                            } else {
                                trigger.setValue(Integer.valueOf(power.l3ValueEdit.getText().toString()) * 60);
                            }
                        }
                    }
                });
                break;
            case 5:
                FdsViewHolder holder2;
                if (convertView == null) {
                    itemView = inflater.inflate(R.layout.generallinkage_addtri_fds315_item2, parent, false);
                    holder2 = new FdsViewHolder();
                    holder2.nameText = itemView.findViewById(R.id.tv_tri_fds315_name);
                    holder2.chosenBox = itemView.findViewById(R.id.cb_linkage_tri_fds315);
                    holder2.radio1 = itemView.findViewById(R.id.addtri_radio_item1);
                    holder2.radio2 = itemView.findViewById(R.id.addtri_radio_item2);
                    holder2.radio3 = itemView.findViewById(R.id.addtri_radio_item3);
                    holder2.radio4 = itemView.findViewById(R.id.addtri_radio_item4);
                    itemView.setTag(holder2);

                } else {
                    holder2 = (FdsViewHolder) convertView.getTag();
                }
                holder2.nameText.setText(trigger.getName());
                // All five listeners are detached before clearing and restoring, so none of these
                // setChecked calls reach the previous position's trigger.
                holder2.radio1.setOnCheckedChangeListener(null);
                holder2.radio2.setOnCheckedChangeListener(null);
                holder2.radio3.setOnCheckedChangeListener(null);
                holder2.radio4.setOnCheckedChangeListener(null);
                holder2.chosenBox.setOnCheckedChangeListener(null);
                clearFdsRadios(holder2);

                if (trigger.getTrig().contains("fds-status")) {
                    // Radios 1 to 4 stand for the values 5, 4, 0 and 3 in that order. Any other
                    // value, or any condition that is not fds-status, leaves all four unchecked.
                    switch (trigger.getValue()) {
                        case 5:
                            holder2.radio1.setChecked(true);
                            break;
                        case 4:
                            holder2.radio2.setChecked(true);
                            break;
                        case 0:
                            holder2.radio3.setChecked(true);
                            break;
                        case 3:
                            holder2.radio4.setChecked(true);
                            break;
                    }
                }

                // The chosen flag is independent of the radios: a row can be chosen with no radio
                // selected.
                if (trigger.isChosen()) {
                    holder2.chosenBox.setChecked(true);
                } else {
                    holder2.chosenBox.setChecked(false);
                }

                final FdsViewHolder fds2 = holder2;
                // Each radio clears the others, re-checks itself and writes fds-status with its
                // value, both as the int value and as trigArg. trigArg is the string form the
                // constructor parses from saved triggers. Unchecking and re-checking a radio
                // inside its own listener does not call that listener again, because
                // CompoundButton skips notification while it is already notifying.
                fds2.radio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            clearFdsRadios(fds2);
                            fds2.radio1.setChecked(true);
                            trigger.setTrig("fds-status");
                            trigger.setValue(5);
                            trigger.setTrigArg("5");
                        }
                    }
                });
                fds2.radio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            clearFdsRadios(fds2);
                            fds2.radio2.setChecked(true);
                            trigger.setTrig("fds-status");
                            trigger.setValue(4);
                            trigger.setTrigArg("4");
                        }
                    }
                });
                fds2.radio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            clearFdsRadios(fds2);
                            fds2.radio3.setChecked(true);
                            trigger.setTrig("fds-status");
                            trigger.setValue(0);
                            trigger.setTrigArg("0");
                        }
                    }
                });
                fds2.radio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            clearFdsRadios(fds2);
                            fds2.radio4.setChecked(true);
                            trigger.setTrig("fds-status");
                            trigger.setValue(3);
                            trigger.setTrigArg("3");
                        }
                    }
                });
                // Attached after the restore above, so the restore itself does not write to any
                // trigger.
                fds2.chosenBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        if (isChecked) {
                            trigger.setChosen(true);
                        } else {
                            trigger.setChosen(false);
                        }
                    }
                });
                break;
        }
        // Either the reused convertView or the newly inflated row, now bound to this position's
        // trigger.
        return itemView;
    }
}
