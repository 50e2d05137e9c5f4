package com.zalviren.intellij.plugin.runconfigurations.producers;

import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;

/**
 * Decides in which contexts the run configuration is offered for classes.
 * On top of the base checks, the source element has to be a class.
 */
public class CoverRunConfigurationClassProducer extends CoverRunConfigurationProducer {
    @Override
    protected final boolean isValidTestLocation(final CoverRunConfiguration config,
                                                final ConfigurationContext context, final Ref<PsiElement> sourceElement) {
        if (!super.isValidTestLocation(config, context, sourceElement)) {
            return false;
        }

        final PsiElement loc = sourceElement.get();

        if (!(loc instanceof PsiClass)) {
            return false;
        }

        return true;
    }

	@Override
	protected boolean setupConfigurationFromContext(RunConfiguration runConfiguration,
			ConfigurationContext contextConfiguration, Ref sourceElement) {
		return isValidTestLocation((CoverRunConfiguration) runConfiguration, contextConfiguration, sourceElement);
	}
}
