/*
 * One flipper page showing actual against budgeted usage for one UsageBean, with a detail chart
 * fed the same bean. The constructor finds the child views and binds the bean. updateBean swaps in
 * another bean, rebinds and may start the chart animation.
 */
package usage.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.owon.base.GlassBoxLayout;
import com.app.owon.cad.usage.UsageDetailView;
import com.app.smartowon.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import owon.sdk.entity.UsageBean;

import app.text.FontUtil;

public class UsageItemView extends GlassBoxLayout {
	/** 单位可以选择年，月，或者天 */
	private TextView titleView;
	/** 是展示已使用能源，或者二氧化碳消耗或者费用 */
	private TextView usedLabel;
	/** 实际使用多少 */
	private TextView actualValue;
	/** 预算使用多少 */
	private TextView budgetValue;
	/** 实际单位值 */
	private TextView actualUnit;
	/** 预算单位 */
	private TextView budgetUnit;
	private UsageDetailView pipelineView;
	private UsageBean usageBean;

	public UsageItemView(Context context, UsageBean usageBean) {
		super(context);
		this.usageBean = usageBean;
		findViews();
		bindData();
	}

	private void bindData() {
		// "00.00" gives at least two integer digits and exactly two decimals: 3.14159 becomes
		// "03.14" and 123.4 becomes "123.40".
		NumberFormat df = new DecimalFormat("00.00");
		pipelineView.setmUsageBean(usageBean);
		// Sequence 1046, 1047 or 1048 sets the year, month or day title; other values leave the
		// title as it was.
		switch (usageBean.getSequence()) {
		case 1046:
			titleView.setText(R.string.unit_year);
			break;

		case 1047:
			titleView.setText(R.string.unit_month);
			break;

		case 1048:
			titleView.setText(R.string.unit_day);
			break;

		default:
			break;
		}
		// currentIndex chooses the figures: 0 gives power in kWh, 1 gives cost in the bean's own
		// unit, and 2 gives CO2 in kg. Other values leave the texts unchanged.
		switch (usageBean.getCurrentIndex()) {
		case 0:
			usedLabel.setText(R.string.energy_used);
			actualValue.setText("" + df.format(usageBean.getActualPower()));
			budgetValue.setText("" + df.format(usageBean.getBudgetPower()));
			actualUnit.setText(R.string.kwh_1);
			budgetUnit.setText(R.string.kwh_1);
			break;

		case 1:
			usedLabel.setText(R.string.price_used);
			actualValue.setText("" + df.format(usageBean.getActualCost()));
			budgetValue.setText("" + df.format(usageBean.getBudgetCost()));
			actualUnit.setText(usageBean.getCostUnit());
			budgetUnit.setText(usageBean.getCostUnit());
			break;

		case 2:
			usedLabel.setText(R.string.co2_used);
			actualValue.setText("" + df.format(usageBean.getActualCo2()));
			budgetValue.setText("" + df.format(usageBean.getBudgetCo2()));
			actualUnit.setText(R.string.unit_kg);
			budgetUnit.setText(R.string.unit_kg);
			break;
		}
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.usageDetailTitle);
		usedLabel = (TextView) findViewById(R.id.whichUsed);
		actualValue = (TextView) findViewById(R.id.actual);
		budgetValue = (TextView) findViewById(R.id.budget);
		actualUnit = (TextView) findViewById(R.id.actualUnit);
		budgetUnit = (TextView) findViewById(R.id.budgetUnit);
		pipelineView = (UsageDetailView) findViewById(R.id.my_pipeline_view);
	}

	@Override
	protected View createContent() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without a parent, then the font is applied to the whole tree; the context must
		// be an Activity for the cast.
		ViewGroup v = (ViewGroup) inflater.inflate(
				R.layout.cad_usage_detail_layout, null);
		FontUtil.applyFont(v, (Activity) getContext(), "fonts/Kelson Sans Regular.ttf");
		return v;
	}

	public void updateBean(UsageBean usageBean, boolean cacheIfNoResult) {
		this.usageBean = usageBean;
		bindData();
		// Callers pass true on type switches and new data and false on swipes and becoming
		// visible, so only the former animate the chart.
		if (cacheIfNoResult) {
			pipelineView.startAnimation();
		}
	}
}
