package me.lanrolor.finaly.lockscreen;

import java.util.List;

/**
 * Receives what the user does on a LockPatternView; the lists hold PatternCell in drawing order.
 */
public interface LockPatternListener {
    /** A finger touched the first cell of a new pattern. */
    void onPatternStart();

    /** The pattern being drawn was dropped before it was finished. */
    void onPatternCleared();

    /** One more cell joined the pattern being drawn. */
    void onPatternCellAdded(List pattern);

    /** The finger was lifted: the pattern is complete. */
    void onPatternDetected(List pattern);
}
