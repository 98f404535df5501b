/*
 * Holds the state of one quiz run (lives, score, level, streak, per-question timer) and steps it
 * from question to question. nextQuestion fetches a Question for the current level from
 * QuestionsFactory, reshuffles the two permutation lists that map each displayed slot to an option
 * index, and restarts the timer. The two answer indexes must be set through the Lombok setters
 * before isRight is called. start records the time baseline that substructTime measures from, and
 * onRight and onWrong then move the streak, level and lives.
 */
package com.obviza.vars.core;

import java.util.ArrayList;
import java.util.Collections;

import lombok.Data;

@Data
public class Game {
    public static final int STATE_PAUSED = 1;
    public static final int STATE_ON_GOING = 2;
    public static final int STATE_GAME_OVER = 3;

    public static final int DEFAULT_LIVES = 3;

    /**
     * Correct answers needed to go up one level; onRight resets correctAnswers to 0 when it
     * reaches this.
     */
    private static final int LEVEL_SIZE = 5;

    private boolean isRunning;
    private int state = STATE_ON_GOING;
    private long score;
    private int livesLeft = DEFAULT_LIVES;
    private int level;
    private int streak;
    private int correctAnswers;
    /**
     * Milliseconds remaining for the current question, refilled from getTimePerQuestion.
     */
    private long timeLeft;
    private long lastTime;
    private long sessions;
    /**
     * Displayed slot the player picked; nextQuestion clears both to null, and isRight unboxes
     * them, so both must be set before that call.
     */
    private Integer leftAnswerIndex;
    private Integer rightAnswerIndex;
    private Question currentQuestion;

    // Shuffled option order; the entry with value 0 marks the correct option.
    private ArrayList<Integer> leftPermutations = new ArrayList<Integer>();
    private ArrayList<Integer> rightPermutations = new ArrayList<Integer>();

    public Game() {
        // The lists start as 0..3, so each side shows four options.
        for (int i = 0; i < 4; i++) {
            leftPermutations.add(i);
            rightPermutations.add(i);
        }
        this.level = 1;
    }

    public void reset() {
        livesLeft = DEFAULT_LIVES;
        score = 0L;
        level = 1;
        streak = 0;
        correctAnswers = 0;
        sessions++;
    }

    public void start() {
        isRunning = true;
        // Baseline time that substructTime subtracts from.
        lastTime = System.currentTimeMillis();
    }

    public void pause() {
        isRunning = false;
    }

    public boolean onWrong() {
        isRunning = false;
        livesLeft--;
        streak = 0;
        // True only when this wrong answer used the last life; from the default 3 lives, the third
        // call returns true.
        return livesLeft == 0;
    }

    public void nextQuestion(boolean firstTime) {
        leftAnswerIndex = null;
        rightAnswerIndex = null;

        currentQuestion = QuestionsFactory.INSTANCE.generateQuestion(level);

        Collections.shuffle(leftPermutations);
        Collections.shuffle(rightPermutations);

        timeLeft = getTimePerQuestion();
    }

    public void substructTime(long now) {
        timeLeft -= now - lastTime;
    }

    public boolean isRight() {
        // A permutation value of 0 at the chosen slot means that slot shows the correct option,
        // and both sides must match.
        return leftPermutations.get(leftAnswerIndex) == 0 && rightPermutations.get(rightAnswerIndex) == 0;
    }

    public int getLeftCorrectIndex() {
        for (int i = 0; i < leftPermutations.size(); i++)  {
            if (leftPermutations.get(i) == 0) {
                return i;
            }
        }
        // Reached only if no entry is 0, in which case slot 0 is returned.
        return 0;
    }

    public int getRightCorrectIndex() {
        for (int i = 0; i < rightPermutations.size(); i++)  {
            if (rightPermutations.get(i) == 0) {
                return i;
            }
        }
        return 0;
    }

    public long calcScore() {
        // Level 2 with 7000 of 14000 ms left gives 200 + 100 * 7000 / 14000 = 250.
        return level * 100 + (100 * timeLeft) / getTimePerQuestion();
    }

    public float getAnswerSpeedRatio() {
        // Fraction of the question's time still left, from 1 down toward 0.
        return (float)timeLeft / getTimePerQuestion();
    }

    public boolean onRight() {
        boolean rtn = false;
        streak++;
        // Returns true on a level-up; the fifth correct answer at level 1 moves to level 2 and
        // restarts the count.
        if (++correctAnswers == LEVEL_SIZE) {
            level++;
            correctAnswers = 0;
            rtn = true;
        }
        return rtn;
    }

    public long getTimePerQuestion() {
        // Level 1 gets 15 s and each level one second less, until 8 s from level 8 onward.
        int seconds = 15 - level + 1;
        return Math.max(8, seconds) * 1000L;
    }
}
