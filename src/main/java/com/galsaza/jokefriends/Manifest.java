/*
 * Declares the app's MIPUSH_RECEIVE permission name as a string constant.
 */
package com.galsaza.jokefriends;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE="com.galsaza.jokefriends.permission.MIPUSH_RECEIVE";
  }
}
