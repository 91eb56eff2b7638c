package cn.jaltara.expert.member.xiaozhibo.push;

import cn.jaltara.expert.member.activity.me.AddLiveActivity;

/**
 * 创建直播：就是 AddLiveActivity 这个页面（我的直播从这里开始直播）
 */
public class TCPublishSettingActivity extends AddLiveActivity {
}
