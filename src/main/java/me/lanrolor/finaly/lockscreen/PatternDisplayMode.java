package me.lanrolor.finaly.lockscreen;

/**
 * How LockPatternView shows the pattern it holds.
 */
public enum PatternDisplayMode {
    /** The pattern as drawn, in the normal colour. */
    Correct,
    /** The pattern replayed cell by cell, again and again (a demonstration). */
    Animate,
    /** The pattern in the error colour. */
    Wrong
}
