/*
 * Immutable description of one body cell for a TableDataAdapter subclass to place in the grid. The
 * three-argument constructor makes a cell that spans one row and one column.
 */
package com.welbetor.tableview.common;

/** One table cell: its text, its grid position and how many rows and columns it spans. */
public class TableCellData {
    private String value;
    private int row;
    private int column;
    private int rowSpan;
    private int columnSpan;

    public TableCellData(String value, int row, int column) {
        this(value, row, column, 1, 1);
    }

    /**
     * Positions and spans are stored without checks, so zero or negative values are kept as given.
     */
    public TableCellData(String value, int row, int column, int rowSpan, int columnSpan) {
        this.value = value;
        this.row = row;
        this.column = column;
        this.rowSpan = rowSpan;
        this.columnSpan = columnSpan;
    }

    public String getValue() {
        return value;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }
}
