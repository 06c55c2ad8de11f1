/*
 * Lets a row swipe open. Touch handling slides the content left by an offset between zero and the
 * buttons' full width, and QuickActionLayout gets the same offset to place the buttons. open,
 * close and the drag release snap to one end and tell the Listener when the open state changes.
 * During a swipe tutorial, the first drag also hides the hint. onFinishInflate needs child views
 * with the ids quick_actions and content.
 */
package ru.pelraro.fragments.view.quickactions;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.my.mail.R;

import ru.pelraro.fragments.tutorial.TutorialController;

/**
 * A mail list row. Swiping its content left opens the quick action buttons behind it; swiping
 * back, or tapping a button, closes them.
 */
public class QuickActionView extends FrameLayout {

    /**
     * Distance in pixels a finger must move before a swipe counts, taken from the platform's
     * scaled setting.
     */
    private final int touchSlop;
    private int buttonWidth;
    private QuickActionLayout actionsLayout;
    private View content;
    private QuickActionAdapter adapter;
    private Listener listener;
    private TutorialController.TutorialActions tutorialActions;
    private boolean tutorialEnabled;
    private boolean shown;
    private boolean dragging;
    private int offset;
    private int startOffset;
    private float downX;
    private float downY;

    public QuickActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionsLayout = findViewById(R.id.quick_actions);
        buttonWidth = getResources().getDimensionPixelSize(R.dimen.quick_action_width);
        actionsLayout.setButtonWidth(buttonWidth);
        content = findViewById(R.id.content);
    }

    public void setAdapter(QuickActionAdapter adapter) {
        this.adapter = adapter;
        actionsLayout.setAdapter(adapter);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isQuickActionsShown() {
        return shown;
    }

    public void open() {
        setOffset(getOpenOffset());
        // The listener hears only real changes, so repeated open calls report once.
        if (!shown) {
            shown = true;
            listener.onQuickActionsShown(true);
        }
    }

    public void close() {
        setOffset(0);
        if (shown) {
            shown = false;
            listener.onQuickActionsShown(false);
        }
    }

    /**
     * A tapped action closes the row without reporting it hidden with no action.
     */
    void onActionClicked() {
        shown = false;
        setOffset(0);
    }

    public void setTutorialActions(TutorialController.TutorialActions tutorialActions) {
        this.tutorialActions = tutorialActions;
    }

    public void prepareTutorial() {
        close();
        setTutorialEnabled(true);
    }

    /**
     * Unlike close, this moves the content back without touching shown or the listener.
     */
    public void resetTutorial() {
        setOffset(0);
    }

    public void setTutorialEnabled(boolean tutorialEnabled) {
        this.tutorialEnabled = tutorialEnabled;
    }

    private int getOpenOffset() {
        // The open width is both paddings plus one button width per action: two actions of 80 px
        // with 8 px padding on each side give 176.
        return actionsLayout.getPaddingLeft() + adapter.getCount() * buttonWidth + actionsLayout.getPaddingRight();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        // A negative translation slides the content left and uncovers the area on its right.
        content.setTranslationX(-offset);
        actionsLayout.setState(offset);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            startOffset = offset;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = startDrag(event);
        }
        // Returning true takes the gesture from the children once a horizontal drag starts; taps
        // still reach them.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging || (dragging = startDrag(event))) {
                    // The offset is the start offset plus the leftward travel, clamped to zero and
                    // the open width. From 0, a 50 px move left gives 50; from 176, a 30 px move
                    // right gives 146.
                    setOffset(Math.max(0, Math.min(getOpenOffset(), startOffset + (int) (downX - event.getX()))));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Release snaps to the nearer end; exactly half the width, such as 88 of 176,
                    // closes.
                    if (offset > getOpenOffset() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                dragging = false;
                break;
        }
        return true;
    }

    private boolean startDrag(MotionEvent event) {
        float dx = Math.abs(downX - event.getX());
        // A move counts as a swipe only when it passes the slop and is more horizontal than
        // vertical, so vertical moves still scroll the list.
        if (dx > touchSlop && dx > Math.abs(downY - event.getY())) {
            // Keeps the RecyclerView from taking the gesture for scrolling once this row has
            // claimed it.
            getParent().requestDisallowInterceptTouchEvent(true);
            // A swipe on the row that holds the swipe hint takes the hint away.
            if (tutorialEnabled && tutorialActions != null) {
                tutorialActions.hideSwipeTutorial();
            }
            return true;
        }
        return false;
    }

    public interface Listener {

        void onQuickActionsShown(boolean shown);
    }
}
