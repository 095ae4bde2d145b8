/*
 * Shows scenes as radio buttons labelled "group name-scene name", with at most one checked: the
 * row whose position equals selectedPosition. setSelectedPosition stores the index and calls
 * notifyDataSetChanged so visible rows redraw their checked state, and getSelectedPosition reads
 * it back. The start value -1 leaves every row unchecked.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.SingleSceneInfoBean;

public class SceneListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * This empty list is replaced by the constructor's argument, so the adapter shares the
	 * caller's list.
	 */
	private List items = new ArrayList<>();
	private int selectedPosition = -1;
	public SceneListAdapter(Context c,List items){
		context = c;
		inflater = LayoutInflater.from(c);
		this.items = items;
	}
	
	public int getSelectedPosition(){
		return selectedPosition;
	}
	
	@Override
	public SingleSceneInfoBean getItem(int arg0) {
		return (SingleSceneInfoBean) items.get(arg0);
	}
	
	public void setSelectedPosition(int Position){
		selectedPosition = Position;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SingleSceneInfoBean info = (SingleSceneInfoBean) items.get(position);
		SceneHolder sceneHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.groupscenelistitem, null);
			sceneHolder = new SceneHolder(convertView);
			convertView.setTag(sceneHolder);
		} else {
			sceneHolder = (SceneHolder) convertView.getTag();
		}
		// Making the radio button unfocusable keeps it from taking focus and clicks away from the
		// list row that contains it.
		sceneHolder.getRadioButton(sceneHolder).setFocusable(false);
		sceneHolder.getRadioButton(sceneHolder).setText(info.getGname()+"-"+info.getSname());
		
		// Both branches set the state explicitly because a recycled row may still show the check
		// from another position.
		if(position == selectedPosition) {
			sceneHolder.getRadioButton(sceneHolder).setChecked(true);
			} else {
				sceneHolder.getRadioButton(sceneHolder).setChecked(false);
			}
		return convertView;
	}
	
	protected class SceneHolder {
		private RadioButton radioButton;		
		public SceneHolder(View root) {
			this.radioButton = (RadioButton)root.findViewById(R.id.scene_radio);
		}
		/**
		 * Returns the button of the holder passed in, not necessarily this holder's own.
		 */
		public RadioButton getRadioButton(SceneHolder sceneHolder){
			return sceneHolder.radioButton;
		}
	}

}
