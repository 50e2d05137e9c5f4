/*
 * Finds the Java version of a module's SDK and records it as the detected-Java-version fact.
 * detect runs the IntelliJ SDK lookup through ProjectActionRunner.computeOnEdt and uses the value
 * the lambda returns. The module SDK is preferred, and the project SDK is the fallback. A parsed
 * Dependency is stored and announced through the context. If no Java SDK is found, or any
 * exception is thrown (including one from parsing), the fact is failed with an unsupported-version
 * message instead.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.dependency.Dependency;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.EnvironmentFacts;
import com.zalviren.cover.environment.detector.Detector;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.message.detector.DetectedJavaVersionMessage;
import com.zalviren.cover.message.environment.UnsupportedJavaVersionMessage;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkType;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Computable;

public final class JavaVersionDetector extends Detector {

    private final Module module;
    private final ProjectActionRunner settings;

    public JavaVersionDetector(Module module, ProjectActionRunner settings) {
        super(builder().produces(new Fact[]{EnvironmentFacts.DETECTED_JAVA_VERSION}));
        this.module = module;
        this.settings = settings;
    }

    @Override
    protected final void detect(FactStore target, Object rawContext) {
        // The cast is outside the try, so a context of another type throws ClassCastException to
        // the caller instead of failing the fact.
        Detector.Context context = (Detector.Context) rawContext;
        try {
            Dependency dependency = settings.computeOnEdt((Computable<Dependency>) () -> {
                ModuleRootManager moduleRootManager = ModuleRootManager.getInstance(module);
                Sdk moduleSdk = moduleRootManager.getSdk();
                // The project-level SDK is consulted only when the module has no SDK of its own.
                if (moduleSdk == null) {
                    ProjectRootManager manager = ProjectRootManager.getInstance(module.getProject());
                    moduleSdk = manager.getProjectSdk();
                }
                if (moduleSdk != null) {
                    SdkTypeId sdkType = moduleSdk.getSdkType();
                    // An SdkType that is not itself a Java SDK is replaced by its dependency type,
                    // so an SDK built on a Java SDK still counts as Java. Other SdkTypeId
                    // implementations are left unchanged and fail the JavaSdk test below.
                    if (!(sdkType instanceof JavaSdk) && sdkType instanceof SdkType) {
                        sdkType = ((SdkType) sdkType).getDependencyType();
                    }
                    // Both a Java type and a non-null version string are needed. Otherwise the
                    // lambda returns null.
                    if (sdkType instanceof JavaSdk && moduleSdk.getVersionString() != null) {
                        return Dependency.parse(moduleSdk.getVersionString());
                    }
                }
                return null;
            });
            if (dependency != null) {
                EnvironmentFacts.DETECTED_JAVA_VERSION.set(target, dependency);
                context.addMessage(EnvironmentFacts.DETECTED_JAVA_VERSION, new DetectedJavaVersionMessage(dependency));
            } else {
                // Null means no usable Java SDK was found. The message is built with no version
                // and a true flag, the same as in the exception path.
                EnvironmentFacts.DETECTED_JAVA_VERSION.fail(target, new BaseException(new UnsupportedJavaVersionMessage(null, true)));
            }
        } catch (Exception ex) {
            EnvironmentFacts.DETECTED_JAVA_VERSION.fail(target, new BaseException(new UnsupportedJavaVersionMessage(null, true)));
        }
    }
}
