/*
 * Shows a title-less page that credits a Flickr photo: the license extra is placed as a link
 * target between a fixed HTML prefix and suffix and loaded into the web view, and the close button
 * finishes the activity.
 */
package net.zaltanix.waterfallframes.flickr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import net.zaltanix.waterfallframes.R;

public class PhotoLicenseActivity extends Activity {

    String licensePrefix = "<HTML><BODY>The Photo is used under Creative Commons License from Flickr. " +
            "Original Photo can be found <a href=\"";
    String licenseSuffix = "\">here.</a></BODY></HTML>";
    private WebView webView;

    public void onClickClose(View view) {
        this.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, which the platform requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo_license);

        webView = (WebView) findViewById(R.id.webview_license);

        String license = getIntent().getStringExtra("license");
        // Without a license extra, the web view stays empty.
        if (license != null) {
            String finalData = licensePrefix + license + licenseSuffix;
            webView.loadDataWithBaseURL("", finalData, "text/html", "UTF-8", "");
        }
    }
}
