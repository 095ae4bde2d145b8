/*
 * Lists video recording schedules with start time, end time and repeat days, and lets a row be
 * deleted through a confirm dialog that hands off to the owning VideoScheduleListActivity. Each
 * bind turns the week bitmask into text through getWeekDescription and turns HHMM times into
 * "hh:mm" labels. The position to delete is held in selectedPosition between opening the dialog
 * and confirming it. setEditMode and setSchedules only store their values, so callers must call
 * notifyDataSetChanged to redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.owon.evmevexVideo.activity.VideoScheduleListActivity;
import com.app.smartowon.R;

import java.util.ArrayList;

import app.dialog.CustomDialog;
import app.model.ScheduleItem;

public class VideoScheduleAdapter extends BaseAdapter{
	class ViewHolder {
		TextView startText;
		TextView endText;
		TextView weekText;
		LinearLayout arrowLayout;
		LinearLayout deleteLayout;
	}
	private ArrayList schedules;
	private VideoScheduleListActivity activity;
	private boolean editMode;
	private int selectedPosition=-1;
	CustomDialog dialog;


	public VideoScheduleAdapter(Context context, ArrayList schedules,
								boolean editMode) {
		this.editMode = editMode;
		// The context must be a VideoScheduleListActivity, and any other type fails this cast.
		this.activity = (VideoScheduleListActivity) context;
		this.schedules = schedules;
	}

	private void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Dismisses any earlier dialog first, so only one is referenced. Confirm passes the stored
	 * position and the whole list to the activity's onDelete, and cancel only closes the dialog.
	 */
	private void showDeleteDialog(int position) {
		dismissDialog();
		this.selectedPosition=position;
		dialog = new CustomDialog(activity);
		dialog.showSingleLineContent(activity, new String[]{activity.getString(R.string.text_del)});
		dialog.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissDialog();
	
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity.onDelete(selectedPosition,schedules);
				dismissDialog();
			}

		});

		dialog.show();
	}
	// bit 7 marks a one-time schedule; bits 0-6 are Sunday to Saturday
	public String getWeekDescription(int week){
		String str=null;
		// The one-time bit is tested first, so it wins over any day bits set with it.
		if((week&0x80)==0x80){
			str=activity.getResources().getString(R.string.schedule_once);
		}else if(week==62){
			str=activity.getResources().getString(R.string.schedule_weekdays);
		}
		else if(week==65){
			str=activity.getResources().getString(R.string.schedule_weekends);
		}
		else if(week==127){
			str=activity.getResources().getString(R.string.schedule_everyday);
		}else{
		 // Any other mask lists each set day in week order, each followed by a space. For example,
		 // 0x05 gives the Sunday and Tuesday labels, and 0 gives an empty string.
		 str="";
		if((week&0x01)==0x01){
			str+=activity.getResources().getString(R.string.schedule_sun)+" ";
		}
		if((week&0x02)==0x02){
			str+=activity.getResources().getString(R.string.schedule_mon)+" ";
		}
		if((week&0x04)==0x04){
			str+=activity.getResources().getString(R.string.schedule_tue)+" ";
		}
		if((week&0x08)==0x08){
			str+=activity.getResources().getString(R.string.schedule_wed)+" ";
		}
		if((week&0x10)==0x10){
			str+=activity.getResources().getString(R.string.schedule_thu)+" ";
		}
		if((week&0x20)==0x20){
			str+=activity.getResources().getString(R.string.schedule_fri)+" ";
		}
		   if((week&0x40)==0x40){
			str+=activity.getResources().getString(R.string.schedule_sat)+" ";
		}
		}


		return str;
	}
	@Override
	public int getCount() {
		return schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			convertView = LayoutInflater.from(activity).inflate(
					R.layout.z_video_schedule_list_item, null, false);
			holder = new ViewHolder();
			holder.startText = (TextView) convertView
					.findViewById(R.id.video_schedule_start);
			holder.endText = (TextView) convertView
					.findViewById(R.id.video_schedule_end);
			holder.weekText = (TextView) convertView
					.findViewById(R.id.video_schedule_week);
			holder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.ha_delete);
			holder.arrowLayout = (LinearLayout) convertView
					.findViewById(R.id.jiantou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// With editMode false the delete control shows and the arrow hides; with true the arrow
		// shows and delete hides.
		if (!editMode) {
			holder.arrowLayout.setVisibility(View.GONE);
			holder.deleteLayout.setVisibility(View.VISIBLE);

		} else {
			holder.arrowLayout.setVisibility(View.VISIBLE);
			holder.deleteLayout.setVisibility(View.GONE);
		}
		// Re-attached on every bind, so a recycled row deletes the schedule at its current
		// position.
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View arg0) {
				showDeleteDialog(position);
			}
		});
		 // Entries must be ScheduleItem, since each access casts to it.
		 holder.weekText.setText(getWeekDescription(((ScheduleItem)schedules.get(position)).getWeekMask()));
		// times are stored as HHMM
		holder.startText.setText(String
				.format("%02d:%02d", ((ScheduleItem)schedules.get(position)).getStartTime() / 100, ((ScheduleItem)schedules.get(position)).getStartTime()
						- (((ScheduleItem)schedules.get(position)).getStartTime() / 100 * 100)));
		// The start label above splits its time the same way this end label does. For 1745, 1745 /
		// 100 gives 17 and 1745 - 1700 gives 45, so the label reads "17:45".
		holder.endText.setText(String
				.format("%02d:%02d", ((ScheduleItem)schedules.get(position)).getEndTime() / 100, ((ScheduleItem)schedules.get(position)).getEndTime()
						- (((ScheduleItem)schedules.get(position)).getEndTime() / 100 * 100)));

		return convertView;
	}


	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	public void setSchedules(ArrayList scedules) {
		this.schedules = scedules;
	}
}
