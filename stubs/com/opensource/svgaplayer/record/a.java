// Stand-in for com.opensource.svgaplayer.record.a, the listener RecordButton reports to, under the
// name the app calls: a(event) with RecordButton.EVENT_START or EVENT_STOP.
package com.opensource.svgaplayer.record;

public interface a {

    void a(int event);
}
