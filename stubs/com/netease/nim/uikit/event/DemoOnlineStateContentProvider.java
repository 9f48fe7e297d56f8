// Stand-in for the IM UI kit's online-state text provider that the app hands to NimUIKit. The
// stand-in keeps no online state of other accounts, so it tells none.
package com.netease.nim.uikit.event;

public class DemoOnlineStateContentProvider {
}
