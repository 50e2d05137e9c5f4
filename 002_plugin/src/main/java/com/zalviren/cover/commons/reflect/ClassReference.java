package com.zalviren.cover.commons.reflect;

/** A class by its package and its binary name inside it ({@code Outer$Inner}). */
public record ClassReference(String packageName, String simpleName) {
  public String getQualifiedClassName() {
    return packageName.isEmpty() ? simpleName : packageName + "." + simpleName;
  }

  public String getName() {
    return getQualifiedClassName();
  }
}
