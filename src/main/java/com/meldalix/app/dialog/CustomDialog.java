/*
 * Builds a title-less dialog in code: the Builder collects an optional picture, message resource,
 * second line and one button, and create() stacks whichever are set in a white rounded vertical
 * panel. Subclasses change the look by setting messageColor and overriding newDialog, as
 * CustomErrorDialog does.
 */
package com.meldalix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A result dialog: picture, message, a second line and one button.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // A window feature has to be requested before content is set, which create() does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        /**
         * Protected so that a subclass builder can read the context and change the message colour
         * before create().
         */
        protected Context context;
        protected int messageColor = Color.parseColor("#333333");
        /**
         * 0 means unset for messageId and imageId, and null means unset for message2 and the
         * button text.
         */
        private int messageId;
        private String message2;
        private int imageId;
        private String positiveButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setMessage2(String message2) {
            this.message2 = message2;
            return this;
        }

        public Builder setImage(int imageId) {
            this.imageId = imageId;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Factory hook, so a subclass builder can return its own dialog type while reusing
         * create().
         */
        protected CustomDialog newDialog() {
            return new CustomDialog(context);
        }

        public CustomDialog create() {
            final CustomDialog dialog = newDialog();
            // Sizes are in dp scaled by density; e.g. density 2 gives 40 px padding, a 160x160 px
            // picture and 16 px corners.
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            int p = (int) (20 * d);
            layout.setPadding(p, p, p, p);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * d);
            layout.setBackgroundDrawable(bg);
            // Each part is added only when set, always in the order picture, message, second line,
            // button; with nothing set the panel is empty.
            if (imageId != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(imageId);
                layout.addView(image, new LinearLayout.LayoutParams((int) (80 * d), (int) (80 * d)));
            }
            if (messageId != 0) {
                TextView message = new TextView(context);
                message.setText(messageId);
                message.setTextSize(18);
                message.setTextColor(messageColor);
                message.setGravity(Gravity.CENTER);
                message.setPadding(0, (int) (12 * d), 0, 0);
                layout.addView(message);
            }
            if (message2 != null) {
                TextView message = new TextView(context);
                message.setText(message2);
                message.setTextSize(14);
                message.setTextColor(Color.parseColor("#878787"));
                message.setGravity(Gravity.CENTER);
                message.setPadding(0, (int) (8 * d), 0, 0);
                layout.addView(message);
            }
            if (positiveButtonText != null) {
                Button button = new Button(context);
                button.setText(positiveButtonText);
                // With a listener the click does not dismiss: the listener gets the dialog and
                // BUTTON_POSITIVE and has to close it itself. Without one, the click just
                // dismisses.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = (int) (16 * d);
                layout.addView(button, lp);
            }
            dialog.setContentView(layout);
            // The default window background is made transparent so that only the panel's rounded
            // corners show.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
            return dialog;
        }
    }
}
