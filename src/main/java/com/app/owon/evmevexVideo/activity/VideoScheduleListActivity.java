/*
 * Shows and edits a camera channel's weekly recording plan. The plan is read through the shared
 * QYSession and flattened into one ScheduleItem per day and time range, with times stored as HHMM
 * integers. Ranges with equal start and end are merged into one item holding a week mask, then
 * shifted by the stored time-zone hour offset, and ranges that cross midnight are split. Results
 * reach the list through mHandler message 40024, which builds the adapter once and refreshes it
 * afterwards. Deleting a row converts the remaining rows back, packs them per weekday into a
 * QYSetChannelRecordPan, writes that plan and then queries again.
 */
package com.app.owon.evmevexVideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evmevex.qysdk.QYSession;
import com.evmevex.qysdk.QYSetChannelRecordPan;

import app.command.DeviceResponseParser;

import app.adapter.VideoScheduleAdapter;

import app.model.ScheduleItem;

import app.text.TimeUtil;

import java.util.ArrayList;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.SharePreferenceUtil;

import app.ble.VideoFragment;

public class VideoScheduleListActivity extends BaseActionBarActivity implements
		View.OnClickListener {

	public static final String DEVICEID = "VideoScheduleList";

	/**
	 * True is the normal mode, where tapping a row opens the editor. The right action-bar button
	 * toggles it, and it is handed to the adapter as its edit mode on each 40024 refresh.
	 */
	private boolean isDelete = true;
	public ListView editListView;// 用于向外提供编辑功能ListView

	private VideoScheduleAdapter mVideoScheduleListAdapter;
	private ArrayList<ScheduleItem> mVideoScheduleList;// 定时列表
	private PullToRefreshListView mPullToRefreshListView;

	private SharePreferenceUtil mSharePreferenceUtil;
	private Context mContext;

	private long mCurrentChannelNo;
	/**
	 * Static and copied from VideoFragment.session in onCreate, so that session must be set before
	 * this activity starts. Every query and write below goes through it.
	 */
	private static QYSession mSession;
	private TextView mEdit;
	private TextView title_tv;

	/**
	 * Created while the activity is being built, so the adapter updates below run on that thread.
	 * Message 40016 only stops the pull-to-refresh animation. Message 40024 closes the progress
	 * dialog and shows mVideoScheduleList, creating the adapter on first use and otherwise pushing
	 * the current mode and list into it.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 40016:

				mPullToRefreshListView.onRefreshComplete();

				break;
			case 40024:

				disMissMyDialog();
				if (mVideoScheduleListAdapter == null) {

					mVideoScheduleListAdapter = new VideoScheduleAdapter(
							getContext(), mVideoScheduleList, isDelete);
					editListView.setAdapter(mVideoScheduleListAdapter);
				} else {
					mVideoScheduleListAdapter.setEditMode(isDelete);
					// Needed because a successful query replaces mVideoScheduleList with a new
					// list object, so without it the adapter would keep showing the old one.
					mVideoScheduleListAdapter.setSchedules(mVideoScheduleList);
					mVideoScheduleListAdapter.notifyDataSetChanged();
				}

				break;
			default:
				break;
			}
		}

	};

	private void getChannelScheduleList() {

		// Reads the channel's plan from the device; the callback converts it and posts 40024 to
		// show it.
		mSession.QueryChannelRecordPlan(mCurrentChannelNo,
				new QYSession.OnQueryChannelRecordPlan() {

					@Override
					public void on(int errorCode, QYSetChannelRecordPan pan) {

						mPullToRefreshListView.onRefreshComplete();

						// On a failed query the list keeps its previous contents and no 40024 is
						// sent.
						if (errorCode < 0) {
							disMissMyDialog();

							return;
						}

						// Cleared in place first, so when the device returns no ranges the handler
						// shows an empty list.
						if (mVideoScheduleList != null) {
							mVideoScheduleList.clear();
						}

						ArrayList<ScheduleItem> mScheduleList = new ArrayList<ScheduleItem>();

						// Only each day's first getPlanTimeCount entries are read; a day with
						// count 0 adds nothing.
						for (int i = 0; i < pan.getDays().length; i++) {
							for (int j = 0; j < pan.getDays()[i]
									.getPlanTimeCount(); j++) {
								ScheduleItem ptItem = new ScheduleItem();
								// Day index i from the device becomes bit i of the week mask. This
								// is the same order that scheduleFormatEvmevex uses when writing
								// days back.
								ptItem.setWeekMask(1 << i);
								// Device times arrive as "H:MM" strings, e.g. "9:30" becomes 930.
								ptItem.setStartTime(timeStringToInt(pan.getDays()[i]
										.getTimes()[j].start));
								ptItem.setEndTime(timeStringToInt(pan.getDays()[i]
										.getTimes()[j].end));
								mScheduleList.add(ptItem);
							}
						}

						// An empty result skips merging and time-zone shifting, and
						// mVideoScheduleList stays the cleared list.
						if (mScheduleList.size() != 0) {
							mVideoScheduleList = compareDate(mScheduleList);
						} else {
							disMissMyDialog();
						}


						mHandler.sendEmptyMessage(40024);

					}
				});

	}

	/**
	 * Turns "H:MM" or "HH:MM" into HHMM: "9:30" gives 9 * 100 + 30 = 930, and "17:05" gives 1705.
	 * The string needs a colon with a number on each side, or substring or Integer.valueOf throws.
	 */
	private int timeStringToInt(String time) {
		int h, m;
		int pos1 = time.indexOf(":");

		h = Integer.valueOf(time.substring(0, pos1)) * 100;
		m = Integer.valueOf(time.substring(pos1 + 1, time.length()));

		return h + m;
	}

	/**
	 * Merges items that share the same start and end into one item whose mask holds all their
	 * days, then hands the result to subpackageTime. For example, Mon 0900-1700 (mask 2) and Tue
	 * 0900-1700 (mask 4) become one 0900-1700 item with mask 6.
	 */
	private ArrayList<ScheduleItem> compareDate(
			ArrayList<ScheduleItem> alarmPlanList) {

		ArrayList<ScheduleItem> mScheduleList = new ArrayList<ScheduleItem>();

		for (int i = 0; i < alarmPlanList.size(); i++) {

			int repeatPosition = 65535;
			boolean isFound = false;
			// The k search depends only on item i, and item i always matches itself when j equals
			// i. The loop therefore in effect asks once whether mScheduleList already holds a
			// range with item i's times.
			for (int j = 0; j < alarmPlanList.size(); j++) {
				if (alarmPlanList.get(i).getStartTime() == alarmPlanList.get(j)
						.getStartTime()
						&& alarmPlanList.get(i).getEndTime() == alarmPlanList.get(j)
								.getEndTime()) {

					for (int k = 0; k < mScheduleList.size(); k++) {
						if (alarmPlanList.get(i).getStartTime() == mScheduleList
								.get(k).getStartTime()
								&& alarmPlanList.get(i).getEndTime() == mScheduleList
										.get(k).getEndTime()) {
							repeatPosition = k;
							isFound = true;
							break;
						}
					}
				}

				if (repeatPosition == 65535) {
					continue;
				}

				// 判断星期是否存在
				if (!compareWeekIsExist(mScheduleList.get(repeatPosition)
						.getWeekMask(), alarmPlanList.get(i).getWeekMask())) {
					// Adding the mask here works as a bitwise OR, because the check above skips it
					// when the bits are already present, and each item from getChannelScheduleList
					// carries a single day bit.
					mScheduleList.get(repeatPosition).setWeekMask(
							mScheduleList.get(repeatPosition).getWeekMask()
									+ alarmPlanList.get(i).getWeekMask());
				}

				break;
			}

			// First range with these times: it is copied in as a new merged item.
			if (!isFound) {

				ScheduleItem item = new ScheduleItem();
				item.setWeekMask(alarmPlanList.get(i).getWeekMask());
				item.setStartTime(alarmPlanList.get(i).getStartTime());
				item.setEndTime(alarmPlanList.get(i).getEndTime());
				mScheduleList.add(item);
			}
		}

		// Shifting runs after merging, so the masks it receives may hold several days.
		return subpackageTime(mScheduleList);
	}

	/**
	 * True when every day bit in weekToCheck is already set in existWeek. For example, existWeek 6
	 * and weekToCheck 2 give 6 & 2 = 2, so the result is true.
	 */
	private boolean compareWeekIsExist(int existWeek, int weekToCheck) {

		if ((existWeek & weekToCheck) == weekToCheck) {

			return true;
		} else {
			return false;
		}

	}

	@Override
	public View setMainContainer() {
		return getLayoutInflater().inflate(
				R.layout.z_video_schedule_list_layout_content, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle(
				getResources().getString(R.string.edit_x3_list), false);
		setActionBarRightButton(
				getResources().getString(R.string.text_delete), this);

		mSession = VideoFragment.session;
		// The intent must carry "channelID" as a Long; the cast or the unboxing throws if it is
		// missing or of another type.
		mCurrentChannelNo = (Long) getIntent().getSerializableExtra("channelID");
		mVideoScheduleList = new ArrayList<ScheduleItem>();
		mContext = getContext();
		mSharePreferenceUtil = new SharePreferenceUtil(mContext,
				"owon_info");

		// findView must run first, because initView uses editListView and title_tv, which findView
		// looks up.
		findView();
		initView();

		// The dialog opened here is closed by the query callback on failure or an empty result, or
		// else by the 40024 handler.
		showMyDialog();
		getChannelScheduleList();

	}

	private void findView() {

		mEdit = (TextView) findViewById(R.id.right_tv);
		mEdit.setOnClickListener(this);
		title_tv = (TextView) findViewById(R.id.title_tv);
		View mFooterView = LayoutInflater.from(this).inflate(
				R.layout.plus_layout, null);
		// The footer row opens the setting screen with flag 0, the channel and the whole current
		// list, without a position.
		mFooterView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoScheduleListActivity.this,
						VideoScheduleSettingActivity.class);

				intent.putExtra("flag", 0);
				intent.putExtra("channelNo", mCurrentChannelNo);

				Bundle bundle = new Bundle();
				bundle.putSerializable("planList", mVideoScheduleList);

				intent.putExtras(bundle);
				intent.putExtras(bundle);

				startActivityForResult(intent, 0);
			}

		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		mPullToRefreshListView.setSystemUiVisibility(View.VISIBLE);

		// Pulling the list stamps the current date and time as the last-update label and queries
		// the device again.
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// 更新标签
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						getChannelScheduleList();
					}

				});

		editListView = mPullToRefreshListView.getRefreshableView();
		editListView.addFooterView(mFooterView);

		editListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Rows open the editor only in normal mode; while isDelete is false, taps are
				// ignored here.
				if (isDelete) {

					Intent intent = new Intent(VideoScheduleListActivity.this,
							VideoScheduleSettingActivity.class);

					intent.putExtra("flag", 1);
					// One is subtracted so the list position lines up with mVideoScheduleList,
					// which assumes one row sits above the first schedule row.
					intent.putExtra("position", position - 1);
					intent.putExtra("channelNo", mCurrentChannelNo);

					Bundle bundle = new Bundle();
					bundle.putSerializable("planList", mVideoScheduleList);
					intent.putExtras(bundle);
					startActivityForResult(intent, 0);

				}
			}
		});
	}

	private void initView() {
		editListView.setAdapter(null);

		title_tv.setText(getResources().getString(
				R.string.video_schedule));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.right_tv:
			// Flips the mode and sets the button label to the action that switches back.
			if (isDelete) {
				isDelete = false;
				mEdit
						.setText(R.string.text_cancel);
			} else {
				isDelete = true;
				mEdit.setText(R.string.text_delete);
			}
			// Re-posts 40024 so the adapter picks up the new mode with the current list.
			mHandler
					.sendEmptyMessage(40024);

			break;
		default:
			break;
		}
	}

	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	@Override
	protected void onResume() {

		// Reloads from the device each time the activity comes to the foreground. This includes
		// the first start, right after the query in onCreate, and each return from the setting
		// screen.
		getChannelScheduleList();
		super.onResume();
	}

	@Override
	public void getMessage(int from, BaseBean result) {
		super.getMessage(from, result);
	}

	/**
	 * Rotates the seven day bits (bit 0 Sunday up to bit 6 Saturday, as scheduleFormatEvmevex
	 * writes them) by one day. With isAdd false, each day moves to the next one, so 0x42 (Mon+Sat)
	 * gives 0x04 + 0x01 = 0x05 (Tue+Sun). With isAdd true, each day moves to the previous one, and
	 * Sunday wraps to Saturday.
	 */
	public int onSetWeekSelect(int onRepeat, boolean isAdd) {

		// Bit 0x80 is carried over unchanged; only the day bits are moved.
		int weekDay = 0x80;

		if ((onRepeat & 0x80) != 0x80) {
			weekDay = 0x0;
		}

		// 命令和实际值 忽略第一位
		if ((onRepeat & 0x40) == 0x40) {
			if (isAdd) {
				weekDay += 0x20;
			} else {
				weekDay += 0x1;
			}
		}

		if ((onRepeat & 0x20) == 0x20) {
			if (isAdd) {
				weekDay += 0x10;
			} else {
				weekDay += 0x40;
			}
		}

		if ((onRepeat & 0x10) == 0x10) {

			if (isAdd) {
				weekDay += 0x08;
			} else {
				weekDay += 0x20;
			}
		}

		if ((onRepeat & 0x08) == 0x08) {

			if (isAdd) {
				weekDay += 0x04;
			} else {
				weekDay += 0x10;
			}
		}

		if ((onRepeat & 0x04) == 0x04) {

			if (isAdd) {
				weekDay += 0x02;
			} else {
				weekDay += 0x08;
			}
		}

		if ((onRepeat & 0x02) == 0x02) {

			if (isAdd) {
				weekDay += 0x01;
			} else {
				weekDay += 0x04;
			}
		}

		if ((onRepeat & 0x01) == 0x01) {

			if (isAdd) {
				weekDay += 0x40;
			} else {
				weekDay += 0x02;
			}
		}

		return weekDay;
	}

	private ArrayList<ScheduleItem> subpackageTime(
			ArrayList<ScheduleItem> alarmPlanList) {

		ArrayList<ScheduleItem> mScheduleList = new ArrayList<ScheduleItem>();

		// 获取时区偏移.

		int timeZone = (int) TimeUtil.getUtcOffsetHours(mSharePreferenceUtil
				.getTimeZone());

		boolean isLastDay;
		boolean isFirstDay;

		
		DeviceResponseParser deviceResponseParser = new DeviceResponseParser();
		
		for (int i = 0; i < alarmPlanList.size(); i++) {
			isLastDay = false;
			isFirstDay = false;

			// Times are HHMM, so 1730 gives hour 17 and minute 30.
			int hStart = alarmPlanList.get(i).getStartTime() / 100;
			int mStart = alarmPlanList.get(i).getStartTime() % 100;
			int hEnd = alarmPlanList.get(i).getEndTime() / 100;
			int mEnd = alarmPlanList.get(i).getEndTime() % 100;
			int weekpos = alarmPlanList.get(i).getWeekMask();

			// 时区的加减
			if (timeZone >= 0) {

				// 跨天了
				if (hStart + timeZone >= 24) {

					hStart = timeZone - 24 + hStart;

					isFirstDay = true;
				} else {

					hStart += timeZone;
				}

				// 跨天了
				if (hEnd + timeZone >= 24) {

					hEnd = timeZone - 24 + hEnd;
					isLastDay = true;
				} else {

					hEnd += timeZone;
				}

				// 都没有跨天
				if (!isFirstDay && !isLastDay) {

					ScheduleItem ptitem = new ScheduleItem();
					ptitem.setStartTime(hStart * 100 + mStart);
					ptitem.setEndTime(hEnd * 100 + mEnd);
					ptitem.setWeekMask(weekpos);
					
					mScheduleList.add(ptitem);
					// 开始是这天.结束在另天
				} else if (!isFirstDay && isLastDay) {
					ScheduleItem ptitem = new ScheduleItem();
					ptitem.setStartTime(hStart * 100 + mStart);
					ptitem.setEndTime(2400);
					ptitem.setWeekMask(weekpos);

					mScheduleList.add(ptitem);

					ScheduleItem ptitemNext = new ScheduleItem();
					ptitemNext.setStartTime(0);
					ptitemNext.setEndTime(hEnd * 100 + mEnd);
					ptitemNext.setWeekMask(onSetWeekSelect(weekpos, false));
					
					// A range that ends exactly at midnight after the shift adds no empty
					// 0000-0000 piece.
					if (hEnd * 100 + mEnd != 0) {
						mScheduleList.add(ptitemNext);
					}
							
				} else if (isFirstDay && isLastDay) {
					ScheduleItem ptitem = new ScheduleItem();
					ptitem.setStartTime(hStart * 100 + mStart);
					ptitem.setEndTime(hEnd * 100 + mEnd);
					ptitem.setWeekMask(onSetWeekSelect(weekpos, false));
					mScheduleList.add(ptitem);
				}

				// 时区负数了
			} else {

				// 跨天了
				if ((Math.abs(timeZone) - hStart) > 0) {
					hStart = 24 - (Math.abs(timeZone) - hStart);
					isFirstDay = true;
				} else {

					hStart = hStart - Math.abs(timeZone);

				}

				// 跨天了
				if (Math.abs(timeZone) - hEnd > 0) {

					hEnd = 24 - (Math.abs(timeZone) - hEnd);
					isLastDay = true;
				} else {

					hEnd = hEnd - Math.abs(timeZone);
				}

				// 都没有跨天
				if (!isFirstDay && !isLastDay) {

					ScheduleItem ptitem = new ScheduleItem();
					ptitem.setStartTime(hStart * 100 + mStart);
					ptitem.setEndTime(hEnd * 100 + mEnd);
					ptitem.setWeekMask(weekpos);

					mScheduleList.add(ptitem);
					// 开始是昨天.结束是这天
				} else if (isFirstDay && !isLastDay) {
					ScheduleItem ptitem = new ScheduleItem();
					ptitem.setStartTime(hStart * 100 + mStart);
					ptitem.setEndTime(2400);
					ptitem.setWeekMask(onSetWeekSelect(weekpos, true));
					mScheduleList.add(ptitem);

					ScheduleItem ptitemNext = new ScheduleItem();
					ptitemNext.setStartTime(0);
					ptitemNext.setEndTime(hEnd * 100 + mEnd);
					ptitemNext.setWeekMask(weekpos);

					if (hEnd * 100 + mEnd != 0) {
						mScheduleList.add(ptitemNext);
					}

				} else if (isFirstDay && isLastDay) {
					ScheduleItem ptitem = new ScheduleItem();
					ptitem.setStartTime(hStart * 100 + mStart);
					ptitem.setEndTime(hEnd * 100 + mEnd);
					ptitem.setWeekMask(onSetWeekSelect(weekpos, true));
					mScheduleList.add(ptitem);
				}

			}

		}
		return mScheduleList;

	}

	private int deletePosition = -1;

	/**
	 * Removes the row from the passed list in place and records its index. It then converts the
	 * rest back to device time through VideoScheduleSettingActivity.subpackageTime with the stored
	 * time zone, and writes the result as a new plan.
	 */
	public void onDelete(int deletePosition,
			ArrayList<ScheduleItem> alarmPlanList) {
		this.deletePosition = deletePosition;
		alarmPlanList.remove(deletePosition);
		showMyDialog();
		ArrayList<ScheduleItem> list = VideoScheduleSettingActivity.subpackageTime(
				alarmPlanList, mSharePreferenceUtil.getTimeZone());

		scheduleFormatEvmevex(list);



	}

	/**
	 * Packs items into the plan's seven days by mask bit: bit 0 goes to days[0] (Sunday) and bit 6
	 * to days[6] (Saturday). An item with several bits is copied into each of those days.
	 */
	private void scheduleFormatEvmevex(ArrayList<ScheduleItem> list) {
		int mon = 0;
		int tue = 0;
		int wed = 0;
		int thu = 0;
		int fri = 0;
		int sat = 0;
		int sun = 0;

		QYSetChannelRecordPan pan = new QYSetChannelRecordPan();
		pan.setChannelID(mCurrentChannelNo);
		pan.setCloud(0);
		pan.setCurindex(1);
		pan.setCurstream(50);
		pan.setEnable(1);
		pan.setRecStreamscnt(5);


		for (int i = 0; i < list.size(); i++) {

			// Builds "H:M" without zero padding, so 930 gives "9:30" and 905 gives "9:5".
			String start = list.get(i).getStartTime() / 100 + ":"
					+ (list.get(i).getStartTime() - list.get(i).getStartTime() / 100
							* 100);
			String end = list.get(i).getEndTime() / 100 + ":"
					+ (list.get(i).getEndTime() - list.get(i).getEndTime() / 100 * 100);

			// Each day keeps its own counter, so an item lands in that day's next free slot and
			// the count is rewritten to the new total. A day given more items than its times array
			// holds throws an index exception.
			if ((list.get(i).getWeekMask() & 1) == 1) {
				sun++;
				pan.getDays()[0].setPlanTimeCount(sun);
				pan.getDays()[0].getTimes()[sun - 1].setStart(start);
				pan.getDays()[0].getTimes()[sun - 1].setEnd(end);

			}


			
			
			if ((list.get(i).getWeekMask() & 2) == 2) {
				mon++;
				pan.getDays()[1].setPlanTimeCount(mon);
				pan.getDays()[1].getTimes()[mon - 1].setStart(start);
				pan.getDays()[1].getTimes()[mon - 1].setEnd(end);
			}

			if ((list.get(i).getWeekMask() & 4) == 4) {
				tue++;
				pan.getDays()[2].setPlanTimeCount(tue);
				pan.getDays()[2].getTimes()[tue - 1].setStart(start);
				pan.getDays()[2].getTimes()[tue - 1].setEnd(end);
			}

			if ((list.get(i).getWeekMask() & 8) == 8) {
				wed++;
				pan.getDays()[3].setPlanTimeCount(wed);
				pan.getDays()[3].getTimes()[wed - 1].setStart(start);
				pan.getDays()[3].getTimes()[wed - 1].setEnd(end);
			}

			if ((list.get(i).getWeekMask() & 0x10) == 0x10) {
				thu++;
				pan.getDays()[4].setPlanTimeCount(thu);
				pan.getDays()[4].getTimes()[thu - 1].setStart(start);
				pan.getDays()[4].getTimes()[thu - 1].setEnd(end);
			}

			if ((list.get(i).getWeekMask() & 0x20) == 0x20) {
				fri++;
				pan.getDays()[5].setPlanTimeCount(fri);
				pan.getDays()[5].getTimes()[fri - 1].setStart(start);
				pan.getDays()[5].getTimes()[fri - 1].setEnd(end);
			}

			if ((list.get(i).getWeekMask() & 0x40) == 0x40) {
				sat++;
				pan.getDays()[6].setPlanTimeCount(sat);
				pan.getDays()[6].getTimes()[sat - 1].setStart(start);
				pan.getDays()[6].getTimes()[sat - 1].setEnd(end);
			}
		}


		setVideoSchedule(pan);


	}

	/**
	 * Writes the packed plan to the channel; on success the list is queried again so it shows what
	 * the device now holds.
	 */
	private void setVideoSchedule(QYSetChannelRecordPan pan) {
		mSession.SetChannelRecordPlan(mCurrentChannelNo, pan,
				new QYSession.OnSetChannelRecordPlan() {
					
					@Override
					public void on(int errorCode) {
						// On failure only the dialog is closed, and the list on screen is left as
						// it was.
						if (errorCode < 0) {
							disMissMyDialog();
							return;
						}else{
							disMissMyDialog();
							getChannelScheduleList();
						}
						
					}
				});
		
	}

	/**
	 * Does nothing beyond the superclass; the list is reloaded by onResume when the setting screen
	 * returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
