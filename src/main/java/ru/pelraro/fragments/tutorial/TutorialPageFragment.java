/*
 * One page of a tutorial pager, showing a text and an image whose resource ids come from the
 * "param_string" and "param_drawable" int arguments.
 */
package ru.pelraro.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.fragments.mailbox.MailboxBaseFragment;

public class TutorialPageFragment extends MailboxBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root are not applied. A
        // missing argument reads as 0 through getInt.
        View root = inflater.inflate(R.layout.tutorial_page, null);
        ((TextView)root.findViewById(R.id.text)).setText(getArguments().getInt("param_string"));
        ((ImageView)root.findViewById(R.id.image)).setImageResource(getArguments().getInt("param_drawable"));
        return root;
    }
}
