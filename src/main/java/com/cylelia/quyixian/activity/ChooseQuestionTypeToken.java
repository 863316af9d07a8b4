/*
 * Gives Gson the QuestionInfo type used to parse the question-list reply in
 * ChooseQuestionResponse.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.QuestionInfo;

	class ChooseQuestionTypeToken extends com.google.gson.reflect.TypeToken<QuestionInfo> {
 final
 ChooseQuestionResponse parent;

 ChooseQuestionTypeToken(ChooseQuestionResponse parent) {
  super();
  this.parent = parent;
 }
}
