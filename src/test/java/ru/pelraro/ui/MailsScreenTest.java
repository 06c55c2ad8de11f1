/*
 * Drives the mail list screen from end to end. AppRun launches the app against its stub server,
 * and the tests find rows through the fragment's layout manager. They swipe rows with synthetic
 * touch events and tap quick-action buttons and selection icons. They then check the adapter
 * count, the snackbar, the mass-operations toolbar and the lines logged under the analytics tag.
 * Every interaction is followed by idling the main looper so that posted UI work has run before
 * the asserts.
 */
package ru.pelraro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ru.pelraro.AppRun;
import ru.pelraro.analytics.AnalyticsTracker;
import ru.pelraro.fragments.mailbox.MailsFragment;
import ru.pelraro.fragments.view.quickactions.QuickActionView;

@RunWith(RobolectricTestRunner.class)
public class MailsScreenTest {

    private AppRun app;
    private MailsFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
        app.launch();
        // The fragment is taken only after launch, since the tests read the rows it has already
        // laid out.
        fragment = app.fragment();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    private View row(int position) {
        // findViewByPosition gives null for a row that is not laid out, so only visible positions
        // can be used here.
        return fragment.getLayoutManager().findViewByPosition(position);
    }

    private String from(int position) {
        return ((TextView) row(position).findViewById(R.id.from)).getText().toString();
    }

    private static void swipe(View row, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        // Touches run at the vertical middle of the row, with events 10 ms apart.
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // The move is split into a halfway step and a final step before the up event, so the row
        // sees a drag and not a single jump.
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, toX, y, 0));
        // Idling the main looper runs the callbacks queued by the gesture before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsTheInboxOfTheStubServer() {
        // Twelve rows are loaded from the stub's inbox, and the first mail is checked by sender
        // and subject.
        assertEquals(12, fragment.getMailsAdapter().getItemCount());
        assertEquals("alice@example.test", from(0));
        assertEquals("Lunch on Friday?", ((TextView) row(0).findViewById(R.id.subject)).getText().toString());
    }

    @Test
    public void swipeShowsTwoButtonsRightToLeftAndATapRunsTheAction() {
        QuickActionView row = (QuickActionView) row(0);
        ViewGroup buttons = (ViewGroup) row.findViewById(R.id.quick_actions);
        // Dragging from near the right edge to near the left opens the quick actions.
        swipe(row, row.getWidth() - 10, 10);
        assertTrue(row.isQuickActionsShown());
        assertEquals(2, buttons.getChildCount());
        View delete = buttons.getChildAt(0);
        View read = buttons.getChildAt(1);
        // Buttons fill from the right: Delete ends at the container's right edge, and Read ends
        // where Delete begins.
        assertEquals(buttons.getWidth(), delete.getRight());
        assertEquals(delete.getLeft(), read.getRight());
        assertEquals("Delete", ((TextView) delete).getText().toString());

        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the tap, the row closes and its buttons are removed, the deleted mail leaves the
        // adapter (12 to 11), the next mail moves up to position 0, and the snackbar confirms the
        // deletion.
        assertFalse(row.isQuickActionsShown());
        assertEquals(0, buttons.getChildCount());
        assertEquals(11, fragment.getMailsAdapter().getItemCount());
        assertEquals("bob@example.test", from(0));
        View snackbar = fragment.getView().findViewById(R.id.snackbar);
        assertEquals(View.VISIBLE, snackbar.getVisibility());
        assertEquals("Mail deleted", ((TextView) snackbar.findViewById(R.id.snackbar_text)).getText().toString());
        // Exactly two analytics lines must start with the Show or the Delete action, one for
        // opening the row and one for the tap.
        assertEquals(2, ShadowLog.getLogsForTag(AnalyticsTracker.TAG).stream()
                .filter(log -> log.msg.startsWith("SwipeTutorial_Action {Action=Show}")
                        || log.msg.startsWith("SwipeTutorial_Action {Action=Delete}")).count());
    }

    @Test
    public void swipingBackClosesTheRowAndAReadActionKeepsTheMail() {
        QuickActionView row = (QuickActionView) row(0);
        swipe(row, row.getWidth() - 10, 10);
        // Dragging back the other way closes the row without an action, which is logged as
        // HideNoAction.
        swipe(row, 10, row.getWidth() - 10);
        assertFalse(row.isQuickActionsShown());
        assertTrue(ShadowLog.getLogsForTag(AnalyticsTracker.TAG).stream()
                .anyMatch(log -> log.msg.equals("SwipeTutorial_Action {Action=HideNoAction}")));

        swipe(row, row.getWidth() - 10, 10);
        ((ViewGroup) row.findViewById(R.id.quick_actions)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, fragment.getMailsAdapter().getItemCount());
        assertEquals("Mail marked as read", ((TextView) fragment.getView().findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void selectingAMailShowsTheToolbarUnderTheSnackbar() {
        View snackbar = fragment.getView().findViewById(R.id.snackbar);
        View toolbar = fragment.getView().findViewById(R.id.mass_operations_toolbar);
        // Tapping the icon selects the mail, shows the mass-operations toolbar and marks the icon
        // activated.
        row(1).findViewById(R.id.icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertTrue(row(1).findViewById(R.id.icon).isActivated());
        int shadow = fragment.getResources().getDimensionPixelOffset(R.dimen.massive_toolbar_shadow_length);
        assertTrue(toolbar.getHeight() > snackbar.getHeight());
        // The snackbar's translationY is min(0, toolbarY − snackbarHeight + shadow). For example,
        // a toolbar at 0, a 48 px snackbar and a 4 px shadow give −44, which lifts the snackbar
        // above the toolbar onto its shadow. The value is never above 0, so the snackbar is never
        // pushed downward.
        assertEquals(Math.min(0, toolbar.getTranslationY() - snackbar.getHeight() + shadow), snackbar.getTranslationY(), 0.01);

        // A second tap on the same icon clears the selection, and the toolbar goes back to GONE.
        row(1).findViewById(R.id.icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toolbar.getVisibility());
    }
}
