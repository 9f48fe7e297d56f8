/*
 * Bridges a remote section load back to its DataTab: each outcome is posted to the main thread,
 * where the tab is marked loaded and the DataCallback fires, with a section added only on success.
 */
package com.valnezo.store.tab;

import com.valnezo.ads.LoadListener;
import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.thread.ExecutorUtils;
import com.valnezo.core.service.model.ad.ImageSource;

class DataLoadCallback implements LoadListener {
    final DataTab tab;
    final DataTab.DataCallback callback;

    DataLoadCallback(DataTab tab, DataTab.DataCallback callback) {
        this.tab = tab;
        this.callback = callback;
    }

    @Override
    public void onFrameDecoded(DecodedFrame response, ImageSource frame) {
        ExecutorUtils.mainHandler.post(() -> {
            tab.sections.add(new SectionInfo(frame, response));
            tab.loaded = true;
            callback.dataGot();
        });
    }

    @Override
    public void onFailure(int result, String reason) {
        ExecutorUtils.mainHandler.post(() -> {
            // Failure still marks the tab loaded, so TabController.whenReady is not held up by one
            // tab whose section failed.
            tab.loaded = true;
            callback.dataGot();
        });
    }
}
