package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obtezo.zuoyeshenqi.afanti_1.R;
import com.obtezo.zuoyeshenqi.afanti_1.adapter.QuestionSquareAdapter;
import com.obtezo.zuoyeshenqi.afanti_1.activity.ViewPostsOfACertainUserActivity;
import com.obtezo.zuoyeshenqi.afanti_1.application.LeshangxueApplication;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.utils.LoadMoreScrollListener;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This fragment represents the post list (asked questions, answered question) of a certain user.
 * It asks posts from server and displays them in a list view.
 * Also there is a empty view which will be shown if there is no post.
 * <p/>
 * User info can be get from the activity which holds this fragment.
 */
public class UserPostsFragment extends Fragment {

    /**
     * Written by FetchPostsTask off the handler thread and read in parsePosts after the 716
     * message arrives; volatile makes the new value visible there.
     */
    volatile String responseJson;

    /**
     * Created in initViews before the first fetch, so parsePosts can call resetLoading without a
     * null check.
     */
    private LoadMoreScrollListener postCache;
    private PullToRefreshListView listView; //List view displays posts
    private TextView emptyView; //Empty view if there is no posts of the user
    QuestionSquareAdapter adapter;

    ViewPostsOfACertainUserActivity activity; //Activity which holds this fragment
    /**
     * Created once and then only cleared or appended to, never replaced. The adapter keeps this
     * same list, so notifyDataSetChanged sees every change.
     */
    ArrayList<Post> posts;  //Data source for the list view

    /**
     * Null until setMode is called. FetchPostsTask treats null as ASKED, but showEmptyView then
     * leaves the empty text unchanged.
     */
    PostListMode mode;
    /**
     * Set before a fetch is queued and cleared by PostsHandler after the result is applied.
     * PostRefreshListener ignores pulls while it is true.
     */
    boolean loading = false;
    User user;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * loadPosts runs on that thread.
     */
    Handler handler = new PostsHandler(this);

    /**
     * If the UI is displayed, set the UI elements and fetch posts from server.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_view_posts_of_a_certain_user,
                container, false);

        emptyView = (TextView) rootView.findViewById(R.id.tvFragmentViewPostsOfACertainUserEmpty);
        listView = (PullToRefreshListView) rootView.
                findViewById(R.id.lvFragmentViewPostsOfACertainUser);

        // can be pulled from both ends
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        // Must run before fetchPosts, because parsePosts uses postCache and the listeners must
        // exist when results come back.
        initViews();

        // activity is null if the cast in onAttach failed. The dialog is then neither shown nor
        // hidden.
        if (activity != null) activity.showProgressDialog();

        // first fetch, page = 1
        fetchPosts(1);

        return rootView;
    }

    /**
     * Called when this fragment attaches to a activity, initialize activity and user.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the cast fails, activity stays null and no listener is added. If only getUser fails,
        // user stays null and fetches send user_id 0.
        try {
            // the activity of this fragment
            this.activity = (ViewPostsOfACertainUserActivity) activity;

            // listener for solve post
            this.activity.addPostStatusListener(new PostSolvedListener(this));

            // the user of the post list
            user = this.activity.getShownUser();
        } catch (Exception e) {
            Logger.logVerbose("ViewPostsOfACertainUserFragment", "this is impossible, error: " + e
                    .toString());
        }
    }

    /**
     * May be called by the hosting activity to set the mode of this fragment.
     * Post list will be different in different mode.
     *
     * @param mode mode of this fragment
     */
    public void setMode(PostListMode mode) {
        this.mode = mode;
        onModeChanged();
    }

    private void onModeChanged() {
    }

    /**
     * Set the list view.
     */
    private void initViews() {
        initItemClickListener();
        initRefreshListener();
        initCache();
    }

    private void initCache() {
        postCache = new LoadMoreScrollListener(listView);
    }

    private void initItemClickListener() {
        listView.setOnItemClickListener(new PostItemClickListener(this));
    }


    private void initRefreshListener() {
        listView.setOnRefreshListener(new PostRefreshListener(this));
    }

    /**
     * Fetch posts from server. Actual work is in the FetchPostsTask.
     *
     * @param page page number
     */
    void fetchPosts(int page) {
        // Set here, before the task is queued, so a second pull made before the task starts is
        // still ignored.
        loading = true;

        ConnectionManager.getInstance().runAsync(new FetchPostsTask(this, page));
    }

    void loadPosts(int page) {
        // The empty view is hidden first and shown again below only if the list is still empty
        // after parsing.
        showEmptyView(false);

        if (posts == null) posts = new ArrayList<Post>();

        // The dialog from onCreateView is hidden on any page 1 result, including a failed one.
        if (page == 1) if (activity != null) activity.hideProgressDialog();

        parsePosts(posts, page);

        if (posts == null || posts.size() == 0) showEmptyView(true);

        refreshAdapter();

        listView.onRefreshComplete();
    }

    private void parsePosts(ArrayList<Post> posts, int page) {
        // With no response the list is left as it was, so an earlier page stays on screen.
        if (responseJson == null) return;

        // If the operation is successful.
        if (StatusDecoder.getFirstStatus(responseJson) == 0) {
            // Page 1 replaces the list and page 2 appends to it. clear() keeps the list instance
            // the adapter already holds.
            if (page == 1) UserPostsFragment.this.posts.clear();

            try {
                JSONArray jsonOfAllTheStatus = new JSONArray(responseJson);

                JSONArray items;
                // The response is an array whose element 1 holds the items as JSON text. getString
                // then parsing works for a nested array or a string.
                items = new JSONArray(jsonOfAllTheStatus.getString(1));

                int count = items.length();

                // new posts arrived, reset the load-more state
                if (count > 0) {
                    Logger.logVerbose("ViewPostsOfACertainUserFragment", "RESET");
                    postCache.resetLoading();
                }

                // If an item fails to parse, the loop stops there. Posts added before it stay in
                // the list.
                for (int i = 0; i < count; i++) {
                    Post post = new Post(new JSONObject(items.getString(i)));
                    UserPostsFragment.this.posts.add(post);
                }
            } catch (Exception ignored) {
                Logger.logVerbose("ViewPostsOfACertainUserFragment", "getUsersFromResult, error : "
                        + ignored.toString());
            }
        }
    }

    /**
     * Set the adapter of list view.
     */
    private void refreshAdapter() {
        Logger.logDebug("ViewPostsOfACertainUserFragment", "settingAdapter, mode is " + mode);
        // Without a context the adapter is not created, so nothing shows until a later load
        // succeeds while attached.
        if (getActivity() == null) {
            Logger.logWarning("ViewPostsOfACertainUserFragment", "settingAdapter, context is null");
        } else {
            // initialize
            if (adapter == null) {
                adapter = new QuestionSquareAdapter(posts, getActivity());
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * With mode null the text is left as it was and only the visibility changes.
     */
    private void showEmptyView(boolean show) {
        // if empty
        if (show) {
            if (mode == PostListMode.ASKED) emptyView.setText(LeshangxueApplication.getInstance()
                    .getResources().getString(R.string.post_empty));
            else if (mode == PostListMode.ANSWERED) emptyView.setText(LeshangxueApplication
                    .getInstance().getResources().getString(R.string.answer_empty));

            emptyView.setVisibility(View.VISIBLE);
        } else emptyView.setVisibility(View.GONE);
    }
}
