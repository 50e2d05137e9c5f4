/*
 * Decides whether reporting is enabled and where the report file goes, using the working directory
 * and environment variables recorded by earlier detectors. Reporting is on when the report-file
 * variable in the specified map equals "true" ignoring case, or when getValue for that variable
 * returns exactly "true". The path comes from the module name via computeOnEdt.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.detector.Detector;
import com.zalviren.cover.logging.LoggerFactory2;
import com.zalviren.cover.utils.EnvironmentVariable;
import com.zalviren.intellij.plugin.util.ProjectActionRunner;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;

public class ReportFileSettings extends Detector {

    private static Logger logger = LoggerFactory2.getLogger(ReportFileSettings.class);
    private final Module module;
    private final ProjectActionRunner settings;

    public ReportFileSettings(Module module, ProjectActionRunner settings) {
        super(builder()
                .requires(new Fact[]{
                        CommonsFacts.SPECIFIED_WORKING_DIRECTORY,
                        CommonsFacts.SPECIFIED_ENVIRONMENT_VARIABLES
                })
                .produces(new Fact[]{
                        CommonsFacts.SPECIFIED_ENABLE_REPORT,
                        CommonsFacts.SPECIFIED_REPORT_FILE
                })
        );
        this.module = module;
        this.settings = settings;
    }

    @Override
    protected final void detect(FactStore target, Object context) {
        Map<String, String> environmentVariables = CommonsFacts.SPECIFIED_ENVIRONMENT_VARIABLES.find(target).get();
        Path moduleDirectory = CommonsFacts.SPECIFIED_WORKING_DIRECTORY.find(target).get();
        // && binds tighter than ||, so the two checks are independent alternatives. For example, a
        // map value of "TRUE" enables reporting, and a map value of "false" is overridden when
        // getValue returns "true". A key present with a null value would throw here.
        boolean reportEnabled = environmentVariables.containsKey(EnvironmentVariable.DIFFBLUE_REPORT_FILE.getName())
                && environmentVariables.get(EnvironmentVariable.DIFFBLUE_REPORT_FILE.getName()).equalsIgnoreCase("true")
                || "true".equals(EnvironmentVariable.DIFFBLUE_REPORT_FILE.getValue());
        Path reportFile = settings.computeOnEdt((Computable<Path>) () -> {
            Module module1 = module;
            Path moduleDirectory1 = moduleDirectory;
            String[] moduleNameSegments = module1.getName().split("\\.");
            // The module name is split on dots. A single segment such as "app" gives report.json.
            // Two segments whose first equals the project name, such as "shop.main" in project
            // "shop", also give report.json. Otherwise the segments after the first are joined
            // with underscores, so "shop.core.test" gives core_test_report.json.
            final String filenameSegment = moduleNameSegments.length > 1 &&
                    (moduleNameSegments.length != 2 || !moduleNameSegments[0].equals(module1.getProject().getName()))
                    ? String.join("_", Arrays.copyOfRange(moduleNameSegments, 1, moduleNameSegments.length)) + "_report.json"
                    : "report.json";
            final String relativePesRecordingFile = ".diffblue/reports/" + filenameSegment;
            Path reportFile1;
            // Only a single-segment name resolves against the working directory. Every dotted name
            // resolves against the project base path, which must be non-null for Paths.get.
            if (moduleNameSegments.length <= 1) {
                reportFile1 = moduleDirectory1.resolve(relativePesRecordingFile);
            } else {
                reportFile1 = Paths.get(module1.getProject().getBasePath()).resolve(relativePesRecordingFile);
            }
            return reportFile1;
        });
        // The path is recorded whatever the flag, so consumers get a path even when reporting is
        // off.
        CommonsFacts.SPECIFIED_REPORT_FILE.set(target, reportFile);
        if (reportEnabled) {
            logger.debug("Report file: {}", reportFile);
        } else {
            // Both the map value and the getValue result are logged, so it is clear which sources
            // were checked.
            logger.debug("{} is not set or is not true. Local env value: {}, System env value: {}",
                    EnvironmentVariable.DIFFBLUE_REPORT_FILE.getName(),
                    environmentVariables.get(EnvironmentVariable.DIFFBLUE_REPORT_FILE.getName()),
                    EnvironmentVariable.DIFFBLUE_REPORT_FILE.getValue());
        }
        CommonsFacts.SPECIFIED_ENABLE_REPORT.set(target, reportEnabled);
    }
}
