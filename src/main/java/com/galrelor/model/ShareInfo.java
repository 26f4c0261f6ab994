package com.galrelor.model;

/**
 * 分享内容：文字见 ShareMessage，图片见 ShareImage
 */
public abstract class ShareInfo {
}
