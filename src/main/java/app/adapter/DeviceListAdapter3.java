/*
 * Feeds a ListView with one row per device record, choosing among seventeen row types by device
 * type and, for some types, by status or pair code. getCount first folds each type-33538 record
 * into the type-770 record with the same IEEE and removes it, so the count and every position
 * afterwards refer to the shortened list. getView builds a new row and its holder when no view is
 * recycled, then calls itself with that view so the rebind branch sets the values again and
 * attaches the click listeners; a recycled view goes straight to that branch. Row buttons and the
 * confirmation dialogs held in callback send every device action to the HvacDeviceFragment in
 * controller, while the AC power switches save and restore a mode number per IEEE through the
 * preference helper.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.aircon.db.DeviceManager;
import app.ble.HvacDeviceFragment;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.text.ByteLimitWatcher;
import app.text.ThresholdTable;
import app.text.ToastUtil;
import com.app.owon.hvac.activity.ScheduleActivity;
import com.app.smartowon.R;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

/**
 * device list adapter
 */
public class DeviceListAdapter3 extends BaseAdapter {
    /**
     * The fragment's activity, captured once in the constructor; every inflation, resource lookup,
     * dialog, toast and the ScheduleActivity intent use it, so rows built later still refer to
     * this same activity.
     */
    private Context context;
    /**
     * Adapter-owned list of DeviceAllInfoBean references, raw-typed so every read casts; getCount
     * removes merged type-33538 records from it, so the positions that getItemViewType and getView
     * receive are indexes into the list after that merge.
     */
    private List devices;
    /**
     * Selects which row panels appear and gates most row actions; the constructor sets it,
     * setEditMode changes it, and the listeners re-read it through isEditMode when tapped rather
     * than capturing it at bind time.
     */
    private boolean editMode;
    /**
     * Receiver of every device action the rows and dialogs trigger, from rename, remove and reset
     * to mode commands and opening schedule or setting screens; the adapter only calls into it and
     * never reads state back from it.
     */
    HvacDeviceFragment controller;
    
    /**
     * Holds the single dialog this adapter may have open; each dialog method first dismisses
     * whatever is here and then replaces it, so a second prompt closes the first instead of
     * stacking on top of it.
     */
    CustomDialog callback;
    /**
     * Preference helper opened in the constructor; the AC rows read its isFahrenheit flag to pick
     * the reading format, and the power switches save and restore a mode number per IEEE through
     * it.
     */
    SharePreferenceUtil modeHelper;
    
