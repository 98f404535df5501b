/*
 * Runs a timed two-sided quiz screen: each question shows option buttons on a left and a right
 * side, the player picks one from each, and the pair is scored against a countdown. onViewCreated
 * wires the views and calls nextQuestion, which loads a question from the shared Game object and
 * calls start. start posts updateTimeRunnable, which ticks once per animation frame until the
 * clock stops. onAnswered collects both picks and calls checkAnswer, which hands off to onRight or
 * onWrong; these show a result and enable the Next button, whose click runs fillTime to refill the
 * clock before the next question. Records are saved through GeneralUtils and reported to the host
 * activity through Listener.
 */
package com.obviza.vars.ui.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.analytics.tracking.android.MapBuilder;
import com.obviza.twovars.R;
import com.obviza.vars.core.Game;
import com.obviza.vars.core.Question;
import com.obviza.vars.core.SoundPlayer;
import com.obviza.vars.ui.view.AnswersHolderView;
import com.obviza.vars.ui.view.LevelMeterView;
import com.obviza.vars.ui.view.LevelView;
import com.obviza.vars.ui.view.LivesView;
import com.obviza.vars.ui.view.QuestionView;
import com.obviza.vars.ui.view.ScoreView;
import com.obviza.vars.ui.view.TimerView;
import com.obviza.vars.utils.FontUtils;
import com.obviza.vars.utils.GeneralUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Receives picks from both AnswersHolderViews and clicks on the control buttons; the host activity
 * must implement Listener, because onActivityCreated casts it.
 */
public class GameFragment extends Fragment implements AnswersHolderView.OnAnswereListener, View.OnClickListener {


	/**
	 * Chosen at random by getNormalCorrectString for a correct answer whose speed ratio is above
	 * 0.2 and at most 0.8.
	 */
	private static final String[] correctStrings = new String [] {
			"Nice!", "Alright!", "Good!", "Cool!", "Way To Go!", "Excellent!", "Yes!"};

	/**
	 * Used by getIncorrectString when the chosen pair is wrong (reason 2).
	 */
	private static final String[] incorrectStrings = new String [] {
			"Bad Guess!", "Almost!", "Incorrect!", "Maybe Next Time!", "Not Even Close!", "No!"};

	/**
	 * Used by getIncorrectString when the clock ran out (reason 1).
	 */
	private static final String[] slowStrings = new String [] {
			"Too Slow!", "Not Fast Enough!"
	};

	


	/**
	 * Stored records loaded in onCreate; they are compared after each correct answer and written
	 * back only when exceeded.
	 */
	private int topLevel;
	private int topStreak;
	/**
	 * Each palette has six entries; the correct, wrong and neutral ones end in the same two grays,
	 * and index 3 or 0 is used for message text colour.
	 */
	private int[] mLeftColors;
	private int[] mRightColors;
	private int[] mCorrectColors;
	private int[] mWrongColors;
	private int[] mNeutralColors;
	/**
	 * Holds the score, level, lives, clock, streak and current question that every method here
	 * reads and changes.
	 */
	private Game mGame;
	/**
	 * Lets onPause ignore pauses that arrive within 3000 ms of creation.
	 */
	private long mCreatedTime;
	private Random rand;
	/**
	 * Snapshot taken by reset before the game is cleared, so fillTime(true) can count the
	 * displayed score and level down from these values.
	 */
	private long mLastScore;
	private int mLastLevel;
	/**
	 * Length of the clock-refill animation in fillTime, read from resources.
	 */
	private int fillAnimationDuration;
	private Handler mHandler;
	private Listener mListener;
	private long mHighScore;
	/**
	 * Toggled by the sound button and saved; in this class it only chooses the sound icon and the
	 * stored setting.
	 */
	private boolean soundEnabled;

	/**
	 * These views are injected by ButterKnife in onViewCreated, and findViews then looks them all
	 * up again by the same ids.
	 */
	@InjectView(R.id.left_buttons)
	AnswersHolderView mLeftButtons;

	@InjectView(R.id.right_buttons)
	AnswersHolderView mRightButtons;

	@InjectView(R.id.timer)
	TimerView mTimer;

	@InjectView(R.id.score)
	ScoreView mScoreView;

	@InjectView(R.id.high_score)
	ScoreView mHighScoreView;

	@InjectView(R.id.lives)
	LivesView mLivesView;

	@InjectView(R.id.level)
	LevelView mLevelView;

