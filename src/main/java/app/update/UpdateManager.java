package app.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.app.smartowon.R;

import owon.sdk.entity.X3VersionInfoBean;

/**
 * The dialogs of the app and gateway update flows. The app update opens its download address; a
 * confirmed gateway update is handed back to the screen's handler (11080 from the prompt, 11100
 * from the version info), which sends the upgrade command; the screen then reports the transfer
 * with updateProgress and closes the progress dialog with dismissDialog.
 */
public class UpdateManager {

    public static final int MSG_START_GATEWAY_UPDATE = 11080;
    public static final int MSG_START_GATEWAY_UPGRADE = 11100;

    private final Context context;
    private final Handler handler;
    private String downloadUrl;
    private Dialog dialog;
    private ProgressDialog progressDialog;

    public UpdateManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    /** Offers the newer app version; confirming opens its download address. */
    public void showUpdateDialog(String versionName) {
        dismissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.new_available_updates)
                .setMessage(context.getString(R.string.about_updateto) + " : " + versionName)
                .setPositiveButton(R.string.text_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (downloadUrl != null && !downloadUrl.isEmpty()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /** Asks to update the gateway to the named firmware files; confirming posts 11080. */
    public void showUpdatePrompt(String fileX3, String fileZigbee) {
        showGatewayPrompt(fileX3 + (fileZigbee == null || fileZigbee.isEmpty() ? "" : "\n" + fileZigbee), MSG_START_GATEWAY_UPDATE);
    }

    /** Asks to update the gateway to the version described; confirming posts 11100. */
    public void showUpdateInfo(X3VersionInfoBean bean) {
        String files = bean.getFilex3();
        if (files == null || files.isEmpty()) files = bean.getFilerootfs();
        showGatewayPrompt(files, MSG_START_GATEWAY_UPGRADE);
    }

    private void showGatewayPrompt(String files, final int what) {
        dismissDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.updategatewayversion)
                .setMessage(context.getString(R.string.about_updateto) + " : \n" + files)
                .setPositiveButton(R.string.text_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        handler.sendEmptyMessage(what);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /** Progress of the firmware transfer to the gateway. */
    public void showDownloadingDialog() {
        showProgress(R.string.about_x3upgrade_downwait);
    }

    /** Progress of the backup transfer. */
    public void showBackupDialog() {
        showProgress(R.string.about_x3upgrade_upgradewait_title);
    }

    private void showProgress(int message) {
        dismissDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(context.getString(message));
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    /** Shows done out of total as a percentage. */
    public void updateProgress(long done, long total) {
        if (progressDialog != null && total > 0) {
            progressDialog.setProgress((int) (done * 100 / total));
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        dialog = null;
        progressDialog = null;
    }
}
