/*
 * Reports the install id to the server on a worker thread, together with the channel, a device id
 * and the version name read through InstallIdManager from the activity's context. The result of
 * sendInstallInfo is not used.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.InstallIdManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

class InstallIdThread extends Thread
{
    final FirstShowActivity	activity;
    final UserInfo		info;

    InstallIdThread(FirstShowActivity activity, UserInfo info)
    {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run()
    {
        ConnectionManager.getInstance().sendInstallInfo(info.installId, InstallIdManager.getChannel(activity.context), InstallIdManager.getDeviceId2(activity.context), InstallIdManager.getVersionName(activity.context));
    }
}
