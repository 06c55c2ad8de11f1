/*
 * Shows the signed-in account's mails in a RecyclerView backed by QuickActionsAdapter, and hands
 * each lifecycle step to a MailsListTutorialDelegate that runs the list's tutorials. onCreate
 * starts one background fetch through MailsListRequest and posts the result to the adapter on the
 * main thread. The adapter calls back into onSelectionChanged, onQuickAction and
 * onQuickActionsShown, which drive the mass-operations toolbar, a self-hiding snackbar and the
 * delegate. The delegate reads the list through the three getters.
 */
package ru.pelraro.fragments.mailbox;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.pelraro.fragments.tutorial.MailsListTutorialDelegate;
import ru.pelraro.fragments.view.behavior.SnackbarBehaivor;
import ru.pelraro.fragments.view.quickactions.QuickActionsAdapter;
import ru.pelraro.mailbox.cmd.server.CommandStatus;
import ru.pelraro.mailbox.cmd.server.MailsListRequest;
import ru.pelraro.mailbox.content.MailMessage;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.ui.TutorialHostActivity;

/**
 * The inbox of the signed-in account, loaded from the mail server at start.
 */
public class MailsFragment extends MailboxBaseFragment {

    /**
     * One worker thread shared by every instance, so fetches from several fragments run one at a
     * time, in the order they were submitted.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    private static final String INBOX = "0";

    private MailsListTutorialDelegate tutorialDelegate;
    private QuickActionsAdapter mailsAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View massOperationsToolBar;
    private View snackbar;
    private TextView snackbarText;
    /**
     * Kept as a single instance so onQuickAction can cancel a pending hide before it posts a new
     * one.
     */
    private final Runnable hideSnackbar = new Runnable() {
        @Override
        public void run() {
            snackbar.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created on attach, because onCreate calls restoreState on it and needs it to exist
        // already.
        tutorialDelegate = new MailsListTutorialDelegate(this);
        // The cast requires the host activity to be a TutorialHostActivity; any other host throws
        // ClassCastException on attach.
        tutorialDelegate.attachScreen((TutorialHostActivity) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view or fetch, so onCreateView can attach it and a
        // posted result always has a target.
        mailsAdapter = new QuickActionsAdapter(this);
        tutorialDelegate.restoreState(savedInstanceState);
        // With no signed-in account, loadMails returns at once and the list stays empty.
        loadMails(MailboxContext.signedIn(getContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mails_fragment, container, false);
        recyclerView = root.findViewById(R.id.mails_list);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mailsAdapter);
        massOperationsToolBar = root.findViewById(R.id.mass_operations_toolbar);
        snackbar = root.findViewById(R.id.snackbar);
        snackbarText = root.findViewById(R.id.snackbar_text);
        ((CoordinatorLayout.LayoutParams) snackbar.getLayoutParams()).setBehavior(new SnackbarBehaivor(getContext()));
        // Each layout of the list gives the tutorials a chance to show or move.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tutorialDelegate.maybeShowEditModeTutorial();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tutorialDelegate.registerAdapterObserver(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        tutorialDelegate.resumeTutorials();
    }

    @Override
    public void onPause() {
        super.onPause();
        tutorialDelegate.pauseTutorials();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        tutorialDelegate.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        tutorialDelegate.releaseObserver();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        tutorialDelegate.detachScreen();
    }

    private void loadMails(final MailboxContext mailboxContext) {
        if (mailboxContext == null) {
            return;
        }
        // The application context is captured because the request runs on the worker thread and
        // may finish after this fragment is gone.
        final Context context = getContext().getApplicationContext();
        // Posting through a main-looper Handler brings the result back to the UI thread, where the
        // adapter may be changed.
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final CommandStatus<?> status = new MailsListRequest(context, new MailsListRequest.Params(mailboxContext, INBOX)).execute();
                // Any status other than OK is dropped, so a failed fetch leaves the list as it
                // was.
                if (status instanceof CommandStatus.OK) {
                    main.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            // The OK payload is cast to a mail list without a check; setMails
                            // copies its elements into the adapter's own list and redraws every
                            // row.
                            mailsAdapter.setMails((List<MailMessage>) ((CommandStatus.OK<?>) status).getData());
                        }
                    });
                }
            }
        });
    }

    public void onSelectionChanged(int selectedCount) {
        // Any count above zero shows the toolbar. Zero hides it with GONE, so it takes no layout
        // space.
        massOperationsToolBar.setVisibility(selectedCount > 0 ? View.VISIBLE : View.GONE);
    }

    public void onQuickAction(String action) {
        tutorialDelegate.onSwipeAction(action);
        // Delete gets the deleted text; every other action, Read included, gets the read text.
        snackbarText.setText(QuickActionsAdapter.ACTION_DELETE.equals(action) ? R.string.snackbar_deleted : R.string.snackbar_read);
        snackbar.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the 3000 ms timer. Two actions one second apart
        // keep the snackbar up until three seconds after the second one.
        snackbar.removeCallbacks(hideSnackbar);
        snackbar.postDelayed(hideSnackbar, 3000);
    }

    public void onQuickActionsShown(QuickActionsAdapter.QuickActionViewHolder holder, boolean shown) {
        // True hands the opening row's holder to the delegate; false reports that the open row
        // closed.
        if (shown) {
            tutorialDelegate.onQuickActionItemBound(holder);
        } else {
            tutorialDelegate.onQuickActionItemUnbound();
        }
    }

    public QuickActionsAdapter getMailsAdapter() {
        return mailsAdapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }
}
