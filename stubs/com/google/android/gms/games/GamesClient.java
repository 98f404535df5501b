/*
 * Stand-in for the Google Play games client, which no package registry serves. It keeps each
 * leaderboard's best score and the unlocked achievements on this device, and the Intents that
 * show them carry what it keeps: one extra per leaderboard or achievement id.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

public class GamesClient {

  private final SharedPreferences leaderboards;
  private final SharedPreferences achievements;

  public GamesClient(Context context) {
    leaderboards = context.getSharedPreferences("games_leaderboards", Context.MODE_PRIVATE);
    achievements = context.getSharedPreferences("games_achievements", Context.MODE_PRIVATE);
  }

  public void submitScore(String leaderboardId, long score) {
    if (score > leaderboards.getLong(leaderboardId, Long.MIN_VALUE)) {
      leaderboards.edit().putLong(leaderboardId, score).commit();
    }
  }

  public void unlockAchievement(String achievementId) {
    achievements.edit().putBoolean(achievementId, true).commit();
  }

  public Intent getAllLeaderboardsIntent() {
    Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    for (Map.Entry<String, ?> board : leaderboards.getAll().entrySet()) {
      intent.putExtra(board.getKey(), (Long) board.getValue());
    }
    return intent;
  }

  public Intent getAchievementsIntent() {
    Intent intent = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    for (String achievementId : achievements.getAll().keySet()) {
      intent.putExtra(achievementId, true);
    }
    return intent;
  }
}
