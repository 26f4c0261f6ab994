/*
 * Base screen for the SDK's pages: onCreate sets the layout a subclass names and then calls
 * initView, so subclasses can look up views there.
 */
package com.galrelor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 基础Activity：设置布局后初始化视图
 */
public abstract class EjBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    protected abstract int getLayoutId();

    /**
     * Runs once the layout is set.
     */
    protected void initView() {
    }
}
