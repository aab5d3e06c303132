package app.derivatives.options.ui;

/**
 * Маркерный тип параметра конструктора HeaderCells
 */
public class HeaderSpec {

}
