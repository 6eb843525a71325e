/*
 * Stand-in for AVLoadingIndicatorView's com.wang.avi.AVLoadingIndicatorView (not served here): the
 * loading spinner of a layout, drawn as a plain placeholder: one solid teal circle. hide() hides it
 * (GONE).
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFF00897B);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
