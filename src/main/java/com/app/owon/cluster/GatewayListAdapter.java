/*
 * Binds a list of GatewayInfoBean entries to list rows and routes each row's rename and delete
 * actions back to an Owner. getItemViewType maps each entry's model string to a type from 0 to 4,
 * and that type picks the icon drawables. getView either builds a row and its view holder or
 * rebinds a recycled one; a fresh row is passed back into getView, so both paths end in the rebind
 * code. The shared isEdit flag and the entry's online and ustatus values decide the icon, the name
 * colour and which state panels show, while taps open a CustomDialog kept in the single dialog
 * field.
 */
package com.app.owon.cluster;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.List;

import owon.sdk.entity.GatewayInfoBean;
import owon.sdk.util.RegexUtil;

import app.text.ByteLimitWatcher;
import app.text.ToastUtil;

import app.gateway.AppConfig;

import app.dialog.CustomDialog;

/**
 * Adapter for the gateway list of a GatewayListFragment or the health list of a HealthListFragment.
 * Each row shows a gateway's name and icon, plus one of four state panels (normal, edit,
 * disconnection, upgrade), chosen from its online flag, its ustatus and the adapter's edit mode.
 */
public class GatewayListAdapter extends BaseAdapter {

	/**
	 * Taken once from the owner's getActivity() in the constructor and then used for every
	 * inflation, string lookup, toast and dialog.
	 */
	private Context mContext;
	/**
	 * Receives the confirmed rename and delete actions from the dialogs this adapter opens.
	 */
	Owner mgatewaylistfragment;

	/** The list's fragment (gateway or health list): renames and removes a row's entry. */
	public interface Owner {
		/**
		 * Read only once, in the constructor, to obtain the context the adapter keeps.
		 */
		androidx.fragment.app.FragmentActivity getActivity();
		/**
		 * Called only with a name that has been trimmed, found non-empty and accepted by
		 * RegexUtil.isValidName.
		 */
		void onRename(GatewayInfoBean deviceInfo, String renameString);
		/**
		 * Called when the remove confirmation is accepted, just before that dialog is dismissed.
		 */
		void onDelete(GatewayInfoBean deviceInfo);
	}
	final public static String DEVICEID = "GatewayList";

	/**
	 * The adapter holds this reference rather than a copy. getmAllControlDevice returns the same
	 * list, and the row count, the bound rows and every tap read from it, so changes made through
	 * it appear once the list redraws.
	 */
	private List<GatewayInfoBean> mAllControlDevice;
	/**
	 * Read both when rows are bound and when a rename tap arrives. A change made through setEdit
	 * therefore gates renaming at once, but the panels only change after the rows are rebound.
	 */
	private boolean isEdit;
	/**
	 * Holds the one dialog this adapter has open at a time. Each new dialog first dismisses the
	 * previous one through dialogDismiss.
	 */
	CustomDialog dialog;

	/**
	 * The owner must already be attached to an activity here, because its getActivity() result
	 * becomes the context for all later inflation and dialogs.
	 */
	public GatewayListAdapter(Owner activity, List<GatewayInfoBean> mAllControlDevice, boolean isEdit) {
		this.mContext = activity.getActivity();
		this.mAllControlDevice = mAllControlDevice;
		this.isEdit = isEdit;
		mgatewaylistfragment = activity;
	}

	@Override
	public int getCount() {
		// Every position the list passes in is an index into mAllControlDevice, from 0 to size
		// minus 1.
		return mAllControlDevice.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, not the GatewayInfoBean; the entry is
		// read by index from the list returned by getmAllControlDevice.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so an entry's id changes when entries before it are added
		// or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getItemViewType(int position) {
		// Starts at 0, so a model that matches no marker gets the same drawables as X3. A null
		// getDevmodel result throws NullPointerException at the first contains call.
		int viewType = 0;

		// The markers are tested as substrings in a fixed order and the first match wins. For
		// example, "X1-Z" contains no "X3" but does contain "X1", so it gets type 1.
		if (mAllControlDevice.get(position).getDevmodel().contains("X3")) {
			viewType = 0;
		} else if (mAllControlDevice.get(position).getDevmodel().contains("X1")) {
			viewType = 1;
		} else if (mAllControlDevice.get(position).getDevmodel().contains("X5")) {
			viewType = 2;
		} else if (mAllControlDevice.get(position).getDevmodel().contains("X3A")) {
			viewType = 3;
		} else if (mAllControlDevice.get(position).getDevmodel().contains("X6")) {
			viewType = 4;
		} else {
			viewType = 0;
		}

		return viewType;
	}

