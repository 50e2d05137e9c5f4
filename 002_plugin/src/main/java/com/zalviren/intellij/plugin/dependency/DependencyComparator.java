/*
 * Decides whether two dependencies name the same group and artifact, and how their versions
 * relate. The public-facing checks (less than, less than or equal, equal) each require a matching
 * artifact first. Only then do they delegate to one private routine, which parses both version
 * strings as module versions and applies the chosen comparison. A version that cannot be parsed
 * makes every check answer false rather than throw.
 */
package com.zalviren.intellij.plugin.dependency;

import com.intellij.buildsystem.model.unified.UnifiedDependency;

import java.lang.module.ModuleDescriptor;
import java.util.Objects;
import java.util.function.BiPredicate;

public final class DependencyComparator {

    /**
     * Selects which comparison compareVersion applies, always with the first dependency on the
     * left, for example d1 LESS_THAN d2.
     */
    enum ComparisonOperator {
        EQUALS, LESS_THAN, LESS_THAN_EQUALS
    }
    /**
     * True only when both dependencies share group and artifact and d1's version sorts strictly
     * before d2's. Dependencies with different artifacts give false whatever their versions.
     */
    static boolean isLessThan(UnifiedDependency d1, UnifiedDependency d2) {
        if (haveSameArtifact(d1, d2) && compareVersion(d1, ComparisonOperator.LESS_THAN, d2)) {
            return true;
        }
        return false;
    }

    static boolean isLessThanOrEqual(UnifiedDependency d1, UnifiedDependency d2) {
        if (haveSameArtifact(d1, d2) && compareVersion(d1, ComparisonOperator.LESS_THAN_EQUALS, d2)) {
            return true;
        }
        return false;
    }

    /**
     * Objects.equals treats two null ids as equal, so dependencies that both lack a group id can
     * still match on artifact id alone.
     */
    static boolean haveSameArtifact(UnifiedDependency d1, UnifiedDependency d2) {
        if (Objects.equals(d1.getCoordinates().getArtifactId(), d2.getCoordinates().getArtifactId())
                && Objects.equals(d1.getCoordinates().getGroupId(), d2.getCoordinates().getGroupId())) {
            return true;
        }
        return false;
    }

    static boolean isEqualVersion(UnifiedDependency d1, UnifiedDependency d2) {
        if (haveSameArtifact(d1, d2) && compareVersion(d1, ComparisonOperator.EQUALS, d2)) {
            return true;
        }
        return false;
    }

    /**
     * Parsing with ModuleDescriptor.Version compares numeric parts as numbers, not text, so "1.9"
     * against "1.10" compares 9 with 10 and LESS_THAN gives true.
     */
    private static boolean compareVersion(UnifiedDependency d1, ComparisonOperator operator, UnifiedDependency d2) {
        try {
            BiPredicate<ModuleDescriptor.Version, ModuleDescriptor.Version> comparator;
            ModuleDescriptor.Version version1 = ModuleDescriptor.Version.parse(d1.getCoordinates().getVersion());
            ModuleDescriptor.Version version2 = ModuleDescriptor.Version.parse(d2.getCoordinates().getVersion());

            if (operator == ComparisonOperator.EQUALS) {
                comparator = (v1, v2) -> {
                    if (v1.compareTo(v2) == 0) {
                        return true;
                    }
                    return false;
                };
            } else if (operator == ComparisonOperator.LESS_THAN) {
                comparator = (v1, v2) -> {
                    if (v1.compareTo(v2) < 0) {
                        return true;
                    }
                    return false;
                };
            } else if (operator == ComparisonOperator.LESS_THAN_EQUALS) {
                comparator = (v1, v2) -> {
                    if (v1.compareTo(v2) <= 0) {
                        return true;
                    }
                    return false;
                };
            } else {
                // This exception is an IllegalArgumentException, so the catch below also turns it
                // into a false result.
                throw new IllegalArgumentException("Unknown operator for comparison");
            }
            // Use the comparator
            return comparator.test(version1, version2);

        // Catch any errors from parsing the version, e.g. invalid strings for version numbers
        } catch (IllegalArgumentException | NullPointerException e) {
            // A null version string (NullPointerException) or an unparsable one
            // (IllegalArgumentException) ends here. Callers therefore cannot tell "not less" apart
            // from "not comparable".
            return false;
        }
    }
}
