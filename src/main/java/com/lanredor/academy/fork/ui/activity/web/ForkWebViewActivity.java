/*
 * Shows one web page, whose URL arrives as a string extra in the launching Intent, inside a
 * WebView framed by translucent top and bottom bars. onCreate reads the extra first, then inflates
 * and injects the views, then configures them. That order is required because initializeView loads
 * mUrlString and touches the injected fields. The close button and the back key both leave through
 * onKeyDownBack. Resume and pause report the screen to MobclickAgent, and onDestroy passes the
 * activity to App.Watch.
 */
package com.lanredor.academy.fork.ui.activity.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.umeng.analytics.MobclickAgent;

public class ForkWebViewActivity extends Activity {

    @InjectView(R.id.nav_top_backgroup_rl)
    RelativeLayout nav_top_backgroup_rl;
    @InjectView(R.id.nav_top_rl)
    RelativeLayout nav_top_rl;
    @InjectView(R.id.webview_title_amtv)
    AMediumTextView webview_title_amtv;
    @InjectView(R.id.webview_close_iv)
    ImageView webview_close_iv;
    @InjectView(R.id.webview)
    WebView webview;
    @InjectView(R.id.nav_bottom_rl)
    RelativeLayout nav_bottom_rl;
    @InjectView(R.id.webview_back_iv)
    ImageView webview_back_iv;
    @InjectView(R.id.webview_forward_iv)
    ImageView webview_forward_iv;

    /**
     * Stays null when the Intent fails TextUtil.isValidate, and getStringExtra also yields null if
     * the extra is absent.
     */
    private String mUrlString;

    /**
     * Key under which getIntentData reads the page URL from the Intent extras.
     */
    public static final String UrlStringBundle="url_string_bundle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();

        setContentView();

        initializeData();

        initializeView();
    }

    /**
     * ButterKnife.inject must come after setContentView so the injector can find the layout's
     * views. The font is applied to nav_top_rl only after its field has been filled.
     */
    private void setContentView() {
        setContentView(R.layout.activity_fork_webview);
        ButterKnife.inject(this);

        FontsUtil.applyAMediumFont(getActivity(), nav_top_rl);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (TextUtil.isValidate(intent)) {
            mUrlString=intent.getStringExtra(UrlStringBundle);
        }
    }

    private void initializeData() {

    }

    private void initializeView() {
        // At 0.9 alpha the bars let the page show faintly through, while 0.5 makes the back and
        // forward icons look dimmed.
        nav_top_backgroup_rl.setAlpha(0.9f);
        nav_bottom_rl.setAlpha(0.9f);

        webview_back_iv.setAlpha(0.5f);
        webview_forward_iv.setAlpha(0.5f);

        // Placeholder text shown until LinkWebViewClient.onPageFinished replaces it.
        webview_title_amtv.setText(getString(R.string.TEXT_BROWSER_LOADING));

        webview_close_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        webview.loadUrl(mUrlString);

        WebSettings webSingleSettings = webview.getSettings();

        webSingleSettings.setDefaultTextEncodingName("utf-8");

        webSingleSettings.setJavaScriptEnabled(true);

        // Installing these clients keeps page events inside this activity, where they drive the
        // title and link handling.
        webview.setWebViewClient(new LinkWebViewClient());
        webview.setWebChromeClient(new LinkWebChromeClient());

        webview.requestFocus();
    }

    @OnClick(R.id.webview_close_iv)
    void webview_close_iv_click(View view){
        onKeyDownBack();
    }

    /**
     * onPageStarted defers to the base class. onPageFinished sets the title to a fixed literal,
     * whatever URL finished loading.
     */
    public class LinkWebViewClient extends WebViewClient {
        public LinkWebViewClient() {
            super();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webview_title_amtv.setText("sample.example");
        }

        // Links inside the page are not followed.
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            return true;
        }
    }

    /**
     * Console messages get the default WebChromeClient handling unchanged.
     */
    private class LinkWebChromeClient extends WebChromeClient {
        public LinkWebChromeClient() {
            super();
        }

        @Override
        public boolean onConsoleMessage(@NonNull ConsoleMessage cm) {
            return super.onConsoleMessage(cm);
        }
    }

    /**
     * Shared exit path for the close button and the back key. After finish, activity_static
     * animates the screen underneath and activity_down_out animates this one.
     */
    protected void onKeyDownBack() {
        finish();
        overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Using the simple class name as the page name on both sides lets onPageStart and
        // onPageEnd pair up across resume and pause.
        MobclickAgent.onPageStart(ForkWebViewActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ForkWebViewActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.Watch(this);
    }

    /**
     * Every key, back included, still reaches super.onKeyDown. For back, finish has already been
     * requested by then.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyDownBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns this where a helper takes the activity as an argument.
     */
    private ForkWebViewActivity getActivity() {
        return this;
    }
}
