/*
 * Plays the recording at the url extra in a VideoView with the standard MediaController for play,
 * pause and seeking, under the fixed title 直播回放, and starts playback straight from onCreate.
 */
package cn.jaltara.expert.member.xiaozhibo.play;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;

/**
 * 播放直播录像：extra "url" 是录像地址
 */
public class Mp4PlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp4_player);
        TextView tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("直播回放");
        VideoView videoView = (VideoView) findViewById(R.id.mp4_player_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // VideoView holds the start until the stream is prepared, so it can be called right after
        // setVideoURI.
        videoView.start();
    }
}
