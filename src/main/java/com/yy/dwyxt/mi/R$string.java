package com.yy.dwyxt.mi;

/**
 * Type byte 0x0d marks string resources. Each value is pinned in res/values by a public entry.
 */
public final class R$string {

  private R$string() {}
}
