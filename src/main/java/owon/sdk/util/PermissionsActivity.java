/*
 * Asks the user for a set of runtime permissions and reports the outcome to the starting activity
 * as a result code. A caller launches it through startActivityForResult with the permission names
 * as an extra. onResume asks PermissionChecker whether any is missing and either requests them or
 * finishes at once with PERMISSIONS_GRANTED. When a request is refused, a dialog either finishes
 * with PERMISSIONS_DENIED or opens system settings. isRequireCheck makes onResume skip one check
 * after that dialog appears, so the check runs again once the user returns from settings.
 */
package owon.sdk.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.smartowon.R;

/**
 * 动态申请权限的页面。注意：安装应用权限不能通过申请来得到，需要从setting中设置获得
 */
public class PermissionsActivity extends AppCompatActivity {
    public final static int PERMISSIONS_GRANTED = 0; // 权限授权
    public final static int PERMISSIONS_DENIED = 1; // 权限拒绝
    private final static int PERMISSION_REQUEST_CODE = 0; // 权限请求码
    private static final String PACKAGE_URL_SCHEME = "package:";

    private static final int REQUEST_CODE_APP_INSTALL = 1;

    public static String EXTRA_PERMISSIONS = "com.example.permission.extra_permission";// 权限参数
    /**
     * False only between a refusal and the next onResume, which resets it to true instead of
     * checking.
     */
    private boolean isRequireCheck; // 是否需要系统权限检测

    /**
     * 启动当前权限页面的静态方法
     *
     * @param permissions 请求的权限
     */
    public static void startActivityForResult(Activity activity,
                                              int REQUEST_CODE, String... permissions) {
        // The permission names travel as a String[] extra under EXTRA_PERMISSIONS, the key
        // onCreate insists on; the caller gets the result code back under REQUEST_CODE.
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS,
                permissions);
        ActivityCompat.startActivityForResult(activity, intent, REQUEST_CODE, null);
    }
    public static void startFragmentActivityForResult(Activity activity,
                                              int REQUEST_CODE, String... permissions) {
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, creation fails here instead of onResume working with a null array
        // from getPermissions.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException(
                    "PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }
        setContentView(R.layout.activity_permissions);
        isRequireCheck = true;
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return from settings, requesting again while any
        // permission is still missing.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            if (new PermissionChecker(this).anyPermissionMissing(permissions)) {  //有缺失权限，去请求
                requestPermissions(permissions);
            } else {// 全部权限都已获取
                allPermissionsGranted();
            }
        } else {
            // Skipping once keeps the resume that follows the refusal dialog from firing a new
            // request over it.
            isRequireCheck = true;
        }
    }

    /**
     * 获取权限申请的结果，注意：安装权限的结果，在这里获取不到
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // When installs from unknown sources are allowed, the grant results decide as for ordinary
        // permissions; otherwise the unknown-apps dialog is shown instead.
        if (requestCode == REQUEST_CODE_APP_INSTALL) {
            if (getPackageManager().canRequestPackageInstalls()) {
                //允许安装
                if (hasAllPermissionsGranted(grantResults)) {
                    isRequireCheck = true;
                    allPermissionsGranted();
                } else {
                    isRequireCheck = false;
                    showMissingPermissionDialog();
                }
            } else {
                //不允许安装
                showMissingUnknownAppsPermissionDialog();
            }
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (hasAllPermissionsGranted(grantResults)) {
                isRequireCheck = true;
                allPermissionsGranted();
            } else {
                // 显示缺失权限提示
                isRequireCheck = false;
                showMissingPermissionDialog();
            }
        }


    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Quitting from either dialog is how the caller receives PERMISSIONS_DENIED.
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The activity stays open; returning from settings triggers a fresh check in
                // onResume, since isRequireCheck was reset by the skipped resume.
                openAppSettings(PermissionsActivity.this);
            }
        });
        builder.show();
    }

    private void showMissingUnknownAppsPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        // 拒绝, 退出应用
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setResult(PERMISSIONS_DENIED);
                finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openUnknownAppsSettings(PermissionsActivity.this);
            }
        });
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // Opens this app's details page, addressed by a package URI built from the package name.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    private void startUnknownAppsSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        // Finishing ends the flow; the result code is all the caller receives.
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    //请求权限兼容低版本
    private void requestPermissions(String... permissions) {
        // Every request uses PERMISSION_REQUEST_CODE, so its answer takes the second branch of
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    /**
     * 含有全部的权限
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // Returns false at the first denied entry; an empty array returns true.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 从对话框回调中打开应用设置
     */
    static void openAppSettings(PermissionsActivity m) {
        // Called from the dialog listeners with the outer instance, since startAppSettings is
        // private.
        m.startAppSettings();
    }

    /**
     * 从对话框回调中打开未知来源应用安装设置
     */
    static void openUnknownAppsSettings(PermissionsActivity m) {
        m.startUnknownAppsSettings();
    }
}
