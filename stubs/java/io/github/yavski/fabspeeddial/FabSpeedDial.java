// Stand-in for the FabSpeedDial library's view (no registry here serves it): the view class only,
// as far as the app uses it.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FabSpeedDial extends LinearLayout {
    public FabSpeedDial(Context context) {
        super(context);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
