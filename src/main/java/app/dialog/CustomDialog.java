/*
 * Builds modal dialogs from a set of layout resources. Each constructor inflates one layout, binds
 * the views that layout is expected to hold through bindViews or a narrower binder, and turns off
 * back-key cancellation. After construction, callers adjust the dialog with setters and show*
 * methods. Most show* methods inflate a content layout, pass it to replaceContentLayout to take
 * the place of the default content text, and then give the content container new layout params and
 * margins. The view fields are shared state filled in by the binders, so a setter only works on a
 * dialog whose constructor bound that view. One constructor starts a one-second Timer whose ticks
 * pass through timerHandler to count down on the cancel button and dismiss the dialog after thirty
 * ticks.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.text.DensityUtil;

import com.app.smartowon.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对话框
 */
public class CustomDialog extends Dialog {

    /**
     * Context given to the constructor. The handler and setters use it to look up strings, colors
     * and drawables; the show* methods take their own context only for dp conversion.
     */
    private Context context;
    private Button cancelButton;
    private Button okButton;
    private Button confirmButton;
    private TextView contentText;
    private TextView titleText;
    private LinearLayout contentLayout;
    private FrameLayout customLayout;
    private LinearLayout defaultLayout;
    private LinearLayout remoteAddLayout;
    private LinearLayout acAddLayout;
    private LinearLayout bpmLayout;
    private LinearLayout bgmLayout;
    private LinearLayout sleepLayout;
    /**
     * Optional callback that onKeyDown informs of every key press; while it is null, no one is
     * informed.
     */
    private OnKeyCallback keyListener;
    /**
     * Bound only by the two constructors that take tipMsg and okText, so setOtherListener and
     * setOtherTextListener need a dialog built by one of them.
     */
    private TextView otherText;
    /**
     * Bound only by the constructor whose arguments start with tipMsg, okText, context and a
     * layout id; setTipCheckListener and setTipChecked need that constructor.
     */
    ImageView tipCheckBox;
    /**
     * Countdown ticks so far. The Timer's background thread increments it and timerHandler reads
     * it; cancelTimer does not reset it.
     */
    int secondsElapsed = 0;
    /**
     * Null while no countdown is running; the countdown constructor creates it, and cancelTimer or
     * the thirtieth tick clears it.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Runs each countdown tick on the looper of the thread that built the dialog, because views
     * must not be changed from the Timer thread. On the thirtieth tick it dismisses the dialog and
     * stops both the timer and the task. The label is still updated afterwards, so it ends as the
     * cancel text followed by "(0S)"; after 12 ticks it reads "(18S)".
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, sent once per tick by the countdown task, is handled; any other code
            // is ignored.
            switch (msg.what) {
                case 1:
                    if (secondsElapsed == 30) {
                        dismiss();
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (timerTask != null) {
                            timerTask.cancel();
                            timerTask = null;
                        }
                    }
                    cancelButton.setText(context.getText(R.string.text_cancel) + "(" + (30 - secondsElapsed) + "S)");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Uses a view the caller has already built and binds only the content, title and container
     * fields. The button fields stay null, so the button setters need a dialog made by another
     * constructor.
     */
    public CustomDialog(Context context, View contentView, ViewGroup.LayoutParams params) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(contentView, params);
        bindContentViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Takes both the theme and the layout from the caller and binds only the confirm button, so of
     * the button methods only the confirm ones have a view to work on here.
     */
    public CustomDialog(Context context, int attribute, int contentView) {
        super(context, attribute);
        this.context = context;
        setContentView(contentView);
        bindConfirmButton();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Default form: the dialog_custom layout with every common view bound; the cancel button
     * cancels the dialog until another listener replaces it.
     */
    public CustomDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.dialog_custom);
        bindViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The given layout must contain every view bindViews looks up; the cancel and confirm labels
     * are set straight from the arguments.
     */
    public CustomDialog(Context context, int contentView, String cancel, String confirm) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(contentView);
        bindViews();
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same as the cancel/confirm constructor, but it also shows the title row, which the layout is
     * expected to hold as title_layout.
     */
    public CustomDialog(Context context, int contentView, String cancel, String confirm, String title) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(contentView);
        bindViews();
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
        // bind title
        findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        titleText.setText(title);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Dialog with one ok button: cancel and confirm are hidden, and the ok button is shown in the
     * blue used for its enabled state by setOkEnabled.
     */
    public CustomDialog(Context context, String tipMsg, String okText) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.dialog_custom_x1_config);
        bindViews();
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(okText);
        okButton.setTextColor(context.getResources().getColor(R.color.blue_0195ff));
        otherText = (TextView) findViewById(R.id.other_tv);
        otherText.setText(tipMsg);
        // tipMsg must not be null because equals is called on it; an empty string hides the extra
        // text view.
        if (tipMsg.equals("")) {
            otherText.setVisibility(View.GONE);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Same single-ok-button setup as the constructor above, but with a layout from the caller,
     * which must also hold the tip checkbox used by setTipChecked and setTipCheckListener.
     */
    public CustomDialog(String tipMsg, String okText, final Context context, int contentView) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(contentView);
        bindViews();
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(okText);
        okButton.setTextColor(context.getResources().getColor(R.color.blue_0195ff));
        otherText = (TextView) findViewById(R.id.other_tv);
        otherText.setText(tipMsg);
        tipCheckBox = (ImageView) findViewById(R.id.wizard_tip_cb);
        if (tipMsg.equals("")) {
            otherText.setVisibility(View.GONE);
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The states argument only selects this overload; its value is not read. It binds the two
     * add-option rows used by setAcAddListener and setRemoteAddListener.
     */
    public CustomDialog(Context context, String states) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.ac201a_add_device_dialog);
        bindViews();

        acAddLayout = (LinearLayout) findViewById(R.id.ac201a_add_ac_btn);
        remoteAddLayout = (LinearLayout) findViewById(R.id.ac201a_add_remote_btn);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Countdown dialog: only the cancel button is shown, labelled with tipMsg, and the timer then
     * rewrites that label every second with the time left.
     */
    public CustomDialog(String tipMsg, Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.dialog_ble_add_device);

        bindViews();
        findViewById(R.id.login_mid_bottom).setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(tipMsg);
        cancelButton.setTextColor(context.getResources().getColor(R.color.blue_0195ff));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Stops any timer and task already held before new ones are made, so at most one countdown
        // updates secondsElapsed.
        if (timer!=null){
            timer.cancel();
            timer=null;
        }
        if (timerTask!=null){
            timerTask.cancel();
            timerTask=null;
        }
        // With a one-second delay and a one-second period, the first tick arrives after one
        // second. secondsElapsed then runs 1, 2, … and the handler dismisses the dialog at 30,
        // about thirty seconds after construction.
        timer=new Timer();
        timerTask=new TimerTask() {
            @Override
            public void run() {
                // The count is raised on the Timer thread before the message is posted, so the
                // handler sees the count for the current tick.
                secondsElapsed++;
                timerHandler.sendEmptyMessage(1);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * The states and show arguments only select this overload. It binds the three type-choice rows
     * that setBpmListener, setBgmListener and setSleepListener use.
     */
    public CustomDialog(Context context, String states, boolean show) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.ble_select_type_dialog);
        bindViews();

        bpmLayout = (LinearLayout) findViewById(R.id.ble_type_bpm);
        bgmLayout = (LinearLayout) findViewById(R.id.ble_type_bgm);
        sleepLayout = (LinearLayout) findViewById(R.id.ble_type_sleep);

        setCancelable(false);
        // In the platform Dialog, turning on outside-touch cancel also turns cancelable back on,
        // so this dialog can be cancelled by a touch outside it and by the back key.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Info dialog with no buttons: show picks one of two background drawables for the detail
     * block, and all three buttons are hidden after binding.
     */
    public CustomDialog(Context context, boolean show) {
        super(context, R.style.MyDialog);
        this.context = context;
        setContentView(R.layout.dialog_ble_bmp_info);
        LinearLayout lL = (LinearLayout) findViewById(R.id.ble_info_detail);
        if (show) {
            lL.setBackgroundResource(R.mipmap.ble_bmp_info_deatail);
        } else {
            lL.setBackgroundResource(R.mipmap.ble_bgm_info_deatail);
        }
        // bindViews runs after the background is set; the layout must still contain all three
        // button ids, or the setVisibility calls that follow fail.
        bindViews();
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        okButton.setVisibility(View.GONE);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Binds only content and container views, with no buttons, for dialogs built from a caller's
     * view.
     */
    private void bindContentViews() {
        contentText = (TextView) findViewById(R.id.tv_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        customLayout = (FrameLayout) findViewById(R.id.custom_layout);
        defaultLayout = (LinearLayout) findViewById(R.id.default_layout);
    }

    /**
     * findViewById returns null for any id the current layout lacks, and the ok and cancel calls
     * below dereference their buttons at once. Every layout passed to bindViews must therefore
     * contain btn_ok and btn_cancel. The ok button starts hidden; showOkButton or a constructor
     * shows it.
     */
    private void bindViews() {
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_define);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setVisibility(View.GONE);
        contentText = (TextView) findViewById(R.id.tv_content);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        customLayout = (FrameLayout) findViewById(R.id.custom_layout);
        defaultLayout = (LinearLayout) findViewById(R.id.default_layout);
        // Default cancel action: cancel() runs any OnCancelListener and dismisses the dialog.
        // setButtons and setCancelListener replace this listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    private void bindConfirmButton() {
        confirmButton = (Button) findViewById(R.id.btn_define);
    }

    /**
     * The texts are given confirm first, but the listeners cancel first, so check argument order
     * when calling.
     */
    public void setButtons(String confirm, String cancel, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        cancelButton.setText(cancel);
        confirmButton.setText(confirm);
        cancelButton.setOnClickListener(cancelListener);
        confirmButton.setOnClickListener(confirmListener);
    }

    /**
     * Resource-id overload; it only has an effect while contentText is bound, and it still updates
     * that view after replaceContentLayout has removed it from the container.
     */
    public void setContentText(int contentText) {
        this.contentText.setText(contentText);
    }

    public void setContentText(CharSequence content) {
        this.contentText.setText(content);
    }

    public void centerContentText() {
        contentText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    /**
     * Switches from the default block to the custom container. Each call adds one more child
     * without removing earlier ones.
     */
    public void setCustomView(View customView) {
        customLayout.setVisibility(View.VISIBLE);
        defaultLayout.setVisibility(View.GONE);
        customLayout.addView(customView);
    }

    public void setCustomBackground(int backgroundResId) {
        customLayout.setBackgroundResource(backgroundResId);
    }

    /**
     * Hides the confirm button together with the divider between the two buttons, leaving cancel
     * as the only button in the row.
     */
    public void hideConfirmButton() {
        confirmButton.setVisibility(View.GONE);
        findViewById(R.id.div).setVisibility(View.GONE);
        confirmButton.setBackgroundResource(R.drawable.custom_dialog_bottom_single_button_bg);
    }

    public void setConfirmText(int confirmText) {
        confirmButton.setText(confirmText);
    }

    public void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    public void showConfirmButton() {
        confirmButton.setVisibility(View.VISIBLE);
    }

    public void setConfirmListener(android.view.View.OnClickListener clickListener) {
        confirmButton.setOnClickListener(clickListener);
    }

    /**
     * Pass null to stop key notifications; the callback cannot consume a key, since onKeyDown
     * always falls through to the default handling.
     */
    public void setKeyListener(OnKeyCallback keyListener) {
        this.keyListener = keyListener;
    }

    public void setOtherListener(android.view.View.OnClickListener clickListener) {
        otherText.setOnClickListener(clickListener);
    }

    /**
     * Shared pattern of the study-content methods. It inflates the layout without a parent, sets
     * the image from resID and the text from the string resource tvstring, and applies color as a
     * color value, not a resource id. It then swaps the content in and resizes the container. The
     * context argument is used only for the dp margins.
     */
    public void showStudyContent(Context context, int resID, int color, int tvstring) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_study_content, null);
        ImageView studyImageView = (ImageView) content.findViewById(R.id.study_state_pic);
        TextView studyTextView = (TextView) content.findViewById(R.id.study_state);
        studyImageView.setImageResource(resID);
        studyTextView.setText(tvstring);
        studyTextView.setTextColor(color);
        replaceContentLayout(content);
        // Wrap-content width, full height, 15 dp on each side, 20 dp below and centred;
        // FILL_PARENT is the older name of MATCH_PARENT.
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Joins the list with newlines and adds none after the last item: ["a","b","c"] gives
     * "a\nb\nc", and an empty list gives an empty text. The current layout must contain
     * message_center; the context argument is not used.
     */
    public void showMessageCenter(Context context, List<String> list) {
        TextView textView = (TextView) findViewById(R.id.message_center);


        String content = "";
        for (int i = 0; i < list.size(); i++) {
            content += list.get(i);
            if (i != list.size() - 1) {
                content += "\n";
            }
        }
        textView.setText(content);
    }

    /**
     * messages must have at least one element. The first goes into message_tv, and each further
     * one is added below it in order as its own AutoSplitTextView.
     */
    public void showCommonContent(Context context, String... messages) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_content, null);
        TextView msgTv = (TextView) content.findViewById(R.id.message_tv);
        // The warning icon sits left of the first message only when the title is not visible, so
        // set the title visibility before calling this.
        if (titleText.getVisibility() == View.VISIBLE) {
            msgTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            msgTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.exclam_icon, 0, 0, 0);
        }
        // Removes any line limit the layout sets, so a long first message is shown in full.
        msgTv.setMaxLines(Integer.MAX_VALUE);
        msgTv.setText(messages[0]);
        msgTv.setTextColor(Color.BLACK);
        for (int i = 1; i < messages.length; i++) {
            AutoSplitTextView messageTv = new AutoSplitTextView(context);
            messageTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            messageTv.setGravity(Gravity.START);
            messageTv.setText(messages[i]);
            messageTv.setTextColor(Color.BLACK);
            content.addView(messageTv);
        }
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(0, DensityUtil.dpToPx(context, 10), 0, DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Same layout and order as showCommonContent, but it never shows an icon and uses plain
     * TextViews for the extra messages.
     */
    public void showPlainContent(Context context, String... messages) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_content, null);
        TextView msgTv = (TextView) content.findViewById(R.id.message_tv);
        if (titleText.getVisibility() == View.VISIBLE) {
            msgTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            msgTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        msgTv.setText(messages[0]);
        msgTv.setTextColor(Color.BLACK);
        for (int i = 1; i < messages.length; i++) {
            TextView messageTv = new TextView(context);
            messageTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            messageTv.setGravity(Gravity.START);
            messageTv.setText(messages[i]);
            messageTv.setTextColor(Color.BLACK);
            content.addView(messageTv);
        }
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(0, DensityUtil.dpToPx(context, 10), 0, DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Uses the login process layout; extra messages are centred rather than start-aligned, and the
     * container gets a 25 dp top margin.
     */
    public void showSingleLineContent(Context context, String... messages) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.login_process_dialog_content, null);
        TextView msgTv = (TextView) content.findViewById(R.id.message_tv);
        msgTv.setText(messages[0]);
        msgTv.setTextColor(Color.BLACK);
        for (int i = 1; i < messages.length; i++) {
            TextView messageTv = new TextView(context);
            messageTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            messageTv.setGravity(Gravity.CENTER);
            messageTv.setText(messages[i]);
            messageTv.setTextColor(Color.BLACK);
            content.addView(messageTv);
        }
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(0, DensityUtil.dpToPx(context, 25), 0, DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Extra messages keep the default TextView gravity; there are 30 dp margins above and below
     * and none at the sides.
     */
    public void showSingleLineCommonContent(Context context, String... messages) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_content_single_line, null);
        TextView msgTv = (TextView) content.findViewById(R.id.message_tv);
        msgTv.setText(messages[0]);
        msgTv.setTextColor(Color.BLACK);
        for (int i = 1; i < messages.length; i++) {
            TextView messageTv = new TextView(context);
            messageTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            messageTv.setText(messages[i]);
            messageTv.setTextColor(Color.BLACK);
            content.addView(messageTv);
        }
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(0, DensityUtil.dpToPx(context, 30), 0, DensityUtil.dpToPx(context, 30));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /***
     * false : 灰色   true : 蓝色
     * @param enable
     */
    public void setOkEnabled(boolean enable) {
        // A disabled button also stops handling clicks, not just changing colour.
        okButton.setEnabled(enable);
        if (!enable) {
            okButton.setTextColor(context.getResources().getColor(R.color.grey_5d5f6a));
        } else {
            okButton.setTextColor(context.getResources().getColor(R.color.blue_0195ff));

        }
    }

    /**
     * Hides the ok button; it uses the same single-button background that the other hide methods
     * apply.
     */
    public void hideOkButton() {
        okButton.setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        okButton.setBackgroundResource(R.drawable.custom_dialog_bottom_single_button_bg);
    }

    /**
     * Hides the login_mid_bottom row that holds cancel and confirm and shows the ok button in
     * their place, so the layout must contain that row id.
     */
    public void showOkButton(View.OnClickListener okButtonClickListener) {
        findViewById(R.id.login_mid_bottom).setVisibility(View.GONE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(okButtonClickListener);
    }

    /**
     * Requires the tip checkbox, which is bound only by the tipMsg/okText/context/layout
     * constructor.
     */
    public void setTipCheckListener(android.view.View.OnClickListener clickListener) {
        tipCheckBox.setOnClickListener(clickListener);
    }

    /**
     * Same image-and-text pattern as showStudyContent, with the study-fail content layout.
     */
    public void showStudyFailContent(Context context, int resID, int color, int tvstring) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ac211_onekey_pair_dialog_study_fail_content, null);
        ImageView studyImageView = (ImageView) content.findViewById(R.id.study_state_pic);
        TextView studyTextView = (TextView) content.findViewById(R.id.study_state);
        studyImageView.setImageResource(resID);
        studyTextView.setText(tvstring);
        studyTextView.setTextColor(color);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Same image-and-text pattern as showStudyContent, with the one-key study content layout.
     */
    public void showOnekeyStudyContent(Context context, int resID, int color, int tvstring) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ac211_onekey_pair_dialog_study_content, null);
        ImageView studyImageView = (ImageView) content.findViewById(R.id.study_state_pic);
        TextView studyTextView = (TextView) content.findViewById(R.id.study_state);
        studyImageView.setImageResource(resID);
        studyTextView.setText(tvstring);
        studyTextView.setTextColor(color);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Swaps the bottom rows: the first row is hidden and the second shown. Only btn_cancel2 gets
     * the listener, and btn_retry is hidden, so the given listener is the only action in the new
     * row.
     */
    public void showRetryButtons(View.OnClickListener retryButtonClickListener) {
        findViewById(R.id.login_mid_bottom).setVisibility(View.GONE);
        findViewById(R.id.login_mid_bottom2).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_cancel2).setOnClickListener(retryButtonClickListener);
        findViewById(R.id.btn_retry).setVisibility(View.GONE);
    }

    /**
     * messages[0] is the heading text and messages[1] the page address, so at least two elements
     * are needed.
     */
    public void showPrivacyContent(final Context context, final String... messages) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.privacy_content, null);
        TextView msgTv = (TextView) content.findViewById(R.id.message_tv);
        msgTv.setText(messages[0]);
        msgTv.setTextColor(Color.BLACK);
        WebView webView = (WebView) content.findViewById(R.id.content_webview);
        // 使用WebSettings类 对WebView进行配置和管理
        WebSettings settings = webView.getSettings();
        // Also lets network images load and allows mixed http/https content in the page.
        settings.setJavaScriptEnabled(true); // 支持Javascript
        settings.setBlockNetworkImage(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This later cache-mode call replaces the one before it, so cached copies are used when
        // present and the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient());
        // 不调用系统浏览器去加载
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Load errors reported through this overload are ignored; nothing is shown in the
            // dialog.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Passes certificate errors to the default handling, which cancels the load.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the requested link in this same WebView.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);

            }

        });
        webView.loadUrl(messages[1]);
        replaceContentLayout(content);
        // Unlike the other show* methods, the container fills both directions here, with only a 30
        // dp top margin, leaving room for the page.
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setMargins(0, DensityUtil.dpToPx(context, 30), 0, 0);
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Sets up the content that setSceneProgress later updates: the count starts at "0/max" and the
     * percent at "0%". Type 0 swaps in the deletion progress drawable; any other type keeps the
     * layout's own drawable.
     */
    public void showSceneProgress(Context context, String title, int maxProgress, int type) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.sceneeditprogress, null);
        TextView titleTv = (TextView) content.findViewById(R.id.scene_progress_title);
        titleTv.setText(title);
        titleTv.setTextColor(Color.BLACK);
        TextView countTv = (TextView) content.findViewById(R.id.scene_progress_num);
        countTv.setText("0" + "/" + maxProgress);
        countTv.setTextColor(Color.BLACK);
        TextView percentTv = (TextView) content.findViewById(R.id.scene_progress_percent);
        percentTv.setText("0%");
        percentTv.setTextColor(Color.WHITE);
        ProgressBar progressBar = (ProgressBar) content.findViewById(R.id.scene_progress_pb);
        if (type == 0) {
            progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_del_bg));
        }
        progressBar.setProgress(0);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setMargins(0, DensityUtil.dpToPx(context, 25), 0, DensityUtil.dpToPx(context, 25));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Removes the default content text, which does nothing once it is already gone, and adds the
     * new content below anything left. A second show* call therefore adds its content under the
     * first; clearContentLayout empties the container.
     */
    public void replaceContentLayout(View content) {
        contentLayout.removeView(contentText);
        contentLayout.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Stops the countdown without dismissing the dialog; the tick count keeps its value.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer=null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask=null;
        }
    }

    public void setTitleText(int id) {
        titleText.setText(id);
    }

    /**
     * Removes every child, the default content text included.
     */
    public void clearContentLayout() {
        contentLayout.removeAllViews();
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public LinearLayout getContentLayout() {
        return contentLayout;
    }

    /**
     * Expects a View visibility constant (VISIBLE, INVISIBLE or GONE) and needs a layout that
     * contains title_layout.
     */
    public void setTitleVisibility(int visibility) {
        findViewById(R.id.title_layout).setVisibility(visibility);
    }

    /**
     * Needs the content from showSceneProgress, because the views are looked up inside the content
     * container. The percent uses integer division: 3 of 8 gives 300 / 8 = 37, shown as "3/8" and
     * "37%". maxProgress must not be zero, or the division throws ArithmeticException. progress *
     * 100 overflows int above about 21.4 million.
     */
    public void setSceneProgress(int progress, int maxProgress) {
        ProgressBar progressBar = (ProgressBar) contentLayout.findViewById(R.id.scene_progress_pb);
        int progressResult = (progress * 100) / maxProgress;
        progressBar.setProgress(progressResult);
        TextView countTv = (TextView) contentLayout.findViewById(R.id.scene_progress_num);
        countTv.setText(progress + "/" + maxProgress);
        TextView percentTv = (TextView) contentLayout.findViewById(R.id.scene_progress_percent);
        // The percent is read back from the bar, so it matches the value the bar actually holds
        // after it clamps to its own range.
        percentTv.setText(progressBar.getProgress() + "%");
    }

    /**
     * Same image-and-text pattern as showStudyContent, with the AC study-fail content layout.
     */
    public void showAcStudyFailContent(Context context, int resID, int color, int tvstring) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ac201a_ac_study_dialog_fail_content, null);
        ImageView studyImageView = (ImageView) content.findViewById(R.id.study_state_pic);
        TextView studyTextView = (TextView) content.findViewById(R.id.study_state);
        studyImageView.setImageResource(resID);
        studyTextView.setText(tvstring);
        studyTextView.setTextColor(color);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Same image-and-text pattern as showStudyContent, with the AC study content layout.
     */
    public void showAcStudyContent(Context context, int resID, int color, int tvstring) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ac201a_ac_study_dialog_content, null);
        ImageView studyImageView = (ImageView) content.findViewById(R.id.study_state_pic);
        TextView studyTextView = (TextView) content.findViewById(R.id.study_state);
        studyImageView.setImageResource(resID);
        studyTextView.setText(tvstring);
        studyTextView.setTextColor(color);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Requires the add-device row bound by the (context, states) constructor.
     */
    public void setAcAddListener(android.view.View.OnClickListener acListener) {
        acAddLayout.setOnClickListener(acListener);
    }

    /**
     * Places a fixed add-device content with no view fields bound to it; the container fills both
     * directions, with 15 dp at the sides and 20 dp below.
     */
    public void showAddDeviceContent(Context context) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.ac201a_add_device_dialog_content, null);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    /**
     * Requires the remote-add row bound by the (context, states) constructor.
     */
    public void setRemoteAddListener(android.view.View.OnClickListener remoteListener) {
        remoteAddLayout.setOnClickListener(remoteListener);
    }

    /**
     * Same image-and-text pattern as showStudyContent, with the remote study-fail content layout.
     */
    public void showRemoteStudyFailContent(Context context, int resID, int color, int tvstring) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ac201a_remote_study_dialog_fail_content, null);
        ImageView studyImageView = (ImageView) content.findViewById(R.id.study_state_pic);
        TextView studyTextView = (TextView) content.findViewById(R.id.study_state);
        studyImageView.setImageResource(resID);
        studyTextView.setText(tvstring);
        studyTextView.setTextColor(color);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The callback is told first; the default handling then still runs and gives the return
        // value.
        if (keyListener != null) {
            keyListener.onKey(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same image-and-text pattern as showStudyContent, with the remote study content layout.
     */
    public void showRemoteStudyContent(Context context, int resID, int color, int tvstring) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ac201a_remote_study_dialog_content, null);
        ImageView studyImageView = (ImageView) content.findViewById(R.id.study_state_pic);
        TextView studyTextView = (TextView) content.findViewById(R.id.study_state);
        studyImageView.setImageResource(resID);
        studyTextView.setText(tvstring);
        studyTextView.setTextColor(color);
        replaceContentLayout(content);
        LinearLayout.LayoutParams contentLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.setMargins(DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 0),
                DensityUtil.dpToPx(context, 15), DensityUtil.dpToPx(context, 20));
        contentLayout.gravity = Gravity.CENTER;
        this.getContentLayout().setLayoutParams(contentLayout);
    }

    public void setOtherTextListener(android.view.View.OnClickListener otherListener) {
        otherText.setOnClickListener(otherListener);

    }

    /**
     * The bpm, bgm and sleep listeners require the rows bound by the (context, states, show)
     * constructor.
     */
    public void setBgmListener(android.view.View.OnClickListener bgmListener) {
        bgmLayout.setOnClickListener(bgmListener);
    }

    public void setBpmListener(android.view.View.OnClickListener bpmListener) {
        bpmLayout.setOnClickListener(bpmListener);
    }

    public void setSleepListener(android.view.View.OnClickListener sleepListener) {
        sleepLayout.setOnClickListener(sleepListener);
    }

    /**
     * Hides the cancel button together with the divider, mirroring hideConfirmButton.
     */
    public void hideCancelButton() {
        cancelButton.setVisibility(View.GONE);
        findViewById(R.id.div).setVisibility(View.GONE);
        cancelButton.setBackgroundResource(R.drawable.custom_dialog_bottom_single_button_bg);
    }

    public void setCancelText(int cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    public void showCancelButton() {
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the default listener that cancels the dialog, so a new listener must dismiss the
     * dialog itself if it should close.
     */
    public void setCancelListener(android.view.View.OnClickListener clickListener) {
        cancelButton.setOnClickListener(clickListener);
    }

    /**
     * Switches the tip checkbox background between two drawables as written. The checked state is
     * not stored here, so callers must track it themselves.
     */
    public void setTipChecked(Context context, boolean tip_checked) {
        if (tip_checked) {
            tipCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_bg));
        } else {
            tipCheckBox.setBackground(context.getResources().getDrawable(R.drawable.checkbox_selected));
        }
    }
}
