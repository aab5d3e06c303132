/*
 * Kinds of touch gesture: pinches, one- or two-finger slides, none, done.
 */
package app.base;

public enum TouchGesture {
    PinchIn,
    PinchOut,
    PinchOut2F,
    Slide2F,
    Slide1F,
    None,
    Done
}
