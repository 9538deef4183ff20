package com.zhy.http.okhttp;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837801;
    }

    public static final class layout {
        public static final int activity_main = 2130903080;
    }

    public static final class string {
        public static final int action_settings = 2131034598;
        public static final int app_name = 2131034193;
        public static final int hello_world = 2131034609;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099650;
        public static final int activity_vertical_margin = 2131099651;
    }
}
