/*
 * A RadioButton restyled as a tab that keeps RadioButton's checking behaviour.
 */
package net.seldeno.reader.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * 底部导航的一个tab：上面图标（选中时变色），下面文字，不显示单选圆点
 */
public class NavigationItem extends RadioButton {

    public NavigationItem(Context context) {
        this(context, null);
    }

    public NavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so these override any button drawable or gravity from the XML style.
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
