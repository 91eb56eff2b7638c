/*
 * Callback pair for a countdown: periodic remaining time, then completion.
 */
package cn.jaltara.expert.member.view;

/**
 * 倒计时进度监听
 */
public interface DownTimerListener {
    void onTick(long millisUntilFinished);//进度改变

    void onFinish();


}
