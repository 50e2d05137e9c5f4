/*
 * Holds the settings a cover test-generation run needs and moves them to and from a JDOM element.
 * These are the JVM arguments, the environment variables and whether the system environment is
 * included, the selected elements, the scope shown in the UI, and a skeleton-only flag.
 * fromElement reads exactly the child elements and attributes that addToElement writes, so the two
 * must be changed together or saved run configurations stop loading. The environment map and the
 * selected-element list are final and are changed only in place by their setters.
 */
package com.zalviren.intellij.plugin.runconfigurations;

import static java.util.Optional.ofNullable;

import com.zalviren.intellij.plugin.PsiUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.jdom.Element;

/**
 * Class representing the runtime settings for cover test generation.
 *
 * <p>
 * This class is meant to clearly mark all properties needed to be able to
 * execute a test generation task as one logical unit
 * </p>
 *
 */
public class CoverRunSettings implements Serializable, Cloneable {

    private String jvmArgs;
    private boolean includeSystemEnvironmentVariables;
    private final Map<String, String> environmentVariables;
    private final List<String> selectedElements;
    private String guiScope;
    private boolean skeletonTestOnly;

    /**
     * The environment map is copied into a HashMap, so the order it was read in is not kept when
     * it is written back. skeletonTestOnly is unboxed here, so passing null throws
     * NullPointerException.
     */
    public CoverRunSettings(final String jvmArgs,
                            final boolean includeSystemEnvironmentVariables,
                            final Map<String, String> environmentVariables,
                            final List<String> selectedElements,
                            final String guiScope,
                            final Boolean skeletonTestOnly) {
        this.jvmArgs = jvmArgs;
        this.includeSystemEnvironmentVariables = includeSystemEnvironmentVariables;
        this.environmentVariables = new HashMap<>(environmentVariables);
        this.selectedElements = PsiUtils.toDottedNames(selectedElements);
        this.guiScope = guiScope;
        this.skeletonTestOnly = skeletonTestOnly;
    }

    /**
     * Missing jvm-args or selection-scope children become empty strings, and missing boolean
     * attributes parse as false. An empty element therefore gives settings with no variables, no
     * selection and both flags false.
     */
    public static CoverRunSettings fromElement(final Element element) {
        final String jvmArgs =
                ofNullable(element.getChildText("jvm-args")).orElse("");
        final Map<String, String> envVars = mapFrom(element, "env-var");
        final boolean sysEnvVars =
                Boolean.parseBoolean(element.getAttributeValue("include-system-env-vars"));
        final String guiScope =
                ofNullable(element.getChildText("selection-scope")).orElse("");
        final List<String> selectedElements = listFrom(element, "selected-element");
        boolean skeletonTestsOnly =
                Boolean.parseBoolean(element.getAttributeValue("skeleton-tests-only"));
        return new CoverRunSettings(jvmArgs,
                sysEnvVars,
                envVars,
                selectedElements,
                guiScope,
                skeletonTestsOnly);
    }

    /**
     * Collects the key attribute of each child with the given name, in document order. A child
     * without a key attribute adds null.
     */
    private static List<String> listFrom(final Element element, final String name) {
        final List<String> values = new ArrayList<>();
        for (Element value : (List<Element>) element.getChildren(name)) {
            values.add(value.getAttributeValue("key"));
        }
        return values;
    }

    /**
     * A LinkedHashMap keeps document order, and a repeated key keeps its last value: children A=1
     * then A=2 give {A=2}.
     */
    private static Map<String, String> mapFrom(final Element element, final String name) {
        final Map<String, String> map = new LinkedHashMap<>();
        for (Element value : (List<Element>) element.getChildren(name)) {
            map.put(value.getAttributeValue("key"), value.getAttributeValue("value"));
        }
        return map;
    }

    /**
     * The two boolean attributes are written as "true" or "false", which is what
     * Boolean.parseBoolean in fromElement expects.
     */
    public void addToElement(final Element element) {
        final Element gi = new Element("jvm-args");
        gi.setText(this.jvmArgs);
        element.addContent(gi);

        element.addContent(toAttributes(this.environmentVariables, "env-var"));
        element.setAttribute("include-system-env-vars",
                String.valueOf(this.includeSystemEnvironmentVariables));

        final Element selectionScope = new Element("selection-scope");
        selectionScope.setText(this.guiScope);
        element.addContent(selectionScope);

        element.addContent(toAttributes(this.selectedElements,
                "selected-element"));
        element.setAttribute("skeleton-tests-only",
                String.valueOf(this.skeletonTestOnly));

    }

    /**
     * Each value becomes its own element that carries it in a key attribute, the shape listFrom
     * reads back.
     */
    private List<Element> toAttributes(final List<String> values, final String elementName) {
        final List<Element> result = new ArrayList<>();
        for (String value : values) {
            final Element element = new Element(elementName);
            element.setAttribute("key", value);
            result.add(element);
        }
        return result;
    }

    /**
     * Each entry becomes one element with key and value attributes, the shape mapFrom reads back.
     */
    private List<Element> toAttributes(final Map<String, String> values, final String elementName) {
        final List<Element> result = new ArrayList<>();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            final Element entryElement = new Element(elementName);
            entryElement.setAttribute("key", entry.getKey());
            entryElement.setAttribute("value", entry.getValue());
            result.add(entryElement);
        }
        return result;
    }

    /**
     * Returns a copy, so edits by the caller do not reach these settings; use
     * setEnvironmentVariables to change them.
     */
    public Map<String, String> getEnvironmentVariables() {
        return new LinkedHashMap<>(this.environmentVariables);
    }

    public boolean isIncludeSystemEnvironmentVariables() {
        return this.includeSystemEnvironmentVariables;
    }

    /**
     * Unlike the environment getter, this returns the live list, so a caller's changes alter the
     * stored selection.
     */
    public List<String> getSelectedElements() {
        return this.selectedElements;
    }

    public void setSelectedElements(final List<String> selectedElements) {
        this.selectedElements.clear();
        this.selectedElements.addAll(selectedElements);
    }

    public void setEnvironmentVariables(final Map<String, String> environmentVariables) {
        this.environmentVariables.clear();
        this.environmentVariables.putAll(environmentVariables);
    }

    public void setIncludeSystemEnvironmentVariables(final boolean includeSystemEnvironmentVariables) {
        this.includeSystemEnvironmentVariables = includeSystemEnvironmentVariables;
    }

    public String getJvmArgs() {
        return this.jvmArgs;
    }

    public void setJvmArgs(final @Nullable String jvmArgs) {
        this.jvmArgs = jvmArgs;
    }

    public String getGuiScope() {
        return this.guiScope;
    }

    public void setGuiScope(final String guiScope) {
        this.guiScope = guiScope;
    }

    public boolean getSkeletonTestOnly() {
        return skeletonTestOnly;
    }

    /**
     * A null argument counts as false.
     */
    public void setSkeletonTestOnly(final @Nullable Boolean skeletonTestOnly) {
        this.skeletonTestOnly = (skeletonTestOnly != null) && skeletonTestOnly;
    }
}
