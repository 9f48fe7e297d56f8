/*
 * Stores the page URL, result id and target url, then immediately starts a view intent for url
 * from the activity. If no app handles it, the exception is printed and nothing else happens.
 */
package com.valnezo.sdk.e.association;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.valnezo.sdk.view.Action;

/**
 * Opens a promotion's web page from the activity.
 */
public class PageAction extends Action {
    public final String pageUrl;
    public final String resultId;
    public final String url;

    public PageAction(Activity activity, String pageUrl, String resultId, String url) {
        super(activity);
        this.pageUrl = pageUrl;
        this.resultId = resultId;
        this.url = url;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
