/*
 * Holds the package's custom messaging permission name as a constant.
 */
package com.zendatec.iqtest;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE = "com.zendatec.iqtest.permission.C2D_MESSAGE";
  }
}
