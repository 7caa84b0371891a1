/*
 * Starts the application. It applies an optional host override, opens the greenDAO database and
 * keeps its PersonDao, registers RongIM message types, templates and an extension module, and sets
 * up GalleryFinal and FileDownloader. Static getters expose the instance, a lazily made
 * OkHttpClient, and fields of the logged-in user from NetBarConfig.
 */
package com.obbemex.oa;

import android.app.ActivityManager;
import android.content.Context;

import com.dream.base.BaseApplication;
import com.liulishuo.filedownloader.FileDownloader;
import com.obbemex.oa.base.NetBarConfig;
import com.obbemex.oa.bean.User;
import com.obbemex.oa.constants.AppConstants;
import com.obbemex.oa.greendao.greendao.DaoMaster;
import com.obbemex.oa.greendao.greendao.PersonDao;
import com.obbemex.oa.net.NetProvider;
import com.obbemex.oa.message.view.CustomizeMessage;
import com.obbemex.oa.message.view.CustomizeMessageProvider;
import com.obbemex.oa.message.view.LocMessage;
import com.obbemex.oa.message.view.LocationMessageProvider;
import com.obbemex.oa.message.view.MyExtensionModule;
import com.obbemex.oa.message.view.VideoMessage;
import com.obbemex.oa.message.view.VideoMessageProvider;

import cn.finalteam.galleryfinal.GalleryFinal;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import okhttp3.OkHttpClient;

/**
 * The application: the server host setting, the contacts cache (greenDAO) and the shared HTTP
 * client.
 * The system property "oa.host" (say http://127.0.0.1:8765), read here at start, points every
 * request at that host instead of the built-in ones.
 */
public class App extends BaseApplication {

    private static App application;
    private static OkHttpClient client;
    private PersonDao personDao;
    private boolean kill = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate so the static getters work during all the setup that
        // follows.
        application = this;
        String host = System.getProperty("oa.host");
        if (host != null && !host.isEmpty()) {
            AppConstants.HOST_NAME = host + "/v1x";
            AppConstants.HOST_NAME_QA = host + "/v1x";
            NetProvider.HOST = host;
        }
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so contacts cached in oa.db are lost on such an upgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "oa.db", null);
        personDao = new DaoMaster(helper.getWritableDb()).newSession().getPersonDao();
        RongIM.init(this);
        // The custom message types are registered right after RongIM.init, and the providers are
        // registered after them.
        RongIM.registerMessageType(LocMessage.class);
        RongIM.registerMessageType(VideoMessage.class);
        RongIM.registerMessageType(CustomizeMessage.class);
        RongIM.registerMessageTemplate(new LocationMessageProvider());
        RongIM.registerMessageTemplate(new VideoMessageProvider());
        RongIM.registerMessageTemplate(new CustomizeMessageProvider());
        RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
        GalleryFinal.init(this);
        FileDownloader.setup(this);
    }

    public static App getApplication() {
        return application;
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set application.
        return application.getApplicationContext();
    }

    /**
     * synchronized so concurrent first calls build only one client. It is a separate client from
     * the one HttpRequest uses.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static Object getUserId_2() {
        User user = NetBarConfig.getUser();
        // Null when nobody is logged in.
        return user == null ? null : user.getUser_uuid();
    }

    public static String getUserName() {
        User user = NetBarConfig.getUser();
        return user == null ? null : user.getD_user_name();
    }

    /**
     * The credential the server issued at login; empty when nobody is logged in.
     */
    public static String getSecret() {
        User user = NetBarConfig.getUser();
        // A logged-in user without a token also yields "".
        return user == null || user.getUser_rongyunToken() == null ? "" : user.getUser_rongyunToken();
    }

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The process list may be null. In that case, or when no entry has this pid, the package
        // name is returned.
        if (manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public PersonDao getPersonDao() {
        return personDao;
    }

    public void setKill(boolean kill) {
        this.kill = kill;
    }
}
