// A replacement of CircleDialog (com.mylhyl.circledialog.CircleDialog): Builder ... show(FragmentManager) shows a
// DialogFragment with the configured title, text, input box and buttons, and calls their listeners. A button
// closes the dialog after its listener, except the input button when setInputManualClose(true) (the caller
// dismisses it then).
package com.mylhyl.circledialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;

public class CircleDialog {

    public static class Builder {
        private boolean canceledOnTouchOutside = true;
        private boolean cancelable = true;
        private boolean inputManualClose;
        private String title;
        private Integer titleColor;
        private String text;
        private Integer textColor;
        private InputParams inputParams;
        private int inputHeight;
        private String inputHint;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private OnInputClickListener positiveInputListener;

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setInputManualClose(boolean inputManualClose) {
            this.inputManualClose = inputManualClose;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setInputHint(String hint) {
            input();
            this.inputHint = hint;
            return this;
        }

        public Builder setInputHeight(int height) {
            input();
            this.inputHeight = height;
            return this;
        }

        public Builder configInput(ConfigInput configInput) {
            configInput.onConfig(input());
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveInput(String text, OnInputClickListener listener) {
            input();
            this.positiveText = text;
            this.positiveInputListener = listener;
            return this;
        }

        private InputParams input() {
            if (inputParams == null) {
                inputParams = new InputParams();
                inputParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                inputParams.inputType = android.text.InputType.TYPE_CLASS_TEXT;
            }
            return inputParams;
        }

        public DialogFragment show(FragmentManager manager) {
            CircleDialogFragment fragment = new CircleDialogFragment();
            fragment.builder = this;
            fragment.setCancelable(cancelable);
            fragment.show(manager, "circleDialog");
            return fragment;
        }
    }

    /** The dialog shown: a column of title, text, input box and a row of buttons. */
    public static class CircleDialogFragment extends DialogFragment {
        Builder builder;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Unlike the library's rounded, styled card, the dialog here is a plain android Dialog
            // with the default window, holding plain TextViews, an EditText and Buttons.
            Dialog dialog = new Dialog(requireContext());
            if (builder == null) {
                dismissAllowingStateLoss();
                return dialog;
            }
            Context context = requireContext();
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            if (builder.title != null) {
                TextView title = new TextView(context);
                title.setText(builder.title);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(18);
                if (builder.titleColor != null) title.setTextColor(builder.titleColor);
                root.addView(title);
            }
            if (builder.text != null) {
                TextView text = new TextView(context);
                text.setText(builder.text);
                text.setGravity(Gravity.CENTER);
                text.setPadding(0, padding, 0, padding);
                if (builder.textColor != null) text.setTextColor(builder.textColor);
                root.addView(text);
            }
            final EditText input = builder.inputParams == null ? null : new EditText(context);
            if (input != null) {
                InputParams params = builder.inputParams;
                input.setHint(builder.inputHint);
                input.setGravity(params.gravity);
                input.setInputType(params.inputType);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        builder.inputHeight > 0 ? builder.inputHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
                if (params.margins != null && params.margins.length == 4) {
                    lp.setMargins(params.margins[0], params.margins[1], params.margins[2], params.margins[3]);
                }
                root.addView(input, lp);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (builder.negativeText != null) {
                addButton(buttons, builder.negativeText, v -> {
                    if (builder.negativeListener != null) builder.negativeListener.onClick(v);
                    dismissAllowingStateLoss();
                });
            }
            if (builder.positiveText != null) {
                addButton(buttons, builder.positiveText, v -> {
                    if (builder.positiveInputListener != null) {
                        builder.positiveInputListener.onClick(input.getText().toString(), v);
                        if (!builder.inputManualClose) dismissAllowingStateLoss();
                        return;
                    }
                    if (builder.positiveListener != null) builder.positiveListener.onClick(v);
                    dismissAllowingStateLoss();
                });
            }
            root.addView(buttons);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
            return dialog;
        }

        private static void addButton(LinearLayout row, String text, View.OnClickListener listener) {
            Button button = new Button(row.getContext());
            button.setText(text);
            button.setOnClickListener(listener);
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
