/*
 * Checks QuickActionLayout with a three-button adapter that takes its views from a ButtonPool.
 * Calls to setState decide which buttons are attached: zero attaches none, any nonzero value binds
 * all three, and a return to zero hands them back to the pool. Measuring and laying out size the
 * row from the button width and the padding, then place the buttons from the right edge inward.
 */
package ru.pelraro.fragments.view.quickactions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;

import com.my.mail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuickActionLayoutTest {

    private QuickActionLayout layout;
    private QuickActionAdapter.ButtonPool pool;

    @Before
    public void setUp() {
        layout = new QuickActionLayout(RuntimeEnvironment.getApplication());
        pool = new QuickActionAdapter.ButtonPool(LayoutInflater.from(layout.getContext()), R.layout.quick_action_button);
        // bindButton does nothing, so the test sees only how the layout attaches, keeps and
        // recycles buttons, never what is drawn on them.
        layout.setAdapter(new QuickActionAdapter(pool) {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public void bindButton(View button, int position) {
            }
        });
        // A button width of 40 and horizontal padding of 8 give every width and position the
        // measure test expects.
        layout.setButtonWidth(40);
        layout.setPadding(8, 0, 8, 0);
    }

    @Test
    public void setStateBindsOnOpeningKeepsButtonsWhileOpenAndRecyclesThemOnClosing() {
        layout.setState(0);
        assertEquals(0, layout.getChildCount());
        // Any nonzero state opens the row and binds all three buttons from the pool in one call.
        layout.setState(30);
        assertEquals(3, layout.getChildCount());
        View first = layout.getChildAt(0);
        // Going from 30 to 136, the full width computed below, binds nothing new: the same first
        // view stays at index 0.
        layout.setState(136);
        assertEquals(3, layout.getChildCount());
        assertSame(first, layout.getChildAt(0));
        // Closing removes the children and returns them to the pool, so the next obtain gives back
        // the view that was first.
        layout.setState(0);
        assertEquals(0, layout.getChildCount());
        assertSame(first, pool.obtain());
    }

    @Test
    public void measuresWithinTheSpecAndLaysButtonsOutRightToLeft() {
        // State 1 is enough to attach the three children that the layout pass then places.
        layout.setState(1);
        int height = MeasureSpec.makeMeasureSpec(72, MeasureSpec.EXACTLY);
        // The natural width is 8 + 3 × 40 + 8 = 136. EXACTLY forces 300. AT_MOST clamps to 100
        // when the limit is smaller and otherwise gives 136. UNSPECIFIED gives 136.
        layout.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), height);
        assertEquals(300, layout.getMeasuredWidth());
        assertEquals(72, layout.getMeasuredHeight());
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST), height);
        assertEquals(100, layout.getMeasuredWidth());
        layout.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), height);
        assertEquals(136, layout.getMeasuredWidth());
        layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), height);
        assertEquals(136, layout.getMeasuredWidth());

        layout.layout(0, 0, 136, 72);
        for (int i = 0; i < 3; i++) {
            View button = layout.getChildAt(i);
            // Child i ends at 136 − 8 − 40·i, giving 128, 88 and 48. Each button is 40 by 40 and
            // centred in 72 by a top of (72 − 40) / 2 = 16.
            assertEquals(128 - 40 * i, button.getRight());
            assertEquals(40, button.getWidth());
            assertEquals(16, button.getTop());
            assertEquals(40, button.getHeight());
        }
    }
}
