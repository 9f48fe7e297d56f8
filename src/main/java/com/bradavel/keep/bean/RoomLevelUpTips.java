package com.bradavel.keep.bean;

/**
 * The room level-up notice of system tip 212; SystemTipsAttachment keeps it as it arrives.
 */
public class RoomLevelUpTips {
}
