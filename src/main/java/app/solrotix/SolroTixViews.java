package app.solrotix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * View holder of the index ranking page (SolroTixFragment). It keeps the field names of the
 * password form holder it shared a class with (app.account.ui.PasswordFormViews); the comments
 * name the view each one holds here. Every field stays null until onCreateView binds it.
 */
public final class SolroTixViews {
    public View divider;                // view_analytic_bg
    /**
     * Typed View even though the layout puts a CustEditText here. Cast it before using it as an
     * edit field.
     */
    public View spacer;                 // txt_Symbol (CustEditText)
    public ImageButton searchButton;    // btn_StockSearch
    public Button actionButton;         // btn_AddIndex
    public CustImageButton refreshButton; // btn_Refresh
    public TextView titleLabel;         // lblCap_SymbolName
    public TextView subtitleLabel;      // lblCap_PMRank
    public TextView captionLabel;       // lblCap_MonthHigh
    public TextView statusLabel;        // lblCap_MonthLow
    public TextView errorLabel;         // lblCap_PE
    public TextView hintLabel;          // lblCap_PBook
    public TextView footerLabel;        // lblCap_EPS
    public View separator;              // lblCap_DPS
    public View bottomBar;              // lblCap_Yield
    public View topBar;                 // lblVal_SymbolName
    public View leftPanel;              // lblVal_PMRank
    public View rightPanel;             // lblVal_MonthHigh
    public View panel;                  // lblVal_MonthLow
    public View frame;                  // lblVal_PE
    public View border;                 // lblVal_PBook
    public View overlay;                // lblVal_EPS
    public View background;             // lblVal_DPS
    /**
     * These three hold value labels of the ranking page (see the comments on the right), not
     * password inputs.
     */
    public TextView oldPasswordInput;   // lblVal_Yield
    public TextView newPasswordInput;   // lblVal_LastUpdate
    public TextView confirmInput;       // lblVal_PMFootNote
    public View eyeButtonLeft;          // textView_RankCat
    public View eyeButtonRight;         // textView_RankType
    /**
     * Holds the combo box container of the ranking page, whatever the field name says.
     */
    public RelativeLayout rootLayout;   // comboBox_CatTypeBoxContainer
}
