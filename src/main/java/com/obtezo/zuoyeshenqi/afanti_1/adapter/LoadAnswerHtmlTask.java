/*
 * Fetches the first answer for the adapter's question or post on a background thread, saves its
 * HTML to a file and then shows that file in a WebView. The constructor hides the WebView at once.
 * doInBackground calls loadAnswer, which queries ConnectionManager, parses the reply and writes
 * the HTML. onPostExecute passes the resulting path to showAnswer, which reveals the view and
 * loads the file. The WebView stays invisible whenever no path is produced.
 */
package com.obtezo.zuoyeshenqi.afanti_1.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import com.obtezo.zuoyeshenqi.afanti_1.cache.HtmlFileWriter;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.StorageUtil;

class LoadAnswerHtmlTask extends AsyncTask<Void, Void, String> {
    private WebView webView;
    final QuestionDetailListAdapter adapter;

    public LoadAnswerHtmlTask(QuestionDetailListAdapter adapter, WebView webView) {
        this.adapter = adapter;
        this.webView = webView;
        // The view is hidden until an answer file exists, so it stays hidden on any failure.
        this.webView.setVisibility(View.INVISIBLE);
    }

    protected String loadAnswer(Void... arg0){
        // The install ID is read from shared preferences and is null if it was never stored.
        String mImeiOrId = adapter.activity.getSharedPreferences("FIRST_PREFERENCES_2_0_0", 0).getString("INSTALL_ID", null);
        String questionId = null;
        // A question takes precedence over a post. If both are null, questionId stays null and the
        // request is still sent.
        if (adapter.question != null) {
            questionId = adapter.question.getSearchResultQuestionId() + "";
        } else if (adapter.post != null) {
            questionId = adapter.post.getSearchResultQuestionId() + "";
        }
        String dataString = ConnectionManager.getInstance().getImageSearchResult(mImeiOrId, questionId, 0);

        // Only a reply whose first status decodes to 0 is parsed; any other status returns null.
        if(StatusDecoder.getFirstStatus(dataString) == 0){
            try {
                JSONArray dataJsonArray = new JSONArray(dataString);
                // Element 1 of the reply is itself a JSON string holding the answers array, so it
                // is parsed a second time.
                String dataAbstract = dataJsonArray.getString(1);
                JSONArray answersJsonArray = new JSONArray(dataAbstract);

                String htmlPath = null;
                // Only the first answer is used. An empty array or a null storage directory leaves
                // the path null.
                if(answersJsonArray.length() > 0){
                    JSONObject answer_json = new JSONObject(answersJsonArray.getString(0));
                    String html = answer_json.getString("answer_html_content");
                    String destDir = StorageUtil.getQuestionDir(adapter.activity.getApplicationContext());
                    if(destDir != null){
                        // For example, directory "/d/q" and search result ID 42 give
                        // "/d/q/42.html".
                        htmlPath = destDir+File.separator+adapter.getSearchResultId()+".html";
                        HtmlFileWriter.writeToFile(html, htmlPath);
                    }
                }
                return htmlPath;
            } catch (Exception e) {
                Logger.logVerbose("QuestionDetailListAdapter",
                        "GetAnswerFromServerThread, ERROR: " + e.toString());
            }
        }
        return null;
    }

    protected void showAnswer(String htmlPath){
        if(htmlPath != null){
            webView.setVisibility(View.VISIBLE);
            String urlStr = "file:///"+htmlPath;
            webView.loadUrl(urlStr);
        }
    }

    @Override
    protected String doInBackground(Void... arg0) {
        return this.loadAnswer(arg0);
    }

    @Override
    protected void onPostExecute(String htmlPath){
        this.showAnswer(htmlPath);
    }
}
