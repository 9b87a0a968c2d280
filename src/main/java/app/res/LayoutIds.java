/*
 * Holds a flat table of named int constants that other code reads as LayoutIds.name instead of
 * writing raw numbers. Each field is public, static, final and set to an int literal, so there is
 * no changing state, no setup and no call order to keep. Values rise strictly in declaration order
 * from 2131492892 to 2131493479, so no two names share a number. The run has breaks: 2131492910 is
 * followed by 2131492912, for example.
 */
package app.res;

/**
 * Declared abstract but with no abstract methods, so it cannot be created with new, yet a subclass
 * can still extend it and inherit every constant. Every member is static, so no instance is ever
 * needed to read a value.
 */
public abstract class LayoutIds {
    /**
     * Each field is a constant variable in the Java sense, being final, static and set to a
     * literal. The compiler therefore copies its value into every class that reads it, and such a
     * name can serve as a case label in a switch. A class compiled while this field was 2131492892
     * keeps 2131492892 until that class is itself recompiled, even if this line changes.
     */
    public static final int agreement_dialog_ctrl = 2131492892;
    public static final int ainews_view_ctrl = 2131492893;
    /**
     * The six melbelio names differ only by their root, compact and vn parts and take the
     * consecutive values 2131492894 through 2131492899. Code that picks one by flags needs a field
     * for each combination, since none of them shares another's number.
     */
    public static final int melbelio_root_compact_view_ctrl = 2131492894;
    public static final int melbelio_root_compact_vn_view_ctrl = 2131492895;
    public static final int melbelio_root_view_ctrl = 2131492896;
    public static final int melbelio_root_vn_view_ctrl = 2131492897;
    public static final int melbelio_view_ctrl = 2131492898;
    public static final int melbelio_vn_view_ctrl = 2131492899;
    /**
     * The eight analytic names cross full and half with basic, cbbc, stock and warrant. Each half
     * value is its full value plus 4, so analytic_full_cbbc_view is 2131492901 and
     * analytic_half_cbbc_view is 2131492905. That offset comes only from declaration order and is
     * not a rule the class keeps, so adding 4 to get one from the other relies on it staying so.
     */
    public static final int analytic_full_basic_view = 2131492900;
    public static final int analytic_full_cbbc_view = 2131492901;
    public static final int analytic_full_stock_view = 2131492902;
    public static final int analytic_full_warrant_view = 2131492903;
    public static final int analytic_half_basic_view = 2131492904;
    public static final int analytic_half_cbbc_view = 2131492905;
    public static final int analytic_half_stock_view = 2131492906;
    public static final int analytic_half_warrant_view = 2131492907;
    public static final int caldalio_compact_view_ctrl = 2131492908;
    public static final int caldalio_view_ctrl = 2131492909;
    public static final int autoportfoliodetails_view_ctrl = 2131492910;
    /**
     * No field holds 2131492911: autoportfoliodetails_view_ctrl is 2131492910 and this one is
     * 2131492912. A lookup that assumes every number between the first and last value has a name
     * finds none for 2131492911.
     */
    public static final int bottom_area_compact_view_ctrl = 2131492912;
    public static final int bottom_area_view_ctrl = 2131492913;
    public static final int brokerlist_row_ctrl = 2131492914;
    public static final int brokerlist_view_ctrl = 2131492915;
    public static final int brokerqueueview = 2131492916;
    public static final int browser_view_ctrl = 2131492917;
    public static final int calendar_pad_view = 2131492918;
    public static final int cancelorder_view_ctrl = 2131492919;
    public static final int cash_panel_view = 2131492920;
    public static final int cash_trade_brokerlist_view_ctrl = 2131492921;
    public static final int cash_trade_view_ctrl = 2131492922;
    /**
     * The five milavan names for the compact hk view, header, panel row, row and view each get
     * their own number, from 2131492923 to 2131492927. Code that tells a header from a row can
     * compare directly against each constant.
     */
    public static final int milavan_compact_hk_view_ctrl = 2131492923;
    public static final int milavan_header_ctrl = 2131492924;
    public static final int milavan_panel_row_ctrl = 2131492925;
    public static final int milavan_row_ctrl = 2131492926;
    public static final int milavan_view_ctrl = 2131492927;
    public static final int pelvavio_view_ctrl = 2131492928;
    /**
     * The plain and compact cashtransfer forms are separate values: cashtransfer_view_ctrl is
     * 2131492934 and cashtransfer_compact_view_ctrl is 2131492929. A switch that chooses by screen
     * form needs a case for each.
     */
    public static final int cashtransfer_compact_view_ctrl = 2131492929;
    public static final int cashtransfer_confirm_compact_view_ctrl = 2131492930;
    public static final int cashtransfer_confirm_view_ctrl = 2131492931;
    public static final int cashtransfer_root_compact_view_ctrl = 2131492932;
    public static final int cashtransfer_root_view_ctrl = 2131492933;
    public static final int cashtransfer_view_ctrl = 2131492934;
    public static final int cell_overlay_view_ctrl = 2131492935;
    public static final int cell_view_ctrl = 2131492936;
    /**
     * changepassword_view_ctrl at 2131492937 and chg_pwd_view_ctrl at 2131492939 look alike by
     * name but hold distinct numbers, so a test for one never matches the other. The same holds
     * below for forgot_pwd_view_ctrl at 2131492984 and forgotpassword_view_ctrl at 2131492985.
     */
    public static final int changepassword_view_ctrl = 2131492937;
    public static final int chart_view_ctrl = 2131492938;
    public static final int chg_pwd_view_ctrl = 2131492939;
    public static final int clientinfo_view_ctrl = 2131492940;
    /**
     * The cust_ names run without a break from 2131492941 to 2131492947. The plain and dummy
     * refresh footers are two separate values, 2131492945 and 2131492946.
     */
    public static final int cust_dialog = 2131492941;
    public static final int cust_edit_text = 2131492942;
    public static final int cust_image_view = 2131492943;
    public static final int cust_img_edit_text = 2131492944;
    public static final int cust_listview_refresh_footer = 2131492945;
    public static final int cust_listview_refresh_footer_dummy = 2131492946;
    public static final int cust_table_view = 2131492947;
    /**
     * After cust_table_view at 2131492947 the next value is 2131492949. After
     * derivatives_login_view_ctrl at 2131492951 the run jumps to 2131492967, so no name here
     * covers the fifteen numbers from 2131492952 to 2131492966.
     */
    public static final int demo_login_view_ctrl = 2131492949;
    public static final int derivatives_comp_ctrl = 2131492950;
    public static final int derivatives_login_view_ctrl = 2131492951;
    public static final int eipo_root_view_ctrl = 2131492967;
    public static final int equity_ah_view_ctrl = 2131492968;
    public static final int equity_comp_ctrl = 2131492969;
    /**
     * The hk, tradehistory and us groups each hold a header, a row and a view, always in that
     * order with consecutive values. For hk these are 2131492970, 2131492971 and 2131492972; for
     * tradehistory 2131492975 to 2131492977; for us 2131492978 to 2131492980.
     */
    public static final int equity_hk_header_ctrl = 2131492970;
    public static final int equity_hk_row_ctrl = 2131492971;
    public static final int equity_hk_view_ctrl = 2131492972;
    public static final int equity_login_view_ctrl = 2131492973;
    public static final int equity_news_view_ctrl = 2131492974;
    public static final int equity_tradehistory_header_ctrl = 2131492975;
    public static final int equity_tradehistory_row_ctrl = 2131492976;
    public static final int equity_tradehistory_view_ctrl = 2131492977;
    public static final int equity_us_header_ctrl = 2131492978;
    public static final int equity_us_row_ctrl = 2131492979;
    public static final int equity_us_view_ctrl = 2131492980;
    public static final int equity_watchlist_view_ctrl = 2131492981;
    public static final int eservice_view_ctrl = 2131492982;
    public static final int forgot_pwd_view_ctrl = 2131492984;
    public static final int forgotpassword_view_ctrl = 2131492985;
    /**
     * These two fund table rows, 2131492986 and 2131492987, are apart from the uc_fund_ and
     * mx_fund_ names further down, which all carry numbers of their own.
     */
    public static final int fund_confirm_order_table_row = 2131492986;
    public static final int fund_order_detail_table_row = 2131492987;
    public static final int fund_root_view_ctrl = 2131492988;
    /**
     * Eight fundamental names ending in _view fill 2131492989 to 2131492996. They are followed by
     * fundamental_v2_view_ctrl at 2131492997 and fundamental_view_ctrl at 2131492998, so the v2
     * and plain forms never share a value.
     */
    public static final int fundamental_balance_sheet_view = 2131492989;
    public static final int fundamental_cash_flow_view = 2131492990;
    public static final int fundamental_company_summary_view = 2131492991;
    public static final int fundamental_entitlements_history_view = 2131492992;
    public static final int fundamental_financial_ratios_view = 2131492993;
    public static final int fundamental_list_footer_view = 2131492994;
    public static final int fundamental_listing_stat_view = 2131492995;
    public static final int fundamental_profit_loss_acc_view = 2131492996;
    public static final int fundamental_v2_view_ctrl = 2131492997;
    public static final int fundamental_view_ctrl = 2131492998;
    /**
     * futures_hkex keeps the header, row, view order at 2131492999, 2131493000 and 2131493001. The
     * step from 999 to 000 in the last digits is plain int counting, not a new range.
     */
    public static final int futures_hkex_header_ctrl = 2131492999;
    public static final int futures_hkex_row_ctrl = 2131493000;
    public static final int futures_hkex_view_ctrl = 2131493001;
    public static final int futures_view_ctrl = 2131493002;
    public static final int historderbook_compact_view_ctrl = 2131493003;
    public static final int historderbook_view_ctrl = 2131493004;
    /**
     * The value climbs from 2131493004 for historderbook_view_ctrl to 2131493008 here, so no name
     * holds 2131493005 to 2131493007.
     */
    public static final int index_constituent_compact_view_ctrl = 2131493008;
    public static final int index_constituent_pairs_view = 2131493009;
    public static final int index_constituent_view_ctrl = 2131493010;
    public static final int index_hkphone_view_ctrl = 2131493011;
    public static final int index_view_ctrl = 2131493012;
    public static final int infobar_compact_view_ctrl = 2131493013;
    public static final int infobar_view_ctrl = 2131493014;
    /**
     * The eight layout_ names form an unbroken run from 2131493015 to 2131493022, one value per
     * suffix.
     */
    public static final int layout_cell_and_table_view_ctrl = 2131493015;
    public static final int layout_four_view_ctrl = 2131493016;
    public static final int layout_full_view_ctrl = 2131493017;
    public static final int layout_left_right_view_ctrl = 2131493018;
    public static final int layout_options_view_ctrl = 2131493019;
    public static final int layout_overlay_view_ctrl = 2131493020;
    public static final int layout_phone_view_ctrl = 2131493021;
    public static final int layout_three_view_ctrl = 2131493022;
    public static final int left_area_view_ctrl = 2131493023;
    /**
     * left_area_view_ctrl is 2131493023 and this is 2131493025, so no name holds 2131493024.
     */
    public static final int load_more_footer = 2131493025;
    public static final int loading_view = 2131493026;
    /**
     * The six login names run from 2131493027 to 2131493032. Both vn forms, 2131493030 and
     * 2131493031, carry root in their names and sit between login_root_view_ctrl and
     * login_view_ctrl.
     */
    public static final int login_compact_view_ctrl = 2131493027;
    public static final int login_root_compact_view_ctrl = 2131493028;
    public static final int login_root_view_ctrl = 2131493029;
    public static final int login_root_vn_compact_view_ctrl = 2131493030;
    public static final int login_root_vn_view_ctrl = 2131493031;
    public static final int login_view_ctrl = 2131493032;
    /**
     * main_comp_view_ctrl at 2131493038 is followed by menu_bottom_view_ctrl at 2131493053, a jump
     * of 15. After menu_row_ctrl at 2131493054 the next value jumps by 33, to 2131493087.
     */
    public static final int main_comp_view_ctrl = 2131493038;
    public static final int menu_bottom_view_ctrl = 2131493053;
    public static final int menu_row_ctrl = 2131493054;
    public static final int multi_cancelorder_view_ctrl = 2131493087;
    /**
     * The mx_ names run unbroken from 2131493088 to 2131493186. Each mx_ name holds a number apart
     * from its unprefixed counterpart, for example mx_equity_hk_row_ctrl 2131493112 against
     * equity_hk_row_ctrl 2131492971. Code that handles both forms must test for both values.
     */
    public static final int mx_ainews_view_ctrl = 2131493088;
    public static final int mx_amend_order_view_ctrl = 2131493089;
    public static final int mx_cancel_order_view_ctrl = 2131493090;
    public static final int mx_cash_dw_notify_confirm_view_ctrl = 2131493091;
    public static final int mx_cash_dw_notify_confirm_view_row_ctrl = 2131493092;
    public static final int mx_cash_dw_notify_view_ctrl = 2131493093;
    public static final int mx_chart_setting_box_cell = 2131493094;
    public static final int mx_chart_setting_view = 2131493095;
    public static final int mx_chart_view_ctrl = 2131493096;
    public static final int mx_chg_pwd_view_ctrl = 2131493097;
    public static final int mx_community_view_ctrl = 2131493098;
    public static final int mx_crypto_box_cell = 2131493099;
    public static final int mx_crypto_info_view_ctrl = 2131493100;
    public static final int mx_derivatives_box_cell = 2131493101;
    public static final int mx_derivatives_login_view_ctrl = 2131493102;
    public static final int mx_eipo_cancel_order_view_ctrl = 2131493103;
    public static final int mx_eipo_confirm_order_view_ctrl = 2131493104;
    public static final int mx_eipo_confirm_view_ctrl = 2131493105;
    public static final int mx_eipo_confirm_view_row = 2131493106;
    public static final int mx_eipo_order_detail_table_row = 2131493107;
    public static final int mx_eipo_order_detail_view_ctrl = 2131493108;
    public static final int mx_eipo_ticket_view_ctrl = 2131493109;
    public static final int mx_equity_ah_view_ctrl = 2131493110;
    /**
     * mx_equity_hk and mx_equity_tradehistory keep the header, row, view order, at 2131493111 to
     * 2131493113 and 2131493115 to 2131493117. mx_equity_us has only a view value, 2131493118,
     * with no mx_ header or row beside it.
     */
    public static final int mx_equity_hk_header_ctrl = 2131493111;
    public static final int mx_equity_hk_row_ctrl = 2131493112;
    public static final int mx_equity_hk_view_ctrl = 2131493113;
    public static final int mx_equity_login_view_ctrl = 2131493114;
    public static final int mx_equity_tradehistory_header_ctrl = 2131493115;
    public static final int mx_equity_tradehistory_row_ctrl = 2131493116;
    public static final int mx_equity_tradehistory_view_ctrl = 2131493117;
    public static final int mx_equity_us_view_ctrl = 2131493118;
    public static final int mx_eservice_view_ctrl = 2131493119;
    public static final int mx_forgot_pwd_view_ctrl = 2131493120;
    public static final int mx_fund_cancel_order_view_ctrl = 2131493121;
    public static final int mx_fund_confirm_order_view_ctrl = 2131493122;
    public static final int mx_fund_order_detail_view_ctrl = 2131493123;
    public static final int mx_fund_ticket_view_ctrl = 2131493124;
    public static final int mx_fundamental_view_ctrl = 2131493125;
    public static final int mx_futures_info_view_ctrl = 2131493126;
    /**
     * mx_priralor has only a header at 2131493127 and a row at 2131493128, with no view value. The
     * tc_priralor names below add detail, root and view values of their own.
     */
    public static final int mx_priralor_header_ctrl = 2131493127;
    public static final int mx_priralor_row_ctrl = 2131493128;
    public static final int mx_index_list_box_cell = 2131493129;
    public static final int mx_index_list_header_ctrl = 2131493130;
    public static final int mx_index_list_row_ctrl = 2131493131;
    public static final int mx_index_list_view_ctrl = 2131493132;
    public static final int mx_info_comp_ctrl = 2131493133;
    public static final int mx_main_comp_ctrl = 2131493134;
    public static final int mx_news_content_view_ctrl = 2131493135;
    public static final int mx_news_headline_row_ctrl = 2131493136;
    /**
     * Four num pad names hold four different values: mx_num_pad_view 2131493137, num_pad_view
     * 2131493209, tc_num_pad_view 2131493330 and uc_num_pad_view 2131493439.
     */
    public static final int mx_num_pad_view = 2131493137;
    public static final int mx_options_info_view_ctrl = 2131493138;
    public static final int mx_options_udrly_row_ctrl = 2131493139;
    public static final int mx_options_view_ctrl = 2131493140;
    public static final int mx_order_detail_view_ctrl = 2131493141;
    public static final int mx_order_exec_table_header = 2131493142;
    public static final int mx_order_exec_table_row = 2131493143;
    public static final int mx_order_queue_view = 2131493144;
    /**
     * mx_orderbook has a header and a row at 2131493145 and 2131493146. The unprefixed orderbook
     * group adds two distinct view names, orderbook_view at 2131493223 and orderbook_view_ctrl at
     * 2131493224.
     */
    public static final int mx_orderbook_header = 2131493145;
    public static final int mx_orderbook_row = 2131493146;
    public static final int mx_otp_view_ctrl = 2131493147;
    public static final int mx_portfolio_view_ctrl = 2131493148;
    public static final int mx_position_header = 2131493149;
    public static final int mx_position_row = 2131493150;
    public static final int mx_quote_detail_view_ctrl = 2131493151;
    public static final int mx_quote_index_detail_view_ctrl = 2131493152;
    public static final int mx_quote_index_root_view_ctrl = 2131493153;
    public static final int mx_quote_root_view_ctrl = 2131493154;
    public static final int mx_quote_snap_view = 2131493155;
    public static final int mx_quote_tlog_view_ctrl = 2131493156;
    /**
     * The mx_ double row splits into l and r values, 2131493157 and 2131493158. The unprefixed
     * select_base_double_row is a single value, 2131493277, and the tc_ forms split into l and r
     * again.
     */
    public static final int mx_select_base_double_row_l = 2131493157;
    public static final int mx_select_base_double_row_r = 2131493158;
    public static final int mx_select_base_double_view = 2131493159;
    public static final int mx_select_base_single_row = 2131493160;
    public static final int mx_select_base_single_view = 2131493161;
    public static final int mx_setting_languages_view_ctrl = 2131493162;
    public static final int mx_setting_quote_meter_view_ctrl = 2131493163;
    public static final int mx_setting_select_row_ctrl = 2131493164;
    public static final int mx_setting_sys_info_view_ctrl = 2131493165;
    public static final int mx_setting_theme_view_ctrl = 2131493166;
    /**
     * mx_splash_base_activity at 2131493167 differs from splash_activity at 2131493299 and
     * splash_base_activity at 2131493300, though the names are close.
     */
    public static final int mx_splash_base_activity = 2131493167;
    public static final int mx_symbol_search_row_ctrl = 2131493168;
    public static final int mx_symbol_search_view_ctrl = 2131493169;
    public static final int mx_text_area_view_ctrl = 2131493170;
    public static final int mx_ticket_equity_confirm_header_ctrl = 2131493171;
    public static final int mx_ticket_equity_confirm_row_ctrl = 2131493172;
    public static final int mx_ticket_equity_confirm_view_ctrl = 2131493173;
    public static final int mx_ticket_equity_input_view_ctrl = 2131493174;
    public static final int mx_ticket_equity_view_ctrl = 2131493175;
    public static final int mx_tradebook_header = 2131493176;
    public static final int mx_tradebook_row = 2131493177;
    public static final int mx_uc_eipo_ticket_input_view = 2131493178;
    public static final int mx_uc_fund_ticket_input_view = 2131493179;
    public static final int mx_user_profile_header_ctrl = 2131493180;
    public static final int mx_user_profile_row_ctrl = 2131493181;
    public static final int mx_user_profile_view_ctrl = 2131493182;
    public static final int mx_warrant_view_ctrl = 2131493183;
    public static final int mx_watchlist_header_ctrl = 2131493184;
    public static final int mx_watchlist_row_ctrl = 2131493185;
    public static final int mx_watchlist_row_lite_ctrl = 2131493186;
    /**
     * The news names continue the run from 2131493187 to newsstory_view_ctrl at 2131493193. The
     * next value, 2131493209 for num_pad_view, leaves the fifteen numbers from 2131493194 to
     * 2131493208 without a name.
     */
    public static final int news_content_view_ctrl = 2131493187;
    public static final int news_headline_header_ctrl = 2131493188;
    public static final int news_headline_row_ctrl = 2131493189;
    public static final int news_headline_view_ctrl = 2131493190;
    public static final int news_row_ctrl = 2131493191;
    public static final int news_view_ctrl = 2131493192;
    public static final int newsstory_view_ctrl = 2131493193;
    public static final int num_pad_view = 2131493209;
    public static final int onetimepassword_view_ctrl = 2131493210;
    /**
     * The ask and bid groups each hold a header and a row, 2131493211 to 2131493214. options_udrly
     * adds a header and a row at 2131493215 and 2131493216, while the mx_options_udrly form has
     * only a row.
     */
    public static final int option_ask_header_ctrl = 2131493211;
    public static final int option_ask_row_ctrl = 2131493212;
    public static final int option_bid_header_ctrl = 2131493213;
    public static final int option_bid_row_ctrl = 2131493214;
    public static final int options_udrly_header_ctrl = 2131493215;
    public static final int options_udrly_row_ctrl = 2131493216;
    public static final int options_view_ctrl = 2131493217;
    public static final int order_exec_table_header = 2131493218;
    public static final int order_exec_table_row = 2131493219;
    public static final int order_exec_table_view_ctrl = 2131493220;
    public static final int orderbook_header = 2131493221;
    public static final int orderbook_row = 2131493222;
    public static final int orderbook_view = 2131493223;
    public static final int orderbook_view_ctrl = 2131493224;
    /**
     * orderdetails has plain, compact and compact vn forms, at 2131493227, 2131493225 and
     * 2131493226, but no vn form without compact. ticket_root and tlog further down have all four
     * forms: plain, vn, compact and compact vn.
     */
    public static final int orderdetails_compact_view_ctrl = 2131493225;
    public static final int orderdetails_compact_vn_view_ctrl = 2131493226;
    public static final int orderdetails_view_ctrl = 2131493227;
    public static final int orderexec_view_ctrl = 2131493228;
    public static final int ordermini_view_ctrl = 2131493229;
    public static final int orderqueueview = 2131493230;
    public static final int otp_view_ctrl = 2131493231;
    public static final int overlay_main = 2131493232;
    public static final int page_web_view = 2131493233;
    public static final int velvobex_view_ctrl = 2131493234;
    /**
     * The four solrotix names, stock view, v2, plain and web, are consecutive from 2131493235 to
     * 2131493238. The uc_solrotix select row and view take 2131493443 and 2131493444.
     */
    public static final int solrotix_stock_view = 2131493235;
    public static final int solrotix_v2_view_ctrl = 2131493236;
    public static final int solrotix_view_ctrl = 2131493237;
    public static final int solrotix_web_view_ctrl = 2131493238;
    public static final int popover_view_ctrl = 2131493239;
    public static final int popupwindow = 2131493240;
    public static final int portfolio_derivatives_view_ctrl = 2131493241;
    public static final int portfolio_equity_view_ctrl = 2131493242;
    /**
     * portfolio_mini_view at 2131493243 and uc_portfolio_mini_view at 2131493445 are distinct
     * values with near-identical names.
     */
    public static final int portfolio_mini_view = 2131493243;
    /**
     * The four position names run from 2131493244 to 2131493247, starting with the derivatives
     * row. The mx_position header and row are the separate values 2131493149 and 2131493150.
     */
    public static final int position_derivatives_row = 2131493244;
    public static final int position_header = 2131493245;
    public static final int position_row = 2131493246;
    public static final int position_view = 2131493247;
    public static final int presetorder_view_ctrl = 2131493248;
    public static final int price_pad_view = 2131493249;
    public static final int pull_to_refresh_header = 2131493250;
    public static final int qty_pad_view = 2131493251;
    /**
     * The ten quote names fill 2131493252 to 2131493261 without a break. A compact vn form exists,
     * but there is no quote_compact_view_ctrl.
     */
    public static final int quote_chart_view_ctrl = 2131493252;
    public static final int quote_compact_vn_view_ctrl = 2131493253;
    public static final int quote_detail_view_ctrl = 2131493254;
    public static final int quote_full_hk_view_ctrl = 2131493255;
    public static final int quote_hk_view_ctrl = 2131493256;
    public static final int quote_meter_alert_view_ctrl = 2131493257;
    public static final int quote_meter_view_ctrl = 2131493258;
    public static final int quote_root_view_ctrl = 2131493259;
    public static final int quote_tlog_view_ctrl = 2131493260;
    public static final int quote_vn_view_ctrl = 2131493261;
    public static final int evnotra_view_ctrl = 2131493262;
    public static final int rightsubscriptiondetails_view_ctrl = 2131493263;
    public static final int rightsubticket_confirm_view_ctrl = 2131493264;
    public static final int rightsubticket_root_view_ctrl = 2131493265;
    public static final int rightsubticket_view_ctrl = 2131493266;
    /**
     * The five root names take 2131493267 to 2131493271. select_base_double_row at 2131493277
     * comes next, so no name holds 2131493272 to 2131493276.
     */
    public static final int root_activity = 2131493267;
    public static final int root_activity_tc = 2131493268;
    public static final int root_base_activity = 2131493269;
    public static final int root_compact_activity = 2131493270;
    public static final int root_mx_view_ctrl = 2131493271;
    public static final int select_base_double_row = 2131493277;
    public static final int select_base_double_view = 2131493278;
    public static final int select_base_single_row = 2131493279;
    public static final int select_base_single_view = 2131493280;
    /**
     * The thirteen setting_ names run unbroken from 2131493284 to 2131493296. The two settings_
     * names with the plural prefix follow at 2131493297 and 2131493298, and no name holds
     * 2131493281 to 2131493283.
     */
    public static final int setting_clearcache_view_ctrl = 2131493284;
    public static final int setting_demomode_view_ctrl = 2131493285;
    public static final int setting_disclaimer_view_ctrl = 2131493286;
    public static final int setting_fontsize_view_ctrl = 2131493287;
    public static final int setting_generic_view_ctrl = 2131493288;
    public static final int setting_languages_view_ctrl = 2131493289;
    public static final int setting_ordertype_view_ctrl = 2131493290;
    public static final int setting_pinperiod_view_ctrl = 2131493291;
    public static final int setting_selectacc_view_ctrl = 2131493292;
    public static final int setting_systeminfo_view_ctrl = 2131493293;
    public static final int setting_theme_view_ctrl = 2131493294;
    public static final int setting_trade_userinfo_view_ctrl = 2131493295;
    public static final int setting_userinfo_view_ctrl = 2131493296;
    public static final int settings_row_ctrl = 2131493297;
    public static final int settings_view_ctrl = 2131493298;
    public static final int splash_activity = 2131493299;
    public static final int splash_base_activity = 2131493300;
    public static final int stock_pad_flatten_view = 2131493301;
    public static final int stock_pad_view = 2131493302;
    /**
     * The stock_search plain and vn row and view names take 2131493303 to 2131493306.
     * symbol_search and mx_symbol_search hold other values: 2131493312, 2131493313, 2131493168 and
     * 2131493169.
     */
    public static final int stock_search_row_ctrl = 2131493303;
    public static final int stock_search_view_ctrl = 2131493304;
    public static final int stock_search_vn_row_ctrl = 2131493305;
    public static final int stock_search_vn_view_ctrl = 2131493306;
    public static final int stockholding_view_ctrl = 2131493307;
    public static final int stocktransfer_confirm_view_ctrl = 2131493308;
    public static final int stocktransfer_root_view_ctrl = 2131493309;
    public static final int stocktransfer_view_ctrl = 2131493310;
    public static final int symbol_search_row_ctrl = 2131493312;
    public static final int symbol_search_view_ctrl = 2131493313;
    /**
     * After stocktransfer_view_ctrl at 2131493310 comes 2131493312, so no name holds 2131493311.
     * The four table names here run 2131493314 to 2131493317, and tc_table_base_view is
     * 2131493342.
     */
    public static final int table_base_row = 2131493314;
    public static final int table_base_view = 2131493315;
    public static final int table_base_view_cell = 2131493316;
    public static final int table_row_ctrl = 2131493317;
    /**
     * The tc_ names run unbroken for twenty-nine values, from 2131493318 to 2131493346. tc_index
     * keeps the header, row, view order at 2131493327 to 2131493329.
     */
    public static final int tc_amend_order_view_ctrl = 2131493318;
    public static final int tc_cancel_order_view_ctrl = 2131493319;
    public static final int tc_chart_setting_view = 2131493320;
    public static final int tc_chart_view_ctrl = 2131493321;
    public static final int tc_priralor_detail_view_ctrl = 2131493322;
    public static final int tc_priralor_header_ctrl = 2131493323;
    public static final int tc_priralor_root_view_ctrl = 2131493324;
    public static final int tc_priralor_row_ctrl = 2131493325;
    public static final int tc_priralor_view_ctrl = 2131493326;
    public static final int tc_index_header_ctrl = 2131493327;
    public static final int tc_index_row_ctrl = 2131493328;
    public static final int tc_index_view_ctrl = 2131493329;
    public static final int tc_num_pad_view = 2131493330;
    public static final int tc_order_detail_view_ctrl = 2131493331;
    public static final int tc_select_base_double_row_l = 2131493332;
    public static final int tc_select_base_double_row_r = 2131493333;
    public static final int tc_select_base_double_view = 2131493334;
    public static final int tc_select_base_single_row = 2131493335;
    public static final int tc_select_base_single_view = 2131493336;
    public static final int tc_setting_languages_view_ctrl = 2131493337;
    public static final int tc_setting_quote_meter_view_ctrl = 2131493338;
    public static final int tc_setting_select_row_ctrl = 2131493339;
    public static final int tc_setting_sys_info_view_ctrl = 2131493340;
    public static final int tc_setting_theme_view_ctrl = 2131493341;
    public static final int tc_table_base_view = 2131493342;
    public static final int tc_test_view_ctrl = 2131493343;
    public static final int tc_watchlist_header_ctrl = 2131493344;
    public static final int tc_watchlist_row_ctrl = 2131493345;
    public static final int tc_watchlist_view_ctrl = 2131493346;
    /**
     * template and the test names take 2131493347 to 2131493352. text_area_view_ctrl is
     * 2131493354, so no name holds 2131493353.
     */
    public static final int template_view_ctrl = 2131493347;
    public static final int test_info_req = 2131493348;
    public static final int test_info_req_history_item = 2131493349;
    public static final int test_login = 2131493350;
    public static final int test_trade_req = 2131493351;
    public static final int test_ui_view_ctrl = 2131493352;
    public static final int text_area_view_ctrl = 2131493354;
    /**
     * The fifteen ticket names fill 2131493355 to 2131493369. The four ticket_root forms sit at
     * 2131493364 to 2131493367.
     */
    public static final int ticket_confirm_row_ctrl = 2131493355;
    public static final int ticket_confirm_view_ctrl = 2131493356;
    public static final int ticket_derivatives_simple_in_vc = 2131493357;
    public static final int ticket_derivatives_view_ctrl = 2131493358;
    public static final int ticket_equity_confirm_header_ctrl = 2131493359;
    public static final int ticket_equity_confirm_row_ctrl = 2131493360;
    public static final int ticket_equity_confirm_view_ctrl = 2131493361;
    public static final int ticket_equity_input_view_ctrl = 2131493362;
    public static final int ticket_equity_view_ctrl = 2131493363;
    public static final int ticket_root_compact_view_ctrl = 2131493364;
    public static final int ticket_root_compact_vn_view_ctrl = 2131493365;
    public static final int ticket_root_view_ctrl = 2131493366;
    public static final int ticket_root_vn_view_ctrl = 2131493367;
    public static final int ticket_view_ctrl = 2131493368;
    public static final int ticket_vn_view_ctrl = 2131493369;
    public static final int tlog_compact_view_ctrl = 2131493370;
    public static final int tlog_compact_vn_view_ctrl = 2131493371;
    public static final int tlog_view_ctrl = 2131493372;
    public static final int tlog_vn_view_ctrl = 2131493373;
    public static final int toprank_compact_view_ctrl = 2131493374;
    public static final int toprank_view_ctrl = 2131493375;
    public static final int trade_login_hk_compact_root_view_ctrl = 2131493376;
    public static final int trade_login_hk_root_view_ctrl = 2131493377;
    /**
     * tradebook holds a header, row and view at 2131493378 to 2131493380. mx_tradebook has only a
     * header and a row, at 2131493176 and 2131493177.
     */
    public static final int tradebook_header = 2131493378;
    public static final int tradebook_row = 2131493379;
    public static final int tradebook_view = 2131493380;
    public static final int transhistory_view_ctrl = 2131493381;
    /**
     * The uc_ names run unbroken for eighty-two values, from 2131493382 to uc_welcome_view at
     * 2131493463.
     */
    public static final int uc_account_dialog = 2131493382;
    public static final int uc_advertisement_view = 2131493383;
    public static final int uc_balancebox_view = 2131493384;
    public static final int uc_broker_code_cell = 2131493385;
    public static final int uc_broker_code_view = 2131493386;
    public static final int uc_cash_holding_view = 2131493387;
    public static final int uc_chart_mini_view = 2131493388;
    public static final int uc_chart_setting_select_view = 2131493389;
    public static final int uc_derivatives_cash_holding_view = 2131493390;
    /**
     * Each uc_fund name here is its uc_eipo counterpart plus 11. For the avail table, eipo is
     * 2131493391 to 2131493393 and fund is 2131493402 to 2131493404, and the detail, dialog and
     * orderbook names follow the same pattern. uc_eipo_pair_data_cell at 2131493400 has no fund
     * twin. The offset comes only from declaration order.
     */
    public static final int uc_eipo_avail_table_header = 2131493391;
    public static final int uc_eipo_avail_table_row = 2131493392;
    public static final int uc_eipo_avail_view = 2131493393;
    public static final int uc_eipo_detail_table_row = 2131493394;
    public static final int uc_eipo_detail_view = 2131493395;
    public static final int uc_eipo_order_dialog = 2131493396;
    public static final int uc_eipo_orderbook_table_header = 2131493397;
    public static final int uc_eipo_orderbook_table_row = 2131493398;
    public static final int uc_eipo_orderbook_view = 2131493399;
    public static final int uc_eipo_pair_data_cell = 2131493400;
    public static final int uc_ffchart_description = 2131493401;
    public static final int uc_fund_avail_table_header = 2131493402;
    public static final int uc_fund_avail_table_row = 2131493403;
    public static final int uc_fund_avail_view = 2131493404;
    public static final int uc_fund_detail_table_row = 2131493405;
    public static final int uc_fund_detail_view = 2131493406;
    public static final int uc_fund_order_dialog = 2131493407;
    public static final int uc_fund_orderbook_table_header = 2131493408;
    public static final int uc_fund_orderbook_table_row = 2131493409;
    public static final int uc_fund_orderbook_view = 2131493410;
    public static final int uc_fundflow_bar_view = 2131493411;
    public static final int uc_historderbook_setting_select_view = 2131493412;
    public static final int uc_ic_compact_select_view = 2131493413;
    public static final int uc_ic_price_chg_view = 2131493414;
    public static final int uc_ic_select_view = 2131493415;
    /**
     * The four uc_index_price_chg forms, mini, pd mini, pd and plain, fill 2131493416 to
     * 2131493419. The uc_index_turnover mini and plain forms take 2131493421 and 2131493422.
     */
    public static final int uc_index_price_chg_mini_view = 2131493416;
    public static final int uc_index_price_chg_pd_mini_view = 2131493417;
    public static final int uc_index_price_chg_pd_view = 2131493418;
    public static final int uc_index_price_chg_view = 2131493419;
    public static final int uc_index_select_view = 2131493420;
    public static final int uc_index_turnover_mini_view = 2131493421;
    public static final int uc_index_turnover_view = 2131493422;
    public static final int uc_infobar_compact_vn_view = 2131493423;
    public static final int uc_infobar_pd_vn_view = 2131493424;
    public static final int uc_infobar_share_a_mini_view = 2131493425;
    public static final int uc_infobar_share_a_view = 2131493426;
    public static final int uc_infobar_vn_view = 2131493427;
    public static final int uc_login_mini_view = 2131493428;
    public static final int uc_menu_view = 2131493429;
    /**
     * The nine uc_mx names fill 2131493430 to 2131493438. Each differs from its uc_ counterpart,
     * for example uc_mx_balancebox_view against uc_balancebox_view at 2131493384.
     */
    public static final int uc_mx_balancebox_view = 2131493430;
    public static final int uc_mx_chart_mini_view = 2131493431;
    public static final int uc_mx_order_queue_full_cell = 2131493432;
    public static final int uc_mx_pricebox_view = 2131493433;
    public static final int uc_mx_quote_basic_view = 2131493434;
    public static final int uc_mx_quote_index_basic_view = 2131493435;
    public static final int uc_mx_status_view = 2131493436;
    public static final int uc_mx_wnt_box_cell = 2131493437;
    public static final int uc_mx_wnt_view = 2131493438;
    public static final int uc_num_pad_view = 2131493439;
    public static final int uc_order_dialog = 2131493440;
    public static final int uc_pair_data_cell = 2131493441;
    public static final int uc_pair_data_view = 2131493442;
    public static final int uc_solrotix_select_row = 2131493443;
    public static final int uc_solrotix_select_view = 2131493444;
    public static final int uc_portfolio_mini_view = 2131493445;
    /**
     * The plain and v2 forms are two values, 2131493446 and 2131493447. In the same way,
     * uc_tlog_table_cell and uc_tlog_table_cell2 below are 2131493458 and 2131493459.
     */
    public static final int uc_price_chg_view = 2131493446;
    public static final int uc_price_chg_view_v2 = 2131493447;
    public static final int uc_pricebox_view = 2131493448;
    public static final int uc_quote_basic_view = 2131493449;
    public static final int uc_quote_meter_view = 2131493450;
    public static final int uc_quote_top_mini_view = 2131493451;
    public static final int uc_status_view = 2131493452;
    public static final int uc_stock_name_view = 2131493453;
    public static final int uc_tc_order_queue_cell = 2131493454;
    public static final int uc_tc_order_queue_full_cell = 2131493455;
    public static final int uc_tc_order_queue_futures_cell = 2131493456;
    public static final int uc_tlog_buysell_view = 2131493457;
    public static final int uc_tlog_table_cell = 2131493458;
    public static final int uc_tlog_table_cell2 = 2131493459;
    public static final int uc_tlog_table_view = 2131493460;
    public static final int uc_updating_view = 2131493461;
    public static final int uc_watchlist_select_view = 2131493462;
    public static final int uc_welcome_view = 2131493463;
    public static final int ui_alert_controller = 2131493464;
    public static final int ui_dialog_view_ctrl = 2131493465;
    public static final int user_profile_header_ctrl = 2131493466;
    public static final int user_profile_row_ctrl = 2131493467;
    /**
     * user_profile_view_ctrl is 2131493468 and watchlist_compact_view_ctrl is 2131493470, so no
     * name holds 2131493469.
     */
    public static final int user_profile_view_ctrl = 2131493468;
    /**
     * The unprefixed watchlist names hold a compact view, an edit header, an edit cell, an edit
     * view and a plain view. They have no header_ctrl or row_ctrl, unlike the mx_watchlist and
     * tc_watchlist names.
     */
    public static final int watchlist_compact_view_ctrl = 2131493470;
    public static final int watchlist_edit_header_ctrl = 2131493471;
    public static final int watchlist_edit_table_cell = 2131493472;
    public static final int watchlist_edit_view_ctrl = 2131493473;
    public static final int watchlist_view_ctrl = 2131493474;
    public static final int welcome_view_ctrl = 2131493475;
    public static final int ws_options_mini_view_ctrl = 2131493476;
    public static final int ws_options_view_ctrl = 2131493477;
    public static final int ws_snap_footer = 2131493478;
    /**
     * At 2131493479 this is the highest value in the class. That leaves 15990168 below the int
     * maximum of 2147483647, so every value fits in int.
     */
    public static final int wstitle_view = 2131493479;
}
