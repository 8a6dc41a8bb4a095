// A plain stand-in for angmarch's NiceSpinner (org.angmarch.views.NiceSpinner): a Spinner (the app only looks it up).
package org.angmarch.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Unlike this stub, angmarch's NiceSpinner extends AppCompatTextView rather than Spinner.
 */
public class NiceSpinner extends Spinner {
    public NiceSpinner(Context context) {
        super(context);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
