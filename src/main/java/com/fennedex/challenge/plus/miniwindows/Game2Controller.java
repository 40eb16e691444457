/*
 * Runs the second mini-window game over a config read from preferences. start() resets progress
 * and showTopic() draws the current topic as one button per word. Each button's listener records a
 * wrong word or counts a right one. When the count reaches the topic's right_count, progress goes
 * up and showTopic() draws the next topic; when it passes the last topic, the finish reward is
 * shown instead. getRewardCoins() maps the current progress to the config's coin values.
 */
package com.fennedex.challenge.plus.miniwindows;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.miniwindows.bean.MiniWindowConfigBean2;
import com.fennedex.challenge.plus.utils.PrefsManager;
import com.google.gson.Gson;

import java.util.List;

/**
 * 第二种小窗口游戏：每个题目列出若干单词，点出全部正确的单词即通过该题。
 * 进度是已通过的题目数，奖励金币按进度取 Coins1/Coins2/Coins3。
 */
public class Game2Controller {
    private final Context context;
    private final View view;
    private final MiniWindowConfigBean2 config;
    private final ViewGroup words;
    /**
     * Topics passed so far, from 0 up to the number of topics; it also indexes the topic being
     * shown.
     */
    private int progress;
    /**
     * Right words tapped in the current topic; reset to 0 whenever a topic is drawn.
     */
    private int rightTapped;

    /**
     * 读取已保存的关卡配置（远程配置的 url 字段就是配置内容）。
     *
     * @return 配置无效或没有题目时返回 null
     */
    public static MiniWindowConfigBean2 loadGame2Config(Context context) {
        // The empty default stands for no saved config and returns null at once.
        String json = PrefsManager.getInstance().getString("mini_window_2_level_config", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            MiniWindowConfigBean2 config = new Gson().fromJson(json, MiniWindowConfigBean2.class);
            if (config == null || config.getTopics() == null || config.getTopics().isEmpty()) {
                return null;
            }
            return config;
        } catch (RuntimeException e) {
            MiniWindowUtils.log("game2 config: " + e);
            return null;
        }
    }

    public Game2Controller(Context context, View view, MiniWindowConfigBean2 config) {
        this.context = context;
        this.view = view;
        this.config = config;
        this.words = view.findViewById(R.id.mnw2_words);
    }

    public void start() {
        // Restarts at the first topic with no topics passed.
        progress = 0;
        showTopic();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * For example, progress 2 gives Coins2, and progress 3 or more gives Coins3 through the
     * default branch.
     */
    public int getRewardCoins() {
        switch (progress) {
            case 0: return 0;
            case 1: return config.getCoins1();
            case 2: return config.getCoins2();
            default: return config.getCoins3();
        }
    }

    private void showTopic() {
        List<MiniWindowConfigBean2.Topic> topics = config.getTopics();
        // Shows progress against the total number of topics, for example 1 of 3 passed.
        text(R.id.mnw2_text_passed).setText(context.getString(R.string.mnw2_passed, progress, topics.size()));
        text(R.id.mnw2_text_wrong_words).setText("");
        // Removes the previous topic's buttons, including the one whose tap led here.
        words.removeAllViews();
        rightTapped = 0;
        // Once every topic is passed, no words are drawn; the pass button is hidden and the finish
        // button shows the final reward.
        if (progress >= topics.size()) {
            view.findViewById(R.id.mnw2_btn_collect_passs_reward).setVisibility(View.GONE);
            text(R.id.mnw2_reward_coin_finish).setText("+" + getRewardCoins());
            view.findViewById(R.id.mnw2_btn_collect_finish_reward).setVisibility(View.VISIBLE);
            return;
        }
        text(R.id.mnw2_level_text).setText(context.getString(R.string.mnw2_level, progress + 1));
        final MiniWindowConfigBean2.Topic topic = topics.get(progress);
        for (final MiniWindowConfigBean2.WordInfo info : topic.getWord_info()) {
            final Button button = new Button(context);
            button.setText(info.getWord());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled on the first tap, so no word can be counted twice.
                    button.setEnabled(false);
                    if (!info.isRight()) {
                        TextView wrong = text(R.id.mnw2_text_wrong_words);
                        wrong.setText(TextUtils.isEmpty(wrong.getText()) ? info.getWord() : wrong.getText() + " " + info.getWord());
                    } else if (++rightTapped >= topic.getRight_count()) {
                        progress++;
                        // Shows coins for the new progress; after the first topic this is Coins1.
                        text(R.id.mnw2_reward_coin_pass).setText("+" + getRewardCoins());
                        view.findViewById(R.id.mnw2_btn_collect_passs_reward).setVisibility(View.VISIBLE);
                        // Draws the next topic, or the finish state when this was the last topic.
                        showTopic();
                    }
                }
            });
            words.addView(button);
        }
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }
}
