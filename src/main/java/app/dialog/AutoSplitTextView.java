/*
 * A TextView that, once laid out, replaces its text with a copy holding explicit line breaks so
 * that each line fits the inner width. onMeasure calls splitText, which measures character by
 * character with the view's paint, then installs the result with setText before normal measuring.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

public class AutoSplitTextView extends TextView {
    private boolean autoSplit = true;

    public AutoSplitTextView(Context context) {
        super(context);
    }

    private CharSequence splitText(TextView tv) {
        CharSequence text = tv.getText();
        String content = text.toString();
        Paint tp = tv.getPaint();
        float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        StringBuilder sb = new StringBuilder();
        // Carriage returns are dropped, and lines that already fit are copied whole.
        String[] contentArray = content.replaceAll("\r", "").split("\n");
        for (String tmp : contentArray) {
            float width = tp.measureText(tmp);
            if (width <= tvWidth) {
                sb.append(tmp);
            } else {
                width = 0f;
                // Widths are summed per character and reset to 0 after each inserted break, so
                // overflow means the running total has passed the inner width.
                for (int i = 0; i != tmp.length(); i++) {
                    char c = tmp.charAt(i);
                    width += tp.measureText(String.valueOf(c));
                    if (width <= tvWidth) {
                        sb.append(c);
                    } else if (sb.length() == 0 || sb.charAt(sb.length() - 1) == '\n') {
                        // A character wider than the line stays alone on its own line.
                        sb.append(c);
                        if (i + 1 != tmp.length()) {
                            sb.append("\n");
                        }
                        width = 0f;
                    } else {
                        // If the two characters before the overflow fall in 'A'..'z' and stand on
                        // this line, the last one moves to the next line behind a hyphen. i -= 2 plus the loop increment
                        // re-reads it.
                        if (i-2 >= 0 && sb.length() > 1 && sb.charAt(sb.length() - 2) != '\n' && tmp.charAt(i-1) >= 'A' && tmp.charAt(i-1) <= 'z' && tmp.charAt(i-2) >= 'A' && tmp.charAt(i-2) <= 'z') {
                            sb.deleteCharAt(sb.length() - 1);
                            sb.append("-");
                            sb.append("\n");
                            // Example: tmp "abcd" where "d" overflows after "abc": the "c" in sb
                            // is replaced by "-\n", i drops from 3 to 1, and the loop reads "c"
                            // again at index 2 to start the next line.
                            i -= 2;
                        } else {
                            sb.append("\n");
                            // Otherwise the break goes before the overflowing character, and i--
                            // makes the loop read that character again on the new line.
                            i--;
                        }

                        width = 0f;
                    }
                }
            }
            sb.append("\n");
        }

        // The loop left a newline after every line; the last one is removed unless the input ended
        // with one. Empty input ends empty, and onMeasure skips it.
        if (!content.endsWith("\n")) {
            sb.deleteCharAt(sb.length() - 1);
        }

        SpannableString spannableString = new SpannableString(sb.toString());
        if (text instanceof Spanned) {
            TextUtils.copySpansFrom((Spanned)text, 0, text.length(), null, spannableString, 0);
        }
        return spannableString;
    }

    /**
     * 组件在绘制前，重新设置其显示文本的内容
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This runs only after layout has given a nonzero size, so the first measure pass uses the
        // text as set; later passes split again text that already holds its breaks.
        if (getWidth() > 0 && getHeight() > 0 && autoSplit) {
            CharSequence text = splitText(this);
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }
}
