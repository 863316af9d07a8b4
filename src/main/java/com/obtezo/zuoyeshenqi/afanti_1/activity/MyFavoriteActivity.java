package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.MyFavoriteAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.QuestionItem;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.AccountState;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoginPromptDialog;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's favourites (/get_collection/): collected posts and own questions in one list. A pull
 * from the top reloads it, a pull from the bottom loads the entries older than the last one.
 */
public class MyFavoriteActivity extends BaseActivity {
    ArrayList<Object> favorites = new ArrayList<>();
    String responseJson;
    boolean isLoading = false;
    Handler handler = new MyFavoriteHandler(this);
    private PullToRefreshListView listView;
    private MyFavoriteAdapter adapter;
    private View emptyView;

    /**
     * @param type 1 reloads the list, 2 appends the entries after the last one
     */
    void loadFavorites(int type) {
        isLoading = true;
        new MyFavoriteLoadThread(this, type).start();
    }

    void checkLoginAndLoad() {
        if (LeshangxueApplication.getInstance().getLoginState() != AccountState.ACCOUNT_LOGIN_SUCCESS_S) {
            LoginPromptDialog loginDialog = new LoginPromptDialog(this);
            loginDialog.setOnCancelListener(new MyFavoriteCancelListener(this));
            loginDialog.showLoginDialog();
        } else {
            emptyView.setVisibility(View.GONE);
            loadFavorites(1);
        }
    }

    /**
     * Reads responseJson, [status, [entry...]]. An entry with a post_id is a collected post, any
     * other one a question of the user's own.
     */
    void handleResult(int type) {
        isLoading = false;
        listView.onRefreshComplete();
        if (responseJson == null || StatusDecoder.getFirstStatus(responseJson) != 0) {
            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONArray entries = new JSONArray(new JSONArray(responseJson).getString(1));
                if (type == 1)
                    favorites.clear();
                for (int i = 0; i < entries.length(); i++) {
                    JSONObject entry = new JSONObject(entries.getString(i));
                    QuestionItem item = entry.has("post_id") ? new Post().fromFavoriteJSON(entry) : new Question().fromCollectionJSON(entry);
                    // An entry that lacks a key its status needs is left out: its row could not show.
                    if (item.getStatus() != null)
                        favorites.add(item);
                }
            } catch (Exception e) {
                Logger.logVerbose("MyFavoriteActivity", "handleResult, error: " + e.toString());
            }
            adapter.notifyDataSetChanged();
        }
        emptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the login prompt's register or login screen.
        if (requestCode == LoginPromptDialog.REQUEST_LOGIN)
            checkLoginAndLoad();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorite);
        setActionBarTitleWithBack("我的收藏");

        emptyView = findViewById(R.id.llMyFavoriteEmpty);
        listView = (PullToRefreshListView) findViewById(R.id.lvMyFavorite);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MyFavoriteRefreshListener(this));
        adapter = new MyFavoriteAdapter(favorites, this);
        listView.setAdapter(adapter);

        findViewById(R.id.btnMyFavoriteReload).setOnClickListener(new MyFavoriteClickListener(this));
        findViewById(R.id.tvMyFavoriteQuestionHistory).setOnClickListener(new MyFavoriteQuestionHistoryClickListener(this));

        checkLoginAndLoad();
    }
}
