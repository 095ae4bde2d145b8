/*
 * Callback that receives an int position when a selection is made.
 */
package app.dialog;

/**
 * 索引点击回调接口
 */
public interface OnIndexListener {
    void onSelect(int position);
}
