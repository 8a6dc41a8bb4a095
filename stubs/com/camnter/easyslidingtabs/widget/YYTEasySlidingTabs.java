// A replacement of the app's variant of EasySlidingTabs (com.camnter.easyslidingtabs.widget.YYTEasySlidingTabs):
// setsize takes the number of title characters of all tabs; when they are few (FILL_LIMIT or less) the tabs share
// the strip's width equally, else they keep their own width and the strip scrolls.
package com.camnter.easyslidingtabs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class YYTEasySlidingTabs extends EasySlidingTabs {
    private static final int FILL_LIMIT = 16;

    private int size;

    public YYTEasySlidingTabs(Context context) {
        super(context);
    }

    public YYTEasySlidingTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setsize(int size) {
        this.size = size;
        setFillViewport(size <= FILL_LIMIT);
    }

    @Override
    protected LinearLayout.LayoutParams tabLayoutParams() {
        if (size <= FILL_LIMIT) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
        return super.tabLayoutParams();
    }
}
