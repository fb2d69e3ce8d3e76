/*
 * Holds the integer ids that binding code uses to name bindable variables, numbered from zero.
 */
package com.selvato.pastnotifications;

/**
 * generated
 */
public class BR {
  public static final int _all = 0;

  public static final int isSelected = 1;

  public static final int item = 2;

  public static final int settings = 3;

  public static final int viewModel = 4;
}
