/*
 * Holds one named int constant, 0x7f0b0000, in a final class that cannot be instantiated.
 */
package com.yy.dwyxt.mi;

public final class R$raw {
  public static final int ysf_audio_end_tip = 0x7f0b0000;

  private R$raw() {}
}
