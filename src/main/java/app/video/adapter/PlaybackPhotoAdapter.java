/*
 * Shows MediaFileItem entries as rows with a Glide-loaded thumbnail taken from the item's path and
 * its name. In select mode each row also shows a checkbox drawable that mirrors the item's own
 * selected flag. The adapter keeps no selection state itself: toggling happens on the items, and a
 * redraw shows it.
 */
package app.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.smartowon.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.bean.MediaFileItem;

public class PlaybackPhotoAdapter extends BaseAdapter{

    /**
     * Raw list of MediaFileItem; when null, getCount reports zero rows and no row is bound.
     */
    private ArrayList items = null;
    private boolean selectMode;
    private Context context;
    public static class PhotoViewHolder {
        ImageView photoImage;
        TextView photoName;

        public TextView deleteCheckbox;
    }
    public PlaybackPhotoAdapter(Context context, ArrayList items, boolean editable) {

        super();
        this.items = items;
        this.context = context;
        this.selectMode=editable;

    }
    public ArrayList getItems() {
        return items;
    }
    public void setSelectMode(boolean editable){
        this.selectMode =editable;
    }
    public void setItems(ArrayList items) {
        this.items = items;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Public and reassigned on every getView call, so after a bind it points at the holder of
     * whichever row was bound last.
     */
    public PhotoViewHolder holder = null;

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.dg_video_playback_photo_list_item, null);
            holder.photoImage = (ImageView) convertView.findViewById(R.id.video_playback_photo_image);
            holder.photoName = (TextView) convertView
                    .findViewById(R.id.video_playback_photo_name);
            holder.deleteCheckbox = (TextView) convertView.findViewById(R.id.delete_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }

        //图片填充规则
        holder.photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The checkbox is non-focusable and disabled so it does not take the row's tap; it only
        // displays state.
        holder.deleteCheckbox.setFocusable(false);
        holder.deleteCheckbox.setEnabled(false);

        String thumbUrl = ((MediaFileItem) items.get(position)).getPath();

        // Glide loads the file path into the view; on a recycled view a new into() replaces the
        // earlier request, so an old thumbnail does not land on the new row.
        Glide.with(context).load(thumbUrl).into(holder.photoImage);

        holder.photoName.setText(((MediaFileItem) items.get(position)).getName());

        // Outside select mode the checkbox leaves the layout; in select mode its drawable follows
        // isSelected, so toggling an item and redrawing updates the tick.
        if (selectMode==true){
            holder.deleteCheckbox.setVisibility(View.VISIBLE);
            if (((MediaFileItem) items.get(position)).isSelected()){
                holder.deleteCheckbox.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
            }else {
                holder.deleteCheckbox.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
            }
        }else {
            holder.deleteCheckbox.setVisibility(View.GONE);
        }


        return convertView;
    }
}
