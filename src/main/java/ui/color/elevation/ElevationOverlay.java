package ui.color.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import n7.b_2;

/**
 * Draws an overlay on top of the surface color in order to elevate components.
 *
 * <p>The overlay's alpha depends on the component's elevation. The higher the elevation, the
 * more of the overlay color is composited on top of the surface color.
 *
 * @see #calculateOverlayAlpha(float)
 */
public class ElevationOverlay {

    /**
     * 255 * 0.02 = 5.1, rounded to 5. This is the fixed alpha of the secondary tint, about 2%
     * opacity.
     */
    private static final int SHIFT_AMOUNT = (int) Math.round(255 * 0.02f);

    private final boolean enabled;

    /**
     * The base overlay color that should have an alpha overlay applied to.
     */
    private final int overlayColor;

    private final int secondaryColor;

    /**
     * Only colors matching this surface color (ignoring alpha) get the overlay.
     */
    private final int surfaceColor;

    /**
     * The density of the device, used to scale the elevation.
     */
    private final float density;

    /** Create an {@link ElevationOverlay} from theme. */
    public ElevationOverlay(Context context) {
        this(
                b_2.b(context, z6.a_2.o, false),
                g7.a_2.b(context, z6.a_2.n, 0),
                g7.a_2.b(context, z6.a_2.m, 0),
                g7.a_2.b(context, z6.a_2.k, 0),
                context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlay(
            boolean enabled,
            int overlayColor,
            int secondaryColor,
            int surfaceColor,
            float density) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.secondaryColor = secondaryColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    /**
     * Applies an elevation overlay to the given color if enabled.
     *
     * @param color The color to have an overlay applied to.
     * @param elevation The elevation to be used when calculating the overlay.
     * @return An updated color with the overlay applied or the original color if no update is
     *     required.
     * @see #compositeOverlay(int, float)
     */
    public int applyOverlay(int color, float elevation) {
        // Colors other than the surface color, and any color while disabled, come back unchanged.
        return enabled && isSurfaceColor(color) ? compositeOverlay(color, elevation) : color;
    }

    /**
     * Checks if the overlay is enabled by the theme (applied only if enabled and the surface
     * color is used).
     *
     * @see #applyOverlay(int, float)
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Calculates the alpha for the overlay based on the given elevation.
     *
     * @param elevation The elevation used to determine the overlay's opacity.
     * @return The overlay's alpha ranging from 0 to 1.
     */
    public float calculateOverlayAlpha(float elevation) {
        // Non-positive density or elevation gives 0, which avoids dividing by a zero density. For
        // example, elevation 8 at density 1 gives log1p(8) ≈ 2.197, then 4.5 * 2.197 + 2 = 11.89,
        // so the alpha is about 0.119. Any positive elevation yields at least 0.02.
        if (density <= 0 || elevation <= 0) {
            return 0;
        }

        // Grows logarithmically with the density-scaled elevation, capped at 1
        return Math.min((4.5f * (float) Math.log1p(elevation / density) + 2) / 100f, 1f);
    }

    /**
     * Composites the overlay color on top of the given color.
     *
     * @param backgroundColor The color of the background which the overlay will be drawn on.
     * @param elevation The elevation used to determine the overlay's opacity.
     * @return A composited color with the overlay applied appropriately.
     * @see #applyOverlay(int, float)
     */
    public int compositeOverlay(int backgroundColor, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int backgroundAlpha = Color.alpha(backgroundColor);
        // The overlay is blended onto an opaque copy so the result does not depend on the
        // background's alpha.
        int backgroundAlphaOpaque = ColorUtils.setAlphaComponent(backgroundColor, 255);
        int compositeColor = g7.a_2.j(backgroundAlphaOpaque, overlayColor, overlayAlphaFraction);

        // The secondary tint is added only when some overlay applies and secondaryColor is
        // non-zero. Its alpha stays 5 whatever the elevation.
        if (overlayAlphaFraction > 0 && secondaryColor != 0) {
            int compositeAlphaOpaque =  ColorUtils.setAlphaComponent(secondaryColor, SHIFT_AMOUNT);
            compositeColor = g7.a_2.i(compositeColor, compositeAlphaOpaque);
        }

        // Restores the original alpha so a translucent surface stays translucent.
        return ColorUtils.setAlphaComponent(compositeColor, backgroundAlpha);
    }

    private boolean isSurfaceColor(int color) {
        // Alpha is forced to 255 before comparing. A surfaceColor with alpha below 255 therefore
        // never matches any color.
        return ColorUtils.setAlphaComponent(color, 255) == surfaceColor;
    }
}
