package com.dalterix;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs camera work off the caller's thread, one task after another.
 */
public class ThreadUtils {
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void exec(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
