/*
 * Full-screen overlay that shows the edit-mode tutorial over the mail list, placing the avatar
 * highlights from parcelable parameters passed in the arguments. Creating the view hides the host
 * toolbar. Any touch removes the fragment with a close transition when the host is a
 * TutorialHostActivity. setAvatarsParams lets the host move the highlights after the view is
 * created.
 */
package ru.pelraro.fragments.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.fragments.mailbox.MailboxBaseFragment;
import ru.pelraro.fragments.view.EditModeTutorialView;
import ru.pelraro.ui.ToolbarActivity;
import ru.pelraro.ui.TutorialHostActivity;
import ru.pelraro.utils.ActivityFeatureLocator;

public class EditModeTutorialFragment extends MailboxBaseFragment {

    private EditModeTutorialView tutorialView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tutorial_edit_mode, container, false);
        root.setOnTouchListener(touchListener);
        tutorialView = root.findViewById(R.id.tutorial_view);
        // The arguments must hold the "avatar_params" parcelable, and a fragment created without
        // arguments throws here.
        tutorialView.setAvatarsParams(getArguments().<EditModeTutorialView.AvatarsParams>getParcelable("avatar_params"));
        ActivityFeatureLocator.locate(getActivity(), ToolbarActivity.class).hideToolbar();
        return root;
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch closes the tutorial, but only while hosted by a tutorial host activity
            if (getActivity() instanceof TutorialHostActivity) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(EditModeTutorialFragment.this)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .commitAllowingStateLoss();
            }
            // Returning true consumes every touch, even when the host is not a
            // TutorialHostActivity and nothing is removed.
            return true;
        }
    };

    public void setAvatarsParams(EditModeTutorialView.AvatarsParams avatarsParams) {
        // Before onCreateView has run there is no view to update, so the call is ignored.
        if (tutorialView != null) {
            tutorialView.setAvatarsParams(avatarsParams);
        }
    }

}
