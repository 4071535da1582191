package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * The tap-to-focus ring drawn over the camera preview: it fills the preview area, draws a ring
 * around the last tapped point and hides itself again after a moment.
 */
public class FocusView extends View {
    static final long SHOW_MILLIS = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private float centerX;
    private float centerY;
    private final Runnable hide = () -> setVisibility(GONE);

    public FocusView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 36 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
    }

    /** The ring's area: the preview without the language bar. */
    public void setPreviewSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void moveTo(float x, float y) {
        centerX = x;
        centerY = y;
        invalidate();
    }

    public void show() {
        removeCallbacks(hide);
        setVisibility(VISIBLE);
        invalidate();
        postDelayed(hide, SHOW_MILLIS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
