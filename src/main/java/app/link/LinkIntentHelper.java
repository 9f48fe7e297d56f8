/*
 * Passes the launching activity's intent data to a shared client that is created once, from the
 * application context and the first linkId given. It then strips any click_id query parameter from
 * the intent's URI, so later reads of the intent no longer see it.
 */
package app.link;

import android.app.Activity;
import android.net.Uri;

import app.sdk.LinkCallback;

public class LinkIntentHelper {

    private static LinkClient client;

    public static void handleIntent(Activity activity, String linkId, LinkCallback onInstallDeeplink) {
        if (client == null) {
            client  = new LinkClient(activity.getApplicationContext(), linkId);
        }

        Uri uri = activity.getIntent().getData();

        client.processLink(onInstallDeeplink, !client.hasLaunched(), uri, null);
        // clean click_id if any
        if (uri != null && uri.getQueryParameter("click_id") != null) {
            // clearQuery drops every parameter, and the loop re-adds all but click_id in their
            // original order.
            Uri.Builder builder = uri.buildUpon().clearQuery();
            for (String param :  uri.getQueryParameterNames()) {
                if (!param.equals("click_id")) {
                    builder.appendQueryParameter(param, uri.getQueryParameter(param));
                }
            }
            uri = builder.build();
            activity.getIntent().setData(uri);
        }
    }
}
