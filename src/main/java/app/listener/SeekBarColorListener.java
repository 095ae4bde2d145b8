package app.listener;

/**
 * Told by LightControlSeekBar the colour under its thumb whenever the thumb moves.
 */
public interface SeekBarColorListener {

    void onColorChanged(int color);
}
