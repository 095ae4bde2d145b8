/*
 * Binds a list of scene device entries to list rows, picking one of seventeen view-type numbers
 * from each entry's device type and letting the user edit that entry's params array in place.
 * getItemViewType maps the device type to a number, and getView either inflates a new row for it,
 * fills a holder, wires its listeners and stores the holder in the row's tag, or takes the holder
 * back from a recycled row and rebinds it. Every control writes straight into column 2 of the
 * entry's getParams() rows, so the list itself holds the edited scene. The celsiusMode flag dims
 * rows and shows a delete container; deleting removes the entry and calls notifyDataSetChanged,
 * which reports an emptied list to the listener.
 */
package app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.List;
import listener.ButtonClickListener;
import owon.sdk.entity.SceneDeviceInfoBean;
import app.text.ThresholdTable;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import com.app.owon.widget.LightControlSeekBar;
import com.app.smartowon.R;
import app.dialog.OnIndexListener;
import app.listener.SeekBarColorListener;
import owon.sdk.util.ColorXYUtil;

/*
 * Adapter for the devices of a scene; each device type is shown with its own view type.
 */
public class SceneAdapter extends BaseAdapter {

    /**
     * Named view-type numbers, one per constant; getItemViewType returns the same values as
     * literals and getView branches on those literals. Together they cover every number from 0 to
     * 16, seventeen in all, which is the count getViewTypeCount reports.
     */
    private final int thermostatViewType = 0;
    private final int viewTypeC302 = 13;
    private final int viewTypeC301 = 1;
    private final int viewTypeC201 = 2;
    private final int dimmableLightViewType = 3;
    private final int spareViewType = 4;
    private final int lightViewType = 5;
    private final int viewTypeFEFE = 6;
    private final int secondSpareViewType = 12;
    private final int outletViewType = 7;
    private final int viewTypeFF51 = 8;
    private final int shadeViewType = 9;
    private final int viewTypeC412 = 10;
    private final int viewTypeFFFF = 11;
    private final int viewTypeC211 = 14;
    private final int onOffOutputViewType = 15;
    private final int viewTypeD301 = 16;

    /**
     * Row alpha values: 0.3 for a row while celsiusMode is true and 1 otherwise. getView writes
     * the same two numbers as literals, so changing these fields alone does not change how rows
     * look.
     */
    private final float dimAlpha = 0.3f;
    private final float fullAlpha = 1f;

    /**
     * Fallback setpoints in whole degrees. They are scaled by 100 into hundredths before being
     * stored, so 24 becomes 2400 and 26 becomes 2600, whenever a thermostat row of type 0, 2 or 14
     * finds a setpoint below 100.
     */
    private int defaultHeatSetpoint = 24;
    private int defaultCoolSetpoint = 26;

    /**
     * Float forms of the same fallbacks, used by types 1, 13 and 16. Those rows write (int)
     * defaultHeatSetpointFloat * 100; the cast binds before the multiply, so 24.0f becomes 24 and
     * then 2400, and any fractional part would be dropped before scaling rather than kept as
     * hundredths.
     */
    private float defaultHeatSetpointFloat = 24.0f;
    private float defaultCoolSetpointFloat = 26.0f;

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private Context context;
    /**
     * Raw list; every access casts the element to SceneDeviceInfoBean, so any other element type
     * fails with ClassCastException when its row is bound or clicked. Rows edit these entries in
     * place and delete from this list, so it is the adapter's only model.
     */
    private List devices;
    /**
     * When true, each row is drawn at 0.3 alpha with its delete container visible; on the reuse
     * path several row types also disable their radio buttons, and the light and plug rows hide
     * their on/off image.
     */
    private boolean celsiusMode;
    /**
     * May be null; notifyDataSetChanged checks for null before calling it.
     */
    private ButtonClickListener listener;

    /**
     * Stores the four references as given. The list is kept by reference, so removals and param
     * edits made by rows act on the caller's own list and entries.
     */
    public SceneAdapter(Context context, List devices, ButtonClickListener listener, boolean celsiusMode) {
        this.context = context;
        this.devices = devices;
        this.celsiusMode = celsiusMode;
        this.listener = listener;
    }

    /**
     * Writes a setpoint as text. Unit 0 appends a Celsius sign to the double as Java prints it, so
     * 2450 / 100.0 gives "24.5℃" and 2400 / 100.0 gives "24.0℃". Any other unit passes the value
     * to ThresholdTable.roundAndLookup and appends a Fahrenheit sign. The result is never empty,
     * which matters because the up and down handlers treat empty text as the off state.
     */
    private void setTemperatureText(TextView tv, double temperature, int unit) {
        // Only 0 selects Celsius; every other getDisplayMode value, negative ones included, takes
        // the Fahrenheit branch.
        if (unit == 0) {
            tv.setText(temperature + "℃");
        } else {
            // The value passed is the degree value already divided by 100, not the stored
            // hundredths.
            tv.setText(ThresholdTable.roundAndLookup(temperature) + "℉");
        }
    }

    /**
     * Makes the delete container remove the entry at the index captured now and refresh the list.
     * The index is fixed when the listener is attached, so after one removal the rows below only
     * point at the right entries once getView rebinds them with their new positions, which the
     * notifyDataSetChanged call below brings about.
     */
    private void setDeleteListener(LinearLayout container, final int position) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // List.remove(int) shifts every later element down by one; if the list has shrunk
                // below the captured index, this throws IndexOutOfBoundsException.
                devices.remove(position);
                // Goes through this class's override, so removing the last entry while celsiusMode
                // is true also reaches the listener.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Only stores the flag; rows already on screen keep their alpha, delete container and button
     * state until getView runs for them again.
     */
    public void setEditMode(boolean celsiusMode) {
        this.celsiusMode = celsiusMode;
    }

    /**
     * Swaps the backing list without notifying. Row listeners read the devices field when clicked,
     * not when attached, so until rows are rebound an old row's captured index points into the new
     * list.
     */
    public void setDevices(List devices) {
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // One row per list element, duplicates included; a null list here throws
        // NullPointerException.
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer rather than the list element.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids shift down by one for every row after a
        // removed entry.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's device type to a view-type number with one switch. Several device types
        // share a number, and the returned value must stay inside 0 to 16 to match
        // getViewTypeCount and a branch in getView.
        switch (((SceneDeviceInfoBean) devices.get(position)).getDeviceType()) {
            case 256: {
                return 5;
            }
            case 257: {
                return 3;
            }
            // These five device types all get row 5, the same row as device type 256.
            case 258:
            case 268:
            case 269:
            case 528:
            case 544: {
                // The colour mode is read here but the branch returns 5 whatever it is.
                SceneDeviceInfoBean deviceInfoBean1 = (SceneDeviceInfoBean) devices.get(position);
                deviceInfoBean1.getColormode();
                return 5;
            }
            // Device type 2 gets type 15, which getView builds and rebinds in the same branch as
            // 5.
            case 2:
                return 15;
            case 512:
                return 9;
            case 9:
                return 7;
            // Three device types share row 2, the whole-degree thermostat row.
            case 49665:
            case 49666:
            case 49667:
                return 2;
            // Two device types share row 14, which repeats row 2's whole-degree logic with its own
            // holder class.
            case 49681:
            case 49682:
                return 14;
            // Row 1 is the thermostat row that steps in half degrees and keeps a 1.5-degree gap.
            case 49921:
                return 1;
            case 49922:
                return 13;
            case 50194:
                return 10;
            case 54017:
                return 16;
            case 65278:
                return 6;
            case 65361:
                return 8;
            case 65535:
                return 11;
            // Device type 769 gets row 0, the thermostat row that steps in half degrees and keeps
            // a 2-degree gap.
            case 769:
                return 0;
            // Any other device type gets the plain on/off row of type 5, which reads only params[0].
            default: {
                return 5;
            }
        }
    }

