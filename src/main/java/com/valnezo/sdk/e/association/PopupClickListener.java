/*
 * Handles taps in a session's suggestion popup. Sticker-like frames are sent through onGifSent
 * with analytics reports, while other frames that carry a link action open that action instead.
 */
package com.valnezo.sdk.e.association;

import android.text.TextUtils;

import com.valnezo.sdk.ValnezoCore;
import com.valnezo.sdk.action.ActionLauncher;
import com.valnezo.sdk.popup.ListPopup;
import com.valnezo.core.service.model.frame.FrameData;
import com.valnezo.core.gif.Gif;

class PopupClickListener implements ListPopup.ItemClickListener {

    final AssociationPopup.Session session;

    PopupClickListener(AssociationPopup.Session session) {
        this.session = session;
    }

    @Override
    public void onItemClick(String url, String keyword, FrameData frame, int index) {
        // Types 0, 1 and 3 are sent as stickers. Each gets a close report, and types 1 and 3 also
        // get their own send report afterwards.
        if (frame.type == 0 || frame.type == 1 ||
                frame.type == 3) {
            ValnezoCore.reportPromotion(frame.id, "close", "association_click_sticker",
                    session.suggestions.getQuery(), keyword);

            Gif params = new Gif();
            params.setQuery(url);
            params.setId(frame.id);
            params.setUrl(frame.url);
            params.setThumbUrl(frame.thumbUrl);
            params.setTitle(frame.title);
            params.setSubtitle(frame.subtitle);
            params.setCoverUrl(frame.coverUrl);
            params.setExtra(frame.extra);
            params.setAction(frame.action);
            params.setCount(frame.count);
            // Flag is true only for the exact string "1"; TextUtils.equals turns a null flag into
            // false.
            params.setFlag(TextUtils.equals(frame.flag, "1"));
            params.setTrackable(frame.trackable);

            // Passes isEndReached(), the current query, the tapped index and the page size along
            // with the built item.
            ValnezoCore.onGifSent(session.suggestions.isEndReached(), session.suggestions.getQuery(),
                    index, session.suggestions.getPageSize(), params);

            if (frame.type == 1) {
                ValnezoCore.reportPromotion(frame.id, "uaction", "association_1_send",
                        session.suggestions.getQuery(), keyword);
            } else if (frame.type == 3) {
                ValnezoCore.reportPromotion(frame.id, "uaction", "association_3_send",
                        session.suggestions.getQuery(), keyword);
            }
        } else if (frame.link != null && frame.link.action != null) {
            // Linked frames open their action and return without dismissing the popup; a frame
            // matching neither branch only dismisses it.
            ValnezoCore.reportPromotion(frame.link.keyword, "close", "association_click_ad",
                    null, null);
            ActionLauncher.openAction(session.activity, frame.link.action, frame.link.keyword,
                    "association_adclick", session.suggestions.getQuery(), keyword);
            return;
        }
        session.popup.dismiss();
    }
}
