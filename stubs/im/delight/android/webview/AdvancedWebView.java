// Stand-in for the unserved im.delight AdvancedWebView library: only what this app calls.
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** A WebView telling a Listener of page events and downloads, besides the WebViewClient it is given. */
public class AdvancedWebView extends WebView {
    private Listener listener;

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
        setDownloadListener((url, userAgent, disposition, mimeType, length) -> {
            if (listener != null) listener.onDownloadRequested(url,
                    URLUtil.guessFileName(url, disposition, mimeType), mimeType, length, disposition, userAgent);
        });
    }

    /**
     * The activity argument is ignored here, unlike the library, which keeps the activity so it
     * can open its file chooser and deliver the result.
     */
    public void setListener(Activity activity, Listener listener) { this.listener = listener; }

    public void setCookiesEnabled(boolean enabled) { CookieManager.getInstance().setAcceptCookie(enabled); }

    public void setGeolocationEnabled(boolean enabled) { getSettings().setGeolocationEnabled(enabled); }

    /** This view opens no file chooser, so it waits for no result. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) { }

    public void onDestroy() {
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        destroy();
    }

    /** The client keeps working; page events also reach the Listener, non-web links onExternalPageRequest. */
    @Override
    public void setWebViewClient(final WebViewClient client) {
        super.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = client.shouldOverrideUrlLoading(view, url);
                if (URLUtil.isValidUrl(url)) return handled;
                if (listener != null) listener.onExternalPageRequest(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onPageStarted(view, url, favicon);
                if (listener != null) listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onPageFinished(view, url);
                if (listener != null) listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int code, String description, String url) {
                client.onReceivedError(view, code, description, url);
                if (listener != null) listener.onPageError(code, description, url);
            }
        });
    }

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }
}
