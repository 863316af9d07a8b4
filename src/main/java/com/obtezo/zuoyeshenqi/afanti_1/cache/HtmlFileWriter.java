package com.obtezo.zuoyeshenqi.afanti_1.cache;

import com.obtezo.zuoyeshenqi.afanti_1.utils.CommonUtils;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Saves an answer's HTML to a local file, which the answer WebView then loads as file:///path.
 */
public class HtmlFileWriter {

    /**
     * Writes html as UTF-8 to path, replacing any earlier file. A failure is only logged, so the
     * caller goes on without the file.
     */
    public static void writeToFile(String html, String path) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(path);
            OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");
            writer.write(html);
            writer.close();
        } catch (Exception e) {
            Logger.logVerbose("HtmlFileWriter", "write " + path + " failed: " + e.toString());
        } finally {
            CommonUtils.closeQuietly(stream);
        }
    }
}
