/*
 * Makes a CoordinatorLayout child slide up with a MassOperationsToolBar so the toolbar does not
 * cover it, overlapping by a shadow length read from resources at construction. CoordinatorLayout
 * finds the toolbar through layoutDependsOn, then calls onDependentViewChanged on each toolbar
 * change to recompute the child's translation.
 */
package ru.pelraro.fragments.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.ui.MassOperationsToolBar;

public class SnackbarBehaivor extends CoordinatorLayout.Behavior {

    private final int shadowLength;

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // The child is cast to ViewGroup, so this behavior works only on ViewGroup children.
        return dependsOnToolbar(parent, (ViewGroup) child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return translateWithToolbar(parent, (ViewGroup) child, dependency);
    }

    public SnackbarBehaivor(Context context) {
        shadowLength = context.getResources().getDimensionPixelOffset(R.dimen.massive_toolbar_shadow_length);
    }

    public boolean dependsOnToolbar(CoordinatorLayout parent, ViewGroup child, View dependency) {
        return super.layoutDependsOn(parent, child, dependency) || dependency instanceof MassOperationsToolBar;
    }

    public boolean translateWithToolbar(CoordinatorLayout parent, ViewGroup child, View dependency) {
        if (dependency instanceof MassOperationsToolBar) {
            // Taller toolbar, e.g. toolbar 100, child 60, shadow 8, toolbar translation 0: min(0,
            // 0 - 60 + 8) = -52. Otherwise the child heights cancel, so toolbar 40 gives min(0, 0
            // - 40 + 8) = -32. Math.min never moves the child below its own place.
            if (dependency.getHeight() - child.getHeight() > 0) {
                //транслируем только верхней границей
                child.setTranslationY(Math.min(0, dependency.getTranslationY() - child.getHeight() + shadowLength));
            } else {
                //транслируем нижней границей
                child.setTranslationY(Math.min(0, child.getHeight() - dependency.getHeight() + (dependency.getTranslationY() - child.getHeight()) + shadowLength));
            }
        }
        // Reports a change even for a non-toolbar dependency, where nothing moved.
        return true;
    }
}
