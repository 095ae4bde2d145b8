/*
 * Lists the .png screenshots in a per-user folder on external storage in a pull-to-refresh grid.
 * Tapping a picture opens it in an external viewer; in edit mode, taps tick pictures instead, and
 * the ticked ones are deleted after a confirm dialog. onCreate checks storage permissions, builds
 * pathBase, then calls initView before initEvent, because initEvent's first load needs mEdit and
 * mListView. The isDelete flag, toggled by the action-bar button, drives both the adapter's
 * selection mode and what a tap does. Selection flags live on the MediaFileItem objects in mPath,
 * and the static delete button is shown or hidden from them.
 */
package com.app.owon.evmevexVideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import app.adapter.PhotoPlaybackAdapter;
import app.dialog.CustomDialog;

import app.bean.MediaFileItem;

import java.io.File;
import java.util.ArrayList;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

public class VideoPlaybackPhotoActivity extends BaseActionBarActivity implements View.OnClickListener {
	private boolean isDelete = false;
	private static final int REQUEST_CODE = 0; // 请求码
	static final String[] PERMISSIONS = new String[] { //权限数组
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" }; 
	private static Context mContext;
	private PullToRefreshGridView mPullToRefreshGridView;
	private static GridView mListView;
	private TextView mEdit;
	private ArrayList<MediaFileItem> mPath;
	private PhotoPlaybackAdapter mListAdapter;
	private View mMainView;//主布局
	private SharePreferenceUtil mSharePreferenceUtil;//辅助工具类
	private PermissionChecker mPermissionsChecker; // 权限检测器
	private String pathBase;
	private static TextView mDeleteBtn;
	private CustomDialog dialog;				//自定义弹窗
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			}
		};
	};

	@Override
	public View setMainContainer() {
		mMainView = LayoutInflater.from(getContext()).inflate(
				R.layout.z_video_playback_photo_layout, null);
		setActionBarTitle(getString(R.string.text_video_playback_photo));
		return mMainView;
	}
	
	@Override
	public void getMessage(ResponseBean responseBean) {

	}

	/**
	 * Rebuilds mPath from disk, so every item comes back unselected. If the folder cannot be
	 * listed, mPath becomes null and the edit button keeps its previous enabled state.
	 */
	private void initDate() {
		if (mPath != null) {
			mPath.clear();
		}
		
		mPath = searchPhotoFile();
		if (mPath != null) {
			if (mPath.size() == 0) {
				mEdit.setEnabled(false);
			} else {
				mEdit.setEnabled(true);
			}
		}
		
		// The adapter is created once on the first load; later loads only swap its list and
		// redraw.
		if(mListAdapter == null) {
			mListAdapter = new PhotoPlaybackAdapter(mContext, mPath, isDelete);
			mListView.setAdapter(mListAdapter);
		} else {
			mListAdapter.setPhotos(mPath);
			mListAdapter.notifyDataSetChanged();
		}
	}

	public void initView() {
		mEdit = (TextView) findViewById(R.id.right_tv); //获取查找id为right_tv的布局文件对应的TextView控件
		mEdit.setOnClickListener(this);
		
		mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.temperature_scrollView);
		
		mDeleteBtn = (TextView) findViewById(R.id.delete_btn);
		mDeleteBtn.setOnClickListener(this);
		mDeleteBtn.setVisibility(View.GONE);
	}
	
	/**
	 * Collects the .png files under pathBase, or returns null if the folder cannot be listed.
	 */
	private ArrayList<MediaFileItem> searchPhotoFile() {
		File file = new File(pathBase);
		// listFiles returns null when the folder is missing or is not a directory, which is passed
		// to the caller as null rather than an empty list.
		File[] tempList = file.listFiles();
		if (tempList == null) {
			return null;
		}

		ArrayList<MediaFileItem> pathList = new ArrayList<MediaFileItem>();
		for (int i = 0; i < tempList.length; i++) {
			// The match is a case-sensitive substring test on the full path. For example,
			// "a.png.bak" is kept, while "A.PNG" is skipped.
			if (tempList[i].getPath().contains(".png")) {
				MediaFileItem path = new MediaFileItem();
				path.setPath(tempList[i].getPath());
				path.setName(tempList[i].getName());
				path.setSelected(false);
				pathList.add(path);
			}
		}
		return pathList;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
			
		case R.id.right_tv:
			// Leaving edit mode hides the delete button. Entering edit mode does not show it; it
			// appears only after the first tick.
			if (isDelete) {
				isDelete = false;
				mEdit.setText(R.string.text_edit);
				mDeleteBtn.setVisibility(View.GONE);
			} else {
				isDelete = true;
				mEdit.setText(R.string.text_cancel);
			}
			// mListAdapter already exists here because initEvent ran initDate during onCreate. The
			// reload that follows clears any ticks.
			mListAdapter.setSelectable(isDelete);
			initDate();
			break;
			
		case R.id.delete_btn:
			showComfirmDialog();
			break;
		}
	}
	public void initEvent() {
		// Pulling only stops the refresh indicator and does not reload the folder.
		mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>(){
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				mPullToRefreshGridView.onRefreshComplete();
			}

		});
		mListView = mPullToRefreshGridView.getRefreshableView();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In edit mode the tap flips the item's flag and swaps the checkbox drawable
				// directly on the tapped view, without a full redraw.
				if (isDelete) {
					PhotoPlaybackAdapter.PhotoViewHolder holder = (PhotoPlaybackAdapter.PhotoViewHolder) view.getTag();
					if (mPath != null) {
						if (!mPath.get(position).isSelected()) {
							mPath.get(position).setSelected(true);
							holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
						} else {
							mPath.get(position).setSelected(false);
							holder.checkBox.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
						}
					}
					mListAdapter.setPhotos(mPath);
					showDeleteBtn(mPath);
				} else {
					// On API 24 and later, installing an empty VM policy drops the file-URI
					// exposure check. Without it, passing the Uri.fromFile uri below would throw
					// FileUriExposedException.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
						StrictMode.setVmPolicy(builder.build());
					}

					Intent intent = new Intent();
					// The activity is started through the stored Context, and this flag opens the
					// viewer in a new task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(new File(mPath.get(position).getPath()));
					intent.setDataAndType(uri, "image/*");
					mContext.startActivity(intent);
				}
			}
		});
		
		initDate();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarRightButton(getResources().getString(R.string.text_edit),this);
		mContext = this;
		mSharePreferenceUtil = new SharePreferenceUtil(VideoPlaybackPhotoActivity.this, "owon_info");
		mPermissionsChecker = new PermissionChecker(this);
		// The permission screen reports back through onActivityResult under REQUEST_CODE.
		if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
			startPermissionsActivity();
		}
		// For example, this gives "<external root>/com.smartowon.www/<user dir name>/screenshot/",
		// which ends in a separator.
		pathBase = Environment.getExternalStorageDirectory() + File.separator + "com.smartowon.www" 
		+ File.separator+ mSharePreferenceUtil.getUserDirName() + File.separator + "screenshot"+ File.separator;
		initView();
		initEvent();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from the permission screen closes this screen. Any other result for
		// that request reloads the list, since the first load may have run before access was
		// granted.
		if (requestCode == REQUEST_CODE && resultCode == 1) {
			finish();
		} else if (requestCode == REQUEST_CODE) {
			initDate();
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void openFile(File f) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(f);
		intent.setDataAndType(uri, "image/*");
		startActivity(intent);
	}

	public String getMIMEType(File f) {
		String end = f.getName().substring(f.getName().lastIndexOf(".") + 1, f.getName().length()).toLowerCase();
		String type = "";
		if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio/*";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image/*";
		} else {
			type = "*/*";
		}

		return type;
	}

	/**
	 * Any earlier dialog is dismissed first, so only one confirm dialog is ever kept in the field.
	 */
	private void showComfirmDialog() {
		dialogDismiss();									//关闭原来的弹窗
		dialog = new CustomDialog(mContext);				//初始化弹窗
		dialog.showSingleLineContent(mContext,
				new String[] { mContext.getString(R.string.video_delete_photo) });				//设置弹窗的文字内容
		
		dialog.setCancelListener(new View.OnClickListener() { //弹窗弹出之后设置取消按钮的对应监听
			
			@Override
			public void onClick(View v) {
				dialogDismiss();			    //前端界面上的弹窗消失掉
			}
		});
		dialog.setConfirmListener(new View.OnClickListener() { //设置确认按钮的监听
			
			@Override
			public void onClick(View v) {
				// The confirm action works on the adapter's list, where the item taps recorded the
				// ticks. Only selected files are deleted, and the return value of each deletion is
				// ignored.
				mPath = mListAdapter.getPhotos();
				for (int i = 0; i < mPath.size(); i++) {			//遍历该数组内的所有图片
					if (mPath.get(i).isSelected()) {
						deleteFile(mPath.get(i).getPath());
					}
				}
				initDate();
				// After the reload every item is unselected, so this call hides the delete button.
				showDeleteBtn(mPath);
				dialogDismiss(); 		//最后还要让整个弹出主动消失一次
			}
		});
		dialog.show();					//开始显示弹窗
	}
	
	private void dialogDismiss() {
		Dialog dialog = this.dialog;
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * description:delete file
	 */
	@Override
	public boolean deleteFile(String path) {
		// This overrides Context.deleteFile to take an absolute path instead of a private file
		// name. It returns false without deleting anything when the path is a directory or does
		// not exist.
		File myFile = new File(path);
		boolean result = false;
		if (myFile.isFile() && myFile.exists()) {
			result = myFile.delete();
		}
		return result;
	}
	
	/**
	 * Shows the button as soon as one selected item is found. An empty list, or one with nothing
	 * selected, hides it.
	 */
	public static void showDeleteBtn(ArrayList<MediaFileItem> path) {
		for (int i = 0; i < path.size(); i++) {
			if (path.get(i).isSelected()) {
				mDeleteBtn.setVisibility(View.VISIBLE);
				return;
			}
		}
		mDeleteBtn.setVisibility(View.GONE);
	}
	
	private void startPermissionsActivity() {
		// The permission screen is opened for a result, so its outcome comes back to
		// onActivityResult.
		PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
	}
}
