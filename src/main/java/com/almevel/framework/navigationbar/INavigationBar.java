/*
 * Contract that BaseNavigationBar's constructor calls to inflate and fill the bar.
 */
package com.almevel.framework.navigationbar;

import android.view.View;

public interface INavigationBar {

    int getNavigationLayOutId();

    void apply(View navigationView);
}
