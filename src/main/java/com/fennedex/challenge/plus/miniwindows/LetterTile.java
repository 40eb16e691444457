/*
 * Ties one uppercase letter to a Button in the mini-window word game and swaps the button's
 * picture between a normal and a pressed version. The first click on an unselected tile marks it
 * selected, shows the pressed picture and passes the tile to its board through onTileSelected.
 * Later clicks do nothing until reset clears the flag and restores the normal picture. The two
 * static picture arrays run in parallel from A to Z, so one index picks the same letter in both.
 */
package com.fennedex.challenge.plus.miniwindows;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.fennedex.challenge.plus.R;

// 每一个字母游戏块对应的类。
public class LetterTile{
    public char letter;
    public Context context;
    private Button button;
    /**
     * Guards the click handler: while true, clicks are ignored, so each tile reaches the board at
     * most once between resets.
     */
    private boolean selected;
    /**
     * Position of the letter in the alphabet, computed once and used to pick from both picture
     * arrays.
     */
    private int index;

    private MiniWindowGameBoard board;

    public LetterTile(Context context, MiniWindowGameBoard board, Button button, char letter) {
        this.letter = letter;
        this.button = button;
        // 'A' is 65, so 'A' gives 0 and 'C' gives 2. The letter must be 'A' to 'Z'. Lowercase 'a'
        // gives 32, and any value outside 0 to 25 makes the array lookup below throw
        // ArrayIndexOutOfBoundsException.
        this.index = letter - 65;
        this.context = context;
        this.board = board;
        this.button.setBackground(this.context.getResources().getDrawable(normalTileIcons[index]));
        this.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!selected){
                    select();
                }
            }
        });
    }

    /**
     * The flag is set before the board is told, so the tile already counts as selected when
     * onTileSelected runs.
     */
    private void select() {
        selected = true;
        button.setBackground(context.getResources().getDrawable(pressedTileIcons[index]));
        board.onTileSelected(this);
    }

    /**
     * Clears the selection and restores the normal picture without notifying the board, so the
     * caller decides when the tile becomes clickable again.
     */
    public void reset() {
        selected = false;
        button.setBackground(context.getResources().getDrawable(normalTileIcons[index]));
    }

    /**
     * Entry i is the normal picture for letter 'A' + i; it must keep the same order and length as
     * pressedTileIcons.
     */
    private static int[] normalTileIcons = {
            R.drawable.mini_window_letter_normal_a,
            R.drawable.mini_window_letter_normal_b,
            R.drawable.mini_window_letter_normal_c,
            R.drawable.mini_window_letter_normal_d,
            R.drawable.mini_window_letter_normal_e,
            R.drawable.mini_window_letter_normal_f,
            R.drawable.mini_window_letter_normal_g,
            R.drawable.mini_window_letter_normal_h,
            R.drawable.mini_window_letter_normal_i,
            R.drawable.mini_window_letter_normal_j,
            R.drawable.mini_window_letter_normal_k,
            R.drawable.mini_window_letter_normal_l,
            R.drawable.mini_window_letter_normal_m,
            R.drawable.mini_window_letter_normal_n,
            R.drawable.mini_window_letter_normal_o,
            R.drawable.mini_window_letter_normal_p,
            R.drawable.mini_window_letter_normal_q,
            R.drawable.mini_window_letter_normal_r,
            R.drawable.mini_window_letter_normal_s,
            R.drawable.mini_window_letter_normal_t,
            R.drawable.mini_window_letter_normal_u,
            R.drawable.mini_window_letter_normal_v,
            R.drawable.mini_window_letter_normal_w,
            R.drawable.mini_window_letter_normal_x,
            R.drawable.mini_window_letter_normal_y,
            R.drawable.mini_window_letter_normal_z,
    };

    /**
     * Pressed pictures, indexed exactly like normalTileIcons.
     */
    private static int[] pressedTileIcons = {
            R.drawable.mini_window_letter_press_a,
            R.drawable.mini_window_letter_press_b,
            R.drawable.mini_window_letter_press_c,
            R.drawable.mini_window_letter_press_d,
            R.drawable.mini_window_letter_press_e,
            R.drawable.mini_window_letter_press_f,
            R.drawable.mini_window_letter_press_g,
            R.drawable.mini_window_letter_press_h,
            R.drawable.mini_window_letter_press_i,
            R.drawable.mini_window_letter_press_j,
            R.drawable.mini_window_letter_press_k,
            R.drawable.mini_window_letter_press_l,
            R.drawable.mini_window_letter_press_m,
            R.drawable.mini_window_letter_press_n,
            R.drawable.mini_window_letter_press_o,
            R.drawable.mini_window_letter_press_p,
            R.drawable.mini_window_letter_press_q,
            R.drawable.mini_window_letter_press_r,
            R.drawable.mini_window_letter_press_s,
            R.drawable.mini_window_letter_press_t,
            R.drawable.mini_window_letter_press_u,
            R.drawable.mini_window_letter_press_v,
            R.drawable.mini_window_letter_press_w,
            R.drawable.mini_window_letter_press_x,
            R.drawable.mini_window_letter_press_y,
            R.drawable.mini_window_letter_press_z,
    };
}
