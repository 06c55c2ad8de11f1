/*
 * Ties a fingerprint helper to this fragment's lifecycle so fingerprint unlock runs only while the
 * screen is visible, with a switch to PIN input on request. The helper gets the fingerprint button
 * once the view exists, takes this fragment as its listener between attach and detach, and listens
 * between resume and pause. Both outcomes first record an authentication attempt. A failure shows
 * an error message and logs a failed PIN entry event, and a success hands the activity to the
 * helper.
 */
package ru.pelraro.fragments.settings.pin;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.my.mail.R;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.pelraro.analytics.Analytics;
import ru.pelraro.analytics.AnalyticsContext;
import ru.pelraro.analytics.AnalyticsTracker;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.AuthStateTracker;

public class PinFingerprintFragment extends FingerprintBaseFragment implements FingerprintListener {

    /**
     * One helper per fragment instance, and every lifecycle callback below forwards to it.
     */
    private FingerprintAuthHelper fingerprintAuth = new FingerprintAuthHelper();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The raw request code is mapped to RequestCode before it is forwarded, so the helper gets
        // the typed value.
        fingerprintAuth.onRequestPermissionsResult(getActivity(), RequestCode.from(requestCode), permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View fingerprint = view.findViewById(R.id.fingerprint_button);
        fingerprintAuth.setFingerprintButton(fingerprint);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cleared again in onDetach, so the helper does not call back into a detached fragment.
        fingerprintAuth.setListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fingerprintAuth.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopListening in onPause, so listening runs only while the fragment is
        // resumed.
        fingerprintAuth.startListening(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        fingerprintAuth.stopListening();
    }

    @Override
    public void showPinEntry() {
        switchToPinInput();
    }

    @Override
    @Analytics
    public void onFingerprintFailed() {
        AuthStateTracker.from(getContext()).onAuthAttempt();
        fingerprintAuth.showError(getActivity(), getResources().getString(R.string.pin_fingerptint_auth_fail));
        // When the fragment is not added, a fresh AnalyticsContext stands in, and the instanceof
        // check below then skips logging, so the event is logged only while the fragment is
        // attached to an activity.
        ContextWrapper analyticsContext = isAdded() ? getActivity() : new AnalyticsContext();
        Map<String,String> params = new LinkedHashMap<>();
        params.put("Result", "Failed");
        if(!(analyticsContext instanceof AnalyticsContext))
            AnalyticsTracker.from(analyticsContext).logEvent("PinEnter_Action", params);
    }

    @Override
    public void onFingerprintSucceeded() {
        AuthStateTracker.from(getContext()).onAuthAttempt();
        fingerprintAuth.onAuthSucceeded(getActivity());
    }
}
