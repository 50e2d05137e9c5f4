/*
 * Checks whether the configured JVM is 64-bit by running it through JvmProbe and inspecting the
 * properties it reports. A 64-bit result sets the fact to true, and any other result fails it with
 * a not-64-bit message. In both of those cases the detected-architecture message is added. A
 * BaseException from the probe fails the fact without adding any message.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.EnvironmentFacts;
import com.zalviren.cover.environment.detector.Detector;
import com.zalviren.cover.exception.BaseException;
import com.zalviren.cover.jvm.JvmConfiguration;
import com.zalviren.cover.message.detector.JvmArchitectureDetectedMessage;
import com.zalviren.cover.message.environment.JvmNot64BitMessage;

import java.util.Map;

public final class JvmArchitectureDetector extends Detector {

    private final JvmConfiguration jvm;

    public JvmArchitectureDetector(JvmConfiguration jvm) {
        super(builder().produces(new Fact[]{
                EnvironmentFacts.DETECTED_JVM_64_BIT
        }));
        this.jvm = jvm;
    }

    @Override
    protected final void detect(FactStore target, Object rawContext) {
        Detector.Context context = (Detector.Context) rawContext;
        try {
            JvmProbe jvmProbe = JvmProbe.create(jvm.getJavaPath());
            Map<String, String> map = jvmProbe.readJvmProperties();
            String dataModel;
            String vmName;
            Map<String, String> jvmProperties = map;
            boolean bit64;
            // The VM name takes precedence. For example, a name containing "64-Bit" gives true
            // after lowercasing. Only when no name was reported does the data model decide, and
            // there exactly "64" counts. With neither property present, the JVM is treated as not
            // 64-bit.
            if (jvmProperties.containsKey("java.vm.name") && (vmName = jvmProperties.get("java.vm.name")) != null) {
                bit64 = vmName.toLowerCase().contains("64-bit");
            } else if (jvmProperties.containsKey("sun.arch.data.model") && (dataModel =
                    jvmProperties.get("sun.arch.data.model")) != null) {
                bit64 = dataModel.equals("64");
            } else {
                bit64 = false;
            }
            if (bit64) {
                EnvironmentFacts.DETECTED_JVM_64_BIT.set(target, Boolean.TRUE);
            } else {
                EnvironmentFacts.DETECTED_JVM_64_BIT.fail(target, new BaseException(new JvmNot64BitMessage()));
            }
            // value(target) is read after either set or fail, so the message carries whatever the
            // store returns for the fact, including when it failed.
            context.addMessage(EnvironmentFacts.DETECTED_JVM_64_BIT,
                    new JvmArchitectureDetectedMessage(EnvironmentFacts.DETECTED_JVM_64_BIT.value(target)));
        } catch (BaseException be) {
            EnvironmentFacts.DETECTED_JVM_64_BIT.fail(target, be);
            return;
        }
    }
}
