package com.qiyukf.unicorn.message;

/**
 * One bot of a bot list (command 211).
 */
public class BotInfo implements JsonModel {
}
