/*
 * Turns a VM options string into entries for the specified-system-properties fact. Text before the
 * first "-D" is dropped, and the rest is split on "-D". Each piece is parsed with
 * java.util.Properties, then each value is XSI-unescaped and has one pair of enclosing quotes
 * removed. A piece whose parsing throws is skipped. When there is no "-D" at all, an empty map is
 * stored.
 */
package com.zalviren.intellij.plugin.detection;

import com.zalviren.cover.commons.configuration.CommonsFacts;
import com.zalviren.cover.commons.facts.Fact;
import com.zalviren.cover.commons.facts.FactStore;
import com.zalviren.cover.environment.detector.Detector;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Parses vm parameters provided by IntelliJ plugin.
 *
 */
public final class VmOptionsParser extends Detector {

    private final String vmOptions;

    public VmOptionsParser(String vmOptions) {
        super(builder()
                .produces(new Fact[]{CommonsFacts.SPECIFIED_SYSTEM_PROPERTIES})
        );
        // Null options are treated as an empty string, so detect never dereferences null.
        this.vmOptions = vmOptions != null ? (vmOptions) : ("");
    }

    @Override
    protected final void detect(FactStore target, Object context) {
        Map<String, String> systemProperties = new LinkedHashMap<>();
        int i = this.vmOptions.indexOf("-D");
        if (i >= 0) {
            // Splitting starts at the first "-D", so the first piece is empty and yields nothing.
            // For example, "-Xmx1g -Da=1 -Db='x y'" gives the pieces "", "a=1 " and "b='x y'".
            String[] parts = this.vmOptions.substring(i).split("-D");
            for (String part : parts) {
                Properties properties = new Properties();
                try {
                    properties.load(new StringReader(part.trim()));
                    properties.forEach((key, value) -> {
                        String value2 = StringEscapeUtils.unescapeXSI(value.toString());
                        // Only the first character is tested, and a value starting with a quote
                        // loses its first and last characters. For example, 'x y' becomes x y.
                        if (value2.length() > 1 && (value2.charAt(0) == '\'' || value2.charAt(0) == '"')) {
                            value2 = value2.substring(1, value2.length() - 1);
                        }
                        // A later piece with the same key overwrites the earlier value. The
                        // LinkedHashMap keeps the order in which keys were first inserted.
                        systemProperties.put(key.toString(), value2);
                    });
                } catch (final Exception ignored) {
                    // ignore
                }
            }
        }
        CommonsFacts.SPECIFIED_SYSTEM_PROPERTIES.set(target, systemProperties);
    }
}
