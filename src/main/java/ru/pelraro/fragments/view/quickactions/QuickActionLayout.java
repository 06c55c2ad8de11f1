/*
 * Shows quick-action buttons in one horizontal row, taking button views from the adapter's pool
 * and returning them when emptied. setState drives the contents: going from zero to a positive
 * state adds one button per adapter item, and going back to zero removes them all. Measuring
 * forces each button to the width from setButtonWidth, and layout places the buttons right to
 * left. A click notifies the parent QuickActionView, then forwards to the listener in the button's
 * tag.
 */
package ru.pelraro.fragments.view.quickactions;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "QuickActionLayout")
public class QuickActionLayout extends ViewGroup {


    private static final Log LOG = Log.getLog(QuickActionLayout.class);
    private int buttonWidth;
    private QuickActionAdapter adapter;
    private boolean measured;

    private int lastState;

    public QuickActionLayout(Context context) {
        this(context, null);
    }

    public QuickActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
    }

    public void setAdapter(QuickActionAdapter adapter) {
        this.adapter = adapter;
    }

    void setState(int state) {
        // An adapter must be set before the first positive state. A change between two positive
        // states keeps the current buttons.
        if (lastState == 0 && state > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                bindAction(i);
            }
        } else if (state == 0 && lastState != 0) {
            // Goes from the last index down so the remaining indexes stay valid while children are
            // removed.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                unbindAction(i);
            }
        }
        lastState = state;
    }

    private void bindAction(int position) {
        final View qaButton = adapter.getButtonPool().obtain();
        LOG.d("bind to action " + qaButton + " qaButton at position " + position);
        adapter.bindButton(qaButton, position);
        attachClickListener(qaButton);
        // Pooled views that were measured before keep their size. Fresh ones get an unspecified
        // measure so they report a size right away.
        if (qaButton.getMeasuredWidth() == 0) {
            qaButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        addView(qaButton);
    }

    private void unbindAction(int position) {
        final View qaButton = getChildAt(position);
        removeView(qaButton);
        adapter.getButtonPool().recycle(qaButton);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(buttonWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
        }
        int width = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        // Example: paddings 8 and 8 with three buttons of 48 give 160, and under AT_MOST 120 the
        // result is 120. Height always comes from the spec, whatever its mode.
        width += getPaddingRight();

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                setMeasuredDimension(widthSize, heightSize);
                break;
            case MeasureSpec.AT_MOST:
                setMeasuredDimension(Math.min(width, widthSize), heightSize);
                break;
            default:
                setMeasuredDimension(width, heightSize);
        }
        measured = true;
    }

    private void attachClickListener(final View qaButton) {
        qaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((QuickActionView) getParent()).onActionClicked();
                ((View.OnClickListener) qaButton.getTag()).onClick(qaButton);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        float emptySpace = width - getMeasuredWidth();
        int nextLeft = width-getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            // Each call returns the left edge of the child it placed, which becomes the right edge
            // of the next child.
            nextLeft = layoutChild(0, height, emptySpace, nextLeft, i);
        }
    }

    private int layoutChild(int t, int height,
                            float emptySpace, int nextEdge, int childIndex) {
        View child = getChildAt(childIndex);
        // Child height is capped by both the layout height and the child's measured width, then
        // centred vertically.
        int childHeight = Math.min(height, child.getMeasuredWidth());
        // Each child shifts left by emptySpace / childCount / 2, so the shifts add up to half the
        // empty space. Width 200, measured 160, right padding 8 and two 48 px buttons give edges
        // 182/134, then 124/76.
        final int right = Math.round(nextEdge - emptySpace / getChildCount() / 2f);
        final int left = right - child.getMeasuredWidth();
        int top = (Math.abs(height - childHeight) / 2) + t;
        child.layout(left, top, right, top + childHeight);
        return child.getLeft();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    public void setButtonWidth(int buttonWidth) {
        // Takes effect on the next measure pass, because no relayout is requested here.
        this.buttonWidth = buttonWidth;
    }

    public boolean isMeasured() {
        return measured;
    }
}
