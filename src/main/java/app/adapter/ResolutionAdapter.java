/*
 * Turns a list of integer resolution codes into labelled rows for a list view. Each code is
 * matched to a string resource and shown as the row's text.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;

public class ResolutionAdapter extends BaseAdapter{
	private ArrayList resolutions;
	private Context context;
	
	/**
	 * The context must be an Activity, because getView casts it to get the layout inflater.
	 */
	public ResolutionAdapter(Context context, ArrayList resolutions){
	    this.context=context;
		this.resolutions=resolutions;
	}

	@Override
	public int getCount() {
		return resolutions.size();
	}

	@Override
	public Object getItem(int position) {
		return resolutions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder ;
		if(view==null){
			holder = new ViewHolder();
			LayoutInflater li= ((Activity)context).getLayoutInflater();
			view=li.inflate(R.layout.z_video_item_listview_resolution, null);
			holder.resolutionText=(TextView)view.findViewById(R.id.resolution_tv);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		// Entries must be Integer values. The three if-chains cover separate codes, so a given
		// code matches at most one branch.
		int resolution=(Integer)resolutions.get(position);
		// Codes 1, 2 and 3 select the LD, SD and HD strings.
		if(resolution==1){
			holder.resolutionText.setText(R.string.tab_video_activity_resolution_LD);
		}else if(resolution==2){
			holder.resolutionText.setText(R.string.tab_video_activity_resolution_SD);
		}else if(resolution==3){
			holder.resolutionText.setText(R.string.tab_video_activity_resolution_HD);
		}

		// Codes 100 to 102 select low, medium and high. Codes 201 to 203 select the same three
		// strings and 200 selects off, so 202 shows text_medium.
		if(resolution==100){
			holder.resolutionText.setText(R.string.text_low);
		}else if(resolution==101){
			holder.resolutionText.setText(R.string.text_medium);
		}else if(resolution==102){
			holder.resolutionText.setText(R.string.text_high);
		}
		if(resolution==200){
			holder.resolutionText.setText(R.string.off);
		}else if(resolution==201){
			holder.resolutionText.setText(R.string.text_low);
		}else if(resolution==202){
			holder.resolutionText.setText(R.string.text_medium);
		}else if(resolution==203){
			holder.resolutionText.setText(R.string.text_high);
		}

		return view;
	}
static	 class ViewHolder{
		TextView resolutionText;
	}

}
