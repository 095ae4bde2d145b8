/*
 * Shows the screenshots and recordings saved for the logged-in account in a pull-to-refresh grid.
 * The user can open one in an external viewer or, in edit mode, select several and delete them.
 * initDate rebuilds the file list mPath from disk on creation, on pull-to-refresh, after a
 * deletion and when the permission screen returns. The adapter is fed that list, and the isDelete
 * flag decides whether a tap toggles a selection or opens the file. The delete button is enabled
 * only while at least one item is selected. onCreate must run initView before initEvent, because
 * initEvent uses those views and performs the first scan.
 */
package com.app.owon.DGVideo.playback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.owon.DGVideo.AppPaths;
import com.app.owon.base.BaseActionBarActivity;
import com.app.smartowon.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.File;
import java.util.ArrayList;

import app.video.adapter.PlaybackPhotoAdapter;
import app.video.adapter.PlaybackPhotoAdapter.PhotoViewHolder;
import app.bean.MediaFileItem;
import app.dialog.CustomDialog;

import owon.sdk.entity.ResponseBean;
import owon.sdk.util.PermissionChecker;
import owon.sdk.util.PermissionsActivity;
import owon.sdk.util.SharePreferenceUtil;

public class VideoPlaybackPhotoActivity extends BaseActionBarActivity implements OnClickListener {

    private PullToRefreshGridView mPullToRefreshGridView;
    private GridView mListView;
    private PlaybackPhotoAdapter mListAdapter;
    /**
     * True while in edit mode, where taps select items for deletion instead of opening them.
     */
    private boolean isDelete = false;
    private View mMainView;
    private static TextView mDeleteBtn;
    private TextView mEdit;
    private Context mContext;
    private static final int REQUEST_CODE = 0;
    static final String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Current file list; the selected flag on each item is what the delete step reads.
     */
    private ArrayList<MediaFileItem> mPath;
    private PermissionChecker mPermissionsChecker;
    private SharePreferenceUtil mSharePreferenceUtil;
    private CustomDialog dialog;

    private void dialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Rescans the disk and pushes the result into the grid. The first call creates the adapter;
     * later calls replace its items, redraw it and end the pull-to-refresh animation.
     */
    private void initDate() {
        if (mPath != null) {
            mPath.clear();
        }
        mPath = searchPhotoFile();
        // An empty result turns edit mode off and hides the delete button, since nothing is left
        // to select.
        if (mPath != null && mPath.size() == 0) {
            isDelete = false;
            mEdit.setText(R.string.text_edit);
            mDeleteBtn.setVisibility(View.GONE);
        }
        if (mListAdapter == null) {
            mListAdapter = new PlaybackPhotoAdapter(mContext, mPath, isDelete);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.setItems(mPath);
            mListAdapter.notifyDataSetChanged();
            mPullToRefreshGridView.onRefreshComplete();
        }
    }

    /**
     * Scans appDir/<account>/dgscreenshot and then appDir/<account>/dgrecord. Screenshot entries
     * come first, each folder in whatever order listFiles returns.
     */
    private ArrayList<MediaFileItem> searchPhotoFile() {
        String path = AppPaths.appDir;
        String dirScreenshoot = "dgscreenshot";
        String dirRecord = "dgrecord";
        File fPhoto = new File(path + File.separator + mSharePreferenceUtil.getAccount() + File.separator + dirScreenshoot + File.separator);
        File fVideo = new File(path + File.separator + mSharePreferenceUtil.getAccount() + File.separator + dirRecord + File.separator);
        ArrayList<MediaFileItem> mList = new ArrayList<MediaFileItem>();
        // listFiles returns null when the folder is missing or unreadable, so that folder simply
        // adds nothing.
        File[] photofiles = fPhoto.listFiles();
        if (photofiles != null) {
            for (int i = 0; i < photofiles.length; i++) {
                // The test is whether the path contains ".png" or ".mp4" anywhere, not whether it
                // ends with it. Every listed item starts unselected.
                if (photofiles[i].getPath().contains(".png") || photofiles[i].getPath().contains(".mp4")) {
                    MediaFileItem mediaFileItem = new MediaFileItem();
                    mediaFileItem.setPath(photofiles[i].getPath());
                    mediaFileItem.setName(photofiles[i].getName());
                    mediaFileItem.setSelected(false);
                    mList.add(mediaFileItem);
                }
            }
        }
        File[] videofiles = fVideo.listFiles();
        if (videofiles != null) {
            for (int i = 0; i < videofiles.length; i++) {
                if (videofiles[i].getPath().contains(".png") || videofiles[i].getPath().contains(".mp4")) {
                    MediaFileItem mediaFileItem = new MediaFileItem();
                    mediaFileItem.setPath(videofiles[i].getPath());
                    mediaFileItem.setName(videofiles[i].getName());
                    mediaFileItem.setSelected(false);
                    mList.add(mediaFileItem);
                }
            }
        }
        return mList;
    }

