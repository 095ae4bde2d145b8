/*
 * Shows one row per MessageInfoBean, with a marker for new messages, a formatted time and the
 * content text. Rows are recycled through a holder kept in each view's tag. Every bind rewrites
 * all three child views, so a reused row never keeps the previous message's state.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.TimeUtil;

import com.app.smartowon.R;

import java.util.ArrayList;

import owon.sdk.entity.MessageInfoBean;

public class MessageListAdapter extends BaseAdapter {
	/**
	 * Elements must be MessageInfoBean instances, because getView casts each one.
	 */
	private ArrayList messages;
	private Context context;
	
	public MessageListAdapter(Context context, ArrayList messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		MessageViewHolder viewHolder = null;
		MessageInfoBean msg = (MessageInfoBean)this.messages.get(position);
		if(view == null){
			viewHolder = new MessageViewHolder();
			view = LayoutInflater.from(this.context).inflate(R.layout.cad_message_item_layout, null);
			viewHolder.newIcon = (ImageView)view.findViewById(R.id.new_iv);
			viewHolder.timeView = (TextView)view.findViewById(R.id.time_tv);
			viewHolder.contentView = (TextView)view.findViewById(R.id.content_tv);
			view.setTag(viewHolder);
		}else{
			viewHolder = (MessageViewHolder)view.getTag();
		}
		if(msg.isNew()){
			viewHolder.newIcon.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the space the marker occupies, so new and read rows
			// lay out the same way.
			viewHolder.newIcon.setVisibility(View.INVISIBLE);
		}
		// getTime is passed straight to TimeUtil.formatDateTime, and the result is shown
		// unchanged.
		String time = TimeUtil.formatDateTime(msg.getTime());
		viewHolder.timeView.setText(time);
		viewHolder.contentView.setText(msg.getContent());
		return view;
	}
	class MessageViewHolder{
		ImageView newIcon;
		TextView timeView;
		TextView contentView;
	}
}
