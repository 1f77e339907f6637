/*
 * Declares the platform calls the game can make: showing, hiding, loading and showing interstitial
 * ads, the GPGS sign-in, leaderboard and score methods, sharing, rating and a back-press toast.
 */
package com.peltenor.circlerun;

public interface IActivityRequestHandler {
    public void showAds(boolean show);

    public void loginGPGS();

    public void getLeaderboardGPGS(long score, long total);

    public boolean getSignedInGPGS();

    public void submitScoreGPGS(long score, long total);

    public void shareScore(long score);

    public void backToast();

    public void rate();

    public void loadInterAds();

    public void showInterAds();
}
