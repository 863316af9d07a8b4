/*
 * Holds one task's progress and reward as parsed from a JSON object, plus status and completed
 * flags that callers can change afterwards. The JSON constructor reads keys in a fixed order. At
 * the first missing or mistyped key it logs and stops, leaving that field and every later one at
 * its default. completed is never read from JSON and starts false.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import org.json.JSONObject;

public class UserTask {
    private int taskId;
    private String taskName;
    private String taskDescription;
    private int sumNum;
    private int finishedNum;
    private int status;
    private int reward;
    /**
     * Independent of status; only setCompleted changes it.
     */
    private boolean completed;


    public UserTask() {
    }

    /**
     * If "reward" is missing, taskId, finishedNum and sumNum are already set. reward and status
     * stay 0, and taskName and taskDescription stay null.
     */
    public UserTask(JSONObject jsonObject) {
        try {
            taskId = jsonObject.getInt("task_id");
            // Nothing here checks finishedNum against sumNum; both are stored as given.
            finishedNum = jsonObject.getInt("finished_num");
            sumNum = jsonObject.getInt("sum_num");
            reward = jsonObject.getInt("reward");
            taskName = jsonObject.getString("task_name");
            taskDescription = jsonObject.getString("task_description");
            status = jsonObject.getInt("status");
        } catch (Exception e) {
            Logger.logVerbose("UserTask", "constructor, error: " + e.toString());
        }
    }


    public int getTaskId() {
        return taskId;
    }


    /**
     * Overwrites the parsed status and leaves completed as it is.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDescription() {
        return taskDescription;
    }

    public int getSumNum() {
        return sumNum;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public int getStatus() {
        return status;
    }

    public int getReward() {
        return reward;
    }

    public boolean isCompleted() {
        return completed;
    }


}
