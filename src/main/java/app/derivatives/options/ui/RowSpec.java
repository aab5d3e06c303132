package app.derivatives.options.ui;

/**
 * Маркерный тип параметра конструктора RowCells
 */
public class RowSpec {

}
