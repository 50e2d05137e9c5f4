/*
 * Two-way lookup between TestFramework constants and their display strings. Both maps are built
 * once in the static initializer and wrapped as unmodifiable.
 */
package com.zalviren.intellij.plugin.preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class TestFrameworkNames {
    private static final Map<TestFramework, String> displayNames;
    private static final Map<String, TestFramework> valuesByName;

    static {
        Map<TestFramework, String> names = new HashMap<>();
        names.put(TestFramework.JUNIT4, "JUnit 4");
        names.put(TestFramework.JUNIT5, "JUnit 5");
        names.put(TestFramework.AUTO, "Auto-Detect");
        displayNames = Collections.unmodifiableMap(names);
        // The inverse map is built from the display names. Collectors.toMap throws
        // IllegalStateException on a duplicate key, so each display name must be unique.
        Map<String, TestFramework> values = displayNames.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
        valuesByName = Collections.unmodifiableMap(values);
    }

    public static List<String> getNames(){
        // The order comes from the HashMap key set, not from the enum order. A fresh mutable list
        // is returned on each call.
        return new ArrayList<>(valuesByName.keySet());
    }

    /**
     * The parameter is typed Object, so an unknown name, a non-String value or null returns null.
     */
    public static TestFramework fromDisplayName(Object name){
        return valuesByName.get(name);
    }

    public static String getDisplayName(Object framework){
        return displayNames.get(framework);
    }
}
