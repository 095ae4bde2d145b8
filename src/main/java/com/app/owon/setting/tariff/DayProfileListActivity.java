/*
 * Lists time-of-use day profiles and lets the user add, edit, delete and save them. New and edited
 * profiles come back from SetTouDayProfileActivity through onActivityResult. They are merged into
 * mTouDayProfileBeans, which also backs the adapter. getMessage handles SDK replies by code, and
 * two of them form one-at-a-time chains. 1064 gives schedule titles, and each 1066 reply builds
 * one profile and passes the next unsent title to setTouSchedule. 1067 acknowledges one save and
 * sends the next unsaved profile. mAllMonthAndDay is shared by loading, editing and checkData,
 * which reports uncovered month/weekday pairs before saving.
 */
package com.app.owon.setting.tariff;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.TariffProfileAdapter;
import app.command.CommandBuilder;
import app.dialog.CustomDialog;
import app.text.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.MonthAndDay;
import owon.sdk.entity.ResponseBean;
import owon.sdk.entity.TouDayProfileBean;
import owon.sdk.entity.TouDayProfileReturnBean;
import owon.sdk.entity.TouListBean;
import owon.sdk.entity.TouListReturnBean;
import owon.sdk.entity.TouPriceBean;
import owon.sdk.entity.TouSpecialDayBean;
import owon.sdk.entity.TouTimePeriodBean;
import owon.sdk.util.DeviceFacade;

public class DayProfileListActivity extends BaseActionBarActivity {
	/**
	 * Each bean's index marks delete mode: 0 is normal, and IsDelete treats 1 or 2 as delete mode.
	 */
	private List<TouDayProfileBean> mTouDayProfileBeans;
	/**
	 * Filled from 1064 replies; each title's send flag marks whether a 1066 reply has been matched
	 * to it.
	 */
	private List<TouListBean> mTouListBeans;
	private TariffProfileAdapter mTouDayProfileListAdapter;
	private ListView mListView;
	private View mMainView;
	private View popWindow;
	private TextView popMessage;
	public TextView deleteBtn;
	private ArrayList<TouPriceBean> mTouPriceBeans;
	private CommandBuilder mSocketAPI;

