package com.bradavel.live.club.love.util;

import com.bradavel.live.R;
import com.bradavel.live.club.love.cache.AppContext;

/**
 * The text shown for an error code of the chat screens. 4: what the chat needs from the server (the
 * chat's energy and coin profile) has not arrived.
 */
public class ErrorMessages {

    public static String getMessage(int code) {
        return AppContext.getContext().getString(code == 4 ? R.string.fail_to_net : R.string.option_fail);
    }
}
