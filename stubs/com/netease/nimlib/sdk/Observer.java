// Stand-in for the IM SDK's observer type (com.netease.nimlib.sdk.Observer): told of each event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