    // Mode codes (not read by the rows).
    private int fanModeCode;
    private int autoModeCode;
    private int coolModeCode;
    private int heatModeCode;
    private int dryModeCode;
    private int offModeCode;


	@Override
	public int getViewTypeCount() {
		// Android requires every value from getItemViewType to lie between 0 and this count minus
		// 1, because the list keeps its recycled rows per type. The highest value returned is 16,
		// so 17 is the smallest count that works; lowering it would break recycling for the
		// highest types.
		return 17;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The base call runs first so observers redraw the rows, then the emptied case is checked.
		super.notifyDataSetChanged();

		// An emptied list is reported to the listener.
		if (devices.size() == 0 && this.celsiusMode && listener != null) {
			// Fires only while celsiusMode is true, so emptying the list with the flag off, or
			// swapping in an empty list through setDevices, reports nothing. The argument values
			// are passed as literals.
			listener.OnBtnClick(0, "", 0, "", true, 0);
		}
	}


	class TripleModeHolder {
		TextView deviceName;

		RadioGroup group;
		RadioButton heatButton;
		RadioButton coolButton;
		RadioButton offButton;

		ImageView icon1;
		ImageView downButton;
		TextView setValueText;

		RelativeLayout deviceLayout;
		LinearLayout container;

		RelativeLayout normalModeLayout;
		RelativeLayout disconnectLayout;
	}

    /**
     * View cache for type 0 rows. It is stored in the row's tag at creation and read back on
     * reuse, and the final local that refers to it is what the row's click and radio listeners
     * close over.
     */
    class Pct503Holder {
        TextView deviceName, setValueText;
        RadioGroup group;
        ImageView icon1, downButton;
        RadioButton coolButton, heatButton, offButton;
        RelativeLayout normalModeLayout, disconnectLayout, deviceLayout;
        LinearLayout container;
    }

    /**
     * Same fields as Pct503Holder; used only by type 2, whose setpoint text holds whole degrees
     * that the handlers parse back.
     */
    class Pct503TextHolder {
        TextView deviceName, setValueText;
        RadioGroup group;
        ImageView icon1, downButton;
        RadioButton coolButton, heatButton, offButton;
        RelativeLayout normalModeLayout, disconnectLayout, deviceLayout;
        LinearLayout container;
    }

    /**
     * Same fields as Pct503Holder; used only by type 14.
     */
    class Pct503IconHolder {
        TextView deviceName, setValueText;
        RadioGroup group;
        ImageView icon1, downButton;
        RadioButton coolButton, heatButton, offButton;
        RelativeLayout normalModeLayout, disconnectLayout, deviceLayout;
        LinearLayout container;
    }

    /**
     * Same fields as Pct503Holder; shared by types 1 and 16, which step in half degrees and keep a
     * 1.5-degree gap between setpoints.
     */
    class Pct503FloatHolder {
        TextView deviceName, setValueText;
        RadioGroup group;
        ImageView icon1, downButton;
        RadioButton coolButton, heatButton, offButton;
        RelativeLayout normalModeLayout, disconnectLayout, deviceLayout;
        LinearLayout container;
    }

    /**
     * Cache for type 13 rows: heat and off buttons only, with no cool button, so the only setpoint
     * edited is params[1][2].
     */
    class Pct502Holder {
        TextView deviceName, setValueText;
        RadioGroup group;
        ImageView icon1, downButton;
        RadioButton heatButton, offButton;
        RelativeLayout normalModeLayout, disconnectLayout, deviceLayout;
        LinearLayout container;
    }

    /**
     * Shared by types 5, 15, 6, 7 and 8, which all show a name, an icon and an on/off image bound
     * to params[0][2].
     */
    class PlugOnOffHolder {
        TextView deviceName, deviceIcon;
        ImageView icon;
        RelativeLayout deviceLayout;
        RelativeLayout normalModeLayout, disconnectLayout;
        LinearLayout container;
    }

    /**
     * Cache for type 3 rows: the on/off image plus one brightness seek bar.
     */
    class LightBrightnessHolder {
        TextView deviceName, deviceIcon;
        ImageView icon;
        RelativeLayout deviceLayout;
        RelativeLayout normalModeLayout, disconnectLayout;
        LinearLayout container;
        LightControlSeekBar brightnessSeekBar;
    }

    /**
     * Cache for type 4 rows: brightness plus a second bar whose value is turned into cells 2 and 3
     * through ColorXYUtil.
     */
    class DualSeekBarHolder {
        TextView deviceName, deviceIcon;
        ImageView icon;
        RelativeLayout deviceLayout;
        RelativeLayout normalModeLayout, disconnectLayout;
        LinearLayout container;
        LightControlSeekBar brightnessSeekBar, colorTempSeekBar;
    }

    /**
     * Cache for type 12 rows: brightness plus a bar that reports a colour, stored as two values in
     * cells 2 and 3.
     */
    class DualSeekBarPanelHolder {
        TextView deviceName, deviceIcon;
        ImageView icon;
        RelativeLayout deviceLayout;
        RelativeLayout normalModeLayout, disconnectLayout;
        LinearLayout container;
        LightControlSeekBar brightnessSeekBar, rgbSeekBar;
    }

    /**
     * Cache for type 11 rows. It has no link-state layouts, so this row never shows the disconnect
     * layout.
     */
    class RadioPairHolder {
        TextView deviceName;
        RelativeLayout deviceLayout;
        RadioGroup armGroup;
        RadioButton armButton, disarmButton;
        LinearLayout container;
    }

    /**
     * Cache for types 9 and 10: an open/close pair of radio buttons bound to params[0][2].
     */
    class CurtainHolder {
        TextView deviceName, deviceIcon;
        RadioGroup group;
        RadioButton openButton, closeButton;
        RelativeLayout deviceLayout;
        RelativeLayout normalModeLayout, disconnectLayout;
        LinearLayout container;
    }

