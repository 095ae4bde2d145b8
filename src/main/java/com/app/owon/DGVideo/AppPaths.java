/*
 * Holds the external-storage directory path named after the package name that the app manager
 * reports, computed once at class load.
 */
package com.app.owon.DGVideo;

import android.os.Environment;

import com.app.owon.widget.AppManager;

import java.io.File;

/**
 * 外部存储下以包名命名的应用目录
 */
public abstract class AppPaths {
	public static String packageName = AppManager.getInstance().getPackageName();

	public static final String appDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + AppPaths.packageName;
}