	public static final String DATA = "day_profile";
	public static final String TEMP = "month_and_day";
	public static final String PRICES = "tou_prices";
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE = 2;
	/**
	 * Coverage grid, with row month−1 and column weekday−1; a cell is true when some profile
	 * covers that pair. It goes to the editor and is replaced by the one the editor returns.
	 */
	private MonthAndDay mAllMonthAndDay;
	public boolean isDelete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData and initDialog must run before initView, because the adapter is built from
		// mTouDayProfileBeans and mSocketAPI. initView also reads mMainView, which only
		// setMainContainer assigns.
		initDialog();
		initData();
		initView();
		initParentView();
		mowonsdkutil = new DeviceFacade(this);
		mowonsdkutil.clearSceneData();
	}

	private void initDialog() {
		mSocketAPI = new CommandBuilder();
	}

	private void initData() {
		mTouPriceBeans = (ArrayList<TouPriceBean>) getIntent()
				.getSerializableExtra(PRICES);
		mTouDayProfileBeans = new ArrayList<>();
		mAllMonthAndDay = new MonthAndDay();
		// A new Boolean array holds nulls, and unboxing a null in checkData's !temps[i][j] would
		// throw, so every cell is set to false first.
		mAllMonthAndDay.setTemps(new Boolean[12][7]);
		for (int i = 0; i < mAllMonthAndDay.getTemps().length; i++) {
			for (int j = 0; j < mAllMonthAndDay.getTemps()[i].length; j++) {
				mAllMonthAndDay.getTemps()[i][j] = false;
			}
		}
		mTouListBeans = new ArrayList<>();
	}

	private void initView() {
		mListView = (ListView) mMainView.findViewById(R.id.list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {
				// While any bean has index 1 or 2, a row click opens nothing here.
				if (!IsDelete()) {
					Intent intent = new Intent(DayProfileListActivity.this,
							SetTouDayProfileActivity.class);
					Bundle bundle = new Bundle();
					// An existing profile goes under DATA; the footer's path omits DATA, so the
					// editor then has no profile to start from.
					bundle.putSerializable(DATA,
							(Serializable) mTouDayProfileBeans.get(position));
					bundle.putSerializable(TEMP, mAllMonthAndDay);
					bundle.putSerializable(PRICES, mTouPriceBeans);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_CODE);
				}
			}
		});

		View footerView = LayoutInflater.from(this).inflate(
				R.layout.plus_layout, null);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Puts every bean's index back to 0 before opening the editor for a new profile.
				for (int i = 0; i < mTouDayProfileBeans.size(); i++) {
					mTouDayProfileBeans.get(i).setIndex(0);
				}
				isDelete = true;
				deleteBtn.setText(R.string.text_delete);
				Intent intent = new Intent(DayProfileListActivity.this,
						SetTouDayProfileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(TEMP, mAllMonthAndDay);
				bundle.putSerializable(PRICES, mTouPriceBeans);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		mListView.addFooterView(footerView);
		popWindow = LayoutInflater.from(this).inflate(
				R.layout.helper_middle_left_dialog_layout, null);
		popMessage = (TextView) popWindow.findViewById(R.id.message);
		popMessage.setText(getString(R.string.dialog_day_profile_list_create));
		// Second footer below the plus row; its text changes from the create hint to the "more"
		// hint once the list is non-empty.
		mListView.addFooterView(popWindow);
		mTouDayProfileListAdapter = new TariffProfileAdapter(this,
				mTouDayProfileBeans, mHandler, mSocketAPI);
		mListView.setAdapter(mTouDayProfileListAdapter);
	}

	private void initParentView() {
		setActionBarTitle(R.string.set_tou_day_profile);
		View childView = LayoutInflater.from(getContext()).inflate(
				R.layout.base_action_bar_edit_btn, null);
		deleteBtn = (TextView) childView.findViewById(R.id.delete_btn);
		View saveBtn = childView.findViewById(R.id.save_btn);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On an empty list this does nothing. Otherwise it flips every bean's index
				// between 1 and 0 and the label between cancel and delete. It then builds a new
				// adapter so the rows rebind.
				if (mTouDayProfileBeans.size() > 0) {
					for (int i = 0; i < mTouDayProfileBeans.size(); i++) {
						if (!isDelete) {
							mTouDayProfileBeans.get(i).setIndex(1);
						} else {
							mTouDayProfileBeans.get(i).setIndex(0);
						}
					}
					if (!isDelete) {
						isDelete = true;
						deleteBtn.setText(R.string.text_cancel);
					} else {
						isDelete = false;
						deleteBtn.setText(R.string.text_delete);
					}
					mTouDayProfileListAdapter = new TariffProfileAdapter(
							DayProfileListActivity.this, mTouDayProfileBeans,
							mHandler, mSocketAPI);
					mListView.setAdapter(mTouDayProfileListAdapter);
				}
			}
		});
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// checkData lists each month with uncovered weekdays. If there are none the save
				// starts at once; otherwise the dialog shows the gaps, and its confirm button
				// starts the same save.
				List<String> list = checkData();
				if (list.isEmpty()) {
					if (mTouDayProfileBeans.size() > 0) {
						// Clearing every save flag makes the 1067 chain start from element 0. Only
						// the first profile is sent here, and the rest follow one per successful
						// reply.
						reset();
						sendSaveRequest(mTouDayProfileBeans.get(0));
					} else {
						ToastUtil.show(getContext(),
								R.string.no_data);
					}
				} else {
					showAlertDialog(list);
				}
			}
		});

		setActionBarRightView(childView);
	}

	/**
	 * Returns false on an empty list, and true as soon as one bean has index 1 or 2.
	 */
	public boolean IsDelete() {
		for (int i = 0; i < mTouDayProfileBeans.size(); i++) {
			if (mTouDayProfileBeans.get(i).getIndex() == 1
					|| mTouDayProfileBeans.get(i).getIndex() == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps 1–12 to month names; any other value gives the "none" string.
	 */
	private String getMonth(int id) {
		String result;
		switch (id) {
		case 1:
			result = getString(R.string.january);
			break;
		case 2:
			result = getString(R.string.february);
			break;
		case 3:
			result = getString(R.string.march);
			break;
		case 4:
			result = getString(R.string.april);
			break;
		case 5:
			result = getString(R.string.may);
			break;
		case 6:
			result = getString(R.string.june);
			break;
		case 7:
			result = getString(R.string.july);
			break;
		case 8:
			result = getString(R.string.august);
			break;
		case 9:
			result = getString(R.string.september);
			break;
		case 10:
			result = getString(R.string.october);
			break;
		case 11:
			result = getString(R.string.november);
			break;
		case 12:
			result = getString(R.string.december);
			break;
		default:
			result = getString(R.string.none);
		}

		return result;
	}

	/**
	 * Maps 1–7 to Monday through Sunday; any other value gives the "none" string.
	 */
	private String getWeek(int id) {
		String result;
		switch (id) {
		case 1:
			result = getString(R.string.mon);
			break;
		case 2:
			result = getString(R.string.tues);
			break;
		case 3:
			result = getString(R.string.wed);
			break;
		case 4:
			result = getString(R.string.thur);
			break;
		case 5:
			result = getString(R.string.fri);
			break;
		case 6:
			result = getString(R.string.sat);
			break;
		case 7:
			result = getString(R.string.sun);
			break;
		default:
			result = getString(R.string.none);
		}

		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only REQUEST_CODE with RESULT_CODE is merged; other results go straight to super.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
			TouDayProfileBean dayProfileBean = (TouDayProfileBean) data
					.getSerializableExtra(DATA);
			// The grid is replaced before the null check, so the editor's coverage is taken even
			// when no profile comes back.
			mAllMonthAndDay = (MonthAndDay) data.getSerializableExtra(TEMP);
			if (dayProfileBean == null) {
				ToastUtil.show(getContext(),
						R.string.data_is_null);

			} else {
				// An id of 0 marks a new profile, which gets one more than the highest id in use.
				// Otherwise the element with the same id is replaced.
				if (dayProfileBean.getId() == 0) {
					int maxId = 0;
					for (TouDayProfileBean bean : mTouDayProfileBeans) {
						maxId = Math.max(maxId, bean.getId());
					}
					// With ids {1, 3} in the list, maxId ends at 3 and the new profile gets 4; on
					// an empty list it gets 1.
					dayProfileBean.setId(maxId + 1);
					mTouDayProfileBeans.add(dayProfileBean);
				} else {
					// If no element has the returned id, the list is left unchanged.
					for (int i = 0; i < mTouDayProfileBeans.size(); i++) {
						if (mTouDayProfileBeans.get(i).getId() == dayProfileBean.getId()) {
							mTouDayProfileBeans.set(i, dayProfileBean);
							break;
						}
					}
				}
				mTouDayProfileListAdapter.notifyDataSetChanged();
			}

			if (mTouDayProfileBeans.size() > 0) {
				popMessage
						.setText(R.string.dialog_day_profile_list_more);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(this).inflate(
				R.layout.tou_day_profile_list_layout, null);
		return mMainView;
	}

	@Override
	public void getMessage(ResponseBean bean) {

	}

	@Override
	public void getMessage(int what, BaseBean baseMessage) {
		// The progress dialog is dismissed for every code, including ones no branch handles.
		super.getMessage(what, baseMessage);
		disMissMyDialog();
		switch (what) {
		// list of TOU schedule titles
		case 1064:
			TouListReturnBean data = (TouListReturnBean) baseMessage;
			if (data != null) {
				if (data.getTitle() != null) {
					// Each title becomes a TouListBean appended to mTouListBeans. Only the first
					// is passed to setTouSchedule here; the others follow one at a time from the
					// 1066 branch.
					for (int i = 0; i < data.getTitle().length; i++) {
						TouListBean touScheduleBean = new TouListBean();
						touScheduleBean.setTitle(data.getTitle()[i]);
						mTouListBeans.add(touScheduleBean);
					}
					if (mTouListBeans.size() > 0) {
						mowonsdkutil
								.setTouSchedule(mTouListBeans
										.get(0));
					}
				}
			}
			break;
		// one day profile received
		case 1066:
			TouDayProfileReturnBean dayProfileReturnBean = (TouDayProfileReturnBean) baseMessage;
			// The reply is taken to answer the first title not yet marked sent.
			for (int i = 0; i < mTouListBeans.size(); i++) {
				if (!mTouListBeans.get(i).isSend()) {
					mTouListBeans.get(i).setSend(true);
					break;
				}
			}
			TouDayProfileBean dayProfileBean = new TouDayProfileBean();
			dayProfileBean.setName(dayProfileReturnBean.getPieName());
			ArrayList<TouTimePeriodBean> timePeriodBeans = new ArrayList<>();
			if (dayProfileReturnBean.getDayStartTime() != null
					&& dayProfileReturnBean.getDayStartTime().length > 0
					&& dayProfileReturnBean.getDayLable() != null
					&& dayProfileReturnBean.getDayLable().length > 0) {
				// Each period runs from its start to the next start, and the last ends at 24 * 60
				// = 1440 minutes. Starts {0, 420, 1320} give 0–420, 420–1320 and 1320–1440. Labels
				// are read with the same index, so the label array must be at least as long.
				for (int i = 0; i < dayProfileReturnBean.getDayStartTime().length; i++) {
					TouTimePeriodBean timePeriodBean = new TouTimePeriodBean();
					timePeriodBean.setStartTime(dayProfileReturnBean
							.getDayStartTime()[i]);
					if (i == dayProfileReturnBean.getDayStartTime().length - 1) {
						timePeriodBean.setEndTime(24 * 60);
					} else {
						timePeriodBean.setEndTime(dayProfileReturnBean
								.getDayStartTime()[i + 1]);
					}
					timePeriodBean.setId(dayProfileReturnBean.getDayLable()[i]);
					// The label is matched against price ids from the intent to copy colour and
					// name. With no match both stay unset.
					for (int j = 0; j < mTouPriceBeans.size(); j++) {
						if (dayProfileReturnBean.getDayLable()[i] == mTouPriceBeans
								.get(j).getId()) {
							timePeriodBean.setColor(mTouPriceBeans.get(j)
									.getColor());
							timePeriodBean.setName(mTouPriceBeans.get(j)
									.getLable());
							break;
						}
					}
					timePeriodBeans.add(timePeriodBean);
				}
				dayProfileBean.setTimePeriodBeans(timePeriodBeans);

				int[] months = dayProfileReturnBean.getMonth();
				int[] week = dayProfileReturnBean.getWeek();
				Boolean[] aMonth = new Boolean[12];
				Boolean[] aWeek = new Boolean[7];
				for (int i = 0; i < aMonth.length; i++) {
					aMonth[i] = false;
				}
				for (int i = 0; i < aWeek.length; i++) {
					aWeek[i] = false;
				}

				if (months != null) {
					// Month numbers are 1-based (1–12) and weekdays 1–7, so month 3 lands in
					// aMonth[2]. A 0 names no month or weekday and is skipped.
					for (int i = 0; i < months.length; i++) {
						if (months[i] > 0) {
							aMonth[months[i] - 1] = true;
						} else {
							continue;
						}
					}
				}
				if (week != null) {
					for (int i = 0; i < week.length; i++) {
						if (week[i] > 0) {
							aWeek[week[i] - 1] = true;
						} else {
							continue;
						}
					}
				}

				dayProfileBean.setMonth(aMonth);
				dayProfileBean.setDay(aWeek);

				// Marks every month × weekday pair this profile covers. Months {1, 2} with week
				// {6, 7} set four cells; a 0 month or weekday marks none.
				if (months != null && week != null) {
					for (int i = 0; i < months.length; i++) {
						for (int j = 0; j < week.length; j++) {
							if (months[i] > 0 && week[j] > 0)
								mAllMonthAndDay.getTemps()[months[i] - 1][week[j]  - 1] = true;
						}
					}
				}

				ArrayList<TouSpecialDayBean> dayBeans = new ArrayList<>();
				if (dayProfileReturnBean.getSpecialLable() != null && dayProfileReturnBean.getSpecialLable().length > 0
						&& dayProfileReturnBean.getSpecialDate() != null && dayProfileReturnBean.getSpecialDate().length > 0) {
					for (int i = 0; i < dayProfileReturnBean.getSpecialLable().length; i++) {
						TouSpecialDayBean dayBean = new TouSpecialDayBean();
						dayBean.setName(dayProfileReturnBean.getSpecialLable()[i]);
						// Dates are packed as month × 100 + day, so 1225 gives month 12 and day
						// 25. Labels and dates are read with the same index.
						dayBean.setMonth(dayProfileReturnBean.getSpecialDate()[i]/100);
						dayBean.setDay(dayProfileReturnBean.getSpecialDate()[i]%100);
						dayBeans.add(dayBean);
					}
					dayProfileBean.setSpecialDayBeans(dayBeans);
				}
				// Loaded profiles are numbered by position, so the third one added gets id 3.
				dayProfileBean.setId(mTouDayProfileBeans.size() + 1);
				mTouDayProfileBeans.add(dayProfileBean);
			}else {
				// With no start times or labels no profile is added, but the title stays marked
				// sent and the chain still moves on.
				ToastUtil.show(getContext(),
						R.string.no_data);
			}
			mTouDayProfileListAdapter.notifyDataSetChanged();
			// Passes the next unsent title to setTouSchedule; once every title is sent, the chain
			// stops.
			for (int i = 0; i < mTouListBeans.size(); i++) {
				if (!mTouListBeans.get(i).isSend()) {
					mowonsdkutil
							.setTouSchedule(mTouListBeans.get(i));
					break;
				}
			}
			if (mTouDayProfileBeans.size() > 0) {
				popMessage
						.setText(R.string.dialog_day_profile_list_more);
			}
			break;
		// result of deleting a day profile
		case 1065:
			// Each successful reply removes only the first bean flagged isDelete. When that
			// empties the list, the create hint returns and delete mode is switched off.
			if (baseMessage.isResult()) {
				for (int i = 0; i < mTouDayProfileBeans.size(); i++) {
					if (mTouDayProfileBeans.get(i).isDelete()) {
						mTouDayProfileBeans.remove(i);
						if (mTouDayProfileBeans.size() == 0) {
							popMessage
									.setText(R.string.dialog_day_profile_list_create);
							if (isDelete) {
								isDelete = false;
								deleteBtn.setText(R.string.text_delete);
							}
						}
						break;
					}
				}
				mTouDayProfileListAdapter.notifyDataSetChanged();
			}
			break;
		// result of saving a day profile; the next unsaved one is sent afterwards
		case 1067:
			// With three profiles, the save click sends bean 0. Replies then mark 0 saved and send
			// 1, then mark 1 saved and send 2. The third reply marks 2 saved, shows the success
			// toast and sends nothing more. A reply with a false result stops the chain silently.
			if (baseMessage.isResult()) {
				for (int i = 0; i < mTouDayProfileBeans.size(); i++) {
					if (!mTouDayProfileBeans.get(i).isSave()) {
						mTouDayProfileBeans.get(i).setSave(true);
						if (i == mTouDayProfileBeans.size() - 1) {
							ToastUtil.show(getContext(),
									R.string.save_success);
						}
						break;
					}
				}
				for (int i = 0; i < mTouDayProfileBeans.size(); i++) {
					if (!mTouDayProfileBeans.get(i).isSave()) {
						sendSaveRequest(mTouDayProfileBeans.get(i));
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * For each month row, collects the names of weekdays whose cell is false, joined by "/", after
	 * the month name and the maohao string; the trailing "/" is cut off. A fully covered month
	 * adds nothing, so full coverage returns an empty list.
	 */
	protected List<String> checkData() {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < mAllMonthAndDay.getTemps().length; i++) {
			String tips = getMonth(i + 1) + getString(R.string.maohao);
			for (int j = 0; j < mAllMonthAndDay.getTemps()[i].length; j++) {
				if (!mAllMonthAndDay.getTemps()[i][j]) {
					tips += getWeek(j + 1) + "/";
				}
			}
			if (tips.contains("/")) {
				tips = tips.substring(0, tips.length() - 1);
				result.add(tips);
			}
		}
		return result;
	}

	public void reset() {
		for (TouDayProfileBean bean : mTouDayProfileBeans) {
			bean.setSave(false);
		}
	}

	private void showAlertDialog(List<String> list) {
		final CustomDialog dialog = new CustomDialog(getContext(),
				R.style.MyDialog, R.layout.dialog_custom_special);
		dialog.showMessageCenter(getContext(), list);
		dialog.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mTouDayProfileBeans.size() > 0) {
					reset();
					sendSaveRequest(mTouDayProfileBeans.get(0));
				} else {
					ToastUtil.show(getContext(),
							R.string.no_data);
				}
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Sends one profile; the 1067 branch continues the chain.
	 */
	private void sendSaveRequest(TouDayProfileBean bean) {
		mowonsdkutil.setTouDayProfile(bean);
	}

	/**
	 * Passed to the adapter; only what 10031 is handled, as an error toast, and other codes are
	 * ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// error reported by the adapter's requests
				case 10031:
					ToastUtil.show(DayProfileListActivity.this, R.string.application_error);
					break;
			}
		}
	};
}
