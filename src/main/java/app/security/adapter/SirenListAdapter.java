/*
 * Lists sirens and turns taps on them into confirmation dialogs that call back into the fragment
 * owning the adapter. Outside edit mode, getView sets the name and picks one of eight icons from
 * link status, getOption and bit 0x08 of the zone status. It then attaches fresh click listeners
 * for the rename link and the icon. Icon taps open showActionDialog for removal (type 1) or for
 * starting the siren (type 2), while the rename link opens showRenameDialog, which checks the
 * input before asking the fragment to rename. Both dialogs share the actionDialog field, and each
 * new one dismisses the previous one first.
 */
package app.security.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.owon.PartitionArming.PartitionPageFour;
import com.app.owon.PartitionArming.SecurityZoneAllFragment;
import com.app.owon.PartitionArming.SecurityZoneFragment;
import com.app.owon.PartitionArming.SecurityZoneFragment2;
import com.app.owon.PartitionArming.SecurityZoneFragment3;
import com.app.smartowon.R;

import java.util.List;

import app.dialog.CustomDialog;
import owon.sdk.entity.DeviceAllInfoBean;
import owon.sdk.util.RegexUtil;

import app.text.ByteLimitWatcher;
import app.text.ToastUtil;

public class SirenListAdapter extends BaseAdapter {
	private List items;

	private Context context;
	/**
	 * The icon click handler reads this field when tapped, not when the row is bound. A
	 * setEditMode call therefore changes tap behaviour at once, while icons and visibility change
	 * only on the next redraw.
	 */
	private boolean editMode;
	/**
	 * Only one dialog is tracked at a time; opening another first dismisses this one through
	 * dismissDialog.
	 */
	CustomDialog actionDialog;
	Fragment fragment;

	public SirenListAdapter(Fragment fg, List items, boolean editMode) {
		// context comes from the fragment's activity at construction, so the fragment must already
		// be attached; getActivity returns null otherwise.
		this.context = fg.getActivity();
		this.items = items;
		this.editMode = editMode;
		this.fragment = fg;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 0;
		type = position;
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Does not refresh the list; the rename link, delete icon and siren icon change only on the
	 * next getView.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		SirenViewHolder holder;
		final DeviceAllInfoBean device = (DeviceAllInfoBean) items.get(position);
		if (convertView == null) {
			holder = new SirenViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.z_security_siren_item, null);
			holder.sirenIcon = (ImageView) view.findViewById(R.id.siren_button_icon);
			holder.deleteIcon = (ImageView) view.findViewById(R.id.siren_button_del);
			holder.nameView = (TextView) view.findViewById(R.id.siren_name);
			holder.renameView = (TextView) view.findViewById(R.id.security_siren_rename);

			view.setTag(holder);

		} else {
			holder = (SirenViewHolder) convertView.getTag();
			view = convertView;
		}

		holder.nameView.setText(device.getName());

