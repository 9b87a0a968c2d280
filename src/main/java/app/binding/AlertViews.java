package app.binding;

/**
 * View holder shared by several screens and dialogs: each owner stores the views it finds in its
 * own layout here and casts them back when it reads them. Only the fields of the owner's own
 * layout are set; the others stay null.
 */
public final class AlertViews {

    /**
     * Every field is an Object so one holder fits any layout; a reader must cast to the type its
     * own owner stored, or get a ClassCastException. Neither constructor sets a field or keeps its
     * arguments, so each field stays null until its owner assigns it.
     */
    public Object actionButton;
    public Object addButton;
    public Object addedLabel;
    public Object arrowImage;
    public Object assetCaption;
    public Object assetValue;
    public Object backButton;
    public Object backLabel;
    public Object backgroundView;
    public Object caption;
    public Object captionText;
    public Object captionView;
    public Object categoryLabel;
    public Object changePctText;
    public Object changeText;
    public Object checkBoxImage;
    public Object colorView;
    public Object confirmButton;
    public Object containerView;
    public Object contentLabel;
    public Object currencyLabel;
    public Object dateTimeLabel;
    public Object detailButton;
    public Object detailLabel;
    public Object dragImage;
    public Object exchangeLabel;
    /**
     * first to sixth are positional slots; which view each holds is up to the owner that sets it.
     */
    public Object fifth;
    public Object first;
    public Object footer;
    public Object fourth;
    public Object frameContainer;
    public Object galraTixView;
    public Object headerText;
    public Object iconView;
    public Object indexTypeImage;
    public Object indicator;
    public Object indicatorView;
    public Object inputField;
    public Object label;
    public Object lastCaption;
    public Object layout;
    public Object leftButton;
    public Object loginView;
    public Object main;
    public Object messageLabel;
    public Object messageText;
    public Object myQuoteImage;
    public Object nameLabel;
    public Object nominalText;
    public Object optionView;
    public Object optionalButton;
    public Object owner;
    public Object pnlCaption;
    public Object pnlValue;
    public Object popupDialog;
    public Object refreshButton;
    public Object remarkView;
    public Object rightButton;
    public Object rootView;
    public Object scrollView;
    public Object secKeyEdit;
    public Object secKeyLabel;
    public Object second;
    public Object selectorView;
    public Object sepView;
    public Object separator;
    public Object separator1;
    public Object separator2;
    public Object separatorImage;
    public Object separatorView;
    public Object sixth;
    public Object subtitle;
    public Object symbolLabel;
    public Object tableView;
    public Object third;
    public Object title;
    public Object titleBar;
    public Object titleLabel;
    public Object titleTopImage;
    public Object titleView;
    public Object unit;
    public Object value;
    public Object valueView;
    public Object versionLabel;
    public Object workspaceView;

    /**
     * Holder for list rows and fragment bodies (StockTransferFragment, SearchResultHolder,
     * MilaVanViewHolder).
     */
    public AlertViews(int rowKind) {
    }

    /**
     * Holder for dialogs and panels (GalraTixAlertDialog, EipoOrderDialog, NewsStoryFragment, ...).
     */
    public AlertViews(int rowKind, int panelKind) {
    }
}
