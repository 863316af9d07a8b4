/*
 * Builds display lists that mix stored posts and questions, reading both from the "video_storage"
 * database opened for the current user id. buildMergedList loads every post and keeps the stored
 * questions that no post shares a search-result question id with. When logged in, it also adds the
 * user's own such questions, then sorts both lists and merges them by submit time into the static
 * cachedItems. buildFilteredList does the same for one subject on tab 1, or, for "其他", lists only
 * unposted questions whose subject is missing or outside nine known names. getInstance must run
 * first because it creates cachedItems, and every build refills that one shared list.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti_1.utils.DatabaseHelper;
import com.obtezo.zuoyeshenqi.afanti_1.utils.UserInfo;

import java.util.ArrayList;
import java.util.Collections;

public class QuestionListManager {
    /**
     * Guards only the one-time creation in getInstance; the builders run without it.
     */
    static final Object lock = new Object();
    static QuestionListManager instance;
    /**
     * Shared by all instances, created only by the first getInstance call, and cleared and
     * refilled in place by the builders, which return it.
     */
    static ArrayList<Object> cachedItems;

    public static QuestionListManager getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new QuestionListManager();
                cachedItems = new ArrayList<Object>();
            } else
                return instance;
        }
        return instance;
    }

    /**
     * Each loader opens its own helper, fills a new list, and closes the helper before returning.
     * The list stays valid after the close.
     */
    private ArrayList<Post> loadPosts(Context context, String grade, String subject) {
        ArrayList<Post> posts = new ArrayList<Post>();
        DatabaseHelper database = DatabaseHelper.initialize(context, "video_storage", UserInfo.getInstance().userID);
        database.listPostsBySubject(posts, grade, subject, 1);
        database.closeDatabase();
        return posts;
    }

    /**
     * Fills the list through listQuestions. findQuestionById searches these first.
     */
    private ArrayList<Question> loadQuestions(Context context) {
        ArrayList<Question> questions = new ArrayList<Question>();
        DatabaseHelper database = DatabaseHelper.initialize(context, "video_storage", UserInfo.getInstance().userID);
        database.listQuestions(questions);
        database.closeDatabase();
        return questions;
    }

    private ArrayList<Post> loadPostsFromStorage(Context context) {
        ArrayList<Post> posts = new ArrayList<Post>();
        DatabaseHelper database = DatabaseHelper.initialize(context, "video_storage", UserInfo.getInstance().userID);
        database.listAllPosts(posts);
        database.closeDatabase();
        return posts;
    }

    /**
     * Fills the list through listOwnQuestions. The builders add these only for a logged-in user.
     */
    private ArrayList<Question> loadUserQuestions(Context context) {
        ArrayList<Question> questions = new ArrayList<Question>();
        DatabaseHelper database = DatabaseHelper.initialize(context, "video_storage", UserInfo.getInstance().userID);
        database.listOwnQuestions(questions);
        database.closeDatabase();
        return questions;
    }

    /**
     * Linear scan of listQuestions first, then listOwnQuestions; the first match wins. Returns
     * null if neither list holds the id.
     */
    public Question findQuestionById(int search_result_question_id, Context context) {
        Question question = null;
        DatabaseHelper databaseHelper = DatabaseHelper.initialize(context, "video_storage", UserInfo.getInstance().userID);
        ArrayList<Question> questions = new ArrayList<Question>();
        databaseHelper.listQuestions(questions);
        for (int i = 0; i < questions.size(); ++i) {
            if (questions.get(i).searchResultQuestionId == search_result_question_id) {
                question = questions.get(i);
                break;
            }
        }
        // On a miss, the cleared list is reused and filled through a second helper for the
        // own-question search.
        if (question == null) {
            DatabaseHelper databaseHelper1 = DatabaseHelper.initialize(context, "video_storage", UserInfo.getInstance().userID);
            questions.clear();
            databaseHelper1.listOwnQuestions(questions);
            for (int i = 0; i < questions.size(); ++i) {
                if (questions.get(i).searchResultQuestionId == search_result_question_id) {
                    question = questions.get(i);
                    break;
                }
            }
            databaseHelper1.closeDatabase();
        } else {
            // The first helper is closed on this path, after a hit in the first search.
            databaseHelper.closeDatabase();
        }
        return question;
    }

    public Question findQuestionByPost(Post post, Context context) {
        return findQuestionById(post.search_result_question_id, context);
    }

    public ArrayList<Object> buildMergedList(Context context) {
        //load posts from storage
        ArrayList<Post> posts = loadPostsFromStorage(context);
        //load questions from storage, keeping those that have no post
        ArrayList<Question> questions = loadQuestions(context);

        // Keeps a question only if no post carries its search-result question id. For example,
        // with posts 5 and 9 and questions 5 and 7, only 7 is kept.
        ArrayList<Question> questions1 = new ArrayList<Question>();
        for (int i = 0; i < questions.size(); ++i) {
            Question question = questions.get(i);
            boolean inPosts = false;
            for (int j = posts.size() - 1; j >= 0; --j) {
                if (posts.get(j).getSearchResultQuestionId() == question.getSearchResultQuestionId()) {
                    inPosts = true;
                    break;
                }
            }
            if (!inPosts) {
                questions1.add(question);
            }
        }

        // A userID of -1 or 0 counts as logged out. Otherwise own questions without a post are
        // added, but only those whose user id equals userID. Nothing checks them against
        // questions1, so a question returned by both loaders is kept twice.
        int userID = UserInfo.getInstance().userID;
        if (userID != -1 && userID != 0) {
            ArrayList<Question> hiddenItems2 = loadUserQuestions(context);
            Question question = null;
            for (int i = 0; i < hiddenItems2.size(); ++i) {
                question = hiddenItems2.get(i);
                boolean inPosts = false;
                for (int j = posts.size() - 1; j >= 0; --j) {
                    if (posts.get(j).getSearchResultQuestionId() == question.getSearchResultQuestionId()) {
                        inPosts = true;
                        break;
                    }
                }
                if (!inPosts) {
                    if (question.getUser().getUserId() == userID) {
                        questions1.add(question);
                    }
                }
            }
        }

        //sort
        if (questions1.size() > 0)
            Collections.sort(questions1);
        // The merge below takes items from the head of each list. The result is ordered by submit
        // time only if each type's compareTo sorts newest first.
        if (posts.size() > 0)
            Collections.sort(posts);
        //reset merged list
        if (cachedItems.size() > 0) {
            cachedItems.clear();
        }
        // When logged out, every question whose user id is not that same -1 or 0 is removed.
        if (userID == -1 || userID == 0) {
            for (int i = questions1.size() - 1; i >= 0; --i) {
                if (questions1.get(i).getUser().getUserId() != userID)
                    questions1.remove(i);
            }
        }

        // If either list is empty, the other is copied whole with no merge.
        if (questions1.size() <= 0) {
            cachedItems.addAll(posts);
        } else if (posts.size() <= 0) {
            cachedItems.addAll(questions1);
        } else {
            // Standard two-way merge; a post wins ties because of >=. Post times 30 and 10 with
            // question times 20 and 10 give post 30, question 20, post 10, question 10.
            int i = 0, j = 0;
            int len1 = posts.size();
            int len2 = questions1.size();

            while (i < len1 && j < len2) {
                if (posts.get(i).getSubmitTime() >= questions1.get(j).getSubmitTime()) {
                    cachedItems.add(posts.get(i));
                    ++i;
                } else {
                    cachedItems.add(questions1.get(j));
                    ++j;
                }
            }
            // At most one list still has items once the loop stops, and they are appended in
            // order.
            if (i < len1) {
                while (i < len1) {
                    cachedItems.add(posts.get(i));
                    ++i;
                }
            } else if (j < len2) {
                while (j < len2) {
                    cachedItems.add(questions1.get(j));
                    ++j;
                }
            }
        }
        return cachedItems;
    }

    /**
     * grade is used only by loadPosts on the subject path. For any currentTab other than 1,
     * nothing is rebuilt and the previous contents of cachedItems are returned. subject must be
     * non-null because equals is called on it.
     */
    public ArrayList<Object> buildFilteredList(Context context, String grade, String subject, int currentTab) {

        if (currentTab == 1) {
            if (subject.equals("其他")) {
                // All posts are loaded here only to exclude questions that have a post. No post is
                // added to this result.
                ArrayList<Post> posts = loadPostsFromStorage(context);
                ArrayList<Question> questions1 = loadQuestions(context);
                ArrayList<Question> questions2 = new ArrayList<Question>();
                for (int i = 0; i < questions1.size(); ++i) {
                    Question question = questions1.get(i);
                    boolean inPosts = false;
                    for (int j = posts.size() - 1; j >= 0; --j) {
                        if (posts.get(j).getSearchResultQuestionId() == question.getSearchResultQuestionId()) {
                            inPosts = true;
                            break;
                        }
                    }
                    if (!inPosts) {
                        questions2.add(question);
                    }

                }
                int userID = UserInfo.getInstance().userID;
                if (userID != -1 && userID != 0) {
                    ArrayList<Question> hiddenItems2 = loadUserQuestions(context);
                    Question question = null;
                    for (int i = 0; i < hiddenItems2.size(); ++i) {
                        question = hiddenItems2.get(i);
                        boolean inPosts = false;
                        for (int j = posts.size() - 1; j >= 0; --j) {
                            if (posts.get(j).getSearchResultQuestionId() == question.getSearchResultQuestionId()) {
                                inPosts = true;
                                break;
                            }
                        }
                        if (!inPosts) {
                            if (question.getUser().getUserId() == userID) {
                                questions2.add(question);
                            }
                        }
                    }
                }
                if (questions2.size() > 0)
                    Collections.sort(questions2);
                if (cachedItems.size() > 0) {
                    cachedItems.clear();
                }
                // A question with a null subject is kept as is. One with a non-null subject
                // outside the nine names is kept with its subject set to "" on the same object, so
                // the change is visible wherever that question is held. One whose subject is among
                // the nine names is dropped.
                for (int i = 0; i < questions2.size(); ++i) {
                    Question q = questions2.get(i);
                    if (null != q.getSubject()) {
                        if (!q.getSubject().equals("语文") && !q.getSubject().equals("数学")
                                && !q.getSubject().equals("英语") && !q.getSubject().equals("生物")
                                && !q.getSubject().equals("政治") && !q.getSubject().equals("历史")
                                && !q.getSubject().equals("地理") && !q.getSubject().equals("物理")
                                && !q.getSubject().equals("化学")) {
                            q.setSubject("");
                            cachedItems.add(q);
                        }
                    } else {
                        cachedItems.add(q);
                    }
                }


            } else {
                // Posts come already restricted by grade and subject in the database query.
                ArrayList<Post> posts = loadPosts(context, grade, subject);
                //load questions from storage
                ArrayList<Question> questions1 = loadQuestions(context);

                ArrayList<Question> questions2 = new ArrayList<Question>();
                for (int i = 0; i < questions1.size(); ++i) {
                    Question question = questions1.get(i);
                    boolean inPosts = false;
                    for (int j = posts.size() - 1; j >= 0; --j) {
                        if (posts.get(j).getSearchResultQuestionId() == question.getSearchResultQuestionId()) {
                            inPosts = true;
                            break;
                        }
                    }
                    // Questions with a null subject are skipped before the comparison, so they
                    // never appear in a subject list.
                    if (null == question.getSubject())
                        continue;
                    // A question needs both no matching post and an exact subject match.
                    if (!inPosts && question.getSubject().equals(subject)) {

                        questions2.add(question);
                    }

                }
                int userID = UserInfo.getInstance().userID;
                if (userID != -1 && userID != 0) {
                    ArrayList<Question> hiddenItems2 = loadUserQuestions(context);
                    Question question = null;
                    for (int i = 0; i < hiddenItems2.size(); ++i) {
                        question = hiddenItems2.get(i);
                        boolean inPosts = false;
                        for (int j = posts.size() - 1; j >= 0; --j) {
                            if (posts.get(j).getSearchResultQuestionId() == question.getSearchResultQuestionId()) {
                                inPosts = true;
                                break;
                            }
                        }
                        // Own questions follow the same null-subject skip, and must also belong to
                        // the current user and match the subject.
                        if (null == question.getSubject())
                            continue;
                        if (!inPosts) {
                            if (question.getUser().getUserId() == userID && question.getSubject().equals(subject)) {
                                questions2.add(question);
                            }
                        }
                    }
                }
                if (questions2.size() > 0)
                    Collections.sort(questions2);
                if (posts.size() > 0)
                    Collections.sort(posts);
                //reset merged list
                if (cachedItems.size() > 0) {
                    cachedItems.clear();
                }
                // Same merge as buildMergedList, ties going to posts. Here, logged-out users keep
                // stored questions of every owner.
                if (questions2.size() <= 0) {
                    cachedItems.addAll(posts);
                } else if (posts.size() <= 0) {
                    cachedItems.addAll(questions2);
                } else {
                    int i = 0, j = 0;
                    int len1 = posts.size();
                    int len2 = questions2.size();

                    while (i < len1 && j < len2) {
                        if ((posts.get(i).getSubmitTime()) >= (questions2.get(j).getSubmitTime())) {
                            cachedItems.add(posts.get(i));
                            ++i;
                        } else {
                            cachedItems.add(questions2.get(j));
                            ++j;
                        }
                    }
                    if (i < len1) {
                        while (i < len1) {
                            cachedItems.add(posts.get(i));
                            ++i;
                        }
                    } else if (j < len2) {
                        while (j < len2) {
                            cachedItems.add(questions2.get(j));
                            ++j;
                        }
                    }

                }

            }
        }

        // Returns the shared list, which any later build clears and overwrites.
        return cachedItems;

    }

}
