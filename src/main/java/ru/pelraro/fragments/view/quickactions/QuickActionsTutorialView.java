/*
 * Shows a tappable overlay whose hint view slides left and back again without end once the view is
 * attached to a window. setDesignType picks the background and the hint's square size from the
 * design. onAttachedToWindow builds and starts the animator, and stopAnimation cancels it. A click
 * is forwarded to the listener, if one is set, to hide the tutorial.
 */
package ru.pelraro.fragments.view.quickactions;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.my.mail.R;

import ru.pelraro.fragments.tutorial.TutorialController;
import ru.pelraro.fragments.tutorial.TutorialDesignType;

/**
 * The swipe hint laid over a mail list row: a mark that slides left, again and again, in one of
 * the tutorial designs. A tap on it hides it.
 */
public class QuickActionsTutorialView extends FrameLayout {

    /**
     * The last design given to setDesignType, which is null until that call.
     */
    private TutorialDesignType designType;
    private TutorialController.TutorialActions listener;
    private ObjectAnimator animator;

    public QuickActionsTutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener field is read at tap time, so setListener may be called before or after the
        // view is built. With no listener set, a tap does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.hideSwipeTutorial();
                }
            }
        });
    }

    public static QuickActionsTutorialView inflate(LayoutInflater inflater) {
        // The cast needs the layout's root to be this view. Because no parent is passed, the
        // root's own layout attributes are not applied, so the caller sizes the view when it
        // attaches it.
        return (QuickActionsTutorialView) inflater.inflate(R.layout.quick_actions_tutorial, null);
    }

    public void setDesignType(TutorialDesignType designType) {
        this.designType = designType;
        // Only MIDDLE_SWIPE_WITHOUT_BACKGROUND gets a transparent background. Every other design
        // gets tutorial_background, and so does a null design, since the == test is simply false.
        setBackgroundResource(designType == TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND
                ? android.R.color.transparent : R.color.tutorial_background);
        // Only SMALL_SWIPE_WITH_BACKGROUND uses the small size, and both middle designs use the
        // middle one. Width and height get the same value, so the hint is square.
        int size = getResources().getDimensionPixelSize(designType == TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND
                ? R.dimen.tutorial_hint_small : R.dimen.tutorial_hint_middle);
        View hint = findViewById(R.id.hint);
        hint.getLayoutParams().width = size;
        hint.getLayoutParams().height = size;
        // The layout params object is changed in place, so requestLayout is needed for the new
        // size to take effect.
        hint.requestLayout();
    }

    public TutorialDesignType getDesignType() {
        return designType;
    }

    public void setListener(TutorialController.TutorialActions listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is built on every attach, and the field keeps the latest one. The hint
        // moves from 0 to minus quick_action_width: for a width of 72 px it goes to -72 and, with
        // REVERSE, back to 0, each pass taking 1000 ms.
        animator = ObjectAnimator.ofFloat(findViewById(R.id.hint), View.TRANSLATION_X, 0,
                -getResources().getDimension(R.dimen.quick_action_width));
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * The animator is null before the first attach, so a call then does nothing. cancel leaves the
     * hint wherever it stopped.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
