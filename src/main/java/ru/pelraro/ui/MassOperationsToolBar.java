/*
 * A plain FrameLayout with the inflation constructor, so layout files can declare it; it adds no
 * behaviour of its own.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The bar at the bottom of the mail list that shows while mails are selected.
 */
public class MassOperationsToolBar extends FrameLayout {

    public MassOperationsToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
