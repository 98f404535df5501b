/*
 * Renders a Question as four sliding text slots (x, operand, y, result) and animates the
 * two-colour backgrounds of the x, y and result slots to mark which value is given and which are
 * to be answered. setBackgrounds(int[], int[], int[]) must run before setQuestion, because it
 * stores the colour pairs and creates the drawables that the anchor animation targets. setQuestion
 * copies the question's numbers into Integer and String fields, using "?" for null, then animates
 * the backgrounds and pushes the text. setLeftAnswer and setRightAnswer later write into those
 * same fields based on the stored question's anchor, and setNumbersVisibility reads the string
 * fields to mask or restore known numbers without changing them.
 */
package com.obviza.vars.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obviza.twovars.R;
import com.obviza.vars.core.Question;
import com.obviza.vars.ui.drawable.MyDrawable;
import com.obviza.vars.utils.FontUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.animation.TypeEvaluator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a question as x, operand, y and result, each in a TextSwitcher so text changes slide in.
 * The anchor is the one of x, y or result that the question gives: it gets the null background,
 * and the other two show as unknown.
 */
public class QuestionView extends FrameLayout implements ViewSwitcher.ViewFactory {

    /**
     * Filled by ButterKnife.inject in the constructor from the ids in the view_question layout.
     */
    @InjectView(R.id.x)
    TextSwitcher xTv;

    @InjectView(R.id.y)
    TextSwitcher yTv;

    @InjectView(R.id.operand)
    TextSwitcher operandTv;


    @InjectView(R.id.result)
    TextSwitcher resultTv;

    /**
     * Kept so setLeftAnswer and setRightAnswer can read its anchor; both dereference it, so
     * setQuestion must be called before either.
     */
    private Question question;

    /**
     * Display strings, where "?" marks an unknown slot; setNumbersVisibility tells unknown slots
     * apart by comparing against that exact literal.
     */
    private String xStr;
    private String yStr;
    private String opStr;
    private String zStr;

    /**
     * Null means the question did not give the value and no answer has been set yet.
     */
    private Integer x;
    private Integer y;
    private Integer z;

    private LayoutInflater inflater;

    /**
     * Created by setBackgrounds(int[], int[], int[]); the anchor animation animates their "color1"
     * and "color2" properties.
     */
    private MyDrawable xDrawable;
    private MyDrawable yDrawable;
    private MyDrawable resDrawable;

    /**
     * Each array supplies a colour pair, with index 0 and index 1 passed to MyDrawable as its two
     * colours.
     */
    private int[] mLeftBg;
    private int[] mRightBg;
    private int[] mNullBg;

    /**
     * ArgbEvaluator interpolates each colour channel separately, whereas plain int interpolation
     * of packed colours would pass through unrelated hues.
     */
    private TypeEvaluator eval = new ArgbEvaluator();

