package com.zalviren.loading;

/**
 * Loads the classes of one module.
 */
public interface ModuleLoader extends Loader {
}
