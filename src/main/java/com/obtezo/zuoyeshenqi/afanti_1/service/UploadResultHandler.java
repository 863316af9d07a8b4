/*
 * Advances a TestCompressService test run by one item per message: each upload result writes a
 * line for service.currentIndex, increments it and starts the test at the new index. The run
 * therefore moves forward only through these messages.
 */
package com.obtezo.zuoyeshenqi.afanti_1.service;

import android.os.Handler;
import android.os.Message;

import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class UploadResultHandler extends Handler {
    final TestCompressService service;
    UploadResultHandler(TestCompressService  service) {
        this.service = service;
    }
    @Override
    public void handleMessage(Message msg) {
        // Message codes other than 135 and 137 are ignored.
        switch (msg.what) {
            case 135:
                Logger.logDebug("TestCompressService", "Uploading failed, index is " + service.currentIndex);
                service.writeResultLine(service.currentIndex, -1);
                ++service.currentIndex;
                service.runTestAt(service.currentIndex);
                break;

            case 137:
                Logger.logDebug("TestCompressService", "Uploading succeed, index is " + service.currentIndex);
                // Status 0 records the returned image_search_id; any other status is itself
                // written as the result, while a failed upload writes -1.
                int code = StatusDecoder.getStatusFromResponse(service.outputFilePath, 0, "status");
                if (code == 0) {
                    int qid = StatusDecoder.getStatusFromResponse(service.outputFilePath, 1, "image_search_id");
                    service.writeResultLine(service.currentIndex, qid);
                } else {
                    service.writeResultLine(service.currentIndex, code);
                }
                ++service.currentIndex;
                service.runTestAt(service.currentIndex);
                break;
        }
    }
}
