/*
 * Stand-in for the Unity engine's UnityPlayerActivity. Unity is not rebuilt here: the activity
 * shows one line of text where the game would render.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        TextView view = new TextView(this);
        view.setText("Unity game (stand-in)");
        setContentView(view);
    }
}
