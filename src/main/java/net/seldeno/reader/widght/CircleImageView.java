/*
 * ImageView that also carries a text name, read from the custom name attribute in its layout.
 * CircleLayout passes this name to its listeners when the view is chosen.
 */
package net.seldeno.reader.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import net.seldeno.reader.R;

/**
 * 圆形布局中的图片，带一个名称(布局属性name)，例如 405nm
 */
public class CircleImageView extends ImageView {

    private String mName;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // Null when the attribute is absent, or when the view is built in code with null attrs.
        mName = a.getString(R.styleable.CircleImageView_name);
        // The TypedArray is recycled once the value has been read.
        a.recycle();
    }

    public String getName() {
        return mName;
    }
}
