/*
 * A LinearLayout usable from XML that adds one setter to scale both axes equally; for example,
 * setScaleBoth(0.9f) draws it at 90 percent.
 */
package lanrofen.pro.prodl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ThemeLinearLayout extends LinearLayout {

    public ThemeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
