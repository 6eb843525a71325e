/*
 * Text span that draws with a fixed typeface and color; measuring applies only the typeface,
 * because color does not change text size.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

@SuppressLint("ParcelCreator")
public class StyledTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;
    public final int color;

    public StyledTypefaceSpan(String family, Typeface typeface, int color) {
        super(family);
        this.typeface = typeface;
        this.color = color;
    }

    @Override
    public int getSpanTypeId() {
        return super.getSpanTypeId();
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        drawState.setColor(this.color);
        applyTypeface(drawState, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, this.typeface);
    }

    // Fakes the bold/italic styles of the current typeface that the new one lacks
    public static void applyTypeface(Paint paint, Typeface tf) {
        // tf.getStyle() ^ -1 is the bitwise complement, so fakeStyle holds the old styles that the
        // new face lacks. An old BOLD_ITALIC with a new BOLD leaves ITALIC, which gives a -0.25
        // skew and no fake bold; a null old typeface fakes nothing.
        int fakeStyle = (paint.getTypeface() == null ? 0 : paint.getTypeface().getStyle()) & (tf.getStyle() ^ -1);
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
