/*
 * Lets the user edit a list of tiered tariff blocks, each with a rate and a power range, and send
 * them as a matrix through the shared mowonsdkutil facade. init builds the list with two empty
 * blocks and an add footer, and onCreate puts delete and save buttons in the action bar. Adding
 * and saving both validate with checkData first. While in delete mode, the middle rows are marked
 * with index 1 and the adapter is refreshed. getMessage replaces the list with blocks rebuilt from
 * received arrays (type 1062) and reports the save outcome (type 1063).
 */
package com.app.owon.setting.tariff;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;

import app.adapter.TariffBlockAdapter;
import app.command.CommandBuilder;
import app.text.FontUtil;
import app.text.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.BlockBean;
import owon.sdk.entity.BlockReturnBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceFacade;

public class SetBlockActivity extends BaseActionBarActivity {
	public static final int REQUEST_CODE = 1;
	public static final int RESULT_CODE =2;
	public ListView mListView;
	public TextView deleteBtn;
	/**
	 * True means not in delete mode, and the button reads delete. The delete button flips it, and
	 * adding a block resets it to true.
	 */
	public boolean isDelete=true;
	private List<BlockBean> mSetBlockBeans;
	private TariffBlockAdapter mSetBlockAdapter;
	private View mMainView;
	private CommandBuilder mSocketAPI;
	private TextView mPriceUnit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FontUtil.applyFont((ViewGroup) getWindow().getDecorView(), this,"fonts/Kelson Sans Regular.ttf");
		init();
		initDialog();

