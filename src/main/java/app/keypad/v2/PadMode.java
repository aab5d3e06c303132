package app.keypad.v2;

/**
 * Two pad input modes; nothing in this type gives them behaviour.
 */
public enum PadMode {

    NUMBER, DIGIT
}
