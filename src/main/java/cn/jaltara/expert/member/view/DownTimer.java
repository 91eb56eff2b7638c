/*
 * Runs a countdown and forwards each tick and the finish to the listener that was set.
 */
package cn.jaltara.expert.member.view;

import android.os.CountDownTimer;

/**
 * 倒计时：每秒把剩余毫秒数交给 DownTimerListener.onTick，结束时调用 onFinish（都在主线程）
 */
public class DownTimer {

    private DownTimerListener listener;

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }

    //开始倒计时，time 为总毫秒数
    public void startDown(long time) {
        // The listener must be set before starting, because each tick calls it directly; every
        // call starts a separate countdown that ticks every 1000 ms.
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        }.start();
    }
}
