/*
 * Shows a fixed list of three video quality labels chosen by row position: 0 auto, 1 middle, 2
 * high. Position serves as both item and id, so a click handler gets the quality as that 0–2
 * index.
 */
package app.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

/**
 * DESCRIPTION:视频分辨率相关的适配器
 */
public class VideoResolutionAdapter extends BaseAdapter {
    private Context context;

    /**
     * The context must be an Activity, because getView casts it to reach the layout inflater; any
     * other Context throws ClassCastException on the first bind.
     */
    public VideoResolutionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at three to match the three cases in getView, so the list never asks for the
        // default branch.
        return 3;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ResolutionViewHolder holder=null;
        if (convertView==null){
            holder=new ResolutionViewHolder();
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            convertView=inflater.inflate(R.layout.z_video_item_listview_resolution,null);
            holder.resolutionText=(TextView) convertView.findViewById(R.id.resolution_tv);
            convertView.setTag(holder);
        }else {
            holder= (ResolutionViewHolder) convertView.getTag();
        }

        switch (position){
            case 0:
                holder.resolutionText.setText(context.getString(R.string.dg_video_auto_quality));
                break;
            case 1:
                holder.resolutionText.setText(context.getString(R.string.dg_video_middle_quality));
                break;
            case 2:
                holder.resolutionText.setText(context.getString(R.string.dg_video_high_quality));
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Keeps the label view in the row's tag so recycled rows skip findViewById.
     */
    static class ResolutionViewHolder{
        TextView resolutionText;
    }
}