	/**
	 * Every row comes from the same gateway_listitem_x3 layout; the view type only picks the icon
	 * drawables. When convertView is null, each case inflates its own view and hands it to the
	 * recycled branch, which binds it. Otherwise the recycled view is rebound and returned at the end.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The entry is final so the click listeners set below keep the entry from this bind rather
		// than whatever the position holds later.
		final GatewayInfoBean item = mAllControlDevice.get(position);
		int viewType = getItemViewType(position);
		GatewayViewHolder holder = null;
		// A null convertView means no recycled row is available, so a view and its holder are
		// built from scratch; every case inflates the same layout.
		if (convertView == null) {
			View view = null;
			switch (viewType) {
			case 0:
				holder = new GatewayViewHolder();
				// With a null root the layout's own root layout attributes are not applied, and
				// the list supplies the row's layout parameters when it adds the view.
				view = LayoutInflater.from(mContext).inflate(R.layout.gateway_listitem_x3, null);
				// Each child is looked up once here and cached in the holder, so later rebinds of
				// this view skip findViewById.
				holder.nameText = (TextView) view.findViewById(R.id.temperature_device_name);
				holder.iconView = (TextView) view.findViewById(R.id.ha_light_icon);
				holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
				holder.titleLayout = (RelativeLayout) view.findViewById(R.id.ha_title);
				holder.renameView = (TextView) view.findViewById(R.id.home_schedule_rename);

				holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_modle);
				holder.disconnectionLayout = (LinearLayout) view.findViewById(R.id.disconnection_modle);
				holder.upgradeLayout = (LinearLayout) view.findViewById(R.id.upgrade_modle);
				holder.arrowLayout = (LinearLayout) view.findViewById(R.id.zll_arrow);
				// The arrow is made visible on every row, in both the build path and the rebind
				// path.
				holder.arrowLayout.setVisibility(View.VISIBLE);

				// A row counts as online only when online is 1 and ustatus is 0. Online 1 with
				// ustatus 1 falls to the else branch and shows the upgrade panel.
				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_online);
					// 0xFFFFFFFF is opaque white; rows that are not online get grey text, rgb 125,
					// 125, 125, instead.
					holder.nameText.setTextColor(0xFFFFFFFF);

					// Outside edit mode an online row shows only the normal panel, and all four
					// other panels are hidden.
					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						// In edit mode an online row swaps the normal panel for the delete and
						// edit panels.
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_offline);

					// A row that is not online never shows the normal or edit panel. A ustatus of
					// 1 selects the upgrade panel and any other value selects the disconnection
					// panel; for example, online 0 with ustatus 0 shows disconnection.
					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						// For such rows edit mode only adds the delete panel, so renaming has no
						// visible edit panel while the row is not online.
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				// Nothing in this adapter calls setEnabled(true). Once a bind sees
				// AppConfig.deleteEnabled as false, the delete panel stays disabled on that view
				// from then on.
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				// The tag must be set before the recursive call, because the rebind branch reads
				// the holder back from it.
				view.setTag(holder);
				// The rebind path below sets this row's click listeners.
				return getView(position, view, parent);

			case 1:
				// Type 1 builds the same holder as type 0 and differs only in using the x1 online
				// and offline drawables.
				holder = new GatewayViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.gateway_listitem_x3, null);
				holder.nameText = (TextView) view.findViewById(R.id.temperature_device_name);
				holder.iconView = (TextView) view.findViewById(R.id.ha_light_icon);
				holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
				holder.titleLayout = (RelativeLayout) view.findViewById(R.id.ha_title);
				holder.renameView = (TextView) view.findViewById(R.id.home_schedule_rename);

				holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_modle);
				holder.disconnectionLayout = (LinearLayout) view.findViewById(R.id.disconnection_modle);
				holder.upgradeLayout = (LinearLayout) view.findViewById(R.id.upgrade_modle);
				holder.arrowLayout = (LinearLayout) view.findViewById(R.id.zll_arrow);
				holder.arrowLayout.setVisibility(View.VISIBLE);

				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				view.setTag(holder);
				// The rebind path below sets this row's click listeners.
				return getView(position, view, parent);

			case 2:
				// For type 2, this pass sets the x1 online drawable but the x5 offline one. The
				// recursive rebind then sets icon_gateway_x5_online, so an online type 2 row ends
				// up showing the x5 drawable.
				holder = new GatewayViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.gateway_listitem_x3, null);
				holder.nameText = (TextView) view.findViewById(R.id.temperature_device_name);
				holder.iconView = (TextView) view.findViewById(R.id.ha_light_icon);
				holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
				holder.titleLayout = (RelativeLayout) view.findViewById(R.id.ha_title);
				holder.renameView = (TextView) view.findViewById(R.id.home_schedule_rename);

				holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_modle);
				holder.disconnectionLayout = (LinearLayout) view.findViewById(R.id.disconnection_modle);
				holder.upgradeLayout = (LinearLayout) view.findViewById(R.id.upgrade_modle);
				holder.arrowLayout = (LinearLayout) view.findViewById(R.id.zll_arrow);
				holder.arrowLayout.setVisibility(View.VISIBLE);

				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				view.setTag(holder);
				// The rebind path below sets this row's click listeners.
				return getView(position, view, parent);

			case 3:
				// Type 3 uses the x3a drawables here and again on the rebind path, so both passes
				// agree.
				holder = new GatewayViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.gateway_listitem_x3, null);
				holder.nameText = (TextView) view.findViewById(R.id.temperature_device_name);
				holder.iconView = (TextView) view.findViewById(R.id.ha_light_icon);
				holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
				holder.titleLayout = (RelativeLayout) view.findViewById(R.id.ha_title);
				holder.renameView = (TextView) view.findViewById(R.id.home_schedule_rename);

				holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_modle);
				holder.disconnectionLayout = (LinearLayout) view.findViewById(R.id.disconnection_modle);
				holder.upgradeLayout = (LinearLayout) view.findViewById(R.id.upgrade_modle);
				holder.arrowLayout = (LinearLayout) view.findViewById(R.id.zll_arrow);
				holder.arrowLayout.setVisibility(View.VISIBLE);

				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x3a_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x3a_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				view.setTag(holder);
				// The rebind path below sets this row's click listeners.
				return getView(position, view, parent);
			case 4:
				// Type 4 is built like type 2: x1 online and x5 offline here, then the rebind pass
				// replaces the online icon with the x5 one.
				holder = new GatewayViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.gateway_listitem_x3, null);
				holder.nameText = (TextView) view.findViewById(R.id.temperature_device_name);
				holder.iconView = (TextView) view.findViewById(R.id.ha_light_icon);
				holder.deleteLayout = (LinearLayout) view.findViewById(R.id.ha_delete);
				holder.titleLayout = (RelativeLayout) view.findViewById(R.id.ha_title);
				holder.renameView = (TextView) view.findViewById(R.id.home_schedule_rename);

				holder.normalLayout = (LinearLayout) view.findViewById(R.id.normal_modle);
				holder.editLayout = (LinearLayout) view.findViewById(R.id.edit_modle);
				holder.disconnectionLayout = (LinearLayout) view.findViewById(R.id.disconnection_modle);
				holder.upgradeLayout = (LinearLayout) view.findViewById(R.id.upgrade_modle);
				holder.arrowLayout = (LinearLayout) view.findViewById(R.id.zll_arrow);
				holder.arrowLayout.setVisibility(View.VISIBLE);

				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				view.setTag(holder);
				// The rebind path below sets this row's click listeners.
				return getView(position, view, parent);

			// getItemViewType returns only 0 to 4, so a freshly built row never reaches this
			// branch.
			default:
				break;

			}
		} else {
			// A recycled view is rebound in full, so nothing from its previous entry survives.
			// Every panel's visibility, the icon, the colour and the text are set again, and on a
			// fresh row's first bind the drawables and panels set here are the ones displayed.
			switch (viewType) {
			case 0:
				// The cast needs convertView to be a row built by this adapter, with a
				// GatewayViewHolder as its tag; any other tag throws ClassCastException.
				holder = (GatewayViewHolder) convertView.getTag();
				holder.arrowLayout.setVisibility(View.VISIBLE);
				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				// Listeners are replaced on every bind, so a reused view always acts on the entry
				// bound to it last.
				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the remove confirmation. A delete panel disabled by the AppConfig
						// check does not deliver taps, so in that case this is not reached.
						showComfirmDialog(item);
					}
				});
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// isEdit and the online flag are read when the tap happens, not when the
						// row was bound. An entry with online 1 but ustatus 1 can still be
						// renamed, while an entry with online 0 cannot.
						if (isEdit && (item.getOnline() == 1)) {
							// The current name is passed as the hint, not as prefilled text, so
							// the input field starts empty.
							RenameDeviceDialog(item, item.getName());
						}
					}
				});
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				break;
			case 1:
				// Same rebinding as type 0, using the x1 online and offline drawables.
				holder = (GatewayViewHolder) convertView.getTag();
				holder.arrowLayout.setVisibility(View.VISIBLE);
				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x1_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showComfirmDialog(item);
					}
				});
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isEdit && (item.getOnline() == 1)) {
							RenameDeviceDialog(item, item.getName());
						}
					}
				});
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				break;
			case 2:
				// Type 2 rebinds with the x5 drawables for both states, which replaces the online
				// icon chosen when the row was built.
				holder = (GatewayViewHolder) convertView.getTag();
				holder.arrowLayout.setVisibility(View.VISIBLE);
				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showComfirmDialog(item);
					}
				});
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isEdit && (item.getOnline() == 1)) {
							RenameDeviceDialog(item, item.getName());
						}
					}
				});
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}
				break;
			case 3:
				// Type 3 rebinds with the x3a drawables, matching what the build path set.
				holder = (GatewayViewHolder) convertView.getTag();
				holder.arrowLayout.setVisibility(View.VISIBLE);
				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x3a_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x3a_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showComfirmDialog(item);
					}
				});
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isEdit && (item.getOnline() == 1)) {
							RenameDeviceDialog(item, item.getName());
						}
					}
				});
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}

				break;
			case 4:
				// Type 4 rebinds exactly as type 2 does, with the x5 drawables for both states.
				holder = (GatewayViewHolder) convertView.getTag();
				holder.arrowLayout.setVisibility(View.VISIBLE);
				if ((item.getOnline() == 1) && (item.getUstatus() == 0)) {
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_online);
					holder.nameText.setTextColor(0xFFFFFFFF);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.VISIBLE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);

					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.VISIBLE);
						holder.normalLayout.setVisibility(View.GONE);
						holder.disconnectionLayout.setVisibility(View.GONE);
						holder.upgradeLayout.setVisibility(View.GONE);
					}
				} else {
					holder.nameText.setTextColor(Color.rgb(125, 125, 125));
					holder.iconView.setBackgroundResource(R.drawable.icon_gateway_x5_offline);

					if (!isEdit) {
						holder.deleteLayout.setVisibility(View.GONE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					} else {
						holder.deleteLayout.setVisibility(View.VISIBLE);
						holder.editLayout.setVisibility(View.GONE);
						holder.normalLayout.setVisibility(View.GONE);
						if (item.getUstatus() == 1) {
							holder.disconnectionLayout.setVisibility(View.GONE);
							holder.upgradeLayout.setVisibility(View.VISIBLE);
						} else {
							holder.disconnectionLayout.setVisibility(View.VISIBLE);
							holder.upgradeLayout.setVisibility(View.GONE);
						}
					}
				}

				holder.nameText.setText(item.getName());
				holder.deleteLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showComfirmDialog(item);
					}
				});
				holder.renameView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isEdit && (item.getOnline() == 1)) {
							RenameDeviceDialog(item, item.getName());
						}
					}
				});
				if (!AppConfig.deleteEnabled) {
					holder.deleteLayout.setEnabled(false);
				}

				break;
			}
		}

		// Only the rebind path reaches this line, and it returns the view it was given; fresh rows
		// have already returned through the recursive call.
		return convertView;
	}

	/**
	 * Caches the child views of one row and is stored as that row's tag. It is created only in the
	 * build path of getView and read back in the rebind path.
	 */
	static class GatewayViewHolder {
		TextView nameText;
		TextView iconView;
		LinearLayout deleteLayout;
		RelativeLayout titleLayout;
		TextView renameView;
		LinearLayout normalLayout;
		LinearLayout editLayout;
		LinearLayout disconnectionLayout;
		LinearLayout upgradeLayout;
		LinearLayout arrowLayout;
	}

