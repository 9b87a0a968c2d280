package app.util2;

import androidx.fragment.app.j1_2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invocation handler that forwards calls to a delegate object via reflection.
 */
public final class DelegatingInvocationHandler implements InvocationHandler {

    public final Object delegate;

    public DelegatingInvocationHandler(j1_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        final Object obj = this.delegate;
        // The declaring interface is resolved through the delegate's class loader, so it may be a
        // different Class object from the proxy's; a null delegate fails here on every call.
        final ClassLoader loader = obj.getClass().getClassLoader();
        try
        {
            Class<?> clazz = null;

            String className = method.getDeclaringClass().getName();

            // Resolve the declaring type through the delegate's class loader.
            clazz = Class.forName(className, true, loader);

            // Look up the same method on the delegate's side and call it.
            return clazz.getDeclaredMethod(
                    method.getName(), // Method name
                    method.getParameterTypes())
                    .invoke(obj, args); // invoke returns "Object"
        } catch (final InvocationTargetException e) {
            // An exception raised by the invoked method arrives wrapped in an
            // InvocationTargetException, so the underlying exception is rethrown instead.
            throw e.getTargetException();
        } catch (final ReflectiveOperationException e) {
            // Other reflective failures, such as no matching class or method on the delegate's
            // side, are rethrown unchecked with the proxy method in the message.
            throw new RuntimeException("Reflection failed for method " + method, e);
        }
    }
}
