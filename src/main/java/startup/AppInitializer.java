package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import app.layout.DateUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

///
/// Coordinates initialization of app startup components.
///
/// Components are discovered from the entries of a metadata bundle whose value
/// equals the `androidx_startup` string. Their dependencies are resolved
/// recursively and each component is created once, dependencies first.
///
public final class AppInitializer
{
    //
    // AppInitializer.Singleton
    //
    public volatile static AppInitializer sInstance;
    public static final Object sLock = new Object();

    //
    // AppInitializer
    //
    public final HashSet<Class<?>> discovered;
    public final HashMap<Class<?>, Object> initialized;
    public final Context appContext;

    /**
     * Holds the application context rather than the caller's, so the singleton does not keep a
     * shorter-lived context alive.
     */
    public AppInitializer ( final Context context )
    {
        this.appContext = context.getApplicationContext();
        this.discovered = new HashSet<>();
        this.initialized = new HashMap<>();
    }

    ///
    /// Retrieves singleton instance of [AppInitializer].
    ///
    public static AppInitializer getInstance ( final Context context )
    {
        // Double-checked locking; sInstance is volatile so a second thread never sees a partly
        // built instance.
        if ( sInstance == null )
        {
            synchronized ( sLock )
            {
                if ( sInstance == null )
                {
                    // Only the first caller's context is used; later contexts passed to
                    // getInstance are ignored.
                    sInstance = new AppInitializer( context );
                }
            }
        }
        return sInstance;
    }

    ///
    /// Discovers and triggers initialization of all components registered in the bundle.
    ///
    /// @param bundle Bundle with component metadata; nothing happens when it is null.
    ///
    public final void discoverAndInitialize ( final Bundle bundle )
    {
        String startup = this.appContext.getString( ResourceIds.androidx_startup );
        if ( bundle != null )
        {
            try
            {
                // One in-progress set is shared across the whole discovery pass so cycles spanning
                // components are caught.
                HashSet<Class<?>> initializing = new HashSet<>();
                Iterator<String> keys = bundle.keySet().iterator();
                while ( keys.hasNext() )
                {
                    String key = keys.next();
                    String value = bundle.getString( key, null );
                    // Only keys whose value equals the startup string are treated as class names;
                    // other metadata entries are skipped.
                    if ( startup.equals( value ) )
                    {
                        Class<?> clazz = Class.forName( key );
                        // Classes that do not implement Initializer are ignored rather than
                        // rejected.
                        if ( Initializer.class.isAssignableFrom( clazz ) )
                        {
                            this.discovered.add( clazz );
                        }
                    }
                }
                for ( Class<?> component : this.discovered )
                {
                    this.initializeComponent( component, initializing );
                }
            }
            catch ( ClassNotFoundException ex )
            {
                // A listed class that cannot be loaded aborts the whole pass, leaving later
                // components uninitialized.
                throw new StartupException( ex );
            }
        }
    }

    ///
    /// Initializes a component and its dependencies, and returns the created instance.
    ///
    public final Object initializeComponent ( final Class<?> component,
      final HashSet<Class<?>> inProgress )
    {
        final boolean tracing = DateUtils.isTraceEnabled();
        try
        {
            if ( tracing )
            {
                Trace.beginSection( component.getSimpleName() );
            }
            // A component already in progress means a dependency chain led back to it, which would
            // otherwise recurse forever.
            if ( inProgress.contains( component ) )
            {
                throw new IllegalStateException( String.format(
                  "Cannot initialize %s. Cycle detected.", component.getName() ) );
            }
            Object result;
            // Each component is created at most once; later requests return the cached result.
            if ( !this.initialized.containsKey( component ) )
            {
                inProgress.add( component );
                try
                {
                    // Components need a no-argument constructor; without one the failure is
                    // wrapped and rethrown below.
                    Constructor<?> ctor = component.getDeclaredConstructor();
                    Initializer<?> initializer = (Initializer<?>) ctor.newInstance();
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if ( !dependencies.isEmpty() )
                    {
                        for ( Class<?> dependency : dependencies )
                        {
                            if ( !this.initialized.containsKey( dependency ) )
                            {
                                this.initializeComponent( dependency, inProgress );
                            }
                        }
                    }
                    // Runs only after every dependency is created, so dependencies are initialized
                    // first.
                    result = initializer.create( this.appContext );
                    // Removed from the in-progress set only on success; after a failure the
                    // component stays marked.
                    inProgress.remove( component );
                    this.initialized.put( component, result );
                }
                catch ( Throwable ex )
                {
                    // Wraps every failure, including the cycle exception from a nested call, in
                    // StartupException.
                    throw new StartupException( ex );
                }
            }
            else
            {
                result = this.initialized.get( component );
            }
            return result;
        }
        finally
        {
            // The section is ended whether or not tracing was enabled.
            Trace.endSection();
        }
    }
}
