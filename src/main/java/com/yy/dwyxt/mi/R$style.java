package com.yy.dwyxt.mi;

/**
 * Type byte 0x10 marks style resources. Each value is pinned in res/values by a public entry.
 */
public final class R$style {

  private R$style() {}
}
