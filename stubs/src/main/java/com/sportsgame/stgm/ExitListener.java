// Stand-in for the ad SDK: the answers of its exit dialog.
package com.sportsgame.stgm;

public interface ExitListener {
    void onNo();

    void onExit();
}
