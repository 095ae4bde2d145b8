package app.wheel;

/**
 * The texts a WheelView shows: how many items, each item's text, and at most how many characters of it.
 */
public interface WheelItemAdapter {

    int getItemCount();

    String getItem(int index);

    int getMaxLength();
}
