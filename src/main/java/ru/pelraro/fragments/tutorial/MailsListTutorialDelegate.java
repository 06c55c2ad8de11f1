/*
 * Drives the two mail-list tutorials: an edit-mode overlay that highlights the avatars of the
 * second and third visible rows, and a swipe tutorial view inserted into the second visible row. A
 * TutorialController built in restoreState decides which one to show when
 * maybeShowEditModeTutorial passes its checks, and it calls back into this class through
 * TutorialActions and TutorialHost. The host's QuickActionsHolder and EditModeHost are held
 * between attachScreen and detachScreen. An adapter observer moves the swipe view when the data
 * changes, and a scroll listener removes it once the list scrolls past its first two items.
 * restoreState must follow attachScreen, because the controller is built with the holder current
 * at that time.
 */
package ru.pelraro.fragments.tutorial;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.Analytics;
import ru.pelraro.analytics.AnalyticsContext;
import ru.pelraro.analytics.AnalyticsTracker;
import ru.pelraro.fragments.mailbox.MailsFragment;
import ru.pelraro.fragments.mailbox.TutorialHelperFactory;
import ru.pelraro.fragments.settings.BaseSettingsActivity;
import ru.pelraro.fragments.view.EditModeTutorialView;
import ru.pelraro.fragments.view.quickactions.QuickActionView;
import ru.pelraro.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.fragments.view.quickactions.QuickActionsTutorialView;
import ru.pelraro.ui.EditModeHost;
import ru.pelraro.ui.QuickActionsHolder;
import ru.pelraro.ui.ToolbarActivity;
import ru.pelraro.ui.TutorialHostActivity;
import ru.pelraro.utils.Locator;

public class MailsListTutorialDelegate implements TutorialController.TutorialActions, TutorialHost {

    /**
     * Created in restoreState, and saveState, releaseObserver and maybeShowEditModeTutorial
     * dereference it, so none of them may run before it exists.
     */
    private TutorialController tutorialHelper;

    private AdapterChangeObserver adapterObserver;
    @Nullable
    private QuickActionsHolder quickActionsHolder;
    @Nullable
    private EditModeHost editModeHost;
    @Nullable
    private QuickActionsTutorialView quickActionsTutorialView;
    @Nullable
    private ScrollTutorialListener scrollListener;
    private final MailsFragment mailsFragment;
    private final TutorialPreferences tutorialPreferences;
    /**
     * With threshold 1, ScrollTutorialListener fires once the first visible position is 2 or
     * later, and the tutorial is then removed at once, with no animation.
     */
    private final ScrollTutorialCallback scrollCallback = new ScrollTutorialCallback() {

        @Override
        public int getScrollThreshold() {
            return 1;
        }

        @Override
        public void onScrollThresholdReached() {
            dismissSwipeTutorial();
        }
    };

    /**
     * maybeShowEditModeTutorial runs only while this is true, i.e. between resumeTutorials and
     * pauseTutorials.
     */
    private boolean isResumed = true;
    /**
     * When true, showSwipeTutorial skips the view analytics event, so a recreated screen does not
     * log the tutorial view a second time.
     */
    private boolean wasOrientationChanged = false;

    /**
     * True from the binding of a row whose quick actions are open until the next unbind, so the
     * hide and action events only follow a logged show.
     */
    private boolean isSwipeShown = false;

    public MailsListTutorialDelegate(MailsFragment fragment) {
        mailsFragment = fragment;
        tutorialPreferences = TutorialPreferences.from(mailsFragment.getContext());
    }

    public void attachScreen(TutorialHostActivity activity) {
        quickActionsHolder = activity.getQuickActionsHolder();
        editModeHost = activity.getEditModeHost();
    }

    public void restoreState(@Nullable Bundle savedInstanceState) {
        tutorialHelper = createTutorialHelper();
        // A saved bundle always carries true here, because saveState writes true every time, so
        // only a first creation counts as having no orientation change.
        if (savedInstanceState != null)
            wasOrientationChanged = savedInstanceState.getBoolean("was_changed_screen_orientation");
    }

    public void registerAdapterObserver(View view, Bundle savedInstanceState) {
        // The observer holds this delegate in both roles through weak references, so registering
        // it does not keep the delegate alive.
        adapterObserver = new AdapterChangeObserver(this, this);
        getRecyclerView().getAdapter().registerAdapterDataObserver(adapterObserver);
    }

