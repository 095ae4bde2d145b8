/*
 * A glass-box page showing one year's history: a year label and a HistoryDetailView bound to a
 * HistoryBean. createContent inflates the detail layout and applies a font to it, the constructor
 * then looks up both children and binds the bean with the change flag set, and updateBean later
 * swaps in another bean the same way.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.owon.base.GlassBoxLayout;
import com.app.owon.cad.history.HistoryDetailView;
import com.app.smartowon.R;

import owon.sdk.entity.HistoryBean;

import app.text.FontUtil;

public class HistoryYearItemView extends GlassBoxLayout {

    private HistoryDetailView detailView;
    private TextView yearText;
    private HistoryBean bean;

    public HistoryYearItemView(Context context, HistoryBean bean) {
        super(context);
        this.bean = bean;
        findViews();
        bindBean(true);
    }

    @Override
    protected View createContent() {
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.cad_history_detail_layout, null);
        FontUtil.applyFont(view, (Activity) getContext(), "fonts/Kelson Sans Regular.ttf");
        return view;
    }

    /**
     * The flag is passed unchanged to HistoryDetailView.setData; the bean reference is kept, not
     * copied.
     */
    public void updateBean(HistoryBean bean, boolean isChangedItem) {
        this.bean = bean;
        bindBean(isChangedItem);
    }

    /**
     * Turns off clicking on the detail view; HistoryUsageView calls it on the page it is leaving.
     */
    public void disableClick() {
        detailView.setClick(false);
    }

    private void bindBean(boolean isChangedItem) {
        // Appending an empty string shows the year as a plain decimal number.
        yearText.setText(bean.getYear() + "");
        detailView.setData(bean, isChangedItem);
    }

    private void findViews() {
        detailView = (HistoryDetailView) findViewById(R.id.history_detail_view);
        yearText = (TextView) findViewById(R.id.year);
    }
}
