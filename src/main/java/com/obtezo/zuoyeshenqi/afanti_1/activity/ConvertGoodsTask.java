/*
 * Submits one goods exchange request off the UI thread and reports the outcome to
 * ConvertGoodsActivity. onPreExecute calls showFailAlarm(true, null) before the request.
 * doInBackground maps the server reply to a code. onPostExecute refreshes user info, marks the
 * activity result OK and picks the response for that code.
 */
package com.obtezo.zuoyeshenqi.afanti_1.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.obtezo.zuoyeshenqi.afanti_1.network.ConnectionManager;
import com.obtezo.zuoyeshenqi.afanti_1.network.StatusDecoder;
import com.obtezo.zuoyeshenqi.afanti_1.network.UserInfoTask;
import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

class ConvertGoodsTask extends AsyncTask<Void, Void, Integer>
{
    final ConvertGoodsActivity	activity;
    int							userId;
    int							goodsId;
    String						telephone;
    String						qq;
    String						userName;
    String						address;
    String						note;

    public ConvertGoodsTask(ConvertGoodsActivity activity, int userId, int goodsId, String telephone, String qq, String userName, String address, String note)
    {
        this.activity = activity;
        this.userId = userId;
        this.goodsId = goodsId;
        this.telephone = telephone;
        this.qq = qq;
        this.userName = userName;
        this.address = address;
        this.note = note;
    }

    @Override
    protected Integer doInBackground(Void... params)
    {
        return submit(params);
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        handleResult(result);
    }

    @Override
    protected void onPreExecute()
    {
        activity.showFailAlarm(true, null);
    }

    // 2: timeout, 1: success, 0: failure
    protected Integer submit(Void... params)
    {
        String res = null;
        Logger.logDebug("ConvertGoodsActivity", "param: user_id:" + userId + ",goold_id:" + goodsId + ",telephone:" + telephone + ",qq:" + qq + ",user_name:" + userName
                + ",address:" + address + ", note:" + note);
        // Ids are sent as decimal strings, and mallExchange returns the reply text on this worker
        // thread.
        res = ConnectionManager.getInstance().mallExchange(userId + "", goodsId + "", telephone, qq, userName, address, note);
        Logger.logDebug("ConvertGoodsActivity", "res:" + res);
        // Timeout text is checked before status decoding, so a reply containing "Timeout" always
        // gives 2, even if a status could also be parsed from it.
        if(res != null && res.contains("Timeout"))
            return 2;
        // A null reply counts as failure. Otherwise the first status must be 0 for success; a
        // first status of 3, for example, gives 0.
        return res != null && StatusDecoder.getFirstStatus(res) == 0 ? 1 : 0;
    }

    protected void handleResult(Integer result)
    {
        // User info is refreshed and RESULT_OK set for every outcome, failure included, so the
        // caller always receives OK.
        new UserInfoTask().execute();
        activity.setResult(Activity.RESULT_OK);
        if(result == 1)
            activity.showFailAlarm(false, null);
        else if(result == 2)
            activity.showFailAlarm(false, "网络异常，请在网络良好情况查看“我的物品”");
        else
            activity.onConvertFailed();
    }
}
