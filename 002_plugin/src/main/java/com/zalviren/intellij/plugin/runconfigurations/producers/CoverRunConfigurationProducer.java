package com.zalviren.intellij.plugin.runconfigurations.producers;

import com.zalviren.intellij.plugin.PsiUtils;
import com.zalviren.intellij.plugin.core.PsiTargetResolver;
import com.zalviren.intellij.plugin.crypto.StringDecryptor;
import com.zalviren.intellij.plugin.messages.UiMessages;
import com.zalviren.intellij.plugin.runconfigurations.CoverConfigurationType;
import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.zalviren.intellij.plugin.telemetry.ElementTypes;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.jps.model.java.JavaSourceRootType;

/**
 * Base class for deciding in which contexts the run configuration is offered
 * (where is the right place to choose the 'write tests' options). Please check
 * documentation for derived classes.
 */
public class CoverRunConfigurationProducer extends LazyRunConfigurationProducer<CoverRunConfiguration> {
    /**
     * Procure the factory used to generate the configuration.
     */
    @Override
    public ConfigurationFactory getConfigurationFactory() {
        return Objects.requireNonNull(CoverConfigurationType.getInstance().getConfigurationFactories()[0],
                StringDecryptor.FACTORY_NOT_FOUND_MESSAGE);
    }

    /**
     * Checks that the context has a module and that the source element lies in
     * a source root that is not a test source root of that module. If so, the
     * template configuration is cloned and named after the given configuration.
     *
     * @param config        the configuration.
     *
     * @param context       the context.
     *
     * @param sourceElement the source element.
     * @return whether or not the location is valid.
     */
    protected boolean isValidTestLocation(final CoverRunConfiguration config,
                                          final ConfigurationContext context, final Ref<PsiElement> sourceElement) {
        if (context.getModule() == null) {
            return false;
        }

        if (sourceElement.isNull()) {
            return false;
        }

        final PsiElement loc = sourceElement.get();
        Optional<Boolean> isTestResult;

        final Module module = context.getModule();
        VirtualFile virtualFile = null;
        if (loc instanceof PsiDirectory) {
            virtualFile = ((PsiDirectory) loc).getVirtualFile();
        } else if (loc instanceof PsiMethod || loc instanceof PsiClass) {
            final PsiFile file = loc.getContainingFile();
            virtualFile = file.getVirtualFile();
        } else {
            // other elements have no location to check
            return false;
        }

        final ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
        final ProjectRootManager projectRootManager = ProjectRootManager.getInstance(loc.getProject());
        final ProjectFileIndex projectFileIndex = projectRootManager.getFileIndex();
        final VirtualFile sourceRoot = projectFileIndex.getSourceRootForFile(virtualFile);
        final List<VirtualFile> sourceDirectories = moduleRootManager.getSourceRoots(JavaSourceRootType.TEST_SOURCE);

        Set<VirtualFile> testSources = new LinkedHashSet<>(sourceDirectories);
        isTestResult =
                (sourceRoot == null) ? Optional.empty() : Optional.of(VfsUtilCore.isUnder(sourceRoot, testSources));

        if (isTestResult.isPresent() && !isTestResult.get()) {
            final RunnerAndConfigurationSettings cloned = cloneTemplateConfiguration(context);
            cloned.setName(config.getName());
            config.setModule(module);
            config.setGuiScope(ElementTypes.ElementType.fromPsiElement(loc).name().toLowerCase(Locale.ROOT));
            config.setSelectedElements(PsiUtils.toDottedNames(PsiTargetResolver.forModule(loc.getProject(), module)
                    .toQualifiedNames(Collections.singletonList(loc))));
            config.setName(UiMessages.DEFAULT_CONFIGURATION_NAME);
            config.updateSkeletonTestOnly(false, true);
            return true;
        }

        return false;
    }

    /**
     * An existing configuration is never treated as created from the context.
     */
    @Override
    public boolean isConfigurationFromContext(final RunConfiguration configuration,
                                              final ConfigurationContext context) {
        CoverRunConfiguration config = (CoverRunConfiguration) configuration;
        boolean applicable = false;

        return applicable;
    }

    /**
     * Sets up the configuration if the source element of the context is a
     * valid location.
     */
    @SuppressWarnings("rawtypes")
    @Override
    protected boolean setupConfigurationFromContext(RunConfiguration configuration,
                                                    ConfigurationContext context,
                                                    Ref sourceElement) {
        return isValidTestLocation((CoverRunConfiguration) configuration, context, sourceElement);
    }

}
