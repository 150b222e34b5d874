/*
 * Holds one permission name as a nested string constant.
 */
package com.zalmebex;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.zalmebex.permission.C2D_MESSAGE";
  }
}
