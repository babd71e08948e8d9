/*
 * Arranges its children evenly on a circle and acts as a single-choice picker. onFinishInflate
 * gives every inflated child a click listener that calls select. select moves the selected state,
 * stored as an index in mSelected, then notifies both listeners with the child, its position, its
 * id and its CircleImageView name. onMeasure sizes the layout from the largest child, and onLayout
 * places each child's center on a circle inside the padding.
 */
package net.seldeno.reader.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 圆形布局：子View均匀排列在一个圆上，第一个在正上方，顺时针排列。
 * 点击某个子View即选中它，并同时回调选中和点击监听。
 */
public class CircleLayout extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position, long id, String name);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id, String name);
    }

    private OnItemSelectedListener mOnItemSelectedListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stored as an index, not a view. select reads the old index to clear that child before
     * storing the new one.
     */
    private int mSelected = 0;//当前选中的下标，默认第一个

    public CircleLayout(Context context) {
        this(context, null);
    }

    public CircleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present at inflation get listeners, so views added later are not
        // selectable by tap.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            // This replaces any click listener the child already had.
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
        }
        if (getChildCount() > 0) {
            // Marks the first child as selected without calling either listener.
            getChildAt(mSelected).setSelected(true);
        }
    }

    private void select(int position) {
        View child = getChildAt(position);
        // Tapping the child that is already selected clears and sets it again, and still fires
        // both listeners.
        getChildAt(mSelected).setSelected(false);
        mSelected = position;
        child.setSelected(true);
        String name = getName(child);
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(child, position, child.getId(), name);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(child, position, child.getId(), name);
        }
    }

    private String getName(View child) {
        if (child instanceof CircleImageView) {
            return ((CircleImageView) child).getName();
        }
        // Children of other types report a null name.
        return null;
    }

    /**
     * 当前选中的子View，开始时是第一个
     */
    public View getSelectedItem() {
        // Returns null when the layout has no children, since getChildAt(0) is then out of range.
        return getChildAt(mSelected);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * 子View测量后的最大边长
     */
    private int getChildSize() {
        int childSize = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childSize = Math.max(childSize, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
        }
        return childSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because the layout's wanted size depends on their sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int childSize = getChildSize();
        // 没有给定大小时，圆的直径为子View的三倍
        int width = resolveSize(childSize * 3 + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(childSize * 3 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // With no children there is nothing to place, and the size arithmetic below is skipped.
        if (count == 0) {
            return;
        }
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int height = b - t - getPaddingTop() - getPaddingBottom();
        int cx = getPaddingLeft() + width / 2;
        int cy = getPaddingTop() + height / 2;
        int childSize = getChildSize();
        // 子View的中心所在的圆的半径
        int radius = Math.max(0, (Math.min(width, height) - childSize) / 2);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Starting at -90 degrees puts child 0 at the top. Because screen y grows downward,
            // increasing angles go clockwise. With four children the angles are -90, 0, 90 and
            // 180: top, right, bottom, left.
            double angle = Math.toRadians(-90 + 360.0 * i / count);//从正上方开始
            int x = cx + (int) Math.round(radius * Math.cos(angle));
            int y = cy + (int) Math.round(radius * Math.sin(angle));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Each child is centered on its point using its own measured size, not the shared
            // maximum.
            child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
        }
    }
}
