// Stand-in for the ad SDK's application class.
package com.sportsgame.stgm;

import android.app.Application;

public class BaseApplication extends Application {
}