    public void saveState(Bundle outState) {
        // The controller saves first; if the swipe tutorial is on screen it turns the
        // quick-actions preference back on, so the tutorial can show again after recreation.
        tutorialHelper.saveState(outState);
        outState.putBoolean("was_changed_screen_orientation", true);
    }

    public void pauseTutorials() {
        isResumed = false;
    }

    public void resumeTutorials() {
        isResumed = true;
    }

    public void releaseObserver() {
        // Must pair with registerAdapterObserver on the same adapter, because the adapter's
        // observable throws when asked to unregister an observer that it does not hold.
        getRecyclerView().getAdapter().unregisterAdapterDataObserver(adapterObserver);
        adapterObserver = null;
        tutorialHelper.reset();
    }

    public void detachScreen() {
        quickActionsHolder = null;
        editModeHost = null;
    }

    @Override
    public void showEditModeAvatars() {
        if (editModeHost != null) {
            // Null when the second or third visible row, or its avatar, cannot be found. Nothing
            // is shown then and the preference stays on, so a later pass tries again.
            EditModeTutorialView.AvatarsParams avatarsParams = buildAvatarsParams();
            if (avatarsParams != null) {
                hideToolbar();
                editModeHost.showEditModeTutorial(avatarsParams);
                // Written only after the overlay has been shown, so the edit-mode tutorial is
                // offered once.
                tutorialPreferences.setEditModeTutorialEnabled(false);
            }
        }
    }

    @Override
    public void updateEditModeAvatars() {
        if (editModeHost != null && buildAvatarsParams() != null) {
            // Recomputed from the current layout, so the overlay follows the rows after the list
            // changes.
            editModeHost.updateEditModeTutorial(buildAvatarsParams());
        }
    }

    @Override
    public void showSwipeTutorial(TutorialDesignType design) {
        // Offset 1 is the second visible row, counted from the first visible position.
        QuickActionView quickActionView = findQuickActionViewAt(1);
        if (quickActionView != null) {
            // When the row already has its quick actions open, the tutorial is switched off
            // without being shown.
            if (quickActionView.isQuickActionsShown()) {
                tutorialPreferences.setQuickActionsTutorialEnabled(false);
                return;
            }

            // Clears any tutorial still attached to a row, together with its scroll listener,
            // before adding new ones.
            dismissSwipeTutorial();
            scrollListener = new ScrollTutorialListener(scrollCallback);
            getRecyclerView().addOnScrollListener(scrollListener);
            hideToolbar();
            // A tutorial view with no parent survives dismissSwipeTutorial and is reused with its
            // old design; otherwise a new view is inflated.
            if (!isSwipeTutorialShown()) {
                quickActionsTutorialView = createSwipeTutorialView();
                quickActionsTutorialView.setDesignType(design);
                quickActionsTutorialView.setListener(this);
            }
            // The row reports back through TutorialActions while it hosts the tutorial, and the
            // link is cleared on removal.
            quickActionView.setTutorialActions(this);
            quickActionView.prepareTutorial();
            quickActionView.addView(quickActionsTutorialView);
            // Switched off as soon as it is shown; saveState turns it back on if the screen is
            // recreated while the tutorial is visible.
            tutorialPreferences.setQuickActionsTutorialEnabled(false);

            if (!wasOrientationChanged) {
                trackSwipeView();
            }
        }
    }

    @Override
    public void refreshSwipeTutorial() {
        QuickActionView quickActionView = findQuickActionViewAt(1);
        if (quickActionView != null) {
            if (quickActionView.isQuickActionsShown())
                return;
            // Only a tutorial that is currently attached is moved. Its design is kept, so the new
            // view looks the same.
            QuickActionView activeQuickView = getActiveQuickActionView();
            if (activeQuickView != null) {
                TutorialDesignType design = quickActionsTutorialView.getDesignType();
                removeSwipeTutorialFrom(activeQuickView);
                // Re-adds the tutorial to whichever row is now second visible after a data change.
                showSwipeTutorial(design);
            }
        }
    }

