/*
 * Keeps its children in attach order; hasRedPoint and onClear recurse into them.
 */
package com.obtezo.zuoyeshenqi.afanti_1.utils;

import java.util.ArrayList;

/**
 * 多个RedPoint组成的一个分支节点
 */
public class RedPointGroup extends RedPoint {
    private ArrayList<RedPoint> children;

    public RedPointGroup(RedPointClearMode strategy){
        super(strategy);
        children = new ArrayList<>();
    }



    /**
     * 负责监听的回调，
     * 当有子节点被append到这个节点时执行
     * @param node 子节点
     */
    @Override
    public void onAttached(RedPoint node) {
        children.add(node);

    }

    /**
     * 是否有小红点
     * @return true：含有小红点
     */
    @Override
    public boolean hasRedPoint() {
        boolean ret = false;
        // In DELETE_AFTER_TOUCH_ALL mode the group shows a point as soon as any child does,
        // checking children in attach order; an empty group shows none.
        if(type == RedPointClearMode.DELETE_AFTER_TOUCH_ALL){
            for(int i = 0;i < children.size();i++){
                if(children.get(i).hasRedPoint())
                    return true;
            }
        }else if(type == RedPointClearMode.DELETE_AFTER_ENTER){
            // DELETE_AFTER_ENTER returns the inherited hasTouched flag directly; any other mode
            // returns false.
            return hasTouched;
        }
        return ret;
    }

    @Override
    public void onClear() {
        // Clearing recurses depth-first, so clearing a root refreshes every descendant item.
        for(int i = 0;i < children.size();i++){
            children.get(i).onClear();
        }
    }
}
