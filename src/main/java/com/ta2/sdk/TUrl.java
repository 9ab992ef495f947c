/*
 * Chooses between debug and production server addresses for each SDK endpoint based on one static
 * flag. Every getter checks isDebug on each call, so calling debug() switches all later URLs at
 * once. Once set, the flag cannot be switched back to production.
 */
package com.ta2.sdk;

public class TUrl {

    /**
     * Static and process-wide, defaulting to production. URLs fetched before debug() is called
     * keep their production value.
     */
    private static boolean isDebug = false;

    /**
     *      如果调用了该接口，则说明这个是调试状态；否则为正式状态
     */
    public static void debug() {
        isDebug = true;
    }

    /**
     *      调试服务器：系统属性 tsdk.debug.host 可指向另一台主机
     */
    private static String debugHost() {
        // The system property is read on every call, so changing it later affects only URLs built
        // afterwards.
        return "http://" + System.getProperty("tsdk.debug.host", "203.0.113.10");
    }


    /**
     *      获取登录验证的URL
     */
    static String check_login_url() {
        // In debug mode, most endpoints use port 8082 on the debug host, while send_message_url
        // uses port 8083.
        return isDebug ? debugHost() + ":8082/api/sdk/check_login" :
                "https://api.sdkhost.example/api/sdk/check_login";
    }

    /**
     *      获取创建订单的URL
     */
    static String create_new_order_url() {
        return isDebug ? debugHost() + ":8082/api/sdk/create_new_order" :
                "http://api.sdkhost.example/api/sdk/create_new_order";
    }

    /**
     *      获取发送消息的URL
     */
    static String send_message_url() {
        return isDebug ? debugHost() + ":8083/api/send_message" :
                "http://pay.sdkhost.example:8083/api/send_message";
    }

    /**
     *      获取用户数据上报接口的URL
     */
    static String userdata_report_url() {
        return isDebug ? debugHost() + ":8082/api/data_report/userdata_report" :
                "http://api.sdkhost.example/api/data_report/userdata_report";
    }

    /**
     *      登录成功的数据上报接口
     */
    static String login_report_url() {
        return isDebug ? debugHost() + ":8082/api/data_report/login_report" :
                "http://api.sdkhost.example/api/data_report/login_report";
    }

    /**
     *      角色注册的数据上报接口
     */
    static String register_report_url() {
        return isDebug ? debugHost() + ":8082/api/data_report/register_report" :
                "http://api.sdkhost.example/api/data_report/register_report";
    }

    /**
     *      角色升级的数据上报接口
     */
    static String level_up_report_url() {
        return isDebug ? debugHost() + ":8082/api/data_report/level_up_report" :
                "http://api.sdkhost.example/api/data_report/level_up_report";
    }

    /**
     *      角色重命名的数据上报接口
     */
    static String rename_report_url() {
        return isDebug ? debugHost() + ":8082/api/data_report/rename_report" :
                "http://api.sdkhost.example/api/data_report/rename_report";
    }


}
