package com.zensaren.stica.adapter;

import com.zensaren.stica.api.model.CampaignUser;

/**
 * Receives the leaderboard user whose row was tapped. It only fires after setOnUserClickedListener
 * has been called.
 */
public interface LeaderboardAdapter$OnLeaderboardUserClickedListener {
  void onUserClicked(CampaignUser user);
}
