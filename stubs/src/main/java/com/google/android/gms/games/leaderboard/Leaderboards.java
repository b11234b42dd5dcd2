// Stand-in for Google Play Games services, kept on this device.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    private final Map<String, Long> bestScores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        bestScores.merge(leaderboardId, score, Math::max);
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("leaderboardId", leaderboardId)
                .putExtra("score", bestScores.get(leaderboardId));
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int collection) {
        // Span and collection are ignored and the answer is ready at once, whereas Play Games
        // looks the score up for them.
        Long best = bestScores.get(leaderboardId);
        Log.i("Games", "load score of " + leaderboardId + ": " + best);
        return new PendingResult<>(() -> best);
    }

    public interface LoadPlayerScoreResult {
        /** The player's best score, or null before the first one. */
        Long getScore();
    }
}
