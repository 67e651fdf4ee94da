package com.qiyukf.unicorn.robot;

import app.im.base.log.AppLog;

/**
 * Robot data of the client; a session answered by the robot asks for a refresh, which this client
 * only logs.
 */
public final class RobotManager {
    private static final RobotManager instance = new RobotManager();

    public static RobotManager getInstance() {
        return instance;
    }

    public final void refresh() {
        AppLog.info("robot", "refresh");
    }
}
