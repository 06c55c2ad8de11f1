/*
 * Keeps the mails, the selected ids and one ButtonPool, and makes a QuickActionViewHolder per row.
 * Each holder wires its row to a two-button QuickActionAdapter whose click listeners, stored in
 * the button tags, call runAction. runAction changes the list, notifies RecyclerView, then reports
 * to MailsFragment. Avatar taps toggle selection and report the new count. The pool must exist
 * before a holder is built, because each holder's adapter takes the pool at construction.
 */
package ru.pelraro.fragments.view.quickactions;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.fragments.mailbox.MailsFragment;
import ru.pelraro.fragments.settings.BaseSettingsActivity;
import ru.pelraro.mailbox.content.MailMessage;

/**
 * The mail list's adapter: one QuickActionView a mail, with the quick actions delete and read.
 * Tapping an avatar selects its mail.
 */
public class QuickActionsAdapter extends RecyclerView.Adapter<QuickActionsAdapter.QuickActionViewHolder> {

    public static final String ACTION_DELETE = "Delete";
    public static final String ACTION_READ = "Read";
    /**
     * ACTIONS, LABELS and COLORS are parallel by button position: position 0 is delete, position 1
     * is read.
     */
    private static final String[] ACTIONS = {ACTION_DELETE, ACTION_READ};
    private static final int[] LABELS = {R.string.quick_action_delete, R.string.quick_action_read};
    private static final int[] COLORS = {R.color.quick_action_delete, R.color.quick_action_read};

    private final MailsFragment fragment;
    private final List<MailMessage> mails = new ArrayList<>();
    /**
     * Selection is kept by mail id, not position, so it stays with a mail when rows above it are
     * deleted.
     */
    private final Set<String> selected = new HashSet<>();
    private QuickActionAdapter.ButtonPool buttonPool;

    public QuickActionsAdapter(MailsFragment fragment) {
        this.fragment = fragment;
    }

    public void setMails(List<MailMessage> newMails) {
        mails.clear();
        mails.addAll(newMails);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mails.size();
    }

    @Override
    public QuickActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Created lazily with the first holder, from the first parent's inflater, and shared by
        // every row after that.
        if (buttonPool == null) {
            buttonPool = new QuickActionAdapter.ButtonPool(inflater, R.layout.quick_action_button);
        }
        return new QuickActionViewHolder((QuickActionView) inflater.inflate(R.layout.mail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(QuickActionViewHolder holder, int position) {
        holder.bind(mails.get(position));
    }

    public class QuickActionViewHolder extends RecyclerView.ViewHolder implements QuickActionView.Listener {

        private final QuickActionView row;
        private final View icon;
        private final TextView from;
        private final TextView subject;

        QuickActionViewHolder(QuickActionView row) {
            super(row);
            this.row = row;
            icon = row.findViewById(R.id.icon);
            from = row.findViewById(R.id.from);
            subject = row.findViewById(R.id.subject);
            // The avatar size is read from settings once per holder, so existing rows keep their
            // size after the setting changes.
            int avatarSize = row.getResources().getDimensionPixelSize(BaseSettingsActivity.isLargeAvatarsEnabled(row.getContext())
                    ? R.dimen.avatar_large : R.dimen.avatar_small);
            icon.getLayoutParams().width = avatarSize;
            icon.getLayoutParams().height = avatarSize;
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id = mails.get(getAdapterPosition()).getId();
                    // remove returns false when the id was absent, so one tap selects and the next
                    // tap clears.
                    if (!selected.remove(id)) {
                        selected.add(id);
                    }
                    // Redraws this row, so bind sets the avatar's activated state from the new
                    // selection.
                    notifyItemChanged(getAdapterPosition());
                    fragment.onSelectionChanged(selected.size());
                }
            });
            row.setListener(this);
            row.setAdapter(new QuickActionAdapter(buttonPool) {
                @Override
                public int getCount() {
                    return ACTIONS.length;
                }

                @Override
                public void bindButton(View button, final int position) {
                    ((TextView) button).setText(LABELS[position]);
                    button.setBackgroundResource(COLORS[position]);
                    // position is captured for each button, so button 0 runs delete and button 1
                    // runs read.
                    button.setTag(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runAction(ACTIONS[position]);
                        }
                    });
                }
            });
        }

        void bind(MailMessage mail) {
            // A recycled row may still be open from its previous mail, so bind closes it first.
            row.close();
            from.setText(mail.getFrom());
            subject.setText(mail.getSubject());
            // Unread mails show the sender in bold.
            from.setTypeface(null, mail.isRead() ? Typeface.NORMAL : Typeface.BOLD);
            icon.setActivated(selected.contains(mail.getId()));
        }

        private void runAction(String action) {
            int position = getAdapterPosition();
            if (ACTION_DELETE.equals(action)) {
                // The deleted mail's id also leaves the selection, so the toolbar count drops with
                // it. Deleting the mail at position 2 moves every later mail up by one.
                selected.remove(mails.remove(position).getId());
                notifyItemRemoved(position);
                fragment.onSelectionChanged(selected.size());
            } else {
                // This marks the shared MailMessage itself as read.
                mails.get(position).setRead(true);
                notifyItemChanged(position);
            }
            // The fragment is told after the list has changed, so its snackbar reports an action
            // already applied.
            fragment.onQuickAction(action);
        }

        @Override
        public void onQuickActionsShown(boolean shown) {
            fragment.onQuickActionsShown(this, shown);
        }
    }
}
