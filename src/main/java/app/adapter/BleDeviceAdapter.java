/*
 * Lists the BLE devices held in one BleDeviceListBean, one row per entry of its ieee array,
 * reading devType and ep from parallel arrays at the same index. getView turns each type code into
 * a label prefix and icon, shows or hides the delete control according to hideDelete, and sends
 * row taps for the three known types to the fragment's openDeviceScreen with the row position.
 * Tapping delete opens a confirmation dialog, and confirming passes that row's ieee and endpoint
 * to the fragment's sendCommand. The dialog field holds at most one open dialog at a time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import app.ble.BleDeviceFragment;
import app.dialog.CustomDialog;
import app.text.ToastUtil;
import owon.sdk.entity.BleDeviceListBean;

public class BleDeviceAdapter extends BaseAdapter{
	private final Context context;
	
	private BleDeviceListBean device;
	
	private boolean hideDelete;
	CustomDialog dialog;
	BleDeviceFragment fragment;

	public BleDeviceAdapter(BleDeviceFragment fragment,BleDeviceListBean device,boolean hideDelete) {
	    this.context = fragment.getActivity();
	    this.device=device;
	    this.hideDelete=hideDelete;
	    this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The row count comes from the ieee array alone; a null bean or a null array gives an
		// empty list, and devType and ep must have at least as many entries.
		if(device == null || device.getIeee() == null)
			return 0;
		return device.getIeee().length;
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}
	
	/**
	 * Returning false stops the list from treating rows as selectable; taps are handled by the
	 * listeners getView sets on the item layout and delete control inside each row.
	 */
	@Override
	public boolean isEnabled(int arg0) {
		return false;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public int getItemViewType(int position) {
		// Type code 0xbe03 gives view type 0, 0xbe04 gives 1 and 0xbe02 gives 2; every other code
		// gives 3, and getView's switches use these numbers for label, icon and tap handling. For
		// example a devType of 0xbe04 gives 1 and the label prefix "BGM951-".
		if(device.getDevType()[position] == 0xbe03)
			return 0;
		else if(device.getDevType()[position] == 0xbe04)
			return 1;
		else if(device.getDevType()[position] == 0xbe02)
			return 2;
		else
        return 3;
	}

	@Override
	public int getViewTypeCount() {
	    return 7;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		BleDeviceHolder holder;
		final int itemViewType = getItemViewType(position);
		if(view == null){
			holder = new BleDeviceHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.z_ble_device_list_layout,null);
			holder.nameView = (TextView) view.findViewById(R.id.device_name);
			holder.nameView.setTag(position);
			holder.deleteButton = (LinearLayout) view.findViewById(R.id.device_delete);
			holder.deleteButton.setTag(position);
			holder.icon = (ImageView) view.findViewById(R.id.device_icon);
			holder.icon.setTag(position);
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.ble_device_item);
			holder.itemLayout.setTag(position);
			view.setTag(holder);
			switch (itemViewType) {
			case 0:
				// The label is the prefix plus characters 6 to 11 of the ieee string, so each ieee
				// needs at least 12 characters; "0123456789ABCDEF" gives "BPM931-6789AB".
				holder.nameView.setText("BPM931-"+device.getIeee()[position].substring(6, 12));
				holder.icon.setImageResource(R.mipmap.ble_bpm931_icon);
				break;
			case 1:
				holder.nameView.setText("BGM951-"+device.getIeee()[position].substring(6, 12));
				holder.icon.setImageResource(R.mipmap.ble_bgm951_icon);
				break;
			case 2:
				holder.nameView.setText("SPM912-"+device.getIeee()[position].substring(6, 12));
				holder.icon.setImageResource(R.mipmap.ble_sleep_icon);
				break;
			default:
				holder.nameView.setText("Unknown Device-"+device.getIeee()[position].substring(6, 12));
				holder.icon.setImageResource(R.mipmap.ble_scaning_icon3);
				break;
			}
		}else{
			// A recycled row keeps its holder, but its label and icon are rewritten because the
			// view may last have shown a different device.
			holder = (BleDeviceHolder) view.getTag();
			switch (itemViewType) {
			case 0:
				holder.nameView.setText("BPM931-"+device.getIeee()[position].substring(6, 12));
				holder.icon.setImageResource(R.mipmap.ble_bpm931_icon);
				break;
			case 1:
				holder.nameView.setText("BGM951-"+device.getIeee()[position].substring(6, 12));
				holder.icon.setImageResource(R.mipmap.ble_bgm951_icon);
				break;
			case 2:
				holder.nameView.setText("SPM912-"+device.getIeee()[position].substring(6, 12));
				holder.icon.setImageResource(R.mipmap.ble_sleep_icon);
				break;
			default:
				holder.nameView.setText("Unknown Device-"+device.getIeee()[position].substring(6, 12));
                holder.icon.setImageResource(R.mipmap.ble_scaning_icon3);
                break;
			}
		}
		
		if(!hideDelete)
			holder.deleteButton.setVisibility(View.VISIBLE);
		else
			holder.deleteButton.setVisibility(View.GONE);
		// The listener is replaced on every call so the captured position matches the row now
		// shown, not the row the recycled view was first built for.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRemoveDialog(device.getIeee()[position], device.getEp()[position]);
			}
		});
		
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Types 0, 1 and 2 open the device screen for this position; type 3 only shows a
				// toast.
				switch (itemViewType) {
				case 1:
				case 0:
				case 2:
					fragment.openDeviceScreen(position);
					break;
				default:
					ToastUtil.show(context, R.string.ble_unknown_device);
					break;
				}
			}
		});
		
		return view;
	}
	
	static class BleDeviceHolder{
		TextView nameView;
		LinearLayout deleteButton ;
		ImageView icon;
		LinearLayout itemLayout;
	}
	
	private void dismissDialog(){
		if(dialog!=null){
			dialog.dismiss();
		}
	}

	private void showRemoveDialog(final String ieee ,final int endpoint){
		// Closing any existing dialog first means a second delete tap replaces the open dialog
		// instead of stacking another on top.
		dismissDialog();
		dialog = new CustomDialog(context);
		dialog.showSingleLineContent(context,context.getString(R.string.text_remove_confirm));
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		dialog.setConfirmListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The command goes out before the dialog closes; cancelling only closes it and
				// sends nothing.
				fragment.sendCommand(ieee, endpoint);
				dismissDialog();
			}
		});
		dialog.show();
	}
	
}
