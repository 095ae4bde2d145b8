/*
 * Lists scene shortcut slots, showing for each one the group and scene it is bound to, or an unset
 * label. getView reuses rows through a ShortcutHolder tag and hands the text work to updateText.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.smartowon.R;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.SceneShortCutListItemBean;

public class SceneShortCutAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List items = new ArrayList();
    private boolean multiSelect = false;

    public SceneShortCutAdapter(Context context, List items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    private void updateText(SceneShortCutListItemBean item, ShortcutHolder ViewHolder) {
        // A zero group id or a zero scene id counts as unbound. Otherwise the label joins the two
        // names with a hyphen, so group "Home" and scene "Away" give "Home-Away".
        if (item.getBindgid() == 0 || item.getBindsid() == 0) {
            ViewHolder.label.setText(R.string.scene_shortcut_unset);
        } else {
            String text = item.getBindGname() + "-" + item.getBindSname();
            ViewHolder.label.setText(text);
        }
    }

    @Override
    public SceneShortCutListItemBean getItem(int position) {
        // Casts the raw list element; a non-bean element throws ClassCastException.
        return (SceneShortCutListItemBean) items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShortcutHolder ViewHolder = null;
        SceneShortCutListItemBean item = (SceneShortCutListItemBean) items.get(position);
        if (convertView == null) {
            // Inflated without a parent. The holder is created once per new row and kept as its
            // tag.
            convertView = inflater.inflate(R.layout.shortcutlist_pop_item, null);
            ViewHolder = new ShortcutHolder(convertView);
            convertView.setTag(ViewHolder);
        } else {
            ViewHolder = (ShortcutHolder) convertView.getTag();
        }
        // On both paths, getTag returns the same holder that ViewHolder points to.
        updateText(item, (ShortcutHolder) convertView.getTag());
        return convertView;

    }

    protected class ShortcutHolder {

        private TextView label;

        public ShortcutHolder(View view) {
            label = (TextView) view.findViewById(R.id.shortcutlist_setting_tv);
        }
    }

}