	@InjectView(R.id.level_meter)
	LevelMeterView mLevelMeterView;

	@InjectView(R.id.message)
	TextView mMessage;

	@InjectView(R.id.next)
	ImageView mNext;

	@InjectView(R.id.message_top)
	TextView mMessageTop;

	@InjectView(R.id.next_label)
	TextView mNextLabel;

	@InjectView(R.id.switcher)
	ViewSwitcher mSwitcher;

	@InjectView(R.id.pause)
	View mPause;

	@InjectView(R.id.resume)
	View mResume;

	@InjectView(R.id.restart)
	View mRestart;

	@InjectView(R.id.question)
	QuestionView mQuestionView;

	@InjectView(R.id.stop)
	View mStop;

	@InjectView(R.id.sound)
	ImageView mSound;

	/**
	 * Re-posts itself on mTimer's next animation frame while the game runs, so the clock updates
	 * once per frame; it stops when isRunning is false, and pause, checkAnswer and onWrong also
	 * remove any pending post.
	 */
	private final Runnable updateTimeRunnable = new Runnable() {


		@Override
		public void run() {
			updateTime();
			if(mGame.isRunning()) {
				ViewCompat.postOnAnimation(mTimer, this);
			}
		}
	};






	/**
	 * Only builds state and reads resources and stored settings here; views don't exist until
	 * onViewCreated.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCreatedTime = System.currentTimeMillis();
		mHandler = new Handler();
		rand = new Random();
		mGame = new Game();
		Resources res = getResources();
		int gray1 = res.getColor(R.color.gray1);
		int gray2 = res.getColor(R.color.gray2);
		// The left side is blue and the right side red; these are also passed to the question view
		// for its two halves.
		mLeftColors = new int[] {
				res.getColor(R.color.blue1),
				res.getColor(R.color.blue2),
				res.getColor(R.color.blue3),
				res.getColor(R.color.blue4),
				res.getColor(R.color.blue_semi_1),
				res.getColor(R.color.blue_semi_2),
		};
		mRightColors = new int[]{
				res.getColor(R.color.red1),
				res.getColor(R.color.red2),
				res.getColor(R.color.red3),
				res.getColor(R.color.red4),
				res.getColor(R.color.red_semi_1),
				res.getColor(R.color.red_semi_2),
		};
		mWrongColors = new int[]{
				res.getColor(R.color.wrong1),
				res.getColor(R.color.wrong2),
				res.getColor(R.color.wrong3),
				res.getColor(R.color.wrong4),
				gray1,
				gray2
		};

		mCorrectColors = new int[]{
				res.getColor(R.color.correct1),
				res.getColor(R.color.correct2),
				res.getColor(R.color.correct3),
				res.getColor(R.color.correct4),
				gray1,
				gray2
		};

		mNeutralColors = new int[]{
				res.getColor(R.color.neutral1),
				res.getColor(R.color.neutral2),
				res.getColor(R.color.neutral3),
				res.getColor(R.color.neutral4),
				gray1,
				gray2
		};
		fillAnimationDuration = res.getInteger(R.integer.fill_animation_duration);
		// Stored settings are read once per fragment creation.
		soundEnabled = GeneralUtils.isSoundEnabled(getActivity());
		mHighScore = GeneralUtils.getHighScore(getActivity());
		topLevel = GeneralUtils.getTopLevel(getActivity());
		topStreak = GeneralUtils.getTopStreak(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching; the fragment manager adds it to the container.
		return inflater.inflate(R.layout.fragment_game , container , false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Throws ClassCastException if the host activity does not implement Listener.
		mListener = (Listener) getActivity();
	}

	/**
	 * The snapshot must come before mGame.reset(), because fillTime(true) animates the old score
	 * and level down to the fresh values; the refill's end callback then loads the first question.
	 */
	private void reset() {
		mLastScore = mGame.getScore();
		mLastLevel = mGame.getLevel();
		mLevelMeterView.setRatio(0);
		mGame.reset();
		fillTime(true);
	}

	private void start() {
		mGame.start();
		mPause.setEnabled(true);
		mHandler.post(updateTimeRunnable);
	}

