package com.galrelor.model;

import android.graphics.Bitmap;

/**
 * 图片分享
 */
public class ShareImage extends ShareInfo {
    /**
     * 分享的图片
     */
    public Bitmap image;
}
