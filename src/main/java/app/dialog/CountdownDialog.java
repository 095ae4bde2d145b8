/*
 * Wraps an AlertDialog that is not cancelled by outside touches or a first back press, and can run
 * a per-second countdown on its positive or negative button. startCountdown is called after show()
 * so that the buttons exist; it sets the count and posts the first tick. The handler then counts
 * down, rewriting the label through appendCountdown, and at zero either clicks the button or
 * enables it. resetAndDismiss stops the loop and drops the inner dialog.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

public class CountdownDialog extends Dialog {
	private Context context;
	private AlertDialog alertDialog = null;

	private Button positiveButton = null;
	private Button negativeButton = null;


	private int positiveCountdown = 0;
	private int negativeCountdown = 0;

	/**
	 * Message 1 ticks the positive button and message 2 the negative one; each tick reposts itself
	 * 1000 ms later until its count reaches 0.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (positiveCountdown > 0) {
					positiveCountdown--;
					if (null != positiveButton) {
						String oldText = (String) positiveButton.getText();
						positiveButton
								.setText(appendCountdown(oldText, positiveCountdown));
					}

					countdownHandler.sendEmptyMessageDelayed(1, 1000);
				}
				else {
					// At zero, an enabled button (canCancel true) is clicked, while a disabled one
					// is only enabled. After resetAndDismiss the count is -1 and alertDialog is
					// null, so the tick does nothing and is not reposted.
					if (null != alertDialog && null != positiveButton) {
						if(positiveButton.isEnabled()) {
							positiveButton.performClick();
						} else {
							positiveButton.setEnabled(true);
						}

					}
				}

				break;
			case 2:
				if (negativeCountdown > 0) {
					negativeCountdown--;

					if (null != negativeButton) {
						String oldText = (String) negativeButton.getText();
						negativeButton
								.setText(appendCountdown(oldText, negativeCountdown));
					}

					countdownHandler.sendEmptyMessageDelayed(2, 1000);
				}
				else {
					if (null != alertDialog && null != negativeButton) {
						if (negativeButton.isEnabled()){
							negativeButton.performClick();
						} else {
							negativeButton.setEnabled(true);
						}
					}
				}
				break;
			default:
				break;
			}
		};
	};

	public CountdownDialog(Context context) {
		super(context);
		this.context = context;
		// show() displays only this AlertDialog, and the title and button setters also act on it
		// rather than on the outer Dialog.
		alertDialog = new AlertDialog.Builder(this.context).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
				// Consuming the initial back event keeps the back key from cancelling the dialog;
				// events with a repeat count are not consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && arg2.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void setTitle(int stringRes) {
		alertDialog.setTitle(stringRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void show() {
		alertDialog.show();
	}

	private String appendCountdown(String text, int countdown) {
		if (null != text && text.length() > 0 && countdown > 0) {
			// Example: "OK" with 5 gives "OK (5s)"; the next tick finds "(" at index 3 and yields
			// "OK (4s)". Null or empty text, or a count of 0 or less, comes back unchanged.
			int pos = text.indexOf("(");
			String newText;
			if (pos > 0) {
				newText = text.substring(0, pos);
				newText = newText + "(" + countdown + "s)";
			} else {
				newText = text + " (" + countdown + "s)";
			}
			return newText;
		}

		return text;
	}

	public void resetAndDismiss() {
		positiveCountdown = -1;
		negativeCountdown = -1;

		if(alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	public void startCountdown(int which, int countdown, boolean canCancel) {
		if (countdown <= 0) {
			return;
		}

		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			// canCancel decides whether the button can be pressed during the countdown, and so
			// whether it is clicked or only enabled at zero.
			positiveButton.setEnabled(canCancel);
			positiveCountdown = countdown;
			// The first tick arrives after 200 ms and already decrements the count.
			countdownHandler.sendEmptyMessageDelayed(1, 200);
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
			negativeButton.setEnabled(canCancel);
			negativeCountdown = countdown;
			countdownHandler.sendEmptyMessageDelayed(2, 200);
			break;
		}
	}

	public void setTitleText(String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setPadding(10, 10, 10, 10);
		textView.setGravity(Gravity.CENTER);// 居中
		textView.setTextSize(23);
		alertDialog.setCustomTitle(textView);
	}

	public void setPositiveButton(String label, OnClickListener listener, int countdown) {
		// The label starts with this countdown appended; startCountdown then rewrites it from its
		// own count.
		String newLabel = appendCountdown(label, countdown);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, newLabel, listener);
	}
	
	public void setDialogTitle(String title) {
		alertDialog.setTitle(title);
	}
}