	/**
	 * Acts only while the clock runs, so a repeated pause, or one during a result display
	 * (checkAnswer clears running), does nothing. It flips the switcher to the other child and
	 * hides the numbers so the question can't be studied while paused.
	 */
	public void pause() {
		if (mGame.isRunning()) {
			mPause.setEnabled(false);
			mResume.setClickable(true);
			mRestart.setClickable(true);
			mSwitcher.showNext();
			mGame.pause();
			mHandler.removeCallbacks(updateTimeRunnable);
			mLeftButtons.setNumbersVisibility(false);
			mRightButtons.setNumbersVisibility(false);
			mQuestionView.setNumbersVisibility(false);
		}
	}

	/**
	 * Mirrors pause: a ViewSwitcher has two children, so showNext flips back. It restarts the game
	 * clock, re-posts the tick and shows the numbers again.
	 */
	private void resume() {
		mPause.setEnabled(true);
		mResume.setClickable(false);
		mRestart.setClickable(false);
		mSwitcher.showNext();
		mGame.start();
		mHandler.post(updateTimeRunnable);
		mLeftButtons.setNumbersVisibility(true);
		mRightButtons.setNumbersVisibility(true);
		mQuestionView.setNumbersVisibility(true);
	}

	/**
	 * Invoked from the pause panel; it flips the switcher back and resets, and the refill's end
	 * callback then starts the new question.
	 */
	private void restart() {
		mPause.setEnabled(true);
		mResume.setClickable(false);
		mRestart.setClickable(false);
		mSwitcher.showNext();
		reset();
	}

