/*
 * Shows a WebView whose address and title come from the launching intent's INTENT_EXTRA_URL and
 * TITLE extras. Closing goes through the back arrow that BaseActivity wires up.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jaltara.expert.member.R;

/**
 * 网页：打开 INTENT_EXTRA_URL，标题栏显示 TITLE
 */
public class WebCommuntityActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_communtity);
        TextView tv_title = (TextView) findViewById(R.id.title_context);
        tv_title.setText(getIntent().getStringExtra("TITLE"));
        webView = (WebView) findViewById(R.id.web_communtity_webview);
        // 页面里的链接也在这里打开，不跳到浏览器
        webView.setWebViewClient(new WebViewClient());
        // The page loads once, in onCreate. No WebSettings are changed, so JavaScript stays at the
        // WebView default of off.
        webView.loadUrl(getIntent().getStringExtra("INTENT_EXTRA_URL"));
    }
}
