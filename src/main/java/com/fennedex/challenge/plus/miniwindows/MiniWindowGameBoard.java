/*
 * Runs a spelling game. The constructor turns each character of the config's KeyBoard into a
 * square button wrapped in a LetterTile. Each selected tile reports back through onTileSelected,
 * which appends its letter to the current word. When the word reaches the answer's length it is
 * checked: a match shows the reward button and locks the board, and a miss clears the word and
 * resets every tile.
 */
package com.fennedex.challenge.plus.miniwindows;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fennedex.challenge.plus.R;
import com.fennedex.challenge.plus.miniwindows.bean.MiniWindowConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 小窗口游戏面板：键盘上的每个字母一个 LetterTile，按顺序点出的字母组成单词。
 * 拼错整词则全部复位；拼对则显示领奖按钮。
 */
public class MiniWindowGameBoard {
    private final MiniWindowConfigBean config;
    private final View view;
    private final TextView currentWord;
    private final List<LetterTile> tiles = new ArrayList<>();
    /**
     * Letters selected since the last reset, in tap order.
     */
    private final StringBuilder word = new StringBuilder();
    /**
     * Once true, it stays true, and further selections are ignored.
     */
    private boolean solved;

    public MiniWindowGameBoard(Context context, View view, MiniWindowConfigBean config) {
        this.config = config;
        this.view = view;
        this.currentWord = view.findViewById(R.id.mini_window_game_board_current_word);
        ViewGroup keyboard = view.findViewById(R.id.mini_window_game_board_keyboard);
        // Each key is a 36dp square, converted to pixels for this context.
        int size = MiniWindowUtils.dpToPx(context, 36);
        // One tile per character in order, so a letter that appears twice gets two tiles.
        for (char letter : config.KeyBoard.toCharArray()) {
            Button button = new Button(context);
            keyboard.addView(button, new ViewGroup.LayoutParams(size, size));
            tiles.add(new LetterTile(context, this, button, letter));
        }
        ((TextView) view.findViewById(R.id.mini_window_game_reward_coins)).setText("+" + config.Coins1);
        currentWord.setText("");
    }

    public void onTileSelected(LetterTile tile) {
        if (solved) {
            return;
        }
        word.append(tile.letter);
        currentWord.setText(word);
        // The word is only checked once it is as long as the answer; for example, with the answer
        // "cat", the third selection triggers the check.
        if (word.length() < config.Answer.length()) {
            return;
        }
        // Letter case is ignored, so "CAT" matches "cat".
        if (word.toString().equalsIgnoreCase(config.Answer)) {
            showReward();
        } else {
            // A wrong word clears the text and calls reset() on every tile, so spelling starts
            // again from the first letter.
            word.setLength(0);
            currentWord.setText("");
            for (LetterTile t : tiles) {
                t.reset();
            }
        }
    }

    private void showReward() {
        // Set before the buttons are swapped, so the board ignores any later selection.
        solved = true;
        view.findViewById(R.id.mini_window_game_answer_get_btn).setVisibility(View.GONE);
        view.findViewById(R.id.mini_window_game_reward_get_btn).setVisibility(View.VISIBLE);
    }
}