    /**
     * Copies each element of infos into a fresh list, casting to DeviceAllInfoBean, so a non-bean
     * element throws ClassCastException here and a null infos throws NullPointerException on
     * size(). Adding or removing items in the caller's list afterwards does not change this
     * adapter's list, although the bean objects themselves are shared with the caller.
     */
    public DeviceListAdapter3(HvacDeviceFragment fragment, List infos,
        boolean editMode) {
        // Get the top activity
        this.context = fragment.getActivity();
        // devices still holds its default null when the constructor body runs, so this clearing
        // step does not fire during construction; the matching steps in setDevices are the ones
        // that clear an earlier list.
        if (null != devices) {
            devices.clear();
            devices = null;
        }
        // Set the list of devices
        this.devices = new ArrayList<DeviceAllInfoBean>();
        // An empty infos leaves an empty list, so getCount returns 0 and no row is ever built.
        for (int i = 0; i < infos.size(); i++) {
            // The cast runs at construction, so a wrong element type fails here rather than later
            // inside getView.
            devices.add((DeviceAllInfoBean) infos.get(i));
        }
        // The starting edit mode; rows bound before any setEditMode call follow it.
        this.editMode = editMode;
        
        // Kept for the dialogs and listeners; every device action this adapter triggers is sent to
        // this fragment.
        controller = fragment;
        
        // The preference store is opened once per adapter and shared by every row, so a mode saved
        // by one row's switch is found again by IEEE even after the row's view is recycled for
        // another device.
        modeHelper = new SharePreferenceUtil(context, "owon_info");
        
    }


    
    /**
     * Shows the rename prompt: the existing name is only the input's hint, so the field starts
     * empty and confirming without typing shows msg_name_cannot_be_null. Type-49668 devices get a
     * limit of 10 in ByteLimitWatcher and the RegexUtil.isValidShortName check, all other types 22
     * and isValidName. A passing name is trimmed, sent to controller.renameDeviceTo, and the
     * dialog closes; any failed check toasts and leaves the dialog open.
     */
    private void showRenameDialog(final DeviceAllInfoBean device, String name) {
        // Closes any earlier prompt before callback is overwritten; without this an older dialog
        // would stay on screen with no reference left to dismiss it.
        dismissDialog();
        callback = new CustomDialog(this.context);
        // Empties the dialog's default body so the inflated edit layout added by
        // replaceContentLayout is its only content.
        callback.clearContentLayout();
        
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_edit_no_title_content, null);
        // The shared edit layout's password_text label and wifi_input_password field are reused
        // here as the name prompt and the name input.
        TextView textView = (TextView) contentView.findViewById(R.id.password_text);
        textView.setText(context.getString(R.string.enter_name));
        final EditText passwordInput = (EditText) contentView.findViewById(R.id.wifi_input_password);
        // The current name sits in the hint, not the text, so the user types a whole new name
        // instead of editing the old one.
        passwordInput.setHint(name);
        // The input limit follows the same device-type test as the validator run on confirm, so
        // both must change together if the 49668 rule moves.
        if (device.getDeviceType() == 49668) {
            passwordInput.addTextChangedListener(new ByteLimitWatcher(10, passwordInput));
        } else {
            passwordInput.addTextChangedListener(new ByteLimitWatcher(22, passwordInput));
        }
        callback.replaceContentLayout(contentView);
        // The confirm listener checks in order: empty input first, then the type-specific regex,
        // and only then the rename call; each failed check returns with the dialog still showing.
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes whitespace-only input count as empty, so a name of spaces is
                // refused with the same toast.
                if (passwordInput.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(context, R.string.msg_name_cannot_be_null);
                } else {
                    // Type 49668 uses the short-name validator with the ac201a_max_name_char
                    // message; every other type uses the general validator with
                    // device_regex_string.
                    if (device.getDeviceType() == 49668) {
                        if (RegexUtil.isValidShortName(passwordInput.getText().toString().trim())== false) {
                            ToastUtil.showToast(context, R.string.ac201a_max_name_char);
                            return;
                        }
                    } else {
                        if (RegexUtil.isValidName(passwordInput.getText().toString().trim()) == false) {
                            ToastUtil.showToast(context, R.string.device_regex_string);
                            return;
                        }
                    }
                    
                    // The text is trimmed again before sending, so spaces around the typed name
                    // never reach the controller.
                    controller.renameDeviceTo(device, passwordInput.getText().toString().trim());
                    // Dismissed only after the request is handed to the controller; the early
                    // returns above skip this line and keep the prompt open.
                    dismissDialog();
                }
            }
        });
        // Unlike the confirmation prompts, no cancel listener is set here; from this adapter's
        // side only a successful confirm calls dismissDialog.
        callback.show();
        
    }
    
    
    /**
     * Turns reading text into a number without throwing: null, empty or unparseable text gives
     * 0.0, so "2150" gives 2150.0 and "abc" gives 0.0. Rows that divide by 100 therefore print 0.0
     * for a missing reading instead of failing, unlike the Double.valueOf calls used for the
     * type-0 current reading.
     */
    private Double parseDoubleSafe(String value) {
        // Default returned for null, empty and unparseable input; the empty catch below leaves it
        // in place.
        Double result = 0.0d;
        try {
            if (value != null) {
                if (!value.equals("")) {
                    // Double.valueOf accepts forms such as "21.5", "-3" and "1e2"; anything else
                    // throws, and the exception is swallowed by the catch.
                    result = Double.valueOf(value);
                }
            }
        } catch (Exception e) {
        }
        return result;
    }


    
    /**
     * Parses as a double, formats with DecimalFormat("0") and then runs Integer.parseInt, so
     * decimal text is accepted and rounded half-even: "4.0" gives 4, "2150" gives 2150, "2.5"
     * gives 2 and "2.6" gives 3. Null, empty and unparseable text, and values beyond int range
     * that make parseInt fail, all give 0. getView uses it for mode strings and for AC readings
     * that are then divided by 100.
     */
    private Integer parseIntSafe(String value) {
        Integer result = 0;
        try {
            if (value != null) {
                if (!value.equals("")) {
                    Double value2 = Double.valueOf(value);
                    // The "0" pattern prints no fraction digits and no grouping separators, which
                    // keeps the formatted text parseable by Integer.parseInt.
                    DecimalFormat df = new DecimalFormat("0");
                    result = Integer.parseInt(df.format(value2));
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    
    /**
     * Dismisses without clearing the field, so callback keeps pointing at the closed dialog until
     * the next prompt replaces it; when no dialog has been opened yet it does nothing.
     */
    private void dismissDialog() {
        if (callback != null) {
            callback.dismiss();
        }
    }


    
    /**
     * Confirmation prompt reached only from the type-12 repair button through startRepairAlt; it
     * shows the text_repair message, cancel just closes, and confirm calls
     * controller.refreshDevice before closing. The message is the same resource as the two reset
     * prompts below, so three different actions show identical text.
     */
    private void refreshItem(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        // showSingleLineContent receives an array of lines; these prompts pass a single string
        // resource.
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_repair)});
        // Cancel only closes the dialog; the controller is not called.
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        // Confirm runs the controller call first and closes the dialog second, so a controller
        // call that throws leaves the dialog open.
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.refreshDevice(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    
    /**
     * Repair prompt for type-2 rows, reached through startRepair; confirm calls
     * controller.startReset. Type-3 rows call startReset directly without this prompt.
     */
    private void showRepairDialogO(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_repair)});
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset request goes out before the dialog closes, as in the other prompts.
                controller.startReset(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    
    /**
     * Repair prompt for type-11 rows, reached through startAc201pRepair; confirm calls
     * controller.resetPairCode rather than startReset.
     */
    private void showRepairDialogP(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_repair)});
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pair-code reset is requested before the dialog closes.
                controller.resetPairCode(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    
    // Entry points the row listeners call with the adapter.
    static Context getContext(DeviceListAdapter3 adapter) { return adapter.context; }
    /**
     * Read when a button is tapped, not when the row is bound, so a listener attached before
     * setEditMode still sees the current flag.
     */
    static boolean isEditMode(DeviceListAdapter3 adapter) { return adapter.editMode; }
    /**
     * Every row type's delete panel routes here, so removal always goes through the
     * text_remove_confirm prompt.
     */
    static void confirmDelete(DeviceListAdapter3 adapter, DeviceAllInfoBean device) { adapter.showRemoveDialog(device); }
    /**
     * Callers pass the bean's own current name, which becomes the input hint.
     */
    static void renameDevice(DeviceListAdapter3 adapter, DeviceAllInfoBean device, String name) { adapter.showRenameDialog(device, name); }
    /**
     * Used only by type-2 rows; leads to the startReset prompt.
     */
    static void startRepair(DeviceListAdapter3 adapter, DeviceAllInfoBean device) { adapter.showRepairDialogO(device); }
    /**
     * Used only by type-11 rows; leads to the resetPairCode prompt.
     */
    static void startAc201pRepair(DeviceListAdapter3 adapter, DeviceAllInfoBean device) { adapter.showRepairDialogP(device); }
    /**
     * Used only by type-12 rows; leads to the refreshDevice prompt, not to a reset.
     */
    static void startRepairAlt(DeviceListAdapter3 adapter, DeviceAllInfoBean device) { adapter.refreshItem(device); }

    /**
     * Asks with text_remove_confirm; only confirm calls controller.removeDevice. The adapter's own
     * list is not changed here, so the row stays until setDevices supplies a new list and the list
     * is bound again.
     */
    private void showRemoveDialog(final DeviceAllInfoBean device) {
        dismissDialog();
        callback = new CustomDialog(this.context);
        // Uses the removal message rather than text_repair, which is the only text difference from
        // the repair prompts.
        callback.showSingleLineContent(this.context, new String[]{context.getString(R.string.text_remove_confirm)});
        callback.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        callback.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removal request is made before the dialog closes, matching the other
                // prompts.
                controller.removeDevice(device);
                dismissDialog();
            }
        });
        callback.show();
    }


    /**
     * Merges before counting: every type-33538 record whose IEEE matches a type-770 record has its
     * humidity copied onto that 770 record and is removed. For example [770 A, 33538 A, 769 B]
     * becomes [770 A carrying A's humidity, 769 B] and the count is 2. A 33538 record with no 770
     * partner stays and is drawn as a type-4 row. The list is changed in place on each call, but
     * once merged, later calls find nothing left to remove.
     */
    @Override
    public int getCount() {
    
    	// Merge each 33538 entry into the 770 entry with the same IEEE and drop it from the list
    	for(int i = 0; i < devices.size(); i++)
    	{
    		// Scans for records of type 33538; each one is searched against the whole list for a
    		// type-770 record with the same IEEE.
    		if(((DeviceAllInfoBean)devices.get(i)).getDeviceType() == 33538)
        	{
    			// The inner search covers the entire list, including records before i, so order in
    			// the list does not affect which pairs merge.
    			for(int j = 0; j < devices.size(); j++)
    			{
    				// Only a type-770 record can absorb a 33538 record; records of other types
    				// with the same IEEE are left alone.
    				if(((DeviceAllInfoBean)devices.get(j)).getDeviceType() == 770)
    				{
    					// The 770 record's IEEE is the receiver of equals, so a null IEEE there
    					// throws NullPointerException, while a null on the 33538 side simply never
    					// matches.
    					if(((DeviceAllInfoBean)devices.get(j)).getIeee().equals(((DeviceAllInfoBean)devices.get(i)).getIeee()))
    					{
    						((DeviceAllInfoBean)devices.get(j)).setHumidity(((DeviceAllInfoBean)devices.get(i)).getHumidity());
    						// Removing at i shifts the following record into slot i, so i is
    						// stepped back and the outer loop re-examines that slot; break ends
    						// the inner search because the record it compared against is gone. Two
    						// 33538 records with one IEEE both merge into the first matching 770
    						// record, and the later one's humidity is kept.
    						devices.remove(i);
    						i--;
    						break;
    					}
    				}
    			}
        	}
    	}
    	
        // Returns the size after merging; ListView uses this for the positions it passes to
        // getItemViewType and getView.
        return devices.size();
    }


    /**
     * Returns the position itself as a boxed Integer, not the bean, so code calling getItem
     * receives an index.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }


    /**
     * Row ids are positions, so an id moves to another device when a merge or a new list shifts
     * records.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * Maps the device type (and for some types its status or pair code) to a row layout type.
     */
 @Override
    public int getItemViewType(int position) {
        // Reads the record at this position in the merged list, so a position beyond getCount's
        // result throws IndexOutOfBoundsException. Device types not listed below keep 0 and are
        // drawn with the type-0 thermostat layout and its parsing, for example 49666 with status 2
        // gives 3 and an unlisted type gives 0.
        int type = 0;
        int deviceType = ((DeviceAllInfoBean) devices.get(position)).getDeviceType();
       
         if (deviceType == 769) {
             type = 0;
         } else if (deviceType == 49665 || deviceType == 49666) {
            // Only 49665 and 49666 look at status: 1 gives type 2, 2 gives type 3, and every other
            // status gives type 1.
            int status =((DeviceAllInfoBean) devices.get(position)).getStatus();
             switch(status){
             	case 1:
             		type = 2;
                 break;
             	case 2:
             		type =3;
                 break;
             	default:
             		type = 1;
             		break;
             }    
         } else if (deviceType == 770 || deviceType == 33538 || deviceType == 37634) {
             // Type 33538 reaches this branch only when getCount found no 770 record with its
             // IEEE.
             type = 4;
         } else if (deviceType == 49921) {
             type = 5;
         } else if (deviceType == 49922) {
             type = 6;
         } else if (deviceType == 54017) {
             type = 9;
         } else if (deviceType == 49681) {
             // For 49681, 49667 and 49682 a pair code of 65535 selects the layout with a pair
             // button (8, 10 and 15 respectively) and any other code the layout with readings and
             // a power switch (7, 11 and 14).
             type = ((DeviceAllInfoBean) devices.get(position)).getPairCode() == 65535 ? 8 : 7;
         } else if (deviceType == 49667) {
             type = ((DeviceAllInfoBean) devices.get(position)).getPairCode() == 65535 ? 10 : 11;
         } else if (deviceType == 49668) {
             type = 12;
         } else if (deviceType == 49682) {
             type = ((DeviceAllInfoBean) devices.get(position)).getPairCode() == 65535 ? 15 : 14;
         } else if (deviceType == 50450) {
             type = 13;
         } else if (deviceType == 50471) {
             type = 16;
         }
         
         // The value must stay below getViewTypeCount's 17; the largest assigned here is 16.
         return type;
     }

    /**
     * Cached views of hvac_content_thermostat for type-0 rows; getView stores one per row view as
     * its tag and reads it back on every rebind. Types 5 and 6 inflate the same layout but keep
     * their own holder classes, and ListView recycles views only within a type, so each getTag
     * cast meets the class built for it.
     */
    class ThermostatHolder {
        TextView nameView;
        /**
         * Current temperature text, replaced by "--" when the device is unlinked.
         */
        TextView currentValueView;
        /**
         * Setpoint text; its visibility follows the system string and its colour the working
         * string.
         */
        TextView setValueView;
        /**
         * Humidity text, printed without scaling for this row type.
         */
        TextView humidityView;
        /**
         * Visible only in edit mode; tapping it opens the removal prompt.
         */
        LinearLayout deleteLayout;
        /**
         * Shown outside edit mode while the device is linked.
         */
        LinearLayout normalLayout;
        /**
         * Shown in edit mode while the device is linked.
         */
        LinearLayout editLayout;
        /**
         * Shown in either mode when the device is unlinked, in place of the normal or edit panel.
         */
        LinearLayout disconnectLayout;
        /**
         * Opens ScheduleActivity for a linked device once the row has been rebound.
         */
        TextView scheduleView;
        TextView renameView;
        /**
         * A TextView whose background drawable is the device icon, swapped between the linked and
         * disconnected art on every bind.
         */
        TextView iconView;
        /**
         * Calls controller.startIdentify, but only in edit mode on a linked device.
         */
        TextView identifyView;
        /**
         * Shows the literal message set icon and nothing else.
         */
        TextView setIconView;
        /**
         * Shown only while the device is linked and DeviceManager reports status 0 for its IEEE,
         * endpoint and the current gateway.
         */
        TextView refreshView;
            LinearLayout menuLayout;
    }

    /**
     * Views of hvac_content_ac for type-1 rows: a name, the four state panels and a pair button,
     * with no readings.
     */
    class AcHolder {
        TextView nameView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
        /**
         * Calls controller.openPairingList with no edit-mode or link check.
         */
        TextView pairView;
            LinearLayout menuLayout;
    }

    /**
     * Views of hvac_content_aircondition for type-2 rows, including a power switch and the
     * itemLayout background that only the rebind pass recolours for edit mode.
     */
    class AirconditionHolder {
        TextView nameView;
        /**
         * Its selected state shows whether the unit is on; the rebind listener reads it to choose
         * between sending off and restoring the saved mode.
         */
        TextView switchView;
        TextView currentValueView;
        TextView setValueView;
        /**
         * Row background, painted dark in edit mode and with temperature_item_bg otherwise.
         */
        LinearLayout itemLayout;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        /**
         * Leads to the startReset confirmation prompt, in edit mode on a linked device only.
         */
        TextView repairView;
        TextView scheduleView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
        TextView refreshView;
            LinearLayout menuLayout;
    }

    /**
     * Views for type-3 rows: name, state panels and action buttons, with no readings.
     */
    class StudyModelHolder {
        TextView nameView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        /**
         * Calls controller.startReset directly, with no confirmation prompt.
         */
        TextView repairView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
    }

    /**
     * Views of hvac_content_temp_hum for type-4 rows: temperature and humidity readings, with no
     * setpoint, schedule or identify button.
     */
    class TempHumHolder {
        TextView nameView;
        TextView currentValueView;
        TextView humidityView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView iconView;
        TextView setIconView;
        TextView refreshView;
    }

    /**
     * Views for type-5 rows, bound from the thermostat layout with readings in hundredths; the
     * field set is identical to AltModeThermostatHolder.
     */
    class ModeThermostatHolder {
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        TextView humidityView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView scheduleView;
        TextView renameView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
        TextView refreshView;
    }

    /**
     * Views for type-6 rows; field for field the same as ModeThermostatHolder, and getView binds
     * both with the same steps.
     */
    class AltModeThermostatHolder {
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        TextView humidityView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView scheduleView;
        TextView renameView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
        TextView refreshView;
    }

    /**
     * Views of hvac_content_aircondition_ac211 for type-7 rows; settingView takes the place of an
     * identify button.
     */
    class AirconditionAc211Holder {
        TextView nameView;
        TextView switchView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        LinearLayout itemLayout;
        TextView renameView;
        TextView scheduleView;
        TextView iconView;
        /**
         * Opens the AC setting screen and then clears edit mode.
         */
        TextView settingView;
        TextView refreshView;
            LinearLayout menuLayout;
    }

    /**
     * Views of hvac_content_ac_211 for type-8 rows, the pair-code-65535 variant with a pair button
     * and no readings.
     */
    class Ac211Holder {
        TextView nameView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView iconView;
        TextView settingView;
        TextView setIconView;
        TextView pairView;
            LinearLayout menuLayout;
    }

    /**
     * Views of hvac_content_504 for type-9 rows; looked up with device_* ids rather than the
     * temperature_* ids of the thermostat layouts.
     */
    class Pct504Holder {
        TextView nameView;
        /**
         * Selected whenever the mode text is anything other than "0".
         */
        TextView switchView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView scheduleView;
        TextView iconView;
        TextView identifyView;
        TextView refreshView;
            LinearLayout menuLayout;
    }

    /**
     * Views of ac201p_pair_item for type-10 rows, the 49667 variant with pair code 65535.
     */
    class Ac201pPairHolder {
        TextView nameView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
        /**
         * On a shown row this calls controller.openAc201pOneKeyPair, the listener set by the
         * rebind pass.
         */
        TextView pairView;
            LinearLayout menuLayout;
    }

    /**
     * Views of ac201p_normal_item for type-11 rows, with readings, a power switch and a repair
     * button that leads to the resetPairCode prompt.
     */
    class Ac201pNormalHolder {
        TextView nameView;
        TextView switchView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout itemLayout;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView repairView;
        TextView scheduleView;
        TextView iconView;
        TextView identifyView;
        TextView setIconView;
        TextView refreshView;
            LinearLayout menuLayout;
    }

    /**
     * Views of ac201a_device_list_item for type-12 rows; its repair button leads to the
     * refreshDevice prompt.
     */
    class Ac201aHolder {
        TextView nameView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView repairView;
        TextView refreshView;
        TextView iconView;
        TextView identifyView;
            LinearLayout menuLayout;
    }

    /**
     * Views of hvac_content_aircondition_ac211e for type-14 rows; bound like type 7 but opening
     * the ac211e schedule.
     */
    class AirconditionAc211eHolder {
        TextView nameView;
        TextView switchView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        LinearLayout itemLayout;
        TextView renameView;
        TextView scheduleView;
        TextView iconView;
        TextView settingView;
        TextView refreshView;
            LinearLayout menuLayout;
    }

    /**
     * Views of hvac_content_ac_211e for type-15 rows, the 49682 variant with pair code 65535.
     */
    class Ac211eHolder {
        TextView nameView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView iconView;
        TextView settingView;
        TextView setIconView;
        TextView pairView;
            LinearLayout menuLayout;
    }

    /**
     * Views of hvac_content_512 for type-13 rows: an INSIDE reading, a heating setpoint line and a
     * hot-water panel.
     */
    class Pct512Holder {
        TextView nameView;
        TextView setValueView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView iconView;
        TextView identifyView;
        TextView refreshView;
        /**
         * Shows the current reading prefixed with INSIDE.
         */
        TextView insideValueView;
        View dividerView;
        /**
         * Visible only when getHeatSystemType() has the 4 bit set.
         */
        LinearLayout hotWaterLayout;
        /**
         * Shows OFF when the hot-water system mode is 0 and ON for any other value.
         */
        TextView hotWaterValueView;
            LinearLayout menuLayout;
        TextView currentValueView;
        View hotWaterDivider;
    }

    /**
     * Views of hvac_content_527 for type-16 rows: an INDOOR reading and a Set to line for the heat
     * setpoint.
     */
    class Trv527Holder {
        TextView nameView;
        TextView setValueView;
        LinearLayout deleteLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectLayout;
        TextView renameView;
        TextView iconView;
        TextView identifyView;
        TextView refreshView;
        TextView insideValueView;
        View dividerView;
    }

    /**
     * Two-pass binding: with no convertView it inflates the layout for the row type, looks up the
     * holder views, sets an initial state and stores the holder as the tag, then returns
     * getView(position, newView, parent) so the rebind branch sets the state again and attaches
     * the click listeners. With a recycled convertView only the rebind branch runs. In both passes
     * the values come from the bean at this position in the merged list.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        // Because device is effectively final, the listeners below capture this bean; the
        // setSystem calls they make change the shared object that the next bind reads.
        Object obj = this.devices.get(position); DeviceAllInfoBean device = (DeviceAllInfoBean) obj;
        // Both branches switch on this value, and a recycled view's tag must hold the holder class
        // created for the same value.
        int type = getItemViewType(position);
        // No view to reuse: build one, store its holder as the tag, then hand it back to getView
        // as though it were recycled.
        if (convertView == null) {
            switch (type) {
                // Type-0 row: layout, holder lookups and an initial state; every value set here is
                // set again by the rebind pass that follows, so the two copies must change
                // together.
                case 0: {
                    ThermostatHolder theRow = new ThermostatHolder();
                    // Inflated with a null parent, so the inflater does not apply the root's
                    // layout_ attributes and the list supplies the row's layout parameters.
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_thermostat, null);
                    // Each view is looked up once here and kept in the holder, so rebinds read
                    // fields instead of calling findViewById.
                    theRow.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    theRow.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    theRow.setValueView = (TextView) result.findViewById(R.id.temperature_set_value);
                    theRow.humidityView = (TextView) result.findViewById(R.id.temperature_humidity_value);
                    theRow.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow.renameView = (TextView) result.findViewById(R.id.temperature_rename);
                    theRow.scheduleView = (TextView) result.findViewById(R.id.temperature_schedule);
                    theRow.iconView = (TextView) result.findViewById(R.id.thermostat_icon);
                    theRow.identifyView = (TextView) result.findViewById(R.id.temperature_identify);
                    theRow.setIconView = (TextView) result.findViewById(R.id.temperature_set_icon);
                    theRow.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    // Linked rows get the normal icon and white text; unlinked rows get the
                    // disconnected icon, grey text and "--" placeholders.
                    if (device.isLinkStatus()) {
                        theRow.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        theRow.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        // The refresh button depends on a DeviceManager lookup by IEEE, endpoint
                        // and AppConfig.gateway's id; the gateway must be set before the list
                        // draws, or getId() throws on null. The lookup runs on every bind of a
                        // linked row.
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow.refreshView.setVisibility(View.GONE); }
                    } else {
                        // Grey is rgb(125, 125, 125) for every text the unlinked row keeps.
                        theRow.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        theRow.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        // Later steps still write the name, humidity and current reading, and the
                        // setpoint for heat or cool, so for this type the dashes remain only in
                        // the setpoint and only when the system is neither heat nor cool.
                        theRow.currentValueView.setText("--"); theRow.humidityView.setText("--"); theRow.setValueView.setText("--");
                        theRow.refreshView.setVisibility(View.GONE);
                    }
                    // Edit mode shows the delete panel and, by link, either the edit or the
                    // disconnect panel, and makes the root clickable so it takes the touch instead
                    // of the list's item click; outside edit mode delete and edit are hidden and
                    // normal or disconnect shows.
                    if (this.editMode) {
                        theRow.deleteLayout.setVisibility(View.VISIBLE); theRow.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow.editLayout.setVisibility(View.VISIBLE); theRow.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow.editLayout.setVisibility(View.GONE); theRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow.deleteLayout.setVisibility(View.GONE); theRow.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow.normalLayout.setVisibility(View.VISIBLE); theRow.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow.normalLayout.setVisibility(View.GONE); theRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow.nameView.setText(device.getName());
                    // Humidity is shown as stored, with no scaling. Types 4, 5 and 6
                    // treat their humidity as hundredths instead.
                    theRow.humidityView.setText(String.valueOf(device.getHumidity()) + "%");
                    // values off the half-degree steps go through the conversion table
                    if (device.getDisplayMode() == 0) {
                        // Double.valueOf is used here rather than parseDoubleSafe, so a null or
                        // non-numeric reading throws NullPointerException or NumberFormatException
                        // and the row fails to bind. Only display mode 0 takes this path; any
                        // other mode prints ThresholdTable.roundAndLookup of the raw reading with
                        // ℉.
                        int tenths = (int) (Double.valueOf(device.getCurrentTemper()) * 10.0d) % 10;
                        // The tenths digit picks the format: 21.5 gives 215 % 10 = 5 and 21.0
                        // gives 0, both truncated to one decimal and cast to float, so they print
                        // 21.5℃ and 21.0℃; 21.25 gives 212 % 10 = 2 and goes through
                        // ThresholdTable. Negative half steps such as -2.5 give -5, because Java's
                        // % keeps the sign, and also take the table path.
                        if (tenths != 0 && tenths != 5) {
                            double rounded = ThresholdTable.reverseLookup(ThresholdTable.roundAndLookup(Double.valueOf(device.getCurrentTemper())));
                            theRow.currentValueView.setText(String.valueOf(rounded) + "℃");
                        } else { theRow.currentValueView.setText(String.valueOf((float) ((int) (Double.valueOf(device.getCurrentTemper()).doubleValue() * 10.0d) / 10.0d)) + "℃"); }
                    } else { theRow.currentValueView.setText(String.valueOf(ThresholdTable.roundAndLookup(Double.valueOf(device.getCurrentTemper()).doubleValue())) + "℉"); }
                    // The setpoint follows the system string: heat uses getHeatTemper, cool uses
                    // getCoolTemper, off makes the view INVISIBLE, and any other string leaves the
                    // setpoint text and visibility from earlier steps.
                    if ("heat".equals(device.getSystem())) {
                        theRow.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            // Same tenths test as the current reading, but through
                            // parseDoubleSafe, so a missing heat setpoint prints 0.0℃ instead of
                            // throwing.
                            int tenths = (int) (parseDoubleSafe(device.getHeatTemper()) * 10.0d) % 10;
                            if (tenths != 0 && tenths != 5) {
                                double rounded2 = ThresholdTable.reverseLookup(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper())));
                                theRow.setValueView.setText(rounded2 + "℃");
                            } else { theRow.setValueView.setText((float) ((int) (parseDoubleSafe(device.getHeatTemper()).doubleValue() * 10.0d) / 10.0d) + "℃"); }
                        } else { theRow.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        theRow.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            // The cool setpoint uses the identical rule: "19.5" prints 19.5℃ and
                            // "19.25" goes through ThresholdTable.
                            int tenths = (int) (parseDoubleSafe(device.getCoolTemper()) * 10.0d) % 10;
                            if (tenths != 0 && tenths != 5) {
                                double rounded3 = ThresholdTable.reverseLookup(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper())));
                                theRow.setValueView.setText(rounded3 + "℃");
                            } else { theRow.setValueView.setText((float) ((int) (parseDoubleSafe(device.getCoolTemper()).doubleValue() * 10.0d) / 10.0d) + "℃"); }
                        } else { theRow.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else if ("off".equals(device.getSystem())) { theRow.setValueView.setVisibility(View.INVISIBLE); }
                    // Setpoint colour follows the working string: free and any unrecognised value
                    // use the tempperatur_text_white colour state list, heat and heat2nd red, cool
                    // and cool2nd blue. For an unlinked row this overwrites the grey set earlier.
                    if ("free".equals(device.getWorking())) {
                        ColorStateList csl = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow.setValueView.setTextColor(csl);
                    } else if ("heat".equals(device.getWorking()) || "heat2nd".equals(device.getWorking())) {
                        theRow.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_red));
                    } else if ("cool".equals(device.getWorking()) || "cool2nd".equals(device.getWorking())) {
                        theRow.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList csl2 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow.setValueView.setTextColor(csl2);
                    }
                    // Stored before the rebind call, which reads it back with getTag.
                    result.setTag(theRow);
                    break;
                }
                // Type-1 row: icon and name colour by link, the state panels and the name; the
                // pair button opens the pairing list.
                case 1: {
                    AcHolder ac = new AcHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_ac, null);
                    ac.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    ac.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    ac.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    ac.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    ac.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    ac.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    ac.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    ac.identifyView = (TextView) result.findViewById(R.id.aircondition_identify);
                    ac.setIconView = (TextView) result.findViewById(R.id.aircondition_set_icon);
                    ac.pairView = (TextView) result.findViewById(R.id.temperature_pair_textview);
                    if (device.isLinkStatus()) {
                        ac.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        // -1 is the colour int 0xFFFFFFFF, opaque white, used by the AC-style rows
                        // instead of the temperature_text_white resource.
                        ac.nameView.setTextColor(-1);
                    } else {
                        ac.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac.deleteLayout.setVisibility(View.VISIBLE); ac.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { ac.editLayout.setVisibility(View.VISIBLE); ac.disconnectLayout.setVisibility(View.GONE); }
                        else { ac.editLayout.setVisibility(View.GONE); ac.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac.deleteLayout.setVisibility(View.GONE); ac.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { ac.normalLayout.setVisibility(View.VISIBLE); ac.disconnectLayout.setVisibility(View.GONE); }
                        else { ac.normalLayout.setVisibility(View.GONE); ac.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac.nameView.setText(device.getName());
                    // The rebind pass sets the same openPairingList action again, replacing this
                    // listener before the row is shown.
                    ac.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceListAdapter3.this.controller.openPairingList(device);
                        }
                    });
                    result.setTag(ac);
                    break;
                }
                // Type-2 row (status 1 of 49665 or 49666): readings and a power switch; the switch
                // listener, the item background and the action buttons are set only in the rebind
                // pass.
                case 2: {
                    AirconditionHolder aircondition = new AirconditionHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_aircondition, null);
                    aircondition.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    aircondition.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    aircondition.setValueView = (TextView) result.findViewById(R.id.temperature_set_value);
                    aircondition.switchView = (TextView) result.findViewById(R.id.temperature_aircondition_switch);
                    aircondition.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    aircondition.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    aircondition.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    aircondition.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    aircondition.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    aircondition.repairView = (TextView) result.findViewById(R.id.aircondition_repair);
                    aircondition.scheduleView = (TextView) result.findViewById(R.id.aircondition_schedule);
                    aircondition.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    aircondition.identifyView = (TextView) result.findViewById(R.id.aircondition_identify);
                    aircondition.setIconView = (TextView) result.findViewById(R.id.aircondition_set_icon);
                    aircondition.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    // Looked up here but painted only by the rebind pass, which switches between a
                    // fixed dark colour and temperature_item_bg by edit mode.
                    aircondition.itemLayout = (LinearLayout) result.findViewById(R.id.hvac_aircodition_item);
                    // Linked rows show the switch; unlinked rows make it INVISIBLE, so it keeps
                    // its space but cannot be seen or tapped.
                    if (device.isLinkStatus()) {
                        aircondition.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        aircondition.switchView.setVisibility(View.VISIBLE);
                        aircondition.nameView.setTextColor(-1);
                        aircondition.currentValueView.setTextColor(-1);
                        aircondition.setValueView.setTextColor(-1);
                        // The refresh button appears only when the lookup returns 0, and is hidden
                        // for any other status or when unlinked.
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            aircondition.refreshView.setVisibility(View.VISIBLE);
                        } else { aircondition.refreshView.setVisibility(View.GONE); }
                    } else {
                        aircondition.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        aircondition.switchView.setVisibility(View.INVISIBLE);
                        aircondition.nameView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition.currentValueView.setText("--"); aircondition.setValueView.setText("--");
                        aircondition.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        aircondition.deleteLayout.setVisibility(View.VISIBLE); aircondition.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { aircondition.editLayout.setVisibility(View.VISIBLE); aircondition.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition.editLayout.setVisibility(View.GONE); aircondition.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        aircondition.deleteLayout.setVisibility(View.GONE); aircondition.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { aircondition.normalLayout.setVisibility(View.VISIBLE); aircondition.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition.normalLayout.setVisibility(View.GONE); aircondition.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    aircondition.nameView.setText(device.getName());
                    // When isFahrenheit() is true the integer part before the last dot is printed
                    // with ℃: "25.6" prints 25℃, and an integer part of -327 prints "--".
                    // Otherwise the reading goes through ThresholdTable.roundAndLookup with ℉.
                    // Text with no dot makes lastIndexOf return -1 and substring throw
                    // StringIndexOutOfBoundsException, and a null reading throws
                    // NullPointerException.
                    if (this.modeHelper.isFahrenheit()) {
                        int lastIndexOf = device.getCurrentTemper().lastIndexOf(".");
                        int num = Integer.valueOf(device.getCurrentTemper().substring(0, lastIndexOf));
                        if (num != -327) { aircondition.currentValueView.setText(num + "℃"); } else { aircondition.currentValueView.setText("--"); }
                    } else { aircondition.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    // Heat and cool setpoints use the same before-the-dot parse with no -327
                    // check, so "-327.5" prints -327℃; any other system hides the setpoint.
                    if ("heat".equals(device.getSystem())) {
                        aircondition.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) {
                            int heat = Integer.valueOf(device.getHeatTemper().substring(0, device.getHeatTemper().lastIndexOf(".")));
                            aircondition.setValueView.setText(heat + "℃");
                        } else { aircondition.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        aircondition.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) {
                            int cool = Integer.valueOf(device.getCoolTemper().substring(0, device.getCoolTemper().lastIndexOf(".")));
                            aircondition.setValueView.setText(cool + "℃");
                        } else { aircondition.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { aircondition.setValueView.setVisibility(View.INVISIBLE); }
                    // The switch shows on for every system except off and default; default leaves
                    // the selected state untouched, which for a recycled view is whatever the
                    // previous device left.
                    if ("off".equals(device.getSystem())) { aircondition.switchView.setSelected(false); }
                    else if (!"default".equals(device.getSystem())) { aircondition.switchView.setSelected(true); }
                    result.setTag(aircondition);
                    break;
                }
                // Type-3 row (status 2 of 49665 or 49666): icon, name and state panels only.
                case 3: {
                    StudyModelHolder theRow2 = new StudyModelHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_studymodel, null);
                    theRow2.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow2.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    theRow2.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow2.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow2.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow2.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    theRow2.repairView = (TextView) result.findViewById(R.id.aircondition_repair);
                    theRow2.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    theRow2.identifyView = (TextView) result.findViewById(R.id.aircondition_identify);
                    theRow2.setIconView = (TextView) result.findViewById(R.id.aircondition_set_icon);
                    if (device.isLinkStatus()) {
                        theRow2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        theRow2.nameView.setTextColor(-1);
                    } else {
                        theRow2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        theRow2.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        theRow2.deleteLayout.setVisibility(View.VISIBLE); theRow2.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow2.editLayout.setVisibility(View.VISIBLE); theRow2.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow2.editLayout.setVisibility(View.GONE); theRow2.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow2.deleteLayout.setVisibility(View.GONE); theRow2.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow2.normalLayout.setVisibility(View.VISIBLE); theRow2.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow2.normalLayout.setVisibility(View.GONE); theRow2.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow2.nameView.setText(device.getName());
                    result.setTag(theRow2);
                    break;
                }
                // Type-4 row for device types 770, 33538 and 37634: readings are 16-bit integer
                // text in hundredths of a degree and of a percent.
                case 4: {
                    TempHumHolder theRow3 = new TempHumHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_temp_hum, null);
                    theRow3.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    theRow3.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    theRow3.humidityView = (TextView) result.findViewById(R.id.temperature_humidity_value);
                    theRow3.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow3.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow3.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow3.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow3.renameView = (TextView) result.findViewById(R.id.temperature_rename);
                    theRow3.iconView = (TextView) result.findViewById(R.id.thermostat_icon);
                    theRow3.setIconView = (TextView) result.findViewById(R.id.temperature_set_icon);
                    theRow3.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    if (device.isLinkStatus()) {
                        theRow3.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum);
                        theRow3.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow3.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow3.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow3.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow3.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow3.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum_disconection);
                        theRow3.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow3.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow3.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow3.currentValueView.setText("--"); theRow3.humidityView.setText("--");
                        theRow3.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow3.deleteLayout.setVisibility(View.VISIBLE); theRow3.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow3.editLayout.setVisibility(View.VISIBLE); theRow3.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow3.editLayout.setVisibility(View.GONE); theRow3.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow3.deleteLayout.setVisibility(View.GONE); theRow3.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow3.normalLayout.setVisibility(View.VISIBLE); theRow3.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow3.normalLayout.setVisibility(View.GONE); theRow3.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow3.nameView.setText(device.getName());
                    // readings above 32767 are negative 16-bit values
                    if (device.getDevModel().equals("THS317-ET")) {
                        // The model test above makes only 32767 count as missing for that model;
                        // all other models treat 65535 and 32768 as missing, and a null model
                        // throws NullPointerException. The rebind pass that follows has no model
                        // test, so its 65535/32768 rule decides the final text, and 32767 ends up
                        // printed as 327.7℃.
                        if (parseDoubleSafe(device.getCurrentTemper()).doubleValue() == 32767.0d) {
                            theRow3.currentValueView.setText("--");
                        } else {
                            double temperature = parseDoubleSafe(device.getCurrentTemper());
                            // Worked numbers: 2150 stays 2150 and prints 21.5℃; 65436 becomes
                            // 65436 - 65536 = -100 and prints -1.0℃.
                            double shiftTemp = temperature > 32767.0d ? temperature - 65536.0d : temperature;
                            BigDecimal bigDecimal = new BigDecimal(shiftTemp / 100.0d);
                            // setScale(1, 4) rounds half up to one decimal: 2125 gives exactly
                            // 21.25, which becomes 21.3. new BigDecimal(double) keeps the double's
                            // binary value, so a quotient stored just below a half step rounds
                            // down.
                            theRow3.currentValueView.setText(bigDecimal.setScale(1, 4).doubleValue() + "℃");
                        }
                    } else if (parseDoubleSafe(device.getCurrentTemper()).doubleValue() != 65535.0d
                            && parseDoubleSafe(device.getCurrentTemper()).doubleValue() != 32768.0d) {
                        double temperature2 = parseDoubleSafe(device.getCurrentTemper());
                        double shiftTemp2 = temperature2 > 32767.0d ? temperature2 - 65536.0d : temperature2;
                        BigDecimal bigDecimal3 = new BigDecimal(shiftTemp2 / 100.0d);
                        theRow3.currentValueView.setText(bigDecimal3.setScale(1, 4).doubleValue() + "℃");
                    } else {
                        theRow3.currentValueView.setText("--");
                    }
                    // 65535 prints "--"; any other value is hundredths of a percent, so 4550
                    // prints 45.5%.
                    if (device.getHumidity() == 65535) { theRow3.humidityView.setText("--"); }
                    else { theRow3.humidityView.setText((float) (device.getHumidity() / 100.0d) + "%"); }
                    result.setTag(theRow3);
                    break;
                }
                // Type-5 row: readings and setpoints are hundredths, the setpoint choice comes
                // from the numeric mode, and its colour from running bits; the rebind pass repeats
                // every step.
                case 5: {
                    ModeThermostatHolder theRow4 = new ModeThermostatHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_thermostat, null);
                    theRow4.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    theRow4.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    theRow4.setValueView = (TextView) result.findViewById(R.id.temperature_set_value);
                    theRow4.humidityView = (TextView) result.findViewById(R.id.temperature_humidity_value);
                    theRow4.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow4.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow4.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow4.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow4.renameView = (TextView) result.findViewById(R.id.temperature_rename);
                    theRow4.scheduleView = (TextView) result.findViewById(R.id.temperature_schedule);
                    theRow4.iconView = (TextView) result.findViewById(R.id.thermostat_icon);
                    theRow4.identifyView = (TextView) result.findViewById(R.id.temperature_identify);
                    theRow4.setIconView = (TextView) result.findViewById(R.id.temperature_set_icon);
                    theRow4.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    if (device.isLinkStatus()) {
                        theRow4.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        theRow4.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow4.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow4.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow4.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow4.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow4.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        theRow4.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow4.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow4.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow4.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow4.currentValueView.setText("--"); theRow4.humidityView.setText("--"); theRow4.setValueView.setText("--");
                        theRow4.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow4.deleteLayout.setVisibility(View.VISIBLE); theRow4.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow4.editLayout.setVisibility(View.VISIBLE); theRow4.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow4.editLayout.setVisibility(View.GONE); theRow4.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow4.deleteLayout.setVisibility(View.GONE); theRow4.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow4.normalLayout.setVisibility(View.VISIBLE); theRow4.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow4.normalLayout.setVisibility(View.GONE); theRow4.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow4.nameView.setText(device.getName());
                    // Humidity rounds to the nearest whole percent by adding 50 before integer
                    // division: 4550 gives 4600 / 100 = 46 and 4549 gives 45.
                    theRow4.humidityView.setText(String.valueOf((device.getHumidity() + 50) / 100) + "%");
                    if (device.getDisplayMode() == 0) {
                        // Plain double division prints Java's shortest form: 2150 gives 21.5℃,
                        // 2100 gives 21.0℃ and 2133 gives 21.33℃.
                        theRow4.currentValueView.setText((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃");
                    } else { theRow4.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉"); }
                    // Made visible up front so modes 1 and 5, which only set text, show it; mode 0
                    // hides it again below.
                    theRow4.setValueView.setVisibility(View.VISIBLE);
                    // parseIntSafe turns the mode text into an int, 0 when missing or unparseable:
                    // 4 shows the heat setpoint, 3 the cool setpoint, 0 hides it, 1 and 5 show
                    // text_auto and text_emrgency_heat, and any other value leaves the earlier
                    // text.
                    if (parseIntSafe(device.getMode()).intValue() == 4) {
                        theRow4.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow4.setValueView.setText((parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow4.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 3) {
                        theRow4.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow4.setValueView.setText((parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow4.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 0) {
                        theRow4.setValueView.setVisibility(View.INVISIBLE);
                    } else if (parseIntSafe(device.getMode()).intValue() == 1) {
                        theRow4.setValueView.setText(this.context.getString(R.string.text_auto));
                    } else if (parseIntSafe(device.getMode()).intValue() == 5) {
                        theRow4.setValueView.setText(this.context.getString(R.string.text_emrgency_heat));
                    }
                    // Occupancy 0 replaces whatever the mode chose with text_away, including in
                    // mode 0 where the view is INVISIBLE and the text is not seen.
                    if (device.getOccupancy() == 0) { theRow4.setValueView.setText(this.context.getString(R.string.text_away)); }
                    // getRunning is read as bit flags: 0, or only bits other than 1, 2, 8 and 16,
                    // give the white state list; bit 1 or 8 gives red; otherwise bit 2 or 16 gives
                    // blue. A value of 3 is red because the heat bits are checked first.
                    if (device.getRunning() == 0) {
                        ColorStateList csl3 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow4.setValueView.setTextColor(csl3);
                    } else if ((device.getRunning() & 1) == 1 || (device.getRunning() & 8) == 8) {
                        theRow4.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((device.getRunning() & 2) == 2 || (device.getRunning() & 16) == 16) {
                        theRow4.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList csl4 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow4.setValueView.setTextColor(csl4);
                    }
                    result.setTag(theRow4);
                    break;
                }
                // Type-6 row: identical steps to type 5 with its own holder class; a change to one
                // branch needs the same change in the other and in both rebind branches.
                case 6: {
                    AltModeThermostatHolder theRow5 = new AltModeThermostatHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_thermostat, null);
                    theRow5.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    theRow5.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    theRow5.setValueView = (TextView) result.findViewById(R.id.temperature_set_value);
                    theRow5.humidityView = (TextView) result.findViewById(R.id.temperature_humidity_value);
                    theRow5.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow5.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow5.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow5.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow5.renameView = (TextView) result.findViewById(R.id.temperature_rename);
                    theRow5.scheduleView = (TextView) result.findViewById(R.id.temperature_schedule);
                    theRow5.iconView = (TextView) result.findViewById(R.id.thermostat_icon);
                    theRow5.identifyView = (TextView) result.findViewById(R.id.temperature_identify);
                    theRow5.setIconView = (TextView) result.findViewById(R.id.temperature_set_icon);
                    theRow5.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    if (device.isLinkStatus()) {
                        theRow5.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        theRow5.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow5.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow5.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow5.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow5.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow5.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        theRow5.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow5.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow5.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow5.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow5.currentValueView.setText("--"); theRow5.humidityView.setText("--"); theRow5.setValueView.setText("--");
                        theRow5.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow5.deleteLayout.setVisibility(View.VISIBLE); theRow5.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow5.editLayout.setVisibility(View.VISIBLE); theRow5.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow5.editLayout.setVisibility(View.GONE); theRow5.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow5.deleteLayout.setVisibility(View.GONE); theRow5.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow5.normalLayout.setVisibility(View.VISIBLE); theRow5.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow5.normalLayout.setVisibility(View.GONE); theRow5.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow5.nameView.setText(device.getName());
                    theRow5.humidityView.setText(String.valueOf((device.getHumidity() + 50) / 100) + "%");
                    if (device.getDisplayMode() == 0) {
                        theRow5.currentValueView.setText((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃");
                    } else { theRow5.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉"); }
                    theRow5.setValueView.setVisibility(View.VISIBLE);
                    if (parseIntSafe(device.getMode()).intValue() == 4) {
                        theRow5.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow5.setValueView.setText((parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow5.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 3) {
                        theRow5.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow5.setValueView.setText((parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow5.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 0) {
                        theRow5.setValueView.setVisibility(View.INVISIBLE);
                    } else if (parseIntSafe(device.getMode()).intValue() == 1) {
                        theRow5.setValueView.setText(this.context.getString(R.string.text_auto));
                    } else if (parseIntSafe(device.getMode()).intValue() == 5) {
                        theRow5.setValueView.setText(this.context.getString(R.string.text_emrgency_heat));
                    }
                    if (device.getOccupancy() == 0) { theRow5.setValueView.setText(this.context.getString(R.string.text_away)); }
                    if (device.getRunning() == 0) {
                        ColorStateList csl5 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow5.setValueView.setTextColor(csl5);
                    } else if ((device.getRunning() & 1) == 1 || (device.getRunning() & 8) == 8) {
                        theRow5.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((device.getRunning() & 2) == 2 || (device.getRunning() & 16) == 16) {
                        theRow5.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList csl6 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow5.setValueView.setTextColor(csl6);
                    }
                    result.setTag(theRow5);
                    break;
                }
                // Type-7 row (49681 with a pair code other than 65535): readings, a power switch
                // driven by switchgear and system, and the toggle listener.
                case 7: {
                    final AirconditionAc211Holder aircondition2 = new AirconditionAc211Holder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_aircondition_ac211, null);
                    aircondition2.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    aircondition2.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    aircondition2.setValueView = (TextView) result.findViewById(R.id.temperature_set_value);
                    aircondition2.switchView = (TextView) result.findViewById(R.id.temperature_aircondition_switch);
                    aircondition2.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    aircondition2.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    aircondition2.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    aircondition2.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    aircondition2.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    aircondition2.scheduleView = (TextView) result.findViewById(R.id.aircondition_schedule);
                    aircondition2.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    aircondition2.settingView = (TextView) result.findViewById(R.id.aircondition_setting);
                    aircondition2.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    aircondition2.itemLayout = (LinearLayout) result.findViewById(R.id.hvac_aircodition_item);
                    if (device.isLinkStatus()) {
                        aircondition2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        aircondition2.switchView.setVisibility(View.VISIBLE);
                        aircondition2.nameView.setTextColor(-1);
                        aircondition2.currentValueView.setTextColor(-1);
                        aircondition2.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            aircondition2.refreshView.setVisibility(View.VISIBLE);
                        } else { aircondition2.refreshView.setVisibility(View.GONE); }
                        // A null switchgear throws NullPointerException here; any value other than
                        // on shows the switch off regardless of the system. The rebind pass then
                        // sets the switch from the system string alone, and that is the state the
                        // row keeps.
                        if (device.getSwitchgear().equals("on")) {
                            if ("off".equals(device.getSystem())) { aircondition2.switchView.setSelected(false); }
                            else if (!"default".equals(device.getSystem())) { aircondition2.switchView.setSelected(true); }
                        } else { aircondition2.switchView.setSelected(false); }
                    } else {
                        aircondition2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        aircondition2.switchView.setVisibility(View.INVISIBLE);
                        aircondition2.nameView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition2.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition2.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition2.currentValueView.setText("--"); aircondition2.setValueView.setText("--");
                        aircondition2.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        aircondition2.deleteLayout.setVisibility(View.VISIBLE); aircondition2.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { aircondition2.editLayout.setVisibility(View.VISIBLE); aircondition2.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition2.editLayout.setVisibility(View.GONE); aircondition2.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        aircondition2.deleteLayout.setVisibility(View.GONE); aircondition2.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { aircondition2.normalLayout.setVisibility(View.VISIBLE); aircondition2.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition2.normalLayout.setVisibility(View.GONE); aircondition2.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    aircondition2.nameView.setText(device.getName());
                    // With isFahrenheit() true the text is parsed to an int and divided by 100 in
                    // integer arithmetic, dropping the fraction: 2150 and 2199 both print 21℃, and
                    // -250 prints -2℃. Otherwise the raw reading goes through
                    // ThresholdTable.roundAndLookup with ℉.
                    if (this.modeHelper.isFahrenheit()) { aircondition2.currentValueView.setText((parseIntSafe(device.getCurrentTemper()).intValue() / 100) + "℃"); }
                    else { aircondition2.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    if ("heat".equals(device.getSystem())) {
                        aircondition2.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { aircondition2.setValueView.setText((parseIntSafe(device.getHeatTemper()).intValue() / 100) + "℃"); }
                        else { aircondition2.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        aircondition2.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { aircondition2.setValueView.setText((parseIntSafe(device.getCoolTemper()).intValue() / 100) + "℃"); }
                        else { aircondition2.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { aircondition2.setValueView.setVisibility(View.INVISIBLE); }
                    // Power toggle: when the switch shows on, it maps the current system to a
                    // number, saves it under the IEEE, sets the bean to off and sends 5; when it
                    // shows off, it restores the saved number into the bean's system and sends
                    // that number. The selected state is not touched here, so the switch changes
                    // only on the next bind.
                    aircondition2.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An unlinked device only gets the equipment_is_not_connected toast;
                            // nothing is saved or sent.
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (aircondition2.switchView.isSelected()) {
                                int i2;
                                // Mapping: heat 1, cool 2, auto 3, dry 4, off 5, fanOnly 6,
                                // anything else 3. Example: a unit in dry is saved as 4 and turned
                                // off with 5; tapping again reads 4, sets the system back to dry
                                // and sends 4.
                                if ("heat".equals(device.getSystem())) { i2 = 1; } else if ("cool".equals(device.getSystem())) { i2 = 2; }
                                else if ("auto".equals(device.getSystem())) { i2 = 3; } else if ("dry".equals(device.getSystem())) { i2 = 4; }
                                else if ("off".equals(device.getSystem())) { i2 = 5; } else if ("fanOnly".equals(device.getSystem())) { i2 = 6; } else { i2 = 3; }
                                // The bean's system is changed locally before the command is sent,
                                // so the next bind shows off without waiting for any reply.
                                device.setSystem("off");
                                DeviceListAdapter3.this.modeHelper.saveMode(device.getIeee(), i2);
                                DeviceListAdapter3.this.controller.sendModeCommand(device, 5); // 5 = off
                            } else {
                                // A saved value outside 1 to 6 hits default and leaves the system
                                // string as it was, but the same value is still sent through
                                // sendModeCommand below.
                                int mode = DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee());
                                switch (mode) {
                                    case 1: device.setSystem("heat"); break;
                                    case 2: device.setSystem("cool"); break;
                                    case 3: device.setSystem("auto"); break;
                                    case 4: device.setSystem("dry"); break;
                                    case 5: device.setSystem("off"); break;
                                    case 6: device.setSystem("fanOnly"); break;
                                    default: break;
                                }
                                DeviceListAdapter3.this.controller.sendModeCommand(device, DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee()));
                            }
                        }
                    });
                    result.setTag(aircondition2);
                    break;
                }
                // Type-8 row (49681 with pair code 65535): name, panels and a pair button; on this
                // pass the pair button calls onDeviceSwitchClick, and the rebind pass sets the
                // same call.
                case 8: {
                    Ac211Holder ac211 = new Ac211Holder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_ac_211, null);
                    ac211.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    ac211.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    ac211.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    ac211.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    ac211.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    ac211.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    ac211.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    ac211.settingView = (TextView) result.findViewById(R.id.aircondition_setting);
                    ac211.setIconView = (TextView) result.findViewById(R.id.aircondition_set_icon);
                    ac211.pairView = (TextView) result.findViewById(R.id.temperature_pair_textview);
                    if (device.isLinkStatus()) {
                        ac211.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac211.nameView.setTextColor(-1);
                    } else {
                        ac211.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac211.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac211.deleteLayout.setVisibility(View.VISIBLE); ac211.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { ac211.editLayout.setVisibility(View.VISIBLE); ac211.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211.editLayout.setVisibility(View.GONE); ac211.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac211.deleteLayout.setVisibility(View.GONE); ac211.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { ac211.normalLayout.setVisibility(View.VISIBLE); ac211.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211.normalLayout.setVisibility(View.GONE); ac211.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac211.nameView.setText(device.getName());
                    ac211.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    result.setTag(ac211);
                    break;
                }
                // Type-9 row (54017): readings in hundredths, a mode-driven setpoint and a switch
                // that sends a temperature command.
                case 9: {
                    final Pct504Holder theRow6 = new Pct504Holder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_504, null);
                    theRow6.nameView = (TextView) result.findViewById(R.id.device_name);
                    theRow6.currentValueView = (TextView) result.findViewById(R.id.device_current_value);
                    theRow6.setValueView = (TextView) result.findViewById(R.id.device_set_value);
                    theRow6.switchView = (TextView) result.findViewById(R.id.device_switch);
                    theRow6.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow6.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow6.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow6.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow6.renameView = (TextView) result.findViewById(R.id.device_rename);
                    theRow6.scheduleView = (TextView) result.findViewById(R.id.device_schedule);
                    theRow6.iconView = (TextView) result.findViewById(R.id.device_icon);
                    theRow6.identifyView = (TextView) result.findViewById(R.id.device_identify);
                    theRow6.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    if (device.isLinkStatus()) {
                        theRow6.iconView.setBackgroundResource(R.drawable.z_icon_pct504);
                        theRow6.switchView.setVisibility(View.VISIBLE);
                        theRow6.nameView.setTextColor(-1);
                        theRow6.currentValueView.setTextColor(-1);
                        theRow6.setValueView.setTextColor(-1);
                        // -65536 is 0xFFFF0000, opaque red, applied for running bit 1; bit 2 is
                        // checked after it, so a value with both bits ends blue_0195ff, the
                        // opposite order from types 5 and 6.
                        if ((device.getRunning() & 1) == 1) { theRow6.setValueView.setTextColor(-65536); }
                        if ((device.getRunning() & 2) == 2) { theRow6.setValueView.setTextColor(this.context.getResources().getColor(R.color.blue_0195ff)); }
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow6.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow6.refreshView.setVisibility(View.GONE); }
                        // Mode text "0" shows the switch off and any other text on; a null mode
                        // throws NullPointerException.
                        if (device.getMode().equals("0")) { theRow6.switchView.setSelected(false); }
                        else { theRow6.switchView.setSelected(true); }
                    } else {
                        theRow6.iconView.setBackgroundResource(R.drawable.z_icon_pct504_disconnect);
                        theRow6.switchView.setVisibility(View.INVISIBLE);
                        theRow6.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow6.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow6.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow6.currentValueView.setText("--"); theRow6.setValueView.setText("--");
                        theRow6.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow6.deleteLayout.setVisibility(View.VISIBLE); theRow6.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow6.editLayout.setVisibility(View.VISIBLE); theRow6.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow6.editLayout.setVisibility(View.GONE); theRow6.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow6.deleteLayout.setVisibility(View.GONE); theRow6.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow6.normalLayout.setVisibility(View.VISIBLE); theRow6.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow6.normalLayout.setVisibility(View.GONE); theRow6.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow6.nameView.setText(device.getName());
                    if (device.getDisplayMode() == 0) {
                        theRow6.currentValueView.setText((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃");
                    } else { theRow6.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉"); }
                    // The setpoint follows the mode text: "4" heat, "3" cool, anything else hides
                    // it. Operational-mode bit 4 selects the away value, printed as stored with no
                    // division by 100; 255 has that bit set, so it also takes the away branch.
                    // Other values print the hundredths setpoint, e.g. 2050 as 20.5℃.
                    if ("4".equals(device.getMode())) {
                        theRow6.setValueView.setVisibility(View.VISIBLE);
                        if ((device.getOperationalMode() & 4) == 4) {
                            if (device.getDisplayMode() == 0) {
                                theRow6.setValueView.setText(String.valueOf(device.getHeatAwayValue()) + "℃");
                            } else { theRow6.setValueView.setText(String.valueOf(ThresholdTable.roundAndLookup(device.getHeatAwayValue())) + "℉"); }
                        } else if (device.getOperationalMode() != 255) {
                            if (device.getDisplayMode() == 0) {
                                theRow6.setValueView.setText((parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℃");
                            } else { theRow6.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉"); }
                        }
                    } else if ("3".equals(device.getMode())) {
                        theRow6.setValueView.setVisibility(View.VISIBLE);
                        if ((device.getOperationalMode() & 4) == 4) {
                            if (device.getDisplayMode() == 0) {
                                theRow6.setValueView.setText(String.valueOf(device.getCoolAwayValue()) + "℃");
                            } else { theRow6.setValueView.setText(String.valueOf(ThresholdTable.roundAndLookup(device.getCoolAwayValue())) + "℉"); }
                        } else if (device.getOperationalMode() != 255) {
                            if (device.getDisplayMode() == 0) {
                                theRow6.setValueView.setText((parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℃");
                            } else { theRow6.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℉"); }
                        }
                    } else {
                        theRow6.setValueView.setVisibility(View.INVISIBLE);
                    }
                    // Sends 0 through sendTempCommand when the switch shows on and 1 when it shows
                    // off; the selected state changes only on the next bind.
                    theRow6.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (theRow6.switchView.isSelected()) {
                                DeviceListAdapter3.this.controller.sendTempCommand(device, 0);
                            } else {
                                DeviceListAdapter3.this.controller.sendTempCommand(device, 1);
                            }
                        }
                    });
                    result.setTag(theRow6);
                    break;
                }
                // Type-10 row (49667 with pair code 65535). The pair listener set here calls
                // onDeviceSwitchClick, but the rebind pass replaces it with openAc201pOneKeyPair,
                // which is the action the shown row keeps.
                case 10: {
                    Ac201pPairHolder ac201p2 = new Ac201pPairHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.ac201p_pair_item, null);
                    ac201p2.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    ac201p2.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    ac201p2.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    ac201p2.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    ac201p2.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    ac201p2.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    ac201p2.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    ac201p2.identifyView = (TextView) result.findViewById(R.id.aircondition_identify);
                    ac201p2.setIconView = (TextView) result.findViewById(R.id.aircondition_set_icon);
                    ac201p2.pairView = (TextView) result.findViewById(R.id.temperature_pair_textview);
                    if (device.isLinkStatus()) {
                        ac201p2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac201p2.nameView.setTextColor(-1);
                    } else {
                        ac201p2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac201p2.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac201p2.deleteLayout.setVisibility(View.VISIBLE); ac201p2.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { ac201p2.editLayout.setVisibility(View.VISIBLE); ac201p2.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201p2.editLayout.setVisibility(View.GONE); ac201p2.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac201p2.deleteLayout.setVisibility(View.GONE); ac201p2.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { ac201p2.normalLayout.setVisibility(View.VISIBLE); ac201p2.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201p2.normalLayout.setVisibility(View.GONE); ac201p2.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac201p2.nameView.setText(device.getName());
                    ac201p2.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    result.setTag(ac201p2);
                    break;
                }
                // Type-11 row (49667 with any other pair code): the same readings and switch
                // display as type 7 without the switchgear test; its switch listener is attached
                // only in the rebind pass.
                case 11: {
                    Ac201pNormalHolder ac201pNormal2 = new Ac201pNormalHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.ac201p_normal_item, null);
                    ac201pNormal2.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    ac201pNormal2.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    ac201pNormal2.setValueView = (TextView) result.findViewById(R.id.temperature_set_value);
                    ac201pNormal2.switchView = (TextView) result.findViewById(R.id.temperature_aircondition_switch);
                    ac201pNormal2.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    ac201pNormal2.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    ac201pNormal2.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    ac201pNormal2.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    ac201pNormal2.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    ac201pNormal2.repairView = (TextView) result.findViewById(R.id.aircondition_repair);
                    ac201pNormal2.scheduleView = (TextView) result.findViewById(R.id.aircondition_schedule);
                    ac201pNormal2.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    ac201pNormal2.identifyView = (TextView) result.findViewById(R.id.aircondition_identify);
                    ac201pNormal2.setIconView = (TextView) result.findViewById(R.id.aircondition_set_icon);
                    ac201pNormal2.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    ac201pNormal2.itemLayout = (LinearLayout) result.findViewById(R.id.hvac_aircodition_item);
                    if (device.isLinkStatus()) {
                        ac201pNormal2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac201pNormal2.switchView.setVisibility(View.VISIBLE);
                        ac201pNormal2.nameView.setTextColor(-1);
                        ac201pNormal2.currentValueView.setTextColor(-1);
                        ac201pNormal2.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            ac201pNormal2.refreshView.setVisibility(View.VISIBLE);
                        } else { ac201pNormal2.refreshView.setVisibility(View.GONE); }
                    } else {
                        ac201pNormal2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac201pNormal2.switchView.setVisibility(View.INVISIBLE);
                        ac201pNormal2.nameView.setTextColor(Color.rgb(125, 125, 125));
                        ac201pNormal2.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac201pNormal2.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac201pNormal2.currentValueView.setText("--"); ac201pNormal2.setValueView.setText("--");
                        ac201pNormal2.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        ac201pNormal2.deleteLayout.setVisibility(View.VISIBLE); ac201pNormal2.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { ac201pNormal2.editLayout.setVisibility(View.VISIBLE); ac201pNormal2.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201pNormal2.editLayout.setVisibility(View.GONE); ac201pNormal2.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac201pNormal2.deleteLayout.setVisibility(View.GONE); ac201pNormal2.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { ac201pNormal2.normalLayout.setVisibility(View.VISIBLE); ac201pNormal2.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201pNormal2.normalLayout.setVisibility(View.GONE); ac201pNormal2.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac201pNormal2.nameView.setText(device.getName());
                    // As in type 7, integer division by 100 drops the fraction when isFahrenheit()
                    // is true: 2350 prints 23℃.
                    if (this.modeHelper.isFahrenheit()) {
                        ac201pNormal2.currentValueView.setText((parseIntSafe(device.getCurrentTemper()).intValue() / 100) + "℃");
                    } else { ac201pNormal2.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    if ("heat".equals(device.getSystem())) {
                        ac201pNormal2.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac201pNormal2.setValueView.setText((parseIntSafe(device.getHeatTemper()).intValue() / 100) + "℃"); }
                        else { ac201pNormal2.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        ac201pNormal2.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac201pNormal2.setValueView.setText((parseIntSafe(device.getCoolTemper()).intValue() / 100) + "℃"); }
                        else { ac201pNormal2.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { ac201pNormal2.setValueView.setVisibility(View.INVISIBLE); }
                    // As in type 2, the system default leaves the switch's selected state as it
                    // already was.
                    if ("off".equals(device.getSystem())) { ac201pNormal2.switchView.setSelected(false); }
                    else if (!"default".equals(device.getSystem())) { ac201pNormal2.switchView.setSelected(true); }
                    result.setTag(ac201pNormal2);
                    break;
                }
                // Type-12 row (49668): name, mipmap icons and panels only; the repair, identify
                // and refresh listeners come from the rebind pass.
                case 12: {
                    Ac201aHolder ac201a = new Ac201aHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.ac201a_device_list_item, null);
                    ac201a.nameView = (TextView) result.findViewById(R.id.device_name);
                    ac201a.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    ac201a.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    ac201a.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    ac201a.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    ac201a.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    ac201a.repairView = (TextView) result.findViewById(R.id.aircondition_repair);
                    ac201a.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    ac201a.identifyView = (TextView) result.findViewById(R.id.aircondition_identify);
                    // The refresh view is looked up but its visibility is left to the layout for
                    // this type.
                    ac201a.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    if (device.isLinkStatus()) {
                        ac201a.iconView.setBackgroundResource(R.mipmap.z_201a_device_icon_normal);
                        ac201a.nameView.setTextColor(-1);
                    } else {
                        ac201a.iconView.setBackgroundResource(R.mipmap.z_201a_device_icon_disconnect);
                        ac201a.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac201a.deleteLayout.setVisibility(View.VISIBLE); ac201a.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { ac201a.editLayout.setVisibility(View.VISIBLE); ac201a.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201a.editLayout.setVisibility(View.GONE); ac201a.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac201a.deleteLayout.setVisibility(View.GONE); ac201a.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { ac201a.normalLayout.setVisibility(View.VISIBLE); ac201a.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201a.normalLayout.setVisibility(View.GONE); ac201a.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac201a.nameView.setText(device.getName());
                    result.setTag(ac201a);
                    break;
                }
                // Type-13 row (50450): INSIDE reading, a heating setpoint line and the hot-water
                // panel.
                case 13: {
                    Pct512Holder theRow7 = new Pct512Holder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_512, null);
                    theRow7.nameView = (TextView) result.findViewById(R.id.device_name);
                    theRow7.setValueView = (TextView) result.findViewById(R.id.device_set_value);
                    theRow7.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow7.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow7.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow7.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow7.renameView = (TextView) result.findViewById(R.id.device_rename);
                    theRow7.iconView = (TextView) result.findViewById(R.id.device_icon);
                    theRow7.identifyView = (TextView) result.findViewById(R.id.device_identify);
                    theRow7.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    theRow7.insideValueView = (TextView) result.findViewById(R.id.device_inside_value);
                    theRow7.dividerView = result.findViewById(R.id.divide_line);
                    theRow7.hotWaterLayout = (LinearLayout) result.findViewById(R.id.pct512_hot_water_model);
                    theRow7.hotWaterValueView = (TextView) result.findViewById(R.id.pct512_hot_water_model_val);
                    if (device.isLinkStatus()) {
                        theRow7.iconView.setBackgroundResource(R.mipmap.pct512_icon);
                        theRow7.nameView.setTextColor(-1);
                        theRow7.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow7.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow7.refreshView.setVisibility(View.GONE); }
                    } else {
                        // Unlinked rows only change icon and colours; the readings below are still
                        // printed, and the INSIDE text keeps its layout colour in both states.
                        theRow7.iconView.setBackgroundResource(R.mipmap.pct512_icon_disconnect);
                        theRow7.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow7.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow7.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow7.deleteLayout.setVisibility(View.VISIBLE); theRow7.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow7.editLayout.setVisibility(View.VISIBLE); theRow7.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow7.editLayout.setVisibility(View.GONE); theRow7.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow7.deleteLayout.setVisibility(View.GONE); theRow7.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow7.normalLayout.setVisibility(View.VISIBLE); theRow7.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow7.normalLayout.setVisibility(View.GONE); theRow7.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow7.nameView.setText(device.getName());
                    // Hundredths again: a reading of 2150 prints INSIDE 21.5℃; a setpoint of 0
                    // prints Set to OFF and 2000 prints Set to 20.0℃.
                    if (device.getDisplayMode() == 0) {
                        theRow7.insideValueView.setText("INSIDE " + ((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃"));
                        if (device.getOccupiedHeatingSetpoint() == 0) {
                            theRow7.setValueView.setText("Set to OFF");
                        } else { theRow7.setValueView.setText("Set to " + (parseDoubleSafe("" + device.getOccupiedHeatingSetpoint()).doubleValue() / 100.0d) + "℃"); }
                    } else {
                        theRow7.insideValueView.setText("INSIDE " + ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉");
                        if (device.getOccupiedHeatingSetpoint() == 0) {
                            theRow7.setValueView.setText("Set to OFF");
                        } else { theRow7.setValueView.setText("Set to " + ThresholdTable.roundAndLookup(device.getOccupiedHeatingSetpoint() / 100.0d) + "℉"); }
                    }
                    // Example: a heat system type of 5 has the 4 bit set and shows the panel; 3
                    // does not and hides it.
                    if ((device.getHeatSystemType() & 4) != 4) {
                        theRow7.hotWaterLayout.setVisibility(View.GONE);
                    } else {
                        theRow7.hotWaterLayout.setVisibility(View.VISIBLE);
                        if (device.getHotWaterSystemMode() == 0) {
                            theRow7.hotWaterValueView.setText("OFF");
                        } else { theRow7.hotWaterValueView.setText("ON"); }
                    }
                    result.setTag(theRow7);
                    break;
                }
                // Type-14 row (49682 with a pair code other than 65535): bound like type 7,
                // including the switchgear test here and its absence on rebind.
                case 14: {
                    final AirconditionAc211eHolder ac211e = new AirconditionAc211eHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_aircondition_ac211e, null);
                    ac211e.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    ac211e.currentValueView = (TextView) result.findViewById(R.id.temperature_current_value);
                    ac211e.setValueView = (TextView) result.findViewById(R.id.temperature_set_value);
                    ac211e.switchView = (TextView) result.findViewById(R.id.temperature_aircondition_switch);
                    ac211e.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    ac211e.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    ac211e.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    ac211e.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    ac211e.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    ac211e.scheduleView = (TextView) result.findViewById(R.id.aircondition_schedule);
                    ac211e.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    ac211e.settingView = (TextView) result.findViewById(R.id.aircondition_setting);
                    ac211e.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    ac211e.itemLayout = (LinearLayout) result.findViewById(R.id.hvac_aircodition_item);
                    if (device.isLinkStatus()) {
                        ac211e.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac211e.switchView.setVisibility(View.VISIBLE);
                        ac211e.nameView.setTextColor(-1);
                        ac211e.currentValueView.setTextColor(-1);
                        ac211e.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            ac211e.refreshView.setVisibility(View.VISIBLE);
                        } else { ac211e.refreshView.setVisibility(View.GONE); }
                        if (device.getSwitchgear().equals("on")) {
                            if ("off".equals(device.getSystem())) { ac211e.switchView.setSelected(false); }
                            else if (!"default".equals(device.getSystem())) { ac211e.switchView.setSelected(true); }
                        } else { ac211e.switchView.setSelected(false); }
                    } else {
                        ac211e.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac211e.switchView.setVisibility(View.INVISIBLE);
                        ac211e.nameView.setTextColor(Color.rgb(125, 125, 125));
                        ac211e.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac211e.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac211e.currentValueView.setText("--"); ac211e.setValueView.setText("--");
                        ac211e.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        ac211e.deleteLayout.setVisibility(View.VISIBLE); ac211e.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { ac211e.editLayout.setVisibility(View.VISIBLE); ac211e.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211e.editLayout.setVisibility(View.GONE); ac211e.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac211e.deleteLayout.setVisibility(View.GONE); ac211e.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { ac211e.normalLayout.setVisibility(View.VISIBLE); ac211e.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211e.normalLayout.setVisibility(View.GONE); ac211e.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac211e.nameView.setText(device.getName());
                    if (this.modeHelper.isFahrenheit()) { ac211e.currentValueView.setText((parseIntSafe(device.getCurrentTemper()).intValue() / 100) + "℃"); }
                    else { ac211e.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    if ("heat".equals(device.getSystem())) {
                        ac211e.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac211e.setValueView.setText((parseIntSafe(device.getHeatTemper()).intValue() / 100) + "℃"); }
                        else { ac211e.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        ac211e.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac211e.setValueView.setText((parseIntSafe(device.getCoolTemper()).intValue() / 100) + "℃"); }
                        else { ac211e.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { ac211e.setValueView.setVisibility(View.INVISIBLE); }
                    // The same toggle as type 7, sending both the off request and the restore
                    // through sendModeCommand.
                    ac211e.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (ac211e.switchView.isSelected()) {
                                int i2;
                                if ("heat".equals(device.getSystem())) { i2 = 1; } else if ("cool".equals(device.getSystem())) { i2 = 2; }
                                else if ("auto".equals(device.getSystem())) { i2 = 3; } else if ("dry".equals(device.getSystem())) { i2 = 4; }
                                else if ("off".equals(device.getSystem())) { i2 = 5; } else if ("fanOnly".equals(device.getSystem())) { i2 = 6; } else { i2 = 3; }
                                device.setSystem("off");
                                DeviceListAdapter3.this.modeHelper.saveMode(device.getIeee(), i2);
                                DeviceListAdapter3.this.controller.sendModeCommand(device, 5);
                            } else {
                                int mode = DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee());
                                switch (mode) {
                                    case 1: device.setSystem("heat"); break;
                                    case 2: device.setSystem("cool"); break;
                                    case 3: device.setSystem("auto"); break;
                                    case 4: device.setSystem("dry"); break;
                                    case 5: device.setSystem("off"); break;
                                    case 6: device.setSystem("fanOnly"); break;
                                    default: break;
                                }
                                DeviceListAdapter3.this.controller.sendModeCommand(device, DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee()));
                            }
                        }
                    });
                    result.setTag(ac211e);
                    break;
                }
                // Type-15 row (49682 with pair code 65535): name, panels and a pair button that
                // calls onDeviceSwitchClick.
                case 15: {
                    Ac211eHolder ac211e2 = new Ac211eHolder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_ac_211e, null);
                    ac211e2.nameView = (TextView) result.findViewById(R.id.temperature_device_name);
                    ac211e2.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    ac211e2.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    ac211e2.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    ac211e2.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    ac211e2.renameView = (TextView) result.findViewById(R.id.aircondition_rename);
                    ac211e2.iconView = (TextView) result.findViewById(R.id.aircondition_icon);
                    ac211e2.settingView = (TextView) result.findViewById(R.id.aircondition_setting);
                    ac211e2.setIconView = (TextView) result.findViewById(R.id.aircondition_set_icon);
                    ac211e2.pairView = (TextView) result.findViewById(R.id.temperature_pair_textview);
                    if (device.isLinkStatus()) {
                        ac211e2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac211e2.nameView.setTextColor(-1);
                    } else {
                        ac211e2.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac211e2.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac211e2.deleteLayout.setVisibility(View.VISIBLE); ac211e2.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { ac211e2.editLayout.setVisibility(View.VISIBLE); ac211e2.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211e2.editLayout.setVisibility(View.GONE); ac211e2.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac211e2.deleteLayout.setVisibility(View.GONE); ac211e2.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { ac211e2.normalLayout.setVisibility(View.VISIBLE); ac211e2.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211e2.normalLayout.setVisibility(View.GONE); ac211e2.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac211e2.nameView.setText(device.getName());
                    ac211e2.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    result.setTag(ac211e2);
                    break;
                }
                // Type-16 row (50471): INDOOR reading and a Set to line from the heat setpoint,
                // both in hundredths.
                case 16: {
                    Trv527Holder theRow8 = new Trv527Holder();
                    result = LayoutInflater.from(this.context).inflate(R.layout.hvac_content_527, null);
                    theRow8.nameView = (TextView) result.findViewById(R.id.device_name);
                    theRow8.setValueView = (TextView) result.findViewById(R.id.device_set_value);
                    theRow8.deleteLayout = (LinearLayout) result.findViewById(R.id.ha_delete);
                    theRow8.editLayout = (LinearLayout) result.findViewById(R.id.edit_modle);
                    theRow8.normalLayout = (LinearLayout) result.findViewById(R.id.normal_modle);
                    theRow8.disconnectLayout = (LinearLayout) result.findViewById(R.id.disconnection_modle);
                    theRow8.renameView = (TextView) result.findViewById(R.id.device_rename);
                    theRow8.iconView = (TextView) result.findViewById(R.id.device_icon);
                    theRow8.identifyView = (TextView) result.findViewById(R.id.device_identify);
                    theRow8.refreshView = (TextView) result.findViewById(R.id.refresh_icon);
                    theRow8.insideValueView = (TextView) result.findViewById(R.id.device_inside_value);
                    theRow8.dividerView = result.findViewById(R.id.divide_line);
                    if (device.isLinkStatus()) {
                        theRow8.iconView.setBackgroundResource(R.mipmap.trv527_device_list_icon);
                        theRow8.nameView.setTextColor(-1);
                        theRow8.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow8.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow8.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow8.iconView.setBackgroundResource(R.mipmap.trv527_device_list_disconnect_icon);
                        theRow8.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow8.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow8.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow8.deleteLayout.setVisibility(View.VISIBLE); theRow8.normalLayout.setVisibility(View.GONE); result.setClickable(true);
                        if (device.isLinkStatus()) { theRow8.editLayout.setVisibility(View.VISIBLE); theRow8.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow8.editLayout.setVisibility(View.GONE); theRow8.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow8.deleteLayout.setVisibility(View.GONE); theRow8.editLayout.setVisibility(View.GONE); result.setClickable(false);
                        if (device.isLinkStatus()) { theRow8.normalLayout.setVisibility(View.VISIBLE); theRow8.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow8.normalLayout.setVisibility(View.GONE); theRow8.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow8.nameView.setText(device.getName());
                    if (device.getDisplayMode() == 0) {
                        theRow8.insideValueView.setText("INDOOR " + ((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃"));
                        // getHeatTemper is concatenated onto "" first, so a null becomes the text
                        // null, parses to 0.0 and ends as Set to 0℃ after the cut below.
                        theRow8.setValueView.setText("Set to " + ((parseDoubleSafe("" + device.getHeatTemper()).doubleValue() / 100.0d) + "℃"));
                        // Any text containing ".0" is cut at its first dot and the unit re-added:
                        // "Set to 21.0℃" becomes "Set to 21℃", and "Set to 21.05℃" also becomes
                        // "Set to 21℃"; "Set to 20.5℃" has no ".0" and is left alone.
                        if (theRow8.setValueView.getText().toString().contains(".0")) {
                            String split[] = theRow8.setValueView.getText().toString().split("\\.");
                            theRow8.setValueView.setText(split[0] + "℃");
                        }
                        // The INDOOR text gets the same cut, so a reading of 2100 prints INDOOR
                        // 21℃.
                        if (theRow8.insideValueView.getText().toString().contains(".0")) {
                            String split2[] = theRow8.insideValueView.getText().toString().split("\\.");
                            theRow8.insideValueView.setText(split2[0] + "℃");
                        }
                    } else {
                        // In the ℉ mode the same ".0" cut runs on whatever text roundAndLookup's
                        // result prints as.
                        theRow8.insideValueView.setText("INDOOR " + ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉");
                        theRow8.setValueView.setText("Set to " + ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉");
                        if (theRow8.setValueView.getText().toString().contains(".0")) {
                            String split3[] = theRow8.setValueView.getText().toString().split("\\.");
                            theRow8.setValueView.setText(split3[0] + "℉");
                        }
                        if (theRow8.insideValueView.getText().toString().contains(".0")) {
                            String split4[] = theRow8.insideValueView.getText().toString().split("\\.");
                            theRow8.insideValueView.setText(split4[0] + "℉");
                        }
                    }
                    result.setTag(theRow8);
                    break;
                }
                default:
                    break;
            }
            // The rebind path below sets this row's click listeners.
            if (result != null) return getView(position, result, parent);
        } else {
            // Rebind: the tag must be the holder class made for this same type, or the cast throws
            // ClassCastException; ListView passes back only views of the same type because of
            // getItemViewType and getViewTypeCount. Every listener is reattached on each bind so
            // its closure captures this position's bean instead of the one the view last showed.
            switch (type) {
                case 0: {
                    // Type-0 rebind: repeats the creation steps on the cached views, then attaches
                    // the schedule, delete, rename, identify, set-icon and refresh listeners.
                    ThermostatHolder theRow9 = (ThermostatHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        theRow9.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        theRow9.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow9.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow9.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        // DeviceManager is queried again on each rebind, so the refresh button
                        // tracks the stored status as the list scrolls.
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow9.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow9.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow9.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        theRow9.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow9.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow9.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow9.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow9.currentValueView.setText("--"); theRow9.humidityView.setText("--"); theRow9.setValueView.setText("--");
                        theRow9.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        // convertView is the row root here; on the first pass it is the view just
                        // built, so clickability is set the same way as on creation.
                        theRow9.deleteLayout.setVisibility(View.VISIBLE); theRow9.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { theRow9.editLayout.setVisibility(View.VISIBLE); theRow9.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow9.editLayout.setVisibility(View.GONE); theRow9.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow9.deleteLayout.setVisibility(View.GONE); theRow9.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { theRow9.normalLayout.setVisibility(View.VISIBLE); theRow9.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow9.normalLayout.setVisibility(View.GONE); theRow9.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow9.nameView.setText(device.getName());
                    theRow9.humidityView.setText(String.valueOf(device.getHumidity()) + "%");
                    if (device.getDisplayMode() == 0) {
                        // The same throwing Double.valueOf parse as on creation; a bad reading
                        // fails this bind as well.
                        int tenths = (int) (Double.valueOf(device.getCurrentTemper()) * 10.0d) % 10;
                        if (tenths != 0 && tenths != 5) {
                            double rounded = ThresholdTable.reverseLookup(ThresholdTable.roundAndLookup(Double.valueOf(device.getCurrentTemper())));
                            theRow9.currentValueView.setText(String.valueOf(rounded) + "℃");
                        } else { theRow9.currentValueView.setText(String.valueOf((float) ((int) (Double.valueOf(device.getCurrentTemper()).doubleValue() * 10.0d) / 10.0d)) + "℃"); }
                    } else { theRow9.currentValueView.setText(String.valueOf(ThresholdTable.roundAndLookup(Double.valueOf(device.getCurrentTemper()).doubleValue())) + "℉"); }
                    // On a recycled row hidden for an earlier device in off, the setpoint stays
                    // INVISIBLE unless this device's system is heat or cool, which set VISIBLE
                    // again.
                    if ("heat".equals(device.getSystem())) {
                        theRow9.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            int tenths = (int) (parseDoubleSafe(device.getHeatTemper()) * 10.0d) % 10;
                            if (tenths != 0 && tenths != 5) {
                                double rounded2 = ThresholdTable.reverseLookup(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper())));
                                theRow9.setValueView.setText(rounded2 + "℃");
                            } else { theRow9.setValueView.setText((float) ((int) (parseDoubleSafe(device.getHeatTemper()).doubleValue() * 10.0d) / 10.0d) + "℃"); }
                        } else { theRow9.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        theRow9.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            int tenths = (int) (parseDoubleSafe(device.getCoolTemper()) * 10.0d) % 10;
                            if (tenths != 0 && tenths != 5) {
                                double rounded3 = ThresholdTable.reverseLookup(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper())));
                                theRow9.setValueView.setText(rounded3 + "℃");
                            } else { theRow9.setValueView.setText((float) ((int) (parseDoubleSafe(device.getCoolTemper()).doubleValue() * 10.0d) / 10.0d) + "℃"); }
                        } else { theRow9.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else if ("off".equals(device.getSystem())) { theRow9.setValueView.setVisibility(View.INVISIBLE); }
                    if ("free".equals(device.getWorking())) {
                        ColorStateList csl7 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow9.setValueView.setTextColor(csl7);
                    } else if ("heat".equals(device.getWorking()) || "heat2nd".equals(device.getWorking())) {
                        theRow9.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_red));
                    } else if ("cool".equals(device.getWorking()) || "cool2nd".equals(device.getWorking())) {
                        theRow9.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList csl8 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow9.setValueView.setTextColor(csl8);
                    }
                    // Needs only the link, not edit mode: ScheduleActivity starts with the bean as
                    // a Serializable extra under the key divice_info.
                    theRow9.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (device.isLinkStatus()) {
                                Intent intent = new Intent(DeviceListAdapter3.getContext(DeviceListAdapter3.this), ScheduleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("divice_info", device);
                                intent.putExtras(bundle);
                                DeviceListAdapter3.getContext(DeviceListAdapter3.this).startActivity(intent);
                            }
                        }
                    });
                    // Delete needs neither edit mode nor a link; the delete panel itself is only
                    // visible in edit mode.
                    theRow9.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    // Types 0, 5 and 6 check only the link before renaming; the other row types
                    // also require edit mode.
                    theRow9.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Identify runs only in edit mode on a linked device.
                    theRow9.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    // Shows the literal text set icon and does nothing else.
                    theRow9.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    // Refresh calls onDeviceSwitchClick with the bean; the button is only visible
                    // for a linked device with DeviceManager status 0.
                    theRow9.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 1: {
                    // Type-1 rebind: state, name and the delete, rename, identify, set-icon and
                    // pairing listeners.
                    AcHolder ac3 = (AcHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        ac3.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac3.nameView.setTextColor(-1);
                    } else {
                        ac3.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac3.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac3.deleteLayout.setVisibility(View.VISIBLE); ac3.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { ac3.editLayout.setVisibility(View.VISIBLE); ac3.disconnectLayout.setVisibility(View.GONE); }
                        else { ac3.editLayout.setVisibility(View.GONE); ac3.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac3.deleteLayout.setVisibility(View.GONE); ac3.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { ac3.normalLayout.setVisibility(View.VISIBLE); ac3.disconnectLayout.setVisibility(View.GONE); }
                        else { ac3.normalLayout.setVisibility(View.GONE); ac3.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac3.nameView.setText(device.getName());
                    ac3.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    ac3.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    ac3.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    ac3.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    // Pairing needs neither edit mode nor a link.
                    ac3.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.openPairingList(device);
                        }
                    });
                    break;
                }
                case 2: {
                    // Type-2 rebind; the holder is final because the switch listener reads its
                    // switchView at tap time.
                    final AirconditionHolder aircondition3 = (AirconditionHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        aircondition3.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        aircondition3.switchView.setVisibility(View.VISIBLE);
                        aircondition3.nameView.setTextColor(-1);
                        aircondition3.currentValueView.setTextColor(-1);
                        aircondition3.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            aircondition3.refreshView.setVisibility(View.VISIBLE);
                        } else { aircondition3.refreshView.setVisibility(View.GONE); }
                    } else {
                        aircondition3.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        aircondition3.switchView.setVisibility(View.INVISIBLE);
                        aircondition3.nameView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition3.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition3.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition3.currentValueView.setText("--"); aircondition3.setValueView.setText("--");
                        aircondition3.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        aircondition3.deleteLayout.setVisibility(View.VISIBLE); aircondition3.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { aircondition3.editLayout.setVisibility(View.VISIBLE); aircondition3.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition3.editLayout.setVisibility(View.GONE); aircondition3.disconnectLayout.setVisibility(View.VISIBLE); }
                        // Edit mode paints the item a fixed dark colour, argb(255, 25, 34, 43),
                        // and leaving it restores temperature_item_bg; creation never sets this
                        // background, so it comes only from here.
                        aircondition3.itemLayout.setBackgroundColor(Color.argb(255, 25, 34, 43));
                    } else {
                        aircondition3.deleteLayout.setVisibility(View.GONE); aircondition3.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { aircondition3.normalLayout.setVisibility(View.VISIBLE); aircondition3.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition3.normalLayout.setVisibility(View.GONE); aircondition3.disconnectLayout.setVisibility(View.VISIBLE); }
                        aircondition3.itemLayout.setBackgroundResource(R.drawable.temperature_item_bg);
                    }
                    aircondition3.nameView.setText(device.getName());
                    // Same before-the-dot parse as on creation, with the same -327 placeholder and
                    // the same exception for text without a dot.
                    if (this.modeHelper.isFahrenheit()) {
                        int lastIndexOf = device.getCurrentTemper().lastIndexOf(".");
                        int num = Integer.valueOf(device.getCurrentTemper().substring(0, lastIndexOf));
                        if (num != -327) { aircondition3.currentValueView.setText(num + "℃"); } else { aircondition3.currentValueView.setText("--"); }
                    } else { aircondition3.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    if ("heat".equals(device.getSystem())) {
                        aircondition3.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) {
                            int heat = Integer.valueOf(device.getHeatTemper().substring(0, device.getHeatTemper().lastIndexOf(".")));
                            aircondition3.setValueView.setText(heat + "℃");
                        } else { aircondition3.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        aircondition3.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) {
                            int cool = Integer.valueOf(device.getCoolTemper().substring(0, device.getCoolTemper().lastIndexOf(".")));
                            aircondition3.setValueView.setText(cool + "℃");
                        } else { aircondition3.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { aircondition3.setValueView.setVisibility(View.INVISIBLE); }
                    if ("off".equals(device.getSystem())) { aircondition3.switchView.setSelected(false); }
                    else if (!"default".equals(device.getSystem())) { aircondition3.switchView.setSelected(true); }
                    // Same toggle steps and mode numbering as types 7 and 14, but both directions
                    // go through sendLevelCommand instead of sendModeCommand.
                    aircondition3.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (aircondition3.switchView.isSelected()) {
                                int i2;
                                if ("heat".equals(device.getSystem())) { i2 = 1; } else if ("cool".equals(device.getSystem())) { i2 = 2; }
                                else if ("auto".equals(device.getSystem())) { i2 = 3; } else if ("dry".equals(device.getSystem())) { i2 = 4; }
                                else if ("off".equals(device.getSystem())) { i2 = 5; } else if ("fanOnly".equals(device.getSystem())) { i2 = 6; } else { i2 = 3; }
                                device.setSystem("off");
                                DeviceListAdapter3.this.modeHelper.saveMode(device.getIeee(), i2);
                                DeviceListAdapter3.this.controller.sendLevelCommand(device, 5);
                            } else {
                                int saveMode = DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee());
                                switch (saveMode) {
                                    case 1: device.setSystem("heat"); break;
                                    case 2: device.setSystem("cool"); break;
                                    case 3: device.setSystem("auto"); break;
                                    case 4: device.setSystem("dry"); break;
                                    case 5: device.setSystem("off"); break;
                                    case 6: device.setSystem("fanOnly"); break;
                                    default: break;
                                }
                                DeviceListAdapter3.this.controller.sendLevelCommand(device, DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee()));
                            }
                        }
                    });
                    aircondition3.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    aircondition3.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Repair in edit mode on a linked device opens the startReset confirmation
                    // through startRepair.
                    aircondition3.repairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.startRepair(DeviceListAdapter3.this, device);
                            }
                        }
                    });
                    aircondition3.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    // The schedule button passes the key divice_info and the bean to
                    // controller.openWa201Schedule, in edit mode on a linked device.
                    aircondition3.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openWa201Schedule("divice_info", device);
                            }
                        }
                    });
                    aircondition3.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    aircondition3.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 3: {
                    // Type-3 rebind: state, name and listeners only; there are no readings to
                    // refresh.
                    StudyModelHolder theRow10 = (StudyModelHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        theRow10.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        theRow10.nameView.setTextColor(-1);
                    } else {
                        theRow10.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        theRow10.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        theRow10.deleteLayout.setVisibility(View.VISIBLE); theRow10.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { theRow10.editLayout.setVisibility(View.VISIBLE); theRow10.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow10.editLayout.setVisibility(View.GONE); theRow10.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow10.deleteLayout.setVisibility(View.GONE); theRow10.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { theRow10.normalLayout.setVisibility(View.VISIBLE); theRow10.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow10.normalLayout.setVisibility(View.GONE); theRow10.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow10.nameView.setText(device.getName());
                    theRow10.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    theRow10.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Unlike type 2, repair here calls controller.startReset at once, with no
                    // confirmation prompt.
                    theRow10.repairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startReset(device);
                            }
                        }
                    });
                    theRow10.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    theRow10.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    break;
                }
                case 4: {
                    // Type-4 rebind; this holder has no identify view, so no identify listener is
                    // attached.
                    TempHumHolder theRow11 = (TempHumHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        theRow11.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum);
                        theRow11.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow11.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow11.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow11.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow11.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow11.iconView.setBackgroundResource(R.drawable.z_ha_list_temp_hum_disconection);
                        theRow11.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow11.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow11.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow11.currentValueView.setText("--"); theRow11.humidityView.setText("--");
                        theRow11.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow11.deleteLayout.setVisibility(View.VISIBLE); theRow11.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { theRow11.editLayout.setVisibility(View.VISIBLE); theRow11.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow11.editLayout.setVisibility(View.GONE); theRow11.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow11.deleteLayout.setVisibility(View.GONE); theRow11.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { theRow11.normalLayout.setVisibility(View.VISIBLE); theRow11.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow11.normalLayout.setVisibility(View.GONE); theRow11.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow11.nameView.setText(device.getName());
                    // Only the 65535 and 32768 test runs here, with no model check: for example
                    // 32767 prints 327.7℃ and 65436 prints -1.0℃.
                    if (parseDoubleSafe(device.getCurrentTemper()).doubleValue() != 65535.0d
                            && parseDoubleSafe(device.getCurrentTemper()).doubleValue() != 32768.0d) {
                        double temperature = parseDoubleSafe(device.getCurrentTemper());
                        double shiftTemp = temperature > 32767.0d ? temperature - 65536.0d : temperature;
                        BigDecimal bigDecimal5 = new BigDecimal(shiftTemp / 100.0d);
                        theRow11.currentValueView.setText(bigDecimal5.setScale(1, 4).doubleValue() + "℃");
                    } else {
                        theRow11.currentValueView.setText("--");
                    }
                    if (device.getHumidity() == 65535) { theRow11.humidityView.setText("--"); }
                    else { theRow11.humidityView.setText((float) (device.getHumidity() / 100.0d) + "%"); }
                    theRow11.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    theRow11.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    theRow11.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    theRow11.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 5: {
                    // Type-5 rebind: repeats every value step from creation, then attaches
                    // listeners; rename needs only the link, as in type 0.
                    ModeThermostatHolder theRow12 = (ModeThermostatHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        theRow12.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        theRow12.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow12.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow12.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow12.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow12.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow12.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        theRow12.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow12.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow12.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow12.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow12.currentValueView.setText("--"); theRow12.humidityView.setText("--"); theRow12.setValueView.setText("--");
                        theRow12.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow12.deleteLayout.setVisibility(View.VISIBLE); theRow12.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { theRow12.editLayout.setVisibility(View.VISIBLE); theRow12.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow12.editLayout.setVisibility(View.GONE); theRow12.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow12.deleteLayout.setVisibility(View.GONE); theRow12.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { theRow12.normalLayout.setVisibility(View.VISIBLE); theRow12.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow12.normalLayout.setVisibility(View.GONE); theRow12.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow12.nameView.setText(device.getName());
                    theRow12.humidityView.setText(String.valueOf((device.getHumidity() + 50) / 100) + "%");
                    if (device.getDisplayMode() == 0) {
                        theRow12.currentValueView.setText((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃");
                    } else { theRow12.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉"); }
                    theRow12.setValueView.setVisibility(View.VISIBLE);
                    if (parseIntSafe(device.getMode()).intValue() == 4) {
                        theRow12.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow12.setValueView.setText((parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow12.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 3) {
                        theRow12.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow12.setValueView.setText((parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow12.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 0) {
                        theRow12.setValueView.setVisibility(View.INVISIBLE);
                    } else if (parseIntSafe(device.getMode()).intValue() == 1) {
                        theRow12.setValueView.setText(this.context.getString(R.string.text_auto));
                    } else if (parseIntSafe(device.getMode()).intValue() == 5) {
                        theRow12.setValueView.setText(this.context.getString(R.string.text_emrgency_heat));
                    }
                    if (device.getOccupancy() == 0) { theRow12.setValueView.setText(this.context.getString(R.string.text_away)); }
                    if (device.getRunning() == 0) {
                        ColorStateList csl9 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow12.setValueView.setTextColor(csl9);
                    } else if ((device.getRunning() & 1) == 1 || (device.getRunning() & 8) == 8) {
                        theRow12.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((device.getRunning() & 2) == 2 || (device.getRunning() & 16) == 16) {
                        theRow12.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList csl10 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow12.setValueView.setTextColor(csl10);
                    }
                    // Same ScheduleActivity launch as type 0, gated only by the link.
                    theRow12.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (device.isLinkStatus()) {
                                Intent intent = new Intent(DeviceListAdapter3.getContext(DeviceListAdapter3.this), ScheduleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("divice_info", device);
                                intent.putExtras(bundle);
                                DeviceListAdapter3.getContext(DeviceListAdapter3.this).startActivity(intent);
                            }
                        }
                    });
                    theRow12.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    theRow12.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    theRow12.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    theRow12.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    theRow12.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 6: {
                    // Type-6 rebind, step for step the same as type 5.
                    AltModeThermostatHolder theRow13 = (AltModeThermostatHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        theRow13.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat);
                        theRow13.nameView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow13.currentValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        theRow13.humidityView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_white));
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            theRow13.refreshView.setVisibility(View.VISIBLE);
                        } else { theRow13.refreshView.setVisibility(View.GONE); }
                    } else {
                        theRow13.iconView.setBackgroundResource(R.drawable.z_ha_list_thermostat_disconection);
                        theRow13.nameView.setTextColor(Color.rgb(125, 125, 125));
                        theRow13.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow13.humidityView.setTextColor(Color.rgb(125, 125, 125));
                        theRow13.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        theRow13.currentValueView.setText("--"); theRow13.humidityView.setText("--"); theRow13.setValueView.setText("--");
                        theRow13.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        theRow13.deleteLayout.setVisibility(View.VISIBLE); theRow13.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { theRow13.editLayout.setVisibility(View.VISIBLE); theRow13.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow13.editLayout.setVisibility(View.GONE); theRow13.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        theRow13.deleteLayout.setVisibility(View.GONE); theRow13.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { theRow13.normalLayout.setVisibility(View.VISIBLE); theRow13.disconnectLayout.setVisibility(View.GONE); }
                        else { theRow13.normalLayout.setVisibility(View.GONE); theRow13.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    theRow13.nameView.setText(device.getName());
                    theRow13.humidityView.setText(String.valueOf((device.getHumidity() + 50) / 100) + "%");
                    if (device.getDisplayMode() == 0) {
                        theRow13.currentValueView.setText((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃");
                    } else { theRow13.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉"); }
                    theRow13.setValueView.setVisibility(View.VISIBLE);
                    if (parseIntSafe(device.getMode()).intValue() == 4) {
                        theRow13.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow13.setValueView.setText((parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow13.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 3) {
                        theRow13.setValueView.setVisibility(View.VISIBLE);
                        if (device.getDisplayMode() == 0) {
                            theRow13.setValueView.setText((parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℃");
                        } else { theRow13.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℉"); }
                    } else if (parseIntSafe(device.getMode()).intValue() == 0) {
                        theRow13.setValueView.setVisibility(View.INVISIBLE);
                    } else if (parseIntSafe(device.getMode()).intValue() == 1) {
                        theRow13.setValueView.setText(this.context.getString(R.string.text_auto));
                    } else if (parseIntSafe(device.getMode()).intValue() == 5) {
                        theRow13.setValueView.setText(this.context.getString(R.string.text_emrgency_heat));
                    }
                    if (device.getOccupancy() == 0) { theRow13.setValueView.setText(this.context.getString(R.string.text_away)); }
                    if (device.getRunning() == 0) {
                        ColorStateList csl11 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow13.setValueView.setTextColor(csl11);
                    } else if ((device.getRunning() & 1) == 1 || (device.getRunning() & 8) == 8) {
                        theRow13.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_red));
                    } else if ((device.getRunning() & 2) == 2 || (device.getRunning() & 16) == 16) {
                        theRow13.setValueView.setTextColor(this.context.getResources().getColor(R.color.temperature_text_blue));
                    } else {
                        ColorStateList csl12 = this.context.getResources().getColorStateList(R.color.tempperatur_text_white); theRow13.setValueView.setTextColor(csl12);
                    }
                    theRow13.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (device.isLinkStatus()) {
                                Intent intent = new Intent(DeviceListAdapter3.getContext(DeviceListAdapter3.this), ScheduleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("divice_info", device);
                                intent.putExtras(bundle);
                                DeviceListAdapter3.getContext(DeviceListAdapter3.this).startActivity(intent);
                            }
                        }
                    });
                    theRow13.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    theRow13.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    theRow13.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    theRow13.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    theRow13.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 7: {
                    // Type-7 rebind: the switch is set from the system string alone, which
                    // replaces the switchgear-based state set during creation.
                    final AirconditionAc211Holder aircondition4 = (AirconditionAc211Holder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        aircondition4.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        aircondition4.switchView.setVisibility(View.VISIBLE);
                        aircondition4.nameView.setTextColor(-1);
                        aircondition4.currentValueView.setTextColor(-1);
                        aircondition4.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            aircondition4.refreshView.setVisibility(View.VISIBLE);
                        } else { aircondition4.refreshView.setVisibility(View.GONE); }
                        // Logs the IEEE under the tag ----!!! on every bind of a linked row.
                        Log.d("----!!!", device.getIeee());
                        if ("off".equals(device.getSystem())) { aircondition4.switchView.setSelected(false); }
                        else if (!"default".equals(device.getSystem())) { aircondition4.switchView.setSelected(true); }
                    } else {
                        aircondition4.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        aircondition4.switchView.setVisibility(View.INVISIBLE);
                        aircondition4.nameView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition4.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition4.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        aircondition4.currentValueView.setText("--"); aircondition4.setValueView.setText("--");
                        aircondition4.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        aircondition4.deleteLayout.setVisibility(View.VISIBLE); aircondition4.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { aircondition4.editLayout.setVisibility(View.VISIBLE); aircondition4.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition4.editLayout.setVisibility(View.GONE); aircondition4.disconnectLayout.setVisibility(View.VISIBLE); }
                        // Same edit-mode background switch as type 2.
                        aircondition4.itemLayout.setBackgroundColor(Color.argb(255, 25, 34, 43));
                    } else {
                        aircondition4.deleteLayout.setVisibility(View.GONE); aircondition4.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { aircondition4.normalLayout.setVisibility(View.VISIBLE); aircondition4.disconnectLayout.setVisibility(View.GONE); }
                        else { aircondition4.normalLayout.setVisibility(View.GONE); aircondition4.disconnectLayout.setVisibility(View.VISIBLE); }
                        aircondition4.itemLayout.setBackgroundResource(R.drawable.temperature_item_bg);
                    }
                    aircondition4.nameView.setText(device.getName());
                    if (this.modeHelper.isFahrenheit()) { aircondition4.currentValueView.setText((parseIntSafe(device.getCurrentTemper()).intValue() / 100) + "℃"); }
                    else { aircondition4.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    if ("heat".equals(device.getSystem())) {
                        aircondition4.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { aircondition4.setValueView.setText((parseIntSafe(device.getHeatTemper()).intValue() / 100) + "℃"); }
                        else { aircondition4.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        aircondition4.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { aircondition4.setValueView.setText((parseIntSafe(device.getCoolTemper()).intValue() / 100) + "℃"); }
                        else { aircondition4.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { aircondition4.setValueView.setVisibility(View.INVISIBLE); }
                    // Replaces the creation listener with the identical toggle; the off command is
                    // 5 and the restore sends the saved number, both through sendModeCommand.
                    aircondition4.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (aircondition4.switchView.isSelected()) {
                                int i2;
                                if ("heat".equals(device.getSystem())) { i2 = 1; } else if ("cool".equals(device.getSystem())) { i2 = 2; }
                                else if ("auto".equals(device.getSystem())) { i2 = 3; } else if ("dry".equals(device.getSystem())) { i2 = 4; }
                                else if ("off".equals(device.getSystem())) { i2 = 5; } else if ("fanOnly".equals(device.getSystem())) { i2 = 6; } else { i2 = 3; }
                                device.setSystem("off");
                                DeviceListAdapter3.this.modeHelper.saveMode(device.getIeee(), i2);
                                DeviceListAdapter3.this.controller.sendModeCommand(device, 5);
                            } else {
                                int mode = DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee());
                                switch (mode) {
                                    case 1: device.setSystem("heat"); break;
                                    case 2: device.setSystem("cool"); break;
                                    case 3: device.setSystem("auto"); break;
                                    case 4: device.setSystem("dry"); break;
                                    case 5: device.setSystem("off"); break;
                                    case 6: device.setSystem("fanOnly"); break;
                                    default: break;
                                }
                                DeviceListAdapter3.this.controller.sendModeCommand(device, DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee()));
                            }
                        }
                    });
                    aircondition4.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    aircondition4.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Opens the setting screen with the key divice_info, then clears edit mode;
                    // setEditMode only stores the flag, so the rows keep their edit panels until
                    // the list is bound again, though later taps already see edit mode off.
                    aircondition4.settingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openAc211Setting("divice_info", device);
                                DeviceListAdapter3.this.setEditMode(false);
                            }
                        }
                    });
                    // Opens the type-7 schedule through openAc211Schedule, in edit mode on a
                    // linked device.
                    aircondition4.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openAc211Schedule("divice_info", device);
                            }
                        }
                    });
                    aircondition4.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 8: {
                    // Type-8 rebind: name, panels and the delete, rename, setting, set-icon and
                    // pair listeners.
                    Ac211Holder ac211Row = (Ac211Holder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        ac211Row.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac211Row.nameView.setTextColor(-1);
                    } else {
                        ac211Row.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac211Row.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac211Row.deleteLayout.setVisibility(View.VISIBLE); ac211Row.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { ac211Row.editLayout.setVisibility(View.VISIBLE); ac211Row.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211Row.editLayout.setVisibility(View.GONE); ac211Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac211Row.deleteLayout.setVisibility(View.GONE); ac211Row.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { ac211Row.normalLayout.setVisibility(View.VISIBLE); ac211Row.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211Row.normalLayout.setVisibility(View.GONE); ac211Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac211Row.nameView.setText(device.getName());
                    ac211Row.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    ac211Row.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // In edit mode any tap clears edit mode, even for an unlinked device where no
                    // setting screen opens; types 7, 14 and 15 clear it only after opening the
                    // screen.
                    ac211Row.settingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this)) {
                                if (device.isLinkStatus()) {
                                    DeviceListAdapter3.this.controller.openAc211Setting("divice_info", device);
                                }
                                DeviceListAdapter3.this.setEditMode(false);
                            }
                        }
                    });
                    ac211Row.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    // Pair calls onDeviceSwitchClick with no edit-mode or link check.
                    ac211Row.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 9: {
                    // Type-9 rebind: repeats the creation values, then attaches the switch,
                    // delete, rename, schedule and identify listeners.
                    final Pct504Holder pct504Row = (Pct504Holder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        pct504Row.iconView.setBackgroundResource(R.drawable.z_icon_pct504);
                        pct504Row.switchView.setVisibility(View.VISIBLE);
                        pct504Row.nameView.setTextColor(-1);
                        pct504Row.currentValueView.setTextColor(-1);
                        pct504Row.setValueView.setTextColor(-1);
                        // Same colour order as creation: red for bit 1, then blue for bit 2, with
                        // blue winning when both are set.
                        if ((device.getRunning() & 1) == 1) { pct504Row.setValueView.setTextColor(-65536); }
                        if ((device.getRunning() & 2) == 2) { pct504Row.setValueView.setTextColor(this.context.getResources().getColor(R.color.blue_0195ff)); }
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            pct504Row.refreshView.setVisibility(View.VISIBLE);
                        } else { pct504Row.refreshView.setVisibility(View.GONE); }
                        if (device.getMode().equals("0")) { pct504Row.switchView.setSelected(false); }
                        else { pct504Row.switchView.setSelected(true); }
                    } else {
                        pct504Row.iconView.setBackgroundResource(R.drawable.z_icon_pct504_disconnect);
                        pct504Row.switchView.setVisibility(View.INVISIBLE);
                        pct504Row.nameView.setTextColor(Color.rgb(125, 125, 125));
                        pct504Row.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        pct504Row.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        pct504Row.currentValueView.setText("--"); pct504Row.setValueView.setText("--");
                        pct504Row.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        pct504Row.deleteLayout.setVisibility(View.VISIBLE); pct504Row.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { pct504Row.editLayout.setVisibility(View.VISIBLE); pct504Row.disconnectLayout.setVisibility(View.GONE); }
                        else { pct504Row.editLayout.setVisibility(View.GONE); pct504Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        pct504Row.deleteLayout.setVisibility(View.GONE); pct504Row.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { pct504Row.normalLayout.setVisibility(View.VISIBLE); pct504Row.disconnectLayout.setVisibility(View.GONE); }
                        else { pct504Row.normalLayout.setVisibility(View.GONE); pct504Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    pct504Row.nameView.setText(device.getName());
                    if (device.getDisplayMode() == 0) {
                        pct504Row.currentValueView.setText((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃");
                    } else { pct504Row.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉"); }
                    // Same mode and operational-mode rules as creation: 255 takes the away branch
                    // because its 4 bit is set.
                    if ("4".equals(device.getMode())) {
                        pct504Row.setValueView.setVisibility(View.VISIBLE);
                        if ((device.getOperationalMode() & 4) == 4) {
                            if (device.getDisplayMode() == 0) {
                                pct504Row.setValueView.setText(String.valueOf(device.getHeatAwayValue()) + "℃");
                            } else { pct504Row.setValueView.setText(String.valueOf(ThresholdTable.roundAndLookup(device.getHeatAwayValue())) + "℉"); }
                        } else if (device.getOperationalMode() != 255) {
                            if (device.getDisplayMode() == 0) {
                                pct504Row.setValueView.setText((parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℃");
                            } else { pct504Row.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉"); }
                        }
                    } else if ("3".equals(device.getMode())) {
                        pct504Row.setValueView.setVisibility(View.VISIBLE);
                        if ((device.getOperationalMode() & 4) == 4) {
                            if (device.getDisplayMode() == 0) {
                                pct504Row.setValueView.setText(String.valueOf(device.getCoolAwayValue()) + "℃");
                            } else { pct504Row.setValueView.setText(String.valueOf(ThresholdTable.roundAndLookup(device.getCoolAwayValue())) + "℉"); }
                        } else if (device.getOperationalMode() != 255) {
                            if (device.getDisplayMode() == 0) {
                                pct504Row.setValueView.setText((parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℃");
                            } else { pct504Row.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue() / 100.0d) + "℉"); }
                        }
                    } else {
                        pct504Row.setValueView.setVisibility(View.INVISIBLE);
                    }
                    // Same temperature command toggle: 0 when the switch shows on, 1 when it shows
                    // off.
                    pct504Row.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (pct504Row.switchView.isSelected()) {
                                DeviceListAdapter3.this.controller.sendTempCommand(device, 0);
                            } else {
                                DeviceListAdapter3.this.controller.sendTempCommand(device, 1);
                            }
                        }
                    });
                    pct504Row.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    pct504Row.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Schedule opens through openThermostat504Schedule, in edit mode on a linked
                    // device.
                    pct504Row.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openThermostat504Schedule(device);
                            }
                        }
                    });
                    pct504Row.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    break;
                }
                case 10: {
                    // Type-10 rebind: the pair listener set here, calling openAc201pOneKeyPair, is
                    // the one the row keeps.
                    Ac201pPairHolder ac201pPairRow = (Ac201pPairHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        ac201pPairRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac201pPairRow.nameView.setTextColor(-1);
                    } else {
                        ac201pPairRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac201pPairRow.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac201pPairRow.deleteLayout.setVisibility(View.VISIBLE); ac201pPairRow.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { ac201pPairRow.editLayout.setVisibility(View.VISIBLE); ac201pPairRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201pPairRow.editLayout.setVisibility(View.GONE); ac201pPairRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac201pPairRow.deleteLayout.setVisibility(View.GONE); ac201pPairRow.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { ac201pPairRow.normalLayout.setVisibility(View.VISIBLE); ac201pPairRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201pPairRow.normalLayout.setVisibility(View.GONE); ac201pPairRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac201pPairRow.nameView.setText(device.getName());
                    ac201pPairRow.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    ac201pPairRow.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    ac201pPairRow.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    ac201pPairRow.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    // No edit-mode or link check before one-key pairing.
                    ac201pPairRow.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.openAc201pOneKeyPair(device);
                        }
                    });
                    break;
                }
                case 11: {
                    // Type-11 rebind; the switch listener for this type is attached only here.
                    final Ac201pNormalHolder ac201pNormalRow = (Ac201pNormalHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        ac201pNormalRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac201pNormalRow.switchView.setVisibility(View.VISIBLE);
                        ac201pNormalRow.nameView.setTextColor(-1);
                        ac201pNormalRow.currentValueView.setTextColor(-1);
                        ac201pNormalRow.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            ac201pNormalRow.refreshView.setVisibility(View.VISIBLE);
                        } else { ac201pNormalRow.refreshView.setVisibility(View.GONE); }
                    } else {
                        ac201pNormalRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac201pNormalRow.switchView.setVisibility(View.INVISIBLE);
                        ac201pNormalRow.nameView.setTextColor(Color.rgb(125, 125, 125));
                        ac201pNormalRow.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac201pNormalRow.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac201pNormalRow.currentValueView.setText("--"); ac201pNormalRow.setValueView.setText("--");
                        ac201pNormalRow.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        ac201pNormalRow.deleteLayout.setVisibility(View.VISIBLE); ac201pNormalRow.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { ac201pNormalRow.editLayout.setVisibility(View.VISIBLE); ac201pNormalRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201pNormalRow.editLayout.setVisibility(View.GONE); ac201pNormalRow.disconnectLayout.setVisibility(View.VISIBLE); }
                        ac201pNormalRow.itemLayout.setBackgroundColor(Color.argb(255, 25, 34, 43));
                    } else {
                        ac201pNormalRow.deleteLayout.setVisibility(View.GONE); ac201pNormalRow.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { ac201pNormalRow.normalLayout.setVisibility(View.VISIBLE); ac201pNormalRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201pNormalRow.normalLayout.setVisibility(View.GONE); ac201pNormalRow.disconnectLayout.setVisibility(View.VISIBLE); }
                        ac201pNormalRow.itemLayout.setBackgroundResource(R.drawable.temperature_item_bg);
                    }
                    ac201pNormalRow.nameView.setText(device.getName());
                    if (this.modeHelper.isFahrenheit()) {
                        ac201pNormalRow.currentValueView.setText((parseIntSafe(device.getCurrentTemper()).intValue() / 100) + "℃");
                    } else { ac201pNormalRow.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    if ("heat".equals(device.getSystem())) {
                        ac201pNormalRow.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac201pNormalRow.setValueView.setText((parseIntSafe(device.getHeatTemper()).intValue() / 100) + "℃"); }
                        else { ac201pNormalRow.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        ac201pNormalRow.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac201pNormalRow.setValueView.setText((parseIntSafe(device.getCoolTemper()).intValue() / 100) + "℃"); }
                        else { ac201pNormalRow.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { ac201pNormalRow.setValueView.setVisibility(View.INVISIBLE); }
                    if ("off".equals(device.getSystem())) { ac201pNormalRow.switchView.setSelected(false); }
                    else if (!"default".equals(device.getSystem())) { ac201pNormalRow.switchView.setSelected(true); }
                    // Same toggle as type 2: the saved number and the off command 5 both go
                    // through sendLevelCommand.
                    ac201pNormalRow.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (ac201pNormalRow.switchView.isSelected()) {
                                int i2;
                                if ("heat".equals(device.getSystem())) { i2 = 1; } else if ("cool".equals(device.getSystem())) { i2 = 2; }
                                else if ("auto".equals(device.getSystem())) { i2 = 3; } else if ("dry".equals(device.getSystem())) { i2 = 4; }
                                else if ("off".equals(device.getSystem())) { i2 = 5; } else if ("fanOnly".equals(device.getSystem())) { i2 = 6; } else { i2 = 3; }
                                device.setSystem("off");
                                DeviceListAdapter3.this.modeHelper.saveMode(device.getIeee(), i2);
                                DeviceListAdapter3.this.controller.sendLevelCommand(device, 5);
                            } else {
                                int saveMode = DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee());
                                switch (saveMode) {
                                    case 1: device.setSystem("heat"); break;
                                    case 2: device.setSystem("cool"); break;
                                    case 3: device.setSystem("auto"); break;
                                    case 4: device.setSystem("dry"); break;
                                    case 5: device.setSystem("off"); break;
                                    case 6: device.setSystem("fanOnly"); break;
                                    default: break;
                                }
                                DeviceListAdapter3.this.controller.sendLevelCommand(device, DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee()));
                            }
                        }
                    });
                    ac201pNormalRow.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    ac201pNormalRow.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Repair in edit mode on a linked device opens the resetPairCode prompt
                    // through startAc201pRepair.
                    ac201pNormalRow.repairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.startAc201pRepair(DeviceListAdapter3.this, device);
                            }
                        }
                    });
                    ac201pNormalRow.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    // Schedule opens through openAc201pSchedule with the divice_info key.
                    ac201pNormalRow.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openAc201pSchedule("divice_info", device);
                            }
                        }
                    });
                    ac201pNormalRow.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    ac201pNormalRow.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 12: {
                    // Type-12 rebind: delete, rename, repair, identify and refresh listeners on
                    // top of the state and name.
                    Ac201aHolder ac201aRow = (Ac201aHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        ac201aRow.iconView.setBackgroundResource(R.mipmap.z_201a_device_icon_normal);
                        ac201aRow.nameView.setTextColor(-1);
                    } else {
                        ac201aRow.iconView.setBackgroundResource(R.mipmap.z_201a_device_icon_disconnect);
                        ac201aRow.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac201aRow.deleteLayout.setVisibility(View.VISIBLE); ac201aRow.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { ac201aRow.editLayout.setVisibility(View.VISIBLE); ac201aRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201aRow.editLayout.setVisibility(View.GONE); ac201aRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac201aRow.deleteLayout.setVisibility(View.GONE); ac201aRow.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { ac201aRow.normalLayout.setVisibility(View.VISIBLE); ac201aRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac201aRow.normalLayout.setVisibility(View.GONE); ac201aRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac201aRow.nameView.setText(device.getName());
                    ac201aRow.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    ac201aRow.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Repair opens the refreshDevice prompt through startRepairAlt, not a reset.
                    ac201aRow.repairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.startRepairAlt(DeviceListAdapter3.this, device);
                            }
                        }
                    });
                    ac201aRow.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    ac201aRow.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    // Writes the same holder back as the tag, so the view's tag is unchanged.
                    convertView.setTag(ac201aRow);
                    break;
                }
                case 13: {
                    // Type-13 rebind: repeats the INSIDE, setpoint and hot-water steps, then
                    // attaches the delete, rename, identify and refresh listeners.
                    Pct512Holder pct512Row = (Pct512Holder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        pct512Row.iconView.setBackgroundResource(R.mipmap.pct512_icon);
                        pct512Row.nameView.setTextColor(-1);
                        pct512Row.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            pct512Row.refreshView.setVisibility(View.VISIBLE);
                        } else { pct512Row.refreshView.setVisibility(View.GONE); }
                    } else {
                        pct512Row.iconView.setBackgroundResource(R.mipmap.pct512_icon_disconnect);
                        pct512Row.nameView.setTextColor(Color.rgb(125, 125, 125));
                        pct512Row.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        pct512Row.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        pct512Row.deleteLayout.setVisibility(View.VISIBLE); pct512Row.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { pct512Row.editLayout.setVisibility(View.VISIBLE); pct512Row.disconnectLayout.setVisibility(View.GONE); }
                        else { pct512Row.editLayout.setVisibility(View.GONE); pct512Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        pct512Row.deleteLayout.setVisibility(View.GONE); pct512Row.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { pct512Row.normalLayout.setVisibility(View.VISIBLE); pct512Row.disconnectLayout.setVisibility(View.GONE); }
                        else { pct512Row.normalLayout.setVisibility(View.GONE); pct512Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    pct512Row.nameView.setText(device.getName());
                    if (device.getDisplayMode() == 0) {
                        pct512Row.insideValueView.setText("INSIDE " + ((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃"));
                        if (device.getOccupiedHeatingSetpoint() == 0) {
                            pct512Row.setValueView.setText("Set to OFF");
                        } else { pct512Row.setValueView.setText("Set to " + (parseDoubleSafe("" + device.getOccupiedHeatingSetpoint()).doubleValue() / 100.0d) + "℃"); }
                    } else {
                        pct512Row.insideValueView.setText("INSIDE " + ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉");
                        if (device.getOccupiedHeatingSetpoint() == 0) {
                            pct512Row.setValueView.setText("Set to OFF");
                        } else { pct512Row.setValueView.setText("Set to " + ThresholdTable.roundAndLookup(device.getOccupiedHeatingSetpoint() / 100.0d) + "℉"); }
                    }
                    if ((device.getHeatSystemType() & 4) != 4) {
                        pct512Row.hotWaterLayout.setVisibility(View.GONE);
                    } else {
                        pct512Row.hotWaterLayout.setVisibility(View.VISIBLE);
                        // Any non-zero hot-water mode prints ON.
                        if (device.getHotWaterSystemMode() == 0) {
                            pct512Row.hotWaterValueView.setText("OFF");
                        } else { pct512Row.hotWaterValueView.setText("ON"); }
                    }
                    pct512Row.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    pct512Row.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    pct512Row.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    pct512Row.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 14: {
                    // Type-14 rebind: the switch follows the system string alone, and the schedule
                    // goes to openAc211eSchedule.
                    final AirconditionAc211eHolder ac211eRow = (AirconditionAc211eHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        ac211eRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac211eRow.switchView.setVisibility(View.VISIBLE);
                        ac211eRow.nameView.setTextColor(-1);
                        ac211eRow.currentValueView.setTextColor(-1);
                        ac211eRow.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            ac211eRow.refreshView.setVisibility(View.VISIBLE);
                        } else { ac211eRow.refreshView.setVisibility(View.GONE); }
                        Log.d("----!!!", device.getIeee());
                        if ("off".equals(device.getSystem())) { ac211eRow.switchView.setSelected(false); }
                        else if (!"default".equals(device.getSystem())) { ac211eRow.switchView.setSelected(true); }
                    } else {
                        ac211eRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac211eRow.switchView.setVisibility(View.INVISIBLE);
                        ac211eRow.nameView.setTextColor(Color.rgb(125, 125, 125));
                        ac211eRow.currentValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac211eRow.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        ac211eRow.currentValueView.setText("--"); ac211eRow.setValueView.setText("--");
                        ac211eRow.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        ac211eRow.deleteLayout.setVisibility(View.VISIBLE); ac211eRow.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { ac211eRow.editLayout.setVisibility(View.VISIBLE); ac211eRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211eRow.editLayout.setVisibility(View.GONE); ac211eRow.disconnectLayout.setVisibility(View.VISIBLE); }
                        ac211eRow.itemLayout.setBackgroundColor(Color.argb(255, 25, 34, 43));
                    } else {
                        ac211eRow.deleteLayout.setVisibility(View.GONE); ac211eRow.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { ac211eRow.normalLayout.setVisibility(View.VISIBLE); ac211eRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211eRow.normalLayout.setVisibility(View.GONE); ac211eRow.disconnectLayout.setVisibility(View.VISIBLE); }
                        ac211eRow.itemLayout.setBackgroundResource(R.drawable.temperature_item_bg);
                    }
                    ac211eRow.nameView.setText(device.getName());
                    if (this.modeHelper.isFahrenheit()) { ac211eRow.currentValueView.setText((parseIntSafe(device.getCurrentTemper()).intValue() / 100) + "℃"); }
                    else { ac211eRow.currentValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue()) + "℉"); }
                    if ("heat".equals(device.getSystem())) {
                        ac211eRow.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac211eRow.setValueView.setText((parseIntSafe(device.getHeatTemper()).intValue() / 100) + "℃"); }
                        else { ac211eRow.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue()) + "℉"); }
                    } else if ("cool".equals(device.getSystem())) {
                        ac211eRow.setValueView.setVisibility(View.VISIBLE);
                        if (this.modeHelper.isFahrenheit()) { ac211eRow.setValueView.setText((parseIntSafe(device.getCoolTemper()).intValue() / 100) + "℃"); }
                        else { ac211eRow.setValueView.setText(ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCoolTemper()).doubleValue()) + "℉"); }
                    } else { ac211eRow.setValueView.setVisibility(View.INVISIBLE); }
                    // The same sendModeCommand toggle as type 7.
                    ac211eRow.switchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!device.isLinkStatus()) { ToastUtil.showToast(DeviceListAdapter3.getContext(DeviceListAdapter3.this), R.string.equipment_is_not_connected); return; }
                            if (ac211eRow.switchView.isSelected()) {
                                int i2;
                                if ("heat".equals(device.getSystem())) { i2 = 1; } else if ("cool".equals(device.getSystem())) { i2 = 2; }
                                else if ("auto".equals(device.getSystem())) { i2 = 3; } else if ("dry".equals(device.getSystem())) { i2 = 4; }
                                else if ("off".equals(device.getSystem())) { i2 = 5; } else if ("fanOnly".equals(device.getSystem())) { i2 = 6; } else { i2 = 3; }
                                device.setSystem("off");
                                DeviceListAdapter3.this.modeHelper.saveMode(device.getIeee(), i2);
                                DeviceListAdapter3.this.controller.sendModeCommand(device, 5);
                            } else {
                                int mode = DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee());
                                switch (mode) {
                                    case 1: device.setSystem("heat"); break;
                                    case 2: device.setSystem("cool"); break;
                                    case 3: device.setSystem("auto"); break;
                                    case 4: device.setSystem("dry"); break;
                                    case 5: device.setSystem("off"); break;
                                    case 6: device.setSystem("fanOnly"); break;
                                    default: break;
                                }
                                DeviceListAdapter3.this.controller.sendModeCommand(device, DeviceListAdapter3.this.modeHelper.getSavedMode(device.getIeee()));
                            }
                        }
                    });
                    ac211eRow.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    ac211eRow.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    // Same setting action as type 7: openAc211Setting, then edit mode cleared.
                    ac211eRow.settingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openAc211Setting("divice_info", device);
                                DeviceListAdapter3.this.setEditMode(false);
                            }
                        }
                    });
                    // The only action that differs from type 7 here: the schedule opens through
                    // openAc211eSchedule.
                    ac211eRow.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openAc211eSchedule("divice_info", device);
                            }
                        }
                    });
                    ac211eRow.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 15: {
                    // Type-15 rebind: setting requires edit mode and a link and then clears edit
                    // mode; pair calls onDeviceSwitchClick with no checks.
                    Ac211eHolder ac211ePairRow = (Ac211eHolder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        ac211ePairRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition);
                        ac211ePairRow.nameView.setTextColor(-1);
                    } else {
                        ac211ePairRow.iconView.setBackgroundResource(R.drawable.z_ha_list_aircondition_disconection);
                        ac211ePairRow.nameView.setTextColor(Color.rgb(125, 125, 125));
                    }
                    if (this.editMode) {
                        ac211ePairRow.deleteLayout.setVisibility(View.VISIBLE); ac211ePairRow.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { ac211ePairRow.editLayout.setVisibility(View.VISIBLE); ac211ePairRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211ePairRow.editLayout.setVisibility(View.GONE); ac211ePairRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        ac211ePairRow.deleteLayout.setVisibility(View.GONE); ac211ePairRow.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { ac211ePairRow.normalLayout.setVisibility(View.VISIBLE); ac211ePairRow.disconnectLayout.setVisibility(View.GONE); }
                        else { ac211ePairRow.normalLayout.setVisibility(View.GONE); ac211ePairRow.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    ac211ePairRow.nameView.setText(device.getName());
                    ac211ePairRow.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    ac211ePairRow.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    ac211ePairRow.settingView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.openAc211Setting("divice_info", device);
                                DeviceListAdapter3.this.setEditMode(false);
                            }
                        }
                    });
                    ac211ePairRow.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.showMessage(DeviceListAdapter3.getContext(DeviceListAdapter3.this), "set icon");
                        }
                    });
                    ac211ePairRow.pairView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                case 16: {
                    // Type-16 rebind: repeats the INDOOR and Set to text with the ".0" cut, then
                    // attaches the delete, rename, identify and refresh listeners.
                    Trv527Holder trv527Row = (Trv527Holder) convertView.getTag();
                    if (device.isLinkStatus()) {
                        trv527Row.iconView.setBackgroundResource(R.mipmap.trv527_device_list_icon);
                        trv527Row.nameView.setTextColor(-1);
                        trv527Row.setValueView.setTextColor(-1);
                        if (DeviceManager.getInstance(this.context).getStatus(device.getIeee(), device.getEp(), AppConfig.gateway.getId()) == 0) {
                            trv527Row.refreshView.setVisibility(View.VISIBLE);
                        } else { trv527Row.refreshView.setVisibility(View.GONE); }
                    } else {
                        trv527Row.iconView.setBackgroundResource(R.mipmap.trv527_device_list_disconnect_icon);
                        trv527Row.nameView.setTextColor(Color.rgb(125, 125, 125));
                        trv527Row.setValueView.setTextColor(Color.rgb(125, 125, 125));
                        trv527Row.refreshView.setVisibility(View.GONE);
                    }
                    if (this.editMode) {
                        trv527Row.deleteLayout.setVisibility(View.VISIBLE); trv527Row.normalLayout.setVisibility(View.GONE); convertView.setClickable(true);
                        if (device.isLinkStatus()) { trv527Row.editLayout.setVisibility(View.VISIBLE); trv527Row.disconnectLayout.setVisibility(View.GONE); }
                        else { trv527Row.editLayout.setVisibility(View.GONE); trv527Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    } else {
                        trv527Row.deleteLayout.setVisibility(View.GONE); trv527Row.editLayout.setVisibility(View.GONE); convertView.setClickable(false);
                        if (device.isLinkStatus()) { trv527Row.normalLayout.setVisibility(View.VISIBLE); trv527Row.disconnectLayout.setVisibility(View.GONE); }
                        else { trv527Row.normalLayout.setVisibility(View.GONE); trv527Row.disconnectLayout.setVisibility(View.VISIBLE); }
                    }
                    trv527Row.nameView.setText(device.getName());
                    if (device.getDisplayMode() == 0) {
                        trv527Row.insideValueView.setText("INDOOR " + ((parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℃"));
                        // Same null-to-text path as creation: a missing heat setpoint prints Set
                        // to 0℃.
                        trv527Row.setValueView.setText("Set to " + ((parseDoubleSafe("" + device.getHeatTemper()).doubleValue() / 100.0d) + "℃"));
                        if (trv527Row.setValueView.getText().toString().contains(".0")) {
                            String split[] = trv527Row.setValueView.getText().toString().split("\\.");
                            trv527Row.setValueView.setText(split[0] + "℃");
                        }
                        if (trv527Row.insideValueView.getText().toString().contains(".0")) {
                            String split2[] = trv527Row.insideValueView.getText().toString().split("\\.");
                            trv527Row.insideValueView.setText(split2[0] + "℃");
                        }
                    } else {
                        trv527Row.insideValueView.setText("INDOOR " + ThresholdTable.roundAndLookup(parseDoubleSafe(device.getCurrentTemper()).doubleValue() / 100.0d) + "℉");
                        trv527Row.setValueView.setText("Set to " + ThresholdTable.roundAndLookup(parseDoubleSafe(device.getHeatTemper()).doubleValue() / 100.0d) + "℉");
                        if (trv527Row.setValueView.getText().toString().contains(".0")) {
                            String split3[] = trv527Row.setValueView.getText().toString().split("\\.");
                            trv527Row.setValueView.setText(split3[0] + "℉");
                        }
                        if (trv527Row.insideValueView.getText().toString().contains(".0")) {
                            String split4[] = trv527Row.insideValueView.getText().toString().split("\\.");
                            trv527Row.insideValueView.setText(split4[0] + "℉");
                        }
                    }
                    trv527Row.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.confirmDelete(DeviceListAdapter3.this, device);
                        }
                    });
                    trv527Row.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.renameDevice(DeviceListAdapter3.this, device, device.getName());
                            }
                        }
                    });
                    trv527Row.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (DeviceListAdapter3.isEditMode(DeviceListAdapter3.this) && device.isLinkStatus()) {
                                DeviceListAdapter3.this.controller.startIdentify(device);
                            }
                        }
                    });
                    trv527Row.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DeviceListAdapter3.this.controller.onDeviceSwitchClick(device);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
        // For a recycled view this is convertView; a newly built view has already returned through
        // the recursive call, so null comes back only when convertView was null and no case built
        // a view.
        return result;
    }

    /**
     * ListView keeps one recycle pool per type and indexes it by getItemViewType's value, so this
     * must stay above the largest type, 16; a returned type of 17 or more fails inside the list's
     * recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 17;
    }

    /**
     * Only stores the flag; rows switch panels after the list rebinds them, while listeners see
     * the new value at their next tap through isEditMode.
     */
    public void setEditMode(boolean enabled) {
        this.editMode = enabled;
    }

    /**
     * Replaces the list with a fresh copy of list's elements, each cast to DeviceAllInfoBean. The
     * old list that gets cleared is always one this adapter created, never the caller's, since
     * devices is only ever assigned new ArrayLists. Nothing is redrawn here, and the next getCount
     * merges 33538 records again.
     */
    public void setDevices(List list) {
        List oldDevices = this.devices;
        if (oldDevices != null) {
            oldDevices.clear();
            this.devices = null;
        }
        this.devices = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            this.devices.add((DeviceAllInfoBean) list.get(i));
        }
    }

    /**
     * Field set for a row with identify, repair, rename and set-icon buttons and no readings.
     */
    class RepairDeviceHolder {
        TextView iconView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView nameView;
        TextView identifyView;
        TextView repairView;
        TextView renameView;
        TextView setIconView;
    }

    /**
     * Field set for a row showing a current reading and humidity, with refresh, rename and
     * set-icon buttons.
     */
    class HumiditySensorHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView humidityView;
        TextView refreshView;
        TextView renameView;
        TextView setIconView;
    }

    /**
     * Thermostat-style field set with humidity, schedule and identify; field for field the same as
     * ThermostatScheduleHolder.
     */
    class HumidityThermostatHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView humidityView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
        TextView setIconView;
    }

    /**
     * Same fields as HumidityThermostatHolder, in a different order.
     */
    class ThermostatScheduleHolder {
        TextView iconView;
        TextView nameView;
        TextView currentValueView;
        TextView setValueView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView humidityView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView scheduleView;
        TextView setIconView;
    }

    /**
     * Field set with insideValue and insideDivider in place of a current-reading view, alongside a
     * setpoint and identify, refresh and rename buttons.
     */
    class InsideSensorHolder {
        TextView iconView;
        TextView nameView;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        LinearLayout disconnectLayout;
        TextView setValueView;
        TextView identifyView;
        TextView refreshView;
        TextView renameView;
        TextView insideValue;
        View insideDivider;
    }

}
