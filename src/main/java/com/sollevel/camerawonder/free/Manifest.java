/*
 * Holds the package-scoped C2D_MESSAGE permission name as a nested string constant.
 */
package com.sollevel.camerawonder.free;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sollevel.camerawonder.free.permission.C2D_MESSAGE";
  }
}
