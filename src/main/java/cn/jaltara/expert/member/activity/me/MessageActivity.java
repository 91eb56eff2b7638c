/*
 * Hosts a screen with four message lists stacked in one frame, each a MessageFragment created for
 * one type, and a row of four tappable layouts with icons. At creation all four fragments are
 * added in one transaction, and every list but the chosen one is hidden. The choice comes from a
 * JSON payload in the launching intent's extras and falls back to the system list. Later taps open
 * a fresh transaction that shows one list, hides the other three and sets all four icons.
 * ButterKnife.bind must run after setContentView, and initView after binding, because initView
 * sets images on the bound views.
 */
package cn.jaltara.expert.member.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.fragment.MessageFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity {
    @Bind(R.id.message_iv_xiaoxi)
    ImageView messageIvXiaoxi;
    @Bind(R.id.message_ll_xiaoxi)
    LinearLayout messageLlXiaoxi;
    @Bind(R.id.message_iv_pinglun)
    ImageView messageIvPinglun;
    @Bind(R.id.message_ll_pinglun)
    LinearLayout messageLlPinglun;
    @Bind(R.id.message_iv_guanzhu)
    ImageView messageIvGuanzhu;
    @Bind(R.id.message_ll_guanzhu)
    LinearLayout messageLlGuanzhu;
    @Bind(R.id.message_framelayout)
    FrameLayout messageFramelayout;
    @Bind(R.id.message_iv_order)
    ImageView messageIvOrder;
    @Bind(R.id.message_ll_order)
    LinearLayout messageLlOrder;

    /**
     * Created once in initView and kept for the activity's life; message_01 to message_04 hold the
     * system, order, reply and record lists, and the click handler shows and hides these same
     * instances.
     */
    private Fragment message_01, message_02, message_03, message_04;
    /**
     * Opened in initView to add the four lists and set the first visible one; it is committed on
     * whichever branch runs and is not used after that.
     */
    private FragmentTransaction fragmentTransaction;
    private TextView tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // No saved fragments are restored (e.g. after a rotation): initView adds the four lists anew.
        super.onCreate(null);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Looked up directly rather than through the binder; findViewById returns null if
        // activity_message lacks this id, and setText would then throw.
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("我的消息");
        FragmentManager m = getSupportFragmentManager();
        // Adds and the first show/hide share one transaction, so the lists never appear all at
        // once; without the hides, all four would stack in the frame and the last added, record,
        // would cover the others.
        fragmentTransaction = m.beginTransaction();
        message_01 = MessageFragment.newInstance("system");
        message_02 = MessageFragment.newInstance("order");
        message_03 = MessageFragment.newInstance("reply");
        message_04 = MessageFragment.newInstance("record");
        fragmentTransaction.add(R.id.message_framelayout, message_01);
        fragmentTransaction.add(R.id.message_framelayout, message_02);
        fragmentTransaction.add(R.id.message_framelayout, message_03);
        fragmentTransaction.add(R.id.message_framelayout, message_04);
        // When the launching intent has extras, a JSON string is read from the JPush extra key,
        // and its type field picks which list starts visible.
        Bundle bundle = getIntent().getExtras();
        Log.e("bundle","==========="+bundle);
        if (bundle != null) {
            try {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                JSONObject jsonObject = new JSONObject(extra);
                Log.e("推送过来的消息类型","=========="+jsonObject.getString("type"));
                // For example, {"type":"record"} shows message_04 and hides the rest, while a
                // payload without a type field throws JSONException and lands in the catch.
                String msg_type = jsonObject.getString("type");

                // equals is case-sensitive, so a type of "Order" matches no branch and falls to
                // the final else.
                if (msg_type.equals("order")) {
                    fragmentTransaction.show(message_02);
                    fragmentTransaction.hide(message_01);
                    fragmentTransaction.hide(message_03);
                    fragmentTransaction.hide(message_04);
                    fragmentTransaction.commit();
                    // Each branch sets all four icons to the same images the matching tap in
                    // onViewClicked uses, so opening from a payload looks like a tap on that row.
                    messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoxixuanzhong);
                    messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu);
                    messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi_moren);
                    messageIvPinglun.setImageResource(R.mipmap.xiaoxi_pinglunwode);
                }else if (msg_type.equals("record")){
                    fragmentTransaction.show(message_04);
                    fragmentTransaction.hide(message_01);
                    fragmentTransaction.hide(message_03);
                    fragmentTransaction.hide(message_02);
                    fragmentTransaction.commit();
                    messageIvPinglun.setImageResource(R.mipmap.xiaoxi_pinglunwode);
                    messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu_xianzhong);
                    messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi_moren);
                    messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoximoren);
                }else if (msg_type.equals("reply")){
                    fragmentTransaction.show(message_03);
                    fragmentTransaction.hide(message_01);
                    fragmentTransaction.hide(message_02);
                    fragmentTransaction.hide(message_04);
                    fragmentTransaction.commit();
                    messageIvPinglun.setImageResource(R.mipmap.xiaoxi_wodepinglun_moren);
                    messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu);
                    messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi_moren);
                    messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoximoren);
                }else if (msg_type.equals("system")){
                    fragmentTransaction.show(message_01);
                    fragmentTransaction.hide(message_04);
                    fragmentTransaction.hide(message_02);
                    fragmentTransaction.hide(message_03);
                    fragmentTransaction.commit();
                    // A second transaction repeats the same show and hide through the manager; it
                    // is queued after the first and leaves message_01 showing.
                    getSupportFragmentManager().beginTransaction()
                            .show(message_01)
                            .hide(message_02)
                            .hide(message_03)
                            .hide(message_04).commit();
                    messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu);
                    messageIvPinglun.setImageResource(R.mipmap.xiaoxi_pinglunwode);
                    messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi);
                    messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoximoren);
                }else {
                    // Any other type shows the system list, as without extras.
                    fragmentTransaction.hide(message_02).hide(message_03).hide(message_04).commit();
                }

            } catch (JSONException e) {
                // A payload that fails to parse is printed, and the system list shows as without
                // extras.
                e.printStackTrace();
                fragmentTransaction.hide(message_02).hide(message_03).hide(message_04).commit();
            }
        }else {
            // No list is shown explicitly: message_01 stays visible only because it is the one
            // list not hidden, and the icons keep whatever images the layout gives them.
            fragmentTransaction.hide(message_02);
            fragmentTransaction.hide(message_03);
            fragmentTransaction.hide(message_04);
            fragmentTransaction.commit();
        }
    }

    /**
     * Bound to the order row alongside onViewClicked(View); with an empty body it adds nothing to
     * that row's click.
     */
    @OnClick(R.id.message_ll_order)
    public void onViewClicked() {
    }

    /**
     * Each case builds a new transaction, because the one from initView has already been committed
     * and a committed transaction cannot be committed again.
     */
    @OnClick({R.id.message_ll_xiaoxi, R.id.message_ll_order,R.id.message_ll_pinglun, R.id.message_ll_guanzhu})
    public void onViewClicked(View view) {
        // An id outside the four rows matches no case, so the visible list and the icons stay as
        // they were.
        switch (view.getId()) {
            case R.id.message_ll_xiaoxi:
                //系统消息
                getSupportFragmentManager().beginTransaction()
                        .show(message_01)
                        .hide(message_02)
                        .hide(message_03)
                        .hide(message_04).commit();
                messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu);
                messageIvPinglun.setImageResource(R.mipmap.xiaoxi_pinglunwode);
                messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi);
                messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoximoren);
                break;
            case R.id.message_ll_order:
                //订单信息
                getSupportFragmentManager().beginTransaction()
                        .show(message_02)
                        .hide(message_01)
                        .hide(message_03)
                        .hide(message_04).commit();
                messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoxixuanzhong);
                messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu);
                messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi_moren);
                messageIvPinglun.setImageResource(R.mipmap.xiaoxi_pinglunwode);
                break;
            // The pinglun row shows message_03, the list created with "reply", matching the reply
            // branch of initView.
            case R.id.message_ll_pinglun:
                //社区回复
                getSupportFragmentManager().beginTransaction()
                        .show(message_03)
                        .hide(message_01)
                        .hide(message_02)
                        .hide(message_04).commit();
                messageIvPinglun.setImageResource(R.mipmap.xiaoxi_wodepinglun_moren);
                messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu);
                messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi_moren);
                messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoximoren);
                break;
            // The guanzhu row shows message_04, the list created with "record", matching the
            // record branch of initView.
            case R.id.message_ll_guanzhu:
                getSupportFragmentManager().beginTransaction()
                        .show(message_04)
                        .hide(message_02)
                        .hide(message_01)
                        .hide(message_03).commit();
                messageIvPinglun.setImageResource(R.mipmap.xiaoxi_pinglunwode);
                messageIvGuanzhu.setImageResource(R.mipmap.xiaoxi_wodeguanzhu_xianzhong);
                messageIvXiaoxi.setImageResource(R.mipmap.xiaoxi_wodexiaoxi_moren);
                messageIvOrder.setImageResource(R.mipmap.wodexiaoxi_icon_xitongxiaoximoren);
                break;
        }
    }
}
