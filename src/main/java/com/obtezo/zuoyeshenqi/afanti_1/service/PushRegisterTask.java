/*
 * Sends the stored push channel, push id and install id to the server through ConnectionManager,
 * then keeps the returned value in the service's token field. It then posts message 762577 to the
 * service's pollHandler, so the result is handled on that handler's thread.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class PushRegisterTask implements Runnable {
    final ObtezoService service; // parent service

    PushRegisterTask(ObtezoService service) {
        this.service = service;
    }

    @Override
    public void run() {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        service.token = connectionManager.sendBaiduPushUserInfo(UserInfo.getInstance().getPushChannel(),
                UserInfo.getInstance().getPushId(), InstallIdManager.getInstance().getInstallId());
        service.pollHandler.sendEmptyMessage(762577);
    }
}
