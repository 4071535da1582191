/*
 * Resolves colors and color state lists from theme attributes, through a Context or a View's
 * context, and mixes colors by alpha. Attributes are looked up with MaterialAttributes. A
 * TypedValue with a resource id is loaded through ContextCompat; otherwise its inline data is
 * used. Lookups using resolveTypedValueOrThrow fail on a missing attribute, while resolve-based
 * ones fall back or return null.
 */
package app.theme.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * Utility for resolving theme colors from an Android [Context].
 */
public abstract class ThemeColorResolver {

    /**
     * The new alpha scales the existing one: an opaque color with alpha 128 gets 128, while a
     * color already at 128 gets 128*128/255 = 64.
     */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, ((Color.alpha(color) * alpha) / 255));
    }

    public static int getThemeColor(Context context, int attrResId, int fallbackColor) {
        Integer nullableColor = resolveColor(context, attrResId);
        return nullableColor != null ? nullableColor : fallbackColor;
    }

    /**
     * styleResId and attrName select the attribute; resolveTypedValueOrThrow throws if it cannot
     * be resolved, so no fallback applies.
     */
    public static int resolveColorByName(Context context, int styleResId, String attrName) {
        return resolveTypedColor(context, MaterialAttributes.resolveTypedValueOrThrow(context, styleResId, attrName));
    }

    public static int getColorFromView(View view, int attrResId) {
        return resolveTypedColor(view.getContext(), MaterialAttributes.resolveTypedValueOrThrow(view, attrResId));
    }

    public static int getThemeColorFromView(View view, int attrResId, int fallbackColor) {
        return getThemeColor(view.getContext(), attrResId, fallbackColor);
    }

    /**
     * Null when MaterialAttributes.resolve finds no value; a resource reference is resolved through the context,
     * otherwise the inline data is the color.
     */
    public static Integer resolveColor(Context context, int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(context, attrResId);
        return tv != null ? resolveTypedColor(context, tv) : null;
    }

    /**
     * Returns fallback when the attribute is not found; unlike getColorStateList, inline data of 0
     * still yields a single-color list.
     */
    public static ColorStateList resolveColorStateList(Context context, int attrResId, ColorStateList fallback) {
        TypedValue tv = MaterialAttributes.resolve(context, attrResId);
        ColorStateList colorStateList = tv != null ? resolveTypedColorStateList(context, tv) : null;
        return colorStateList != null ? colorStateList : fallback;
    }

    public static ColorStateList getColorStateList(Context context, int attrResId) {
        TypedValue tv = MaterialAttributes.resolve(context, attrResId);
        if (tv == null) return null;
        // Inline data of 0, which is transparent, is treated as no value here and gives null.
        if (tv.resourceId != 0) {
            return ContextCompat.getColorStateList(context, tv.resourceId);
        } else if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }
        return null;
    }

    /**
     * Transparent is never light; any other color needs a calculateLuminance result above 0.5.
     */
    public static boolean isLightColor(int color) {
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    /**
     * Arguments reach compositeColors in swapped order: overlay first, base second.
     */
    public static int overlayColor(int color, int overlayColor) {
        return ColorUtils.compositeColors(overlayColor, color);
    }

    /**
     * The overlay's own alpha is multiplied by alphaRatio and rounded; alpha 200 with ratio 0.5
     * becomes 100 before it is composited over baseColor.
     */
    public static int blendColors(int baseColor, int overlayWithAlpha, float alphaRatio) {
        return overlayColor(baseColor, ColorUtils.setAlphaComponent(overlayWithAlpha, Math.round(Color.alpha(overlayWithAlpha) * alphaRatio)));
    }

    public static int blendViewColors(View view, int baseAttr, int overlayAttr, float alphaRatio) {
        return blendColors(getColorFromView(view, baseAttr), getColorFromView(view, overlayAttr), alphaRatio);
    }

    private static int resolveTypedColor(Context context, TypedValue tv) {
        return tv.resourceId != 0 ? ContextCompat.getColor(context, tv.resourceId) : tv.data;
    }

    private static ColorStateList resolveTypedColorStateList(Context context, TypedValue tv) {
        return tv.resourceId != 0
                ? ContextCompat.getColorStateList(context, tv.resourceId)
                : ColorStateList.valueOf(tv.data);
    }
}
