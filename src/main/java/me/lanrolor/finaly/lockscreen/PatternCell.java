/*
 * Immutable row and column pair for one grid dot, compared by value. hashCode is the same row * 3
 * + column index the stored pattern uses, so the nine cells hash to 0..8 without collisions.
 */
package me.lanrolor.finaly.lockscreen;

/**
 * One dot of the 3x3 pattern grid.
 */
public class PatternCell {
    private final int row;
    private final int column;

    private PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public static PatternCell of(int row, int column) {
        return new PatternCell(row, column);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PatternCell && ((PatternCell) o).row == row && ((PatternCell) o).column == column;
    }

    @Override
    public int hashCode() {
        return row * 3 + column;
    }
}