    @Override
    public void hideSwipeTutorial() {
        // The scroll listener is removed first, so scrolling during the fade cannot also run
        // dismissSwipeTutorial.
        getRecyclerView().removeOnScrollListener(scrollListener);
        final QuickActionView view = getActiveQuickActionView();
        if (view != null) {
            view.setTutorialActions(null);
            quickActionsTutorialView.stopAnimation();
            // Fades out over 100 ms. The field keeps the view until the animation ends, so
            // isSwipeTutorialShown stays true during the fade.
            quickActionsTutorialView.animate().setDuration(100).alpha(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.removeView(quickActionsTutorialView);
                            quickActionsTutorialView = null;
                        }
                    });
        }
    }

    /**
     * Removes the tutorial at once, with no animation; the scroll callback and showSwipeTutorial
     * both use it.
     */
    private void dismissSwipeTutorial() {
        QuickActionView activeQuickView = getActiveQuickActionView();
        if (activeQuickView != null) {
            removeSwipeTutorialFrom(activeQuickView);
        }
    }

    private void removeSwipeTutorialFrom(@NonNull QuickActionView activeQuickView) {
        getRecyclerView().removeOnScrollListener(scrollListener);

        activeQuickView.setTutorialActions(null);
        quickActionsTutorialView.stopAnimation();
        // Unlike hideSwipeTutorial, this also resets the row and turns off its tutorial flag.
        activeQuickView.resetTutorial();
        activeQuickView.removeView(quickActionsTutorialView);
        quickActionsTutorialView = null;
        activeQuickView.setTutorialEnabled(false);
    }

    @Override
    public boolean isSwipeTutorialShown() {
        return quickActionsTutorialView != null;
    }

    public void maybeShowEditModeTutorial() {
        // Requires default avatars on, the resumed state and more than two items in the adapter.
        boolean canShowEditModeTutorial = tutorialPreferences.isAvatarDefaultEnabled() && isResumed && getAdapterItemCount() > 2;
        if (canShowEditModeTutorial) {
            tutorialHelper.showTutorialIfNeeded();
        }
    }

    public void onQuickActionItemBound(QuickActionsAdapter.QuickActionViewHolder viewHolder) {
        // Only rows whose quick actions are already open when they are bound count as a show.
        if (viewHolder.itemView instanceof QuickActionView && ((QuickActionView) viewHolder.itemView).isQuickActionsShown()) {
            isSwipeShown = true;
            trackSwipeShown();
        }
    }

    public void onQuickActionItemUnbound() {
        if (isSwipeShown) {
            isSwipeShown = false;
            trackSwipeHiddenNoAction();
        }
    }

    public void onSwipeAction(String action) {
        if (isSwipeShown) {
            trackSwipeAction(action);
        }
    }

    /**
     * The four track methods log nothing when the context is an AnalyticsContext. The Action value
     * is "Show", "HideNoAction" or the given action, and String.valueOf turns a null action into
     * "null".
     */
    @Analytics
    private void trackSwipeAction(String action) {
        Context analyticsContext = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", String.valueOf(action));
        if (!(analyticsContext instanceof AnalyticsContext)) {
            AnalyticsTracker.from(analyticsContext)
                    .logEvent("SwipeTutorial_Action", params);
        }

    }

    @Analytics
    private void trackSwipeView() {
        Context analyticsContext = getContext();
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        if (!(analyticsContext instanceof AnalyticsContext)) {
            AnalyticsTracker.from(analyticsContext).logEvent("SwipeTutorial_View", params);
        }
    }

    @Analytics
    private void trackSwipeShown() {
        Context analyticsContext = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "Show");
        if (!(analyticsContext instanceof AnalyticsContext)) {
            AnalyticsTracker.from(analyticsContext)
                    .logEvent("SwipeTutorial_Action", params);
        }
    }

    @Analytics
    private void trackSwipeHiddenNoAction() {
        Context analyticsContext = getContext();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("Action", "HideNoAction");
        if (!(analyticsContext instanceof AnalyticsContext)) {
            AnalyticsTracker.from(analyticsContext).logEvent("SwipeTutorial_Action", params);
        }
    }

    private int getAdapterItemCount() {
        return mailsFragment.getMailsAdapter().getItemCount();
    }

    @Keep
    private Context getContext() {
        return mailsFragment.getContext();
    }

    @Nullable
    private QuickActionView getActiveQuickActionView() {
        // The cast holds because showSwipeTutorial adds the tutorial view only to a
        // QuickActionView.
        return isSwipeTutorialShown() ? (QuickActionView) quickActionsTutorialView.getParent() : null;
    }

    private RecyclerView getRecyclerView() {
        return mailsFragment.getRecyclerView();
    }

    private TutorialController createTutorialHelper() {
        // Passes quickActionsHolder as it is now. If attachScreen has not run, the controller gets
        // null and cannot see an edit-mode tutorial that is already on screen.
        return Locator.from(mailsFragment.getContext()).locate(TutorialHelperFactory.class).create(this, quickActionsHolder, this);
    }

    @NonNull
    private QuickActionsTutorialView createSwipeTutorialView() {
        return QuickActionsTutorialView.inflate(LayoutInflater.from(mailsFragment.getContext()));
    }

    @Nullable
    private EditModeTutorialView.AvatarsParams buildAvatarsParams() {
        EditModeTutorialView.AvatarsSize size = BaseSettingsActivity.isLargeAvatarsEnabled(mailsFragment.getContext())
                ? EditModeTutorialView.AvatarsSize.LARGE : EditModeTutorialView.AvatarsSize.SMALL;
        QuickActionView quickActionView1 = findQuickActionViewAt(1);
        QuickActionView quickActionView2 = findQuickActionViewAt(2);
        EditModeTutorialView.AvatarsParams avatarsParams = null;
        // Both the second and third visible rows must be laid-out QuickActionViews with an avatar,
        // or the result is null.
        if (quickActionView1 != null && quickActionView2 != null) {
            Point point1 = getAvatarPoint(quickActionView1);
            Point point2 = getAvatarPoint(quickActionView2);
            if (point1 != null && point2 != null) {
                avatarsParams = new EditModeTutorialView.AvatarsParams(point1, point2, size);
            }
        }
        return avatarsParams;
    }

    @Nullable
    private QuickActionView findQuickActionViewAt(int offset) {
        LinearLayoutManager linearLayoutManager = mailsFragment.getLayoutManager();
        // Needs more children attached than the offset, so offset 2 needs at least 3. A position
        // that is not laid out, or a child that is not a QuickActionView, also gives null.
        if (linearLayoutManager != null && linearLayoutManager.getChildCount() > offset) {
            View child = linearLayoutManager.findViewByPosition(linearLayoutManager.findFirstVisibleItemPosition() + offset);
            if (child instanceof QuickActionView) {
                return (QuickActionView) child;
            }
        }
        return null;
    }

    @Nullable
    private Point getAvatarPoint(QuickActionView view) {
        // The checkbox is tried before the icon, and the first id found wins.
        View avatar = findFirstViewById(view, R.id.checkbox, R.id.icon);
        Point point = null;
        if (avatar != null) {
            int[] recyclerLocation = new int[2];
            int[] avatarLocation = new int[2];
            getRecyclerView().getLocationInWindow(recyclerLocation);
            avatar.getLocationInWindow(avatarLocation);
            // Subtracting the two window positions makes the point relative to the recycler's
            // top-left corner; for example, an avatar at (48, 300) with the recycler at (0, 200)
            // gives (48, 100).
            point = new Point(avatarLocation[0] - recyclerLocation[0], avatarLocation[1] - recyclerLocation[1]);
        }
        return point;
    }

    @Nullable
    private View findFirstViewById(@NonNull View parent, @IdRes int... ids) {
        View result = null;
        for (int i : ids) {
            if ((result = parent.findViewById(i)) != null) {
                break;
            }
        }
        return result;
    }

    private void hideToolbar() {
        // The cast requires a ToolbarActivity host, and a null activity (the fragment is detached)
        // is skipped.
        ToolbarActivity activity = (ToolbarActivity) mailsFragment.getActivity();
        if (activity != null) {
            activity.hideToolbar();
        }
    }

    private static class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

        private final WeakReference<TutorialHost> listenerRef;
        private final WeakReference<TutorialController.TutorialActions> callbackRef;

        private AdapterChangeObserver(TutorialHost listener, TutorialController.TutorialActions callback) {
            listenerRef = new WeakReference<>(listener);
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void onChanged() {
            TutorialHost listener = listenerRef.get();
            TutorialController.TutorialActions callback = callbackRef.get();
            // Both references must still be alive and a swipe tutorial must be shown. Only a full
            // onChanged moves the tutorial, because the item-range callbacks keep their default
            // no-op bodies.
            if (listener != null && callback != null && listener.isSwipeTutorialShown()) {
                callback.refreshSwipeTutorial();
            }
        }
    }

    public static class ScrollTutorialListener extends RecyclerView.OnScrollListener {

        private final ScrollTutorialCallback callback;

        public ScrollTutorialListener(ScrollTutorialCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Fires on every scroll event while past the threshold, not only once. The cast
            // requires a LinearLayoutManager.
            if (layoutManager.findFirstVisibleItemPosition() > callback.getScrollThreshold()) {
                callback.onScrollThresholdReached();
            }
        }
    }

    interface ScrollTutorialCallback {

        int getScrollThreshold();

        void onScrollThresholdReached();
    }

}
