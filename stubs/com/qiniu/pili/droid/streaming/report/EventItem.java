// Stand-in for com.qiniu.pili.droid.streaming.report.EventItem of the Qiniu streaming SDK: one
// event of a quality report, as EventRecorder reads it.
package com.qiniu.pili.droid.streaming.report;

import java.util.HashMap;
import java.util.Map;

public class EventItem {

    public long timestamp = System.currentTimeMillis();
    public Map<String, Object> params = new HashMap<>();
}