		// In edit mode the rename link and delete icon are shown, and the icon is always siren_1,
		// whatever the link or alarm state.
		if (editMode) {
			holder.renameView.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_1));
		} else {
			holder.renameView.setVisibility(View.GONE);
			holder.deleteIcon.setVisibility(View.GONE);
			// The icon comes from three flags: linked or not, getOption zero or not, and bit 0x08
			// of the zone status clear or set. For example, linked with option 0 and zone status
			// 0x08 gives siren_4, and unlinked with option 5 and zone status 0 gives siren_8.
			if (device.isLinkStatus() == true) {
				if (device.getOption() == 0) {
					if ((device.getZoneStatus() & 0x08) == 0) {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_1));
					} else {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_4));
					}
				} else {
					if ((device.getZoneStatus() & 0x08) == 0) {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_2));
					} else {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_5));
					}
				}
			} else {
				if (device.getOption() == 0) {
					if ((device.getZoneStatus() & 0x08) == 0) {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_3));
					} else {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_6));
					}
				} else {
					if ((device.getZoneStatus() & 0x08) == 0) {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_8));
					} else {
						holder.sirenIcon.setBackground(context.getResources().getDrawable(R.drawable.z_sensor_siren_9));
					}
				}

			}
		}

		// Listeners are created again on every bind, so they capture this position's device and
		// replace the ones a recycled view held for its earlier row.
		holder.renameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRenameDialog(device, device.getName());
			}
		});

		holder.sirenIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a linked device, edit mode offers removal; otherwise a start dialog opens
				// only when getOption is 0. For an unlinked device, only edit mode offers removal,
				// and a tap outside edit mode does nothing.
				if (device.isLinkStatus()) {
					if (editMode) {
						// Remove
						showActionDialog(device, 1);
					} else {
						if (device.getOption() == 0) {
							// start
							showActionDialog(device, 2);
						}
					}
				} else {
					if (editMode) {
						// Remove
						showActionDialog(device, 1);
					}
				}

			}
		});

		return view;
	}

	/**
	 * Confirm dispatches on actionType. Type 1 asks only SecurityZoneAllFragment to remove the
	 * device. Type 2 sends the same start call (the device's ieee and endpoint, then 2 and 300) to
	 * whichever of five fragment classes owns the adapter. For type 3, or a fragment class not
	 * listed, confirm only closes the dialog.
	 */
	private void showActionDialog(final DeviceAllInfoBean device,
								  final int actionType) {
		dismissDialog();
		actionDialog = new CustomDialog(context);

		switch (actionType) {
			case 1:
				actionDialog.showSingleLineContent(context,
						new String[]{context.getString(R.string.text_remove_confirm)});
				break;
			case 2:
				actionDialog.showSingleLineContent(context,
						new String[]{context.getString(R.string.arouse_siren)});
				break;
			case 3:
				actionDialog.showSingleLineContent(context,
						new String[]{context.getString(R.string.stop_siren)});
				break;
			default:
				break;
		}

		actionDialog.setCancelListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		actionDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (actionType) {
					case 1:
						if (fragment instanceof SecurityZoneAllFragment) {
							((SecurityZoneAllFragment) fragment)
									.removeDevice(device);
						}
						break;
					case 2:
						if (fragment instanceof SecurityZoneAllFragment) {
							((SecurityZoneAllFragment) fragment).sendDeviceCommand(device.getIeee(), device.getEp(), 2, 300);
						} else if (fragment instanceof SecurityZoneFragment) {
							((SecurityZoneFragment) fragment).sendSirenCommand(device.getIeee(), device.getEp(), 2, 300);
						} else if (fragment instanceof SecurityZoneFragment2) {
							((SecurityZoneFragment2) fragment).sendSirenCommand(device.getIeee(), device.getEp(), 2, 300);
						} else if (fragment instanceof SecurityZoneFragment3) {
							((SecurityZoneFragment3) fragment).sendSirenCommand(device.getIeee(), device.getEp(), 2, 300);
						}else if (fragment instanceof PartitionPageFour) {
							((PartitionPageFour) fragment).startSiren(device.getIeee(), device.getEp(), 2, 300);
						}
						break;
				}
				dismissDialog();
			}
		});
		actionDialog.show();
	}

	private void showRenameDialog(final DeviceAllInfoBean device, String oldName) {
		dismissDialog();
		actionDialog = new CustomDialog(context);
		actionDialog.clearContentLayout();
		View addLayout = LayoutInflater.from(context).inflate(
				R.layout.dialog_edit_no_title_content, null);
		TextView title = (TextView) addLayout.findViewById(R.id.password_text);
		title.setText(context.getString(R.string.enter_name));
		final EditText editText = (EditText) addLayout
				.findViewById(R.id.wifi_input_password);
		editText.setHint(oldName);
		// ByteLimitWatcher caps input at 22 bytes. The old name is shown only as a hint, so an
		// untouched field counts as empty.
		editText.addTextChangedListener(new ByteLimitWatcher(22, editText));
		actionDialog.replaceContentLayout(addLayout);

		actionDialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank or invalid name shows a toast and leaves the dialog open. The checks use
				// the trimmed text but renameDevice receives it untrimmed, and only when the
				// fragment is SecurityZoneAllFragment.
				if (editText.getText().toString().trim().equals("") == true) {
					ToastUtil
							.show(context, R.string.msg_name_cannot_be_null);
					return;
				}

				if (RegexUtil.isValidName(editText.getText().toString()
						.trim()) == false) {
					ToastUtil.show(context,
							R.string.device_regex_string);
					return;
				}
				if (fragment instanceof SecurityZoneAllFragment) {
					((SecurityZoneAllFragment) fragment).renameDevice(device,
							editText.getText().toString());
				}
				dismissDialog();
			}
		});
		actionDialog.show();
	}

	/**
	 * Skips when no dialog has been created yet. A dismissed dialog stays referenced and may be
	 * dismissed again by the next call.
	 */
	private void dismissDialog() {
		if (actionDialog != null) {
			actionDialog.dismiss();
		}
	}

	public void setItems(List items) {
		this.items = items;
	}
	class SirenViewHolder {
		ImageView sirenIcon;
		ImageView deleteIcon;
		TextView nameView;
		TextView renameView;
	}

	/**
	 * Every row reports itself as disabled, so the list delivers no item clicks; taps reach only
	 * the listeners set on the icon and rename views.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

}
