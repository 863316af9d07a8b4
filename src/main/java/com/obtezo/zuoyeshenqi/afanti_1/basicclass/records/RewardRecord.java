/*
 * Parses a user name and a total reward value from one JSON object, under fixed keys or under keys
 * the caller names, and exposes both through getters.
 */
package com.obtezo.zuoyeshenqi.afanti_1.basicclass.records;

import com.obtezo.zuoyeshenqi.afanti_1.utils.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

public class RewardRecord {
    private String userName;
    private BigDecimal totalValue;

    /**
     * A missing key or unparsable number is only logged, so fields not reached stay null; the
     * total is rounded like "2.35" to 2.3 with HALF_DOWN.
     */
    public RewardRecord(JSONObject result){
        try{
            userName = result.getString("user_name");
            totalValue = new BigDecimal(result.getString("total_value")).setScale(1, RoundingMode.HALF_DOWN);
        }catch(Exception e){
            Logger.logVerbose("RewardRecord", "constructor, error: " + e.toString());
        }
    }

    /**
     * Same parsing as the default constructor, for responses that store the name and total under
     * other keys.
     */
    public RewardRecord(JSONObject result, String userNameKey, String totalValueKey){
        try{
            userName = result.getString(userNameKey);
            totalValue = new BigDecimal(result.getString(totalValueKey)).setScale(1, RoundingMode.HALF_DOWN);
        }catch(Exception e){
            Logger.logVerbose("RewardRecord", "constructor, error: " + e.toString());
        }
    }

    public String getUserName() {
        return userName;
    }

    public BigDecimal getTotalValue() {
        return totalValue;
    }
}
