/*
 * Puts the menu fragment on screen and answers the callbacks from the menu and the game. Start
 * makes the menu animate out, and when that animation ends the game fragment takes its place on
 * the back stack. Leaderboards and achievements open the intents the games client builds. Records
 * from the game go to the games client, and the remove-ads purchase sets a stored flag and hides
 * the button.
 */
package com.obviza.vars.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.android.vending.billing.IabHelper;
import com.google.android.gms.games.GamesClient;
import com.obviza.twovars.R;
import com.obviza.vars.ui.fragment.GameFragment;
import com.obviza.vars.ui.fragment.MainFragment;
import com.obviza.vars.utils.GeneralUtils;

/**
 * Hosts the menu and, on the back stack above it, the game.
 */
public class MainActivity extends FragmentActivity implements MainFragment.Listener, GameFragment.Listener {

	private static final String TAG_MAIN = "main";
	private static final String SKU_REMOVE_ADS = "remove_ads";

	private MainFragment mMainFragment;
	private GamesClient mGamesClient;
	private final IabHelper mBilling = new IabHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGamesClient = new GamesClient(this);
		// On a fresh start the menu is added under TAG_MAIN; after a recreation the fragment
		// manager has restored it already, so it is found by that tag instead of being added a
		// second time.
		if (savedInstanceState == null) {
			mMainFragment = new MainFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, mMainFragment, TAG_MAIN).commit();
		} else {
			mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
		}
		// Either stored flag on its own hides the remove-ads button.
		if (GeneralUtils.getIsRemovedAds(this) || GeneralUtils.getIsAppOfTheDay(this)) {
			mMainFragment.setRemoveAdsVisibility(View.GONE);
		}
	}

	@Override
	public void onStartGame() {
		// The game is not shown here: the menu's exit animation ends in onFinishedAnimateOut,
		// which shows it.
		mMainFragment.animate(false);
	}

	@Override
	public void onFinishedAnimateOut() {
		// addToBackStack means Back pops the game and brings the menu back.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new GameFragment())
				.addToBackStack(null).commit();
	}

	@Override
	public void onShowLeaderboardsRequested() {
		startActivity(mGamesClient.getAllLeaderboardsIntent());
	}

	@Override
	public void onShowAchievmentsRequested() {
		startActivity(mGamesClient.getAchievementsIntent());
	}

	@Override
	public void onRemoveAds() {
		mBilling.launchPurchaseFlow(this, SKU_REMOVE_ADS, new IabHelper.OnIabPurchaseFinishedListener() {

			@Override
			public void onIabPurchaseFinished(String sku, boolean paid) {
				// Only a paid answer stores the flag and hides the button; an unpaid one changes
				// neither.
				if (paid) {
					GeneralUtils.setIsRemovedAds(MainActivity.this, true);
					mMainFragment.setRemoveAdsVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onHighScore(long highScore) {
		// Each record goes to its own leaderboard, whose id is read from a string resource.
		mGamesClient.submitScore(getString(R.string.leaderboard_high_score), highScore);
	}

	@Override
	public void onTopLevel(int level) {
		mGamesClient.submitScore(getString(R.string.leaderboard_top_level), level);
	}

	@Override
	public void onTopStreak(int streak) {
		mGamesClient.submitScore(getString(R.string.leaderboard_top_streak), streak);
	}

	@Override
	public void onAchievmentFlash() {
		mGamesClient.unlockAchievement(getString(R.string.achievement_flash));
	}

	@Override
	public void onGameOver() {
	}

	@Override
	public void onRestartGame() {
	}

}
