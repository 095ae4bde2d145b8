/*
 * Shows the AC201A's controlled units as rows with an icon, a name and, unless mIsDelete is set,
 * rename and delete buttons. A device type of 0 picks the AC icon, the "AC " default label and the
 * AC methods of the activity; every other type gets the learned-group icon, the "Remote " label
 * and the remote methods. The adapter casts its Context to AC201ASelectControlListActivity for
 * those calls, so it must be built with that activity. A rename opens a CustomDialog held in
 * mDialog, and only one such dialog is kept open at a time.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.hvac.AC201A.activity.AC201ASelectControlListActivity;
import com.app.smartowon.R;

import java.util.List;

import app.dialog.CustomDialog;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import owon.sdk.entity.ac201a.AC201ASelectControlListDeviceBean;
import owon.sdk.util.RegexUtil;

/**
 * The units an AC201A controls: paired air conditioners (device type 0) and learned remotes
 * (device type 1). In edit mode (isDelete false) each row offers rename and delete, which the
 * list screen sends to the device.
 */
public class AC201ASelectControlListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<AC201ASelectControlListDeviceBean> mDevices;
    /**
     * True hides the rename and delete buttons of every row. setIsDelete only stores the flag, so
     * the rows show the change once the list asks for its views again, e.g. after
     * notifyDataSetChanged.
     */
    private boolean mIsDelete;
    /**
     * The last rename dialog made; kept so that the next rename can dismiss it and so that the
     * confirm handler can close its own dialog.
     */
    private CustomDialog mDialog;

    public AC201ASelectControlListAdapter(Context context, List<AC201ASelectControlListDeviceBean> devices, boolean isDelete) {
        mContext = context;
        mDevices = devices;
        mIsDelete = isDelete;
    }

    public void setIsDelete(boolean isDelete) {
        mIsDelete = isDelete;
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps the views and listeners of the position it showed before, so every
        // view and listener below is set again for this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.hvac_ac201a_control_item, parent, false);
        }
        final AC201ASelectControlListDeviceBean device = mDevices.get(position);
        ((ImageView) convertView.findViewById(R.id.ac201a_item_icon)).setImageResource(
                device.getDeviceType() == 0 ? R.drawable.hvac_ac_unit : R.drawable.hvac_learn_group);
        ((TextView) convertView.findViewById(R.id.ac201a_item_name)).setText(displayName(device));
        View rename = convertView.findViewById(R.id.ac201a_item_rename);
        View delete = convertView.findViewById(R.id.ac201a_item_delete);
        // GONE rather than INVISIBLE, so the row also gives up the space of both buttons when
        // editing is off.
        int editVisibility = mIsDelete ? View.GONE : View.VISIBLE;
        rename.setVisibility(editVisibility);
        delete.setVisibility(editVisibility);
        rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRenameDialog(device);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds only when the adapter was built with
                // AC201ASelectControlListActivity as its context; with any other context the first
                // delete tap throws ClassCastException.
                AC201ASelectControlListActivity activity = (AC201ASelectControlListActivity) mContext;
                if (device.getDeviceType() == 0) {
                    activity.onDeleteAC(device.getDevId());
                } else {
                    activity.onDeleteRemote(device.getDevId());
                }
            }
        });
        return convertView;
    }

    /**
     * A stored non-empty name wins; otherwise the label is made from the type and id, e.g. type 0
     * with devId 3 gives "AC 3" and any other type with devId 3 gives "Remote 3". A name of only
     * spaces is not empty here and is shown as it is.
     */
    private String displayName(AC201ASelectControlListDeviceBean device) {
        if (device.getName() != null && !device.getName().equals("")) {
            return device.getName();
        }
        return (device.getDeviceType() == 0 ? "AC " : "Remote ") + device.getDevId();
    }

    private void showRenameDialog(final AC201ASelectControlListDeviceBean device) {
        // Dismissing the earlier dialog first keeps two rename dialogs from stacking when rename
        // is tapped on more than one row.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new CustomDialog(mContext);
        mDialog.clearContentLayout();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_no_title_content, null);
        ((TextView) contentView.findViewById(R.id.password_text)).setText(mContext.getString(R.string.enter_name));
        final EditText input = (EditText) contentView.findViewById(R.id.wifi_input_password);
        // The hint is the current label, so the empty field still shows which unit is being
        // renamed.
        input.setHint(displayName(device));
        input.addTextChangedListener(new ByteLimitWatcher(10, input));
        mDialog.replaceContentLayout(contentView);
        mDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and the name sent keeps
                // no outer spaces.
                String name = input.getText().toString().trim();
                if (name.equals("")) {
                    ToastUtil.showToast(mContext, R.string.msg_name_cannot_be_null);
                    return;
                }
                // Both failed checks return before any activity call, so the dialog stays open for
                // another try.
                if (!RegexUtil.isValidShortName(name)) {
                    ToastUtil.showToast(mContext, R.string.ac201a_max_name_char);
                    return;
                }
                // Same type split as delete: type 0 goes to the AC rename, any other type to the
                // remote rename, both with the unit's devId.
                AC201ASelectControlListActivity activity = (AC201ASelectControlListActivity) mContext;
                if (device.getDeviceType() == 0) {
                    activity.onRenameACName(device.getDevId(), name);
                } else {
                    activity.onRenameRemoteName(device.getDevId(), name);
                }
                // Dismissed only after the rename has been handed to the activity.
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
