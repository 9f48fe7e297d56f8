package com.bradavel.keep.bean;

/**
 * The function unlocked with a level, in system tip 209; SystemTipsAttachment keeps it as it
 * arrives.
 */
public class UpgradeGirlFunction {
}
