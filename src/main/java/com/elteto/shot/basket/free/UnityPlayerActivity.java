/*
 * Makes a UnityPlayer the activity's whole content view when it is created, and gives it focus so
 * that input goes to the game; subclasses reach it through mUnityPlayer.
 */
package com.elteto.shot.basket.free;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
}
