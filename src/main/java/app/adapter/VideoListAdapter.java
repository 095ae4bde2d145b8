/*
 * Lists recorded video clips as rows that show their date, start and end time in a stored time
 * zone, plus a selection mark. Each bind reads the VideoRecord at its position and sets the mark
 * from its selected flag. It then formats the record's time bucket in the zone named in the
 * "owon_info" preferences. setItems only swaps the list reference, so callers must call
 * notifyDataSetChanged for the rows to change.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

import app.model.VideoRecord;
import owon.sdk.util.SharePreferenceUtil;

public class VideoListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Entries must be VideoRecord, since getView casts each one.
	 */
	private ArrayList items;

	public VideoListAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context=context;
	}
	
	public void setItems(ArrayList items){
		this.items=items;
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		 ViewHolder holder;
			if(view==null){
				holder=new ViewHolder();
				LayoutInflater li=(LayoutInflater)context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				 view=li.inflate(	R.layout.z_video_playback_video_list_item, null);
					holder.dateText=(TextView)view.findViewById(R.id.video_playback_video_date);
					holder.selectIcon=(ImageView)view.findViewById(R.id.video_playback_video_select);
				 view.setTag(holder);
			}else{
			 holder=(ViewHolder)view.getTag();
			}
			if (((VideoRecord) items.get(position)).isSelected()) {
				// INVISIBLE rather than GONE keeps the icon's space, so the row layout does not
				// shift when selection changes.
				holder.selectIcon.setVisibility(view.VISIBLE);
			}else{
				holder.selectIcon.setVisibility(view.INVISIBLE);
			}
		SharePreferenceUtil preferenceUtil=new SharePreferenceUtil(context, "owon_info");
		// TimeZone.getTimeZone returns GMT for an id it does not recognise, so such a stored id
		// shows times in GMT.
		TimeZone timeZone= TimeZone.getTimeZone(preferenceUtil.getTimeZoneId());
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd ");
		sdf.setTimeZone(timeZone);
		SimpleDateFormat sdf2= new SimpleDateFormat("HH:mm:ss");
		sdf2.setTimeZone(timeZone);
		// Bucket start and end are seconds and are turned into milliseconds with 1000L, for
		// example 3600 becomes 3600000; the long literal keeps the product from overflowing int.
		// The text reads start date, start time, "--", end time.
		holder.dateText.setText(sdf.format(new Date(((VideoRecord)items.get(position)).getTimeBucket().getStart()*1000L)) +" "+sdf2.format(new Date(((VideoRecord)items.get(position)).getTimeBucket().getStart()*1000L)) +"--"+ sdf2.format(new Date(((VideoRecord)items.get(position)).getTimeBucket().getEnd()*1000L)));

			return view;
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}


	public static class ViewHolder {
		TextView dateText;
		public ImageView selectIcon;
	}
}
