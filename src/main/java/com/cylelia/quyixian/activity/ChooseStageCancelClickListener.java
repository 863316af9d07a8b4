/*
 * Closes the stage chooser and sets stage_ischange to true in prefs, even though no stage was
 * sent.
 */
package com.cylelia.quyixian.activity;

import android.view.View;

class ChooseStageCancelClickListener implements View.OnClickListener {
  final
  ChooseStageActivity activity;

  ChooseStageCancelClickListener(ChooseStageActivity activity){
    this.activity=activity;
  }

      @Override
      public void onClick(View v) {
        activity.prefs.putBoolean2("stage_ischange", true);
        activity.finish();
      }
}
