/*
 * Key-event callback taking a key code and a KeyEvent and returning a boolean.
 */
package app.dialog;

import android.view.KeyEvent;

public interface OnKeyCallback {
    boolean onKey(int keyCode, KeyEvent event);
}
