/*
 * Screen for sending analytics events through UserEventsLogger with debug mode on. Five preset
 * buttons each log a fixed event with sample parameters. The commit button logs an event whose
 * name and comma-separated parameters are typed into two text fields. Each lifecycle callback is
 * passed to EJYXApi after the framework's own handling.
 */
package com.galrelor.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.galrelor.common.EJYXApi;
import com.galrelor.sdk.analytics.UserEventsLogger;

public class EventActivity extends Activity implements View.OnClickListener {
    private EditText mEventNameEt, mEventParamsEt;
    private UserEventsLogger mUserEventsLogger;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, EventActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_event);
        // Called after the layout is set and before the views are wired.
        EJYXApi.onCreate(this);
        initView();
        initData();

    }


    private void initView() {
        findViewById(R.id.tv_level_start).setOnClickListener(this);
        findViewById(R.id.tv_level_complete).setOnClickListener(this);
        findViewById(R.id.tv_tutorial_start).setOnClickListener(this);
        findViewById(R.id.tv_tutorial_complete).setOnClickListener(this);
        findViewById(R.id.tv_achievement_unlocked).setOnClickListener(this);
        mEventNameEt = findViewById(R.id.et_event_name);
        mEventParamsEt = findViewById(R.id.et_params);
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    private void initData() {
        mUserEventsLogger = UserEventsLogger.getInstance();
        // Turns debug mode on for the logger returned by getInstance.
        mUserEventsLogger.setDebug(true);
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle per click, so parameters from earlier events never carry over.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_level_start:
                // Preset events use fixed sample values rather than anything from the text fields.
                bundle.putString("level", "1-1");
                mUserEventsLogger.logEvent("start_level", bundle);
                break;
            case R.id.tv_level_complete:
                bundle.putString("level", "1-1");
                mUserEventsLogger.logEvent("achieve_level", bundle);
                break;
            case R.id.tv_tutorial_start:
                bundle.putString("tutorial_id", "001");
                bundle.putString("description", "新手引导");
                mUserEventsLogger.logEvent("start_tutorial", bundle);
                break;
            case R.id.tv_tutorial_complete:
                bundle.putString("tutorial_id", "001");
                bundle.putString("description", "新手引导");
                bundle.putBoolean("success", true);
                mUserEventsLogger.logEvent("complete_tutorial", bundle);
                break;
            case R.id.tv_achievement_unlocked:
                bundle.putString("achievement_id", "1-1");
                bundle.putString("description", "战力排行榜第一");
                mUserEventsLogger.logEvent("unlock_achievement", bundle);
                break;
            case R.id.btn_commit:
                String key = mEventNameEt.getText().toString();
                String value = mEventParamsEt.getText().toString();
                // Each piece becomes param1, param2 and so on; "a,b," gives param1=a and param2=b
                // because split drops trailing empty pieces, while an empty field gives one empty
                // param1.
                String[] params = value.split(",");
                for (int i = 0; i < params.length; i++) {
                    bundle.putString("param" + (i + 1), params[i]);
                }
                // The typed name is sent as it stands, even when empty.
                mUserEventsLogger.logEvent(key, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart, onResume, onPause, onStop and onDestroy each call the matching EJYXApi method
        // after the super call.
        EJYXApi.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EJYXApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EJYXApi.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EJYXApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EJYXApi.onDestroy(this);
    }
}
