package com.yy.dwyxt.mi;

/**
 * Type byte 0x0e marks drawable resources. Each value is pinned in res/values by a public entry.
 */
public final class R$drawable {

  private R$drawable() {}
}
