/*
 * Declares the single hook that a hosting screen calls on its fragment for Back.
 */
package core.ui.base;

/** A hosted fragment that may take the Back press; true means it was handled. */
public interface BackPressListener {
    boolean handleBackPress();
}
