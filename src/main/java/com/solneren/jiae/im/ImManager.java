/*
 * Process-wide singleton that starts and stops SessionService; the started flag lets initialize
 * start it once until destroy clears the flag.
 */
package com.solneren.jiae.im;

import android.content.Context;
import android.content.Intent;

import com.solneren.jiae.services.SessionService;

/**
 * 即时消息管理：登录用户的会话轮询服务（SessionService）的开启和关闭
 */
public final class ImManager {
    private static ImManager instance;

    /**
     * 一次登录会调用两次 initialize（登录页和首页收到登录事件），服务只启动一次
     */
    private boolean started;

    private ImManager() {
    }

    public static synchronized ImManager getInstance() {
        if (instance == null) {
            instance = new ImManager();
        }
        return instance;
    }

    public synchronized void initialize(Context context) {
        if (!started) {
            started = true;
            context.startService(new Intent(context, SessionService.class));
        }
    }

    public synchronized void destroy(Context context) {
        // Reset first, so the next initialize starts the service again; stopService is sent even
        // if nothing was started.
        started = false;
        context.stopService(new Intent(context, SessionService.class));
    }
}
