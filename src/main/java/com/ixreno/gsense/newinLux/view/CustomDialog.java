/*
 * Builds a title-less Dialog from the customdialog layout. MyBuilder collects string resource ids,
 * an optional view and two click listeners. Create inflates the layout, fills in or hides the
 * message and content areas, and wires up both buttons. A message id of 0 means no message.
 */
package com.ixreno.gsense.newinLux.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixreno.gsense.newinLux.R;

/**
 * 自定义对话框：标题、消息或自定义视图、取消与确定按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Text fields hold string resource ids rather than strings. cancelable defaults to true, so
     * the back key closes the dialog unless it is turned off.
     */
    public static class MyBuilder {
        private Context context;
        private int title;
        private int message;
        private View customView;
        private boolean cancelable = true;
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public MyBuilder(Context context) {
            this.context = context;
        }

        public MyBuilder setTitle(int title) {
            this.title = title;
            return this;
        }

        public MyBuilder setMSG(int message) {
            this.message = message;
            return this;
        }

        public MyBuilder setCustomView(View view) {
            this.customView = view;
            return this;
        }

        public MyBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MyBuilder setPositiveButtonText(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public MyBuilder setNegativeButtonText(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Reads the builder's values as they are at this call, so every setter must run before it.
         */
        public CustomDialog Create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, because window features cannot be requested once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.customdialog, null);
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
            FrameLayout contentView = (FrameLayout) layout.findViewById(R.id.dialog_content);
            titleView.setText(title);
            // A message id of 0 hides the message view, so no blank line is left.
            if (message != 0) messageView.setText(message);
            else messageView.setVisibility(View.GONE);
            // The custom view goes into the framed content area. Without one, that area is hidden
            // and takes no space.
            if (customView != null) contentView.addView(customView);
            else contentView.setVisibility(View.GONE);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_positive), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (Button) layout.findViewById(R.id.dialog_negative), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // Content is set only after every child view has been filled in and wired up.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }

        /**
         * A button without a listener just closes the dialog.
         */
        private void setButton(final CustomDialog dialog, Button button, int text,
                               final DialogInterface.OnClickListener listener, final int which) {
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener passed in must dismiss the dialog itself; a click on its button
                    // does not close the dialog.
                    if (listener != null) listener.onClick(dialog, which);
                    else dialog.dismiss();
                }
            });
        }
    }
}
