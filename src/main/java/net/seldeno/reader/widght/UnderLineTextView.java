/*
 * Draws the normal text first, then strokes the line on top, recolouring the paint on every draw
 * so the line follows the current text colour, for example a pressed state.
 */
package net.seldeno.reader.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字下方带一条横线的TextView（线画在底部内边距里）
 */
public class UnderLineTextView extends TextView {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderLineTextView(Context context) {
        this(context, null);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp: at density 2 it is 4px.
        mLinePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mLinePaint.setColor(getCurrentTextColor());
        // Centre of the bottom padding: height 100 and paddingBottom 20 give y = 100 - 10 = 90.
        float y = getHeight() - getPaddingBottom() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, mLinePaint);
    }
}
