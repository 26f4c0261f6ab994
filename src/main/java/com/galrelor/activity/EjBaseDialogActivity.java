/*
 * Base for activities shown as dialogs. During initView it stops outside touches from closing the
 * window and sets the window width to a share of the display width chosen by orientation.
 */
package com.galrelor.activity;

import android.content.res.Configuration;
import android.view.WindowManager;

import com.galrelor.utils.DisplayUtil;

/**
 * 对话框样式的基础Activity
 */
public abstract class EjBaseDialogActivity extends EjBaseActivity {

  @Override
  protected void initView() {
    super.initView();
    setFinishOnTouchOutside(false);
    setWindowWidth(getWindowWidthPercent());
  }

  protected void setWindowWidth(float percent) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // For example, a 1080 px wide display in portrait gives 1080 × 0.8 = 864 px.
    lp.width = (int) (DisplayUtil.getDisplayWidth(this) * percent);
    getWindow().setAttributes(lp);
  }

  protected float getWindowWidthPercent() {
    Configuration configuration = this.getResources().getConfiguration();
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
      return 0.8f;
    }
    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      return 0.5f;
    }
    // Full width when the orientation is neither portrait nor landscape.
    return 1f;
  }
}
