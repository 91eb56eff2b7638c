/*
 * Loads the agreement page at APPUrl.H5_URL plus "agreement" in a WebView. When agree is tapped,
 * it opens ExpertActivtiy with the TYPE it received and finishes. Finishing removes this screen
 * from the back stack, so pressing back in ExpertActivtiy does not return to it.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;

/**
 * 资质认证前的用户协议：显示服务器的协议页面，同意后以同样的 TYPE（"1" 达人，"0" 名厨）进入 ExpertActivtiy。
 */
public class UserAgreementActivity extends BaseActivity {

    /**
     * Passed on unchanged. If the launcher gave no TYPE, ExpertActivtiy receives null.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        type = getIntent().getStringExtra("TYPE");
        ((TextView) findViewById(R.id.title_context)).setText("用户协议");

        WebView webView = (WebView) findViewById(R.id.user_agreement_webview);
        // Without this client, links in the agreement page would be handed to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(APPUrl.H5_URL + "agreement");

        findViewById(R.id.user_agreement_tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserAgreementActivity.this, ExpertActivtiy.class);
                intent.putExtra("TYPE", type);
                startActivity(intent);
                finish();
            }
        });
    }
}
