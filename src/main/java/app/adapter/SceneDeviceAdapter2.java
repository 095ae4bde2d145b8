/*
 * Binds scene-device beans to rows of z_ha_scenecontrol, picking an icon per device type and link
 * state, showing the normal, edit, delete or disconnection areas, and sending row button clicks to
 * a DeviceListener. getView resolves a row holder and hands it to bindItemView, which rewrites
 * every varying part of the row, so a recycled view does not keep another device's state.
 * setEditMode flips a shared flag and requests a redraw, which makes every visible row rebind. The
 * rename action opens a CustomDialog kept in a field, checks the name and passes it to the
 * listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import app.listener.DeviceListener;
import app.text.ByteLimitWatcher;
import app.text.ToastUtil;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.entity.SceneBindDevicesBean;
import owon.sdk.util.RegexUtil;

public class SceneDeviceAdapter2 extends BaseAdapter {

	/**
	 * The caller's list, held by reference; the constructor replaces this empty default, and each
	 * element must be a SceneBindDevicesBean for getItem and getView to cast it.
	 */
	private List devices = new ArrayList();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Read by bindItemView on each bind; it changes only through setEditMode, so visible rows are
	 * redrawn when it does.
	 */
	private boolean editMode;
	/**
	 * The rename dialog currently open, if any; showRenameDialog dismisses it before building a
	 * new one.
	 */
	CustomDialog dialog;
	/**
	 * May be null; each click handler checks it before calling, so rows still render without a
	 * listener.
	 */
	DeviceListener listener;

	public SceneDeviceAdapter2(Context context, List devices, DeviceListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;	
		this.devices = devices;
	}

	@Override
	public SceneBindDevicesBean getItem(int position) {
		return (SceneBindDevicesBean) devices.get(position);
	}
	
	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SceneBindDevicesBean item = (SceneBindDevicesBean) devices.get(position);

		// A holder is built once per inflated view and stored in its tag, then read back on both
		// paths, so the view lookups happen once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.z_ha_scenecontrol, null);			
			convertView.setTag(new SceneItemHolder(convertView));
		} else {
			SceneItemHolder holder = (SceneItemHolder) convertView.getTag();
		}

		SceneItemHolder holder = (SceneItemHolder) convertView.getTag();
		bindItemView(item, holder);

		return convertView;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again for the visible rows, which is how
	 * the new mode reaches bindItemView.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	private void bindItemView(final SceneBindDevicesBean device, SceneItemHolder holder) {
		// Link status selects both the icon set and the visible areas: connected devices use the
		// plain drawables, disconnected ones the _dis variants from a matching switch.
		if (device.isLinkStatus()) {
			switch (device.getDeviceType()) {
			case 0x8004:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_603);

				break;
			case 0x8005:
				 holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_205);
			
				break;
			case 0x8006:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_206);
				break;
			// The model string is tested for S6, S4, S3, then S2 in that order, so the first match
			// wins; a null model or one with none of them falls back to the one-key panel icon,
			// e.g. a model containing S3 gets deviceicon_3keypanel.
			case 0x8007:
				if(device.getDevModel()==null){
					holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_1keypanel);
				}else{
					if (device.getDevModel().contains("S6")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_6keypanel);
					} else if(device.getDevModel().contains("S4")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_4keypanel);
					}else if(device.getDevModel().contains("S3")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_3keypanel);
					}
					else if(device.getDevModel().contains("S2")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_2keypanel);
					}	
					else {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_1keypanel);
					}
				}
				
				break;
				
			case 0x8008:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_602);
				break;

			// Any type not listed above gets the same icon as 0x8004.
			default:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_603);
				break;
			}
			// In edit mode a connected row swaps its normal area for the edit and delete areas;
			// outside edit mode only the normal area shows.
			holder.getDisconnectionLayout().setVisibility(View.GONE);
			if (editMode) {
				holder.getNormalLayout().setVisibility(View.GONE);
				holder.getEditLayout().setVisibility(View.VISIBLE);
				holder.getDeleteLayout().setVisibility(View.VISIBLE);
			} else {
				holder.getNormalLayout().setVisibility(View.VISIBLE);
				holder.getEditLayout().setVisibility(View.GONE);
				holder.getDeleteLayout().setVisibility(View.GONE);
			}

		} else {
			switch (device.getDeviceType()) {
			case 0x8004:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_603_dis);

				break;
			case 0x8005:
	 			holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_205_dis);
			
				break;
			case 0x8006:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_206_dis);
				break;
			case 0x8007:
				if(device.getDevModel()==null){
					holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_1keypanel_dis);
				}else{
					if (device.getDevModel().contains("S6")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_6keypanel_dis);
					} else if(device.getDevModel().contains("S4")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_4keypanel_dis);
					}else if(device.getDevModel().contains("S3")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_3keypanel_dis);
					}
					else if(device.getDevModel().contains("S2")) {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_2keypanel_dis);
					}	
					else {
						holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_1keypanel_dis);
					}
				}
				break;
			case 0x8008:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_602_dis);
				break;
		
			default:
				holder.getCurtainIcon().setBackgroundResource(R.drawable.deviceicon_603_dis);
				break;
			}
			// A disconnected row never shows the normal or edit area; the disconnection area shows
			// in both modes and the delete area is added only in edit mode.
			holder.getNormalLayout().setVisibility(View.GONE);
			holder.getEditLayout().setVisibility(View.GONE);
			if (editMode) {
				holder.getDisconnectionLayout().setVisibility(View.VISIBLE);
				holder.getDeleteLayout().setVisibility(View.VISIBLE);
			} else {
				holder.getDisconnectionLayout().setVisibility(View.VISIBLE);
				holder.getDeleteLayout().setVisibility(View.GONE);
			}
		}	
		holder.getCurtainName().setText(device.getName());
		// A bound device shows its binding label and the unbind drawable; types 0x8007 and 0x8005
		// show only getBindgname, others join both names with a dash, e.g. A and B give A-B.
		if (device.Isbinded()) {
			holder.getBindNameText().setVisibility(View.VISIBLE);
			if(device.getDeviceType()==0x8007||device.getDeviceType()==0x8005){
				holder.getBindNameText().setText(device.getBindgname());
			}else{
				holder.getBindNameText().setText(device.getBindgname()+"-"+device.getBindname());
			}
			
			holder.getBindButton().setBackgroundResource(R.drawable.light_unbind_btn);
		} else {
			holder.getBindNameText().setVisibility(View.GONE);
			holder.getBindButton().setBackgroundResource(R.drawable.light_bind_btn);
		}

  // Bit 0x08 of the status value alone decides the low-battery text and other bits are ignored,
  // e.g. status 0x0C shows it and 0x04 hides it.
  if ((device.getStatus() & 0x08) == 0x08) {
			holder.getLowBatteryText().setVisibility(View.VISIBLE);
		} 	else {
			holder.getLowBatteryText().setVisibility(View.GONE);
		}
		// Listeners are replaced on each bind and capture the final device, so a recycled view
		// acts on the device it currently shows; the bound state is read at click time, not at
		// bind time.
		holder.getBindButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (device.Isbinded()) {
						listener.unbindScene(device);
					} else {
						listener.bindScene(device);
					}
				}
			}
		});
		holder.getRenameText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRenameDialog(device, device.getName());
			}
		});
		// The identify area is hidden on every bind, even though its text still gets a click
		// handler below.
		holder.getIdentifyHolder().setVisibility(View.GONE);
		holder.getIdentifyText().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.identify(device);
				}
			}
		});
		// Deleting is left wholly to the listener; the adapter does not remove the item from its
		// list.
		holder.getDeleteLayout().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.delete(device);
				}
			}
		});
	}

	/**
	 * Caches the row's child views, looked up once from the inflated row so later binds only call
	 * getters.
	 */
	protected class SceneItemHolder {
		private LinearLayout lightItemLayout;
		private RelativeLayout titleLayout;
		private TextView titleText;
		private LinearLayout normalLayout;
		private TextView refreshIcon;
		private LinearLayout lightNameLayout;
		private TextView curtainName;
		private TextView curtainIcon;
		private TextView lowBatteryText;
		private Button bindButton;
		private LinearLayout editLayout;
		private TextView identifyText;
		private TextView renameText;

		private LinearLayout identifyHolder;
		private LinearLayout deleteLayout, disconnectionLayout;
		private TextView bindNameText;

		public SceneItemHolder(View view) {
			lightItemLayout = (LinearLayout) view.findViewById(R.id.light_item);
			titleLayout = (RelativeLayout) view.findViewById(R.id.ha_title);
			titleText = (TextView) view.findViewById(R.id.title_tv);		
			curtainIcon = (TextView) view.findViewById(R.id.ha_curtain_icon);
			refreshIcon = (TextView) view.findViewById(R.id.refresh_icon);
			lightNameLayout = (LinearLayout) view.findViewById(R.id.ha_light_name);
			curtainName = (TextView) view.findViewById(R.id.ha_curtain_name);
			normalLayout = (LinearLayout) view.findViewById(R.id.normal_modle);
			bindNameText = (TextView) view.findViewById(R.id.scenename_bind);
			bindButton = (Button) view.findViewById(R.id.scenedevice_bind);
			editLayout = (LinearLayout) view.findViewById(R.id.edit_modle);
			renameText = (TextView) view.findViewById(R.id.ha_curtain_rename);
			identifyText = (TextView) view.findViewById(R.id.ha_curtain_identify);
			identifyHolder = (LinearLayout) view.findViewById(R.id.ha_curtain_identify_holder);
			lowBatteryText = (TextView) view.findViewById(R.id.tv_lowbattery);
			disconnectionLayout = (LinearLayout) view.findViewById(R.id.disconnection_modle);
			deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
		}

		private TextView getBindNameText() {
			return bindNameText;
		}

		private LinearLayout getDeleteLayout() {
			return deleteLayout;
		}

		private LinearLayout getEditLayout() {
			return editLayout;
		}

		private LinearLayout getNormalLayout() {
			return normalLayout;
		}

		private TextView getRenameText() {
			return renameText;
		}

		private Button getBindButton() {
			return bindButton;
		}

		private TextView getCurtainName() {
			return curtainName;
		}

		private TextView getCurtainIcon() {
			return curtainIcon;

		}

		private TextView getIdentifyText() {
			return identifyText;
		}

		private LinearLayout getIdentifyHolder() {
			return identifyHolder;
		}

		private TextView getLowBatteryText() {
			return lowBatteryText;
		}
		private LinearLayout getDisconnectionLayout() {
			return disconnectionLayout;
		}

	}

	/**
	 * Only one rename dialog exists at a time because any previous one is dismissed first. The
	 * current name is shown as a hint rather than prefilled, and the input is watched by a
	 * ByteLimitWatcher with limit 12.
	 */
	private void showRenameDialog(final DeviceAllInfoBean device, String name) {
		dismissDialog();

		dialog = new CustomDialog(context);
		dialog.clearContentLayout();

		LayoutInflater inflater = LayoutInflater.from(context);
		View passwordEditView = inflater.inflate(R.layout.dialog_edit_no_title_content, null);
		TextView ssidText = (TextView) passwordEditView.findViewById(R.id.password_text);
		ssidText.setText(context.getString(R.string.enter_name));
		final EditText input = (EditText) passwordEditView.findViewById(R.id.wifi_input_password);

		input.setHint(name);

		input.addTextChangedListener(new ByteLimitWatcher(12, input));

		dialog.replaceContentLayout(passwordEditView);

		// The dialog stays open on rejected input: a name that is blank after trimming, or one
		// refused by RegexUtil.isValidName, shows a toast and returns. Only an accepted name
		// reaches the listener, trimmed, before dismissal, e.g. ' Hall ' is passed as 'Hall'.
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (input.getText().toString().trim().equals("")) {
					ToastUtil.showToast(context, R.string.msg_name_cannot_be_null);

					return;
				}

				if (!RegexUtil.isValidName(input.getText().toString().trim())) {
					ToastUtil.showToast(context, R.string.device_regex_string);

					return;
				}

				if (listener != null) {
					listener.rename(device, input.getText().toString().trim());
				}

				dismissDialog();
			}
		});

		dialog.show();
	}

	/**
	 * Does nothing when no dialog has been created yet.
	 */
	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
