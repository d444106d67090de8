/*
 * Runs a background loop that sends an empty message to inquiryActivity.resultHandler every 500 ms
 * for as long as inquiryActivity.active is true.
 */
package com.fennoto.common.market;

/**
 * 光标闪烁的后台任务
 * 
 * 本类实例仅供{@link InquiryActivity}调用
 * 
 */
final class CursorBlinkRunnable implements Runnable {
    private InquiryActivity inquiryActivity;

    CursorBlinkRunnable(InquiryActivity inquiryActivity) {
        this.inquiryActivity = inquiryActivity;
    }

    @Override
    public final void run() {
        // active is read again on each pass, so the loop ends about one sleep after it turns
        // false. An interrupt is only logged, and the loop keeps going.
        while (inquiryActivity.active) {
            try {
                inquiryActivity.resultHandler.sendEmptyMessage(0);
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
