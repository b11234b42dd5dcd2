/*
 * Prepares the process when the application attaches: multidex class loading is installed first,
 * then Adjust purchase tracking starts with a production configuration before any activity runs.
 */
package com.elteto.shot.basket.free;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.adjust.sdk.purchase.ADJPConfig;
import com.adjust.sdk.purchase.AdjustPurchase;
import com.sportsgame.stgm.BaseApplication;

public class GameApplication extends BaseApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        ADJPConfig config = new ADJPConfig("YOUR_ADJUST_APP_TOKEN", "production");
        AdjustPurchase.init(config);
    }

}
