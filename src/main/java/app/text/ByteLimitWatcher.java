package app.text;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

/**
 * Caps the field's UTF-8 length at maxBytes, cutting so that no partial multi-byte character is
 * left.
 */
public class ByteLimitWatcher implements TextWatcher{
    private int maxBytes;
    private EditText editText;
    private boolean updating = false;

    public ByteLimitWatcher(int maxNum, EditText editText) {
        this.maxBytes = maxNum;
        this.editText = editText;
    }

    /**
     * Counts continuation bytes at the cut and moves the cut back before them. Example: "a" plus
     * four 3-byte characters with limit 10 gives count 0 at a lead byte, which keeps "a" and three
     * characters. maxBytes must not exceed the byte length.
     */
    public String truncateUtf8(String s, int maxBytes) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        int j = maxBytes;      // 调整起始位置
        int count = 0;

        while (j > 0 && j < bytes.length && (bytes[j] & 0xC0) == 0x80) {  // UTF-8 续字节以 10 开头
            count++;
            j--;
        }

        int mod = count;
        if (mod == 0) {
            return new String(bytes, 0, maxBytes, StandardCharsets.UTF_8);
        } else {
            return new String(bytes, 0, maxBytes - mod, StandardCharsets.UTF_8);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) return;  // 避免循环触发

        int selStart = Selection.getSelectionEnd(editText.getText());
        String text = editText.getText().toString();

        int bytes = text.getBytes(StandardCharsets.UTF_8).length;

        if (bytes > maxBytes) {
            String newText = truncateUtf8(text, maxBytes);

            // The flag makes the afterTextChanged call triggered by setText return at once.
            updating = true;
            editText.setText(newText);
            updating = false;

            Editable et = editText.getText();
            // Restores the cursor, clamped to the shortened text.
            int newSel = selStart > et.length() ? et.length() : selStart;
            Selection.setSelection(et, newSel); // 修复光标
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
