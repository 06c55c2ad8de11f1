/*
 * One query: whether the host is showing the swipe hint now.
 */
package ru.pelraro.fragments.tutorial;

public interface TutorialHost {

    boolean isSwipeTutorialShown();
}
