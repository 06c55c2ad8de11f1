/*
 * Inflates the PIN screen's layout and checks the typed PIN against the stored one when the unlock
 * button is tapped. switchToPinInput swaps the fingerprint button for the PIN field.
 */
package ru.pelraro.fragments.settings.pin;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.my.mail.R;

import ru.pelraro.fragments.mailbox.MailboxBaseFragment;

/**
 * The PIN screen's layout: the fingerprint button, and the PIN entry hidden until
 * switchToPinInput.
 */
public class FingerprintBaseFragment extends MailboxBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pin_fingerprint, container, false);
        root.findViewById(R.id.pin_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPin();
            }
        });
        return root;
    }

    public void switchToPinInput() {
        // getView is non-null only between onCreateView and onDestroyView, so this method and
        // checkPin must run while the view exists.
        getView().findViewById(R.id.fingerprint_button).setVisibility(View.GONE);
        getView().findViewById(R.id.pin_input).setVisibility(View.VISIBLE);
    }

    /**
     * The stored PIN unlocks with RESULT_OK. A wrong or empty one shows an error and the screen
     * stays.
     */
    private void checkPin() {
        EditText pinEdit = getView().findViewById(R.id.pin_edit);
        String pin = pinEdit.getText().toString();
        // An empty entry never unlocks. With no stored PIN, equals(null) is false, so no entry
        // unlocks.
        if (!pin.isEmpty() && pin.equals(PinActivity.getPin(getContext()))) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            pinEdit.setError(getString(R.string.pin_entry_wrong));
        }
    }
}
