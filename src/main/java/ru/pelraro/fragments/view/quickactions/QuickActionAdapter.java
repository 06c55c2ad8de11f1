/*
 * Describes a row's quick actions: subclasses give the count and fill each button, and a shared
 * ButtonPool hands out inflated buttons for reuse.
 */
package ru.pelraro.fragments.view.quickactions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * Gives a row's quick action buttons. bindButton puts the action's View.OnClickListener into the
 * button's tag.
 */
public abstract class QuickActionAdapter {

    private final ButtonPool buttonPool;

    /**
     * The pool may be shared, so several adapters can draw from one set of buttons.
     */
    protected QuickActionAdapter(ButtonPool buttonPool) {
        this.buttonPool = buttonPool;
    }

    public abstract int getCount();

    public abstract void bindButton(View button, int position);

    public ButtonPool getButtonPool() {
        return buttonPool;
    }

    /**
     * Buttons shared by all rows: a row takes them when it opens and gives them back when it
     * closes.
     */
    public static class ButtonPool {

        private final ArrayDeque<View> buttons = new ArrayDeque<>();
        private final LayoutInflater inflater;
        private final int layout;

        public ButtonPool(LayoutInflater inflater, int layout) {
            this.inflater = inflater;
            this.layout = layout;
        }

        public View obtain() {
            // poll takes from the head and push adds at the head, so the pool is last in, first
            // out. When the pool is empty, a new button is inflated from the layout.
            View button = buttons.poll();
            return button != null ? button : inflater.inflate(layout, null);
        }

        public void recycle(View button) {
            buttons.push(button);
        }
    }
}
