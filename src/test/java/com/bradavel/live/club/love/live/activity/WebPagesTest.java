/*
 * Robolectric tests of the in-app web page activity, each signing in a user and opening the
 * customer service page from the intent customerService() builds. The class config swaps the web
 * view for the PostingWebView shadow, which each test pulls out with Shadow.extract so it can read
 * page() and getLastLoadedUrl(). The tests follow the customer service button to the chat activity
 * through the next started intent, call the page's jump hook to raise the share dialog, and feed a
 * certificate error to the view's client before pressing the dialog's positive button.
 */
package com.bradavel.live.club.love.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.bradavel.live.PostingWebView;
import com.bradavel.live.R;
import com.bradavel.live.Session;
import com.bradavel.live.Wait;
import com.bradavel.live.club.love.TestLoveClubApplication;
import com.bradavel.live.club.love.http.api.ApiUrls;
import com.bradavel.live.club.love.my.view.InvitationShareDialog;
import com.bradavel.live.club.love.config2.ParamKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PostingWebView.class)
public class WebPagesTest {

    /**
     * The runner's application, whose shadow records each activity the screens start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theCustomerServicePagesComeFromTheServerWithTheSession() throws Exception {
        Session.signedIn("Mira", 2);
        // setup() runs create, start and resume, so the web view exists and its load has been
        // asked for before it is looked up.
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, customerService()).setup().get();
        PostingWebView web = Shadow.extract(page.findViewById(R.id.activity_webview));
        // Both texts must be on the page: the title proves the customer service page was served,
        // and the signed-in nickname proves the session went with the request.
        assertTrue(web.page().contains("Customer service") && web.page().contains("Mira"));

        // the customer service button asks the server for the chat's address, which carries the session
        page.findViewById(R.id.custom_btn).performClick();
        // The button's answer comes back from the server on another thread, so the main looper is
        // pumped until a start is queued; peek leaves the intent in the queue for next() to take.
        Wait.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = next();
        assertEquals(CustomServiceWebViewActivity.class.getName(), chat.getComponent().getClassName());
        CustomServiceWebViewActivity service = Robolectric.buildActivity(CustomServiceWebViewActivity.class, chat).setup().get();
        PostingWebView serviceWeb = Shadow.extract(service.findViewById(R.id.activity_webview));
        // The chat's address must begin with the test server's base URL, so it was taken from the
        // server's answer.
        assertTrue(serviceWeb.getLastLoadedUrl().startsWith(TestLoveClubApplication.server.url()));
        assertTrue(serviceWeb.page().contains("Mira"));
    }

    @Test
    public void aPageAsksForTheInvitationToShare() throws Exception {
        Session.signedIn("Mira", 2);
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, customerService()).setup().get();

        // Calls the page's jump hook directly with the name "invite_share" and the value "1".
        page.pageJump("invite_share", "1");
        // The dialog opens only after a round trip, so the wait polls the latest dialog until it
        // is an InvitationShareDialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof InvitationShareDialog);
        Dialog share = ShadowDialog.getLatestDialog();
        // the picture comes from the server; the save button shows once it is there
        Wait.until(() -> share.findViewById(R.id.dialog_save_picture_btn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aPageWhoseCertificateFailsIsNotOpened() throws Exception {
        Session.signedIn("Mira", 2);
        H5WebViewActivity page = Robolectric.buildActivity(H5WebViewActivity.class, customerService()).setup().get();
        WebView view = page.findViewById(R.id.activity_webview);
        // One-element arrays let the anonymous handler set flags the test reads afterwards, since
        // captured locals must be effectively final.
        boolean[] proceeded = {false};
        boolean[] cancelled = {false};
        PostingWebView web = Shadow.extract(view);
        // Calls the client's error callback directly, with a null SslError; the client answers
        // with a dialog, and the handler is only told what to do once that dialog is answered.
        web.getWebViewClient().onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }

            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        // The dialog's positive button must end in cancel(), with proceed() never called.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(cancelled[0]);
        assertFalse(proceeded[0]);
    }

    /** The customer service page as Navigator.openWebView opens it. */
    private Intent customerService() {
        // Title "Help", the customer service address resolved through ApiUrls, and "showTop" true.
        return new Intent(app, H5WebViewActivity.class).putExtra(ParamKeys.TITLE, "Help")
                .putExtra(ParamKeys.URL, ApiUrls.getUrl(ApiUrls.CUSTOMER_SERVICE)).putExtra("showTop", true);
    }

    private Intent next() {
        // Unlike the peek in the first test, getNextStartedActivity removes the intent from the
        // queue.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }
}
