package com.zalviren.intellij.plugin.testsupport;

import com.intellij.openapi.roots.ModifiableRootModel;

/**
 * a loan implementation of {@linkplain AutoCloseable} for {@linkplain ModifiableRootModel}
 */
public final class ModifiableModelCloser implements AutoCloseable {
    /**
     * this ModifiableRootModel is only valid inside of this loan
     */
    public final ModifiableRootModel model;

    public ModifiableModelCloser(ModifiableRootModel model) {
        this.model = model;
    }

    @Override
    public final void close() {
        if (!model.isDisposed()) {
            model.dispose();
        }
    }
}
