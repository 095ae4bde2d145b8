/*
 * Shows remote device beans as list rows and routes row actions to a RemoteControlListener. Each
 * bind picks an icon and a panel layout from the link state, the device type and the adapter-wide
 * edit mode. It then shows the bound device name, the bind or unbind button and the low-battery
 * mark. Bind, unbind, identify, delete and rename all end in listener calls. Rename first goes
 * through a dialog that checks the entered name, and setEditMode rebinds every visible row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.CustomDialog;
import app.listener.DeviceDeleteListener;
import app.listener.RemoteControlListener;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.RemoteDevicesBean;
import owon.sdk.util.RegexUtil;

public class RemoteDeviceAdapter extends BaseAdapter {
	/**
	 * This empty list is replaced by the constructor's list, so the adapter works on the caller's
	 * list and shows its changes after notifyDataSetChanged.
	 */
	private List<RemoteDevicesBean> items = new ArrayList<RemoteDevicesBean>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Shared by all rows: true shows the edit and delete controls on linked rows.
	 */
	private boolean editMode;
	/**
	 * Read at click time and may be null; every handler that uses it checks for null first.
	 */
	RemoteControlListener listener;
	CustomDialog dialog;

	public RemoteDeviceAdapter(Context context, List<RemoteDevicesBean> items,
							   RemoteControlListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.items = items;
	}

	@Override
	public RemoteDevicesBean getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RemoteDevicesBean item = items.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_ha_scenecontrol, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// The tag read here is either the holder just set or the recycled row's own holder.
		bindView(item, (ViewHolder) convertView.getTag());
		return convertView;
	}

	protected class ViewHolder {
		private LinearLayout lightItem;
		private RelativeLayout haTitle;
		private TextView titleTv;
		private TextView curtainIcon;
		private TextView refreshIcon;
		private LinearLayout lightName;
		private TextView curtainName;
		private LinearLayout normalModle;
		private TextView sceneNameBind;
		private Button sceneDeviceBind;
		private LinearLayout editModle;
		private TextView curtainRename;
		private TextView curtainIdentify;
		private LinearLayout curtainIdentifyHolder;
		private LinearLayout haDelete;
		private LinearLayout disconnectionModle;
		private TextView lowBattery;

		public ViewHolder(View convertView) {
			lightItem = convertView.findViewById(R.id.light_item);
			haTitle = convertView.findViewById(R.id.ha_title);
			titleTv = convertView.findViewById(R.id.title_tv);
			curtainIcon = convertView.findViewById(R.id.ha_curtain_icon);
			refreshIcon = convertView.findViewById(R.id.refresh_icon);
			lightName = convertView.findViewById(R.id.ha_light_name);
			curtainName = convertView.findViewById(R.id.ha_curtain_name);
			normalModle = convertView.findViewById(R.id.normal_modle);
			sceneNameBind = convertView.findViewById(R.id.scenename_bind);
			sceneDeviceBind = convertView.findViewById(R.id.scenedevice_bind);
			editModle = convertView.findViewById(R.id.edit_modle);
			curtainRename = convertView.findViewById(R.id.ha_curtain_rename);
			curtainIdentify = convertView.findViewById(R.id.ha_curtain_identify);
			curtainIdentifyHolder = convertView.findViewById(R.id.ha_curtain_identify_holder);
			disconnectionModle = convertView.findViewById(R.id.disconnection_modle);
			haDelete = convertView.findViewById(R.id.ha_delete);
			lowBattery = convertView.findViewById(R.id.tv_lowbattery);
		}
	}

	/**
	 * Works in three steps: link state decides the icon variant and which panel shows, then name,
	 * bind state and battery mark are set, then the click handlers. Both link branches set the
	 * normal, edit and disconnection panels and the delete control, so a recycled row keeps none
	 * of these from its previous device.
	 */
	private void bindView(final RemoteDevicesBean bean, ViewHolder holder) {
		if (bean.isLinkStatus()) {
			// Linked devices get the plain icon, and a type not listed falls back to the
			// deviceicon_603 drawable.
			switch (bean.getDeviceType()) {
				case 0x0103:
					holder.curtainIcon
							.setBackgroundResource(R.drawable.deviceicon_205);
					break;
				case 0x8103:
					holder.curtainIcon
							.setBackgroundResource(R.drawable.deviceicon_1keypanel);
					break;
				case 0x8104:
					holder.curtainIcon
							.setBackgroundResource(R.drawable.deviceicon_4keypanel);
					break;
				case 0x8801:
					holder.curtainIcon
							.setBackgroundResource(R.drawable.deviceicon_204);
					break;
				case 0x8802:
					holder.curtainIcon
							.setBackgroundResource(R.drawable.deviceicon_602);
					break;
				case 0x8803:
					holder.curtainIcon
							.setBackgroundResource(R.drawable.deviceicon_603);
					break;
				default:
					holder.curtainIcon
							.setBackgroundResource(R.drawable.deviceicon_603);
					break;
			}
			holder.disconnectionModle.setVisibility(View.GONE);
			// Only linked rows switch between the normal and edit panels, and edit mode also shows
			// delete.
			if (editMode) {
				holder.normalModle.setVisibility(View.GONE);
				holder.editModle.setVisibility(View.VISIBLE);
				holder.haDelete.setVisibility(View.VISIBLE);
			} else {
				holder.normalModle.setVisibility(View.VISIBLE);
				holder.editModle.setVisibility(View.GONE);
				holder.haDelete.setVisibility(View.GONE);
			}
		} else {
			// Unlinked devices get the "_dis" variant of the same icon, with the same
			// deviceicon_603 fallback.
			switch (bean.getDeviceType()) {
				case 0x0103:
					holder.curtainIcon.setBackgroundResource(R.drawable.deviceicon_205_dis);
					break;
				case 0x8103:
					holder.curtainIcon.setBackgroundResource(R.drawable.deviceicon_1keypanel_dis);
					break;
				case 0x8104:
					holder.curtainIcon.setBackgroundResource(R.drawable.deviceicon_4keypanel_dis);
					break;
				case 0x8801:
					holder.curtainIcon.setBackgroundResource(R.drawable.deviceicon_204_dis);
					break;
				case 0x8802:
					holder.curtainIcon.setBackgroundResource(R.drawable.deviceicon_602_dis);
					break;
				case 0x8803:
					holder.curtainIcon.setBackgroundResource(R.drawable.deviceicon_603_dis);
					break;
				default:
					holder.curtainIcon.setBackgroundResource(R.drawable.deviceicon_603_dis);
					break;
			}
			// An unlinked row always shows the disconnection panel instead of the normal or edit
			// panel; edit mode only adds the delete control.
			holder.normalModle.setVisibility(View.GONE);
			holder.editModle.setVisibility(View.GONE);
			if (editMode) {
				holder.disconnectionModle.setVisibility(View.VISIBLE);
				holder.haDelete.setVisibility(View.VISIBLE);
			} else {
				holder.disconnectionModle.setVisibility(View.VISIBLE);
				holder.haDelete.setVisibility(View.GONE);
			}
		}

		holder.curtainName.setText(bean.getName());
		// A bound device shows its bound device name and an unbind-style button, while an unbound
		// one hides the name and shows a bind-style button.
		if (bean.Isbinded()) {
			holder.sceneNameBind.setVisibility(View.VISIBLE);

			if (bean.getDeviceType() == 0x8005) {
				holder.sceneNameBind.setText(bean.getDevname());
			} else {
				holder.sceneNameBind.setText(bean.getDevname());
			}
			holder.sceneDeviceBind.setBackgroundResource(R.drawable.light_unbind_btn);
		} else {
			holder.sceneNameBind.setVisibility(View.GONE);
			holder.sceneDeviceBind.setBackgroundResource(R.drawable.light_bind_btn);
		}

		// status bit 3 flags a low battery
		if ((bean.getStatus() & 0x08) == 0x08) {
			holder.lowBattery.setVisibility(View.VISIBLE);
		} else {
			holder.lowBattery.setVisibility(View.GONE);
		}


		// Bound state is read at click time, so the same button unbinds a bound device and binds
		// an unbound one.
		holder.sceneDeviceBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (bean.Isbinded()) {
						listener.unbindRemote(bean);
					} else {
						listener.bindRemote(bean);
					}
				}
			}


		});
		holder.curtainRename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current name becomes the input hint, so the field itself starts empty.
				showRenameDialog(bean,bean.getName());
			}

		});
		holder.curtainIdentifyHolder.setVisibility(View.GONE);
		holder.curtainIdentify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is assigned to a DeviceDeleteListener here, so RemoteControlListener
				// is a DeviceDeleteListener, and identify and rename are reached through that
				// type.
				DeviceDeleteListener listener2 = listener;
				if (listener2 != null) {
					listener2.identify(bean);
				}
			}


		});

		holder.haDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.deleteRemote(bean);
				}
			}

		});


	}

	/**
	 * Calls notifyDataSetChanged so every visible row rebinds with the new mode at once.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}


	/**
	 * Takes a DeviceAllInfoBean, and bindView passes a RemoteDevicesBean, so RemoteDevicesBean is
	 * that type. Dismissing first keeps only one rename dialog open and referenced.
	 */
	private void showRenameDialog(final DeviceAllInfoBean deviceAllInfoBean, String orginName) {
		dismissDialog();
		dialog = new CustomDialog(context);
		dialog.clearContentLayout();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_no_title_content, null);
		TextView v = view.findViewById(R.id.password_text);
		v.setText(context.getString(R.string.enter_name));
		final EditText input = view.findViewById(R.id.wifi_input_password);
		input.setHint(orginName);
		// Edits are watched by a ByteLimitWatcher built with the value 12.
		input.addTextChangedListener(new ByteLimitWatcher(12, input));
		dialog.replaceContentLayout(view);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed before every check, so "  " counts as empty, shows the
				// name-cannot-be-null toast and leaves the dialog open.
				if (input.getText().toString().trim().equals("")) {
					ToastUtil.showToast(context,R.string.msg_name_cannot_be_null);
				} else {
					// A name that passes RegexUtil.isValidName goes to the listener in trimmed
					// form and closes the dialog. A failing name shows the regex toast and keeps
					// the dialog open for another try.
					if (RegexUtil.isValidName(input.getText().toString().trim())) {
						DeviceDeleteListener listener2 = listener;
						if (listener2 != null) {
							listener2.rename(deviceAllInfoBean, input.getText().toString().trim());
						}
						dismissDialog();
					} else {
						ToastUtil.showToast(context, R.string.device_regex_string);
					}
				}
			}
		});
		dialog.show();
	}

	/**
	 * Does nothing when no dialog has been made yet, and the field still holds a dialog after it
	 * is dismissed.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
