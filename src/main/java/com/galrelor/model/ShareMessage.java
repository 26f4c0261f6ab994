package com.galrelor.model;

/**
 * 文字分享
 */
public class ShareMessage extends ShareInfo {
    /**
     * 分享的文字
     */
    public String message;
}
