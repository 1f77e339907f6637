// Stand-in for the games service (not rebuilt): leaderboards kept in memory, the best score given
// per signed-in client and leaderboard id.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private Games() {
    }

    public static final class LeaderboardsApi {

        public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

        private final Map<GoogleApiClient, Map<String, Long>> bestScores = new HashMap<GoogleApiClient, Map<String, Long>>();

        private LeaderboardsApi() {
        }

        /**
         * This stub keeps only the higher score in a map in memory, where the real service sends
         * each submitted score to its servers.
         */
        public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (!client.isConnected())
                throw new IllegalStateException("client is not connected");
            Map<String, Long> scores = bestScores.computeIfAbsent(client, c -> new HashMap<String, Long>());
            Long best = scores.get(leaderboardId);
            if (best == null || score > best)
                scores.put(leaderboardId, score);
        }

        public synchronized Long getBestScore(GoogleApiClient client, String leaderboardId) {
            Map<String, Long> scores = bestScores.get(client);
            return scores == null ? null : scores.get(leaderboardId);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_LEADERBOARDS);
        }
    }
}
