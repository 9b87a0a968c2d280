package app.base2;

// touch gesture kinds

public enum GestureType {
    /**
     * Suffix 2F marks two-finger gestures and 1F one-finger.
     */
    PinchIn,
    PinchOut,

    PinchOut2F,
    Slide2F,

    Slide1F,

    None,
    Done
}
