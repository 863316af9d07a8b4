/*
 * Models a community post so lists and Android components can use it. The JSON constructor reads
 * feed entries, and fromFavoriteJSON reads favorites entries; both fill the same fields.
 * setPostStatus keeps a QuestionItemStatus holding a code and its display text, which
 * getStatusText, setResolveStatus and writeToParcel all dereference, so setPostStatus must run
 * before any of them; both JSON readers call it. Times are held as epoch milliseconds built from
 * second counts, and compareTo orders posts newest first by that value.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Post implements Parcelable, QuestionItem,
		Comparable<Post> {
	int postId;
	String questionThumbUrl;
	String shared_url;
	String shared_img_url;
	String photoUrl;
	String clientImagePath;
	String questionSquareTime;
	private QuestionItemStatus status;
	/**
	 * Filled from the feed's is_top value, and set to 0 when that key is absent.
	 */
	int postType;
	int isFiguredOut;

	/**
	 * Set from image_search_id only by fromFavoriteJSON; the feed constructor leaves it at 0.
	 */
	public int search_result_question_id;
	public String question_information;
	public String subject;
	public String grade;
	public int resolve_status;

	private User user;
	private String filteredTag;
	private String knowledgePoint;
	private String postTarget;
	public int rewards;
	public int replays_count;

	/**
	 * Set only by fromFavoriteJSON and not written to a Parcel.
	 */
	private int collectionId;

	public int coins_count;
	/**
	 * Epoch milliseconds; the JSON readers multiply second counts by 1000, and both getDisplayTime
	 * and compareTo read this value.
	 */
	public long submit_time;

	/**
	 * When built from JSON, each entry carries only an id and a name; the field stays null until
	 * referred_users is read or a setter assigns it.
	 */
	User[] referredFriends;
	public ArrayList<String> atFriendsName;

	/**
	 * Rebuilds a Post from a Parcel, so it has to read values back in exactly the order and types
	 * that writeToParcel writes them.
	 */
	public static final Parcelable.Creator<Post> CREATOR = new PostCreator();

	public Post(){}

	public Post(JSONObject item) {
		try {
			// user_certify is optional, so the three-argument setUser is used when it is absent;
			// any other missing key throws into the outer catch, which leaves every later field at
			// its default.
			if (item.has("user_certify"))
				setUser(item.getInt("user_id"), item.getString("user_name"), item.getString("user_photo_url"), item.getInt("user_certify"));
			else setUser(item.getInt("user_id"), item.getString("user_name"), item.getString("user_photo_url"));

			this.postId = item.getInt("post_id");
			this.questionThumbUrl=item.getString("thumbnail_url");
			this.photoUrl = item.getString("photo_url");
			this.question_information = item.getString("post_title");
			this.questionSquareTime = item.getString("publish_time");
			this.rewards = item.getInt("reward");
			this.replays_count = item.getInt("comment_num");
			this.grade=item.getString("grade");
			this.subject=item.getString("subject");

			// These optional keys fall back to defaults instead of throwing: postType becomes 0
			// and both share urls become empty strings.
			if (item.has("is_top"))
				this.postType = item.getInt("is_top");
			else this.postType = 0;

			if (item.has("shared_url"))
				this.shared_url = item.getString("shared_url");
			else this.shared_url = "";

			if (item.has("shared_img_url"))
				this.shared_img_url = item.getString("shared_img_url");
			else this.shared_img_url = "";

			// The status object must exist before setResolveStatus, which calls its mark methods;
			// code 6 is the state in which getStatusText shows the post title.
			setPostStatus(6);
			// server status 0 becomes resolve status 1 (solved)
			int postStatus=1 - item.getInt("status");
			// Server status 1 gives 0, and -1 gives 2 (unsolved); any value other than 1 or 2 only
			// stores the number and leaves the status marks alone.
			this.setResolveStatus(postStatus);
			if (postStatus == 1)
				getPostStatus().markThisQuestionAsSolved();

			// publish_time_int is in seconds, and the 1000L factor makes the product a long, so
			// 1500 s gives 1500000 ms; an int product would overflow above about 2147483 s.
			final long current_time_in_milliseconds = 1000L * item.getInt("publish_time_int");

			// A zero or negative time leaves submit_time unchanged, which is 0 for a new post.
			if (current_time_in_milliseconds > 0) {
				submit_time = current_time_in_milliseconds;
				Logger.logDebug("getting time: ", "current time is " + System.currentTimeMillis() + " submit time is " + current_time_in_milliseconds/1000 + "--" + (this.submit_time));
			}

			// The value is read as a string and parsed as an array, and then each element is read
			// as a string and parsed again as an object.
			if (item.has("referred_users")){
				String persons = item.getString("referred_users");
				try {
					JSONArray ja = new JSONArray(persons);
					final int len = ja.length();
					// The array is sized before the loop; if an element fails to parse, the inner
					// catch ends the loop, the remaining slots stay null, and the rest of the post
					// keeps its parsed values.
					referredFriends= new User[len];
					for (int i=0;i<len;i++)
					{
						String ss = ja.getString(i);
						JSONObject fjson = new JSONObject(ss);
						// Only the id and the name are set on each referred user.
						User curr_question_referred_users = new User();
						curr_question_referred_users.setUserId(fjson.getInt("user_id"));
						curr_question_referred_users.setUserName(fjson.getString("user_name"));
					    Logger.logDebug("Post", "referred users: " + curr_question_referred_users.getUserId() + " name : " +  curr_question_referred_users.getUserName());
						referredFriends[i]=curr_question_referred_users;
					}
				}catch (Exception e){
					Logger.logVerbose("Post", "constructing error: setting referred users from json array");
				}
			}

		} catch (Exception e) {
			Logger.logVerbose("Constructing Question", e.toString());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both user and the status object are dereferenced here, so neither may be null;
		// collectionId, coins_count, filteredTag, knowledgePoint and atFriendsName are not
		// written.
		dest.writeInt(user.getUserId());
		dest.writeString(user.getUserName());
		dest.writeString(user.getIconUrl());
		dest.writeInt(user.getUserCertify());
		dest.writeInt(postId);
		dest.writeInt(search_result_question_id);
		dest.writeString(questionThumbUrl);
		dest.writeString(photoUrl);
		dest.writeString(question_information);
		dest.writeString(questionSquareTime);
		dest.writeLong(submit_time);
		dest.writeString(grade);
		dest.writeString(subject);
		dest.writeString(clientImagePath);
		dest.writeInt(rewards);
		dest.writeInt(replays_count);
		dest.writeInt(getPostStatus().questionStatus);
		dest.writeInt(resolve_status);
		dest.writeString(shared_url);
		dest.writeInt(isFiguredOut);
		dest.writeInt(postType);
		dest.writeString(shared_img_url);
		dest.writeParcelableArray(referredFriends, 0);
	}

	/**
	 * Fills this post from a favorite (collection) JSON entry.
	 */
	public Post fromFavoriteJSON(JSONObject cjsn) {
		try {
			// Reads favorite-only keys and takes the subject from post_subject rather than
			// subject; a missing key stops reading, and the post is returned as filled so far.
			this.collectionId = cjsn.getInt("collection_id");
			this.search_result_question_id = cjsn.getInt("image_search_id");
			if (cjsn.has("user_certify"))
				setUser(cjsn.getInt("user_id"), cjsn.getString("user_name"), cjsn.getString("user_photo_url"), cjsn.getInt("user_certify"));
			else
				setUser(cjsn.getInt("user_id"), cjsn.getString("user_name"), cjsn.getString("user_photo_url"));

			this.postId=cjsn.getInt("post_id");
			this.questionThumbUrl=cjsn.getString("thumbnail_url");
			this.photoUrl=cjsn.getString("photo_url");

			this.question_information = cjsn.getString("post_title");
			this.grade=cjsn.getString("grade");
			this.subject=cjsn.getString("post_subject");
			// The later of the two times wins: publish 100 and upload 250 give a submit_time of
			// 250000 ms.
			final long publish_time=cjsn.getInt("publish_time_int");
			final long upload_time=cjsn.getInt("upload_time_int");
			long selected_time = 1000L*Math.max(publish_time,upload_time);
			this.submit_time=selected_time;
			this.questionSquareTime=cjsn.getString("publish_time");
			this.rewards=cjsn.getInt("reward");
			this.replays_count=cjsn.getInt("comment_num");
			// This is assigned directly rather than through setResolveStatus, so the status marks
			// are not touched; server 0 gives 1 and server 1 gives 2.
			this.resolve_status= cjsn.getInt("status") + 1;
			this.isFiguredOut = cjsn.getInt("is_figured_out");
			// Runs after all the fields are read, so getStatusText then returns the post title.
			this.setPostStatus(6);
		} catch (Exception e) {
			Logger.logVerbose("Post", "constructing post, from favorite: error: " + e.toString());
		}
		return this;
	}

	public String getQuestionThumbUrl() {
		return questionThumbUrl;
	}

	public void setQuestionThumbUrl(String thumbUrl) {
		this.questionThumbUrl = thumbUrl;
	}

	public int getPostId() {
		return postId;
	}

	public void setPostId(int postId) {
		this.postId = postId;
	}

	public String getQuestionInformation() {
		return question_information;
	}

	public void setQuestionInformation(
			String question_information) {
		this.question_information = question_information;
	}

	public String getShared_url() {
		// Returns an empty string instead of null, matching the default the constructor uses when
		// shared_url is absent.
		if (shared_url==null)return "";
		return shared_url;
	}

	public void setShared_url(String shared_url) {
		this.shared_url = shared_url;
	}

	public void setQuestionSquareTime(String questionSquareTime) {
		this.questionSquareTime = questionSquareTime;
	}

	public String getQuestionSquareTime() {
		return questionSquareTime;
	}

	@Override
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getFilteredTag() {
		return filteredTag;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public int getResolveStatus() {
		return resolve_status;
	}

	/**
	 * 1, solved, 2 unsolved
	 */
	public void setResolveStatus(int resolve_status) {
		// Calls getPostStatus(), so setPostStatus must already have run; any value other than 1 or
		// 2 only stores the number.
		this.resolve_status = resolve_status;
		if (this.resolve_status == 1)
			getPostStatus().markThisQuestionAsSolved();
		else if (this.resolve_status == 2)
			getPostStatus().markThisQuestionAsUnsolved();
	}

	public int getRewards() {
		return rewards;
	}

	public void setRewards(int rewards) {
		this.rewards = rewards;
	}

	public int getReplysCount() {
		return replays_count;
	}

	public void setReplysCount(int replysCount) {
		this.replays_count = replysCount;
	}

	public int getIsFiguredOut() {
		return isFiguredOut;
	}

	public void setIsFiguredOut(int figured) {
		this.isFiguredOut = figured;
	}

	public String getClientImageName() {
		return clientImagePath;
	}

	public void setClientImageName(String imageName) {
		this.clientImagePath = imageName;
	}

	@Override
	public User getUser() {
		return user;
	}


	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public void setUser(int userId){
		// Takes the display name from the UserInfo instance and leaves the icon null.
		setUser(userId, UserInfo.getInstance().getName(), null);
	}

	public void setUser(int userId, String userName, String iconUrl){
		user = new User(userId, userName, iconUrl);
	}

	public void setUser(int userId, String userName, String iconUrl, int userCertify){
		user = new User(userId, userName, iconUrl, userCertify);
	}

	public void setUser(UserInfo userInfo) {
		// Copies the id, name and icon from UserInfo; the certify value is not passed.
		setUser(userInfo.userID, userInfo.getName(), userInfo.iconURL);
	}

	public void setPostStatus(int postStatus) {
		// Created on first use and reused afterwards, so anyone holding the object from getStatus
		// sees the new code and text.
		if (status == null) {
			status = new QuestionItemStatus();
		}
		status.questionStatus = postStatus;
		// A code with no case, such as 7, changes questionStatus but keeps the previous
		// statusText.
		switch (postStatus) {
			case 0:
				status.statusText = "问题查找中...";
				break;
			case 3:
				status.statusText = "网络连接错误，点击重新查找";
				break;
			case 1:
				status.statusText = "问题解答成功";
				break;
			case 2:
				status.statusText = "问题没有找到";
				break;
			case -2:
				status.statusText = "问题上传中";
				break;
			case -1:
				status.statusText = "问题上传失败, 点击重新尝试";
				break;
			case 4:
				status.statusText = "问题正在提交至广场中";
				break;
			case 5:
				status.statusText = "问题提交到广场失败";
				break;
			case 6:
				status.statusText = "问题提交到广场成功";
				break;
			case 8:
				status.statusText = "有人回复了问题";
				break;
		}
	}

	/**
	 * Returns the question text once the post is submitted to the square, otherwise the status text.
	 */
	public String getStatusText(){
		// status is dereferenced, so this throws if setPostStatus has never run.
		return (status.questionStatus == 6) ? getQuestionInformation():status.statusText;
	}

	@Override
	public String getGrade() {
		return grade;
	}

	@Override
	public String getDisplayTime() {
		// Passes submit_time, in milliseconds, to the formatter.
		return TimeUtil.formatRelativeTime(getSubmitTime());
	}

	@Override
	public int getAskableType() {
		// 2 marks a post, while Question returns 1 for image questions.
		return 2;
	}

	@Override
	public int getCollectionId() {
		return this.collectionId;
	}

	@Override
	public int getSearchResultQuestionId() {
		return this.search_result_question_id;
	}

	public void setSearchResultQuestionId(int searchResultQuestionId) {
		this.search_result_question_id = searchResultQuestionId;
	}

	@Override
	public QuestionItemStatus getStatus() {
		return getPostStatus();
	}

	public QuestionItemStatus getPostStatus() {
		return status;
	}

	public long getSubmitTime() {
		return submit_time;
	}

	public void setSubmitTime(long submit_time) {
		this.submit_time = submit_time;
	}

	public int getCoinsCount() {
		return coins_count;
	}

	public void setCoinsCount(int coins_count) {
		this.coins_count = coins_count;
	}

	public User[] getReferedFriends() {
		return referredFriends;
	}

	public void setReferedFriends(ArrayList<User> persons) {
		// A null list clears the array; otherwise the elements are copied in order into a new
		// array, so later changes to the list do not reach it.
		if (persons==null)referredFriends=null;
		else{
			referredFriends = new User[persons.size()];
			for (int i=0;i<referredFriends.length;i++)referredFriends[i]=persons.get(i);
		}
	}

	public void setReferedFriends(User[] persons) {
		// Keeps the given array itself, so later changes to that array show through the post.
		referredFriends=persons;
	}

	public String getKnowledgePoint() {
		return knowledgePoint;
	}

	public String getShareImageUrl() {
		return shared_img_url;
	}

	public void setShareImageUrl(String url) {
		this.shared_img_url=url;
	}

	/**
	 * Sort questions based on submit time. more recent questions have larger
	 * values comparing to older, sorted in descending order
	 */
	@Override
	public int compareTo(Post like) {
		// A post at 2000 ms compared with one at 1000 ms returns -1, so it sorts first; explicit
		// comparisons avoid overflowing when the difference of two longs is cast to an int.
		if (this.getSubmitTime() < like.getSubmitTime())
			return 1;
		else if (this.getSubmitTime() == like.getSubmitTime())
			return 0;
		else
			return -1;
	}
}
