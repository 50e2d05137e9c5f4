package com.zalviren.cover.commons.classes;

import java.util.function.Predicate;

/** Tells by its binary name whether a class is one to take. */
@FunctionalInterface
public interface ClassFilter extends Predicate<String> {
}
