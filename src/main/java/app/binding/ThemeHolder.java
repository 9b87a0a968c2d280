package app.binding;

import java.lang.reflect.Method;

/**
 * The three reflective methods that name a class's module (Class.getModule, Module.getDescriptor,
 * ModuleDescriptor.name), as kotlin-stdlib's coroutine debug metadata looks them up once; all null
 * where the runtime has no modules (util.shared.SharedState.emptyState).
 */
public final class ThemeHolder {
  /**
   * Used in chain: getModuleMethod gives a Module, getDescriptorMethod its descriptor, nameMethod
   * the module's name.
   */
  public final Method getModuleMethod;
  public final Method getDescriptorMethod;
  public final Method nameMethod;

  public ThemeHolder(final Method getModuleMethod, final Method getDescriptorMethod, final Method nameMethod) {
    this.getModuleMethod = getModuleMethod;
    this.getDescriptorMethod = getDescriptorMethod;
    this.nameMethod = nameMethod;
  }
}
