/*
 * Builds the rows of an energy device list: one row per DeviceAllInfoBean and, when AppConfig.mode
 * is 1, extra rows for the entries of a gateway endpoint list, all of which show one shared
 * meter-energy reading. getItemViewType maps each device type code to one of six row layouts.
 * getView inflates that layout into a view holder on first use, then calls itself again so its
 * reuse branch binds readings, icons, colours and any click listeners. The editMode flag and each
 * device's link status decide which of the normal, edit, delete and disconnected sections of a row
 * are visible. Row clicks go to the owning EnergyFragment, either directly or after one of the
 * adapter's dialogs, and the adapter holds at most one such dialog at a time in activeDialog.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;
import java.util.Locale;

import app.aircon.db.DeviceManager;
import app.ble.EnergyFragment;
import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.text.ByteLimitWatcher;
import app.text.ResourceUtil;
import app.text.ThresholdTextWatcher;
import app.text.TimeDialogs;
import app.text.ToastUtil;
import owon.sdk.entity.DemoGatewayGetEPListBean;
import owon.sdk.entity.DemoGatewayUpdateMeterEnergyBean;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.RegexUtil;
import owon.sdk.util.SharePreferenceUtil;

/**
 * Rows come in six view types, 0 to 5, each with its own layout and holder class. ListView hands
 * getView only a recycled view inflated for the same type, so the tag cast in the reuse branch
 * matches the holder that was stored.
 */
public class DeviceListAdapter extends BaseAdapter {
    /**
     * The fragment's activity, taken once in the constructor; getView uses it to inflate layouts
     * and resolve drawables and strings, and the dialogs and toasts use it as their context.
     */
    private Context context;
    /**
     * Raw list whose elements are cast to DeviceAllInfoBean wherever they are read; positions 0 to
     * size-1 map straight to it, and any position past that is a gateway endpoint row.
     */
    private List devices;
    /**
     * Set through setGatewayEpList and read only while AppConfig.mode is 1. Its ieee array sets
     * how many extra rows appear, and its linkStatus and getName() arrays are indexed by the
     * position minus devices.size().
     */
    private DemoGatewayGetEPListBean gatewayEpList;
    /**
     * A single energy reading for the whole adapter; every gateway endpoint row formats this same
     * object, so two endpoint rows show identical demand and consumption values.
     */
    private DemoGatewayUpdateMeterEnergyBean meterEnergy;
    /**
     * The owning fragment, which receives the commands that rows and dialogs raise: switching,
     * deleting, renaming, identifying, schedules, icons, reset, measurement mode and report
     * threshold.
     */
    private EnergyFragment actionListener;
    /**
     * The most recent CustomDialog; each dialog method here dismisses it before building a new
     * one, so at most one of them is on screen. It is not set back to null, so
     * isConfigDialogShowing relies on isShowing.
     */
    private CustomDialog activeDialog;
    /**
     * Kept from the last showReportDialog call so updateReportTitle can rewrite that dialog's
     * title; it and reportInput stay null until the report dialog has been shown once.
     */
    private TextView reportTitleText;
    private EditText reportInput;
    /**
     * Chooses between the normal and edit sections of each row and gates most edit actions in the
     * click listeners; rows read it only when getView runs for them.
     */
    private boolean editMode;
    /**
     * Fixed for the adapter's lifetime; when true the detail arrows are hidden, and for view types
     * 3 and 5 the reading layouts are also disabled.
     */
    private boolean hideArrows = false;

