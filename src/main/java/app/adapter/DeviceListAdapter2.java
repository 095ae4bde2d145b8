/*
 * Feeds a list view with one row per device from a caller-supplied list. Each row switches between
 * normal, edit and disconnected layouts based on the device's link status and an edit flag shared
 * by every row. getView recycles rows through a holder stored in the view tag, then bindView
 * resets and fills that holder. Tapping a row's delete area opens a confirmation dialog, and
 * confirming hands the device to the listener; the adapter does not remove it from its list.
 * setEditMode flips the flag and redraws the visible rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CustomDialog;
import app.listener.DeviceListener;
import owon.sdk.entity.DeviceAllInfoBean;

public class DeviceListAdapter2 extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list reference, so the adapter reads the
     * caller's list directly and shows changes to it after notifyDataSetChanged.
     */
    private List<DeviceAllInfoBean> devices = new ArrayList<>();
    private Context context;
    /**
     * One flag for all rows, read by bindView on each bind; set through setEditMode so the rows
     * are redrawn when it changes.
     */
    private boolean editMode;
    private LayoutInflater inflater;
    DeviceListener deviceListener;
    /**
     * Only the most recent confirmation dialog is kept here, which is what dismissDialog closes.
     */
    CustomDialog dialog;

    public DeviceListAdapter2(Context context, List<DeviceAllInfoBean> devices, DeviceListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.deviceListener = listener;
        this.devices = devices;
    }

    private void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    private void bindView(final DeviceAllInfoBean device, DeviceItemHolder holder) {

        // These resets run on every bind so a recycled row never keeps an icon or visible controls
        // from the device it showed before; the bind button, scene name, identify and rename views
        // stay hidden for every device.
        holder.iconText.setBackgroundResource(R.drawable.icon_unknowndevice);
        holder.bindButton.setVisibility(View.GONE);
        holder.sceneNameText.setVisibility(View.GONE);
        holder.identifyText.setVisibility(View.GONE);
        holder.renameText.setVisibility(View.GONE);

        // Connected devices swap the normal controls for the edit and delete areas in edit mode.
        // For disconnected devices, edit mode makes the disconnection notice INVISIBLE rather than
        // GONE, so it keeps its space while the delete area appears.
        if (device.isLinkStatus()) {
            holder.disconnectionLayout.setVisibility(View.GONE);
            if (editMode) {
                holder.normalLayout.setVisibility(View.GONE);
                holder.editLayout.setVisibility(View.VISIBLE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.editLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.GONE);
            }

        } else {
            holder.editLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.GONE);
            if (editMode) {
                holder.disconnectionLayout.setVisibility(View.INVISIBLE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                holder.disconnectionLayout.setVisibility(View.VISIBLE);
                holder.deleteLayout.setVisibility(View.GONE);
            }
        }

        // A null or empty name falls back to the localized unknown-device string.
        if (device.getName() == null || device.getName().equals("")) {
            holder.nameText.setText(context.getString(R.string.setting_unknowndevice_name));
        } else {
            holder.nameText.setText(device.getName());
        }

        // The listener is set again on each bind so it captures this row's current device, not the
        // device a recycled view first showed.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveDialog(device);
            }
        });
    }


    /**
     * Closes any open dialog first so only one confirmation is on screen. Confirm calls the
     * listener's delete, skipped when no listener was given, then closes; cancel only closes.
     */
    private void showRemoveDialog(final DeviceAllInfoBean device) {
        dismissDialog();
        dialog = new CustomDialog(context);
        dialog.showSingleLineContent(context, new String[]{context.getString(R.string.text_remove_confirm)});
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deviceListener != null) {
                    deviceListener.delete(device);
                }
                dismissDialog();
            }
        });
        dialog.show();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public DeviceAllInfoBean getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an item's id changes when the list order changes.
        return i;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DeviceItemHolder holder;
        final DeviceAllInfoBean device = devices.get(position);
        if (view == null) {
            // Inflated without a parent; findViewById runs once per new row inside the holder and
            // is then reused through the tag.
            view = inflater.inflate(R.layout.z_ha_scenecontrol, null);
            holder = new DeviceItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (DeviceItemHolder) view.getTag();
        }

        bindView(device, holder);


        return view;
    }

    /**
     * Looks up a row's views once at inflation so rebinding a recycled row needs no further
     * lookups.
     */
    protected class DeviceItemHolder {
        private LinearLayout itemLayout;
        private RelativeLayout titleLayout;
        private TextView titleText;
        private TextView iconText;
        private TextView refreshIcon;
        private LinearLayout nameLayout;
        private TextView nameText;
        private LinearLayout normalLayout;
        private TextView sceneNameText;
        private Button bindButton;
        private LinearLayout editLayout;
        private TextView renameText;
        private TextView identifyText;
        private LinearLayout disconnectionLayout;
        private LinearLayout deleteLayout;

        public DeviceItemHolder(View view) {
            itemLayout = view.findViewById(R.id.light_item);
            titleLayout = view.findViewById(R.id.ha_title);
            titleText = view.findViewById(R.id.title_tv);
            iconText = view.findViewById(R.id.ha_curtain_icon);
            refreshIcon = view.findViewById(R.id.refresh_icon);
            nameLayout = view.findViewById(R.id.ha_light_name);
            nameText = view.findViewById(R.id.ha_curtain_name);
            normalLayout = view.findViewById(R.id.normal_modle);
            sceneNameText = view.findViewById(R.id.scenename_bind);
            bindButton = view.findViewById(R.id.scenedevice_bind);
            editLayout = view.findViewById(R.id.edit_modle);
            renameText = view.findViewById(R.id.ha_curtain_rename);
            identifyText = view.findViewById(R.id.ha_curtain_identify);
            disconnectionLayout = view.findViewById(R.id.disconnection_modle);
            deleteLayout = view.findViewById(R.id.ha_delete);

        }
    }
}
