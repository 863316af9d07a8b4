/*
 * Builds a lottery record from one server JSON object and exposes its type, identification, value
 * and creation time through getters.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass.records;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class LotteryRecord {
    private int type;
    private String identification;
    private BigDecimal value;
    private int createTime;

    public LotteryRecord(JSONObject result){
        // Parsing stops at the first missing key or bad number; fields read before it keep their
        // values and later ones stay at 0 or null.
        try{
            type = result.getInt("type");
            identification = result.getString("identification");
            // The value arrives as a string and is rounded to one decimal with HALF_DOWN, so
            // "2.35" becomes 2.3 and "2.36" becomes 2.4.
            value = new BigDecimal(result.getString("value")).setScale(1, RoundingMode.HALF_DOWN);
            createTime = result.getInt("create_time");
        }catch (Exception e){
            Logger.logVerbose("LotteryRecord constructor", "error: " + e.toString());
        }
    }

    public int getType() {
        return type;
    }

    public String getIdentification() {
        return identification;
    }

    public BigDecimal getValue() {
        return value;
    }

    public int getCreateTime() {
        return createTime;
    }
}
