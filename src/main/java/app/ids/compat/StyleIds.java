/*
 * Lists int resource id constants for the styles of notification text, notification action widgets
 * and the coordinator layout. Callers read the static finals directly, because the abstract class
 * cannot be instantiated on its own.
 */
package app.ids.compat;

public abstract class StyleIds {
    public static final int TextAppearance_Compat_Notification = 2131886637;
    public static final int TextAppearance_Compat_Notification_Info = 2131886638;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131886640;
    public static final int TextAppearance_Compat_Notification_Time = 2131886643;
    public static final int TextAppearance_Compat_Notification_Title = 2131886645;
    public static final int Widget_Compat_NotificationActionContainer = 2131887011;
    public static final int Widget_Compat_NotificationActionText = 2131887012;
    public static final int Widget_Support_CoordinatorLayout = 2131887321;
}
