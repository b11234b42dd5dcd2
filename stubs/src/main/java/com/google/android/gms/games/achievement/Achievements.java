// Stand-in for Google Play Games services, kept on this device.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class Achievements {
    private final Set<String> unlocked = new LinkedHashSet<>();

    public void unlock(GoogleApiClient client, String achievementId) {
        // Only records the ID in memory, whereas Play Games unlocks it for the signed-in player.
        unlocked.add(achievementId);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked));
    }
}
