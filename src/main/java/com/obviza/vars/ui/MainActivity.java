package com.obviza.vars.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obviza.vars.ui.fragment.GameFragment;
import com.obviza.vars.ui.fragment.MainFragment;

/**
 * Hosts the menu and, on the back stack above it, the game.
 */
public class MainActivity extends FragmentActivity implements MainFragment.Listener, GameFragment.Listener {

	private static final String TAG_MAIN = "main";

	private MainFragment mMainFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			mMainFragment = new MainFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, mMainFragment, TAG_MAIN).commit();
		} else {
			mMainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
		}
	}

	@Override
	public void onStartGame() {
		mMainFragment.animate(false);
	}

	@Override
	public void onFinishedAnimateOut() {
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new GameFragment())
				.addToBackStack(null).commit();
	}

	@Override
	public void onShowLeaderboardsRequested() {
	}

	@Override
	public void onShowAchievmentsRequested() {
	}

	@Override
	public void onRemoveAds() {
	}

	@Override
	public void onHighScore(long highScore) {
	}

	@Override
	public void onTopLevel(int level) {
	}

	@Override
	public void onTopStreak(int streak) {
	}

	@Override
	public void onAchievmentFlash() {
	}

	@Override
	public void onGameOver() {
	}

	@Override
	public void onRestartGame() {
	}

}
