/*
 * Mutable box for one ViewGroup, null until a caller stores one.
 */
package app.base;

import android.view.ViewGroup;

public final class ContainerHolder
{
    public ViewGroup container = null;


    public ContainerHolder()
    {
    }
}
