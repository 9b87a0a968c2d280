package app.res;

public abstract class RawIds
{
    public static final int advertisement;
    public static final int afecert = 0x7f100001;
    public static final int afehkcert = 0x7f100002;
    public static final int config_futures_srv;
    public static final int config_info_news;
    public static final int config_info_news_old = 0x7f100005;
    public static final int config_info_srv = 0x7f100006;
    public static final int config_info_tr;
    public static final int config_stockopts_srv;
    public static final int config_trade_srv = 0x7f100009;
    public static final int config_wlprofile = 0x7f10000a;
    public static final int def_template;
    public static final int icconfig;
    public static final int layout_b_def = 0x7f10000d;
    public static final int layout_ip_def = 0x7f10000e;
    public static final int layout_t_def = 0x7f10000f;
    public static final int layout_tp_def = 0x7f100010;
    public static final int pmconfig = 0x7f100011;
    public static final int trade_func_ex = 0x7f100013;

    /**
     * The seven fields left blank above get their values here, so unlike the inline ones they are
     * read from this class at run time rather than copied into callers.
     */
    static
    {
        advertisement = 0x7f100000;
        config_futures_srv = 0x7f100003;
        config_info_news = 0x7f100004;
        config_info_tr = 0x7f100007;
        config_stockopts_srv = 0x7f100008;
        def_template = 0x7f10000b;
        icconfig = 0x7f10000c;
    }
}
