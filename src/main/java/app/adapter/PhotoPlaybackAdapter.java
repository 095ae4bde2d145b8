/*
 * Lists MediaFileItem photos. Each row loads the item's path into an image through Glide and shows
 * the item's name. When selectable is true, a row also shows a selection marker whose drawable
 * follows the item's selected flag. Neither setPhotos nor setSelectable refreshes rows by itself.
 * The public holder field is overwritten on every getView call and is read back by the click
 * listener attached to recycled rows.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.bean.MediaFileItem;

import com.app.smartowon.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoPlaybackAdapter extends BaseAdapter {
	private ArrayList photos;
	private Context context;
	private boolean selectable;
    /**
     * Refers to the holder of whichever row was bound most recently, not to any fixed row.
     */
    public PhotoViewHolder holder = null;

	public PhotoPlaybackAdapter(Context paramContext, ArrayList paramArrayList, boolean selectable){
		this.photos = paramArrayList;
		this.context = paramContext;
		this.selectable = selectable;
	}

	public ArrayList getPhotos(){
		return this.photos;
	}

	public void setSelectable(boolean selectable){
		this.selectable = selectable;
	}

	public void setPhotos(ArrayList paramArrayList) {
		this.photos = paramArrayList;
	}

	public int getCount()
	{
		// A null list yields no rows instead of throwing.
		if (this.photos == null)
			return 0;
		return this.photos.size();
	}

	public Object getItem(int paramInt)
	{
		// Returns the position boxed as an Integer, not the MediaFileItem. Callers who need the
		// item go through getPhotos.
		return Integer.valueOf(paramInt);
	}

	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	public int getItemViewType(int paramInt)
	{
		return paramInt;
	}

	public int getViewTypeCount()
	{
		return 1;
	}

	public View getView(final int position, View view, ViewGroup paramViewGroup)
	{
        holder = null;
		if (view == null){
            holder = new PhotoViewHolder();
			LayoutInflater localLayoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
			view = localLayoutInflater.inflate(R.layout.z_video_playback_photo_list_item, null);
			holder.photoView = ((ImageView) view.findViewById(R.id.video_playback_photo_image));
			holder.nameView = ((TextView)view.findViewById(R.id.video_playback_photo_name));
			holder.checkBox = ((TextView)view.findViewById(R.id.delete_checkbox));
            // Keeping the marker unfocusable and disabled stops it from taking focus from the list
            // row, which in a ListView would otherwise keep the row's own item clicks from firing.
            holder.checkBox.setFocusable(false);
            holder.checkBox.setEnabled(false);
			// CENTER shows the image centred at its own size, without scaling it to the view.
			holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
			// The item's path is handed to Glide as the load source, and Glide fills the view
			// asynchronously.
			String url = ((MediaFileItem)photos.get(position)).getPath();
			Glide.with(this.context)
                    .load(url)
                    .into(holder.photoView);

			holder.nameView.setText(((MediaFileItem)photos.get(position)).getName());

            // When selectable is false the marker is GONE, so it takes no space in the row.
            if(selectable) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if(((MediaFileItem)photos.get(position)).isSelected()){
                    holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
                }else{
                    holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
                }
            }  else{
                holder.checkBox.setVisibility(View.GONE);
            }

			view.setTag(holder);
		}else{
            // A recycled row may have shown a different photo, so image, name and marker are all
            // bound again for this position.
            holder = (PhotoViewHolder)view.getTag();
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setEnabled(false);
            String url = ((MediaFileItem)photos.get(position)).getPath();
			Glide.with(this.context)
                    .load(url)
                    .into(holder.photoView);
            holder.nameView.setText(((MediaFileItem)photos.get(position)).getName());
			// Flips the item's selected flag and calls notifyDataSetChanged. Visible rows are then
			// bound again, and their marker drawables are set from the flags.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramAnonymousView)
				{
					if(((MediaFileItem)photos.get(position)).isSelected()==true){
					    ((MediaFileItem)photos.get(position)).setSelected(false);
                        PhotoPlaybackAdapter.this.holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
                    }else {
                        ((MediaFileItem)photos.get(position)).setSelected(true);
                        PhotoPlaybackAdapter.this.holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
                    }
                    setPhotos(PhotoPlaybackAdapter.this.getPhotos());
                    notifyDataSetChanged();
				}
			});
            if(selectable) {
                holder.checkBox.setVisibility(View.VISIBLE);
                if(((MediaFileItem)photos.get(position)).isSelected()){
                    holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
                }else{
                    holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
                }
            }  else{
                holder.checkBox.setVisibility(View.GONE);
            }
		}
		return view;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter. checkBox is public, while the other
	 * two fields are package-private.
	 */
	public static class PhotoViewHolder
	{
		ImageView photoView;
		TextView nameView;
		public TextView checkBox;
	}
}