    /**
     * Returns the row for a position. The view type is computed once, then either a new row is
     * inflated and wired, or the recycled row's holder is taken from its tag and rebound with
     * fresh listeners that capture this position. The list hands back a convertView only for the
     * same view type it was made for, which is what each getTag cast below relies on.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Computed once and used by both paths; a recycled row passed in was built for this same
        // number.
        int type = getItemViewType(position);

        // Creation path: inflate, find the views, bind the item, wire the controls, store the
        // holder in the tag, and return. The device_delete container gets its click listener in
        // both branches.
        if (convertView == null) {
            View view = null;
            // Type 0: the three-mode thermostat row. Setpoints are stored in hundredths, step by
            // half a degree, and are kept at least 200 hundredths apart, cool above heat.
            if (type == 0) {
                // Inflated with a null parent, so the list's layout params are not applied during
                // inflation.
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_pct503_item, null);
                final Pct503Holder holder = new Pct503Holder();
                // Each lookup happens once here and is cached in the holder, so the reuse path
                // skips findViewById entirely.
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.group = (RadioGroup) view.findViewById(R.id.scene_pct503_radiogroup);
                holder.heatButton = (RadioButton) view.findViewById(R.id.scene_pct503_heat);
                holder.coolButton = (RadioButton) view.findViewById(R.id.scene_pct503_cool);
                holder.offButton = (RadioButton) view.findViewById(R.id.scene_pct503_off);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.icon1 = (ImageView) view.findViewById(R.id.scene_pct503_up);
                holder.downButton = (ImageView) view.findViewById(R.id.scene_pct503_down);
                holder.setValueText = (TextView) view.findViewById(R.id.scene_pct503_setto_value);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_disconnect_mode);

                // Text colour is set only at creation; the type 0 reuse path does not set it
                // again, so it carries over with the recycled row.
                holder.deviceName.setTextColor(Color.WHITE);

                // A linked device shows the normal controls and an unlinked one the disconnect
                // layout, exactly one of the two being visible.
                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                // While the flag is on the row is dimmed and its delete container shown. Creation
                // leaves the radio buttons enabled; only the reuse path disables them.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Logs the mode cell at error level each time this row is created.
                Log.e("pct501state", ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] + " ");
                // Mode cell params[2][2]: 4 selects heat, 3 cool and anything else off. The
                // setpoint shown comes from params[1][2] for heat and params[0][2] for cool.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    // A heat setpoint under 100 hundredths counts as unset, and both setpoints are
                    // reset together so the pair keeps its 200 gap: a stored heat of 0 becomes
                    // 2400 and cool becomes 2600.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    // Shown in degrees: 2400 / 100.0 is 24.0, in the unit getDisplayMode names.
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    // Here the cool cell decides whether to reset, and again both cells are reset
                    // as a pair.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }

                    // Cool reads params[0][2]: 2600 / 100.0 shows 26.0.
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    // Any mode value other than 4 or 3, 0 included, lands here as off.
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    // Empty text marks the off state. The up and down handlers return early on it,
                    // so setpoints cannot be stepped while off.
                    holder.setValueText.setText("");
                    // In off mode both setpoints are reset if either is unset, so a later switch
                    // to heat or cool shows valid values.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                }
                // Raises the active setpoint by half a degree. The value read follows the stored
                // mode cell (the heat cell when it is 4, else the cool cell), while the branch
                // taken follows the checked button; the radio listener keeps the two in step by
                // writing the cell whenever the check changes.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Empty text means off, so nothing is stepped.
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Converted from hundredths to degrees: 2500 becomes 25.0.
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        // Example: cool 2500 reads as 25.0 and becomes 25.5.
                        value += 0.5;
                        // The checked button, not the mode cell, picks which setpoint is written.
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool tops out at 32 degrees, so 32.5 is pulled back to 32.
                                if (value > 32)
                                    value = 32;
                                // The text is updated before the cells, using the clamped degree
                                // value.
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                // Back to hundredths: 25.5 * 100 = 2550, truncated by the int
                                // cast.
                                float scaledCool = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) scaledCool;
                                // Keeps cool at least 200 above heat by pulling heat down: cool
                                // 2550 with heat 2400 leaves a gap of 150, so heat becomes 2350.
                                if (scaledCool - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (scaledCool - 200);
                                }
                                break;
                            // Heat reads the heat cell because the mode cell is 4 whenever heat is
                            // checked.
                            case R.id.scene_pct503_heat:
                                // Heat tops out at 30 degrees.
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                // Example: heat 2400 steps to 24.5, stored as 2450.
                                float scaledHeat = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) scaledHeat;
                                // Pushes cool up to stay 200 above heat: heat 2450 against cool
                                // 2600 leaves 150, so cool becomes 2650.
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] - scaledHeat < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (scaledHeat + 200);
                                }
                                break;
                            // Off writes nothing; the empty-text guard normally returns before the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Lowers the active setpoint by half a degree, mirroring the up handler with
                // floors instead of caps and the same 200 gap rule.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        // Example: heat 2400 becomes 23.5, stored as 2350.
                        value -= 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor is 18 degrees. At 18 the gap rule pulls heat down to
                                // 1600 if it stood higher.
                                if (value < 18)
                                    value = 18;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                float scaledCool = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) scaledCool;
                                if (scaledCool - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (scaledCool - 200);
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                // Heat floor is 7 degrees; lowering heat never breaks the gap, but
                                // the check still runs.
                                if (value < 7)
                                    value = 7;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                float scaledHeat = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) scaledHeat;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] - scaledHeat < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (scaledHeat + 200);
                                }
                            // The heat case above has no break and falls into this case, whose
                            // break ends the switch, so the result is the same as breaking.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                // Turns a button press into the mode cell: heat stores 4, cool 3 and off 0, and
                // the text is refreshed from the matching setpoint or cleared. It is attached
                // after the initial setChecked calls above, so those calls do not run it.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                // Reads the group's current checked id rather than the checkedId
                                // argument.
                                switch (group.getCheckedRadioButtonId()) {

                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        // Switching to heat shows the stored heat setpoint, which
                                        // the reset rules above keep at 100 or more.
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    // Off stores 0, which the binding code reads back as off
                                    // because only 4 and 3 are matched.
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        // Clearing the text is what blocks the up and down buttons
                                        // while off.
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                // Delete wiring; every creation branch calls this helper before tagging its row.
                setDeleteListener(holder.container, position);
                // The tag is where the reuse path finds this holder again.
                view.setTag(holder);
                return view;
            } else if (type == 1) {
                // Type 1: three-mode thermostat like type 0, but the gap kept between setpoints is
                // 150 hundredths, cool may go down to 7 and heat to 5, and the defaults come from
                // the float fields.
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_pct503_item, null);
                final Pct503FloatHolder holder = new Pct503FloatHolder();
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.group = (RadioGroup) view.findViewById(R.id.scene_pct503_radiogroup);
                holder.heatButton = (RadioButton) view.findViewById(R.id.scene_pct503_heat);
                holder.coolButton = (RadioButton) view.findViewById(R.id.scene_pct503_cool);
                holder.offButton = (RadioButton) view.findViewById(R.id.scene_pct503_off);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.icon1 = (ImageView) view.findViewById(R.id.scene_pct503_up);
                holder.downButton = (ImageView) view.findViewById(R.id.scene_pct503_down);
                holder.setValueText = (TextView) view.findViewById(R.id.scene_pct503_setto_value);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Same mode codes as type 0: 4 heat, 3 cool, anything else off.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    // A heat cell under 100 resets both cells: (int) 24.0f * 100 = 2400 and (int)
                    // 26.0f * 100 = 2600.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                }
                // Half-degree step up for type 1; the gap test is done in degrees against 1.5
                // rather than in hundredths.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        // Example: cool 2500 reads as 25.0 and becomes 25.5.
                        value += 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                if (value > 32)
                                    value = 32;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                // Example: cool 2550 with heat 2450: 25.5 - 24.5 = 1.0, under 1.5,
                                // so heat becomes 2550 - 150 = 2400.
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                // Example: heat 25.0 with cool 2600: 26.0 - 25.0 = 1.0, under 1.5,
                                // so cool becomes 2500 + 150 = 2650.
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Half-degree step down for type 1, with floors of 7 for cool and 5 for heat and
                // the same 1.5-degree gap.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value -= 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor is 7 degrees; at 7 the gap rule can pull heat down to
                                // 700 - 150 = 550.
                                if (value < 7)
                                    value = 7;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                // Gap check in degrees: cool 20.0 against heat 1900 gives 1.0, so
                                // heat becomes 2000 - 150 = 1850.
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                // Heat floor is 5 degrees.
                                if (value < 5)
                                    value = 5;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                            // The heat case has no break and falls into this case, whose break
                            // ends the switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }

                    }
                });
                // Same mode mapping as type 0: heat 4, cool 3, off 0, attached after the initial
                // checks.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                // Reads the group's current checked id, not the checkedId
                                // argument.
                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        holder.setValueText.setText("");
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 2) {
                // Type 2: three-mode row in whole degrees. The setpoint text is an integer string
                // that the handlers parse back, with caps of 33 for cool and 30 for heat, floors
                // of 16 for cool and 7 for heat, and a 200 gap.
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_pct503_item, null);
                final Pct503TextHolder holder = new Pct503TextHolder();
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);

                // The icon is set only at creation; a recycled row keeps it because rows are
                // reused only within the same view type.
                view.findViewById(R.id.device_icon).setBackgroundResource(R.drawable.myhome_scenes_main_aircondition_icon);

                holder.group = (RadioGroup) view.findViewById(R.id.scene_pct503_radiogroup);
                holder.heatButton = (RadioButton) view.findViewById(R.id.scene_pct503_heat);
                holder.coolButton = (RadioButton) view.findViewById(R.id.scene_pct503_cool);
                holder.offButton = (RadioButton) view.findViewById(R.id.scene_pct503_off);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.icon1 = (ImageView) view.findViewById(R.id.scene_pct503_up);
                holder.downButton = (ImageView) view.findViewById(R.id.scene_pct503_down);
                holder.setValueText = (TextView) view.findViewById(R.id.scene_pct503_setto_value);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Mode codes as in type 0; resets use the int fields, giving 2400 and 2600.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    // Integer division truncates: a stored 2450 shows as 24, so half-degree values
                    // written by other rows display rounded down.
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                            / 100);
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                            / 100);
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    // Off resets both cells if either is under 100, checking the cool cell first.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                }
                // Whole-degree step up. Unlike types 0 and 1, the starting value is parsed from
                // the displayed text, not read from params.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Parses the shown integer and adds 1, which relies on the text holding
                        // only an integer; every write in this row keeps it that way. Example:
                        // "24" gives 25, stored as 2500.
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) + 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool tops out at 33 degrees.
                                if (value > 33)
                                    value = 33;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                // Keeps the 200 gap by moving heat: cool 2500 with heat 2400 gives
                                // 100, so heat becomes 2300.
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                // Heat tops out at 30 degrees.
                                if (value > 30)
                                    value = 30;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                // Keeps the 200 gap by moving cool: heat 2500 against cool 2600
                                // gives 100, so cool becomes 2700.
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                // Whole-degree step down, again starting from the parsed text.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Example: "24" gives 23, stored as 2300.
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) - 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor is 16 degrees; at 16 heat is pulled to 1400 if it
                                // stood higher.
                                if (value < 16)
                                    value = 16;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                // Same gap rule, subtracting in hundredths: cool 2000 with heat
                                // 1900 gives 100, so heat becomes 1800.
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                // Heat floor is 7 degrees.
                                if (value < 7)
                                    value = 7;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }
                    }
                });
                // Mode switches redraw the text with integer division of the stored setpoint, so
                // it stays parseable.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        // Example: heat cell 2450 shows "24"; the next up press
                                        // then stores 2500.
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[1][2] / 100);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[0][2] / 100);
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 3) {
                // Type 3: light row with an on/off image and one brightness seek bar spanning 21
                // to 254.
                final LightBrightnessHolder holder = new LightBrightnessHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_light_brightness_onoff, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.icon = (ImageView) view.findViewById(R.id.device_switchgear);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);

                // The light icon is set once here and kept by recycled rows.
                holder.deviceIcon.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);

                holder.brightnessSeekBar = (LightControlSeekBar) view.findViewById(R.id.light_sb_brightness);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_light_brightness_onoff_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_light_brightness_onoff_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());

                // Brightness range is 21 to 254; the value stored in params[1][2] is the seek
                // value itself.
                holder.brightnessSeekBar.setMin(21);
                holder.brightnessSeekBar.setMax(254);

                // A brightness cell of 0xffff is shown as the minimum 21; the cell keeps its value
                // until the bar reports a change.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                        == 0xffff) {
                    holder.brightnessSeekBar
                            .setValue(21);
                } else {
                    holder.brightnessSeekBar
                            .setValue(((SceneDeviceInfoBean) devices.get(position))
                                    .getParams()[1][2]);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                // In this row the flag also hides the on/off image, so the state cannot be toggled
                // while the delete container shows.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // When the on/off cell is 0xffff no image is picked here, leaving whatever
                // background the inflated layout gives; otherwise 0 shows off and any other value
                // on.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] != 0xffff) {
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                        holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                    } else {
                        holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                    }
                }

                // Toggle: 0 becomes 1, and any other value, 0xffff included, becomes 0, with the
                // image switched to match.
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the cell at click time, so edits from elsewhere to the same entry
                        // are respected.
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                // The bar's reported index is stored as the brightness directly, with no
                // rescaling.
                holder.brightnessSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = index;
                            }

                        });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;

            } else if (type == 4) {
                // Type 4: light row with brightness from 21 to 254 and a second bar from 0 to 370
                // whose value passes through ColorXYUtil.
                final DualSeekBarHolder holder = new DualSeekBarHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_light_brightness_colortemp_onoff,
                        null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.icon = (ImageView) view.findViewById(R.id.device_switchgear);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);

                // Light icon, kept by recycled rows.
                holder.deviceIcon.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);

                holder.brightnessSeekBar = (LightControlSeekBar) view.findViewById(R.id.light_sb_brightness);
                holder.colorTempSeekBar = (LightControlSeekBar) view.findViewById(R.id.light_sb_colortemp);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_light_brightness_colortemp_onoff_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_light_brightness_colortemp_onoff_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());

                holder.brightnessSeekBar.setMin(21);
                holder.brightnessSeekBar.setMax(254);
                // Second bar range 0 to 370, though the starting values set below stay between 40
                // and 249.
                holder.colorTempSeekBar.setMin(0);
                holder.colorTempSeekBar.setMax(370);

                // Creation sets brightness straight from the cell; the type 4 reuse path shows 21
                // for 0xffff instead.
                holder.brightnessSeekBar
                        .setValue(((SceneDeviceInfoBean) devices.get(position))
                                .getParams()[1][2]);
                // The second bar is set from xyToKelvin only when neither cell 2 nor cell 3 is
                // 0xffff; otherwise it starts at 41.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] != 0xffff &&
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] != 0xffff) {
                    // xyToKelvin receives the brightness cell along with cells 2 and 3.
                    int tempKelvin = new ColorXYUtil().xyToKelvin(((SceneDeviceInfoBean) devices.get(position))
                                    .getParams()[1][2],
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2],
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2]);
                    // Clamp for the starting position: results below 40 show 41 and results of 250
                    // or more show 249, so 30 gives 41, 300 gives 249 and 120 stays 120.
                    if (tempKelvin < 40) {
                        holder.colorTempSeekBar.setValue(41);
                    } else if (tempKelvin >= 250) {
                        holder.colorTempSeekBar.setValue(249);
                    } else {
                        holder.colorTempSeekBar.setValue(tempKelvin);
                    }
                } else {
                    // Either cell being 0xffff puts the bar at 41, the same as a low result.
                    holder.colorTempSeekBar.setValue(41);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // No 0xffff check here, so a cell of 0xffff shows the on image.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                // Same toggle as type 3: 0 becomes 1, anything else 0.
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                // Brightness index stored unchanged.
                holder.brightnessSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = index;

                            }
                        });
                // Moving the second bar rewrites both cells 2 and 3 from kelvinToX and kelvinToY
                // of the index; the index itself is not stored.
                holder.colorTempSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                // Logs each index the bar reports.
                                Log.e("colortemp", index + " ");
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = new ColorXYUtil().kelvinToX(index);
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] = new ColorXYUtil().kelvinToY(index);
                            }
                        });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 5 || type == 15) {
                // Types 5 and 15 share this branch and PlugOnOffHolder, with the light icon; types
                // 6, 7 and 8 below build the same row.
                final PlugOnOffHolder holder = new PlugOnOffHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_light_plug_onoff, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.icon = (ImageView) view.findViewById(R.id.device_switchgear);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_disconnect_mode);

                // Light icon for 5 and 15; it stays with recycled rows of the same type.
                holder.deviceIcon.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);

                holder.deviceName.setTextColor(Color.WHITE);

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // 0 shows off and every other value on, 0xffff included.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                // Toggle: 0 becomes 1, anything else 0, image switched to match.
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 6) {
                // Type 6 is built exactly like 5 and 15, light icon included.
                final PlugOnOffHolder holder = new PlugOnOffHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_light_plug_onoff, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.icon = (ImageView) view.findViewById(R.id.device_switchgear);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_disconnect_mode);

                // Same light icon as types 5 and 15.
                holder.deviceIcon.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);

                holder.deviceName.setTextColor(Color.WHITE);

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 7) {
                // Type 7 is the same on/off row with the plug icon.
                final PlugOnOffHolder holder = new PlugOnOffHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_light_plug_onoff, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.icon = (ImageView) view.findViewById(R.id.device_switchgear);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_disconnect_mode);

                // Plug icon instead of the light icon.
                holder.deviceIcon.setBackgroundResource(R.drawable.myhome_scenes_main_plug_icon);

                holder.deviceName.setTextColor(Color.WHITE);

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 8) {
                // Type 8 is built exactly like type 7, plug icon included.
                final PlugOnOffHolder holder = new PlugOnOffHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_light_plug_onoff, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.icon = (ImageView) view.findViewById(R.id.device_switchgear);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_light_plug_onoff_disconnect_mode);

                // Plug icon, as in type 7.
                holder.deviceIcon.setBackgroundResource(R.drawable.myhome_scenes_main_plug_icon);

                holder.deviceName.setTextColor(Color.WHITE);

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 9 || type == 10) {
                // Types 9 and 10: a two-button row that maps params[0][2] of 0 to the close button
                // and any other value to open.
                final CurtainHolder holder = new CurtainHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_curtains_item, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.group = (RadioGroup) view.findViewById(R.id.scene_curtains_radiogroup);
                holder.openButton = (RadioButton) view.findViewById(R.id.scene_curtains_open);
                holder.closeButton = (RadioButton) view.findViewById(R.id.scene_curtains_close);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_curtains_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_curtains_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());

                // 0 checks close; anything else, 0xffff included, checks open.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.openButton.setChecked(false);
                    holder.closeButton.setChecked(true);
                } else {
                    holder.openButton.setChecked(true);
                    holder.closeButton.setChecked(false);
                }

                // Pressing open writes 1 and close writes 0. It is attached after the initial
                // checks, so those do not run it.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                // Reads the group's current checked id rather than the checkedId
                                // argument.
                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_curtains_open:
                                        holder.openButton.setChecked(true);
                                        holder.closeButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                                        break;
                                    case R.id.scene_curtains_close:
                                        holder.openButton.setChecked(false);
                                        holder.closeButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;

            } else if (type == 11) {
                // Type 11: arm/disarm row. Its title is a fixed string resource rather than the
                // entry's name, and it shows no link state.
                final RadioPairHolder holder = new RadioPairHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_security_arm_disarm, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.armGroup = (RadioGroup) view.findViewById(R.id.device_arm_disarm);
                holder.armButton = (RadioButton) view.findViewById(R.id.device_arm);
                holder.disarmButton = (RadioButton) view.findViewById(R.id.device_disarm);

                holder.deviceName.setTextColor(Color.WHITE);
                // The title comes from resources, so the entry's name is not shown in this row.
                holder.deviceName.setText(R.string.scenes_arm_disarm);

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                // 0 checks disarm and any other value arm.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.disarmButton.setChecked(true);
                    holder.armButton.setChecked(false);
                } else {
                    holder.disarmButton.setChecked(false);
                    holder.armButton.setChecked(true);
                }

                // Arm writes 1 and disarm 0, attached after the initial checks.
                holder.armGroup
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.device_arm:
                                        holder.disarmButton.setChecked(false);
                                        holder.armButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                                        break;
                                    case R.id.device_disarm:
                                        holder.disarmButton.setChecked(true);
                                        holder.armButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 12) {
                // Type 12: light row with brightness from 21 to 254 and a 0 to 100 bar that
                // reports colours, stored as a pair of values in cells 2 and 3.
                final DualSeekBarPanelHolder holder = new DualSeekBarPanelHolder();
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_light_brightness_rgb_onoff, null);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.deviceIcon = (TextView) view.findViewById(R.id.device_icon);
                holder.icon = (ImageView) view.findViewById(R.id.device_switchgear);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);

                holder.deviceIcon.setBackgroundResource(R.drawable.myhome_scenes_main_light_icon);

                holder.brightnessSeekBar = (LightControlSeekBar) view.findViewById(R.id.light_sb_brightness);
                holder.rgbSeekBar = (LightControlSeekBar) view.findViewById(R.id.light_sb_rgb);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_light_brightness_rgb_onoff_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_light_brightness_rgb_onoff_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());

                holder.brightnessSeekBar.setMin(21);
                holder.brightnessSeekBar.setMax(254);
                // Colour bar range 0 to 100; the starting value comes from xyToHue or is 0.
                holder.rgbSeekBar.setMin(0);
                holder.rgbSeekBar.setMax(100);

                // A brightness cell of 0xffff shows the minimum 21.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                        == 0xffff) {
                    holder.brightnessSeekBar
                            .setValue(21);
                } else {
                    holder.brightnessSeekBar
                            .setValue(((SceneDeviceInfoBean) devices.get(position))
                                    .getParams()[1][2]);
                }

                // The colour bar starts at 0 when either cell is 0xffff or when the pair equals
                // the fixed values 41947 and 21624; otherwise it is computed by xyToHue.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] != 0xffff &&
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] != 0xffff) {
                    // Both cells must match their fixed values for this case; one matching is not
                    // enough.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 41947
                            && ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] == 21624) {
                        holder.rgbSeekBar.setValue(0);
                    } else {
                        // xyToHue gets the brightness cell and both cells divided by 65536.0, so a
                        // cell of 32768 is passed as 0.5.
                        holder.rgbSeekBar.setValue(new ColorXYUtil().xyToHue(((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2],
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] / 65536.0,
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] / 65536.0));
                    }
                } else {
                    // Either cell being 0xffff starts the bar at 0.
                    holder.rgbSeekBar.setValue(0);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                holder.brightnessSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = index;
                            }

                        });
                // A colour from the bar is converted with colorToX and colorToY and written to
                // cells 2 and 3; brightness is untouched.
                holder.rgbSeekBar.setOnSeekBarColorChangeListener(new SeekBarColorListener() {
                    @Override
                    public void onColorChanged(int color) {
                        // A new ColorXYUtil is made on each colour change.
                        ColorXYUtil color1 = new ColorXYUtil();
                        int X = color1.colorToX(color);
                        int Y = color1.colorToY(color);
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = X;// start X
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] = Y;// start Y
                    }
                });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 13) {
                // Type 13: heat/off row with half-degree steps, a heat cap of 30 and a floor of 5.
                // This creation path edits only params[1][2] and the mode cell and applies no gap
                // between setpoints; the reuse path's up handler does.
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_pct502_item, null);
                final Pct502Holder holder = new Pct502Holder();
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.group = (RadioGroup) view.findViewById(R.id.scene_pct503_radiogroup);
                holder.heatButton = (RadioButton) view.findViewById(R.id.scene_pct503_heat);
                holder.offButton = (RadioButton) view.findViewById(R.id.scene_pct503_off);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.icon1 = (ImageView) view.findViewById(R.id.scene_pct503_up);
                holder.downButton = (ImageView) view.findViewById(R.id.scene_pct503_down);
                holder.setValueText = (TextView) view.findViewById(R.id.scene_pct503_setto_value);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());
                // 4 selects heat; every other value is shown as off.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    // Only the heat setpoint is reset, to (int) 24.0f * 100 = 2400; the cool cell
                    // is left alone.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100)
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;

                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    holder.heatButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    // Empty text blocks the up and down buttons while off.
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100)
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                }
                // Half-degree step up on the heat cell only.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Read straight from the heat cell, since this row has a single setpoint:
                        // 2400 gives 24.0, then 24.5.
                        float value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        value += 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Half-degree step down on the heat cell only.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        value -= 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_heat:
                                // Heat floor is 5 degrees: 5.0 after the step stays 5.0, stored as
                                // 500.
                                if (value < 5)
                                    value = 5;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                // Heat writes 4 and off 0; there is no cool mode in this row.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        holder.setValueText.setText("");
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            } else if (type == 14) {
                // Type 14 repeats the whole-degree logic of type 2 with the air-conditioner icon
                // and its own holder class: caps 33 and 30, floors 16 and 7, and a 200 gap.
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_pct503_item, null);
                final Pct503IconHolder holder = new Pct503IconHolder();
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);

                // Icon set once; recycled type 14 rows keep it.
                view.findViewById(R.id.device_icon).setBackgroundResource(R.drawable.myhome_scenes_main_aircondition_icon);

                holder.group = (RadioGroup) view.findViewById(R.id.scene_pct503_radiogroup);
                holder.heatButton = (RadioButton) view.findViewById(R.id.scene_pct503_heat);
                holder.coolButton = (RadioButton) view.findViewById(R.id.scene_pct503_cool);
                holder.offButton = (RadioButton) view.findViewById(R.id.scene_pct503_off);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.icon1 = (ImageView) view.findViewById(R.id.scene_pct503_up);
                holder.downButton = (ImageView) view.findViewById(R.id.scene_pct503_down);
                holder.setValueText = (TextView) view.findViewById(R.id.scene_pct503_setto_value);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Mode codes as elsewhere: 4 heat, 3 cool, anything else off.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                            / 100);
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                            / 100);
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                }
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Parses the shown integer and adds 1; "25" gives 26, stored as 2600.
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) + 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool cap 33, heat cap 30 below.
                                if (value > 33)
                                    value = 33;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Parses and subtracts 1; "25" gives 24, stored as 2400.
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) - 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor 16; heat floor 7 below.
                                if (value < 16)
                                    value = 16;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value < 7)
                                    value = 7;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }
                    }
                });
                // Same mode mapping as type 2, text redrawn by integer division.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[1][2] / 100);
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[0][2] / 100);
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });

                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            }
            else if (type == 16)
            {
                // Type 16 repeats type 1 with its own icon but lets cool rise to 35; the floors
                // stay at 7 for cool and 5 for heat, with a 1.5-degree gap.
                view = LayoutInflater.from(context).inflate(
                        R.layout.z_scene_pct503_item, null);
                final Pct503FloatHolder holder = new Pct503FloatHolder();
                // Icon set once; recycled type 16 rows keep it.
                view.findViewById(R.id.device_icon).setBackgroundResource(R.drawable.scene_settinglist_504);
                holder.deviceName = (TextView) view.findViewById(R.id.device_name);
                holder.group = (RadioGroup) view.findViewById(R.id.scene_pct503_radiogroup);
                holder.heatButton = (RadioButton) view.findViewById(R.id.scene_pct503_heat);
                holder.coolButton = (RadioButton) view.findViewById(R.id.scene_pct503_cool);
                holder.offButton = (RadioButton) view.findViewById(R.id.scene_pct503_off);
                holder.deviceLayout = (RelativeLayout) view.findViewById(R.id.device_layout);
                holder.container = (LinearLayout) view.findViewById(R.id.device_delete);
                holder.icon1 = (ImageView) view.findViewById(R.id.scene_pct503_up);
                holder.downButton = (ImageView) view.findViewById(R.id.scene_pct503_down);
                holder.setValueText = (TextView) view.findViewById(R.id.scene_pct503_setto_value);
                holder.normalModeLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_normal_mode);
                holder.disconnectLayout = (RelativeLayout) view.findViewById(R.id.scene_pct503_disconnect_mode);

                holder.deviceName.setTextColor(Color.WHITE);

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Mode codes 4 heat, 3 cool, anything else off; resets use the float fields.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                }
                // Half-degree step up, same as type 1 except for the cool cap.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;

                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value += 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool tops out at 35 here, not 32 as in type 1.
                                if (value > 35)
                                    value = 35;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                // Example: cool 3450 steps to 35.0; with heat 3400 the gap is 1.0,
                                // so heat becomes 3500 - 150 = 3350.
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Half-degree step down, same floors as type 1.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value -= 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor 7; heat may then be pulled to 550.
                                if (value < 7)
                                    value = 7;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                // Heat floor 5.
                                if (value < 5)
                                    value = 5;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }

                    }
                });
                // Heat 4, cool 3, off 0, text redrawn with setTemperatureText.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());

                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());

                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        holder.setValueText.setText("");
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                setDeleteListener(holder.container, position);
                view.setTag(holder);
                return view;
            }
            return view;
        } else {

            // Reuse for type 0: takes the holder from the tag and rebinds link state, dimming,
            // name, mode and setpoint, then replaces every listener so they capture this position
            // instead of the row's previous one.
            if (type == 0) {
                // The cast holds because the list recycles rows only within one view type.
                final Pct503Holder holder = (Pct503Holder) convertView.getTag();

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                // On reuse the flag also enables or disables the three mode buttons, which
                // creation never does; a row disabled here stays so until it is rebound with the
                // flag off.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.heatButton.setEnabled(false);
                    holder.coolButton.setEnabled(false);
                    holder.offButton.setEnabled(false);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.heatButton.setEnabled(true);
                    holder.coolButton.setEnabled(true);
                    holder.offButton.setEnabled(true);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Logs the mode cell on every rebind.
                Log.e("pct501state", ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] + " ");
                // Detaching the old listener first stops the setChecked calls below from running
                // it, which would otherwise write the mode cell of the entry this view showed
                // before.
                holder.group.setOnCheckedChangeListener(null);
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                }
                // A new click listener replaces the old one, which closed over the previous
                // position.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value += 0.5;
                        // Branch chosen by the checked button, value read by the mode cell, as on
                        // creation.
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                if (value > 32)
                                    value = 32;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                float scaledCool = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) scaledCool;
                                // Gap rule in hundredths: cool 2550 with heat 2400 gives 150, so
                                // heat becomes 2350.
                                if (scaledCool - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (scaledCool - 200);
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                float scaledHeat = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) scaledHeat;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] - scaledHeat < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (scaledHeat + 200);
                                }
                            // The heat case above has no break and falls into this case, whose
                            // break ends the switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }

                    }
                });
                // Down handler, rebuilt for this position with floors 18 and 7.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value -= 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor 18 degrees.
                                if (value < 18)
                                    value = 18;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                float scaledCool = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) scaledCool;
                                if (scaledCool - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (scaledCool - 200);
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value < 7)
                                    value = 7;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                float scaledHeat = value * 100;
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) scaledHeat;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] - scaledHeat < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (scaledHeat + 200);
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }

                    }
                });
                // Reattached only after the buttons reflect the new entry's mode.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Same effect as setDeleteListener, written inline with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 1) {
                // Reuse for type 1: rebinds like type 0 but with the 1.5-degree gap and floors of
                // 7 and 5.
                final Pct503FloatHolder holder = (Pct503FloatHolder) convertView.getTag();

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                // The mode buttons are enabled only while the flag is off.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.heatButton.setEnabled(false);
                    holder.coolButton.setEnabled(false);
                    holder.offButton.setEnabled(false);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.heatButton.setEnabled(true);
                    holder.coolButton.setEnabled(true);
                    holder.offButton.setEnabled(true);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Detached first so the setChecked calls below do not write into the previous
                // entry.
                holder.group.setOnCheckedChangeListener(null);
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                }
                // New up handler bound to this position; cool cap 32, heat cap 30.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value += 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                if (value > 32)
                                    value = 32;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                // Example: cool 2550 with heat 2450 gives 1.0 degrees, so heat
                                // becomes 2400.
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }
                    }
                });
                // New down handler; cool floor 7, heat floor 5.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value -= 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor 7 degrees.
                                if (value < 7)
                                    value = 7;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value < 5)
                                    value = 5;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }

                    }
                });
                // Reattached after the checks above.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 2) {
                // Reuse for type 2, the whole-degree row; the icon set at creation stays.
                final Pct503TextHolder holder = (Pct503TextHolder) convertView.getTag();

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }
                // Dimming and button enabling both follow the flag.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.heatButton.setEnabled(false);
                    holder.coolButton.setEnabled(false);
                    holder.offButton.setEnabled(false);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.heatButton.setEnabled(true);
                    holder.coolButton.setEnabled(true);
                    holder.offButton.setEnabled(true);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());
                // Detached first so the setChecked calls below do not write into the previous
                // entry.
                holder.group.setOnCheckedChangeListener(null);
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    // Integer division: 2450 shows as 24.
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                            / 100);
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                            / 100);
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                }
                // New up handler parsing the text; caps 33 and 30.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // "24" becomes 25 here.
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) + 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                if (value > 33)
                                    value = 33;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                // New down handler; floors 16 and 7.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) - 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor 16 degrees.
                                if (value < 16)
                                    value = 16;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value < 7)
                                    value = 7;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }
                    }
                });
                // Reattached after the checks; redraws text by integer division.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[1][2] / 100);
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[0][2] / 100);
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 3) {
                // Reuse path for type 3. It rebinds the name, brightness, link state, dimming and
                // on/off state.
                final LightBrightnessHolder holder = (LightBrightnessHolder) convertView.getTag();
                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // A brightness cell of 0xffff shows as 21, as on creation.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                        == 0xffff) {
                    holder.brightnessSeekBar
                            .setValue(21);
                } else {
                    holder.brightnessSeekBar
                            .setValue(((SceneDeviceInfoBean) devices.get(position))
                                    .getParams()[1][2]);
                }
                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // Unlike creation, 0xffff is not skipped here: it shows the on image, since only 0
                // shows off.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                // Toggle rebuilt for this position: 0 becomes 1, anything else 0.
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                // Brightness listener rebuilt so it writes to this position's entry.
                holder.brightnessSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = index;
                            }

                        });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 4) {
                // Reuse for type 4: rebinds name, both bars, link state, dimming and the on/off
                // image, then rebuilds the listeners.
                final DualSeekBarHolder holder = (DualSeekBarHolder) convertView.getTag();

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());
                // Reuse shows 21 for a brightness cell of 0xffff.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                        == 0xffff) {
                    holder.brightnessSeekBar
                            .setValue(21);
                } else {
                    holder.brightnessSeekBar
                            .setValue(((SceneDeviceInfoBean) devices.get(position))
                                    .getParams()[1][2]);
                }
                // Same rule as creation: both cells must differ from 0xffff, then the result is
                // clamped to 41 or 249 at the ends.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] != 0xffff &&
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] != 0xffff) {
                    int tempKelvin = new ColorXYUtil().xyToKelvin(((SceneDeviceInfoBean) devices.get(position))
                                    .getParams()[1][2],
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2],
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2]);
                    if (tempKelvin < 40) {
                        holder.colorTempSeekBar.setValue(41);
                    } else if (tempKelvin >= 250) {
                        holder.colorTempSeekBar.setValue(249);
                    } else {
                        holder.colorTempSeekBar.setValue(tempKelvin);
                    }
                } else {
                    holder.colorTempSeekBar.setValue(41);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // 0 shows off; anything else, 0xffff included, shows on.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                holder.brightnessSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                // Logs each brightness index before storing it.
                                Log.e("我执行了brightness", "" + index);
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = index;

                            }
                        });
                // Cells 2 and 3 rewritten from kelvinToX and kelvinToY of the index.
                holder.colorTempSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                Log.e("colortemp", index + " ");
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = new ColorXYUtil().kelvinToX(index);
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] = new ColorXYUtil().kelvinToY(index);
                            }
                        });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });

            } else if (type == 5 || type == 15) {
                // Reuse for types 5 and 15: name, link state, dimming and the on/off image; the
                // icon and text colour stay from creation.
                final PlugOnOffHolder holder = (PlugOnOffHolder) convertView.getTag();

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                // The flag hides the on/off image and shows the delete container.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }

                // Toggle rebuilt for this position.
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 6) {
                // Reuse for type 6, the same rebinding as types 5 and 15.
                final PlugOnOffHolder holder = (PlugOnOffHolder) convertView.getTag();

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // 0 shows off and any other value on.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 7) {
                // Reuse for type 7; the plug icon stays from creation.
                final PlugOnOffHolder holder = (PlugOnOffHolder) convertView.getTag();

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // 0 shows off and any other value on.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 8) {
                // Reuse for type 8, the same as type 7.
                final PlugOnOffHolder holder = (PlugOnOffHolder) convertView.getTag();
                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // 0 shows off and any other value on.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 9 || type == 10) {
                // Reuse for the curtain row, types 9 and 10.
                final CurtainHolder holder = (CurtainHolder) convertView.getTag();
                // Text colour is set again here although creation already set it.
                holder.deviceName.setTextColor(Color.WHITE);

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                // While the flag is on the open and close buttons are disabled as well as dimmed.
                if (celsiusMode) {
                    holder.openButton.setEnabled(false);
                    holder.closeButton.setEnabled(false);
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.openButton.setEnabled(true);
                    holder.closeButton.setEnabled(true);
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());

                // Detached first so the setChecked calls below do not write into the previous
                // entry.
                holder.group.setOnCheckedChangeListener(null);
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.openButton.setChecked(false);
                    holder.closeButton.setChecked(true);
                } else {
                    holder.openButton.setChecked(true);
                    holder.closeButton.setChecked(false);
                }
                // Open writes 1 and close 0 for this position.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_curtains_open:
                                        holder.openButton.setChecked(true);
                                        holder.closeButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                                        break;
                                    case R.id.scene_curtains_close:
                                        holder.openButton.setChecked(false);
                                        holder.closeButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                                        break;
                                    default:
                                        break;
                                }

                            }
                        });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 11) {

                // Reuse for the arm/disarm row: only dimming, button enabling and the checked
                // state are rebound; the title stays the string resource set at creation.
                final RadioPairHolder holder = (RadioPairHolder) convertView
                        .getTag();
                // The flag disables both buttons and shows the delete container.
                if (celsiusMode) {
                    holder.disarmButton.setEnabled(false);
                    holder.armButton.setEnabled(false);
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.disarmButton.setEnabled(true);
                    holder.armButton.setEnabled(true);
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }
                // Detached before the checks so they do not write arm or disarm into the previous
                // entry.
                holder.armGroup.setOnCheckedChangeListener(null);

                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.disarmButton.setChecked(true);
                    holder.armButton.setChecked(false);
                } else {
                    holder.disarmButton.setChecked(false);
                    holder.armButton.setChecked(true);
                }

                // Arm writes 1 and disarm 0 for this position.
                holder.armGroup
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.device_arm:
                                        holder.disarmButton.setChecked(false);
                                        holder.armButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                                        break;
                                    case R.id.device_disarm:
                                        holder.disarmButton.setChecked(true);
                                        holder.armButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 12) {
                // Reuse for type 12: rebinds brightness, the colour bar, link state, dimming and
                // the on/off image, then rebuilds every listener.
                final DualSeekBarPanelHolder holder = (DualSeekBarPanelHolder) convertView.getTag();

                // A brightness cell of 0xffff shows as 21.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                        == 0xffff) {
                    holder.brightnessSeekBar
                            .setValue(21);
                } else {
                    holder.brightnessSeekBar
                            .setValue(((SceneDeviceInfoBean) devices.get(position))
                                    .getParams()[1][2]);
                }

                // Same starting rule as creation: 0 for a 0xffff cell or the fixed pair, else
                // xyToHue.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] != 0xffff &&
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] != 0xffff) {
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 41947
                            && ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] == 21624) {
                        holder.rgbSeekBar.setValue(0);
                    } else {
                        holder.rgbSeekBar.setValue(new ColorXYUtil().xyToHue(((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2],
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] / 65536.0,
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] / 65536.0));
                    }
                } else {
                    holder.rgbSeekBar.setValue(0);
                }

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                    holder.icon.setVisibility(View.GONE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                    holder.icon.setVisibility(View.VISIBLE);
                }

                // 0 shows off and any other value on.
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                } else {
                    holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                }
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] == 0) {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 1;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_on_icon);
                        } else {
                            ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = 0;
                            holder.icon.setBackgroundResource(R.drawable.myhome_scenes_main_off_icon);
                        }
                    }
                });

                holder.brightnessSeekBar
                        .setOnSeekBarValueChangeListener(new OnIndexListener() {

                            @Override
                            public void onSelect(int index) {
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = index;
                            }

                        });
                // Colour listener rebuilt so cells 2 and 3 go to this position's entry.
                holder.rgbSeekBar.setOnSeekBarColorChangeListener(new SeekBarColorListener() {
                    @Override
                    public void onColorChanged(int color) {
                        ColorXYUtil color1 = new ColorXYUtil();
                        int X = color1.colorToX(color);
                        int Y = color1.colorToY(color);
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = X;// start X
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[3][2] = Y;// start Y
                    }
                });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            } else if (type == 13) {
                // Reuse for type 13, the heat/off row.
                final Pct502Holder holder = (Pct502Holder) convertView.getTag();

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }
                // Unlike the other thermostat rows, reuse here leaves the buttons' enabled state
                // unchanged.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());
                // Detached first so the setChecked calls below do not write into the previous
                // entry.
                holder.group.setOnCheckedChangeListener(null);
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    // Only the heat cell is reset, to 2400.
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100)
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    holder.heatButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100)
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                }
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Starts from the heat cell: 2850 gives 28.5, then 29.0.
                        float value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        value+=0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {

                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                // This up handler adds a 1.5-degree gap check: heat 29.0 against
                                // cool 2950 gives 0.5, so cool becomes 2900 + 150 = 3050.
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Starts from the heat cell and steps down half a degree.
                        float value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        value -=0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {

                            case R.id.scene_pct503_heat:
                                if (value < 5)
                                    value = 5;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                // Heat writes 4 and off 0.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });

            } else if (type == 14) {
                // Reuse for type 14, the whole-degree row with its own holder.
                final Pct503IconHolder holder = (Pct503IconHolder) convertView.getTag();

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }
                // Dimming and button enabling follow the flag.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.heatButton.setEnabled(false);
                    holder.coolButton.setEnabled(false);
                    holder.offButton.setEnabled(false);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.heatButton.setEnabled(true);
                    holder.coolButton.setEnabled(true);
                    holder.offButton.setEnabled(true);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName
                        .setText(((SceneDeviceInfoBean) devices.get(position))
                                .getName());
                // Detached first so the setChecked calls below do not write into the previous
                // entry.
                holder.group.setOnCheckedChangeListener(null);
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]
                            / 100);
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                    holder.setValueText.setText(""
                            + ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                            / 100);
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = defaultHeatSetpoint * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = defaultCoolSetpoint * 100;
                    }
                }
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Parses the text and adds 1, capped at 33 for cool and 30 for heat.
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) + 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool cap 33 degrees.
                                if (value > 33)
                                    value = 33;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }

                    }
                });
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        // Parses the text and subtracts 1, floored at 16 for cool and 7 for heat.
                        int value = Integer.valueOf(holder.setValueText.getText()
                                .toString()) - 1;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                if (value < 16)
                                    value = 16;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 200;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value < 7)
                                    value = 7;
                                holder.setValueText.setText(String.valueOf(value));
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = value * 100;
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]
                                        - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 200) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 200;
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }
                    }
                });
                // Reattached after the checks; text redrawn by integer division.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[1][2] / 100);
                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        holder.setValueText.setText(""
                                                + ((SceneDeviceInfoBean) devices.get(position))
                                                .getParams()[0][2] / 100);
                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
            else if (type == 16)
            {
                // Reuse for type 16: rebinds as type 1 does, with the cool cap of 35.
                final Pct503FloatHolder holder = (Pct503FloatHolder) convertView.getTag();

                if (((SceneDeviceInfoBean) devices.get(position)).isLinkStatus()) {
                    holder.normalModeLayout.setVisibility(View.VISIBLE);
                    holder.disconnectLayout.setVisibility(View.GONE);
                } else {
                    holder.normalModeLayout.setVisibility(View.GONE);
                    holder.disconnectLayout.setVisibility(View.VISIBLE);
                }

                // Dimming and button enabling follow the flag.
                if (celsiusMode) {
                    holder.deviceLayout.setAlpha(0.3f);
                    holder.heatButton.setEnabled(false);
                    holder.coolButton.setEnabled(false);
                    holder.offButton.setEnabled(false);
                    holder.container.setVisibility(View.VISIBLE);
                } else {
                    holder.deviceLayout.setAlpha(1f);
                    holder.heatButton.setEnabled(true);
                    holder.coolButton.setEnabled(true);
                    holder.offButton.setEnabled(true);
                    holder.container.setVisibility(View.GONE);
                }

                holder.deviceName.setText(((SceneDeviceInfoBean) devices.get(position)).getName());
                // Detached first so the setChecked calls below do not write into the previous
                // entry.
                holder.group.setOnCheckedChangeListener(null);
                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4) {
                    holder.heatButton.setChecked(true);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 3) {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(true);
                    holder.offButton.setChecked(false);
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                    setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                } else {
                    holder.heatButton.setChecked(false);
                    holder.coolButton.setChecked(false);
                    holder.offButton.setChecked(true);
                    holder.setValueText.setText("");
                    if (((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] < 100 || ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] < 100) {
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) defaultHeatSetpointFloat * 100;
                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) defaultCoolSetpointFloat * 100;
                    }
                }
                // New up handler; cool cap 35, heat cap 30.
                holder.icon1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;
                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value += 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool tops out at 35.
                                if (value > 35)
                                    value = 35;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                // Example: cool 30.0 with heat 2900 gives 1.0, so heat becomes
                                // 3000 - 150 = 2850.
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value > 30)
                                    value = 30;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                                break;
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;
                        }
                    }
                });
                // New down handler; floors 7 and 5.
                holder.downButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (holder.setValueText.getText().toString().equals(""))
                            return;

                        float value = 0;
                        if (((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] == 4)
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2]/100f;
                        }
                        else
                        {
                            value = ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2]/100f;
                        }
                        value -= 0.5;
                        switch (holder.group.getCheckedRadioButtonId()) {
                            case R.id.scene_pct503_cool:
                                // Cool floor 7 degrees.
                                if (value < 7)
                                    value = 7;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = (int) (value * 100);
                                if (value - ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0 < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[0][2] - 150;
                                }
                                break;
                            case R.id.scene_pct503_heat:
                                if (value < 5)
                                    value = 5;
                                setTemperatureText(holder.setValueText, value, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());
                                ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] = (int) (value * 100);
                                if (((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0 - value < 1.5) {
                                    ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] = ((SceneDeviceInfoBean) devices
                                            .get(position)).getParams()[1][2] + 150;
                                }
                            // The heat case falls through into this case, whose break ends the
                            // switch.
                            case R.id.scene_pct503_off:
                                break;
                            default:
                                break;

                        }

                    }
                });
                // Heat 4, cool 3, off 0, reattached after the checks.
                holder.group
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group,
                                                         int checkedId) {

                                switch (group.getCheckedRadioButtonId()) {
                                    case R.id.scene_pct503_heat:
                                        holder.heatButton.setChecked(true);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 4;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[1][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());

                                        break;
                                    case R.id.scene_pct503_cool:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(true);
                                        holder.offButton.setChecked(false);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 3;
                                        setTemperatureText(holder.setValueText, ((SceneDeviceInfoBean) devices.get(position)).getParams()[0][2] / 100.0, ((SceneDeviceInfoBean) devices.get(position)).getDisplayMode());

                                        break;
                                    case R.id.scene_pct503_off:
                                        holder.heatButton.setChecked(false);
                                        holder.coolButton.setChecked(false);
                                        holder.offButton.setChecked(true);
                                        ((SceneDeviceInfoBean) devices.get(position)).getParams()[2][2] = 0;
                                        holder.setValueText.setText("");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                // Inline delete with this position.
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        devices.remove(position);
                        notifyDataSetChanged();
                    }
                });

            }

            // The recycled row is returned with its holder and listeners updated in place.
            return convertView;
        }
    }
}
