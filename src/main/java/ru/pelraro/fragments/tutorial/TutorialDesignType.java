/*
 * Holds exactly three designs; none of them is a small hint without background.
 */
package ru.pelraro.fragments.tutorial;

/**
 * The looks of the swipe hint: hint size, and whether the row is dimmed behind it.
 */
public enum TutorialDesignType {
    SMALL_SWIPE_WITH_BACKGROUND,
    MIDDLE_SWIPE_WITH_BACKGROUND,
    MIDDLE_SWIPE_WITHOUT_BACKGROUND
}
