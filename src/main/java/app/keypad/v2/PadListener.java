package app.keypad.v2;

/**
 * Получатель значения, введённого на PriceKeypadView
 */
public interface PadListener {
}