    /**
     * fragment.getActivity() is read here, so the fragment has to be attached to an activity when
     * the adapter is built; otherwise context would be null for all later inflation and resource
     * lookups.
     */
    public DeviceListAdapter(EnergyFragment fragment, List deviceList, boolean isEdit) {
        this.context = fragment.getActivity();
        this.devices = deviceList;
        this.editMode = isEdit;
        this.actionListener = fragment;
        // detail arrows stay visible only when the stored value is 3
        SharePreferenceUtil sharePref = new SharePreferenceUtil(context, "owon_info");
        // The preference is read only here, so a later change to it affects only adapters created
        // afterwards.
        if(sharePref.getInt() == 3){
            hideArrows = false;
        }else {
            hideArrows = true;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, 0 to 5; ListView keeps one recycle
        // pool per type and expects each type to be below this count.
        return 6;
    }

    /**
     * Counts the device rows plus, in mode 1 with an endpoint list set, one row per entry of
     * gatewayEpList.ieee. For example 3 devices and 2 ieee entries give 5 rows, with positions 3
     * and 4 as endpoint rows.
     */
    @Override
    public int getCount() {
        int deviceCount = devices.size();
        // Outside mode 1, or before setGatewayEpList is called, the count is the device list
        // alone, so an empty list gives 0 rows.
        if (AppConfig.mode == 1 && gatewayEpList != null) {
            deviceCount += gatewayEpList.ieee.length;
        }
        return deviceCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than a device bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a given device's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The mode check comes first because positions past devices.size() have no bean to cast;
        // such positions exist only in mode 1, since only then does getCount add them.
        if (AppConfig.mode == 1 && position >= devices.size()) {
            return 4; // demo gateway meter row
        }
        // The double negation reduces to getDeviceType() == 9, which shares plug layout 0 with
        // every code not matched below.
        if (!(((DeviceAllInfoBean) devices.get(position)).getDeviceType() != 9)) return 0;
        // 65361 selects the track plug layout 1; the following checks pick 13 for the CT layout 2
        // and 81 for the three-phase layout 3.
        if (((DeviceAllInfoBean) devices.get(position)).getDeviceType() == 65361) return 1;
        if (((DeviceAllInfoBean) devices.get(position)).getDeviceType() == 13) return 2;
        if (((DeviceAllInfoBean) devices.get(position)).getDeviceType() == 81) return 3;
        // 49165 selects layout 5 (Pc321ViewHolder); any other code falls back to layout 0, so a
        // device of an unlisted type still gets a plug row with switch controls.
        return ((DeviceAllInfoBean) devices.get(position)).getDeviceType() == 49165 ? 5 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For endpoint rows past devices.size() this is a fresh empty bean from getDevice; the
        // type 4 code reads only gatewayEpList and meterEnergy and never touches it.
        DeviceAllInfoBean device = getDevice(position);
        int itemType = getItemViewType(position);

        // A null convertView means no recycled row of this type exists: the layout is inflated,
        // the holder filled, a first visual state applied and the holder stored with setTag before
        // the view is rebound by the second call at the end of this branch.
        if (convertView == null) {
            // Only the holder for the chosen type is created; the other variables stay unassigned.
            PlugViewHolder plugHolder;
            CtPlugViewHolder ctHolder;
            ThreePhasePlugViewHolder threePhaseHolder;
            Pc321ViewHolder pc321Holder;
            TrackPlugViewHolder trackHolder;
            DemoMeterViewHolder demoHolder;

            switch (itemType) {
                // Plug layout: every child view is looked up once and cached in PlugViewHolder so
                // the reuse branch can reach them through getTag without further findViewById
                // calls.
                case 0:
                    plugHolder = new PlugViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_plug, null);
                    plugHolder.nameText = convertView.findViewById(R.id.temperature_device_name);
                    plugHolder.switchOnButton = convertView.findViewById(R.id.home_plugswitch_on);
                    plugHolder.switchOffButton = convertView.findViewById(R.id.home_plugswitch_off);
                    plugHolder.iconView = convertView.findViewById(R.id.ha_plug_icon);
                    plugHolder.powerText = convertView.findViewById(R.id.ha_plug_power);
                    plugHolder.sumPowerText = convertView.findViewById(R.id.ha_plug_power1);
                    plugHolder.scheduleView = convertView.findViewById(R.id.ha_smartplug_schedule);
                    plugHolder.deleteLayout = convertView.findViewById(R.id.ha_delete);
                    plugHolder.renameView = convertView.findViewById(R.id.home_schedule_rename);
                    plugHolder.resetView = convertView.findViewById(R.id.ha_smartplug_reset);
                    plugHolder.normalLayout = convertView.findViewById(R.id.normal_modle);
                    plugHolder.editLayout = convertView.findViewById(R.id.edit_modle);
                    plugHolder.disconnectedLayout = convertView.findViewById(R.id.disconnection_modle);
                    plugHolder.identifyView = convertView.findViewById(R.id.ha_plug_identify);
                    plugHolder.setIconView = convertView.findViewById(R.id.ha_smartplug_set_icon);
                    plugHolder.refreshView = convertView.findViewById(R.id.refresh_icon);
                    plugHolder.arrowLayout = convertView.findViewById(R.id.zll_arrow);
                    // The arrow is hidden only when the view is inflated; recycled views keep that
                    // state and hideArrows does not change, so reused rows stay hidden too.
                    if(hideArrows){
                        convertView.findViewById(R.id.zll_arrow).setVisibility(View.GONE);
                    }
                    // getIconNames returns the device's stored custom icon names by position; the
                    // plug rows use index 0 for the on state, 1 for off and 2 for a disconnected
                    // device. An empty list or a null entry falls back to the built-in plug
                    // drawables.
                    DeviceManager dbManager = DeviceManager.getInstance(context);
                    List<String> iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    // A linked device first gets the off icon, which the switchgear checks below
                    // may replace with the on icon or a stored state.
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(1) != null) {
                                plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                            } else {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        // White text marks the row as online; offline rows use grey rgb(125, 125,
                        // 125) instead.
                        plugHolder.nameText.setTextColor(Color.WHITE);
                        plugHolder.powerText.setTextColor(Color.WHITE);
                        plugHolder.sumPowerText.setTextColor(Color.WHITE);
                        // Four section layouts share the row: outside edit mode a linked row shows
                        // only normalLayout, and in edit mode it shows the delete and edit
                        // sections instead.
                        if (!editMode) {
                            plugHolder.deleteLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.GONE);
                            plugHolder.normalLayout.setVisibility(View.VISIBLE);
                            plugHolder.disconnectedLayout.setVisibility(View.GONE);
                        } else {
                            plugHolder.deleteLayout.setVisibility(View.VISIBLE);
                            plugHolder.normalLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.VISIBLE);
                            plugHolder.disconnectedLayout.setVisibility(View.GONE);
                        }
                        // Null or empty readings display as zero rather than being parsed; for
                        // example a power of "0.25" becomes "0.250 kW" and a missing sum power
                        // becomes "0.000 kWh".
                        Double power = !(device.getPower() == null) && !device.getPower().equals("") ? Double.valueOf(device.getPower()) : 0;
                        Double sumPower = !(device.getSumPower() == null) && !device.getSumPower().equals("") ? Double.valueOf(device.getSumPower()) : 0;
                        // String.format without a Locale uses the default locale, so the decimal
                        // separator can be a comma here, unlike the Locale.ENGLISH formatting of
                        // the endpoint rows.
                        plugHolder.powerText.setText(String.format("%.3f", power) + " kW");
                        plugHolder.sumPowerText.setText(String.format("%.3f", sumPower) + " kWh");
                        // Exact "on" and "off" strings pick the custom or default open and closed
                        // icons; any other non-null value falls through to the status stored in
                        // DeviceManager.
                        if (device.getSwitchgear() != null && device.getSwitchgear().equals("on")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(0) != null) {
                                    plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                                } else {
                                    plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                                }
                            } else {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            }
                        } else if (device.getSwitchgear() != null && device.getSwitchgear().equals("off")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(1) != null) {
                                    plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                                } else {
                                    plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                                }
                            } else {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else if (device.getSwitchgear() != null) {
                            String mSwitch = dbManager.getDeviceStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId()).getSwitchgearBuf();
                            if (mSwitch.equals("on")) {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            } else if (mSwitch.equals("off")) {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        }
                        // getIdentifyStatus is queried for this ieee, endpoint and the current
                        // gateway id; only a result of 0 shows the refresh control, whose click
                        // later calls getOtherSource.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            plugHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            plugHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(1) != null) {
                                plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                            }
                        } else {
                            plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        plugHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        plugHolder.powerText.setTextColor(Color.rgb(125, 125, 125));
                        plugHolder.sumPowerText.setTextColor(Color.rgb(125, 125, 125));

                        if (!editMode) {
                            plugHolder.deleteLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.GONE);
                            plugHolder.normalLayout.setVisibility(View.GONE);
                            plugHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            plugHolder.deleteLayout.setVisibility(View.VISIBLE);
                            plugHolder.normalLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.GONE);
                            plugHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }
                        plugHolder.refreshView.setVisibility(View.GONE);
                    }
                    plugHolder.nameText.setText(device.getName());
                    // The holder rides on the view as its tag; the reuse branch retrieves it with
                    // getTag and casts it to PlugViewHolder, which fits because this view only
                    // ever serves view type 0.
                    convertView.setTag(plugHolder);
                    break;
                // Track plug layout: the same child ids and holder fields as the plug layout, so
                // its setup mirrors case 0, but it gets its own holder class so the cast in the
                // reuse branch fits type 1.
                case 1:
                    trackHolder = new TrackPlugViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_trackplug, null);
                    trackHolder.nameText = convertView.findViewById(R.id.temperature_device_name);
                    trackHolder.switchOnButton = convertView.findViewById(R.id.home_plugswitch_on);
                    trackHolder.switchOffButton = convertView.findViewById(R.id.home_plugswitch_off);
                    trackHolder.iconView = convertView.findViewById(R.id.ha_plug_icon);
                    trackHolder.powerText = convertView.findViewById(R.id.ha_plug_power);
                    trackHolder.sumPowerText = convertView.findViewById(R.id.ha_plug_power1);
                    trackHolder.scheduleView = convertView.findViewById(R.id.ha_smartplug_schedule);
                    trackHolder.deleteLayout = convertView.findViewById(R.id.ha_delete);
                    trackHolder.renameView = convertView.findViewById(R.id.home_schedule_rename);
                    trackHolder.resetView = convertView.findViewById(R.id.ha_smartplug_reset);
                    trackHolder.normalLayout = convertView.findViewById(R.id.normal_modle);
                    trackHolder.editLayout = convertView.findViewById(R.id.edit_modle);
                    trackHolder.disconnectedLayout = convertView.findViewById(R.id.disconnection_modle);
                    trackHolder.identifyView = convertView.findViewById(R.id.ha_plug_identify);
                    trackHolder.setIconView = convertView.findViewById(R.id.ha_smartplug_set_icon);
                    trackHolder.refreshView = convertView.findViewById(R.id.refresh_icon);
                    trackHolder.arrowLayout = convertView.findViewById(R.id.zll_arrow);
                    if(hideArrows){
                        convertView.findViewById(R.id.zll_arrow).setVisibility(View.GONE);
                    }
                    // dbManager and iconNames declared under case 0 are reused here, since all
                    // cases of a switch share one scope.
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(1) != null) {
                                trackHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                            } else {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        trackHolder.nameText.setTextColor(Color.WHITE);
                        trackHolder.powerText.setTextColor(Color.WHITE);
                        trackHolder.sumPowerText.setTextColor(Color.WHITE);
                        if (!editMode) {
                            trackHolder.deleteLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.GONE);
                            trackHolder.normalLayout.setVisibility(View.VISIBLE);
                            trackHolder.disconnectedLayout.setVisibility(View.GONE);
                        } else {
                            trackHolder.deleteLayout.setVisibility(View.VISIBLE);
                            trackHolder.normalLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.VISIBLE);
                            trackHolder.disconnectedLayout.setVisibility(View.GONE);
                        }
                        // Readings use the same null-or-empty-to-zero rule as the plug row.
                        Double power = !(device.getPower() == null) && !device.getPower().equals("") ? Double.valueOf(device.getPower()) : 0;
                        Double sumPower = !(device.getSumPower() == null) && !device.getSumPower().equals("") ? Double.valueOf(device.getSumPower()) : 0;
                        trackHolder.powerText.setText(String.format("%.3f", power) + " kW");
                        trackHolder.sumPowerText.setText(String.format("%.3f", sumPower) + " kWh");
                        // In this first pass the on and off states use the default drawables only;
                        // the reuse pass that follows applies the custom icon names for the same
                        // states.
                        if (device.getSwitchgear() != null && device.getSwitchgear().equals("on")) {
                            trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                        } else if (device.getSwitchgear() != null && device.getSwitchgear().equals("off")) {
                            trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        } else if (device.getSwitchgear() != null) {
                            String mBuf = dbManager.getDeviceStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId()).getSwitchgearBuf();
                            if (mBuf.equals("on")) {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            } else if (mBuf.equals("off")) {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        }
                        // The refresh control follows the same identify-status rule as the plug
                        // row.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            trackHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            trackHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        // Disconnected track plugs use custom icon index 2 when present, else the
                        // closed plug drawable.
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                trackHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        trackHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        trackHolder.powerText.setTextColor(Color.rgb(125, 125, 125));
                        trackHolder.sumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            trackHolder.deleteLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.GONE);
                            trackHolder.normalLayout.setVisibility(View.GONE);
                            trackHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            trackHolder.deleteLayout.setVisibility(View.VISIBLE);
                            trackHolder.normalLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.GONE);
                            trackHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }

                        trackHolder.refreshView.setVisibility(View.GONE);
                    }
                    trackHolder.nameText.setText(device.getName());
                    convertView.setTag(trackHolder);
                    break;
                // CT layout: no switch, schedule or reset views are looked up, and the icon does
                // not depend on switchgear; link status, readings and identify status drive the
                // row.
                case 2:
                    ctHolder = new CtPlugViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_plug_ct, null);
                    ctHolder.nameText = convertView.findViewById(R.id.temperature_device_name);
                    ctHolder.iconView = (TextView) convertView.findViewById(R.id.ha_plug_icon);
                    ctHolder.powerText = (TextView) convertView.findViewById(R.id.ha_plug_power);
                    ctHolder.sumPowerText = (TextView) convertView.findViewById(R.id.ha_plug_power1);
                    ctHolder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
                    ctHolder.renameView = (TextView) convertView.findViewById(R.id.home_schedule_rename);
                    ctHolder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
                    ctHolder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
                    ctHolder.disconnectedLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);
                    ctHolder.identifyView = (TextView) convertView.findViewById(R.id.ha_plug_identify);
                    ctHolder.setIconView = (TextView) convertView.findViewById(R.id.home_schedule_set_icon);
                    ctHolder.refreshView = (TextView) convertView.findViewById(R.id.refresh_icon);
                    // arrowLayout is stored so the reuse branch can attach the realtime-detail
                    // click to it.
                    ctHolder.arrowLayout = convertView.findViewById(R.id.zll_arrow);
                    if(hideArrows){
                        convertView.findViewById(R.id.zll_arrow).setVisibility(View.GONE);
                    }
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            // A linked CT row uses custom icon index 0, falling back to the CT
                            // drawable; an offline one uses index 2 or the disconnected CT
                            // drawable.
                            if (iconNames.get(0) != null) {
                                ctHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                            } else {
                                ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                            }
                        } else {
                            ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                        }
                        ctHolder.nameText.setTextColor(Color.WHITE);
                        ctHolder.powerText.setTextColor(Color.WHITE);
                        ctHolder.sumPowerText.setTextColor(Color.WHITE);
                        if (!editMode) {
                            ctHolder.deleteLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.GONE);
                            ctHolder.normalLayout.setVisibility(View.VISIBLE);
                            ctHolder.disconnectedLayout.setVisibility(View.GONE);
                        } else {
                            ctHolder.deleteLayout.setVisibility(View.VISIBLE);
                            ctHolder.normalLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.VISIBLE);
                            ctHolder.disconnectedLayout.setVisibility(View.GONE);
                        }
                        // Power readings follow the same null-or-empty-to-zero rule as the plug
                        // rows.
                        Double power = !(device.getPower() == null) && !device.getPower().equals("") ? Double.valueOf(device.getPower()) : 0;
                        Double sumPower = !(device.getSumPower() == null) && !device.getSumPower().equals("") ? Double.valueOf(device.getSumPower()) : 0;
                        ctHolder.powerText.setText(String.format("%.3f", power) + " kW");
                        ctHolder.sumPowerText.setText(String.format("%.3f", sumPower) + " kWh");
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            ctHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            ctHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                ctHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                            }
                        } else {
                            ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                        }
                        ctHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        ctHolder.powerText.setTextColor(Color.rgb(125, 125, 125));
                        ctHolder.sumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            ctHolder.deleteLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.GONE);
                            ctHolder.normalLayout.setVisibility(View.GONE);
                            ctHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            ctHolder.deleteLayout.setVisibility(View.VISIBLE);
                            ctHolder.normalLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.GONE);
                            ctHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }
                        ctHolder.refreshView.setVisibility(View.GONE);
                    }
                    ctHolder.nameText.setText(device.getName());
                    convertView.setTag(ctHolder);
                    break;
                // Three-phase layout: a total line and three per-line readings, each inside a
                // layout that the reuse branch makes clickable for realtime detail.
                case 3:
                    threePhaseHolder = new ThreePhasePlugViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_plug_threephase, null);
                    threePhaseHolder.nameText = convertView.findViewById(R.id.temperature_device_name);
                    threePhaseHolder.iconView = convertView.findViewById(R.id.ha_plug_icon);
                    threePhaseHolder.totalPowerText = convertView.findViewById(R.id.inspower_totle);
                    threePhaseHolder.totalSumPowerText = convertView.findViewById(R.id.sumpower_totle);
                    threePhaseHolder.powerOneText = convertView.findViewById(R.id.inspower_one);
                    threePhaseHolder.powerTwoText = convertView.findViewById(R.id.inspower_two);
                    threePhaseHolder.powerThreeText = convertView.findViewById(R.id.inspower_three);
                    threePhaseHolder.sumPowerOneText = convertView.findViewById(R.id.sumpower_one);
                    threePhaseHolder.sumPowerTwoText = convertView.findViewById(R.id.sumpower_two);
                    threePhaseHolder.sumPowerThreeText = convertView.findViewById(R.id.sumpower_three);
                    threePhaseHolder.totalLayout = convertView.findViewById(R.id.power_total);
                    threePhaseHolder.lineOneLayout = convertView.findViewById(R.id.power_one);
                    threePhaseHolder.lineTwoLayout = convertView.findViewById(R.id.power_two);
                    threePhaseHolder.lineThreeLayout = convertView.findViewById(R.id.power_three);
                    threePhaseHolder.powerDataLayout = convertView.findViewById(R.id.powerdata_total);
                    threePhaseHolder.powerDataHolderLayout = convertView.findViewById(R.id.powerdata_total_holder);
                    threePhaseHolder.deleteLayout = convertView.findViewById(R.id.ha_delete);
                    threePhaseHolder.renameView = convertView.findViewById(R.id.home_schedule_rename);
                    threePhaseHolder.normalLayout = convertView.findViewById(R.id.normal_modle);
                    threePhaseHolder.editLayout = convertView.findViewById(R.id.edit_modle);
                    threePhaseHolder.disconnectedLayout = convertView.findViewById(R.id.disconnection_modle);
                    threePhaseHolder.identifyView = convertView.findViewById(R.id.ha_plug_identify);
                    threePhaseHolder.setIconView = convertView.findViewById(R.id.ha_smartplug_set_icon);
                    threePhaseHolder.switchOnButton = convertView.findViewById(R.id.home_plugswitch_on);
                    threePhaseHolder.switchOffButton = convertView.findViewById(R.id.home_plugswitch_off);
                    threePhaseHolder.scheduleView = convertView.findViewById(R.id.ha_smartplug_schedule);
                    threePhaseHolder.refreshView = convertView.findViewById(R.id.refresh_icon);
                    // With arrows hidden, the four reading layouts are also disabled; a disabled
                    // view consumes touches without running its click listener, so the
                    // realtime-detail clicks bound later stay inactive.
                    if(hideArrows){
                        convertView.findViewById(R.id.arrow_total).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line1).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line2).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line3).setVisibility(View.GONE);
                        threePhaseHolder.totalLayout.setEnabled(false);
                        threePhaseHolder.lineOneLayout.setEnabled(false);
                        threePhaseHolder.lineTwoLayout.setEnabled(false);
                        threePhaseHolder.lineThreeLayout.setEnabled(false);
                    }
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    // Linked rows show both power data layouts; the edit-mode block below may then
                    // hide powerDataLayout again with INVISIBLE, which keeps its space in the row.
                    if (device.isLinkStatus()) {
                        threePhaseHolder.powerDataLayout.setVisibility(View.VISIBLE);
                        threePhaseHolder.powerDataHolderLayout.setVisibility(View.VISIBLE);
                        if (iconNames.size() > 0) {
                            if (iconNames.get(0) != null) {
                                threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            }
                        } else {
                            threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                        }
                        dbManager = DeviceManager.getInstance(context);
                        iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                        // Same switchgear rules as the plug row, deciding the final icon after the
                        // default set just above.
                        if (device.getSwitchgear() != null && device.getSwitchgear().equals("on")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(0) != null) {
                                    threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                                } else {
                                    threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                                }
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            }
                        } else if (device.getSwitchgear() != null && device.getSwitchgear().equals("off")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(1) != null) {
                                    threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                                } else {
                                    threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                                }
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else if (device.getSwitchgear() != null) {
                            String mBuf = dbManager.getDeviceStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId()).getSwitchgearBuf();
                            if (mBuf.equals("on")) {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            } else if (mBuf.equals("off")) {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        }
                        threePhaseHolder.nameText.setTextColor(Color.WHITE);
                        threePhaseHolder.totalPowerText.setTextColor(Color.WHITE);
                        threePhaseHolder.totalSumPowerText.setTextColor(Color.WHITE);
                        // Outside edit mode the readings area stays visible; in edit mode it goes
                        // INVISIBLE while the edit controls show.
                        if (!editMode) {
                            threePhaseHolder.deleteLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.GONE);
                            threePhaseHolder.normalLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.GONE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            threePhaseHolder.deleteLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.normalLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.GONE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.INVISIBLE);
                        }
                        // vertLen holds the parsed divisor; a null or empty divisor leaves it at
                        // 0.
                        double vertLen = 0;
                        if (device.getDivisor() != null && !device.getDivisor().equals("")) {
                            vertLen = Double.valueOf(device.getDivisor());
                        }
                        double h1 = 0;
                        double h2 = 0;
                        double h3 = 0;
                        double h4 = 0;
                        double h5 = 0;
                        double h6 = 0;
                        // Instantaneous per-line power is divided by the divisor, while the
                        // summation values are used as stored. With a divisor of 0 all six
                        // readings stay 0, so even the stored sums show 0.000. For example a
                        // divisor of "1000" and inspowerone "1500" give 1.5, shown as "1.500 kW".
                        if (vertLen != 0) {
                            h1 = Double.valueOf(device.getInspowerone()) / vertLen;
                            h2 = Double.valueOf(device.getInspowertwo()) / vertLen;
                            h3 = Double.valueOf(device.getInspowerthree()) / vertLen;
                            h4 = Double.valueOf(device.getSumpowerone());
                            h5 = Double.valueOf(device.getSumpowertwo());
                            h6 = Double.valueOf(device.getSumpowerthree());
                        }
                        // Negative values are shown as zero before the totals are formed, so a
                        // negative line cannot reduce a total.
                        h1 = h1 < 0 ? 0 : h1;
                        h2 = h2 < 0 ? 0 : h2;
                        h3 = h3 < 0 ? 0 : h3;
                        h4 = h4 < 0 ? 0 : h4;
                        h5 = h5 < 0 ? 0 : h5;
                        h6 = h6 < 0 ? 0 : h6;
                        // Totals are sums of the clamped lines; lines of 1.5, 0.25 and 0 kW give a
                        // total of "1.750 kW".
                        double h7 = h1 + h2 + h3;
                        double h8 = h4 + h5 + h6;
                        threePhaseHolder.powerOneText.setText(String.format("%.3f", h1) + " kW");
                        threePhaseHolder.powerTwoText.setText(String.format("%.3f", h2) + " kW");
                        threePhaseHolder.powerThreeText.setText(String.format("%.3f", h3) + " kW");
                        threePhaseHolder.sumPowerOneText.setText(String.format("%.3f", h4) + " kWh");
                        threePhaseHolder.sumPowerTwoText.setText(String.format("%.3f", h5) + " kWh");
                        threePhaseHolder.sumPowerThreeText.setText(String.format("%.3f", h6) + " kWh");
                        threePhaseHolder.totalPowerText.setText(String.format("%.3f", h7) + " kW");
                        threePhaseHolder.totalSumPowerText.setText(String.format("%.3f", h8) + " kWh");
                        // Refresh visibility follows the identify-status rule shared with the
                        // other device rows.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            threePhaseHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            threePhaseHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        // Offline rows drop the holder layout with GONE; powerDataLayout is set
                        // again by the edit-mode block below and ends up INVISIBLE in both modes.
                        threePhaseHolder.powerDataLayout.setVisibility(View.GONE);
                        threePhaseHolder.powerDataHolderLayout.setVisibility(View.GONE);
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        threePhaseHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        threePhaseHolder.totalPowerText.setTextColor(Color.rgb(125, 125, 125));
                        threePhaseHolder.totalSumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            threePhaseHolder.deleteLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.GONE);
                            threePhaseHolder.normalLayout.setVisibility(View.GONE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.INVISIBLE);
                        } else {
                            threePhaseHolder.deleteLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.normalLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.GONE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.INVISIBLE);
                        }
                        threePhaseHolder.refreshView.setVisibility(View.GONE);
                    }
                    // The name is written for linked and offline rows alike.
                    threePhaseHolder.nameText.setText(device.getName());
                    convertView.setTag(threePhaseHolder);
                    break;
                // Gateway endpoint row: there is no DeviceManager lookup; the colours and icon
                // come from gatewayEpList.linkStatus and the readings from the shared meterEnergy.
                case 4:
                    demoHolder = new DemoMeterViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_demo_meter_energy, null);
                    demoHolder.nameText = convertView.findViewById(R.id.demo_meter_device_name);
                    demoHolder.demandText = convertView.findViewById(R.id.demo_meter_power_instantaneous_demand);
                    demoHolder.consumptionText = convertView.findViewById(R.id.demo_meter_power_total_consumption);
                    demoHolder.iconView = convertView.findViewById(R.id.demo_meter_icon);
                    demoHolder.deleteLayout = convertView.findViewById(R.id.ha_delete);
                    demoHolder.renameView = convertView.findViewById(R.id.demo_meter_rename);
                    demoHolder.normalLayout = convertView.findViewById(R.id.normal_modle);
                    demoHolder.editLayout = convertView.findViewById(R.id.edit_modle);
                    demoHolder.disconnectedLayout = convertView.findViewById(R.id.disconnection_modle);
                    // The endpoint index is the position minus the number of device rows, so
                    // position 4 with 3 devices reads index 1. The linkStatus and name arrays need
                    // at least as many entries as ieee, which set the row count.
                    if (gatewayEpList != null && gatewayEpList.linkStatus[position - devices.size()]) {
                        demoHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                        demoHolder.nameText.setTextColor(Color.WHITE);
                        demoHolder.demandText.setTextColor(Color.WHITE);
                        demoHolder.consumptionText.setTextColor(Color.WHITE);
                        // Only the non-edit case sets section visibility, so in edit mode the
                        // sections keep whatever state the inflated or recycled view had.
                        if (!editMode) {
                            demoHolder.deleteLayout.setVisibility(View.GONE);
                            demoHolder.editLayout.setVisibility(View.GONE);
                            demoHolder.normalLayout.setVisibility(View.VISIBLE);
                            demoHolder.disconnectedLayout.setVisibility(View.GONE);
                        }
                        if (gatewayEpList != null) {
                            demoHolder.nameText.setText(gatewayEpList.getName()[position - devices.size()]);
                        }
                        // With no energy reading set yet, the demand and consumption texts are
                        // left as they are.
                        if (meterEnergy != null) {
                            demoHolder.demandText.setText(formatActivePower(meterEnergy) + " kW");
                            demoHolder.consumptionText.setText(formatSummation(meterEnergy) + " kWh");
                        }
                    } else {
                        // Offline endpoints get the disconnected CT drawable and grey text; this
                        // branch is also taken when gatewayEpList is null.
                        demoHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                        demoHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        demoHolder.demandText.setTextColor(Color.rgb(125, 125, 125));
                        demoHolder.consumptionText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            demoHolder.deleteLayout.setVisibility(View.GONE);
                            demoHolder.editLayout.setVisibility(View.GONE);
                            demoHolder.normalLayout.setVisibility(View.GONE);
                            demoHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    convertView.setTag(demoHolder);
                    break;
                // Layout for view type 5: a total plus three named lines, with edit controls for
                // rename, identify, measurement mode, report threshold and icon.
                case 5:
                    pc321Holder = new Pc321ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.z_ha_content_pc321, null);
                    pc321Holder.nameText = convertView.findViewById(R.id.temperature_device_name);
                    pc321Holder.refreshView = convertView.findViewById(R.id.refresh_icon);
                    pc321Holder.iconView = convertView.findViewById(R.id.ha_plug_icon);
                    pc321Holder.totalSumPowerText = convertView.findViewById(R.id.sumpower_totle);
                    pc321Holder.totalPowerText = convertView.findViewById(R.id.inspower_totle);
                    pc321Holder.sumPowerOneText = convertView.findViewById(R.id.sumpower_one);
                    pc321Holder.powerOneText = convertView.findViewById(R.id.inspower_one);
                    pc321Holder.sumPowerTwoText = convertView.findViewById(R.id.sumpower_two);
                    pc321Holder.powerTwoText = convertView.findViewById(R.id.inspower_two);
                    pc321Holder.sumPowerThreeText = convertView.findViewById(R.id.sumpower_three);
                    pc321Holder.powerThreeText = convertView.findViewById(R.id.inspower_three);
                    pc321Holder.lineOneName = convertView.findViewById(R.id.line1_name);
                    pc321Holder.lineTwoName = convertView.findViewById(R.id.line2_name);
                    pc321Holder.lineThreeName = convertView.findViewById(R.id.line3_name);
                    // totalLayout here is the powerdata_total view, which edit mode and link
                    // status toggle and which also receives the total click.
                    pc321Holder.totalLayout = convertView.findViewById(R.id.powerdata_total);
                    pc321Holder.lineOneLayout = convertView.findViewById(R.id.power_one);
                    pc321Holder.lineTwoLayout = convertView.findViewById(R.id.power_two);
                    pc321Holder.lineThreeLayout = convertView.findViewById(R.id.power_three);
                    pc321Holder.renameView = convertView.findViewById(R.id.pc321_rename);
                    pc321Holder.identifyView = convertView.findViewById(R.id.pc321_identify);
                    pc321Holder.measureView = convertView.findViewById(R.id.pc321_measure);
                    pc321Holder.reportView = convertView.findViewById(R.id.pc321_report);
                    pc321Holder.setIconView = convertView.findViewById(R.id.pc321_set_icon);
                    pc321Holder.deleteLayout = convertView.findViewById(R.id.ha_delete);
                    pc321Holder.normalLayout = convertView.findViewById(R.id.normal_modle);
                    pc321Holder.editLayout = convertView.findViewById(R.id.edit_modle);
                    pc321Holder.disconnectedLayout = convertView.findViewById(R.id.disconnection_modle);
                    // Same arrow hiding and disabling as the three-phase row; the reuse branch
                    // repeats it for this type.
                    if(hideArrows){
                        convertView.findViewById(R.id.arrow_total).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line1).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line2).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line3).setVisibility(View.GONE);
                        pc321Holder.totalLayout.setEnabled(false);
                        pc321Holder.lineOneLayout.setEnabled(false);
                        pc321Holder.lineTwoLayout.setEnabled(false);
                        pc321Holder.lineThreeLayout.setEnabled(false);
                    }
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    // Icons follow the CT rule: custom index 0 or the CT drawable when linked,
                    // index 2 or the disconnected CT drawable when offline.
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(0) != null) {
                                pc321Holder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                            } else {
                                pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                            }
                        } else {
                            pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                        }
                        if (!editMode) {
                            pc321Holder.deleteLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.GONE);
                            pc321Holder.normalLayout.setVisibility(View.VISIBLE);
                            pc321Holder.disconnectedLayout.setVisibility(View.GONE);
                            pc321Holder.totalLayout.setVisibility(View.VISIBLE);
                        } else {
                            pc321Holder.deleteLayout.setVisibility(View.VISIBLE);
                            pc321Holder.normalLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.VISIBLE);
                            pc321Holder.disconnectedLayout.setVisibility(View.GONE);
                            pc321Holder.totalLayout.setVisibility(View.INVISIBLE);
                        }
                        // A wired mode of 3 shows the name and totals in white and greys out the
                        // three lines; any other mode does the reverse. These colours are set only
                        // for linked rows, and offline rows grey just the name and totals, leaving
                        // line colours as they were.
                        if (device.getWiredMode() == 3) {
                            int grey = Color.rgb(125, 125, 125);
                            pc321Holder.nameText.setTextColor(Color.WHITE);
                            pc321Holder.totalSumPowerText.setTextColor(Color.WHITE);
                            pc321Holder.totalPowerText.setTextColor(Color.WHITE);
                            pc321Holder.powerOneText.setTextColor(grey);
                            pc321Holder.sumPowerOneText.setTextColor(grey);
                            pc321Holder.powerTwoText.setTextColor(grey);
                            pc321Holder.sumPowerTwoText.setTextColor(grey);
                            pc321Holder.powerThreeText.setTextColor(grey);
                            pc321Holder.sumPowerThreeText.setTextColor(grey);
                            pc321Holder.lineOneName.setTextColor(grey);
                            pc321Holder.lineTwoName.setTextColor(grey);
                            pc321Holder.lineThreeName.setTextColor(grey);
                        } else {
                            pc321Holder.nameText.setTextColor(Color.rgb(125, 125, 125));
                            pc321Holder.totalSumPowerText.setTextColor(Color.rgb(125, 125, 125));
                            pc321Holder.totalPowerText.setTextColor(Color.rgb(125, 125, 125));
                            pc321Holder.powerOneText.setTextColor(Color.WHITE);
                            pc321Holder.sumPowerOneText.setTextColor(Color.WHITE);
                            pc321Holder.powerTwoText.setTextColor(Color.WHITE);
                            pc321Holder.sumPowerTwoText.setTextColor(Color.WHITE);
                            pc321Holder.powerThreeText.setTextColor(Color.WHITE);
                            pc321Holder.sumPowerThreeText.setTextColor(Color.WHITE);
                            pc321Holder.lineOneName.setTextColor(Color.WHITE);
                            pc321Holder.lineTwoName.setTextColor(Color.WHITE);
                            pc321Holder.lineThreeName.setTextColor(Color.WHITE);
                        }
                        // The refresh control follows the same identify-status rule as the other
                        // device rows.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            pc321Holder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            pc321Holder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                pc321Holder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                            }
                        } else {
                            pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                        }
                        pc321Holder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        pc321Holder.totalSumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        pc321Holder.totalPowerText.setTextColor(Color.rgb(125, 125, 125));
                        // Offline rows keep the totals area INVISIBLE in both modes, while the
                        // delete section shows only in edit mode.
                        if (!editMode) {
                            pc321Holder.deleteLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.GONE);
                            pc321Holder.normalLayout.setVisibility(View.GONE);
                            pc321Holder.disconnectedLayout.setVisibility(View.VISIBLE);
                            pc321Holder.totalLayout.setVisibility(View.INVISIBLE);
                        } else {
                            pc321Holder.deleteLayout.setVisibility(View.VISIBLE);
                            pc321Holder.normalLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.GONE);
                            pc321Holder.disconnectedLayout.setVisibility(View.VISIBLE);
                            pc321Holder.totalLayout.setVisibility(View.INVISIBLE);
                        }
                        pc321Holder.refreshView.setVisibility(View.GONE);
                    }
                    // readings outside 0..200 kW are shown as zero
                    Double power = Double.valueOf(device.getPower());
                    // Each reading is parsed with Double.valueOf, which throws on null or
                    // non-numeric text, so this row type expects all four power strings to hold
                    // numbers. For example 250.5 or -1 show as 0.000 kW, while 12.3456 shows as
                    // 12.346 kW.
                    if (power > 200.0 || power < 0) {
                        power = 0.0;
                    }
                    pc321Holder.totalPowerText.setText(String.format("%.3f", power) + " kW");
                    // Summation values are appended as the raw strings, with no formatting or
                    // clamping, unlike the instantaneous readings.
                    pc321Holder.totalSumPowerText.setText(device.getSumPower() + " kWh");
                    pc321Holder.nameText.setText(device.getName());
                    Double P1P = Double.valueOf(device.getInspowerone());
                    if (P1P > 200.0 || P1P < 0) {
                        P1P = 0.0;
                    }
                    pc321Holder.powerOneText.setText(String.format("%.3f", P1P) + " kW");
                    pc321Holder.sumPowerOneText.setText(device.getSumpowerone() + " kWh");
                    // Line labels come from the names stored on the device bean.
                    pc321Holder.lineOneName.setText(device.getLine1Name());
                    Double P2P = Double.valueOf(device.getInspowertwo());
                    if (P2P > 200.0 || P2P < 0) {
                        P2P = 0.0;
                    }
                    pc321Holder.powerTwoText.setText(String.format("%.3f", P2P) + " kW");
                    pc321Holder.sumPowerTwoText.setText(device.getSumpowertwo() + " kWh");
                    pc321Holder.lineTwoName.setText(device.getLine2Name());
                    Double P3P = Double.valueOf(device.getInspowerthree());
                    if (P3P > 200.0 || P3P < 0) {
                        P3P = 0.0;
                    }
                    pc321Holder.powerThreeText.setText(String.format("%.3f", P3P) + " kW");
                    pc321Holder.sumPowerThreeText.setText(device.getSumpowerthree() + " kWh");
                    pc321Holder.lineThreeName.setText(device.getLine3Name());
                    convertView.setTag(pc321Holder);
                    break;
            }
            // The second call takes the reuse branch with the view just built, so the visual state
            // is applied twice and click listeners are attached only there; wherever the two
            // passes differ, the reuse pass decides what the row finally shows.
            return getView(position, convertView, parent);
        } else {
            switch (itemType) {
                case 0:
                    // The tag stored in the creation pass; the cast matches because ListView
                    // recycles views only within the same view type.
                    PlugViewHolder plugHolder = (PlugViewHolder) convertView.getTag();
                    DeviceManager dbManager = DeviceManager.getInstance(context);
                    List<String> iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(1) != null) {
                                plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                            } else {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        plugHolder.nameText.setTextColor(Color.WHITE);
                        plugHolder.powerText.setTextColor(Color.WHITE);
                        plugHolder.sumPowerText.setTextColor(Color.WHITE);
                        if (!editMode) {
                            plugHolder.deleteLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.GONE);
                            plugHolder.normalLayout.setVisibility(View.VISIBLE);
                            plugHolder.disconnectedLayout.setVisibility(View.GONE);
                        } else {
                            plugHolder.deleteLayout.setVisibility(View.VISIBLE);
                            plugHolder.normalLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.VISIBLE);
                            plugHolder.disconnectedLayout.setVisibility(View.GONE);
                        }

                        // Same null-or-empty-to-zero parsing as the creation pass, here into
                        // primitive doubles.
                        double power = !(device.getPower() == null) && !device.getPower().equals("") ? Double.valueOf(device.getPower()) : 0;
                        double sumPower = !(device.getSumPower() == null) && !device.getSumPower().equals("") ? Double.valueOf(device.getSumPower()) : 0;
                        plugHolder.powerText.setText(String.format("%.3f", power) + " kW");
                        plugHolder.sumPowerText.setText(String.format("%.3f", sumPower) + " kWh");
                        if (device.getSwitchgear() != null && device.getSwitchgear().equals("on")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(0) != null) {
                                    plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                                } else {
                                    plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                                }
                            } else {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            }
                        } else if (device.getSwitchgear() != null && device.getSwitchgear().equals("off")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(1) != null) {
                                    plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                                } else {
                                    plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                                }
                            } else {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else if (device.getSwitchgear() != null) {
                            String mSwitch = dbManager.getDeviceStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId()).getSwitchgearBuf();
                            if (mSwitch.equals("on")) {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            } else if (mSwitch.equals("off")) {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        }

                        // The identify status is queried again on each bind, so the refresh
                        // control follows the latest stored value.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            plugHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            plugHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        // In the reuse pass offline plugs use custom icon index 2, replacing the
                        // index 1 icon the creation pass may have set.
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                plugHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            plugHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }

                        plugHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        plugHolder.powerText.setTextColor(Color.rgb(125, 125, 125));
                        plugHolder.sumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            plugHolder.deleteLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.GONE);
                            plugHolder.normalLayout.setVisibility(View.GONE);
                            plugHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            plugHolder.deleteLayout.setVisibility(View.VISIBLE);
                            plugHolder.normalLayout.setVisibility(View.GONE);
                            plugHolder.editLayout.setVisibility(View.GONE);
                            plugHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }
                        plugHolder.refreshView.setVisibility(View.GONE);
                    }
                    plugHolder.nameText.setText(device.getName());

                    // Each listener captures this bind's device and holder, which is why they are
                    // recreated on every bind.
                    plugHolder.switchOnButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When switchgear reads "error", switching on is sent only if the icon
                            // currently shows the default closed drawable, detected by comparing
                            // drawable ConstantState identity; a custom icon or the open drawable
                            // sends nothing. Otherwise the command goes straight to
                            // setPowerSwitch.
                            if ("error".equals(device.getSwitchgear())) {
                                if (plugHolder.iconView.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_close).getConstantState()) {
                                    actionListener.setPowerSwitch(device, true);
                                }
                            } else {
                                actionListener.setPowerSwitch(device, true);
                            }
                        }
                    });
                    // Mirror of the on button: in the error state it acts only while the default
                    // open drawable is showing.
                    plugHolder.switchOffButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("error".equals(device.getSwitchgear())) {
                                if (plugHolder.iconView.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_open).getConstantState()) {
                                    actionListener.setPowerSwitch(device, false);
                                }
                            } else {
                                actionListener.setPowerSwitch(device, false);
                            }
                        }
                    });
                    // Delete is not gated by edit mode here; the delete section is visible only in
                    // edit mode, and the dialog asks for confirmation before deleteDevice is
                    // called.
                    plugHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showRemoveDialog(device);
                        }
                    });
                    // Rename opens only in edit mode for a linked device, with the current name as
                    // the field's hint.
                    plugHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    // Schedules open only for a linked device in edit mode; the fragment receives
                    // the tag "energyListAdapter" together with the device.
                    plugHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode) {
                                if (device.isLinkStatus()) {
                                    actionListener.openHomeScheduleList("energyListAdapter", device);
                                }
                            }
                        }
                    });
                    // Identify is sent only in edit mode for a linked device.
                    plugHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.startIdentify(device);
                            }
                        }
                    });
                    // Plug rows reset through showPowerResetDialog, which calls updateInputLoad on
                    // confirm; track plug rows use showResetDialog and updateMainInfo.
                    plugHolder.resetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {
                                showPowerResetDialog(device);
                            }
                        }
                    });
                    // Icon choice is not gated by edit mode or link status; the fragment receives
                    // the plug_icon string array along with the device.
                    plugHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] pc321_setup_dialog = context.getResources().getStringArray(R.array.plug_icon);
                            actionListener.showDialogAddImage(pc321_setup_dialog, device);
                        }
                    });

                    // Shown only when getIdentifyStatus returned 0; the click asks the fragment
                    // for getOtherSource with no further check here.
                    plugHolder.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.getOtherSource(device);
                        }
                    });
                    // Passes the device to openRealtimeIfLinked with no link or edit-mode check in
                    // the adapter.
                    plugHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.openRealtimeIfLinked(device);
                        }
                    });
                    break;
                // Track plug reuse: unlike its creation pass, the linked on and off icons here
                // honour custom icon names.
                case 1:
                    TrackPlugViewHolder trackHolder = (TrackPlugViewHolder) convertView.getTag();
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(1) != null) {
                                trackHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                            } else {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        trackHolder.nameText.setTextColor(Color.WHITE);
                        trackHolder.powerText.setTextColor(Color.WHITE);
                        trackHolder.sumPowerText.setTextColor(Color.WHITE);
                        if (!editMode) {
                            trackHolder.deleteLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.GONE);
                            trackHolder.normalLayout.setVisibility(View.VISIBLE);
                            trackHolder.disconnectedLayout.setVisibility(View.GONE);
                        } else {
                            trackHolder.deleteLayout.setVisibility(View.VISIBLE);
                            trackHolder.normalLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.VISIBLE);
                            trackHolder.disconnectedLayout.setVisibility(View.GONE);
                        }
                        // Readings use the null-or-empty-to-zero rule into primitive doubles.
                        double power = !(device.getPower() == null) && !device.getPower().equals("") ? Double.valueOf(device.getPower()) : 0;
                        double sumPower = !(device.getSumPower() == null) && !device.getSumPower().equals("") ? Double.valueOf(device.getSumPower()) : 0;
                        trackHolder.powerText.setText(String.format("%.3f", power) + " kW");
                        trackHolder.sumPowerText.setText(String.format("%.3f", sumPower) + " kWh");
                        if (device.getSwitchgear().equals("on")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(0) != null) {
                                    trackHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                                } else {
                                    trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                                }
                            } else {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            }
                        } else if (device.getSwitchgear().equals("off")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(1) != null) {
                                    trackHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                                } else {
                                    trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                                }
                            } else {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else if (device.getSwitchgear() != null) {
                            String mSwitch = dbManager.getDeviceStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId()).getSwitchgearBuf();
                            if (mSwitch.equals("on")) {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            } else if (mSwitch.equals("off")) {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        }
                        // Identify status decides the refresh control as for the plug row.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            trackHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            trackHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                trackHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            trackHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        trackHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        trackHolder.powerText.setTextColor(Color.rgb(125, 125, 125));
                        trackHolder.sumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            trackHolder.deleteLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.GONE);
                            trackHolder.normalLayout.setVisibility(View.GONE);
                            trackHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            trackHolder.deleteLayout.setVisibility(View.VISIBLE);
                            trackHolder.normalLayout.setVisibility(View.GONE);
                            trackHolder.editLayout.setVisibility(View.GONE);
                            trackHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }
                        trackHolder.refreshView.setVisibility(View.GONE);
                    }
                    trackHolder.nameText.setText(device.getName());
                    // Track plugs send switching through setSwitchState instead of setPowerSwitch,
                    // with the same error-state icon check.
                    trackHolder.switchOnButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("error".equals(device.getSwitchgear())) {
                                if (trackHolder.iconView.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_close).getConstantState()) {
                                    actionListener.setSwitchState(device, true);
                                }
                            } else {
                                actionListener.setSwitchState(device, true);
                            }
                        }
                    });
                    trackHolder.switchOffButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if ("error".equals(device.getSwitchgear())) {
                                if (trackHolder.iconView.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_open).getConstantState()) {
                                    actionListener.setSwitchState(device, false);
                                }
                            } else {
                                actionListener.setSwitchState(device, false);
                            }
                        }
                    });
                    trackHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showRemoveDialog(device);
                        }
                    });
                    trackHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    trackHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode) {
                                if (device.isLinkStatus()) {
                                    actionListener.openHomeScheduleList("energyListAdapter", device);
                                }
                            }
                        }
                    });
                    trackHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.startIdentify(device);
                            }
                        }
                    });
                    // Reset confirmation for track plugs ends in updateMainInfo rather than
                    // updateInputLoad.
                    trackHolder.resetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode && device.isLinkStatus()) {
                                showResetDialog(device);
                            }
                        }
                    });
                    trackHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] pc321_setup_dialog = context.getResources().getStringArray(R.array.plug_icon);
                            actionListener.showDialogAddImage(pc321_setup_dialog, device);
                        }
                    });
                    trackHolder.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.getOtherSource(device);
                        }
                    });
                    trackHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.openRealtimeIfLinked(device);
                        }
                    });
                    break;
                // CT reuse: binds readings and icons and attaches delete, rename, identify, icon,
                // refresh and arrow clicks; the row has no switch, schedule or reset controls.
                case 2:
                    CtPlugViewHolder ctHolder = (CtPlugViewHolder) convertView.getTag();
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(0) != null) {
                                ctHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                            } else {
                                ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                            }
                        } else {
                            ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                        }
                        ctHolder.nameText.setTextColor(Color.WHITE);
                        ctHolder.powerText.setTextColor(Color.WHITE);
                        ctHolder.sumPowerText.setTextColor(Color.WHITE);
                        if (!editMode) {
                            ctHolder.deleteLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.GONE);
                            ctHolder.normalLayout.setVisibility(View.VISIBLE);
                            ctHolder.disconnectedLayout.setVisibility(View.GONE);
                        } else {
                            ctHolder.deleteLayout.setVisibility(View.VISIBLE);
                            ctHolder.normalLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.VISIBLE);
                            ctHolder.disconnectedLayout.setVisibility(View.GONE);
                        }
                        // Same blank-to-zero rule for CT readings, formatted to three decimals in
                        // the default locale.
                        Double power = !(device.getPower() == null) && !device.getPower().equals("") ? Double.valueOf(device.getPower()) : 0;
                        Double sumPower = !(device.getSumPower() == null) && !device.getSumPower().equals("") ? Double.valueOf(device.getSumPower()) : 0;
                        ctHolder.powerText.setText(String.format("%.3f", power) + " kW");
                        ctHolder.sumPowerText.setText(String.format("%.3f", sumPower) + " kWh");

                        // The refresh control follows the identify status as for the other rows.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            ctHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            ctHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                ctHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                            }
                        } else {
                            ctHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                        }
                        ctHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        ctHolder.powerText.setTextColor(Color.rgb(125, 125, 125));
                        ctHolder.sumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            ctHolder.deleteLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.GONE);
                            ctHolder.normalLayout.setVisibility(View.GONE);
                            ctHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        } else {
                            ctHolder.deleteLayout.setVisibility(View.VISIBLE);
                            ctHolder.normalLayout.setVisibility(View.GONE);
                            ctHolder.editLayout.setVisibility(View.GONE);
                            ctHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }
                        ctHolder.refreshView.setVisibility(View.GONE);
                    }
                    ctHolder.nameText.setText(device.getName());
                    ctHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveDialog(device);
                        }
                    });
                    ctHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    ctHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.startIdentify(device);
                            }
                        }
                    });
                    // Choosing an icon works whether or not the CT is linked or the list is in
                    // edit mode.
                    ctHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] pc321_setup_dialog = context.getResources().getStringArray(R.array.plug_icon);
                            actionListener.showDialogAddImage(pc321_setup_dialog, device);
                        }
                    });
                    ctHolder.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.getOtherSource(device);
                        }
                    });
                    ctHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.openRealtimeIfLinked(device);
                        }
                    });
                    break;
                // Three-phase reuse: a linked device starts from icon index 1 or the closed
                // drawable, and the switchgear checks after the readings pick the final icon.
                case 3:
                    ThreePhasePlugViewHolder threePhaseHolder = (ThreePhasePlugViewHolder) convertView.getTag();
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    if (device.isLinkStatus()) {
                        threePhaseHolder.powerDataLayout.setVisibility(View.VISIBLE);
                        threePhaseHolder.powerDataHolderLayout.setVisibility(View.VISIBLE);
                        if (iconNames.size() > 0) {
                            if (iconNames.get(1) != null) {
                                threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        threePhaseHolder.nameText.setTextColor(Color.WHITE);
                        threePhaseHolder.totalPowerText.setTextColor(Color.WHITE);
                        threePhaseHolder.totalSumPowerText.setTextColor(Color.WHITE);
                        if (!editMode) {
                            threePhaseHolder.deleteLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.GONE);
                            threePhaseHolder.normalLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.GONE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            threePhaseHolder.deleteLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.normalLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.GONE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.INVISIBLE);
                        }
                        // Same divisor scaling and clamping as the creation pass, recomputed on
                        // each bind from the bean's strings.
                        double vertLen = 0;
                        if (device.getDivisor() != null && !device.getDivisor().equals("")) {
                            vertLen = Double.valueOf(device.getDivisor());
                        }
                        double h1 = 0;
                        double h2 = 0;
                        double h3 = 0;
                        double h4 = 0;
                        double h5 = 0;
                        double h6 = 0;
                        if (vertLen != 0) {
                            h1 = Double.valueOf(device.getInspowerone()) / vertLen;
                            h2 = Double.valueOf(device.getInspowertwo()) / vertLen;
                            h3 = Double.valueOf(device.getInspowerthree()) / vertLen;
                            h4 = Double.valueOf(device.getSumpowerone());
                            h5 = Double.valueOf(device.getSumpowertwo());
                            h6 = Double.valueOf(device.getSumpowerthree());
                        }
                        h1 = h1 < 0 ? 0 : h1;
                        h2 = h2 < 0 ? 0 : h2;
                        h3 = h3 < 0 ? 0 : h3;
                        h4 = h4 < 0 ? 0 : h4;
                        h5 = h5 < 0 ? 0 : h5;
                        h6 = h6 < 0 ? 0 : h6;
                        double h7 = h1 + h2 + h3;
                        double h8 = h4 + h5 + h6;
                        threePhaseHolder.powerOneText.setText(String.format("%.3f", h1) + " kW");
                        threePhaseHolder.powerTwoText.setText(String.format("%.3f", h2) + " kW");
                        threePhaseHolder.powerThreeText.setText(String.format("%.3f", h3) + " kW");
                        threePhaseHolder.sumPowerOneText.setText(String.format("%.3f", h4) + " kWh");
                        threePhaseHolder.sumPowerTwoText.setText(String.format("%.3f", h5) + " kWh");
                        threePhaseHolder.sumPowerThreeText.setText(String.format("%.3f", h6) + " kWh");
                        threePhaseHolder.totalPowerText.setText(String.format("%.3f", h7) + " kW");
                        threePhaseHolder.totalSumPowerText.setText(String.format("%.3f", h8) + " kWh");
                        if (device.getSwitchgear().equals("on")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(0) != null) {
                                    threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                                } else {
                                    threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                                }
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            }
                        } else if (device.getSwitchgear().equals("off")) {
                            if (iconNames.size() > 0) {
                                if (iconNames.get(1) != null) {
                                    threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(1)));
                                } else {
                                    threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                                }
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else if (device.getSwitchgear() != null) {
                            String mBuf = dbManager.getDeviceStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId()).getSwitchgearBuf();
                            if (mBuf.equals("on")) {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_open);
                            } else if (mBuf.equals("off")) {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        }
                        // Identify status decides the refresh control as for the other rows.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            threePhaseHolder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            threePhaseHolder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        // Offline rows hide the holder layout and end with powerDataLayout
                        // INVISIBLE, as in the creation pass.
                        threePhaseHolder.powerDataLayout.setVisibility(View.GONE);
                        threePhaseHolder.powerDataHolderLayout.setVisibility(View.GONE);
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                threePhaseHolder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                            }
                        } else {
                            threePhaseHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_close);
                        }
                        threePhaseHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        threePhaseHolder.totalPowerText.setTextColor(Color.rgb(125, 125, 125));
                        threePhaseHolder.totalSumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            threePhaseHolder.deleteLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.GONE);
                            threePhaseHolder.normalLayout.setVisibility(View.GONE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.INVISIBLE);
                        } else {
                            threePhaseHolder.deleteLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.normalLayout.setVisibility(View.GONE);
                            threePhaseHolder.editLayout.setVisibility(View.GONE);
                            threePhaseHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                            threePhaseHolder.powerDataLayout.setVisibility(View.INVISIBLE);
                        }
                        threePhaseHolder.refreshView.setVisibility(View.GONE);
                    }
                    threePhaseHolder.nameText.setText(device.getName());
                    // Three-phase switching uses setSwitchState, guarded in the error state by the
                    // same drawable comparison as the plug rows.
                    threePhaseHolder.switchOnButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("error".equals(device.getSwitchgear())) {
                                if (threePhaseHolder.iconView.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_close).getConstantState()) {
                                    actionListener.setSwitchState(device, true);
                                }
                            } else {
                                actionListener.setSwitchState(device, true);
                            }
                        }
                    });
                    threePhaseHolder.switchOffButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("error".equals(device.getSwitchgear())) {
                                if (threePhaseHolder.iconView.getBackground().getConstantState() == context.getResources().getDrawable(R.drawable.z_ha_list_plug_open).getConstantState()) {
                                    actionListener.setSwitchState(device, false);
                                }
                            } else {
                                actionListener.setSwitchState(device, false);
                            }
                        }
                    });
                    // Delete, rename, schedule and identify follow the plug row's rules, with
                    // rename, schedule and identify limited to linked devices in edit mode.
                    threePhaseHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveDialog(device);
                        }
                    });
                    threePhaseHolder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                showRenameDialog(device, device.getName());
                            }
                        }
                    });
                    threePhaseHolder.scheduleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.openHomeScheduleList("energyListAdapter", device);
                            }
                        }
                    });
                    threePhaseHolder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.startIdentify(device);
                            }
                        }
                    });
                    // The icon picker receives the plug_icon array, as for the other device rows.
                    threePhaseHolder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String[] pc321_setup_dialog = context.getResources().getStringArray(R.array.plug_icon);
                            actionListener.showDialogAddImage(pc321_setup_dialog, device);
                        }
                    });
                    // The total reading opens realtime detail with index 0 but is ignored in edit
                    // mode; the per-line layouts below pass 1 to 3 and have no edit-mode check.
                    threePhaseHolder.totalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (editMode) {
                                return;
                            }
                            actionListener.openRealtimeActivity(device, 0);
                        }
                    });
                    threePhaseHolder.lineOneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.openRealtimeActivity(device, 1);
                        }
                    });
                    threePhaseHolder.lineTwoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.openRealtimeActivity(device, 2);
                        }
                    });
                    threePhaseHolder.lineThreeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.openRealtimeActivity(device, 3);
                        }
                    });
                    // Refresh asks the fragment for getOtherSource, as for the other device rows.
                    threePhaseHolder.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.getOtherSource(device);
                        }
                    });
                    break;
                // Endpoint reuse refreshes colours, icon, name and readings only; no click
                // listeners are attached to these rows.
                case 4:
                    DemoMeterViewHolder demoHolder = (DemoMeterViewHolder) convertView.getTag();
                    if (gatewayEpList != null && gatewayEpList.linkStatus[position - devices.size()]) {
                        demoHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                        demoHolder.nameText.setTextColor(Color.WHITE);
                        demoHolder.demandText.setTextColor(Color.WHITE);
                        demoHolder.consumptionText.setTextColor(Color.WHITE);
                        if (!editMode) {
                            demoHolder.deleteLayout.setVisibility(View.GONE);
                            demoHolder.editLayout.setVisibility(View.GONE);
                            demoHolder.normalLayout.setVisibility(View.VISIBLE);
                            demoHolder.disconnectedLayout.setVisibility(View.GONE);
                        }
                        if (gatewayEpList != null) {
                            demoHolder.nameText.setText(gatewayEpList.getName()[position - devices.size()]);
                        }
                        // Both readings are reformatted from meterEnergy on each bind, so a new
                        // value passed to setMeterEnergy appears once the rows are redrawn.
                        if (meterEnergy != null) {
                            demoHolder.demandText.setText(formatActivePower(meterEnergy) + " kW");
                            demoHolder.consumptionText.setText(formatSummation(meterEnergy) + " kWh");
                        }
                    } else {
                        demoHolder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                        demoHolder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        demoHolder.demandText.setTextColor(Color.rgb(125, 125, 125));
                        demoHolder.consumptionText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            demoHolder.deleteLayout.setVisibility(View.GONE);
                            demoHolder.editLayout.setVisibility(View.GONE);
                            demoHolder.normalLayout.setVisibility(View.GONE);
                            demoHolder.disconnectedLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                // Unlike the other types, the arrow hiding and disabling are applied again on
                // reuse.
                case 5:
                    Pc321ViewHolder pc321Holder = (Pc321ViewHolder) convertView.getTag();
                    if (hideArrows) {
                        convertView.findViewById(R.id.arrow_total).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line1).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line2).setVisibility(View.GONE);
                        convertView.findViewById(R.id.arrow_line3).setVisibility(View.GONE);
                        pc321Holder.totalLayout.setEnabled(false);
                        pc321Holder.lineOneLayout.setEnabled(false);
                        pc321Holder.lineTwoLayout.setEnabled(false);
                        pc321Holder.lineThreeLayout.setEnabled(false);
                    }
                    dbManager = DeviceManager.getInstance(context);
                    iconNames = dbManager.getIconNames(device.getIeee(), device.getEp());
                    // Icons follow the CT rule, as in the creation pass.
                    if (device.isLinkStatus()) {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(0) != null) {
                                pc321Holder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(0)));
                            } else {
                                pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                            }
                        } else {
                            pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct);
                        }

                        // In edit mode the totals area goes INVISIBLE while the edit section
                        // shows.
                        if (!editMode) {
                            pc321Holder.deleteLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.GONE);
                            pc321Holder.normalLayout.setVisibility(View.VISIBLE);
                            pc321Holder.disconnectedLayout.setVisibility(View.GONE);
                            pc321Holder.totalLayout.setVisibility(View.VISIBLE);
                        } else {
                            pc321Holder.deleteLayout.setVisibility(View.VISIBLE);
                            pc321Holder.normalLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.VISIBLE);
                            pc321Holder.disconnectedLayout.setVisibility(View.GONE);
                            pc321Holder.totalLayout.setVisibility(View.INVISIBLE);
                        }
                        // Wired mode 3 again picks white totals and grey lines; other modes
                        // reverse the colours.
                        if (device.getWiredMode() == 3) {
                            int grey = Color.rgb(125, 125, 125);
                            pc321Holder.nameText.setTextColor(Color.WHITE);
                            pc321Holder.totalSumPowerText.setTextColor(Color.WHITE);
                            pc321Holder.totalPowerText.setTextColor(Color.WHITE);
                            pc321Holder.powerOneText.setTextColor(grey);
                            pc321Holder.sumPowerOneText.setTextColor(grey);
                            pc321Holder.powerTwoText.setTextColor(grey);
                            pc321Holder.sumPowerTwoText.setTextColor(grey);
                            pc321Holder.powerThreeText.setTextColor(grey);
                            pc321Holder.sumPowerThreeText.setTextColor(grey);
                            pc321Holder.lineOneName.setTextColor(grey);
                            pc321Holder.lineTwoName.setTextColor(grey);
                            pc321Holder.lineThreeName.setTextColor(grey);

                        } else {
                            pc321Holder.nameText.setTextColor(Color.rgb(125, 125, 125));
                            pc321Holder.totalSumPowerText.setTextColor(Color.rgb(125, 125, 125));
                            pc321Holder.totalPowerText.setTextColor(Color.rgb(125, 125, 125));
                            pc321Holder.powerOneText.setTextColor(Color.WHITE);
                            pc321Holder.sumPowerOneText.setTextColor(Color.WHITE);
                            pc321Holder.powerTwoText.setTextColor(Color.WHITE);
                            pc321Holder.sumPowerTwoText.setTextColor(Color.WHITE);
                            pc321Holder.powerThreeText.setTextColor(Color.WHITE);
                            pc321Holder.sumPowerThreeText.setTextColor(Color.WHITE);
                            pc321Holder.lineOneName.setTextColor(Color.WHITE);
                            pc321Holder.lineTwoName.setTextColor(Color.WHITE);
                            pc321Holder.lineThreeName.setTextColor(Color.WHITE);
                        }
                        // The identify status decides the refresh control, as for the other rows.
                        int matchingCount = dbManager.getIdentifyStatus(device.getIeee(), device.getEp(), AppConfig.gatewayInfo.getGatewayId());
                        if (matchingCount == 0) {
                            pc321Holder.refreshView.setVisibility(View.VISIBLE);
                        } else {
                            pc321Holder.refreshView.setVisibility(View.GONE);
                        }
                    } else {
                        if (iconNames.size() > 0) {
                            if (iconNames.get(2) != null) {
                                pc321Holder.iconView.setBackgroundResource(ResourceUtil.getDrawableId(context, iconNames.get(2)));
                            } else {
                                pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                            }
                        } else {
                            pc321Holder.iconView.setBackgroundResource(R.drawable.z_ha_list_plug_ct_disconnected);
                        }
                        // Offline rows grey the name and totals and keep the totals area INVISIBLE
                        // in both modes.
                        pc321Holder.nameText.setTextColor(Color.rgb(125, 125, 125));
                        pc321Holder.totalSumPowerText.setTextColor(Color.rgb(125, 125, 125));
                        pc321Holder.totalPowerText.setTextColor(Color.rgb(125, 125, 125));
                        if (!editMode) {
                            pc321Holder.deleteLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.GONE);
                            pc321Holder.normalLayout.setVisibility(View.GONE);
                            pc321Holder.disconnectedLayout.setVisibility(View.VISIBLE);
                            pc321Holder.totalLayout.setVisibility(View.INVISIBLE);
                        } else {
                            pc321Holder.deleteLayout.setVisibility(View.VISIBLE);
                            pc321Holder.normalLayout.setVisibility(View.GONE);
                            pc321Holder.editLayout.setVisibility(View.GONE);
                            pc321Holder.disconnectedLayout.setVisibility(View.VISIBLE);
                            pc321Holder.totalLayout.setVisibility(View.INVISIBLE);
                        }
                        pc321Holder.refreshView.setVisibility(View.GONE);
                    }
                    // Parsing and clamping as in the creation pass; the readings are written for
                    // linked and offline rows alike.
                    Double power = Double.valueOf(device.getPower());
                    if (power > 200.0 || power < 0) {
                        power = 0.0;
                    }
                    pc321Holder.totalPowerText.setText(String.format("%.3f", power) + " kW");
                    pc321Holder.totalSumPowerText.setText(device.getSumPower() + " kWh");
                    pc321Holder.nameText.setText(device.getName());
                    Double P1P = Double.valueOf(device.getInspowerone());
                    if (P1P > 200.0 || P1P < 0) {
                        P1P = 0.0;
                    }
                    pc321Holder.powerOneText.setText(String.format("%.3f", P1P) + " kW");
                    pc321Holder.sumPowerOneText.setText(device.getSumpowerone() + " kWh");
                    pc321Holder.lineOneName.setText(device.getLine1Name());
                    Double P2P = Double.valueOf(device.getInspowertwo());
                    if (P2P > 200.0 || P2P < 0) {
                        P2P = 0.0;
                    }
                    pc321Holder.powerTwoText.setText(String.format("%.3f", P2P) + " kW");
                    pc321Holder.sumPowerTwoText.setText(device.getSumpowertwo() + " kWh");
                    pc321Holder.lineTwoName.setText(device.getLine2Name());
                    Double P3P = Double.valueOf(device.getInspowerthree());
                    if (P3P > 200.0 || P3P < 0) {
                        P3P = 0.0;
                    }
                    pc321Holder.powerThreeText.setText(String.format("%.3f", P3P) + " kW");
                    pc321Holder.sumPowerThreeText.setText(device.getSumpowerthree() + " kWh");
                    pc321Holder.lineThreeName.setText(device.getLine3Name());

                    // Delete asks for confirmation through showRemoveDialog, as for the other
                    // device rows.
                    pc321Holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showRemoveDialog(device);
                        }
                    });
                    // This row renames through the fragment's renameDeviceDialog rather than the
                    // adapter's own rename dialog.
                    pc321Holder.renameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.renameDeviceDialog("energyListAdapter",device);}
                        }
                    });
                    // Identify is sent only for a linked device in edit mode.
                    pc321Holder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.startIdentify(device);
                            }
                        }
                    });

                    // Opens the measurement mode popup anchored to the clicked view, starting from
                    // the device's current wired mode.
                    pc321Holder.measureView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                showWiredModePopup(device, view, device.getWiredMode());
                            }
                        }
                    });
                    // Asks the fragment for fresh meter info and shows the threshold dialog with
                    // the stored value straight away; updateReportTitle can later rewrite the open
                    // dialog.
                    pc321Holder.reportView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.getMeterInfo( device);
                                showReportDialog(device,device.getReportThreshold());
                            }
                        }
                    });
                    pc321Holder.identifyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (editMode && device.isLinkStatus()) {
                                actionListener.startIdentify(device);
                            }
                        }
                    });
                    // The icon picker is offered regardless of edit mode or link status.
                    pc321Holder.setIconView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String[] pc321_setup_dialog = context.getResources().getStringArray(R.array.plug_icon);
                            actionListener.showDialogAddImage(pc321_setup_dialog, device);
                        }
                    });
                    // The total and per-line layouts open three-phase realtime detail with index 0
                    // to 3 regardless of edit mode; they do nothing while disabled by hideArrows.
                    pc321Holder.totalLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.openThreePhaseRealtime(device, 0);
                        }
                    });
                    pc321Holder.lineOneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.openThreePhaseRealtime(device, 1);
                        }
                    });
                    pc321Holder.lineTwoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            actionListener.openThreePhaseRealtime(device, 2);
                        }
                    });
                    pc321Holder.lineThreeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.openThreePhaseRealtime(device, 3);
                        }
                    });
                    // Refresh asks the fragment for getOtherSource with no further check.
                    pc321Holder.refreshView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            actionListener.getOtherSource(device);
                        }
                    });
                    break;
            }
        }
        // Reached from the reuse branch; the creation branch returns the result of its second call
        // instead.
        return convertView;
    }
    /**
     * Views of the type 5 row: total and per-line readings with line names, the rename, identify,
     * measure, report and icon controls, and the four section layouts plus the clickable reading
     * layouts.
     */
    class Pc321ViewHolder {
        TextView nameText, totalSumPowerText, totalPowerText, sumPowerOneText, powerOneText, sumPowerTwoText, powerTwoText,
                sumPowerThreeText, powerThreeText, lineOneName, lineTwoName, lineThreeName, iconView, refreshView,
                renameView, identifyView, measureView, reportView, setIconView;
        LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout, totalLayout, lineOneLayout, lineTwoLayout, lineThreeLayout;
    }

    /**
     * Views of the three-phase row, including the clickable total and line layouts and the two
     * power data layouts toggled by link status.
     */
    class ThreePhasePlugViewHolder {
        TextView nameText, totalPowerText, totalSumPowerText, powerOneText, sumPowerTwoText, powerTwoText, sumPowerThreeText,
                powerThreeText, sumPowerOneText, iconView, renameView, identifyView, setIconView;
        LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout, totalLayout, lineOneLayout, lineTwoLayout,
                lineThreeLayout, powerDataLayout, powerDataHolderLayout;
        Button switchOnButton, switchOffButton;
        TextView scheduleView, refreshView;
    }

    /**
     * Views of the CT row, which has no switch, schedule or reset controls.
     */
    class CtPlugViewHolder {
        TextView nameText, powerText, sumPowerText, iconView, renameView, identifyView, setIconView;
        LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout, arrowLayout;
        TextView refreshView;
    }

    /**
     * Same fields as PlugViewHolder; a separate class keeps the tag cast tied to view type 1.
     */
    class TrackPlugViewHolder {
        TextView nameText, powerText, sumPowerText, scheduleView, iconView, renameView, resetView, identifyView, setIconView;
        LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout;
        Button switchOnButton, switchOffButton;
        TextView refreshView;
        LinearLayout arrowLayout;
    }

    /**
     * Views of the type 0 plug row, including the on and off buttons, the schedule and reset
     * controls and the refresh control.
     */
    class PlugViewHolder {
        TextView nameText, powerText, sumPowerText, scheduleView, iconView, renameView, resetView, identifyView, setIconView;
        LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout;
        Button switchOnButton, switchOffButton;
        TextView refreshView;
        LinearLayout arrowLayout;
    }


    /**
     * Views of a gateway endpoint row, which shows demand and consumption taken from meterEnergy.
     */
    class DemoMeterViewHolder {
        TextView nameText, demandText, consumptionText, iconView, renameView;
        LinearLayout deleteLayout, normalLayout, editLayout, disconnectedLayout;
    }
    /**
     * Scales the raw active power and formats it with a decimal count taken from the demand
     * formatting value.
     */
    public String formatActivePower(DemoGatewayUpdateMeterEnergyBean bean) {
        double activePower = bean.getActivePower();
        // The multiplier is applied only when above 1, and the divisor below likewise, so a value
        // of 0 or 1 leaves the reading unscaled and a zero divisor is never used.
        if (bean.getMutiplier() > 1.0D) {
            activePower *= bean.getMutiplier();
        }
        if (bean.getDivisor() > 1.0D) {
            activePower /= bean.getDivisor();
        }
        // the low three bits give the number of decimals
        byte formatting = (byte)((int)bean.getDemandFormatting());
        String pattern;
        // A count of 0 selects plain %f, which prints six decimals. For example activePower 1234
        // with divisor 1000 and formatting 11 gives 11 & 7 = 3, pattern "%.03f" and "1.234".
        if ((formatting & 0x7) == 0) {
            pattern = "%f";
        } else {
            pattern = "%.0" + String.valueOf(formatting & 0x7) + "f";
        }

        // Locale.ENGLISH keeps a dot as the decimal separator whatever the default locale is.
        return String.format(Locale.ENGLISH, pattern, activePower);
    }

    public String formatSummation(DemoGatewayUpdateMeterEnergyBean bean) {
        // Same scaling and decimal rules as formatActivePower, applied to the summation; for
        // example summation 56789 with divisor 100 and formatting 2 gives "567.89".
        double summation = bean.getSummation();
        if (bean.getMutiplier() > 1.0D) {
            summation *= bean.getMutiplier();
        }
        if (bean.getDivisor() > 1.0D) {
            summation /= bean.getDivisor();
        }
        // The summation formatting value uses the same low-three-bit rule as the demand
        // formatting.
        byte formatting = (byte)((int)bean.getSummationFormatting());
        String pattern;
        if ((formatting & 0x7) == 0) {
            pattern = "%f";
        } else {
            pattern = "%.0" + String.valueOf(formatting & 0x7) + "f";
        }

        return String.format(Locale.ENGLISH, pattern, summation);
    }

    /**
     * Reports the flag as last set; it is the same value the listeners test before edit actions.
     */
    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Only stores the flag; visible rows change when getView runs for them again.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Also changes getCount in mode 1, so the list has to refresh before the new row count
     * appears.
     */
    public void setGatewayEpList(DemoGatewayGetEPListBean list) {
        this.gatewayEpList = list;
    }

    /**
     * Shared by all endpoint rows; while it is null their reading texts are left untouched.
     */
    public void setMeterEnergy(DemoGatewayUpdateMeterEnergyBean meterEnergy) {
        this.meterEnergy = meterEnergy;
    }

    /**
     * Replaces the list reference; its elements must still be DeviceAllInfoBean because getView
     * and getItemViewType cast them.
     */
    public void setDevices(List devices) {
        this.devices = devices;
    }

    /**
     * Dismisses the current dialog but keeps the reference, so a later call may dismiss the same
     * dialog again.
     */
    private void dismissDialog() {
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }
    /**
     * Builds a fresh CustomDialog with one text field. Confirm validates the trimmed text and
     * hands it to controlDevice, keeping the dialog open while the text is empty or rejected by
     * RegexUtil.isValidName.
     */
    private void showRenameDialog(final DeviceAllInfoBean device, String name) {
        dismissDialog();
        activeDialog = new CustomDialog(context);
        activeDialog.clearContentLayout();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        ((TextView) dialogView.findViewById(R.id.password_text)).setText(context.getString(R.string.enter_name));
        final EditText nameInput = (EditText) dialogView.findViewById(R.id.wifi_input_password);
        // The current name appears only as a hint, so the field starts empty and the new name is
        // typed in full.
        nameInput.setHint(name);
        // ByteLimitWatcher receives a limit of 22 and the field it watches.
        nameInput.addTextChangedListener(new ByteLimitWatcher(22, nameInput));
        activeDialog.replaceContentLayout(dialogView);
        activeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or whitespace-only name shows a toast and returns, leaving the dialog
                // open.
                if (nameInput.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(context, R.string.msg_name_cannot_be_null);
                    return;
                }
                // A name that RegexUtil.isValidName rejects also shows a toast and keeps the
                // dialog open.
                if (!RegexUtil.isValidName(nameInput.getText().toString().trim())) {
                    ToastUtil.showToast(context, R.string.device_regex_string);
                    return;
                }
                // The trimmed name goes to the fragment before the dialog closes.
                actionListener.controlDevice(device, nameInput.getText().toString().trim());
                dismissDialog();
            }
        });
        activeDialog.show();
    }

    /**
     * Positions past the device list yield a new empty bean, so getView can proceed for endpoint
     * rows without indexing beyond devices.
     */
    private DeviceAllInfoBean getDevice(int position) {
        if (position < devices.size()) {
            return (DeviceAllInfoBean) devices.get(position);
        }
        return new DeviceAllInfoBean();
    }

    /**
     * Confirmation dialog; cancel only closes it, and confirm passes the device to deleteDevice
     * before closing.
     */
    private void showRemoveDialog(final DeviceAllInfoBean device) {
        dismissDialog();
        activeDialog = new CustomDialog(context);
        activeDialog.showSingleLineContent(context, new String[]{context.getString(R.string.text_remove_confirm)});
        activeDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        activeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.deleteDevice(device);
                dismissDialog();
            }
        });
        activeDialog.show();
    }

    /**
     * Used by track plug rows; shows the same reset text as showPowerResetDialog, but confirm
     * calls updateMainInfo.
     */
    private void showResetDialog(DeviceAllInfoBean device) {
        dismissDialog();
        activeDialog = new CustomDialog(context);
        activeDialog.showSingleLineContent(context, new String[]{context.getString(R.string.text_reset_plug_power)});
        activeDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        activeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.updateMainInfo(device);
                dismissDialog();
            }
        });
        activeDialog.show();
    }

    /**
     * The popup comes from TimeDialogs with the current mode passed in; choosing the mode already
     * in use sends nothing.
     */
    private void showWiredModePopup(final DeviceAllInfoBean device, View anchor, final int currentMode) {
        TimeDialogs.createThreePhaseDialog(context, anchor, currentMode, new TimeDialogs.OnRadioSelectListener() {
            @Override
            public void onRadioSelect(View clickedView, int newMode) {
                // currentMode is captured when the popup opens, so the comparison is against the
                // mode the row had at click time.
                if (currentMode != newMode) {
                    actionListener.setDeviceState(device, newMode);
                }
            }
        }).show();
    }

    /**
     * Used by plug rows; confirm calls updateInputLoad before closing.
     */
    private void showPowerResetDialog(final DeviceAllInfoBean device) {
        dismissDialog();
        activeDialog = new CustomDialog(context);
        activeDialog.showSingleLineContent(context, new String[]{context.getString(R.string.text_reset_plug_power)});
        activeDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        activeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.updateInputLoad(device);
                dismissDialog();
            }
        });
        activeDialog.show();
    }
    /**
     * True while the last dialog created here is showing; false before any dialog has been made.
     */
    public boolean isConfigDialogShowing() {
        return activeDialog != null && activeDialog.isShowing();
    }

    /**
     * Rewrites the report dialog's title and hint from the device's current threshold;
     * showReportDialog must have run first, since both fields start null.
     */
    public void updateReportTitle(DeviceAllInfoBean deviceInfo, int reportinterlVales) {
        reportTitleText.setText(context.getString(R.string.pc321_report_title1) + deviceInfo.getReportThreshold() + context.getString(R.string.pc321_report_title2) + context.getString(R.string.pc321_setup_report_title3));
        reportInput.setHint(deviceInfo.getReportThreshold() + "%");
    }
    /**
     * Shows a numeric field for the report threshold, keeping the title and input in fields for
     * updateReportTitle. Confirm parses the number, with or without a trailing %, and sends it as
     * the second argument of setPc321Config.
     */
    public void showReportDialog(final DeviceAllInfoBean device, int reportinterlVales) {
        dismissDialog();
        activeDialog = new CustomDialog(context);
        activeDialog.clearContentLayout();
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        ((TextView) root.findViewById(R.id.password_text)).setText(context.getString(R.string.pc321_report_title));
        reportTitleText = (TextView) root.findViewById(R.id.title2_text);
        reportTitleText.setVisibility(View.VISIBLE);
        // The title is built from three resource strings around the threshold passed in, and the
        // hint shows that value followed by %.
        reportTitleText.setText(context.getString(R.string.pc321_report_title1) + reportinterlVales + context.getString(R.string.pc321_report_title2) + context.getString(R.string.pc321_setup_report_title3));
        reportInput = (EditText) root.findViewById(R.id.wifi_input_password);
        reportInput.setHint(reportinterlVales + "%");
        // TYPE_CLASS_NUMBER brings up a numeric keyboard for the field.
        reportInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // ThresholdTextWatcher receives 100, 0 and a "%" suffix together with the input and the
        // title view.
        reportInput.addTextChangedListener(new ThresholdTextWatcher(context, 100, reportInput, reportTitleText, 0, "%"));
        activeDialog.replaceContentLayout(root);
        activeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input or a lone "%" shows the report tip toast and keeps the dialog open.
                if (!reportInput.getText().toString().trim().equals("") && !reportInput.getText().toString().equals("%")) {
                    int reportVal;
                    // A "%" after at least one character is cut off before parsing: "15%" has its
                    // % at index 2, so "15" is parsed to 15; text without % is parsed whole.
                    if (reportInput.getText().toString().indexOf("%") > 0) {
                        reportVal = Integer.valueOf(reportInput.getText().toString().substring(0, reportInput.getText().toString().indexOf("%"))).intValue();
                    } else {
                        reportVal = Integer.valueOf(reportInput.getText().toString()).intValue();
                    }
                    // Values below 1, such as 0, show the setup tip and keep the dialog open; a
                    // valid value closes it after the command is sent.
                    if (reportVal < 1) {
                        ToastUtil.showToast(context, R.string.pc321_setup_report_tip);
                    } else {
                        // 0xFFFF leaves the other settings unchanged
                        actionListener.setPc321Config(device, 0xFFFF, reportVal, 0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF);
                        dismissDialog();
                    }
                } else {
                    ToastUtil.showToast(context, R.string.pc321_report_tip);
                }
            }
        });
        activeDialog.show();
    }
}
