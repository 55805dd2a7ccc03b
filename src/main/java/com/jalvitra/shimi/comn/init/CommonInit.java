package com.jalvitra.shimi.comn.init;

import android.app.Application;
import android.content.Context;

/**
 * The application-wide singleton: the Application that the program's start hands in.
 * Read as CommonInit.getInstance().getContext() or CommonInit.instance.context.
 */
public class CommonInit {
    public static final CommonInit instance = new CommonInit();

    private Application application;

    public static CommonInit getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Application getApp() {
        return application;
    }

    public Context getContext() {
        return application.getApplicationContext();
    }
}
