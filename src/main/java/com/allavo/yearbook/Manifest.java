/*
 * Holds one permission-name string constant, C2D_MESSAGE, inside a nested permission class.
 */
package com.allavo.yearbook;

public final class Manifest {
  public static final class permission {
    public static final java.lang.String C2D_MESSAGE="com.allavo.yearbook_jahad_keshavarzi.permission.C2D_MESSAGE";
  }
}
