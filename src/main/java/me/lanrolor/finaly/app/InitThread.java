package me.lanrolor.finaly.app;

/**
 * 每次启动应用时初始化数据: the icon and value maps and the folders on the sdcard.
 */
class InitThread extends Thread {
    final MyApplication app;

    InitThread(MyApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.initIconMap();
        app.initValueMap();
        app.createStorageDirs();
    }
}