		setActionBarTitle(getString(R.string.block_setting));
		View editLayout = LayoutInflater.from(getContext()).inflate(R.layout.base_action_bar_edit_btn, null);
		deleteBtn = (TextView) editLayout.findViewById(R.id.delete_btn);
		View saveBtn = editLayout.findViewById(R.id.save_btn);
		deleteBtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This needs more than two blocks, so with only the fixed first and last
						// rows the button does nothing. The loop runs before isDelete flips:
						// entering delete mode with 4 blocks gives indexes 0,1,1,0, and leaving it
						// gives all 0.
						if (mSetBlockBeans.size()>2){
							// the first and last blocks can never be deleted
							for(int i=0;i<mSetBlockBeans.size();i++){
								if(i==0||i==mSetBlockBeans.size()-1||!isDelete){
									mSetBlockBeans.get(i).setIndex(0);
								}else{
									mSetBlockBeans.get(i).setIndex(1);
								}
							}
							if(isDelete) {
								isDelete=false;
								deleteBtn.setText(R.string.text_cancel);
							}else{
								isDelete=true;
								deleteBtn.setText(R.string.text_delete);
							}
							mSetBlockAdapter.notifyDataSetChanged();
						}

					}
				}
		);

		saveBtn.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(checkData()){
							// each row: tariff rate, start power
							int length = mSetBlockBeans.size();
							// There is one row per block, holding its rate and start power. For
							// example, blocks at 0.1 from 0 and 0.2 from 100 give
							// {{0.1,0},{0.2,100}}. End powers are not included.
							double[][] matrix = new double[length][2];
							for(int i = 0; i < mSetBlockBeans.size(); i++){
								matrix[i][0] = mSetBlockBeans.get(i).getTariffRate();
								matrix[i][1] = mSetBlockBeans.get(i).getStartPower();
							}
							mowonsdkutil.setSceneMatrix(matrix);

						}else{
							ToastUtil.showToast(getContext(), R.string.value_is_not_reasonable);
						}
					}
				}
		);
		setActionBarRightView(editLayout);
		mowonsdkutil.clearDeviceList();
	}


	/**
	 * Relies on mMainView already being inflated by setMainContainer. Seeds the list with two
	 * blocks ordered 1 and 2, the minimum that the delete button and the 1062 path keep.
	 */
	private void init() {
		mPriceUnit = (TextView) mMainView.findViewById(R.id.price_unit);
		mPriceUnit.setText("($)");
		mListView = (ListView) mMainView.findViewById(R.id.list_view);
		final View plusView = LayoutInflater.from(this).inflate(R.layout.plus_layout, null);
		plusView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(checkData()) {
							// Adding a block first leaves delete mode, clearing every row's index
							// so that no row stays marked.
							if(!isDelete){
								for(BlockBean bean:mSetBlockBeans){
									bean.setIndex(0);
								}
								isDelete=true;
								deleteBtn.setText(R.string.text_delete);
							}
							BlockBean blockBean = new BlockBean();
							// Order is 1-based, so the new block is numbered after the current
							// last one.
							blockBean.setOrder(mSetBlockBeans.size() + 1);
							mSetBlockBeans.add(blockBean);
							showListView();
						}else{
							ToastUtil.showToast(getContext(), R.string.value_is_not_reasonable);
						}
					}
				});
		mListView.addFooterView(plusView);
		String text = getString(R.string.dialog_enter_threshold);
		View light = LayoutInflater.from(this).inflate(R.layout.helper_middle_left_dialog_layout, null);
		TextView textView = (TextView) light.findViewById(R.id.message);
		textView.setText(text);
		mListView.addFooterView(light);
		mSetBlockBeans = new ArrayList<>();
		BlockBean blockBean = new BlockBean();
		blockBean.setOrder(1);
		mSetBlockBeans.add(blockBean);
		blockBean = new BlockBean();
		blockBean.setOrder(2);
		mSetBlockBeans.add(blockBean);
		showListView();

	}

	private void initDialog() {
		mSocketAPI = new CommandBuilder();
		mowonsdkutil = new DeviceFacade(this);
	}

	/**
	 * Every block except the last needs an end power strictly above its start power; the last
	 * block's end is not checked. For example, a first block with start 0 and end 0 fails, while
	 * start 0 and end 100 passes. Neighbouring blocks are not compared with each other.
	 */
	protected boolean checkData() {
		for (int i = 0; i < mSetBlockBeans.size()-1; i++) {
			if (mSetBlockBeans.get(i).getEndPower() <= mSetBlockBeans.get(i).getStartPower() ) {

				return false;
			}
		}

		return true;
	}

	/**
	 * Builds a fresh adapter over the list each time and scrolls to the last block, so a newly
	 * added row is visible.
	 */
	private void showListView() {
		mSetBlockAdapter = new TariffBlockAdapter(this, mSetBlockBeans);
		mListView.setAdapter(mSetBlockAdapter);
		mListView.setSelection(mSetBlockBeans.size() - 1);
	}


	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(this).inflate(R.layout.tou_set_block_layout, null);

		return mMainView;
	}

	@Override
	public void getMessage(ResponseBean bean) {

	}
	@Override
	public void getMessage(int type, BaseBean dataBean) {
		super.getMessage(type, dataBean);
		disMissMyDialog();
		switch (type) {
			// block info received
			case 1062:
				BlockReturnBean blockReturnBean = (BlockReturnBean) dataBean;
				List<BlockBean> mBlockBeans = new ArrayList<>();
				// price and startElect are read as parallel arrays. Each block ends where the next
				// one starts, and the last block gets no end. For example, startElect {0,100,300}
				// gives 0–100, 100–300 and an open block from 300. Power values are truncated to
				// int.
				for (int i = 0; i < blockReturnBean.getPrice().length; i++) {
					BlockBean hourBean = new BlockBean();
					hourBean.setOrder(i + 1);
					hourBean.setTariffRate(blockReturnBean.getPrice()[i]);
					hourBean.setStartPower((int) blockReturnBean.getStartElect()[i]);
					if (i!=blockReturnBean.getPrice().length-1) {
						hourBean.setEndPower((int) blockReturnBean.getStartElect()[i + 1]);
					}
					mBlockBeans.add(hourBean);
				}
				// If fewer than two blocks are received, the current list and adapter stay in
				// place.
				if (mBlockBeans.size() >= 2) {
					mSetBlockBeans.clear();
					mSetBlockBeans = mBlockBeans;
					mSetBlockAdapter = new TariffBlockAdapter(getContext(), mBlockBeans);
					mListView.setAdapter(mSetBlockAdapter);
				}
				mSetBlockAdapter.notifyDataSetChanged();
				break;

			// block setting saved
			case 1063:
				if (dataBean.isResult()) {
					ToastUtil.showToast(getContext(), R.string.save_success);
				} else {
					ToastUtil.showToast(getContext(), R.string.save_fail);
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Maps the status code in msg.what to a toast; 10011 shows the String carried in msg.obj.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10001:
					ToastUtil.showToast(SetBlockActivity.this, R.string.server_error);
					break;
				// 应用程序错误
				case 10031:
					ToastUtil.showToast(SetBlockActivity.this, R.string.application_error);
					break;
				// 超时
				case 10041:
					ToastUtil.showToast(SetBlockActivity.this, R.string.network_error);
					break;
				// 成功
				case 10010:
					ToastUtil.showToast(SetBlockActivity.this, R.string.msg_success);
					break;
				// 失败
				case 10011:
					ToastUtil.showToastMessage(SetBlockActivity.this, (String) msg.obj);
					break;
			}
		}
	};
}
