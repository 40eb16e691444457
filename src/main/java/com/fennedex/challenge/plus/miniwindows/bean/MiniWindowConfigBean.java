/*
 * Chooses the next unplayed mini-window question from a config.json in the mini_window_res
 * directory and loads its two images, keyboard string, answer and coin values into public fields.
 * The constructor reads the last accepted question id from PrefsManager and drops the whole file
 * when its Qid_Max is below that id. It then walks question_list and fills the fields from each
 * entry with a larger Qid until one passes isResourceIntegrated. That entry's Qid is saved as the
 * new last id, so the next construction moves past it.
 */
package com.fennedex.challenge.plus.miniwindows.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennedex.challenge.plus.utils.PrefsManager;
import com.fennedex.challenge.plus.miniwindows.zip.MiniWindowDirs;
import com.fennedex.challenge.plus.miniwindows.MiniWindowManager;
import com.fennedex.challenge.plus.miniwindows.MiniWindowUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniWindowConfigBean {

    public Bitmap Pic1;
    public Bitmap Pic2;
    public String KeyBoard;
    public String Answer;
    public long Qid;
    public int Coins1;
    public int Coins2;

    public MiniWindowConfigBean(Context context, String subdir) {
        String config_path = MiniWindowDirs.getDir(context, "mini_window_res").getPath() + "/" + subdir + "/config.json";
        try {
            // With the default 0, every question with a positive Qid counts as unplayed.
            long last_question_id = PrefsManager.getInstance().getLong("last_mini_windows_question_id", 0l);

            JSONObject rootObject = new JSONObject(MiniWindowUtils.readFileToString(config_path));

            rootObject.getLong("Qid_Min");
            long Qid_Max = rootObject.getLong("Qid_Max");

            //上次的题目ID大于配置表中的最大ID时，不接受该配置表
            if (Qid_Max < last_question_id) return;

            JSONArray question_list_array = rootObject.getJSONArray("question_list");
            for (int i = 0; i < question_list_array.length(); i++) {
                long current_question_id = question_list_array.getJSONObject(i).getLong("Qid");
                // Entries are tried in array order, not in Qid order. With last id 5 and Qids [7,
                // 6], entry 7 is tried first, and once 7 is accepted, 6 is never offered
                // afterwards.
                if (last_question_id < current_question_id) {
                    String pic1_path = MiniWindowDirs.getDir(context, "mini_window_res").getPath() + "/" + subdir + "/" + question_list_array.getJSONObject(i).getString("pic1");
                    String pic2_path = MiniWindowDirs.getDir(context, "mini_window_res").getPath() + "/" + subdir + "/" + question_list_array.getJSONObject(i).getString("pic2");
                    // decodeFile yields null for a missing or undecodable file, which
                    // isResourceIntegrated then rejects.
                    Pic1 = BitmapFactory.decodeFile(pic1_path);
                    Pic2 = BitmapFactory.decodeFile(pic2_path);
                    KeyBoard = question_list_array.getJSONObject(i).getString("keyboard");
                    Answer = question_list_array.getJSONObject(i).getString("answer");
                    Qid = question_list_array.getJSONObject(i).getLong("Qid");
                    Coins1 = question_list_array.getJSONObject(i).getInt("Coins1");
                    Coins2 = question_list_array.getJSONObject(i).getInt("Coins2");

                    //资源完整性检测
                    if (isResourceIntegrated()) {
                        // The id is stored only after the check passes, so a rejected entry leaves
                        // the stored id unchanged and the loop goes on to the next candidate.
                        PrefsManager.getInstance().putLong("last_mini_windows_question_id", current_question_id);
                        return;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return {@code true}:当前配置文件可用
     */
    public boolean isResourceIntegrated() {
        //资源完整性检测
        if (Pic1 == null
                || Pic2 == null
                || KeyBoard.length() < 10
                || Answer.equals("")) {
            // A failure logs all four values and asks MiniWindowManager to reload its config. A
            // 9-character keyboard fails and a 10-character one passes. The constructor calls this
            // for each candidate, so each rejected candidate triggers one loadConfig call.
            MiniWindowUtils.log("资源出错：==========================");
            MiniWindowUtils.log("资源出错：Pic1 = " + Pic1);
            MiniWindowUtils.log("资源出错：Pic2 = " + Pic2);
            MiniWindowUtils.log("资源出错：KeyBoard = " + KeyBoard);
            MiniWindowUtils.log("资源出错：Answer = " + Answer);
            MiniWindowUtils.log("资源出错：==========================");

            //重新加载配置
            MiniWindowManager.getInstance().loadConfig();
            return false;
        }

        return true;
    }
}
