/*
 * Checks the application as Robolectric creates it: getInstance returns that same object, the user
 * id is -1, the login state is anonymous, and a request queue is set up. It then sends install
 * info through ConnectionManager and reads the record that the local server stored, checking the
 * install id and the imei.
 */
package com.obtezo.zuoyeshenqi.afanti_1.application;

import com.cylelia.quyixian.net.RequestQueueHolder;
import com.obtezo.zuoyeshenqi.afanti_1.Jobs;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import server.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeshangxueApplicationTest {

    @Test
    public void startsAnonymousAndReportsTheInstall() throws Exception {
        LeshangxueApplication app = (LeshangxueApplication) RuntimeEnvironment.getApplication();
        assertTrue(LeshangxueApplication.getInstance() == app);
        assertEquals(-1, UserInfo.getInstance().userID);
        assertEquals(AccountState.ANONYMOUS_USER_S, app.getLoginState());
        assertNotNull(RequestQueueHolder.queue);

        LocalServer server = Jobs.server();
        // There is no wait after the send, so the new record must already be in installs at index
        // before when sendInstallInfo returns.
        int before = server.installs.size();
        ConnectionManager.getInstance().sendInstallInfo("install-1", "local", "imei-1", app.getString(R.string.version));
        Map<String, String> install = server.installs.get(before);
        assertEquals("install-1", install.get("install_id"));
        assertEquals("imei-1", install.get("imei"));
    }
}
