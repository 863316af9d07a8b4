/*
 * Leaf node whose visibility depends on its clear mode; onClear does nothing here, and subclasses
 * override it to load their state.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

/**
 * 叶子节点，简单表示一个小红点
 */
public class RedPointItem extends RedPoint {



    public RedPointItem(RedPointClearMode strategy){
        super(strategy);
    }

    /**
     * 是否有小红点
     *
     * @return true：含有小红点
     */
    @Override
    public boolean hasRedPoint() {
        boolean ret;
        Logger.logDebug("redpoint","SP_KEY:" + spKey + ",straterty:" + type +", hasTouched?" + hasTouched
        + ", reds:" + redCount
        );
        // DELETE_AFTER_ENTER shows until touched, DELETE_AFTER_TOUCH_ALL shows while redCount is
        // positive, and other modes never show.
        if(type == RedPointClearMode.DELETE_AFTER_ENTER){
            ret = !hasTouched;

        }else if(type == RedPointClearMode.DELETE_AFTER_TOUCH_ALL){
            ret = !(redCount <= 0);
        }else{
            ret = false;
        }
        return ret;
    }

    @Override
    public void onClear() {

    }
}
