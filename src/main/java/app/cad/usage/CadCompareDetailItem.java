/*
 * Shows one comparison card. createContent inflates the card layout and applies a font. The
 * constructor then looks up the detail view and title, and renders the bean.
 * setCompareBeanAnimated later swaps the bean and can start the detail view's animation.
 */
package app.cad.usage;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.owon.base.GlassBoxLayout;
import com.app.owon.cad.compare.CompareDetailView;
import com.app.smartowon.R;

import owon.sdk.entity.CompareBean;

import app.text.FontUtil;

public class CadCompareDetailItem extends GlassBoxLayout {

	private CompareBean compareBean;

	private CompareDetailView detailView;

	private TextView titleView;

	public CadCompareDetailItem(Context context, CompareBean bean) {
		super(context);

		compareBean = bean;
		// bindViews runs after the superclass constructor, so the inflated content must already be
		// attached by then; otherwise findViewById returns null and updateView fails.
		bindViews();
		updateView();
	}

	private void updateView() {
		detailView.setCompareBean(compareBean);
		// Sequence 1052, 1053 and 1054 pick the year, quarter and month title; any other value
		// leaves the previous title in place.
		switch (compareBean.getSequence()) {
		case 1052:
			titleView.setText(R.string.unit_year);
			break;
		case 1053:
			titleView.setText(R.string.unit_quarter);
			break;
		case 1054:
			titleView.setText(R.string.unit_month);
			break;
		}
	}

	private void bindViews() {
		detailView = (CompareDetailView) findViewById(R.id.compare_detail_view);
		titleView = (TextView) findViewById(R.id.compareDetailTitle);
	}

	@Override
	protected View createContent() {
		// Inflating with a null root means the layout's root layout parameters are not applied
		// here.
		ViewGroup parent = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.cad_compare_detail_layout, null);
		
		// The cast requires the context to be an Activity, otherwise this throws
		// ClassCastException.
		FontUtil.applyFont(parent, (Activity)getContext(),"fonts/Kelson Sans Regular.ttf");
		
		return parent;
	}

	public void disableClick() {
		detailView.setClick(false);
	}

	public void setCompareBeanAnimated(CompareBean bean, boolean animate) {
		compareBean = bean;
		updateView();
		if (animate) {
			detailView.startAnimation();
		}
	}
}
