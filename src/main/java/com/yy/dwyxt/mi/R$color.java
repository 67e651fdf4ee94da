package com.yy.dwyxt.mi;

/**
 * Type byte 0x0f marks color resources. Each value is pinned in res/values by a public entry.
 */
public final class R$color {

  private R$color() {}
}
