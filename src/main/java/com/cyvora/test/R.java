package com.cyvora.test;

public final class R {

    public static final class drawable {
        public static final int icon = 2130771968;
        public static final int loading = 2130771969;
    }

    public static final class string {
        public static final int app_name = 2130837504;
        public static final int currency = 2130837505;
        public static final int exit_no = 2130837506;
        public static final int exit_title = 2130837507;
        public static final int exit_yes = 2130837508;
        public static final int permission_exit_message = 2130837509;
        public static final int permission_exit_positive_button = 2130837510;
        public static final int permission_exit_title = 2130837511;
        public static final int permission_explain_message = 2130837512;
        public static final int permission_explain_negative_button = 2130837513;
        public static final int permission_explain_positive_button = 2130837514;
        public static final int permission_explain_title = 2130837515;
    }

}
