/*
 * Keeps a whole-number field at or below maxValue, and above 0 unless type is 1, then writes a
 * status line into statusView. The constructor attaches only a key listener and a click listener,
 * so the watcher itself has to be added to the field separately. Pressing Enter appends suffix and
 * hides the keyboard, a click strips the suffix again for editing, and afterTextChanged trims what
 * is typed; the shared suppressing flag tells each of them whether the field shows the suffixed
 * value or is being rewritten by this class.
 */
package app.text;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.smartowon.R;

public class ThresholdTextWatcher implements TextWatcher {

    private int maxValue;
    private EditText editText;
    private TextView statusView;
    private Context context;
    //0：上报设置，1：旁路阈值设置
    private int type;

    private String suffix;

    /**
     * Enter sets it and leaves it set, so the afterTextChanged run caused by appending the suffix
     * returns early, and the first click after that only clears it; a later click strips the
     * suffix.
     */
    private boolean suppressing = false;

    public ThresholdTextWatcher(Context c, int maxValue, EditText edit, TextView status, int t, String suffix) {
        this.maxValue = maxValue;
        editText = edit;
        statusView = status;
        context = c;
        type = t;
        this.suffix = suffix;

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)){
                    suppressing = true;
                    String text = editText.getText().toString() + suffix;
                    editText.setText(text);
                    Editable ea = editText.getText();
                    Selection.setSelection(ea, ea.length());
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Returning false lets the Enter key continue to the field's default handling.
                return false;
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText.getText().toString().indexOf(suffix) > 0 && !suppressing) {
                    editText.setText(editText.getText().toString().substring(0, editText.getText().toString().indexOf(suffix)));
                    Editable ea = editText.getText();
                    Selection.setSelection(ea, ea.length());
                } else {
                    suppressing = false;
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        if (text.contains("%")) {
            text = text.replace("%", "");
        }
        if (text.contains("W")) {
            text = text.replace("W", "");
        }

        // The rest expects digits once "%" and "W" are removed, otherwise parseInt throws
        // NumberFormatException; clearing with setText("") re-enters this method with empty text,
        // which does nothing.
        if (!TextUtils.isEmpty(text)) {
            if(type == 1) {
                if(Integer.parseInt(text) < 0) {
                    editText.setText("");
                    return;
                }
            }
            else {
                if(Integer.parseInt(text) <= 0) {
                    editText.setText("");
                    return;
                }
            }
            if(suppressing) {
                return;
            }
            editable = editText.getText();
            text = editable.toString();

            int index = text.indexOf(suffix);
            if (index > 0) {
                text = text.substring(0, text.indexOf(suffix));
            }
            int number = 0;
            if (!text.equals("")) {
                number = Integer.valueOf(text);
            }
            // Strips leading zeros: "07" parses to 7 with length 2 and is rewritten as "7";
            // suppressing keeps the nested call from setText out of this trimming.
            if (number < 10 && text.length() > 1) {
                suppressing = true;
                editText.setText(String.valueOf(number));
                suppressing = false;
                editable = editText.getText();
                Selection.setSelection(editable, editable.length());
            }
            // Keeps as many leading digits as maxValue has, or one fewer if they still exceed it:
            // with maxValue 100, "150" becomes "15" and "1000" becomes "100".
            if (number > maxValue) {
                int len = String.valueOf(maxValue).length();
                String str = text.substring(0, len);
                if (Integer.valueOf(str) > maxValue) {
                    str = text.substring(0, len - 1);
                }
                suppressing = true;
                editText.setText(str);
                suppressing = false;
                editable = editText.getText();
                Selection.setSelection(editable, editable.length());
            }
            // Type 0 puts the trimmed text between string resources; type 1 shows only fixed
            // strings.
            if(type == 0) {
                statusView.setText(context.getString(R.string.pc321_report_title1) + editable + context.getString(R.string.pc321_report_title2) + context.getString(R.string.pc321_setup_report_title3));
            } else if (type == 1) {
                statusView.setText(context.getString(R.string.pc321_setup_bypassThreshold_title1) + context.getString(R.string.pc321_setup_bypassThreshold_title2) + context.getString(R.string.pc321_setup_bypassThreshold_title3));
            }
        }
    }
}