	/**
	 * Returns the live list, not a copy, so edits made through it change what the adapter shows
	 * after the next redraw.
	 */
	public List<GatewayInfoBean> getmAllControlDevice() {
		return mAllControlDevice;
	}

	/**
	 * Closes any open dialog and then builds a rename dialog from dialog_edit_no_title_content. On
	 * a valid name it calls onRename and closes; on an empty or rejected name it stays open and
	 * shows a toast.
	 */
	private void RenameDeviceDialog(final GatewayInfoBean bean, String cunrrentname) {
		dialogDismiss();
		dialog = new CustomDialog(mContext);
		dialog.clearContentLayout();
		// Inflated with no parent because the view is handed to the dialog through
		// replaceContentLayout.
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit_no_title_content, null);
		TextView text1 = (TextView) v.findViewById(R.id.password_text);
		text1.setText(mContext.getString(R.string.enter_name));
		final EditText editText = (EditText) v.findViewById(R.id.wifi_input_password);
		// The old name appears only as a hint, so confirming without typing anything counts as an
		// empty name and is refused.
		editText.setHint(cunrrentname);
		editText.setHintTextColor(-7829368);
		// A new ByteLimitWatcher with the value 22 is attached to this dialog's own EditText,
		// which is rebuilt each time the dialog opens.
		editText.addTextChangedListener(new ByteLimitWatcher(22, editText));
		dialog.replaceContentLayout(v);
		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed before each check and before it is passed on. For example, "
				// Hall  " is validated and sent as "Hall", and an entry of only spaces counts as
				// empty.
				if (editText.getText().toString().trim().equals("")) {
					ToastUtil.show(mContext, R.string.msg_name_cannot_be_null);
				} else if (!RegexUtil.isValidName(editText.getText().toString().trim())) {
					ToastUtil.show(mContext, R.string.device_regex_string);
				} else {
					// onRename runs before the dialog is dismissed, with the same trimmed text
					// that passed both checks.
					mgatewaylistfragment.onRename(bean, editText.getText().toString().trim());
					dialogDismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Dismisses the current dialog but keeps the reference. After the first dialog, the field
	 * stays non-null, and later calls dismiss that same object again.
	 */
	private void dialogDismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Asks the user to confirm removal of one entry. Cancel only closes the dialog; confirm calls
	 * onDelete with the entry captured when the row was bound, then closes.
	 */
	private void showComfirmDialog(final GatewayInfoBean bean) {
		dialogDismiss();
		dialog = new CustomDialog(mContext);
		// The dialog's content is a single line built from text_remove_confirm.
		dialog.showSingleLineContent(mContext, new String[] { mContext.getString(R.string.text_remove_confirm) });
		dialog.setCancelListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogDismiss();
			}
		});

		dialog.setConfirmListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onDelete is called first, then the dialog is dismissed.
				mgatewaylistfragment.onDelete(bean);
				dialogDismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Returns the flag as last set, which may differ from what the rows on screen show until they
	 * are rebound.
	 */
	public boolean isEdit() {
		return isEdit;
	}

	/**
	 * Only stores the flag. Rename taps obey the new value at once, but panel visibility changes
	 * only after the rows are rebound, for example after notifyDataSetChanged on this adapter.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Replaces the list reference without notifying the list view, so the caller refreshes the
	 * list for the row count and rows to follow the new entries.
	 */
	public void setmAllControlDevice(List<GatewayInfoBean> mDevice) {
		this.mAllControlDevice = mDevice;
	}

}
