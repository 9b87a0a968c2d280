package app.res;

public abstract class DimenIds
{
    public static final int divider_layout_width = 0x7f070090;
    public static final int divider_layout_width_bottom = 0x7f070091;
    public static final int fontholder_large = 0x7f070096;
    /**
     * fontholder_medium sits at 0x7f070097, between fontholder_large and fontholder_small. Because
     * the static block sets it, it is read at run time rather than copied into callers.
     */
    public static final int fontholder_medium;
    public static final int fontholder_small = 0x7f070098;
    public static final int fontholder_x_large = 0x7f070099;
    public static final int fontholder_x_small = 0x7f07009a;
    public static final int fontholder_xx_large = 0x7f07009b;
    public static final int fontholder_xx_small = 0x7f07009c;
    public static final int fontholder_xxx_large = 0x7f07009d;
    public static final int fontholder_xxx_small = 0x7f07009e;
    public static final int fontholder_xxxx_large = 0x7f07009f;
    public static final int fontholder_xxxx_small = 0x7f0700a0;
    /**
     * The fontsize_ group has thirteen entries, two more than fontholder_, because only it has the
     * xxxxx_large and xxxxx_small levels; all but xxxxx_small get their values in the static
     * block.
     */
    public static final int fontsize_large;
    public static final int fontsize_medium;
    public static final int fontsize_small;
    public static final int fontsize_x_large;
    public static final int fontsize_x_small;
    public static final int fontsize_xx_large;
    public static final int fontsize_xx_small;
    public static final int fontsize_xxx_large;
    public static final int fontsize_xxx_small;
    public static final int fontsize_xxxx_large;
    public static final int fontsize_xxxx_small;
    public static final int fontsize_xxxxx_large;
    public static final int fontsize_xxxxx_small = 0x7f0700ad;
    /**
     * Each setting_ fontholder entry is immediately followed by the fontsize entry with the same
     * prefix, for example 0x7f07033e and 0x7f07033f.
     */
    public static final int setting_content_list_fontholder = 0x7f07033e;
    public static final int setting_content_list_fontsize = 0x7f07033f;
    public static final int setting_divider_height = 0x7f070340;
    public static final int setting_divider_height_medium = 0x7f070341;
    public static final int setting_margin_large = 0x7f070342;
    public static final int setting_margin_medium = 0x7f070343;
    public static final int setting_margin_small = 0x7f070344;
    public static final int setting_menu_header_fontholder = 0x7f070345;
    public static final int setting_menu_header_fontsize = 0x7f070346;
    public static final int setting_menu_list_fontholder = 0x7f070347;
    public static final int setting_menu_list_fontsize = 0x7f070348;
    public static final int setting_padding_large = 0x7f070349;
    public static final int setting_padding_medium = 0x7f07034a;
    public static final int setting_padding_small = 0x7f07034b;
    public static final int setting_status_fontholder = 0x7f07034c;
    public static final int setting_status_fontsize = 0x7f07034d;
    public static final int tablefooter_height = 0x7f070352;

    static
    {
        fontholder_medium = 0x7f070097;
        fontsize_large = 0x7f0700a1;
        fontsize_medium = 0x7f0700a2;
        fontsize_small = 0x7f0700a3;
        fontsize_x_large = 0x7f0700a4;
        fontsize_x_small = 0x7f0700a5;
        fontsize_xx_large = 0x7f0700a6;
        fontsize_xx_small = 0x7f0700a7;
        fontsize_xxx_large = 0x7f0700a8;
        fontsize_xxx_small = 0x7f0700a9;
        fontsize_xxxx_large = 0x7f0700aa;
        fontsize_xxxx_small = 0x7f0700ab;
        fontsize_xxxxx_large = 0x7f0700ac;
    }
}
