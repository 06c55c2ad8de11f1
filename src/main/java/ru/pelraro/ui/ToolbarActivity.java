/*
 * Base activity that can hide the framework action bar; hideToolbar does nothing when the theme
 * gives no action bar.
 */
package ru.pelraro.ui;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

/**
 * An activity whose toolbar (the action bar) the screens may hide.
 */
public abstract class ToolbarActivity extends FragmentActivity {

    public void hideToolbar() {
        ActionBar toolbar = getActionBar();
        if (toolbar != null) {
            toolbar.hide();
        }
    }
}
