/*
 * Rebuilds a Post from a Parcel by reading values strictly in the order they were written: the
 * author's four user fields, then the post fields and status values, and finally the array of
 * referred friends. Inserting or reordering a read shifts every later value, because a Parcel has
 * no field names.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.util.Arrays;

final class PostCreator implements Parcelable.Creator {
    public Post createPost(Parcel in) {
        Post post = new Post();
        int user_id = in.readInt();
        String user_name = in.readString();
        String user_img_url = in.readString();
        int user_certify = in.readInt();
        post.setUser(user_id, user_name, user_img_url, user_certify);
        Logger.logDebug("create question using parcelable", "name: " + user_name + " iconUrl: " + user_img_url+", user_certify:"+user_certify);
        post.postId = in.readInt();
        post.search_result_question_id = in.readInt();
        post.questionThumbUrl = in.readString();
        post.photoUrl = in.readString();
        post.question_information = in.readString();
        post.questionSquareTime = in.readString();
        post.submit_time = in.readLong();
        post.grade = in.readString();
        post.subject = in.readString();
        post.clientImagePath = in.readString();
        post.rewards = in.readInt();
        post.replays_count = in.readInt();
        // The solved mark below acts on the status object returned by getPostStatus, so the status
        // read here must be set first.
        post.setPostStatus(in.readInt());
        post.resolve_status = in.readInt();
        if (post.resolve_status == 1)
            post.getPostStatus().markThisQuestionAsSolved();
        post.shared_url = in.readString();
        post.isFiguredOut = in.readInt();
        post.postType = in.readInt();
        post.shared_img_url=in.readString();
        // The array comes back typed as Parcelable[], so Arrays.copyOf copies it into a User[];
        // this throws ArrayStoreException if any element is not a User. A null array leaves
        // referredFriends untouched.
        Parcelable[] friends=in.readParcelableArray(User.class.getClassLoader());
        if(friends!=null) {
            post.referredFriends = Arrays.copyOf(friends, friends.length,User[].class);
        }
        return post;
    }

    public Post[] createPostArray(int i) {
        return null;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createPost(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createPostArray(size);
    }
}
