/*
 * One entry the channel pay screen lists, with its icon and label.
 */
package com.galrelor.channel.model;

import android.graphics.drawable.Drawable;

/**
 * 支付方式：支付界面列出的一项（图标与名称）
 */
public interface PayModel {

    Drawable getIconDrawable();

    String getName();
}
