/*
 * Shows a dialog where typed text is split into a command word and an optional integer, then
 * handed to a CommandHandler. The dialog stays open when the input is rejected and closes when it
 * is accepted. addHistory feeds an autocomplete list. Entries added before the first show are
 * copied into the adapter when the dialog is built, and later ones go straight into the live
 * adapter. show builds the dialog once and reopens that same instance afterwards, so typed text
 * and suggestions persist between openings.
 */
package com.fennedex.challenge.plus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import com.fennedex.challenge.plus.utils.Styles;

import java.util.ArrayList;

public class CommandConsole {
    /**
     * Returning true closes the dialog. value is -1 when no number followed the command word.
     */
    public interface CommandHandler {
        boolean handle(Activity activity, String command, int value);
    }

    private AlertDialog dialog;
    private AutoCompleteTextView inputField;
    /**
     * Holds each entry with its trailing space, with no duplicates.
     */
    private ArrayList<String> history = new ArrayList<>();
    private ArrayAdapter<String> suggestionAdapter;
    private Activity activity;
    private CommandHandler handler;

    public CommandConsole(Activity activity, CommandHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void addHistory(String command) {
        command += " "; // make convenient
        // The duplicate check uses the padded form, so adding the same command twice stores it
        // once.
        if (!TextUtils.isEmpty(command)
                && !history.contains(command)) {
            history.add(command);
            // Before the first show there is no adapter; those entries reach it through the copy
            // made in show.
            if (suggestionAdapter != null) {
                suggestionAdapter.add(command);
            }
        }
    }

    public void addHistory(String[] commands) {
        for (int i = 0; i < commands.length; ++i) {
            addHistory(commands[i]);
        }
    }

    public void show() {
        if (dialog == null) {
            ViewGroup main = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.gf, null);
            inputField = (AutoCompleteTextView) main.findViewById(R.id.gf_text);
            // A copy of history is passed as the adapter's data, so entries added before the first
            // show appear as suggestions.
            suggestionAdapter = new ArrayAdapter<String>(activity,
                    android.R.layout.simple_dropdown_item_1line,
                    new ArrayList<String>(history));
            inputField.setAdapter(suggestionAdapter);
            Button clearButton = (Button) main.findViewById(R.id.gf_clear);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputField.setText("");
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, Styles.DIALOG_THEME);
            builder.setView(main);
            builder.setNegativeButton("Cancel", null);
            // A null listener here only creates the button; its real click handling is attached
            // after the dialog is shown.
            builder.setPositiveButton("OK", null);
            final AlertDialog d = builder.create();
            d.show();
            // getButton returns the button only once the dialog is shown, which is why show comes
            // first. Attaching the listener here instead of through the builder lets a rejected
            // command leave the dialog open, since builder listeners dismiss on every click.
            d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (handleInput(inputField.getText().toString())) {
                                d.dismiss();
                            }
                        }
                    });
            dialog = d;
        } else {
            dialog.show();
        }
    }

    /**
     * Trims the input, splits it on runs of whitespace and parses only the second token as an int;
     * any further tokens are ignored. Example: "  switch_x   1 extra" gives command "switch_x" and
     * value 1. A non-numeric second token, a switch_ command without 0 or 1, or a handler refusing
     * the command shows a toast and returns false. With no handler, any non-empty input returns
     * true.
     */
    private boolean handleInput(String input) {
        input = input.trim();
        if (TextUtils.isEmpty(input)) {
            return false;
        } else {
            String command = input;
            // -1 stands for no argument, and it also fails the switch_ check below, so a bare
            // switch_ command is rejected.
            int value = -1;
            if (command.contains(" ")) {
                final String splitRegex = "\\s+"; // %09 etc
                String[] split = command.split(splitRegex);
                if (split.length > 0) {
                    command = split[0];
                }
                if (split.length > 1) {
                    try {
                        value = Integer.parseInt(split[1]);
                    } catch (NumberFormatException ex) {
                        Toast.makeText(activity, "Cannot parse \"" + split[1] + "\".",
                                Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
            }
            if (command.startsWith("switch_") && value != 0 && value != 1) {
                Toast.makeText(activity, "\"" + command + "\" needs argument 0 or 1 following.",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            if (handler != null && !handler.handle(activity, command, value)) {
                Toast.makeText(activity, "Cannot handle instruction \"" + command + "\".",
                        Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }
    }

}
