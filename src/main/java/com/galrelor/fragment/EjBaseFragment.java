package com.galrelor.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrelor.activity.EjCommonDialogActivity;
import com.galrelor.widget.WebDrawerDialogManager;

/**
 * 基础Fragment：读取参数、加载布局、初始化视图和数据。页面切换交给所在的EjCommonDialogActivity
 */
public abstract class EjBaseFragment extends Fragment {

    /**
     * Runs each time the view is made: initArgs first, so getLayoutId, initView and initData can
     * rely on what it reads. A false from initArgs leaves the fragment without a view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (!initArgs(getArguments())) {
            return null;
        }
        View rootView = inflater.inflate(getLayoutId(), container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    /**
     * @param bundle the arguments, null when none were set
     * @return whether the fragment can show
     */
    protected boolean initArgs(Bundle bundle) {
        return true;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View rootView);

    protected void initData() {
    }

    /**
     * Shows the fragment over this one; back returns here.
     */
    protected void addFragment(Fragment fragment) {
        ((EjCommonDialogActivity) getActivity()).addFragment(fragment);
    }

    protected void replaceFragment(Fragment fragment) {
        ((EjCommonDialogActivity) getActivity()).replaceFragment(fragment);
    }

    protected void finishActivity() {
        getActivity().finish();
    }

    /**
     * Opens the page in the web drawer over the current screen.
     */
    protected void startDrawerWebView(String url) {
        WebDrawerDialogManager.show(getActivity(), url, null);
    }
}
