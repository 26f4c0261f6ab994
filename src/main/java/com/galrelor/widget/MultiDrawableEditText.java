package com.galrelor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrelor.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框，右侧可并排显示多个功能图标：清空内容、显示/隐藏密码
 */
public class MultiDrawableEditText extends EditText {

    public enum PreType {
        /**
         * 清空按钮
         */
        TYPE_CLEAR,
        /**
         * 密码显隐按钮和清空按钮
         */
        TYPE_PASSWORD_AND_CLEAR
    }

    private Drawable mClearDrawable;
    private Drawable mPasswordShownDrawable;
    private Drawable mPasswordHiddenDrawable;
    private boolean isPasswordType;
    private boolean isPasswordVisible;
    private int mIconSize;
    private int mIconGap;

    /**
     * The end icons now shown, left to right.
     */
    private final List<Drawable> mIcons = new ArrayList<>();

    public MultiDrawableEditText(Context context) {
        super(context);
    }

    public MultiDrawableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiDrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets up the icons. The clear icon shows while the field has focus and text; a password
     * field always shows its eye icon, and starts with the text hidden.
     */
    public void preType(PreType type) {
        float density = getResources().getDisplayMetrics().density;
        mIconSize = (int) (20 * density);
        mIconGap = (int) (8 * density);
        mClearDrawable = ResUtil.getDrawable(getContext(), "ej_ic_clear");
        isPasswordType = type == PreType.TYPE_PASSWORD_AND_CLEAR;
        if (isPasswordType) {
            mPasswordShownDrawable = ResUtil.getDrawable(getContext(), "ej_ic_password_shown");
            mPasswordHiddenDrawable = ResUtil.getDrawable(getContext(), "ej_ic_password_hidden");
            setPasswordVisible(false);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
        updateIcons();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Before preType there are no icons to update.
        if (mClearDrawable != null) {
            updateIcons();
        }
    }

    private void setPasswordVisible(boolean visible) {
        isPasswordVisible = visible;
        setInputType(InputType.TYPE_CLASS_TEXT | (visible
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        // Changing the input type moves the cursor to the start.
        setSelection(length());
        updateIcons();
    }

    /**
     * Lays the shown icons side by side in one end drawable; the start, top and bottom drawables
     * stay.
     */
    private void updateIcons() {
        mIcons.clear();
        if (isPasswordType) {
            mIcons.add(isPasswordVisible ? mPasswordShownDrawable : mPasswordHiddenDrawable);
        }
        if (hasFocus() && length() > 0) {
            mIcons.add(mClearDrawable);
        }
        Drawable end = null;
        if (!mIcons.isEmpty()) {
            LayerDrawable layers = new LayerDrawable(mIcons.toArray(new Drawable[0]));
            int width = getIconsWidth();
            for (int i = 0; i < mIcons.size(); i++) {
                int left = i * (mIconSize + mIconGap);
                layers.setLayerInset(i, left, 0, width - left - mIconSize, 0);
            }
            layers.setBounds(0, 0, width, mIconSize);
            end = layers;
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], end, drawables[3]);
    }

    private int getIconsWidth() {
        return mIcons.size() * mIconSize + (mIcons.size() - 1) * mIconGap;
    }

    /**
     * A tap released over an icon runs its action: clear empties the field, the eye toggles the
     * password between shown and hidden.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !mIcons.isEmpty()) {
            int right = getWidth() - getPaddingRight();
            int left = right - getIconsWidth();
            float x = event.getX();
            if (x >= left && x <= right) {
                int index = Math.min((int) ((x - left) / (mIconSize + mIconGap)), mIcons.size() - 1);
                if (mIcons.get(index) == mClearDrawable) {
                    setText("");
                } else {
                    setPasswordVisible(!isPasswordVisible);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
