package ru.pelraro.fragments.mailbox;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments.
 */
public class MailboxBaseFragment extends Fragment {
}
