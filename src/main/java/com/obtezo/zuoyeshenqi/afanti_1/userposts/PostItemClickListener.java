/*
 * Opens the discussion screen for a tapped post, passing the Post as a Parcelable extra.
 */
package com.obtezo.zuoyeshenqi.afanti_1.userposts;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti_1.activity.QuestionDiscusBoardActivity;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class PostItemClickListener implements AdapterView.OnItemClickListener {
    final UserPostsFragment fragment;

    PostItemClickListener(UserPostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.activity != null) {
            Logger.logDebug("ViewPostsOfACertainUserFragment", "CLICKING item: " + position);
            // Position 0 and positions past the last post are ignored. Position n maps to index n
            // - 1 in posts, so position 1 opens the first post.
            if (position < 1 || position > fragment.posts.size()) return;

            Intent intent = new Intent(fragment.activity, QuestionDiscusBoardActivity.class);
            intent.putExtra("POST", (Parcelable) fragment.posts.get(position - 1));
            fragment.activity.startActivity(intent);
        }
    }
}
