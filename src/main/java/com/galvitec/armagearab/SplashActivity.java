/*
 * Shows the splash layout fading from transparent to opaque over 2000 ms, then starts
 * QuickMainActivity and finishes itself. The layout and its view are looked up by resource name at
 * runtime. A static field points at the first live instance until that instance is destroyed.
 */
package com.galvitec.armagearab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;

/**
 * Fades the splash view in and then hands over to QuickMainActivity.
 */
public class SplashActivity extends Activity {
    public static SplashActivity _instance;
    private LinearLayout ll_splash; // 闪屏界面

    private void startSplashFade() {

        // false lets each child animation keep its own interpolator instead of sharing one from
        // the set.
        AnimationSet aset = new AnimationSet(false);

        AlphaAnimation aa = new AlphaAnimation(0, 1);
        aa.setDuration(2000);
        // Keeps the view fully opaque after the fade, until the activity switch.
        aa.setFillAfter(true);
        aset.addAnimation(aa);

        aset.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 闪屏界面显示完毕, 跳转到主界面
                Log.e("shanping","shangping");
                startMainActivity();
            }
        });
        ll_splash.startAnimation(aset);
    }

    private void startMainActivity() {
        // 跳转到主界面, 并且finish();
        Intent intent = new Intent(this, QuickMainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return to it.
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first live instance is kept. Later instances do not replace it; onDestroy
        // releases it.
        if (_instance == null) {
            _instance = this;
        }

        setContentView(ResIdUtil.getLayoutId(this, "activity_splash"));
        // The view must be found before startSplashFade, which starts the animation on it.
        ll_splash = ResUtil.getView(this, "ll_splash");
        startSplashFade();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the stored instance clears the field, so destroying a later instance leaves it in
        // place.
        if (_instance == this) {
            _instance = null;
        }
    }
}
