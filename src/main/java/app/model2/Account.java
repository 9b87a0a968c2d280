/*
 * Holds one account entry for display: a name plus label, hint, selection and enabled flags.
 * Identity rests only on the name, compared with String.equals.
 */
package app.model2;

import app.text.StringUtils;

/**
 * Represents an account.
 */
public final class Account {

    // Public

    public String name = null;

    public String label = null;

    public String hint = null;

    public boolean selected = false;

    public boolean enabled = true;

    // Public methods

    /** Any non-null, non-empty name? */
    public final boolean hasName() {
        return (!StringUtils.isNullOrEmpty(name));
    }

    @Override
    public final boolean equals(final Object obj) {
        // Null names never match, so an Account without a name is unequal even to itself.
        return (obj != null && (obj instanceof Account)
                && (((Account)obj).name != null) && (name != null)
                && (((Account)obj).name.equals(name)));
    }
}
