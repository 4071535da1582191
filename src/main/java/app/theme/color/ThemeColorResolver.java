package app.theme.color;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.d_2;

import b7.b_2;

/**
 * Utility for resolving theme colors from an Android [Context].
 */
public abstract class ThemeColorResolver {

    /**
     * New alpha is the color's own alpha times alpha/255; e.g. alpha 128 on a color with alpha 128
     * gives 64.
     */
    public static int withAlpha(int color, int alpha) {
        return d_2.k(color, ((Color.alpha(color) * alpha) / 255));
    }

    public static int getThemeColor(Context context, int attrResId, int fallbackColor) {
        Integer nullableColor = resolveColor(context, attrResId);
        return nullableColor != null ? nullableColor : fallbackColor;
    }

    public static int resolveColorByName(Context context, int styleResId, String attrName) {
        return resolveTypedColor(context, b_2.e(context, styleResId, attrName));
    }

    public static int getColorFromView(View view, int attrResId) {
        return resolveTypedColor(view.getContext(), b_2.f(view, attrResId));
    }

    public static int getThemeColorFromView(View view, int attrResId, int fallbackColor) {
        return getThemeColor(view.getContext(), attrResId, fallbackColor);
    }

    /**
     * Null when b_2.a finds no value; a resource reference is resolved through the context,
     * otherwise the inline data is the color.
     */
    public static Integer resolveColor(Context context, int attrResId) {
        TypedValue tv = b_2.a(context, attrResId);
        return tv != null ? resolveTypedColor(context, tv) : null;
    }

    public static ColorStateList resolveColorStateList(Context context, int attrResId, ColorStateList fallback) {
        TypedValue tv = b_2.a(context, attrResId);
        ColorStateList colorStateList = tv != null ? resolveTypedColorStateList(context, tv) : null;
        return colorStateList != null ? colorStateList : fallback;
    }

    /**
     * Unlike resolveColorStateList, an inline value of 0 yields null, so a fully transparent
     * inline color counts as absent.
     */
    public static ColorStateList getColorStateList(Context context, int attrResId) {
        TypedValue tv = b_2.a(context, attrResId);
        if (tv == null) return null;
        if (tv.resourceId != 0) {
            return androidx.core.content.a_2.d(context, tv.resourceId);
        } else if (tv.data != 0) {
            return ColorStateList.valueOf(tv.data);
        }
        return null;
    }

    /**
     * Transparent is never light; any other color needs a d_2.d result above 0.5.
     */
    public static boolean isLightColor(int color) {
        return color != Color.TRANSPARENT && d_2.d(color) > 0.5;
    }

    /**
     * Arguments reach d_2.g in swapped order: overlay first, base second.
     */
    public static int overlayColor(int color, int overlayColor) {
        return d_2.g(overlayColor, color);
    }

    public static int blendColors(int baseColor, int overlayWithAlpha, float alphaRatio) {
        // Overlay alpha is scaled by alphaRatio and rounded; e.g. alpha 200 at ratio 0.5 becomes
        // 100 before overlaying on baseColor.
        return overlayColor(baseColor, d_2.k(overlayWithAlpha, Math.round(Color.alpha(overlayWithAlpha) * alphaRatio)));
    }

    public static int blendViewColors(View view, int baseAttr, int overlayAttr, float alphaRatio) {
        return blendColors(getColorFromView(view, baseAttr), getColorFromView(view, overlayAttr), alphaRatio);
    }

    private static int resolveTypedColor(Context context, TypedValue tv) {
        return tv.resourceId != 0 ? androidx.core.content.a_2.c(context, tv.resourceId) : tv.data;
    }

    private static ColorStateList resolveTypedColorStateList(Context context, TypedValue tv) {
        return tv.resourceId != 0
                ? androidx.core.content.a_2.d(context, tv.resourceId)
                : ColorStateList.valueOf(tv.data);
    }
}
