/*
 * Makes each host hand out the two helpers the tutorials need; MailsActivity returns itself for
 * both.
 */
package ru.pelraro.ui;

/**
 * An activity that hosts the mail list's tutorials.
 */
public abstract class TutorialHostActivity extends ToolbarActivity {

    public abstract QuickActionsHolder getQuickActionsHolder();

    public abstract EditModeHost getEditModeHost();
}
