/*
 * Models an image question with its status, answer text and images. One constructor builds a local
 * item from text, time, user id, image path and a status code, while fromCollectionJSON fills an
 * item from a favorites entry. setQuestionStatus creates the QuestionItemStatus on first use and
 * sets its code, its text and, for some codes, its options text; getStatusText, getStatus and
 * writeToParcel read that object. Times are epoch milliseconds, and compareTo sorts newest first
 * through compareSubmitTime.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;
import com.obtezo.zuoyeshenqi.afanti_1.utils.TimeUtil;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import org.json.JSONObject;

/**
 * A model for an image question with its status, answer abstract and images.
 */
public class Question implements Parcelable, QuestionItem,
		Comparable {
	private QuestionItemStatus status;
	private User user;
	private String grade;
	private String abstractText;
	private String subject;
	private String imageThumbUrl;
	private String imageUrl;
	private String knowledgePoint;
	private String answerText;
	private int collectionId;

	public int searchResultQuestionId;
	public int costTime;
	/**
	 * Epoch milliseconds; fromCollectionJSON multiplies upload_time_int seconds by 1000 to get
	 * this value.
	 */
	public long submitTime;
	public String clientImagePath;
	public String questionText;
	public int replaysCount;
	private int resolveStatus;
	public int isFiguredOut;

	/**
	 * Has to read values back in exactly the order and types that writeToParcel writes them.
	 */
	public static final Parcelable.Creator<Question> CREATOR=new QuestionCreator();
	
	public Question(){}
	
	/**
	 * Goes through setQuestionStatus so the status object exists before anything reads it, and
	 * resolveStatus starts at 0.
	 */
	public Question(String text, long submitTime, int userId, String clientImagePath, int status){
		questionText=text;
		this.submitTime=submitTime;
		setUser(userId);
		this.clientImagePath=clientImagePath;
		setQuestionStatus(status);
		resolveStatus=0;
	}

	public int getResolveStatus() {
		return resolveStatus;
	}
	
	/**
	 * Sort questions based on submit time. more recent questions have larger
	 * values comparing to older, sorted in descending order
	 */
    public int compareSubmitTime(Question like) {
        // For submit times of 5000 and 3000, the first call returns -1, so the newer question
        // sorts ahead.
        if (this.getSubmitTime() < like.getSubmitTime())
            return 1;
        else if (this.getSubmitTime() == like.getSubmitTime())
            return 0;
        else
            return -1;
    }
    
    public Question fromCollectionJSON(JSONObject cjsn) {
    	
    	try {
	    	// The user is the object returned by UserInfo.getInstance(), not one built from the
	    	// entry.
	    	this.user = UserInfo.getInstance();
	    	this.collectionId = cjsn.getInt("collection_id");
	    	this.searchResultQuestionId = cjsn.getInt("image_search_id");
	    	final long upload_time = cjsn.getInt("upload_time_int");
	    	// 1000L keeps the product a long, so an upload time of 42 s gives 42000 ms.
	    	this.submitTime = 1000L * upload_time;
	    	// figured out (1) becomes status 1 (solved), otherwise 2 (unsolved)
	    	int resolve_status = 2 - cjsn.getInt("is_figured_out");
	    	this.imageThumbUrl = cjsn.getString("image_thumbnail_url");
	    	this.imageUrl = cjsn.getString("image_url");
	    	// The derived code goes to setQuestionStatus, not setResolveStatus, so resolveStatus
	    	// keeps its old value; is_figured_out 0 gives code 2, which comes with the help
	    	// options text.
	    	this.setQuestionStatus(resolve_status);
	    	
	    	// These answer keys are read only for code 1; if one is missing, reading stops and the
	    	// question is returned as filled so far.
	    	if(resolve_status == 1){
	    		this.costTime = cjsn.getInt("cost_time");
	    		this.subject = cjsn.getString("subject");
	    		this.abstractText = cjsn.getString("abstract");
	    		this.knowledgePoint = cjsn.getString("knowledge_point");
	    	}
	    	
    	} catch (Exception e) {
    		Logger.logVerbose("Question", "constructing question, error: " + e.toString());
    	}
    	return this;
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
    
    public void setSubmitTime(long sbm) {
    	submitTime=sbm;
    }
    
    public void setClientImagePath(String name){
    	clientImagePath=name;
    }
    
    public String getClientImagePath(){
    	return clientImagePath;
    }
    
    public void setQuestionText(String questionText){
    	this.questionText=questionText;
    }
    
    public void setReplaysCount(int replaysCount){
    	this.replaysCount=replaysCount;
    }
    
    public int getReplaysCount(){
    	return replaysCount;
    }

	public void setGrade(String grade) {
		this.grade=grade;
	}

    
    public void setSearchResultQuestionId(int searchResultQuestionId){
    	this.searchResultQuestionId=searchResultQuestionId;
    }
    
    public long getSubmitTime(){
    	return submitTime;
    }

	public void setSubject(String subject) {
		this.subject=subject;
	}

	public void setCostTime(int costTime) {
		this.costTime=costTime;
	}

	public String getQuestionText(){
    	return questionText;
	}

	public void setKnowledgePoint(String knowledgePoint) {
		this.knowledgePoint=knowledgePoint;
	}

	public void setResolveStatus(int resolveStatus) {
		this.resolveStatus=resolveStatus;
	}
    
    public QuestionItemStatus getQuestionStatus(){
    	return status;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText=abstractText;
	}

    public void setQuestionStatus(int status) {
		// Created on first use and reused afterwards, so anyone holding the object from getStatus
		// sees the later changes.
		if (this.status == null) {
			this.status = new QuestionItemStatus();
		}
		this.status.questionStatus = status;
		// Only codes 2 and -1 set optionsText, so any other code leaves whatever an earlier call
		// stored; a code with no case also keeps the previous statusText.
		switch (status) {
			case 0:
				this.status.statusText = "问题查找中...";
				break;
			case 3:
				this.status.statusText = "网络连接错误";
				break;
			case 1:
				this.status.statusText = "问题解答成功";
				break;
			case 2:
				this.status.statusText = "问题解答失败";
				this.status.optionsText = "点击向学霸求助";
				break;
			case -2:
				this.status.statusText = "问题上传中...";
				break;
			case -1:
				this.status.statusText = "问题上传失败,点击重新尝试";
				this.status.optionsText = "点击重新尝试";
				break;
			case 4:
				this.status.statusText = "问题正在提交至广场中";
				break;
			case 5:
				this.status.statusText = "问题提交到广场失败";
				break;
			case 6:
				this.status.statusText = "问题提交到广场成功";
				break;
			case 8:
				this.status.statusText = "有人回复了问题";
				break;
		}
	}

	public void setAnswerText(String answerText) {
		this.answerText=answerText;
	}

	public String getAbstractText() {
		return abstractText;
	}

	public void setImageThumbUrl(String url) {
		imageThumbUrl=url;
	}

	public int getCostTime() {
		return costTime;
	}

	public void setImageUrl(String url) {
		imageUrl=url;
	}

	public String getAnswerText() {
		// Never returns null; a missing answer reads as an empty string.
		return answerText==null?"":answerText;
	}

	@Override
	public int compareTo(Object like) {
		// Casts the argument to Question, so comparing with any other type throws
		// ClassCastException.
		return compareSubmitTime((Question) like);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// user and status are dereferenced, so neither may be null; grade, subject, abstractText,
		// knowledgePoint, costTime, collectionId, replaysCount and isFiguredOut are not written.
		dest.writeInt(user.getUserId());
		dest.writeString(user.getUserName());
		dest.writeString(user.getIconUrl());
		dest.writeInt(user.getUserCertify());
		dest.writeInt(searchResultQuestionId);
		dest.writeLong(submitTime);
		dest.writeString(questionText);
		dest.writeString(clientImagePath);
		dest.writeInt(status.questionStatus);
		dest.writeInt(resolveStatus);
		dest.writeString(answerText);
		dest.writeString(imageThumbUrl);
		dest.writeString(imageUrl);
	}

	@Override
	public String getGrade() {
		return this.grade;
	}


	@Override
	public QuestionItemStatus getStatus() {
		return getQuestionStatus();
	}

	@Override
	public String getDisplayTime() {
		return TimeUtil.formatRelativeTime(getSubmitTime());
	}

	@Override
	public int getAskableType() {
		// 1 marks an image question, while Post returns 2.
		return 1;
	}

	@Override
	public int getCollectionId() {
		return this.collectionId;
	}

	@Override
	public int getSearchResultQuestionId() {
		return this.searchResultQuestionId;
	}


	/**
	 * Shows the time taken for a solved question, otherwise the status text.
	 */
	public String getStatusText() {
		// With code 1 and a costTime of 3, this yields 耗时3秒 (time taken, 3 seconds); a costTime of
		// 0, which is left when cost_time is never read, falls back to the status text.
		return (status.questionStatus==1&&this.getCostTime() > 0) ?
				"耗时" + this.getCostTime() + "秒" : status.statusText;
	}

	public String getKnowledgePoint() {
		return knowledgePoint;
	}

	public String getImageThumbUrl() {
		return imageThumbUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@Override
	public String getSubject() {
		return this.subject;
	}

	@Override
	public User getUser() {
		return user;
	}
}
