package com.valnezo.sdk.listener;

import java.util.List;

public interface HotWordsListener {
    void onSuccess(List<String> hotWords);

    void onFailure(int code, String message);
}
