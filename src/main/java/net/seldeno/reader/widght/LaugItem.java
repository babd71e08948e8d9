/*
 * Builds a one-line row in code rather than from a layout: a 16sp dark TextView pinned left and a
 * check image pinned right, both centred vertically in the RelativeLayout. The text comes only
 * from the laug_text XML attribute, and setCheck is the one way to change the mark afterwards.
 */
package net.seldeno.reader.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.seldeno.reader.R;

/**
 * 语言选择的一行：左边文字（laug_text），右边勾选标记，setCheck显示或隐藏
 */
public class LaugItem extends RelativeLayout {

    private ImageView mCheckMark;

    public LaugItem(Context context) {
        this(context, null);
    }

    public LaugItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the one-argument constructor attrs is null, so laug_text falls back to null and the
        // row shows no text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LaugItem);
        String text = a.getString(R.styleable.LaugItem_laug_text);
        a.recycle();

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(ALIGN_PARENT_LEFT);
        textParams.addRule(CENTER_VERTICAL);
        addView(textView, textParams);

        //勾选标记，默认不显示
        mCheckMark = new ImageView(context);
        mCheckMark.setImageResource(R.drawable.set_ic_check);
        // INVISIBLE rather than GONE keeps the mark's space reserved, so toggling setCheck doesn't
        // shift the row.
        mCheckMark.setVisibility(INVISIBLE);
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        checkParams.addRule(ALIGN_PARENT_RIGHT);
        checkParams.addRule(CENTER_VERTICAL);
        addView(mCheckMark, checkParams);
    }

    /**
     * Affects only this row; nothing here clears the mark on other rows.
     */
    public void setCheck(boolean check) {
        mCheckMark.setVisibility(check ? VISIBLE : INVISIBLE);
    }
}
