/*
 * Callback that a ListenerRegistry invokes, passing itself and the setting key that changed.
 */
package app.base2;

import app.enums.AppSettingKey;

public interface ChangeListener
{
    void onChange(final ListenerRegistry cam, final AppSettingKey evt);
}
