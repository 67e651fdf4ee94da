package com.yy.dwyxt.mi;

/**
 * Type byte 0x0c marks id resources. Each value is pinned in res/values by a public entry.
 */
public final class R$id {

  private R$id() {}
}