	/**
	 * Applies the font before injection, gives both answer holders their colours and this fragment
	 * as listener, and gives the buttons neutral state-list backgrounds. It then starts the first
	 * question at once.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FontUtils.setFontForChilds((ViewGroup) view, FontUtils.Font.REGULAR);
		ButterKnife.inject(this, view);
		findViews(view);
		mScoreView.setScore(mGame.getScore());
		mLevelView.setLevel(mGame.getLevel());
		mLeftButtons.setOnAnswereListener(this);
		mRightButtons.setOnAnswereListener(this);
		mLeftButtons.setColors(mLeftColors);
		mRightButtons.setColors(mRightColors);
		// The question view gets the left palette, the right palette and a pair of grays.
		mQuestionView.setBackgrounds(mLeftColors, mRightColors,new int[]{Color.rgb(100, 100, 100), Color.rgb(120, 120, 120)});
		mNext.setOnClickListener(this);
		mPause.setOnClickListener(this);
		mNext.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		// Next stays unclickable until onRight or onWrong shows a result.
		mNext.setClickable(false);
		mPause.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mResume.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mResume.setOnClickListener(this);
		mRestart.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mRestart.setOnClickListener(this);
		mStop.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		mStop.setOnClickListener(this);
		mSound.setOnClickListener(this);
		mSound.setBackgroundDrawable(GeneralUtils.getStateListDrawable(mNeutralColors));
		setupSoundButton();
		mSwitcher.setInAnimation(getActivity(), R.anim.fadein);
		mSwitcher.setOutAnimation(getActivity(), R.anim.fadeout);
		mHighScoreView.setScore(mHighScore);
		// A zero-duration animation sets Next and its label to alpha 0 at once, so they stay
		// hidden until a result fades them in.
		List<Animator> animList = new ArrayList<Animator>();
		animList.add(ObjectAnimator.ofFloat(mNext, "alpha",0));
		animList.add(ObjectAnimator.ofFloat(mNextLabel, "alpha",0));
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(animList);
		animSet.setDuration(0);
		animSet.start();
		nextQuestion(true);
	}

	private void findViews(View view) {
		mLeftButtons = (AnswersHolderView) view.findViewById(R.id.left_buttons) ;
		mRightButtons = (AnswersHolderView) view.findViewById(R.id.right_buttons) ;
		mTimer = (TimerView) view.findViewById(R.id.timer) ;
		mLivesView = (LivesView) view.findViewById(R.id.lives) ;
		mScoreView = (ScoreView) view.findViewById(R.id.score) ;
		mHighScoreView = (ScoreView) view.findViewById(R.id.high_score) ;
		mLevelView = (LevelView) view.findViewById(R.id.level) ;
		mLevelMeterView = (LevelMeterView) view.findViewById(R.id.level_meter) ;
		mMessage = (TextView) view.findViewById(R.id.message) ;
		mResume = view.findViewById(R.id.resume) ;
		mRestart = view.findViewById(R.id.restart) ;
		mStop = view.findViewById(R.id.stop) ;
		mSound = (ImageView) view.findViewById(R.id.sound) ;
		mMessageTop = (TextView) view.findViewById(R.id.message_top) ;
		mNext = (ImageView) view.findViewById(R.id.next) ;
		mNextLabel = (TextView) view.findViewById(R.id.next_label) ;
		mSwitcher = (ViewSwitcher) view.findViewById(R.id.switcher) ;
		mPause = view.findViewById(R.id.pause) ;
		mQuestionView = (QuestionView) view.findViewById(R.id.question) ;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses arriving right after creation are ignored
		if (System.currentTimeMillis() - mCreatedTime > 3000L) {
			pause();
		}
	}







	/**
	 * Animates the clock from its current value up to the full time per question over
	 * fillAnimationDuration, while fading out the messages and Next controls and fading the answer
	 * buttons. Example: with 10000 ms per question and 2500 ms left, the addition is 7500, so at
	 * fraction 0.5 the time left is 6250. With reset, the score counts from mLastScore to 0 and
	 * the level from mLastLevel to 1.
	 */
	private void fillTime(final boolean reset) {
		final long lastTime = mGame.getTimeLeft();
		final long timeAddition = mGame.getTimePerQuestion() - lastTime;
		// Checked once before the animation starts: if the level meter reached 5, it drains back
		// to 0 during the refill.
		final boolean levelMeterFull = (mLevelMeterView.getRatio() == 5.0F);
		List<Animator> animList = new ArrayList<Animator>();
		animList.add(ObjectAnimator.ofFloat(mMessage, "alpha", 0));
		animList.add(ObjectAnimator.ofFloat(mMessageTop, "alpha", 0));
		animList.add(ObjectAnimator.ofFloat(mNext, "alpha", 0));
		animList.add(ObjectAnimator.ofFloat(mNextLabel, "alpha", 0));
		animList.add(ObjectAnimator.ofFloat(mMessage, "alpha", 0));
		if(reset) {
			// The lives view slides back to translation 0 only on reset, undoing the shift that
			// onWrong applies per lost life.
			animList.add(ObjectAnimator.ofFloat(mLivesView, "translationX",0));
		}
		ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator anim) {
				float ratio = anim.getAnimatedFraction();
				// The game's time left is overwritten each frame, so the clock ends at exactly the
				// per-question time when the fraction reaches 1.
				mGame.setTimeLeft((long) (lastTime + timeAddition * ratio));
				mTimer.setRatio(mGame.getTimeLeft() / (float)mGame.getTimePerQuestion());
				float inverseRatio = 1.0F - ratio;
				mLeftButtons.setFadeOutRatio(ratio);
				mRightButtons.setFadeOutRatio(ratio);
				if(reset) {
					mScoreView.setScore((long)(mLastScore * inverseRatio));
					// Example: mLastLevel 5 at fraction 0.5 shows (int)(4 * 0.5) + 1 = 3, and at
					// fraction 1 it shows 1.
					mLevelView.setLevel(((int)((mLastLevel - 1) * inverseRatio)) + 1);
				}
				if(levelMeterFull) {
					mLevelMeterView.setRatio(5.0F * inverseRatio);
				}
			}

		});
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// The next question is loaded and its clock started only after the refill
				// finishes; the button drawables are then restored.
				nextQuestion(false);
				mLeftButtons.resetDrawables();
				mRightButtons.resetDrawables();
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
		animList.add(anim);
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(animList);
		animSet.setDuration(fillAnimationDuration);
		animSet.start();
	}

	/**
	 * Asks the game for a new question and gives each side its options with the game's
	 * permutation, which maps a button index to an option index as onAnswered reads it. It then
	 * sets the timer bar and starts the clock.
	 */
	private void nextQuestion(boolean firstTime) {
		mGame.nextQuestion(firstTime);
		Question question = mGame.getCurrentQuestion();
		mLeftButtons.setOptions(question.getOptionsLeft(), mGame.getLeftPermutations());
		mRightButtons.setOptions(question.getOptionsRight(), mGame.getRightPermutations());
		mTimer.setRatio(mGame.getTimeLeft() / (float)mGame.getTimePerQuestion());
		mQuestionView.setQuestion(question);
		start();
	}

	/**
	 * Each tick subtracts the time since the last recorded moment and records now, even when the
	 * game isn't running. Once the time left reaches zero, it is clamped to 0, the buttons are
	 * grayed and disabled, and the question counts as wrong with reason 1.
	 */
	private void updateTime() {
		long now = System.currentTimeMillis();
		if(mGame.isRunning()) {
			mGame.substructTime(now);
			if(mGame.getTimeLeft() <= 0) {
				mGame.setTimeLeft(0);
				mLeftButtons.fadeToGray(true);
				mLeftButtons.setButtonsClickable(false);
				mRightButtons.fadeToGray(true);
				mRightButtons.setButtonsClickable(false);
				onWrong(1);
			}
			mTimer.setRatio(mGame.getTimeLeft() / (float)mGame.getTimePerQuestion());
		}
		mGame.setLastTime(now);

	}

	/**
	 * Records the pick for the tapped side; a later tap on the same side replaces it. The button
	 * index goes through the side's permutation to find the option value. Example: with
	 * permutation [2, 0, 1], tapping button 0 shows option 2.
	 */
	@Override
	public void onAnswered(AnswersHolderView view, int buttonIndex) {
		playClick();
		Question question = mGame.getCurrentQuestion();
		if(view.getId() == R.id.left_buttons) {
			mGame.setLeftAnswerIndex(buttonIndex);
			Integer left = question.getOptionsLeft().get(mGame.getLeftPermutations().get(buttonIndex));
			mQuestionView.setLeftAnswer(left);
		} else {
			mGame.setRightAnswerIndex(buttonIndex);
			Integer right = question.getOptionsRight().get(mGame.getRightPermutations().get(buttonIndex));
			mQuestionView.setRightAnswer(right);
		}
		// The check runs only once both sides hold a pick; both holders are locked first so no
		// further taps change the result.
		if(mGame.getLeftAnswerIndex() != null && mGame.getRightAnswerIndex() != null) {
			mLeftButtons.setButtonsClickable(false);
			mRightButtons.setButtonsClickable(false);
			checkAnswer();
		}
	}

	/**
	 * The clock is stopped before scoring, so the time left stays fixed for the speed and score
	 * calculations.
	 */
	private void checkAnswer() {
		mPause.setEnabled(false);
		mGame.setRunning(false);
		mHandler.removeCallbacks(updateTimeRunnable);
		if(mGame.isRight()) {
			onRight();
		} else {
			onWrong(2);
		}
	}

	/**
	 * Highlights the correct buttons; the Next click clears this by passing false.
	 */
	private void markCorrectAnswers() {
		mLeftButtons.changeCorrectButtonsTextColor(mGame.getLeftCorrectIndex(), true);
		mRightButtons.changeCorrectButtonsTextColor(mGame.getRightCorrectIndex(), true);
	}

	private void onRight() {
		markCorrectAnswers();
		// Time taken is the per-question time minus the time left; an answer within 1000 ms sets
		// the flash achievement. The event value is whole seconds, so 2700 ms is sent as 2.
		long timeForQuestion = mGame.getTimePerQuestion() - mGame.getTimeLeft();
		if(timeForQuestion <= 1000L) {
			GeneralUtils.setAchievmentFlash(getActivity(), true);
			mListener.onAchievmentFlash();
		}
		GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("game_stats",
				"question_result", "correct",timeForQuestion / 1000 ));

		// The count is read before mGame.onRight so the level meter animates from the old count to
		// one more, e.g. from 3 to 4; fillTime drains it once it reaches 5.
		final int lastAnswers = mGame.getCorrectAnswers();
		boolean levelUp = mGame.onRight();
		if(levelUp) {
			SoundPlayer.INSTANCE.playLevelUp();
			mMessageTop.setText("Level Up!");
			int level = mGame.getLevel();
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("game_stats",
					"level_up", "level_"+ level, null));
			mLevelView.setLevel(level);
			// Only a level strictly above the stored record is saved and reported.
			if(level > topLevel) {
				topLevel =level;
				GeneralUtils.setTopLevel(getActivity(), topLevel);
				mListener.onTopLevel(level);
			}
		} else {
			SoundPlayer.INSTANCE.playCorrect();
			mMessageTop.setText(getCorrectString(mGame.getAnswerSpeedRatio()));
		}
		if(mGame.getStreak() > topStreak) {
			topStreak = mGame.getStreak();
			GeneralUtils.setTopStreak(getActivity(), topStreak);
			mListener.onTopStreak(topStreak);
		}
		// The score is set to its final value at once, then animated from lastScore to lastScore +
		// addition over 500 ms; at fraction 1 both match.
		final long addition = mGame.calcScore();
		final long lastScore = mGame.getScore();
		mGame.setScore(lastScore + addition);
		mMessage.setText("Correct +" + addition);
		mMessage.setTextColor(mCorrectColors[3]);
		mMessageTop.setTextColor(mCorrectColors[3]);
		mNextLabel.setText("Next question");
		mNext.setImageResource(R.drawable.icon_next_small);
		final List<Animator> animList = new ArrayList<Animator>();
		animList.add(ObjectAnimator.ofFloat(mMessage, "alpha", 0,1));
		animList.add(ObjectAnimator.ofFloat(mNext, "alpha", 0,1));
		animList.add(ObjectAnimator.ofFloat(mNextLabel, "alpha", 0,1));
		animList.add(ObjectAnimator.ofFloat(mMessageTop, "alpha", 0,1));

		ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator anim) {
				float ratio = anim.getAnimatedFraction() ;
				mGame.setScore((long) (lastScore + addition * ratio));
				mScoreView.setScore((long) (lastScore + addition * ratio));
				mLevelMeterView.setRatio(lastAnswers + ratio);
			}
		});

		animList.add(anim);
		// Enabling Next lets onClick start the refill; its alpha fades in with the message.
		mNext.setClickable(true);
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(500);
		animSet.playTogether(animList);
		animSet.start();
	}


	// reason: 1 = time ran out, 2 = wrong answer
	private void onWrong(int reason) {
		// Reason 1 comes from updateTime when the clock runs out; reason 2 comes from checkAnswer
		// for a wrong pair, and only then is the time taken reported.
		if(reason == 1) {
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("game_stats","question_result","time_up",null));
			mMessage.setText("Time's Up");
		} else {
			long time = mGame.getTimePerQuestion() - mGame.getTimeLeft();
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("game_stats","question_result","wrong",time / 1000));
			mMessage.setText("Wrong");
		}
		// The streak is read and reported before mGame.onWrong is called below.
		GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("game_stats","streak_ended","streak_size",(long)mGame.getStreak()));
		markCorrectAnswers();
		mHandler.removeCallbacks(updateTimeRunnable);
		mPause.setEnabled(false);
		mMessageTop.setTextColor(mWrongColors[0]);
		mMessage.setTextColor(mWrongColors[0]);
		// The return value decides between the game-over display and the next-question display.
		final boolean gameOver = mGame.onWrong();
		if (gameOver) {
			GeneralUtils.incTotalSessions(getActivity());
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("game_stats","game_over","score",mGame.getScore()));
			// Only a score strictly above the stored high score counts as a new record; an equal
			// score takes the plain game-over branch.
			if(mGame.getScore() > mHighScore) {
				mHighScore = mGame.getScore();
				GeneralUtils.setHighScore(getActivity(), mHighScore);
				mListener.onHighScore(mHighScore);
				mHighScoreView.setScore(mHighScore);
				mMessage.setText("Game Over");
				mMessageTop.setTextColor(mCorrectColors[3]);
				mMessageTop.setText("New High Score!");
				SoundPlayer.INSTANCE.playLevelUp();

			} else {
				SoundPlayer.INSTANCE.playGameOver();
				mMessageTop.setText("Game Over!");
			}
			// Next becomes a restart button; with no lives left, onClick resets instead of
			// refilling.
			mNextLabel.setText("Restart");
			mNext.setImageResource(R.drawable.icon_restart_small);
		} else {
			SoundPlayer.INSTANCE.playWrong();
			mNextLabel.setText("Next question");
			mNext.setImageResource(R.drawable.icon_next_small);
			mMessageTop.setText(getIncorrectString(reason));
		}
		List<Animator> animList = new ArrayList<Animator>();
		animList.add(ObjectAnimator.ofFloat(mMessage, "alpha", 0,1));
		animList.add(ObjectAnimator.ofFloat(mNext, "alpha", 0,1));
		animList.add(ObjectAnimator.ofFloat(mNextLabel, "alpha", 0,1));
		animList.add(ObjectAnimator.ofFloat(mMessageTop, "alpha", 0,1));
		// Slides the lives view right by the lost fraction of its width. Example: width 300 with 3
		// default lives and 1 left gives 300 * 2 / 3 = 200.
		animList.add(ObjectAnimator.ofFloat(mLivesView, "translationX", mLivesView.getWidth() * (Game.DEFAULT_LIVES-mGame.getLivesLeft()) / Game.DEFAULT_LIVES));
		AnimatorSet animSet = new AnimatorSet();
		// onGameOver is sent only after the result animation finishes, and only when no lives
		// remain.
		if(gameOver) {
			animSet.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator arg0) {
				}

				@Override
				public void onAnimationRepeat(Animator arg0) {
				}

				@Override
				public void onAnimationEnd(Animator arg0) {
					mListener.onGameOver();

				}

				@Override
				public void onAnimationCancel(Animator arg0) {
				}
			});
		}
		mNext.setClickable(true);
		animSet.setDuration(500);
		animSet.playTogether(animList);
		animSet.start();
	}

	private CharSequence getCorrectString(float speedRatio) {

		// Strict thresholds on the speed ratio: 0.95 gives "Super Fast!", exactly 0.9 gives "Very
		// Quick!", 0.5 gives a random normal string, 0.15 gives "That Was Close!" and 0.05 gives
		// "Buzzer Beater!".
		return  speedRatio > 0.9f ? "Super Fast!" : speedRatio > 0.85f ? "Very Quick!" : speedRatio > 0.8f ? "Great Job!" : speedRatio > 0.2f ? getNormalCorrectString() : speedRatio > 0.1f ? "That Was Close!" : "Buzzer Beater!";
	}

	private String getIncorrectString(int reason) {
		// Picks uniformly from the array that matches the reason.
		return reason == 1 ? slowStrings[rand.nextInt(slowStrings.length)] : incorrectStrings[rand.nextInt(incorrectStrings.length)];
	}

	private CharSequence getNormalCorrectString() {
		return correctStrings[rand.nextInt(correctStrings.length)];
	}

	@Override
	public void onClick(View v) {
		// The click sound plays after the switch for any id, including ids with no case.
		switch (v.getId()) {
		case R.id.pause:
			pause();
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("ui_action_game","button_press","pause",null));

			break;
		case R.id.resume:
			resume();
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("ui_action_game","button_press","resume",null));
			break;
		case R.id.restart:
			SoundPlayer.INSTANCE.playStartGame();
			restart();
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("ui_action_game","button_press","reset_top",null));
			break;
		case R.id.stop:
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("ui_action_game","button_press","stop",null));
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("game_stats","exit_game","number_of_sessions",mGame.getSessions()));
			// Leaves the screen through the activity's back handling after both events are sent.
			getActivity().onBackPressed();
			break;
		case R.id.sound:
			// The new setting is saved at once and reflected in the icon by setupSoundButton.
			soundEnabled = !soundEnabled;
			GeneralUtils.setSoundEnabled(getActivity(), soundEnabled);
			GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("ui_action_game","button_press","toggle_sound_in_game",soundEnabled ? 1L : 0L));
			setupSoundButton();
			break;
		case R.id.next:
			// Disabled first so repeated taps can't start a second refill or reset.
			mNext.setClickable(false);
			mLeftButtons.changeCorrectButtonsTextColor(mGame.getLeftCorrectIndex(), false);
			mRightButtons.changeCorrectButtonsTextColor(mGame.getRightCorrectIndex(), false);
			// With lives left, the clock is refilled and the next question follows; otherwise the
			// game is reset and the host is told a new game started.
			if(mGame.getLivesLeft() > 0) {
				fillTime(false);
				GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("ui_action_game","button_press","next_question",null));
			} else {
				reset();
				mListener.onRestartGame();
				SoundPlayer.INSTANCE.playStartGame();
				GeneralUtils.sendEvent(getActivity(), MapBuilder.createEvent("ui_action_game","button_press","reset_buttom",null));
			}
			break ;
		}
		playClick();
	}

	private void playClick() {
		SoundPlayer.INSTANCE.playClick();
	}

	/**
	 * Implemented by the host activity; callbacks fire when a record is beaten, on a fast answer,
	 * at the end of a game and on a restart from Next.
	 */
	public interface Listener {

		public void onHighScore(long highScore);
		public void onTopLevel(int level);
		public void onTopStreak(int streak);
		public void onAchievmentFlash();
		public void onGameOver();
		public void onRestartGame();

	}

	/**
	 * Shows the icon that matches the current soundEnabled value; it is called at setup and after
	 * each toggle.
	 */
	private void setupSoundButton() {
		if(soundEnabled) {
			mSound.setImageResource(R.drawable.icon_sound_small);
		} else {
			mSound.setImageResource(R.drawable.icon_no_sound_small);
		}
	}

}
