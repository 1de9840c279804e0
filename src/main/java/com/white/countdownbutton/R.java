package com.white.countdownbutton;

public final class R {
    public static final class attr {
        /** 倒计时结束文字 */
        public static final int cdFinishText = 0x7f040059;
        /** 倒计时时间 */
        public static final int countDown = 0x7f040081;
        /** 倒计时文字 格式 */
        public static final int countDownFormat = 0x7f040082;
        /** 倒计时间隔 */
        public static final int countDownInterval = 0x7f040083;
        /** 开关 */
        public static final int enableCountDown = 0x7f04009b;
    }
    public static final class string {
        public static final int app_name = 0x7f0e0020;
    }
    public static final class styleable {
        public static final int[] CountDownButton = { 0x7f040059, 0x7f040081, 0x7f040082, 0x7f040083, 0x7f04009b };
        public static final int CountDownButton_cdFinishText = 0;
        public static final int CountDownButton_countDown = 1;
        public static final int CountDownButton_countDownFormat = 2;
        public static final int CountDownButton_countDownInterval = 3;
        public static final int CountDownButton_enableCountDown = 4;
    }
}