    public QuestionView(Context context) {
        this(context, null);
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the layout's children directly under this FrameLayout, so the
        // later injection and findViewById calls can find them.
        inflater.inflate(R.layout.view_question, this, true);
        ButterKnife.inject(this, this);
        findViews();

        // This walks only the children present at this point; the views that the switcher
        // factories create below are added afterwards.
        FontUtils.setFontForChilds(this, FontUtils.Font.REGULAR);


        for (TextSwitcher ts : new TextSwitcher[]{xTv, yTv, resultTv}) {
            // setFactory immediately calls makeView twice to build the two children that the
            // switcher alternates between.
            ts.setFactory(this);
            ts.setInAnimation(context, R.anim.slide_from_top);
            ts.setOutAnimation(context, R.anim.slide_to_bottom);
        }
        // The operand slot builds its children from view_operand instead of view_button, but uses
        // the same full-size centred layout params.
        operandTv.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                View view = inflater.inflate(R.layout.view_operand, null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                view.setLayoutParams(lp);
                return view;
            }
        });
        operandTv.setInAnimation(context, R.anim.slide_from_top);
        operandTv.setOutAnimation(context, R.anim.slide_to_bottom);
    }

    private void findViews() {
        xTv = (TextSwitcher) findViewById(R.id.x);
        yTv = (TextSwitcher) findViewById(R.id.y);
        operandTv = (TextSwitcher) findViewById(R.id.operand);
        resultTv = (TextSwitcher) findViewById(R.id.result);

    }

    public void setQuestion(Question question) {
        this.question = question;

        x = question.getX();
        // For example, a question with x 3, y null and result 7 gives xStr "3", yStr "?" and zStr
        // "7".
        xStr = x == null ? "?" : x.toString();

        y = question.getY();
        yStr = y == null ? "?" : y.toString();

        z = question.getResult();
        zStr = z == null ? "?" : z.toString();

        opStr = question.getOperand().toString();

        // Backgrounds start animating first, and then all four slots receive new text, each with a
        // slide.
        setBackgrounds(question.getAnchor());
        updateText();

    }

    /**
     * ANCHOR_Y gives y, ANCHOR_X gives x, and any other value gives the result; the given slot
     * gets the null background. The left and right colours mark the slots that setLeftAnswer and
     * setRightAnswer fill.
     */
    private void setBackgrounds(int anchor) {

        // Trace: for ANCHOR_X, x gets the null pair, y gets the left pair and the result gets the
        // right pair.
        int[] xb;
        int[] yb;
        int[] zb;
        switch (anchor) {
            case Question.ANCHOR_Y:
                xb = mLeftBg;
                yb = mNullBg;
                zb = mRightBg;
                break;
            case Question.ANCHOR_X:
                xb = mNullBg;
                yb = mLeftBg;
                zb = mRightBg;
                break;
            default:
                xb = mLeftBg;
                yb = mRightBg;
                zb = mNullBg;

        }

        // One animator is built per drawable. Each holder gets a single value, so it animates from
        // the property's current colour to the target, and successive questions therefore blend
        // smoothly.
        List<Animator> animList = new ArrayList<Animator>();
        PropertyValuesHolder pv1;
        PropertyValuesHolder pv2;

        ObjectAnimator oa;

        pv1 = PropertyValuesHolder.ofInt("color1", xb[0]);
        pv1.setEvaluator(eval);
        pv2 = PropertyValuesHolder.ofInt("color2", xb[1]);
        pv2.setEvaluator(eval);
        oa = ObjectAnimator.ofPropertyValuesHolder(xDrawable, pv1, pv2);
        animList.add(oa);


        pv1 = PropertyValuesHolder.ofInt("color1", yb[0]);
        pv1.setEvaluator(eval);
        pv2 = PropertyValuesHolder.ofInt("color2", yb[1]);
        pv2.setEvaluator(eval);
        oa = ObjectAnimator.ofPropertyValuesHolder(yDrawable, pv1, pv2);
        animList.add(oa);

        pv1 = PropertyValuesHolder.ofInt("color1", zb[0]);
        pv1.setEvaluator(eval);
        pv2 = PropertyValuesHolder.ofInt("color2", zb[1]);
        pv2.setEvaluator(eval);
        oa = ObjectAnimator.ofPropertyValuesHolder(resDrawable, pv1, pv2);
        animList.add(oa);

        // All three colour changes run in parallel over 700 ms.
        AnimatorSet as = new AnimatorSet();
        as.playTogether(animList);
        as.setDuration(700);
        as.start();
    }

    private void updateText() {
        // TextSwitcher.setText switches to the other child and plays the slide even when the text
        // is unchanged.
        xTv.setText(xStr);
        yTv.setText(yStr);
        resultTv.setText(zStr);
        operandTv.setText(opStr);
    }

    /**
     * The slot follows the same anchor mapping as the left background: x for ANCHOR_Y and
     * ANCHOR_RESULT, y for ANCHOR_X. Other anchors change nothing. left must be non-null.
     */
    public void setLeftAnswer(Integer left) {
        switch (question.getAnchor()) {
            case Question.ANCHOR_Y:
                x = left;
                // Both forms are stored so that setNumbersVisibility(true) restores the answer
                // instead of "?".
                xStr = left.toString();
                xTv.setText(xStr);
                break;
            case Question.ANCHOR_X:
                y = left;
                yStr = left.toString();
                yTv.setText(yStr);
                break;
            case Question.ANCHOR_RESULT:
                x = left;
                xStr = left.toString();
                xTv.setText(xStr);
                break;
        }
    }

    /**
     * ANCHOR_Y and ANCHOR_X fill the result and ANCHOR_RESULT fills y, matching the right
     * background. right must be non-null.
     */
    public void setRightAnswer(Integer right) {
        switch (question.getAnchor()) {
            case Question.ANCHOR_Y:
                z = right;
                zStr = right.toString();
                resultTv.setText(zStr);
                break;
            case Question.ANCHOR_X:
                z = right;
                zStr = right.toString();
                resultTv.setText(zStr);
                break;
            case Question.ANCHOR_RESULT:
                y = right;
                yStr = right.toString();
                yTv.setText(yStr);
                break;
        }
    }

    /**
     * Must run before setQuestion. The initial drawables match the default anchor layout (x left,
     * y right, result null), and each array needs at least two entries.
     */
    public void setBackgrounds(int[] bgLeft, int[] bgRight, int[] bgNull) {
        mLeftBg = bgLeft;
        mRightBg = bgRight;
        mNullBg = bgNull;

        xDrawable = new MyDrawable(mLeftBg[0], mLeftBg[1]);
        xTv.setBackgroundDrawable(xDrawable);

        yDrawable = new MyDrawable(mRightBg[0], mRightBg[1]);
        yTv.setBackgroundDrawable(yDrawable);

        resDrawable = new MyDrawable(mNullBg[0], mNullBg[1]);
        resultTv.setBackgroundDrawable(resDrawable);
    }

    /**
     * Factory for the x, y and result switchers. TextSwitcher accepts only TextView children, so
     * the root of view_button must be a TextView. Match-parent, centred params make both children
     * fill the slot and overlap while sliding.
     */
    @Override
    public View makeView() {
        View view = inflater.inflate(R.layout.view_button, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Hiding writes "?" only to the screen; the string fields keep their values, so showing again
     * restores them. Slots whose stored string is "?" are skipped in both directions to avoid a
     * needless slide. For example, with xStr "3" and yStr "?", hiding animates x to "?" and leaves
     * y alone.
     */
    public void setNumbersVisibility(boolean visible) {
        if (visible) {
            if (!"?".equals(xStr)) {
                xTv.setText(xStr);
            }
            if (!"?".equals(yStr)) {
                yTv.setText(yStr);
            }
            if (!"?".equals(zStr)) {
                resultTv.setText(zStr);
            }
        } else {
            if (!"?".equals(xStr)) {
                xTv.setText("?");
            }
            if (!"?".equals(yStr)) {
                yTv.setText("?");
            }
            if (!"?".equals(zStr)) {
                resultTv.setText("?");
            }
        }
    }
}
