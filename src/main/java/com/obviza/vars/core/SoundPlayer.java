/*
 * Holds one SoundPool with six preloaded game sounds and plays each on request, but only when
 * GeneralUtils reports sound as enabled for the stored context. setContext must run before any
 * play method, because it creates the pool and the sound ids the play methods use. VarsApplication
 * calls it at startup.
 */
package com.obviza.vars.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obviza.twovars.R;
import com.obviza.vars.utils.GeneralUtils;

public enum SoundPlayer {

  INSTANCE;


  private SoundPool mSp;

  private int mClickSoundId;
  private int mCorrectSoundId;
  private int mGameOverSoundId;
  private int mLevelUpSoundId;
  private int mStartGameSoundId;
  private int mWrongSoundId;

  private Context ctx;

  public void setContext(Context ctx) {
    this.ctx = ctx;

    // Allows up to five streams at once on the music stream.
    mSp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

    // load returns an id immediately while decoding continues in the background, so a play call
    // made before loading finishes can be silent.
    mClickSoundId = mSp.load(ctx, R.raw.click, 1);
    mCorrectSoundId = mSp.load(ctx, R.raw.correct, 1);
    mGameOverSoundId = mSp.load(ctx, R.raw.game_over, 1);
    mLevelUpSoundId = mSp.load(ctx, R.raw.level_up, 1);
    mStartGameSoundId = mSp.load(ctx, R.raw.start_game, 1);
    mWrongSoundId = mSp.load(ctx, R.raw.wrong, 1);
  }

  private boolean soundEnabled() {
    return GeneralUtils.isSoundEnabled(ctx);
  }

  public void playClick() {
    if (soundEnabled()) {
      // The click plays at one tenth volume on both channels; the other sounds use full volume, no
      // loop and normal rate.
      mSp.play(mClickSoundId, 0.1f, 0.1f, 0, 0, 1);
    }
  }

  public void playCorrect() {
    if (soundEnabled()) {
      mSp.play(mCorrectSoundId, 1, 1, 0, 0, 1);
    }
  }

  public void playGameOver() {
    if (soundEnabled()) {
      mSp.play(mGameOverSoundId, 1, 1, 0, 0, 1);
    }
  }

  public void playLevelUp() {
    if (soundEnabled()) {
      mSp.play(mLevelUpSoundId, 1, 1, 0, 0, 1);
    }
  }

  public void playStartGame() {
    if (soundEnabled()) {
      mSp.play(mStartGameSoundId, 1, 1, 0, 0, 1);
    }
  }

  public void playWrong() {
    if (soundEnabled()) {
      mSp.play(mWrongSoundId, 1, 1, 0, 0, 1);
    }
  }
}
