/*
 * Abstract activity base that adds the result, dialog and change listener interfaces.
 */
package app.activity;

import app.base.DialogListener;
import app.base2.ChangeListener;
import app.login.ResultCallback;

public abstract class RootActivity extends BaseActivity implements ResultCallback, DialogListener, ChangeListener {
}
