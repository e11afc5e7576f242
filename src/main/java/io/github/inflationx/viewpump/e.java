package io.github.inflationx.viewpump;

public final class e {

  // Resource ids used by the library.
  public static final class a {

    /**
     * These are compile-time constants, so classes that read them inline the values and must be
     * recompiled after a change.
     */
    public static final int a = 2131297336;
    public static final int b = 2131297337;

  }

}