    /**
     * Dismisses any open dialog and shows a delete confirmation in its place.
     */
    private void showComfirmDialog() {
        dialogDismiss();
        dialog = new CustomDialog(mContext);
        dialog.showSingleLineContent(mContext, new String[]{mContext.getString(R.string.video_delete_photo)});
        dialog.setCancelListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });
        dialog.setConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's items carry the selections made by taps, so they are read back
                // before deleting.
                mPath = mListAdapter.getItems();
                for (int i = 0; i < mPath.size(); i++) {
                    if (mPath.get(i).isSelected()) {
                        deleteFile(mPath.get(i).getPath());
                    }
                }
                // Rescans after deleting, then updates the button. The fresh list has no
                // selections, so the button ends up disabled: e.g. 3 files with 2 selected leave 1
                // unselected file and a gray delete button.
                initDate();
                showDeleteBtn(mPath);
                dialogDismiss();
            }
        });
        dialog.show();
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    /**
     * Overrides Context.deleteFile but takes a full path rather than a private file name. Returns
     * true only when File.delete succeeds, and false for a directory or a missing file.
     */
    @Override
    public boolean deleteFile(String path) {
        File mFile = new File(path);
        if (mFile.isFile() && mFile.exists()) {
            return mFile.delete();
        }
        return false;
    }

    public void initEvent() {
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                initDate();
            }
        });
        // The click listener is attached to the grid inside the pull-to-refresh wrapper.
        mListView = mPullToRefreshGridView.getRefreshableView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long id) {

                // In edit mode a tap flips the item's selection and its checkbox image through the
                // row's view holder, then rechecks whether the delete button should be enabled.
                if (isDelete) {
                    PhotoViewHolder holder = (PhotoViewHolder) arg1.getTag();
                    if (mPath != null) {
                        if (!mPath.get(position).isSelected()) {
                            mPath.get(position).setSelected(true);
                            holder.deleteCheckbox.setBackgroundResource(R.drawable.log_device_list_checkbox_select);
                        } else {
                            mPath.get(position).setSelected(false);
                            holder.deleteCheckbox.setBackgroundResource(R.drawable.log_device_list_checkbox_no_select);
                        }
                    }

                    mListAdapter.setItems(mPath);
                    showDeleteBtn(mPath);
                } else {
                    if (Build.VERSION.SDK_INT >= 24) {
                        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                        StrictMode.setVmPolicy(builder.build());
                    }
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    File file = new File(mPath.get(position).getPath());
                    // Any path containing "mp4" opens as video; everything else opens as an image.
                    if (mPath.get(position).getPath().contains("mp4")) {
                        intent.setDataAndType(Uri.fromFile(file), "video/*");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "image/*");
                    }
                    mContext.startActivity(intent);
                }
            }
        });
        // This first scan can run before storage permission is granted; onActivityResult rescans
        // after the permission screen returns.
        initDate();
    }

    public void initView() {
        mEdit = (TextView) findViewById(R.id.right_tv);
        mEdit.setOnClickListener(this);
        mPullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.temperature_scrollView);


        mDeleteBtn = (TextView) findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        mDeleteBtn.setVisibility(View.GONE);
        TextView title_tv=(TextView)  findViewById(R.id.title_tv);
        title_tv.setText(getString(R.string.dg_video_playback_photo_tile));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result code 1: the permissions were denied
        if (requestCode == REQUEST_CODE && resultCode == 1) {
            finish();
        } else if (requestCode == REQUEST_CODE) {
            initDate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                if (isDelete) {
                    isDelete = false;
                    mEdit.setText(R.string.text_edit);
                    mDeleteBtn.setVisibility(View.GONE);
                } else {
                    isDelete = true;
                    mEdit.setText(R.string.text_cancel);
                    // Entering edit mode clears all earlier selections and shows the delete button
                    // disabled until something is picked.
                    for (int i = 0; i < mPath.size(); i++) {
                        mPath.get(i).setSelected(false);
                    }
                    mListAdapter.setItems(mPath);
                    mDeleteBtn.setVisibility(View.VISIBLE);
                    mDeleteBtn.setEnabled(false);
                    mDeleteBtn.setTextColor(getResources().getColor(R.color.tab_gray));
                }
                // The adapter is told the new mode and redrawn in both directions, so the
                // checkboxes appear or disappear.
                mListAdapter.setSelectMode(isDelete);
                mListAdapter.notifyDataSetChanged();
                break;

            case R.id.left_iv:
                finish();
                break;
            case R.id.delete_btn:
                showComfirmDialog();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarRightButton(getResources().getString(R.string.text_edit), this);
        mContext = this;
        mSharePreferenceUtil = new SharePreferenceUtil(this, "owon_info");
        initView();
        initEvent();
        mPermissionsChecker = new PermissionChecker(this);
        // The permission check runs after the first scan. If a permission is missing, the
        // permission screen opens, and onActivityResult then either finishes this screen or
        // rescans.
        if (mPermissionsChecker.anyPermissionMissing(PERMISSIONS)) {
            startPermissionsActivity();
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

    @Override
    public void getMessage(ResponseBean bean) {

    }

    @Override
    public View setMainContainer() {
        LayoutInflater inflate = LayoutInflater.from(getContext());
        View mainView = inflate.inflate(R.layout.dg_video_playback_photo_layout, null);
        return mainView;
    }

    /**
     * Enables the delete button in white as soon as one selected item is found; an empty list or
     * no selection leaves it disabled and gray.
     */
    public void showDeleteBtn(ArrayList<MediaFileItem> list) {
        boolean enable = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                enable = true;
                mDeleteBtn.setEnabled(true);
                mDeleteBtn.setTextColor(getResources().getColor(R.color.white));
                break;
            }
        }
        if (!enable) {
            mDeleteBtn.setEnabled(false);
            mDeleteBtn.setTextColor(getResources().getColor(R.color.tab_gray));
        }
    }
}
