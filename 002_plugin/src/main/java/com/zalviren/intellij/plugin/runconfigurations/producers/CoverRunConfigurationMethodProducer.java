/*
 * Offers the cover run configuration only when the source element is a method. The inherited
 * checks must pass first, and then the element must be a PsiMethod. setupConfigurationFromContext
 * returns just the result of that same test.
 */
package com.zalviren.intellij.plugin.runconfigurations.producers;

import com.zalviren.intellij.plugin.runconfigurations.CoverRunConfiguration;
import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;

/**
 * Offers the run configuration only if the source element is of type
 * {@link PsiMethod}.
 */
public class CoverRunConfigurationMethodProducer extends CoverRunConfigurationProducer {
    @Override
    protected final boolean isValidTestLocation(final CoverRunConfiguration config,
                                                final ConfigurationContext context, final Ref<PsiElement> sourceElement) {
        if (!super.isValidTestLocation(config, context, sourceElement)) {
            return false;
        }

        final PsiElement loc = sourceElement.get();

        // A null element also fails here, because instanceof is false for null.
        if (!(loc instanceof PsiMethod)) {
            return false;
        }

        return true;
    }

	/**
	 * The run configuration is cast without a check, so it must be a CoverRunConfiguration or a
	 * ClassCastException follows.
	 */
	@Override
	protected boolean setupConfigurationFromContext(RunConfiguration runConfiguration,
			ConfigurationContext contextConfiguration, Ref sourceElement) {
		return isValidTestLocation((CoverRunConfiguration) runConfiguration, contextConfiguration, sourceElement);
	}
}
