/*
 * Item-click listener for the lottery record list that opens a detail screen chosen by the clicked
 * record's type.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obtezo.zuoyeshenqi.afanti_1.basicclass.records.LotteryRecord;

class LotteryRecordItemClickListener implements AdapterView.OnItemClickListener {

    final LotteryRecordActivity activity;

    LotteryRecordItemClickListener(LotteryRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks made before records is loaded, and positions outside the list, which get
        // would otherwise reject.
        if (activity.records == null || position < 0 || position >= activity.records.size()) {
            return;
        }
        LotteryRecord record = activity.records.get(position);
        // Type 1 opens LotteryResultActivity and type 0 opens LotteryWinningActivity; any other
        // type does nothing.
        if (record.getType() == 1) {
            activity.startActivity(new Intent(activity, LotteryResultActivity.class)
                    .putExtra("identification", record.getIdentification()));
        } else if (record.getType() == 0) {
            Intent intent = new Intent(activity, LotteryWinningActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("verification", record.getIdentification());
            // The value is sent as a string, e.g. a value of 5 arrives under winnerPaid as "5".
            bundle.putString("winnerPaid", "" + record.getValue());
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
