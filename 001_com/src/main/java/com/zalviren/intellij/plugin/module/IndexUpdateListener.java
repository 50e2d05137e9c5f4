/*
 * Keeps a ModuleIndex in step with module changes. Each notification builds a ModuleReference from
 * the project file path and the module name, then asks the index to update that module. An
 * IOException is logged as an error naming the module and is not rethrown, so a caller such as
 * ModuleBuildTask.rebuildModule returns normally.
 */
package com.zalviren.intellij.plugin.module;

import com.zalviren.cover.commons.reflect.ModuleReference;
import com.zalviren.cover.index.ModuleIndex;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.intellij.plugin.i18n.Messages;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.IOException;
import java.text.MessageFormat;

import org.slf4j.Logger;

public class IndexUpdateListener implements ModuleChangeListener {
    private static final Logger log = LoggerFactory2.getLogger(IndexUpdateListener.class);
    private final Project project;
    private final ModuleIndex index;

    private final ProjectLocator projectLocator = new ProjectLocator();

    public IndexUpdateListener(Project project, ModuleIndex index) {
        this.project = project;
        this.index = index;
    }

    @Override
    public final void onModuleChanged(Module module) {
        ModuleReference coverLogger = ProjectLocator.createModuleRef(project, module);
        try {
            index.updateModule(coverLogger);
        } catch (IOException exception) {
            log.error(MessageFormat.format(Messages.log_cannot_update_index_for_module, module), exception);
        }
    }
}
