package request;

import app.enums.PageType;
import app.enums.ScreenMode;
import app.model4.BaseItem;

/**
 * A pending password change of a futures or options user; on success the new password is
 * stored for that user.
 */
public class PasswordRequest extends BaseItem {

    public String userId = null;
    public String password = null;

    public PasswordRequest(int index, PageType source, ScreenMode type) {
        super(index, source, type);
    }
}
