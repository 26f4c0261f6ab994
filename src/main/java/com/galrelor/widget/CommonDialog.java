/*
 * Confirmation dialog with a message and either two buttons or one, built mostly through the
 * nested Builder. The builder collects texts, listeners, cancel flags and a width, and copies the
 * non-empty ones into a new dialog. On API 21 and above it also calls create(), so the dialog's
 * onCreate runs right away and reads those fields once to fill the views and pick the button row.
 * Every button dismisses the dialog before calling its listener, and resource ids are looked up by
 * name through ResIdUtil.
 */
package com.galrelor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrelor.utils.DisplayUtil;
import com.galrelor.utils.ResIdUtil;

/**
 * 自定义通用对话框
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Message and button texts are read only once, in initView, so they must be set before the
     * dialog is created; later changes do not reach the views.
     */
    private String mMessage;
    private String mNegative;
    private String mPositive;
    private View.OnClickListener mNegativeListener;
    private View.OnClickListener mPositiveListener;

    private TextView mNegativeTv;
    private TextView mPositiveTv;
    private TextView mSingleTv;

    public CommonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonDialog(@NonNull Context context) {
        super(context);
    }

    protected CommonDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public int getLayoutId() {
        // The layout is resolved by name at runtime, which is why every view below is also looked
        // up by name.
        return ResIdUtil.getLayoutId(getContext(), "ej_view_common_dialog");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initEvent, because initEvent attaches listeners to the TextView
        // fields that initView assigns.
        initView();
        initEvent();
    }

    private void initView() {
        TextView messageTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_msg_tv"));
        ViewGroup multiLl = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_multi_ll"));
        ViewGroup singleLl = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_bottom_single_ll"));
        mNegativeTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv"));
        mPositiveTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv"));
        mSingleTv = findViewById(ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv"));
        // 设置内容
        messageTv.setText(mMessage);
        // 底部内容的设置
        if (!TextUtils.isEmpty(mNegative) && !TextUtils.isEmpty(mPositive)) {
            // Both texts set: the two-button row is shown. With only one text set, the branches
            // below put it on the single button instead; with neither, no bottom row is made
            // visible here.
            multiLl.setVisibility(View.VISIBLE);
            mNegativeTv.setText(mNegative);
            mPositiveTv.setText(mPositive);
        } else if (!TextUtils.isEmpty(mNegative)) {
            singleLl.setVisibility(View.VISIBLE);
            mSingleTv.setText(mNegative);
        } else if (!TextUtils.isEmpty(mPositive)) {
            singleLl.setVisibility(View.VISIBLE);
            mSingleTv.setText(mPositive);
        }
    }

    private void initEvent() {
        mNegativeTv.setOnClickListener(this);
        mPositiveTv.setOnClickListener(this);
        mSingleTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click and compared with the clicked view's id;
        // dismiss() runs first, so the dialog closes even when no listener was given.
        if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_negative_tv")) {
            // 多按钮的取消按钮
            dismiss();
            if (mNegativeListener != null) {
                mNegativeListener.onClick(v);
            }
        } else if (v.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_multi_positive_tv")
                || v.getId() == ResIdUtil.getViewId(getContext(), "ej_common_dialog_single_tv")) {
            // 多按钮的确定按钮或单按钮
            dismiss();
            // The single-button TextView is routed here together with the positive button, so its
            // click goes to mPositiveListener.
            if (mPositiveListener != null) {
                mPositiveListener.onClick(v);
            }
        }
    }

    /**
     * Stores the text and listener for initView and onClick; a null listener still leaves the
     * button dismissing the dialog.
     */
    public void setNegativeButton(String negative, View.OnClickListener listener) {
        this.mNegative = negative;
        this.mNegativeListener = listener;
    }

    public void setPositiveButton(String positive, View.OnClickListener listener) {
        this.mPositive = positive;
        this.mPositiveListener = listener;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public static class Builder {

        /**
         * Set by build and reused by show, so one Builder shows the same dialog on repeated show
         * calls.
         */
        private CommonDialog dialog;
        private Context context;
        private String message;
        private String negativeText, positiveText;
        private View.OnClickListener negativeListener, positiveListener;
        /**
         * cancelable starts true while canceledOnTouchOutside starts false, so by default Back
         * cancels but outside touches do not.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside;
        /**
         * Zero or less means build derives the width from the screen.
         */
        private int width;

        public Builder(Context context) {
            this.context = context;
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

        public CommonDialog build() {
            // Each build call makes a new dialog and replaces the stored one; the named style is
            // looked up at runtime.
            dialog = new CommonDialog(context, ResIdUtil.getStyleId(context, "EjThemeGeneralDialog"));
            // Empty or null values are skipped, leaving the dialog's fields null, which initView
            // treats as not set.
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                dialog.setNegativeButton(negativeText, negativeListener);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                dialog.setPositiveButton(positiveText, positiveListener);
            }
            // 设置宽度
            if (width <= 0) {
                // Example: a 1080 px wide display gives 864 in portrait and 432 in landscape. The
                // result is written back to the width field, so later build calls reuse it; with
                // an undefined orientation, width keeps its non-positive value and is passed on
                // unchanged.
                Configuration configuration = context.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏
                    width = (int) (DisplayUtil.getDisplayWidth(context) * 0.8f);
                } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏
                    width = (int) (DisplayUtil.getDisplayWidth(context) * 0.4f);
                }
            }
            dialog.setWidth(width);
            // 点击外部是否可以消失
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            // Back键是否可以取消
            dialog.setCancelable(cancelable);
            // Dialog.create() exists from API 21; it runs onCreate now, so the views are filled
            // with the values set above before show. Below API 21 that happens on the first show
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();
            }
            return dialog;
        }

        public CommonDialog show() {
            // Builds only if nothing was built yet; setters called after the first build or show
            // do not affect the dialog returned here.
            if (dialog == null) {
                build();
            }
            dialog.show();
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

    }

}
