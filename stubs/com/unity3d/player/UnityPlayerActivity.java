// Stand-in for the Unity engine's activity (the engine is a host program, not part of this project):
// it creates a UnityPlayer view as its content and pauses and resumes it with the activity. It is a
// FragmentActivity, as the code that runs in it (EngineComponent, navigation) takes one.
package com.unity3d.player;

import androidx.fragment.app.FragmentActivity;
import android.os.Bundle;

public class UnityPlayerActivity extends FragmentActivity {

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }
}
