/*
 * One promotional section of a tab, either a native TabEntry from local config or a remote image
 * with its decoded frame; DataTab.rebuildPages places remote ones only when both parts are
 * present.
 */
package com.valnezo.store.tab;

import com.valnezo.ads.provider.DecodedFrame;
import com.valnezo.core.model.tab.TabEntry;
import com.valnezo.core.service.model.ad.ImageSource;

public class SectionInfo {
    public final ImageSource resource;
    public final DecodedFrame response;
    public final TabEntry nativeSection;

    public SectionInfo(ImageSource source, DecodedFrame response) {
        this.nativeSection = null;
        this.resource = source;
        this.response = response;
    }

    public SectionInfo(TabEntry tab) {
        this.nativeSection = tab;
        this.resource = null;
        this.response = null;
    }
}
