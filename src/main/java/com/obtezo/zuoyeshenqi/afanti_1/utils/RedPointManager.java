/*
 * Builds the fixed red point tree once and looks up nodes by name. LITTLE_POINT_MAIN holds
 * QUESTION_HISTORY and PERSONALITY. PERSONALITY holds TASK, and TASK holds the novice and daily
 * task items.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import java.util.HashMap;
import java.util.Map;

public class RedPointManager {
    // 节点名字到节点对象的映射
    private Map<String,RedPoint>nodeMap;

    /**
     * 禁止外部直接调用
     */
    RedPointManager(){
        Logger.logDebug("redpoint", "~~~~~~~~~~init~~~~~~~~~~~~~");
        // 初始化节点表
        nodeMap = new HashMap<>();
        RedPointGroup littleRed = new RedPointGroup(RedPointClearMode.DELETE_AFTER_TOUCH_ALL);
        RedPointItem historyRed = new RedPointQuestionHistory(RedPointClearMode.DELETE_AFTER_TOUCH_ALL);
        RedPointGroup personalRed = new RedPointGroup(RedPointClearMode.DELETE_AFTER_TOUCH_ALL);
        littleRed.onAttached(historyRed);
        littleRed.onAttached(personalRed);
        nodeMap.put("LITTLE_POINT_MAIN",littleRed);
        nodeMap.put("LITTLE_POINT_QUESTION_HISTORY",historyRed);
        nodeMap.put("LITTLE_POINT_PERSONALITY",personalRed);
        RedPointGroup taskRedPoint = new RedPointGroup(RedPointClearMode.DELETE_AFTER_TOUCH_ALL);
        personalRed.onAttached(taskRedPoint);
        nodeMap.put("LITTLE_POINT_TASK", taskRedPoint);
        RedPointDailyTask dailyTask = new RedPointDailyTask(RedPointClearMode.DELETE_AFTER_ENTER);
        RedPointNoviceTask noviceTask = new RedPointNoviceTask(RedPointClearMode.DELETE_AFTER_ENTER);
        taskRedPoint.onAttached(noviceTask);
        taskRedPoint.onAttached(dailyTask);
        nodeMap.put("LITTLE_POINT_TASK_DAILY", dailyTask);
        nodeMap.put("LITTLE_POINT_TASK_NOVICE", noviceTask);
        // Clearing the root refreshes every leaf, so creating the manager reads the
        // unread-question count from the database and the persisted task flags. The application
        // and UserInfo must therefore be ready by the first getInstance call.
        littleRed.onClear();
    }

    public static RedPointManager getInstance(){return RedPointManagerHolder.instance;}

    public RedPoint getNode(String point){
         // Unknown names return null.
         return nodeMap.containsKey(point)? nodeMap.get(point) : null;
    }

}
