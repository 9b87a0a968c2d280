/*
 * Holds integer animation resource identifiers as static final constants, grouped by effect (grow,
 * shrink, pump, rail, slide, fade) and ascending in value down the class. LoginRetryTask passes
 * slide_in_left and slide_out_right to FragmentTransaction.setCustomAnimations, which takes
 * animation resource ids, so each value here must match the id the resource table assigns to that
 * name.
 */
package app.res;

/**
 * Abstract and holding only static members, so it is not instantiated directly; callers read the
 * constants as AnimRes.name.
 */
public abstract class AnimRes {
    public static final int ani_splash                          = 2130771980;
    public static final int disappear                           = 2130771997;
    public static final int fade_in                             = 2130771998;
    public static final int fade_out                            = 2130771999;
    public static final int grow                                = 2130772001;
    public static final int grow_from_bottom                    = 2130772002;
    public static final int grow_from_bottomleft_to_topright    = 2130772003;
    public static final int grow_from_bottomright_to_topleft    = 2130772004;
    public static final int grow_from_left                      = 2130772005;
    public static final int grow_from_right                     = 2130772006;
    public static final int grow_from_top                       = 2130772007;
    public static final int grow_from_topleft_to_bottomright    = 2130772008;
    public static final int grow_from_topright_to_bottomleft    = 2130772009;

    /**
     * Every constant is a compile-time constant that Java inlines into its callers, so changing a
     * value here needs those callers recompiled.
     */
    public static final int pump_bottom   = 2130772025;
    public static final int pump_top      = 2130772026;

    public static final int rail  = 2130772027;
    public static final int shrink_from_bottom                  = 2130772028;
    public static final int shrink_from_bottomleft_to_topright  = 2130772029;
    public static final int shrink_from_bottomright_to_topleft  = 2130772030;
    public static final int shrink_from_left                    = 2130772031;
    public static final int shrink_from_right                   = 2130772032;
    public static final int shrink_from_top                     = 2130772033;
    public static final int shrink_from_topleft_to_bottomright  = 2130772034;
    public static final int shrink_from_topright_to_bottomleft  = 2130772035;

    /**
     * slide_in_left and slide_out_right in this group are the enter and exit pair used when
     * LoginRetryTask removes fragments from the stack.
     */
    public static final int slide_down        = 2130772036;
    public static final int slide_down_close  = 2130772037;
    public static final int slide_in_left     = 2130772038;
    public static final int slide_in_right    = 2130772039;
    public static final int slide_out_left    = 2130772040;
    public static final int slide_out_right   = 2130772041;
    public static final int slide_up          = 2130772042;
    public static final int slide_up_open     = 2130772043;
}
