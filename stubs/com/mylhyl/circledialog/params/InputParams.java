// A replacement of CircleDialog's input settings (com.mylhyl.circledialog.params.InputParams): how the input looks.
package com.mylhyl.circledialog.params;

public class InputParams {
    /** Gravity of the typed text. */
    public int gravity;
    /** Margins of the input box: left, top, right, bottom, in pixels. */
    public int[] margins;
    /** android.text.InputType of the input box. */
    public int inputType;
}
