/*
 * Holds a header's cells; the constructor ignores its argument and stores nothing.
 */
package app.derivatives.options.ui;

/**
 * Ячейки заголовка
 */
public final class HeaderCells {

    public HeaderCells(HeaderSpec hs) {

    }

}
