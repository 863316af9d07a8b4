/*
 * Keeps a learning app's local data in SQLite: per-user tables for questions, square posts,
 * messages and replies, plus a shared table for questions asked before login. initialize must run
 * first, because it fills the static table names from the user id, and every query concatenates
 * those names. Most public methods call an ensure method, which lazily opens the writable database
 * into the shared database field and creates its table if absent, before inserting, updating or
 * reading rows. Rows are mapped by hand onto Question, Post and MessageRecord objects, while reply
 * posts and referred friends are stored as Gson JSON text. onCreate is empty, so tables appear
 * only on first use, and onUpgrade either adds columns or drops everything, depending on the old
 * version.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import static com.obtezo.zuoyeshenqi.afanti_1.utils.Logger.logDebug;
import static com.obtezo.zuoyeshenqi.afanti_1.utils.Logger.logVerbose;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.MessageRecord;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Post;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.Question;
import com.obtezo.zuoyeshenqi.afanti_1.basicclass.User;
import com.obtezo.zuoyeshenqi.afanti_1.cache.QuestionCache;

import java.util.ArrayList;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static table names written by initialize and read by every instance; they stay null until
     * initialize has run, so any earlier query would target a table literally named null.
     */
    public static String userTablePrefix;
    public static String questionTable;
    public static String postTable;
    public static String messageTable;
    public static String replyTable;
    public static String anonymousQuestionTable;
    
    /**
     * Column names shared by the CREATE TABLE text and the queries, so renaming one changes both
     * the schema of new tables and every lookup; existing tables keep the old column.
     */
    public String questionThumbUrlColumn = "questionThumbUrl";
    public String postIdColumn = "post_id";
    public String photoUrlColumn = "photoUrl";
    public String questionSquareTimeColumn = "questionSquareTime";
    public String submitTimeColumn = "submit_time";
    public String questionInformationColumn = "question_information";
    public String gradeColumn = "grade";
    public String subjectColumn = "subject";
    public String coinsCountColumn = "coins_count";
    public String replaysCountColumn = "replays_count";
    public String mentionStatusColumn = "mention_status";
    public String resolveStatusColumn = "resolve_status";
    public String rewardsColumn = "rewards";
    public String atFriendsNameColumn = "atFriendsName";
    
    /**
     * Message table columns; message_id is the primary key, which is what lets insertMessage
     * replace a message with the same id.
     */
    public String messageIdColumn = "message_id";
    public String messageTypeColumn = "message_type";
    public String messageSentTimeColumn = "message_sent_time";
    public String messageContentColumn = "message_content";
    public String messageReadedColumn = "message_readed";
    public String messageUserIdColumn = "message_userid";
    /**
     * Same text as postIdColumn, so the message table and the post table both call this column
     * post_id.
     */
    public String messagePostIdColumn = "post_id";
    
     /**
      * Opened lazily by the ensure methods and closed by closeDatabase and both drop methods;
      * after a close, the next ensure call reopens it through getWritableDatabase.
      */
     private SQLiteDatabase database;
     /**
      * Stored by initialize; nothing shown here reads it back.
      */
     static String databaseName;
     static Context appContext;
     /**
      * Current user id as given to initialize, with -1 stored as 0; the table names are derived
      * from it.
      */
     static int userId;
  
     /**
      * Only updateVersion reaches SQLiteOpenHelper as the schema version, so it alone decides when
      * onUpgrade runs; the version argument is not passed on.
      */
     DatabaseHelper(Context context, String name, int version,
           SQLiteDatabase.CursorFactory factory, int updateVersion) {
           super(context, name, factory, updateVersion);
     }
     
     /**
      * Builds a Post from the row under the cursor, so the caller must already have moved onto a
      * valid row; listPostsBySubject, listAllPosts and findPostById share this mapping.
      */
     private Post cursorToPost(Cursor cursor) {
         Post post = new Post();
         post.setPostId(cursor.getInt(cursor.getColumnIndex(postIdColumn)));
         post.setUser(cursor.getInt(cursor.getColumnIndex("user_id")));
         post.setPostStatus(cursor.getInt(cursor.getColumnIndex("question_status")));
         post.getPostStatus().setVisibility(cursor.getInt(cursor.getColumnIndex("status_icon_visibility")));
         post.setSearchResultQuestionId(cursor.getInt(cursor.getColumnIndex("search_result_question_id")));
         post.setSubmitTime(cursor.getLong(cursor.getColumnIndex(submitTimeColumn)));
         post.setQuestionInformation(cursor.getString(cursor.getColumnIndex(questionInformationColumn)));
         post.setGrade(cursor.getString(cursor.getColumnIndex(gradeColumn)));
         post.setSubject(cursor.getString(cursor.getColumnIndex(subjectColumn)));
         post.setCoinsCount(cursor.getInt(cursor.getColumnIndex(coinsCountColumn)));
         post.setReplysCount(cursor.getInt(cursor.getColumnIndex(replaysCountColumn)));
         post.setRewards(cursor.getInt(cursor.getColumnIndex(rewardsColumn)));
         // The resolve flag is read once and used twice: it is stored as is, and a value of 1 also
         // marks the post status as solved below.
         int isResolved = cursor.getInt(cursor.getColumnIndex(resolveStatusColumn));
         post.setClientImageName(cursor.getString(cursor.getColumnIndex("client_image_name")));
         post.setResolveStatus(isResolved);
         if(isResolved == 1){
             post.getPostStatus().markThisQuestionAsSolved();
         }
         post.setShared_url(cursor.getString(cursor.getColumnIndex("shared_url")));
        
         // Referred friends come back from the JSON array that insertPost wrote; a row stored
         // without friends holds NULL, and Gson turns a null string into a null array.
         com.google.gson.Gson gs = new com.google.gson.Gson();
         post.setReferedFriends(gs.fromJson(cursor.getString(cursor.getColumnIndex(atFriendsNameColumn)), User[].class));
         return post;
     }

     /**
      * Sets the process-wide table names for one user and returns the helper from DefaultsHolder.
      * For example, usrId 42 gives v2_user42_qa, v2_user42_msg, v2_user42_post and
      * v2_user42_reply, while usrId -1 is treated as 0 and gives v2_user0_qa and so on.
      */
     public static DatabaseHelper initialize(Context context, String dbName, int usrId) {
         appContext = context;
         databaseName = dbName;
         userId = usrId;
         if(userId == -1)
             userId = 0;
         // With userId 0, questionTable and anonymousQuestionTable both resolve to v2_user0_qa, so
         // anonymous questions and user-0 questions share one table; the two CREATE statements
         // declare identical columns.
         userTablePrefix = "v2_user" + userId;
         anonymousQuestionTable = "v2_user0_qa";
         questionTable = userTablePrefix + "_qa";
         messageTable = userTablePrefix + "_msg";
         postTable = userTablePrefix + "_post";
         replyTable = userTablePrefix + "_reply";
         return  DefaultsHolder.defaults;
     }
     
     
     /**
      * Takes the table name as a parameter so that assignUserToAnonymousMessages can create the
      * user-0 message table as well as the current one.
      */
     private void createMessageTable(String nameOfTable) {
         try {
             // Reopens the connection if it was never opened or was closed by closeDatabase or a
             // drop method; each ensure method repeats this check before running its DDL.
             if (this.database == null || !this.database.isOpen()) {
                 this.database = this.getWritableDatabase();
             }
             // CREATE TABLE IF NOT EXISTS makes this a cheap no-op after the first call, so every
             // message method can call it before each query.
             this.database.execSQL("CREATE TABLE IF NOT EXISTS " + nameOfTable + " (" + 
                                   messageIdColumn + " INTEGER PRIMARY KEY," + 
                                   messageTypeColumn + " INTEGER," + 
                                   messageReadedColumn + " INTEGER," + 
                                   messageUserIdColumn + " INTEGER, " +
                                   messageSentTimeColumn + " INTEGER," + 
                                   messageContentColumn + " VARCHAR," +
                                   messagePostIdColumn + " INTEGER DEFAULT NULL)");
         } catch (Exception e) {
             // Errors are only printed, so the caller carries on to its own query whatever
             // happened here.
             e.printStackTrace();
         }
     }
     
     private void ensureMessageTable() {
         createMessageTable(messageTable);
         
     }
     
     /**
      * Creates the reply table with reply_id as primary key; insertReply fills reply_id from its
      * postId argument and post_id from the reply post itself.
      */
     private void ensureReplyTable() {
         try {
             if (this.database == null || !this.database.isOpen()) {
                 this.database = this.getWritableDatabase();
             }
             this.database.execSQL("CREATE TABLE IF NOT EXISTS " + replyTable + " (" + 
             		"reply_id" + " INTEGER PRIMARY KEY," + postIdColumn + " INTEGER," + 
                             "user_id" + " INTEGER," + "status_icon_visibility" + " INTEGER," + "post_content" + " TEXT," + "reply_content" + " TEXT)");
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
     
     /**
      * 未登录用户匿名提问
      */
     private void ensureAnonymousQuestionTable() {
         // image_search_id is INTEGER PRIMARY KEY and no insert supplies it, so SQLite assigns it
         // as the rowid.
         try {
             if (this.database == null || !this.database.isOpen()) {
                 this.database = this.getWritableDatabase();
             }
             this.database.execSQL("CREATE TABLE IF NOT EXISTS " + anonymousQuestionTable + " (" + 
                             "image_search_id" + " INTEGER PRIMARY KEY," + 
                             "install_id" + " VARCHAR," + 
                             "question_grade" + " VARCHAR," + 
                             "question_subject" + " VARCHAR," + 
                             "question_knowledge_point" + " VARCHAR," + 
                             "question_abstract" + " VARCHAR," + 
                             "user_id" + " INTEGER," + 
                             "third_part_push_id" + " INTEGER," + 
                             "upload_time" + " INTEGER, " +
                             "client_image_name" + " VARCHAR," + 
                             "image_store_path" + " VARCHAR," + 
                             "image_size" + " INTEGER," + 
                             "search_result_question_id" + " INTEGER," + 
                             "search_spend_time" + " INTEGER," + 
                             "question_status" + " INTEGER," + 
                             "status_icon_visibility" + " INTEGER," + 
                             "is_help" + " INTEGER," + "shared_url" + " VARCHAR" + ")");
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
     
     /**
      * Appends one post row and returns its rowid, which is -1 when SQLiteDatabase.insert fails.
      * The post table has no key, so inserting the same post id twice leaves two rows, and
      * findPostById then returns whichever comes first.
      */
     public long insertPost(Post newPost) {
         // ensurePostTable also opens the database, which the insert below depends on.
         ensurePostTable();
         ContentValues values = new ContentValues();
         values.put("user_id", newPost.getUser().getUserId());
         values.put(postIdColumn, newPost.getPostId());
         values.put("question_status", newPost.getPostStatus().questionStatus);
         long submitTime = newPost.getSubmitTime();
         values.put(submitTimeColumn, submitTime);
         values.put(questionInformationColumn, newPost.getQuestionInformation());
         values.put(gradeColumn, newPost.getGrade());
         values.put(subjectColumn, newPost.getSubject());
         values.put(coinsCountColumn, newPost.getCoinsCount());
         values.put(replaysCountColumn, newPost.getReplysCount());
         values.put(rewardsColumn, newPost.getRewards());
         values.put("search_result_question_id", newPost.getSearchResultQuestionId());
         //icon set not to show by default
         values.put("status_icon_visibility", new Integer(4));
         values.put("shared_url", newPost.getShared_url());
         //值可能为空
         values.put("client_image_name", newPost.getClientImageName());
         // The thumbnail and the friends columns are written only when present, so otherwise they
         // stay NULL and cursorToPost reads a null friends array.
         if(newPost.getQuestionThumbUrl() != null) {
             values.put(questionThumbUrlColumn, newPost.getQuestionThumbUrl());
         }
         if(newPost.getReferedFriends() != null) {
             com.google.gson.Gson gs = new com.google.gson.Gson();
             // Serialized as a User[] JSON array, the same type that cursorToPost asks Gson for
             // when reading it back.
             String serializedUsers = gs.toJson(newPost.getReferedFriends(), User[].class);
             values.put(atFriendsNameColumn, serializedUsers);
         }
         long rowid = database.insert(postTable, null, values);
         values.clear(); 
         return rowid;
     }
     
     /**
      * Stores a question in the current user's question table. The fields land in columns with
      * other names: client image path in install_id, question text in client_image_name, replies
      * count in third_part_push_id and answer text in shared_url. Every reader here must use the
      * same mapping.
      */
     public long insertQuestion(Question question) {
         ensureUserQuestionTable();
         ContentValues values = new ContentValues();
         values.put("install_id", question.getClientImagePath());
         values.put("user_id", question.getUser().getUserId());
         // client_image_name, which here holds the question text, is the key that
         // findQuestionByImageName and most updateQuestionByType branches use to find this row
         // again.
         values.put("client_image_name", question.getQuestionText());
         values.put("upload_time", question.getSubmitTime());
         // put replays count for third part push id
         values.put("third_part_push_id", question.getReplaysCount());
         values.put("question_status", question.getQuestionStatus().questionStatus);
         values.put("search_spend_time", question.getCostTime());
         //icon set not to show by default
         values.put("status_icon_visibility", new Integer(4));
         values.put("is_help", question.getResolveStatus());
         values.put("shared_url", question.getAnswerText());
         long rowid = database.insert(questionTable, null, values);
         values.clear();
         return rowid;
     }
     
     /**
      * Writes a message with replace, keyed on message_id: the same id arriving again overwrites
      * the old row and sets it back to unread.
      */
     public long insertMessage(MessageRecord message) {
         ContentValues values = new ContentValues();
         ensureMessageTable();
         values.put(messageIdColumn, message.getMessageId());
         values.put(messageTypeColumn, message.getMessageType());
         long sendTime = message.getSendTime();
         
         values.put(messageSentTimeColumn, sendTime);
         values.put(messageContentColumn, message.getContent());
         values.put(messageReadedColumn, 0);
         // The owner is the user logged in at insert time, from UserInfo; listMessages uses this
         // value to hide user-owned messages while nobody is logged in.
         values.put(messageUserIdColumn, UserInfo.getInstance().userID);
         // The message state goes into the post_id column, and markMessageRead matches on that
         // same column.
         values.put(messagePostIdColumn, message.getState());
         long rowid = database.replace(messageTable, null, values);
         values.clear();
         return rowid;
     }
     
     /**
      * Returns the first question whose client_image_name equals imageName, or null when there is
      * none. Grade, subject, knowledge point and abstract are not read here, unlike listQuestions.
      */
     public Question findQuestionByImageName(String imageName) {
         ensureUserQuestionTable();
         Cursor cursor = database.query(questionTable, null, "client_image_name=?" , new String[]{ imageName }, null, null, null);
         // An empty result is already after last; both this branch and the failed moveToFirst
         // branch close the cursor and fall through to return null.
         if(cursor.isAfterLast()) {
             cursor.close();
         }
         else if(cursor.moveToFirst() == false) {
             cursor.close();
         }
         else {
             Question question = new Question();
             question.setUser(cursor.getInt(cursor.getColumnIndex("user_id")));
             question.setClientImagePath(cursor.getString(cursor.getColumnIndex("install_id")));
             question.setReplaysCount(cursor.getInt(cursor.getColumnIndex("third_part_push_id")));
             question.setQuestionText(cursor.getString(cursor.getColumnIndex("client_image_name")));
             question.setSubmitTime(cursor.getLong(cursor.getColumnIndex("upload_time")));
             question.setQuestionStatus(cursor.getInt(cursor.getColumnIndex("question_status")));
             question.setSearchResultQuestionId(cursor.getInt(cursor.getColumnIndex("search_result_question_id")));
             question.setCostTime(cursor.getInt(cursor.getColumnIndex("search_spend_time")));
             question.setResolveStatus(cursor.getInt(cursor.getColumnIndex("is_help")));
             question.setAnswerText(cursor.getString(cursor.getColumnIndex("shared_url")));
             cursor.close();
             return question;
         }
         return null;
     }
     
     /**
      * Drops only the current user's four tables, not the anonymous one, then closes the
      * connection; the next ensure call recreates the tables empty.
      */
     public void dropAllTables() {
         if (this.database == null || !this.database.isOpen()) {
             this.database = this.getWritableDatabase();
         }
         this.database.execSQL("drop table if exists " + questionTable);
         this.database.execSQL("drop table if exists " + postTable );
         this.database.execSQL("drop table if exists " + messageTable );
         this.database.execSQL("drop table if exists " + replyTable );
         closeDatabase();
     }
     
    /**
     * Sets the resolve flag on every post row with this id; cursorToPost later turns that flag
     * into a solved status.
     */
    public void markPostResolved(int postId) {
        ensurePostTable();
        this.database.execSQL("update " + postTable + " set " + resolveStatusColumn + "=1 where post_id=" + postId);
    }
    
    public void updateReplysCount(int postId, int replysCount) {
        ensurePostTable();
        this.database.execSQL("update " + postTable + " set " + replaysCountColumn + "=" + replysCount + " where post_id=" + postId);
    }
     
     /**
      * Upserts a reply: the postId argument becomes the reply_id key, while the reply's own post
      * id fills post_id. Calling it again with the same postId overwrites the stored JSON and
      * resets visibility to 4.
      */
     public void insertReply(Post response, int postId) {
         ensureReplyTable();
         ContentValues values = new ContentValues();
         values.put(postIdColumn, response.getPostId());
         values.put("reply_id", postId);
         values.put("status_icon_visibility", new Integer(4));
         com.google.gson.Gson replyConverter = new com.google.gson.Gson();
         // The whole post is saved as JSON, and findReplyByPostId, loadReplyByPostId and
         // listRepliedPosts rebuild it from there; reply_content is never written.
         String jsonPost = replyConverter.toJson(response);
         values.put("post_content", jsonPost);
         database.replace(replyTable, null, values);
         values.clear();
     }
     
     /**
      * Applies one kind of post update picked by updateType; any value other than 2, 4 or 5
      * changes nothing. currentQuestion is read only for type 4, where it supplies the client
      * image name that finds the row.
      */
     public void updatePostStatus(Post newPost, Question currentQuestion, int updateType) {
         int postId = newPost.getPostId();
         int postStatus = newPost.getPostStatus().questionStatus;
         ensurePostTable();
         // Type 2 copies the new status and sets the icon visibility to 0, which countUnreadItems
         // counts as unread.
         if(updateType == 2) {
             database.execSQL("update " + postTable + " set question_status=? where post_id=?", new Object[]{ postStatus,  postId } );
             database.execSQL("update " + postTable + " set status_icon_visibility=0 where post_id=" + postId);
         }
         else if(updateType == 4) {
             String clientName = currentQuestion.getQuestionText();
             long submitTime = newPost.getSubmitTime();
             String questionInformation = newPost.getQuestionInformation();
             String grade = newPost.getGrade();
             String subject = newPost.getSubject();
             int coinsCount = newPost.getCoinsCount();
             int replysCount = newPost.getReplysCount();
             int rewards = newPost.getRewards();
             // Type 4 matches by client_image_name and also writes post_id, so it can give an id
             // to a row that lacked one; a null question text matches no row in SQL.
             database.execSQL("update " + postTable + " set question_status=?,submit_time=?,question_information=?,grade=?,subject=?,coins_count=?,replays_count=?,rewards=?,post_id=? where client_image_name=?", 
                     new Object[]{ postStatus,  submitTime, questionInformation, grade, subject, coinsCount, replysCount, rewards, postId, clientName} );
             
         }
         else if(updateType == 5) {
             // Type 5 stores visibility 4, the same hidden value the inserts start with.
             database.execSQL("update " + postTable + " set status_icon_visibility=? where post_id=?", new Object[]{ 4,  postId } );
         }
     }
     
     /**
      * Applies one kind of question update, selected by updateType, to the current user's question
      * table, usually finding rows by the question text stored in client_image_name. Types 1, 2,
      * 3, 5, 6 and 7 are handled; any other value does nothing.
      */
     public void updateQuestionByType(Question newQuestion, int updateType) {
         int id = newQuestion.getSearchResultQuestionId();
         String clientName = newQuestion.getQuestionText();
         int costTime = newQuestion.getCostTime();
         String shared_url = newQuestion.getAnswerText();
         logDebug("dbhelper", "updating question id is " + id + " client name is: " + clientName + " shared_url is:" + shared_url + " type is:" + updateType);
         ensureUserQuestionTable();
         try {
             if(updateType == 1) {
                 // Type 1 stores the search result id and the answer text as two statements with
                 // the same match; a failure in the second is caught below and leaves the first
                 // applied.
                 this.database.execSQL("update " + questionTable + " set search_result_question_id=? where client_image_name=?"  , new Object[]{ id,  clientName } );
                 this.database.execSQL("update " + questionTable + " set shared_url =? where client_image_name=?", new Object[]{ shared_url,  clientName } );
             }
             else if(updateType == 2) {
                 int questionStatus = newQuestion.getQuestionStatus().questionStatus;
                 if(clientName != null) {
                     // Only status 1 also copies grade, subject, knowledge point and abstract;
                     // other statuses change the status alone.
                     if(questionStatus == 1) {
                         this.database.execSQL("update " + questionTable + " set question_status=?,question_grade=?,question_subject=?,question_knowledge_point=?,question_abstract=? where client_image_name=?", 
                                 new Object[]{ questionStatus, newQuestion.getGrade(), newQuestion.getSubject(), newQuestion.getKnowledgePoint(), newQuestion.getAbstractText(), clientName } );
                     }
                     else {
                         this.database.execSQL("update " + questionTable + " set question_status=? where client_image_name=?", new Object[]{ questionStatus,  clientName } );
                     }
                     // Statuses 0, -2 and 4 hide the icon (visibility 4), and every other status
                     // shows it (visibility 0). For example, status 1 gives 0 and is counted by
                     // countUnreadItems, while status 4 gives 4 and is not.
                     if(questionStatus == 0 || questionStatus == -2 || questionStatus == 4) {
                         this.database.execSQL("update " + questionTable + " set status_icon_visibility=? where client_image_name=?", new Object[]{ 4,  clientName } );
                     }
                     else
                         this.database.execSQL("update " + questionTable + " set status_icon_visibility=? where client_image_name=?", new Object[]{ 0,  clientName } );
                 }
                 else
                 {
                     // Without a question text the row is found by search result id instead, and
                     // the icon is always shown whatever the status.
                     this.database.execSQL("update " + questionTable + " set question_status=? where search_result_question_id=?", new Object[]{ questionStatus,  id } );
                     this.database.execSQL("update " + questionTable + " set status_icon_visibility=? where search_result_question_id=?", new Object[]{ 0,  id } );
                 }
             }
             else if(updateType == 3) {
                 this.database.execSQL("update " + questionTable + " set search_spend_time=? where client_image_name=?", new Object[]{ costTime,  clientName } );
             }
             else if(updateType == 5) {
                 this.database.execSQL("update " + questionTable + " set status_icon_visibility=? where client_image_name=?", new Object[]{ 4,  clientName } );
                 // The anonymous table is not ensured here, so if it does not exist this statement
                 // throws, the catch below logs it, and the question-table update above stays in
                 // place.
                 this.database.execSQL("update " + anonymousQuestionTable + " set status_icon_visibility=? where client_image_name=?", new Object[]{ 4,  clientName } );
             }
             else if(updateType == 6) {
                 this.database.execSQL("update " + questionTable + " set is_help=? where client_image_name=?", new Object[]{ 1,  clientName } );
             }
             else if(updateType == 7) {
                 // Type 7 ignores the question passed in and turns every -2 status in the table
                 // into -1.
                 this.database.execSQL("update " + questionTable + " set question_status=-1 where question_status=-2");
             }
         } catch (Exception e) {
             // Any SQL error is logged and swallowed, so callers get no signal that the update
             // failed.
             logDebug("**********************dbhelper**************", "exception message: " +e.getMessage());
         }
     }
     
     /**
      * Appends every row of the current user's question table to the caller's list, in table
      * order; the list is not cleared first.
      */
     public void listQuestions(ArrayList<Question> questions) {
         ensureUserQuestionTable();
         Cursor cursor = database.query(questionTable, null, null , null, null, null, null);
         // On an empty table moveToFirst leaves the cursor after last, so the loop body never
         // runs.
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
           Question question = new Question();
           question.setUser(cursor.getInt(cursor.getColumnIndex("user_id")));
           question.setClientImagePath(cursor.getString(cursor.getColumnIndex("install_id")));
           question.setReplaysCount(cursor.getInt(cursor.getColumnIndex("third_part_push_id")));
           question.setQuestionText(cursor.getString(cursor.getColumnIndex("client_image_name")));
           question.setSubmitTime(cursor.getLong(cursor.getColumnIndex("upload_time")));
           question.setGrade(cursor.getString(cursor.getColumnIndex("question_grade")));
           question.setKnowledgePoint(cursor.getString(cursor.getColumnIndex("question_knowledge_point")));
           question.setSubject(cursor.getString(cursor.getColumnIndex("question_subject")));
           question.setAbstractText(cursor.getString(cursor.getColumnIndex("question_abstract")));
           int questionStatus = (int) cursor.getInt(cursor.getColumnIndex("question_status"));
           // A stored -2 is reported as -2 only while QuestionCache.uploadingQuestionMap holds an
           // entry for this question text, and as -1 otherwise. The row itself is not changed;
           // updateQuestionByType type 7 rewrites it.
           if(questionStatus == -2) {
               if(QuestionCache.uploadingQuestionMap.get(question.getQuestionText()) != null)
                   question.setQuestionStatus(questionStatus);
               else
                   question.setQuestionStatus(-1);
           } else {
               question.setQuestionStatus(questionStatus);
           }
           question.setSearchResultQuestionId(cursor.getInt(cursor.getColumnIndex("search_result_question_id")));
           question.setCostTime(cursor.getInt(cursor.getColumnIndex("search_spend_time")));
           // The visibility is applied after setQuestionStatus, so it sets the status object that
           // the question holds at that point.
           question.getQuestionStatus().setVisibility(cursor.getInt(cursor.getColumnIndex("status_icon_visibility")));
           int isResolved = cursor.getInt(cursor.getColumnIndex("is_help"));
           question.setResolveStatus(isResolved);
           if(isResolved == 1) {
               question.getQuestionStatus().markThisQuestionAsSolved();
           }
           question.setAnswerText(cursor.getString(cursor.getColumnIndex("shared_url")));
           questions.add(question);
           cursor.moveToNext();
         }
         cursor.close();
     }
     
     /**
      * Appends posts for one subject, and only when queryType is 1; the grade is checked for
      * emptiness but never used in the query.
      */
     public void listPostsBySubject(ArrayList<Post> posts, String gradeStr, String subjectStr, int queryType) {
         if(gradeStr == null && subjectStr == null)
             return;
         // When a grade is given, only the grade's emptiness is tested. For example, grade "3"
         // with a null subject passes, and the query then compares the subject with "null", the
         // text String.valueOf produces for null.
         if(gradeStr != null ? gradeStr.length() <= 0 : subjectStr.length() <= 0)
             return;
         ensurePostTable();
         if(queryType == 1) {
             try {
                 String sql = "select * from " + postTable + " where " + subjectColumn + "=?";
                 Cursor cursor = database.rawQuery(sql, new String[]{ String.valueOf(subjectStr) });
                 cursor.moveToFirst();
                 while (!cursor.isAfterLast()) {
                  Post post = cursorToPost(cursor);
                  posts.add(post);
                  cursor.moveToNext();
                 }
                 cursor.close();
              } catch (Exception e) {
                  e.printStackTrace();
              }
   
         }
     }
     
     /**
      * Reads messages from tableName, newest first, optionally limited to the listed types. For
      * example, types {"1","3"} build " message_type =?  OR message_type =? " with the array
      * itself as the arguments. Only the current message table is ensured, whatever tableName is.
      */
     public void listMessages(ArrayList<MessageRecord> messages, String tableName, String[] messageTypes) {
         ensureMessageTable();
         String whereClause = null;
         String[] args = null;
         if(messageTypes != null && messageTypes.length > 0) {
             whereClause = " " + messageTypeColumn + " =? ";
             args = messageTypes;
             for(int i=1; i<messageTypes.length; i++)
                 whereClause += " OR " + messageTypeColumn + " =? ";
         }
         // A null where clause and null arguments return every row.
         Cursor cursor = database.query(tableName, null, whereClause, args, null, null, messageSentTimeColumn + " desc ");
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
             //用户未登录时跳过带用户id的消息
             if(UserInfo.getInstance().userID <= 0 && cursor.getInt(cursor.getColumnIndex(messageUserIdColumn)) > 0) {
                 cursor.moveToNext();
                 continue;
             }
             MessageRecord message = new MessageRecord();
             // The post_id column, which holds the message state, is not copied back into the
             // record.
             message.setMessageId(cursor.getInt(cursor.getColumnIndex(messageIdColumn)));
             message.setMessageType(cursor.getInt(cursor.getColumnIndex(messageTypeColumn)));
             message.setSendTime(cursor.getLong(cursor.getColumnIndex(messageSentTimeColumn)));
             message.setContent(cursor.getString(cursor.getColumnIndex(messageContentColumn)));
             message.setReaded(cursor.getInt(cursor.getColumnIndex(messageReadedColumn)));
             messages.add(message);
             cursor.moveToNext();
         }
         cursor.close();
     }
     
     public void listMessagesByType(ArrayList<MessageRecord> messages, String[] messageTypes) {
         listMessages(messages, messageTable, messageTypes);
     }
     
     /**
      * 匿名用户提问存储
      */
     public long insertAnonymousQuestion(Question question) {
         ensureAnonymousQuestionTable();
         ContentValues values = new ContentValues();
         values.put("install_id", question.getClientImagePath());
         values.put("user_id", question.getUser().getUserId());
         values.put("client_image_name", question.getQuestionText());
         values.put("upload_time", question.getSubmitTime());
         // put replays count for third part push id
         values.put("third_part_push_id", question.getReplaysCount());
         values.put("question_status", question.getQuestionStatus().questionStatus);
         values.put("search_spend_time", question.getCostTime());
         //icon set not to show by default
         values.put("status_icon_visibility", new Integer(4));
         values.put("is_help", question.getResolveStatus());
         long rowid = database.insert(anonymousQuestionTable, null, values);
         values.clear();
         return rowid;
     }
     
     /**
      * Unlike dropAllTables, this removes every table in the database file, the anonymous table
      * and other users' tables included, then closes the connection.
      */
     public void dropEveryTable() {
         if (this.database == null || !this.database.isOpen()) {
             this.database = this.getWritableDatabase();
         }
         dropTablesIn(this.database);
         closeDatabase();
     }

     /** Drops every table of db; onUpgrade passes the database it is upgrading. */
     private void dropTablesIn(SQLiteDatabase db) {
         // Names are collected and the cursor closed before any drop, so sqlite_master is not
         // changed while it is being read.
         ArrayList<String> names = new ArrayList<String>();
         Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
         while (c.moveToNext()) {
             names.add(c.getString(0));
         }
         c.close();
         for (String name : names) {
             logDebug("DBHelper", "dropping table name is : " + name);
             db.execSQL("drop table if exists " + name);
         }
     }
     
     /**
      * Marks as read every message whose post_id column equals postId; postId 0 is skipped
      * entirely.
      */
     public void markMessageRead(int postId) {
         String readSQL = "UPDATE "+ messageTable + " SET " + messageReadedColumn +  " = 1 WHERE " + messagePostIdColumn + " = " + postId;
         if(postId != 0) {
             ensureMessageTable();
             this.database.execSQL(readSQL);
         }
     }
     
     /**
      * updateType is written directly as the visibility of every reply row for this post, for
      * example 4 to hide or 0 to show.
      */
     public void updateReplyVisibility(int postId, int updateType) {
         ensureReplyTable();
         this.database.execSQL("update " + replyTable + " set status_icon_visibility=" + updateType + " where " + postIdColumn + "=" + postId);
     }
     
     /**
      * Replaces the stored JSON of every reply row whose post_id matches the post's own id.
      */
     public void updateReplyPostContent(Post post) {
         ensureReplyTable();
         com.google.gson.Gson replyConverter = new com.google.gson.Gson();
         String jsonPost = replyConverter.toJson(post);
         this.database.execSQL("update " + replyTable + " set post_content=? where " + postIdColumn + " =?", 
                 new Object[]{jsonPost, post.getPostId() });
     }
     
     /**
      * Appends every post of the current user's post table, built through cursorToPost, without
      * clearing the list.
      */
     public void listAllPosts(ArrayList<Post> posts) {
         ensurePostTable();
         Cursor cursor = database.query(postTable, null, null , null, null, null, null);
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
         Post post = cursorToPost(cursor);
         posts.add(post);
           cursor.moveToNext();
         }
         cursor.close();
     }
     
     /**
      * Mirrors updateQuestionByType types 2 and 3 onto the anonymous table, but only for questions
      * whose user id is -1 or 0; every path returns false.
      */
     public boolean syncAnonymousQuestion(Question question, int updateType) {
         ensureAnonymousQuestionTable();
         //已登录用户不用缓存
         if(question.getUser().getUserId() != -1)
             if(question.getUser().getUserId() != 0)
                 return false;
         try {
             if(updateType == 2) {
                 int id = question.getSearchResultQuestionId();
                 String clientName = question.getQuestionText();
                 int questionStatus = question.getQuestionStatus().questionStatus;
                 if(clientName != null) {
                     if(questionStatus == 1) {
                         this.database.execSQL("update " + anonymousQuestionTable + " set question_status=?,question_grade=?,question_subject=?,question_knowledge_point=?,question_abstract=? where client_image_name=?", 
                                 new Object[]{ questionStatus, question.getGrade(), question.getSubject(), question.getKnowledgePoint(), question.getAbstractText(), clientName } );
                     }
                     else {
                         this.database.execSQL("update " + anonymousQuestionTable + " set question_status=? where client_image_name=?", new Object[]{ questionStatus,  clientName } );
                     }
                     if(questionStatus == 0 || questionStatus == -2 || questionStatus == 4) {
                         this.database.execSQL("update " + anonymousQuestionTable + " set status_icon_visibility=? where client_image_name=?", new Object[]{ 4,  clientName } );
                     }
                     else
                         this.database.execSQL("update " + anonymousQuestionTable + " set status_icon_visibility=? where client_image_name=?", new Object[]{ 0,  clientName } );
                 }
                 else
                 {
                     // As in updateQuestionByType, a question with no text is matched by search
                     // result id and its icon is always shown.
                     this.database.execSQL("update " + anonymousQuestionTable + " set question_status=? where search_result_question_id=?" , new Object[]{ questionStatus,  id } );
                     this.database.execSQL("update " + anonymousQuestionTable + " set status_icon_visibility=? where search_result_question_id=?", new Object[]{ 0,  id } );
                 }
             }
             else if(updateType == 3) {
                 String clientName = question.getQuestionText();
                 int costTime = question.getCostTime();
                 this.database.execSQL("update " + anonymousQuestionTable + " set search_spend_time=? where client_image_name=?", new Object[]{ costTime,  clientName } );
             }
         } catch (Exception e) {
             logDebug("**********************dbhelper**************", "exception message: " + e.getMessage());
         }
         return false;
     }
     
     
     /**
      * Rebuilds the first reply stored for postId from its JSON, or returns null. The Gson used
      * here registers DateDeserializer for Date fields; loadReplyByPostId uses a plain Gson and
      * also applies the stored visibility.
      */
     public Post findReplyByPostId(int postId) {
         ensureReplyTable();
         Cursor cursor = database.query(replyTable, null, postIdColumn + "=?" , new String[]{ "" + postId }, null, null, null);
         Post reply = null;
         if(cursor.isAfterLast()) {
             cursor.close();
         }
         else if(cursor.moveToFirst() == false) {
             cursor.close();
         }
         else {
             String jsonPost = cursor.getString(cursor.getColumnIndex("post_content"));
             com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
             gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
             reply = gsonBuilder.create().fromJson(jsonPost, Post.class);
             cursor.close();
         }
         return reply;
     }
     
     public void closeDatabase() {
         if(database != null && database.isOpen())
             this.database.close();
     }
     
     /**
      * 批量更新消息
      */
     public void markMessagesRead(ArrayList<Integer> messageList) {
         // An empty list returns early because it would produce "IN ()", which SQLite rejects.
         if(messageList == null || messageList.size() == 0) return;
         // ArrayList.toString gives "[3, 7, 9]", and swapping the brackets yields "(3, 7, 9)", a
         // ready IN list.
         String ids = messageList.toString().replace('[', '(').replace(']', ')');
         String readSQL = "UPDATE "+ messageTable + " SET " + messageReadedColumn +  " = 1  WHERE " + messageIdColumn + " IN " + ids;
         ensureMessageTable();
         this.database.execSQL(readSQL);
     }
     
     /**
      * Checks the current user's anonymous-table questions, as loaded by listOwnQuestions, not the
      * per-user question table. A question with no text is matched by search result id, otherwise
      * by equal text; the scan always runs to the end, and one match is enough for true.
      */
     public boolean containsQuestion(Question question) {
         ArrayList<Question> questionList = new ArrayList<Question>();
         listOwnQuestions(questionList);
         boolean containsFlag = false;
         if(question.getQuestionText() == null) {
             for(int i=0; i<questionList.size(); i++) {
                 int searchResultQuestionId = question.getSearchResultQuestionId();
                 int currentId = questionList.get(i).getSearchResultQuestionId();
                 if(searchResultQuestionId == currentId)
                     containsFlag = true;
             }
         }
         else {
             for(int i=0; i<questionList.size(); i++) {
                 String questionText = question.getQuestionText();
                 String currentText = questionList.get(i).getQuestionText();
                 if(questionText.equals(currentText))
                     containsFlag = true;
             }
         }
         return containsFlag;
     }
     
     /**
      * Returns the first post row with this id, or null when none exists.
      */
     public Post findPostById(int postId) {
         ensurePostTable();
         String condition = postIdColumn + " = " + postId;
         Cursor cursor = this.database.query(postTable, null, condition, null, null, null, null);
         cursor.moveToFirst();
         Post post = null;
         if(!cursor.isAfterLast()) {
               post = cursorToPost(cursor);
         }
         cursor.close();
         return post;
     }
     
     /**
      * Same column list as the anonymous table, so both can be read with the same mapping and both
      * satisfy the statements in updateQuestionByType.
      */
     public void ensureUserQuestionTable() {
         try {
             if (this.database == null || !this.database.isOpen()) {
                 this.database = this.getWritableDatabase();
             }
             logDebug("DBHelper", "question table version is " + this.database.getVersion());
             this.database.execSQL("CREATE TABLE IF NOT EXISTS " + questionTable + " (" + 
                             "image_search_id" + " INTEGER PRIMARY KEY," + 
                             "install_id" + " VARCHAR," + 
                             "question_grade" + " VARCHAR," + 
                             "question_subject" + " VARCHAR," + 
                             "question_knowledge_point" + " VARCHAR," + 
                             "question_abstract" + " VARCHAR," + 
                             "user_id" + " INTEGER," + 
                             "third_part_push_id" + " INTEGER," + 
                             "upload_time" + " INTEGER, " +
                             "client_image_name" + " VARCHAR," + 
                             "image_store_path" + " VARCHAR," + 
                             "image_size" + " INTEGER," + 
                             "search_result_question_id" + " INTEGER," + 
                             "search_spend_time" + " INTEGER," + 
                             "question_status" + " INTEGER," + 
                             "status_icon_visibility" + " INTEGER," + 
                             "is_help" + " INTEGER," + "shared_url" + " VARCHAR )");
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
     
     /**
      * The post table has no primary key; post_id is an ordinary column, so duplicates are
      * possible and every update by post_id touches all of them.
      */
     public void ensurePostTable() {
         try {
             if (this.database == null || !this.database.isOpen()) { 
                 this.database = this.getWritableDatabase();
             }
             this.database.execSQL("CREATE TABLE IF NOT EXISTS " + postTable + " (" + 
                         "user_id" + " INTEGER," + 
                         "search_result_question_id" + " INTEGER," + 
                         questionThumbUrlColumn + " VARCHAR," + 
                         postIdColumn + " INTEGER," + 
                         photoUrlColumn + " VARCHAR," + 
                         questionSquareTimeColumn + " VARCHAR," + 
                         "question_status" + " INTEGER," + submitTimeColumn  + " INTEGER," + questionInformationColumn  + " VARCHAR," + gradeColumn + " VARCHAR," + subjectColumn + " VARCHAR," + coinsCountColumn + " INTEGER," + 
                         replaysCountColumn + " INTEGER," + rewardsColumn + " INTEGER," + resolveStatusColumn + " INTEGER," + 
                         "status_icon_visibility" + " INTEGER," + atFriendsNameColumn + " VARCHAR," + "shared_url" + " VARCHAR, " + "client_image_name" + " VARCHAR )");
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
     
     /**
      * Rows are sorted by post_id descending so that duplicates sit next to each other, and only
      * the first of each run is kept. For example, ids 9, 9, 5 give two posts. lastPostId starts
      * at 0, so rows whose post_id is 0 are always skipped.
      */
     public void listRepliedPosts(ArrayList<Post> posts) {
         ensureReplyTable();
         Cursor cursor = database.query(replyTable, null, null , null, null, null, postIdColumn + " desc");
         int lastPostId = 0;
         logDebug("dbHelper listRepliedPost", "lastPostId is " + lastPostId);
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
           int currentPostId = cursor.getInt(cursor.getColumnIndex(postIdColumn));
           logDebug("dbHelper listRepliedPost", "currentPostId is " + currentPostId);
           if(currentPostId != lastPostId) {//过滤掉重复的post
               String jsonPost = cursor.getString(cursor.getColumnIndex("post_content"));
               com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
               gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
               com.google.gson.Gson replyConverter = gsonBuilder.create();
               Post now = replyConverter.fromJson(jsonPost, Post.class);
               // The visibility column overrides whatever visibility the stored JSON carried.
               now.getPostStatus().setVisibility(cursor.getInt(cursor.getColumnIndex("status_icon_visibility")));
               logVerbose("post", "visibility " + now.getPostStatus().getVisibility() + " user: " + now.getUser().getBirthdayString());
               posts.add(now);
               lastPostId = currentPostId;
           }
           logDebug("dbHelper listRepliedPost", "lastPostId is " + lastPostId);
           cursor.moveToNext();
         }
         cursor.close();
     }
     
     
     /**
      * Adds up the rows with visibility 0 in both the question table and the post table. For
      * example, 2 questions and 3 posts give 5; replies and messages are not included.
      */
     public int countUnreadItems() {
         ensureUserQuestionTable();
         ensurePostTable();
         int count = 0;
         Cursor cursor = database.rawQuery("select count(*) from " + questionTable + " where status_icon_visibility=0",null); 
         if (cursor.moveToFirst()) { 
             count += cursor.getInt(0); 
         }
         cursor.close();
         Cursor postCursor = database.rawQuery("select count(*) from " + postTable + " where status_icon_visibility=0",null); 
         if (postCursor.moveToFirst()) { 
             count += postCursor.getInt(0); 
         }
         postCursor.close();
         return count;
     }
     
     public Post loadReplyByPostId(int postId) {
         ensureReplyTable();
         String whereClause = postIdColumn + " =? ";
         String[] args = { "" + postId };
         Cursor cursor = database.query(replyTable, null, whereClause, args, null, null, null);
         cursor.moveToFirst();
         Post post = null;
         if(!cursor.isAfterLast()) {
               String postContent = cursor.getString(cursor.getColumnIndex("post_content"));
               com.google.gson.Gson reply = new com.google.gson.Gson();
               post = reply.fromJson(postContent, Post.class);
               post.getPostStatus().setVisibility(cursor.getInt(cursor.getColumnIndex("status_icon_visibility")));
         }
         cursor.close();
          return post;
     }
     
     /**
      * Reads the anonymous table but keeps only rows whose user_id equals the current UserInfo id.
      * After assignUserToAnonymousQuestions has rewritten the owner, a user's pre-login questions
      * show up here.
      */
     public void listOwnQuestions(ArrayList<Question> questions) {
         ensureAnonymousQuestionTable();
         Cursor cursor = database.query(anonymousQuestionTable, null, null , null, null, null, null);
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
           Question question = new Question();
           question.setUser(cursor.getInt(cursor.getColumnIndex("user_id")));
           question.setClientImagePath(cursor.getString(cursor.getColumnIndex("install_id")));
           question.setReplaysCount(cursor.getInt(cursor.getColumnIndex("third_part_push_id")));
           question.setQuestionText(cursor.getString(cursor.getColumnIndex("client_image_name")));
           question.setSubmitTime(cursor.getLong(cursor.getColumnIndex("upload_time")));
           question.setGrade(cursor.getString(cursor.getColumnIndex("question_grade")));
           question.setKnowledgePoint(cursor.getString(cursor.getColumnIndex("question_knowledge_point")));
           question.setSubject(cursor.getString(cursor.getColumnIndex("question_subject")));
           question.setAbstractText(cursor.getString(cursor.getColumnIndex("question_abstract")));
           int questionStatus = cursor.getInt(cursor.getColumnIndex("question_status"));
           if(questionStatus == -2) {
               if(QuestionCache.uploadingQuestionMap.get(question.getQuestionText()) != null)
                   question.setQuestionStatus(questionStatus);
               else
                   question.setQuestionStatus(-1);
           } else {
               question.setQuestionStatus(questionStatus);
           }
           question.setSearchResultQuestionId(cursor.getInt(cursor.getColumnIndex("search_result_question_id")));
           question.setCostTime(cursor.getInt(cursor.getColumnIndex("search_spend_time")));
           question.getQuestionStatus().setVisibility(cursor.getInt(cursor.getColumnIndex("status_icon_visibility")));
           int isResolved = cursor.getInt(cursor.getColumnIndex("is_help"));
           question.setResolveStatus(isResolved);
           if(isResolved == 1) {
               question.getQuestionStatus().markThisQuestionAsSolved();
           }
           int currentUserId = UserInfo.getInstance().userID;
           if(question.getUser().getUserId() == currentUserId)
               questions.add(question);
           cursor.moveToNext();
         }
         cursor.close();
     }
     

     /**
      * Hands every question with status 0, newest upload first, to
      * QuestionCache.addAnswerQuestion; grade, subject and similar fields are not read.
      */
     public void syncUnsubmittedQuestions() {
         ensureUserQuestionTable();
         Cursor cursor = database.query(questionTable, null, "question_status=?" , new String[]{ "0" }, null, null, "upload_time desc");
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
           Question question = new Question();
           question.setQuestionText(cursor.getString(cursor.getColumnIndex("client_image_name")));
           question.setSubmitTime(cursor.getLong(cursor.getColumnIndex("upload_time")));
           question.setUser(cursor.getInt(cursor.getColumnIndex("user_id")));
           question.setClientImagePath(cursor.getString(cursor.getColumnIndex("install_id")));
           question.setReplaysCount(cursor.getInt(cursor.getColumnIndex("third_part_push_id")));
           question.setQuestionStatus(cursor.getInt(cursor.getColumnIndex("question_status")));
           question.setSearchResultQuestionId(cursor.getInt(cursor.getColumnIndex("search_result_question_id")));
           question.setCostTime(cursor.getInt(cursor.getColumnIndex("search_spend_time")));
           QuestionCache.addAnswerQuestion(question);
           cursor.moveToNext();
         }
         cursor.close();
}
     
     /**
      * Counts unread messages whose type is below 8 and is neither 2 nor 6. For example, types 1,
      * 3 and 7 are counted, while 2, 6 and 8 are not.
      */
     public int countUnreadMessages() {
         ensureMessageTable();
         int count = 0;
         Cursor cursor = database.rawQuery("select count(*) from " + messageTable + " where " + messageReadedColumn + "=0 and " + messageTypeColumn + "<8 AND " + messageTypeColumn + "!=2 AND " + messageTypeColumn + "!=6",null); 
         if (cursor.moveToFirst()) { 
             count = cursor.getInt(0); 
         }
         cursor.close();
         return count;
     }
     
     /**
      * Joins the search result ids of anonymous rows owned by user -1 or 0 with "-". For example,
      * ids 12 and 30 give "12-30", and no such rows gives null.
      */
     public String getAnonymousSearchIds() {
         String rs = null;
         ensureAnonymousQuestionTable();
         Cursor cursor = database.query(anonymousQuestionTable, null, null , null, null, null, null);
         cursor.moveToFirst();
         String ids = "";
         while (!cursor.isAfterLast()) {
           Question question = new Question();
           question.setSearchResultQuestionId(cursor.getInt(cursor.getColumnIndex("search_result_question_id")));
           question.setUser(cursor.getInt(cursor.getColumnIndex("user_id")));
           //未登录提交的问题
           if(question.getUser().getUserId() == -1) {
               ids += question.getSearchResultQuestionId() + "-";
           } else if(question.getUser().getUserId() == 0) {
               ids += question.getSearchResultQuestionId() + "-";
           }
           cursor.moveToNext();
         }
         cursor.close();
         // Dropping the trailing "-" turns "12-30-" into "12-30"; when ids stays empty the test
         // fails and null is returned.
         if(ids.endsWith("-"))
             rs = ids.substring(0, ids.length() -1);
         return rs;
     }
     
     /**
      * 将匿名用户的问题绑定到已经登录的用户
      */
     public boolean assignUserToAnonymousQuestions() {
         ensureAnonymousQuestionTable();
         int userId = UserInfo.getInstance().userID;
         Cursor cursor = database.query(anonymousQuestionTable, null, null , null, null, null, null);
         cursor.moveToFirst();
         while (!cursor.isAfterLast()) {
           Question question = new Question();
           question.setQuestionText(cursor.getString(cursor.getColumnIndex("client_image_name")));
           question.setUser(cursor.getInt(cursor.getColumnIndex("user_id")));
           String clientName = question.getQuestionText();
           //未登录提交的问题
           if(question.getUser().getUserId() == -1) {
               // Rows that share a client_image_name are all updated by the first of them, so
               // later duplicates rewrite rows that already have the new owner.
               this.database.execSQL("update " + anonymousQuestionTable + " set user_id=? where client_image_name=?", new Object[]{ userId,  clientName } );
           }
           else if(question.getUser().getUserId() == 0) {
               this.database.execSQL("update " + anonymousQuestionTable + " set user_id=? where client_image_name=?" , new Object[]{ userId,  clientName } );
           }
           cursor.moveToNext();
         }
         cursor.close();
         return false;
     }
     
     /**
      * 将未登录用户消息表存储的消息绑定给已登录的用户
      */
     public boolean assignUserToAnonymousMessages() {  
         createMessageTable("v2_user0_msg");
         int currentUserId = UserInfo.getInstance().userID;
         //已经登录切且userId不为0
         if(currentUserId != -1 && currentUserId != 0) {
             String updateSQL = new StringBuffer()
                 .append("UPDATE ").append("v2_user0_msg")
                 .append(" SET ").append(messageUserIdColumn).append(" =? ")
                 .append(" WHERE ").append(messageUserIdColumn).append("=0 OR ").append(messageUserIdColumn).append("= -1")
                 .toString();
             logDebug("dbhelper", "update anonymouse message," + updateSQL);
             this.database.execSQL(updateSQL, new Object[]{ currentUserId });
             return true;
         } else {
             logVerbose("dbhelper","userId:" + userId + " can not 0 or -1");
         }
         return false;
     }
     
     
 	/**
 	 * Empty because no table is made at open time; each ensure method creates its table on first
 	 * use.
 	 */
 	@Override
 	public void onCreate(SQLiteDatabase database) {
 	}

 	@Override
 	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
 	    logDebug("DBHelper", "db onUpgrade, oldVersion is " + oldVersion + ", newVersion is " + newVersion);
        try {
            // The branches are exclusive, so each starting version lists every step it needs to
            // reach the current schema. From version 2, for example, it adds the shared url,
            // message, post id and client image columns in that order. Versions below 2 drop all tables, and the
            // ensure methods rebuild them on next use. An exception is only logged, and the open
            // still finishes at the new version.
            if (oldVersion == 5) {
                DatabaseUpdater.addClientImageColumn(database);
            } else if (oldVersion == 4) {
                DatabaseUpdater.addPostIdColumn(database);
                DatabaseUpdater.addClientImageColumn(database);
            } else if (oldVersion == 3) {
                DatabaseUpdater.addMessageColumns(database);
                DatabaseUpdater.addPostIdColumn(database);
                DatabaseUpdater.addClientImageColumn(database);
            } else if (oldVersion == 2) {
                DatabaseUpdater.addSharedUrlColumns(database);
                DatabaseUpdater.addMessageColumns(database);
                DatabaseUpdater.addPostIdColumn(database);
                DatabaseUpdater.addClientImageColumn(database);
            } else if (oldVersion < 2) {
                // The database being upgraded is passed in rather than using this.database, since
                // SQLiteOpenHelper rejects a recursive getWritableDatabase call made during
                // onUpgrade.
                dropTablesIn(database);
            }
        } catch (Exception e) {
            logVerbose("DBHelper", "onUpgrade: error: " + e.toString());
        }
 	}
}
