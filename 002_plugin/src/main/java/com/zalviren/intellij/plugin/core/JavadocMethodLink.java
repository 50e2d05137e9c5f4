/*
 * Parses the text of a javadoc method link into class name, method name and parameter list, then
 * compares these against a MethodReference. parse must have returned true before matches is
 * called, because matches reads the fields that parse fills in.
 */
package com.zalviren.intellij.plugin.core;

import com.zalviren.cover.commons.reflect.MethodReference;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Representation of a javadoc method link
 */
public final class JavadocMethodLink {

    /**
     * Group 1 is everything before the first '#', group 2 the method name up to the first '(', and
     * group 3 runs from that '(' to the last ')'.
     */
    private static final Pattern LINK_PATTERN = Pattern.compile("(.*?)[#]{1}(.*?)(\\(.*\\))");

    private final String text;
    private String className;
    private String methodName;
    private String descriptor;

    public JavadocMethodLink(String text) {
        // @link {#methodName()}
        // @link className#methodName()
        this.text = text.replaceAll("[{}]", "").replace("@link", "").trim();
    }

    public final boolean parse(String packageName) {
        Matcher matcher = LINK_PATTERN.matcher(this.text);
        if (matcher.find()) {
            this.className = packageName;
            // Example: prefix com.example.Outer with link text Outer.Inner#run(int) gives
            // className com.example.Outer$Inner. A link like #run(), or a prefix already
            // containing "$", keeps the prefix unchanged.
            if (!this.className.contains("$") && matcher.group(1).contains(".")) {
                this.className += matcher.group(1).replaceFirst(".*?\\.", "\\$");
            }
            this.methodName = matcher.group(2);
            this.descriptor = matcher.group(3);
            return true;
        }
        return false;
    }

    public final boolean matches(MethodReference ref) {
        // Constructor links carry the class name where the method name would be, so for
        // constructors the simple class name is compared instead.
        String methodName = ref.isConstructor() ? ref.getSimpleClassName() : ref.getMethodName();
        return this.className.equals(ref.getClassName())
            && this.methodName.equals(methodName)
            && this.descriptor.equals(ref.getPrettyDescriptor());
    }
}
