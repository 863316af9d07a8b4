/*
 * Click action stored for the header toast row of MyQuestionAdapter, keeping that adapter.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

class AcceptToastClickAction implements ClickAction {
    
    final MyQuestionAdapter adapter;
    
    AcceptToastClickAction(MyQuestionAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onAction() {
        
    }

}
