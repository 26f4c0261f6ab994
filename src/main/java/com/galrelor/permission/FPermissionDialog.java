/*
 * Builder collects the title, message, button texts and listeners, and show() builds the dialog
 * around that Builder and displays it right away. The views are found by resource name through
 * ResIdUtil when onCreate runs during that first show. The texts are therefore read from the
 * Builder at that moment rather than when each setter was called.
 */
package com.galrelor.permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galrelor.utils.ResIdUtil;

/**
 * Dialog that explains missing permissions: a title, a message and a negative and a positive
 * button (layout ej_permission_dialog). It cannot be cancelled with Back or outside touches, so
 * one of the buttons decides.
 */
public class FPermissionDialog extends Dialog {

    private final Builder mBuilder;

    /**
     * Keeps a reference to the Builder instead of copying its values, so onCreate reads whatever
     * the Builder holds at that time.
     */
    private FPermissionDialog(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is looked up by name through ResIdUtil, so it must exist in the app's
        // resources under exactly this name.
        setContentView(ResIdUtil.getLayoutId(getContext(), "ej_permission_dialog"));
        // The layout's own rounded background shows instead of the window's.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(ResIdUtil.getViewId(getContext(), "ej_permission_dialog_title_tv"))).setText(mBuilder.title);
        ((TextView) findViewById(ResIdUtil.getViewId(getContext(), "ej_permission_dialog_msg_tv"))).setText(mBuilder.message);
        // A null text leaves the button blank. A null listener still lets the button dismiss the
        // dialog, because the null check is inside the click handler.
        bindButton("ej_permission_dialog_negative_tv", mBuilder.negativeText, mBuilder.negativeListener);
        bindButton("ej_permission_dialog_positive_tv", mBuilder.positiveText, mBuilder.positiveListener);
    }

    /**
     * A click dismisses the dialog, then runs the listener if there is one.
     */
    private void bindButton(String idName, String text, View.OnClickListener listener) {
        TextView button = findViewById(ResIdUtil.getViewId(getContext(), idName));
        button.setText(text);
        // dismiss runs before the listener, so a listener that opens another dialog or settings
        // page does so with this one already closing.
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Each setter returns the same Builder so calls chain, and values never set stay null.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private View.OnClickListener negativeListener;
        private View.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Each call makes and shows a new dialog from the Builder's current values, so calling it
         * twice shows two dialogs.
         */
        public FPermissionDialog show() {
            FPermissionDialog dialog = new FPermissionDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
