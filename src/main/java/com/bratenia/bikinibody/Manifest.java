/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.bratenia.bikinibody;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.bratenia.bikinibody.permission.C2D_MESSAGE";
  }
}
