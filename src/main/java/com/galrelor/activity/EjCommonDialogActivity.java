package com.galrelor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

/**
 * 承载Fragment的对话框Activity，带返回和关闭按钮
 */
public class EjCommonDialogActivity extends EjBaseDialogActivity {

    private static final String KEY_FRAGMENT = "key_fragment";
    private static final String KEY_ARGS = "key_args";

    private View mBackTv;
    private View mCloseTv;

    /**
     * Opens the dialog with one fragment, made from its class name and args.
     */
    public static void startAction(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, EjCommonDialogActivity.class);
        intent.putExtra(KEY_FRAGMENT, fragmentClass.getName());
        intent.putExtra(KEY_ARGS, args);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        mBackTv = ResUtil.getView(this, "ej_dialog_activity_back_tv");
        mCloseTv = ResUtil.getView(this, "ej_dialog_activity_close_tv");
        mBackTv.setOnClickListener(v -> onBackPressed());
        mCloseTv.setOnClickListener(v -> onClose());
        // The back button shows only while a fragment below the current one can be returned to.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> mBackTv.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.VISIBLE : View.GONE));

        String fragmentName = getIntent().getStringExtra(KEY_FRAGMENT);
        if (fragmentName != null) {
            addFragment(Fragment.instantiate(this, fragmentName, getIntent().getBundleExtra(KEY_ARGS)));
        }
    }

    /**
     * The first fragment fills the empty container; later ones replace it and can be popped back.
     */
    public void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        int containerId = getContainerId();
        if (manager.findFragmentById(containerId) == null) {
            manager.beginTransaction().add(containerId, fragment).commit();
        } else {
            manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
        }
    }

    /**
     * Replaces the shown fragment without a back-stack entry.
     */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(getContainerId(), fragment).commit();
    }

    private int getContainerId() {
        return ResIdUtil.getViewId(this, "ej_dialog_activity_container");
    }

    /**
     * Back returns to the previous fragment. On the first one it closes like the close button, and
     * does nothing while a fragment has hidden that button.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else if (mCloseTv.getVisibility() == View.VISIBLE) {
            onClose();
        }
    }

    protected void onClose() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(this, "ej_activity_common_dialog");
    }
}
