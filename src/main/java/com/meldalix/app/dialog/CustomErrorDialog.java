/*
 * Error variant of the dialog: its builder sets the message colour to red and makes newDialog
 * return a CustomErrorDialog, reusing the parent's create() for the layout.
 */
package com.meldalix.app.dialog;

import android.content.Context;
import android.graphics.Color;

/**
 * CustomDialog with the message in red, for failures.
 */
public class CustomErrorDialog extends CustomDialog {

    public CustomErrorDialog(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
            messageColor = Color.parseColor("#E53935");
        }

        @Override
        protected CustomDialog newDialog() {
            return new CustomErrorDialog(context);
        }
    }
}
