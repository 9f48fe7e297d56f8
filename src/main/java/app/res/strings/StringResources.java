/*
 * Re-exports R.string.fail_to_net as a constant of this package.
 */
package app.res.strings;

import com.bradavel.live.R;

public final class StringResources {
    public static final int fail_to_net = R.string.fail_to_net;
}
