package com.norlalia.core;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f020000;

        public static final int permission_exit_message = 0x7f020005;
        public static final int permission_exit_positive_button = 0x7f020006;
        public static final int permission_exit_title = 0x7f020007;
        public static final int permission_explain_message = 0x7f020008;
        public static final int permission_explain_negative_button = 0x7f020009;
        public static final int permission_explain_positive_button = 0x7f02000a;
        public static final int permission_explain_title = 0x7f02000b;
    }
}
