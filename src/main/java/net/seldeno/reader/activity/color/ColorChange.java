/*
 * Computes colors that blend linearly from white toward a fixed target color in seven integer
 * steps, one method per target, all starting from the shared white values newR450, newG450 and
 * newB450. Step 0 gives white and step 7 gives the target; changeBack630 ignores step and always
 * returns white.
 */
package net.seldeno.reader.activity.color;

import android.graphics.Color;

/**
 * Description：颜色变化，每个颜色是可以设置的，其余的都是基于450的乘以一个系数，所以的系数除去
 * 630都是100%
 */

public class ColorChange {

    //ffcc00
    private static int oldR450 = 255;
    private static int oldG450 = 204;
    private static int oldB450 = 0;
    private static int newR450 = 255;
    private static int newG450 = 255;
    private static int newB450 = 255;

    //ffff00
    private static int oldR405 = 255;
    private static int oldG405 = 255;
    private static int oldB405 = 0;

    //ff7500
    private static int oldR492 = 255;
    private static int oldG492 = 117;
    private static int oldB492 = 0;

    //8b00ff
    private static int oldR562 = 139;
    private static int oldG562 = 0;
    private static int oldB562 = 255;


    /**
     * 方法描述：450nm
     */
    public static int changeBack450(int step) {
        // Integer division truncates toward zero: for step 3, g = 255 + (204 - 255) * 3 / 7 = 255
        // - 21 = 234 and b = 255 - 765 / 7 = 255 - 109 = 146, giving (255, 234, 146).
        int r = newR450 + (oldR450 - newR450) * step / 7;
        int g = newG450 + (oldG450 - newG450) * step / 7;
        int b = newB450 + (oldB450 - newB450) * step / 7;
        return Color.rgb(r, g, b);
    }

    public static int changeBack405(int step) {
        // Starts from the same white as changeBack450 and only the target differs, here (255, 255,
        // 0), so r and g never change and only b falls.
        int r = newR450 + (oldR405 - newR450) * step / 7;
        int g = newG450 + (oldG405 - newG450) * step / 7;
        int b = newB450 + (oldB405 - newB450) * step / 7;
        return Color.rgb(r, g, b);
    }

    public static int changeBack492(int step) {
        int r = newR450 + (oldR492 - newR450) * step / 7;
        int g = newG450 + (oldG492 - newG450) * step / 7;
        int b = newB450 + (oldB492 - newB450) * step / 7;
        return Color.rgb(r, g, b);
    }

    public static int changeBack562(int step) {
        int r = newR450 + (oldR562 - newR450) * step / 7;
        int g = newG450 + (oldG562 - newG450) * step / 7;
        int b = newB450 + (oldB562 - newB450) * step / 7;
        return Color.rgb(r, g, b);
    }

    public static int changeBack630(int step) {
        return Color.rgb(255,255,255);
    }

}
