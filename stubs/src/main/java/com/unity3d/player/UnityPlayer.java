// Stand-in for the Unity engine: an empty view where the game would draw, and the message bridge
// that logs what the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs, whereas Unity calls that method on the named game object.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
