/*
 * A loading dialog with an animated image and a message that dismisses itself after a timeout. A
 * configure method stores the message and timeout and builds a fresh Timer and TimerTask. onCreate
 * binds the views and schedules that task, so configuration must come before the first show. With
 * configure and autoClose, the task also reports the timeout through timeoutHandler before
 * dismissing.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.owon.widget.AppManager;
import com.app.smartowon.R;

import java.util.Timer;
import java.util.TimerTask;

import app.text.ToastUtil;

public class TimedDialog extends Dialog {
	private Timer timer;// 启动定时停止监听
	private TimerTask timerTask;// 定时器任务
	private int messageResId;// 消息提示语
	private String message;
	private int timeout;
	private int extraDelay;
	private boolean autoClose;
	private ImageView loadingView;
	private TextView messageView;
	/**
	 * This handler is bound to the thread that builds the dialog; it sends message 40016 to
	 * dismissHandler or, when none was given, shows a timeout toast.
	 */
	private Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (dismissHandler != null) {
					dismissHandler.sendEmptyMessage(40016);
				} else {
					ToastUtil.show(TimedDialog.this.getContext(), R.string.dialog_time_out);
				}
			}
		};
	};
	private boolean exitPending = false;
	Timer exitTimer = new Timer();
	private Handler dismissHandler;// 自定义结束后的处理回调

	public TimedDialog(Context context) {
		super(context, R.style.CustomDialog);
		// This constructor uses a 5 s timeout and a task that only dismisses. The others default
		// to 35 s (35 * 1000 ms) unless given a timeout, and all except the handler constructor
		// pass autoClose true.
		this.configureWithoutHandler(R.string.loading, "", 5 * 1000, 0, true);
	}

	public TimedDialog(Context context, int messageResId) {
		super(context, R.style.CustomDialog);
		this.configure(messageResId, "", 35 * 1000, 0, true);
	}

	public TimedDialog(Context context, String message) {
		super(context, R.style.CustomDialog);
		this.configure(0, message, 35 * 1000, 0, true);
	}

	public TimedDialog(Context context, int messageResId, int timeout) {
		super(context, R.style.CustomDialog);
		this.configure(messageResId, "", timeout, 0, true);
	}

	public TimedDialog(Context context, String message, int timeout) {
		super(context, R.style.CustomDialog);
		this.configure(0, message, timeout, 0, true);
	}

	public TimedDialog(Context context, String message, int timeout, Handler dismissHandler, boolean autoClose) {
		super(context, R.style.CustomDialog);
		this.dismissHandler = dismissHandler;
		this.configure(0, message, timeout, 0, autoClose);
	}

	/**
	 * Cancelling the timer first drops a task that has not yet run; this method is also called
	 * from the timer thread when the task fires.
	 */
	public void cancelAndDismiss() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		this.dismiss();
	}

	public void configureWithoutHandler(int messageResId, String message, int timeout, int extraDelay, boolean autoClose) {
		this.messageResId = messageResId;
		this.message = message;
		this.timeout = timeout;
		this.extraDelay = extraDelay;
		this.autoClose = autoClose;
		this.timer = new Timer();

		this.timerTask = new TimerTask() {
			@Override
			public void run() {
				cancelAndDismiss();
			}
		};
		/**
		 * 避免参数对话框外部关闭
		 */
		this.setCanceledOnTouchOutside(false);
	}

	public void configure(int messageResId, String message, int timeout, int extraDelay, boolean autoClose) {
		this.messageResId = messageResId;
		this.message = message;
		this.timeout = timeout;
		this.extraDelay = extraDelay;
		this.autoClose = autoClose;
		this.timer = new Timer();

		this.timerTask = new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's own thread, so the report is posted to timeoutHandler
				// on the dialog's thread before the dialog closes.
				if (isAutoClose()) {
					timeoutHandler.sendEmptyMessage(1);
				}
				cancelAndDismiss();
			}
		};
		/**
		 * 避免参数对话框外部关闭
		 */
		this.setCanceledOnTouchOutside(false);
	}

	public boolean isAutoClose() {
		return autoClose;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reading the field once keeps a concurrent clear by cancelAndDismiss from nulling it
		// between the check and cancel().
		Timer t = timer;
		if (t != null) {
			t.cancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_capion);
		messageView = (TextView) this.findViewById(R.id.content);
		loadingView = (ImageView) this.findViewById(R.id.dialog_capion_loading);
		loadingView.setBackgroundResource(R.drawable.loading_animal);
		AnimationDrawable dapng = (AnimationDrawable) loadingView.getBackground();
		dapng.start();
		if (messageResId == 0) {
			messageView.setText(message);
		} else {
			messageView.setText(messageResId);
		}

		// timeout is in milliseconds; with the 35000 default, the task fires 35 s after the dialog
		// is created.
		timer.schedule(timerTask, timeout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				// On the first back press, warn with a toast and clear the flag 2000 ms later on
				// exitTimer; a second press within that window calls exitApp.
				exitPending = true;
				ToastUtil.show(this.getContext(), R.string.msg_exit_notice);
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						exitPending = false;
					}
				};
				exitTimer.schedule(task, 2000);
				// The first press is consumed only while the dialog is showing; otherwise it falls
				// through to false.
				if (this.isShowing())
					return true;
			} else {
				AppManager.getInstance().exitApp();
			}
		}
		return false;
	}
}
