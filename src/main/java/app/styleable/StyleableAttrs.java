package app.styleable;

import com.app.smartowon.R;

/** The attribute sets the custom views read, declared in res/values/attrs.xml. */
public class StyleableAttrs {

    /** MySeekBar: bgColor, strokeWidth, maxProgress, progress, fgColor, cornerRadius, trackColor, style, textSize, enabled, showThumb, sunColor, animated. */
    public static final int[] attrIdsSet120 = R.styleable.MySeekBar;

    /** LightControlSeekBar: track image, thumb image. */
    public static final int[] lightControlSeekBarAttrs = R.styleable.LightControlSeekBar;
}
