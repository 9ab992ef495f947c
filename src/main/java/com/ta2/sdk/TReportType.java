/*
 * Defines the fixed set of report events, each pairing a numeric type id with a readable label.
 * The ids run 0 to 18 in declaration order, so for every constant ordinal() currently equals
 * getTypeId().
 */
package com.ta2.sdk;

enum TReportType {
    SplashScreen(0, "启动页"),
    LoginSuccess(1, "登录成功"),
    EnterServer(2, "进入游戏"),
    CreateRole(3, "创建角色"),
    RoleLevelUp(4, "角色升级"),
    LogoutSuccess(5, "注销成功"),
    PrepareJniEnv(6, "JNI环境初始化"),
    OnCreate(7, "OnCreate"),
    OnStart(8, "OnStart"),
    OnResume(9, "OnResume"),
    OnPause(10, "OnPause"),
    OnStop(11, "OnStop"),
    OnDestroy(12, "OnDestroy"),
    OnRestart(13, "OnRestart"),
    OnNewIntent(14, "OnNewIntent"),
    onActivityResult(15, "onActivityResult"),
    PaySuccess(16, "支付成功"),
    ExitGame(17, "退出游戏"),
    RenameRole(18, "角色改名");

    /**
     * Assigned only by the constructor and never changed afterwards, so each constant keeps the
     * same id and label for the life of the process.
     */
    private int typeId;
    private String typeDescription;

    TReportType(int typeId, String typeDescription) {
        this.typeId = typeId;
        this.typeDescription = typeDescription;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeDescription() {
        return typeDescription;
    }


}
