/*
 * Game codes behind LongSdk.onQuery and onActivate. The valid codes are the online parameter
 * "game_code", a JSON object from code to the reward the game grants; each activated code is
 * recorded in SharedPreferences, so it activates once per install. Each answer goes to the game
 * through UnityPlayer.UnitySendMessage as {"code":..,"state":..,"reward":..}, the state being
 * "valid", "used" or "unknown".
 */
package com.obrenex.tirple.match.gp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fineboost.core.plugin.BaseAgent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCodeMgr
{
    static final String ON_QUERY_CODE = "OnQueryCode";
    static final String ON_ACTIVATE_CODE = "OnActivateCode";

    private static GameCodeMgr instance;

    private SharedPreferences mUsedCodes;

    public static synchronized GameCodeMgr getInstance() {
        if (instance == null) instance = new GameCodeMgr();
        return instance;
    }

    public void init(Activity activity) {
        mUsedCodes = activity.getSharedPreferences("game_codes", Context.MODE_PRIVATE);
    }

    public void query(String code) {
        String reward = getReward(code);
        send(ON_QUERY_CODE, code, getState(code, reward), reward);
    }

    public void activate(String code) {
        String reward = getReward(code);
        String state = getState(code, reward);
        if (state.equals("valid")) {
            mUsedCodes.edit().putBoolean(code, true).apply();
        }
        send(ON_ACTIVATE_CODE, code, state, reward);
    }

    /**
     * The code's reward from the online parameter, or "" when the code, or the parameter, is absent.
     */
    private static String getReward(String code) {
        try {
            return new JSONObject(BaseAgent.getOnlineParameters("game_code")).optString(code);
        } catch (JSONException e) {
            return "";
        }
    }

    private String getState(String code, String reward) {
        if (reward.length() == 0) return "unknown";
        return mUsedCodes.getBoolean(code, false) ? "used" : "valid";
    }

    private static void send(String method, String code, String state, String reward) {
        JSONObject message = new JSONObject();
        try {
            message.put("code", code);
            message.put("state", state);
            message.put("reward", reward);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(IAPGoogleMgr.UNITY_OBJECT, method, message.toString());
    }
}
