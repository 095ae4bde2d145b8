/*
 * Binds a list of VideoInfoBean devices to rows that show a name and a type icon, and switches
 * each row between a normal and an edit layout from a shared edit flag. In edit mode the delete
 * area opens a confirm dialog that ends in fragment.removeDevice. The rename button opens an input
 * dialog that checks the name and ends in fragment.renameDevice. Both dialog methods share one
 * dialog field and dismiss the previous dialog before building a new one. setEditMode and
 * setVideoList only store state, and rows pick it up the next time getView binds them.
 */
package app.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.owon.DGVideo.Bean.VideoInfoBean;
import com.app.owon.DGVideo.VideoListFragment;
import com.app.smartowon.R;

import app.dialog.CustomDialog;
import app.gateway.AppConfig;
import app.gateway.ControllerType;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;

import java.util.List;

import owon.sdk.util.RegexUtil;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * Raw list whose elements are cast to VideoInfoBean; getCount reads its size directly, so it
     * must not be null.
     */
    private List videoList;
    private Context context;
    /**
     * Read at bind time to choose the row layout and again at tap time by the rename listener, so
     * a setEditMode call affects rename taps even before rows are redrawn.
     */
    private boolean editMode;
    /**
     * The one dialog this adapter currently shows; each show method dismisses it before replacing
     * it, so at most one of its dialogs is open.
     */
    CustomDialog dialog;
    private VideoListFragment fragment;

    /**
     * The context comes from the fragment's activity, so the fragment must be attached when the
     * adapter is built.
     */
    public DeviceListAdapter(VideoListFragment fragment, List videoList, boolean editMode){
        this.context = fragment.getActivity();
        this.videoList = videoList;
        this.editMode = editMode;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed row index rather than the bean, so callers must look the bean up in
        // the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return ((VideoInfoBean) videoList.get(position)).getDeviceType();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VideoInfoBean bean = (VideoInfoBean) videoList.get(position);
        int type = getItemViewType(position);
        DeviceViewHolder holder = null;
        // A recycled view already carries its holder in the tag, so the lookups below run once per
        // inflated row.
        if (convertView == null) {
            holder = new DeviceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dg_video_list_item_kpj, null);
            holder.deviceName = (TextView) convertView.findViewById(R.id.dg_video_device_name);
            holder.icon = (TextView) convertView.findViewById(R.id.dg_video_icon);
            holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.ha_delete);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.dg_video_title);
            holder.renameButton = (TextView) convertView.findViewById(R.id.dg_video_rename);
            holder.settingButton = (TextView) convertView.findViewById(R.id.dg_video_setting);
            holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.normal_modle);
            holder.editLayout = (LinearLayout) convertView.findViewById(R.id.edit_modle);
            holder.disconnectedLayout = (LinearLayout) convertView.findViewById(R.id.disconnection_modle);
            holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.zll_arrow);

            convertView.setTag(holder);
        }else{
            holder = (DeviceViewHolder) convertView.getTag();
        }
        holder.deviceName.setTextColor(Color.WHITE);
        // Shake-head controllers get their own icon; every other device type code falls back to
        // the card icon.
        if (type == ControllerType.SHAKEHEAD.code) {
            holder.icon.setBackgroundResource(R.drawable.dg_video_item_shake_head);
        } else {
            holder.icon.setBackgroundResource(R.drawable.dg_video_item_card);
        }
        // All four visibilities are set in both branches because a recycled row may come from the
        // other mode; the disconnected layout is hidden either way.
        if (editMode) {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.editLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
            holder.disconnectedLayout.setVisibility(View.GONE);
        } else {
            holder.deleteLayout.setVisibility(View.GONE);
            holder.editLayout.setVisibility(View.GONE);
            holder.normalLayout.setVisibility(View.VISIBLE);
            holder.disconnectedLayout.setVisibility(View.GONE);
        }
        holder.deviceName.setText(bean.getDeviceName());
        // Listeners are reattached on every bind so they capture this position's bean, not the one
        // a recycled row showed before.
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(bean);
            }
        });
        holder.renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editMode) {
                    showRenameDialog(bean, bean.getDeviceName());
                }
            }
        });
        // With deletion turned off in the app config the delete area is disabled, so a tap there
        // does not run its click listener.
        if (!AppConfig.deleteEnabled) {
            holder.deleteLayout.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Blank input and names rejected by RegexUtil.isValidName show a toast and leave the dialog
     * open. The check uses trimmed text but the raw text is sent, so " Cam " passes as "Cam" and
     * reaches renameDevice with its spaces.
     */
    private void showRenameDialog(final VideoInfoBean bean, String name) {
        dismissDialog();
        dialog = new CustomDialog(context);
        dialog.clearContentLayout();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
        ((TextView) view.findViewById(R.id.password_text)).setText(context.getString(R.string.enter_name));
        final EditText input = (EditText) view.findViewById(R.id.wifi_input_password);
        input.setHint(name);
        input.setHintTextColor(Color.GRAY);
        input.addTextChangedListener(new ByteLimitWatcher(22, input));
        dialog.replaceContentLayout(view);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (input.getText().toString().trim().equals("")) {
                    ToastUtil.showToast(context, R.string.msg_name_cannot_be_null);
                    return;
                }
                if (!RegexUtil.isValidName(input.getText().toString().trim())) {
                    ToastUtil.showToast(context, R.string.device_regex_string);
                    return;
                }
                dismissDialog();
                fragment.renameDevice(bean.getDeviceUid(), input.getText().toString());
            }
        });
        dialog.show();
    }

    private void dismissDialog(){
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Cancel only closes the dialog; confirm closes it and then asks the fragment to remove the
     * device by its uid.
     */
    private void showDeleteDialog(final VideoInfoBean bean){
        dismissDialog();
        dialog = new CustomDialog(context);
        dialog.showSingleLineContent(context, context.getString(R.string.text_remove_confirm));
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                fragment.removeDevice(bean.getDeviceUid());
            }
        });
        dialog.show();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setVideoList(List videoList) {
        this.videoList = videoList;
    }

    /**
     * Caches a row's view lookups in its tag; filled once at inflation and reused on every later
     * bind of that view.
     */
    class DeviceViewHolder {
        LinearLayout deleteLayout;
        TextView deviceName;
        TextView renameButton;
        TextView settingButton;
        RelativeLayout titleLayout;
        LinearLayout normalLayout;
        LinearLayout editLayout;
        LinearLayout disconnectedLayout;
        LinearLayout arrowLayout;

        TextView icon;
    }
}
