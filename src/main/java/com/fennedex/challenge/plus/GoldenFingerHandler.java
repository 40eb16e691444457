/*
 * Backs the console with game commands. registerCommands sorts the shared switch-name array in
 * place and loads it as suggestions. handle later binary-searches that same array, so
 * registerCommands must run first for the lookup to be valid.
 */
package com.fennedex.challenge.plus;

import android.app.Activity;
import android.widget.Toast;

import com.fennedex.challenge.plus.config.FeatureSwitches;
import com.fennedex.challenge.plus.utils.MessageHub;

import java.util.Arrays;

public class GoldenFingerHandler implements CommandConsole.CommandHandler {
    public void registerCommands(CommandConsole console) {
        Arrays.sort(FeatureSwitches.switchNames);
        console.addHistory(FeatureSwitches.switchNames);
    }

    @Override
    public boolean handle(Activity activity, String command, int value) {
        MessageHub hub = MessageHub.getInstance(activity);
        if (hub == null) {
            Toast.makeText(activity, "GolderFinger: No handler!", Toast.LENGTH_SHORT).show();
            // Returns true even without a hub, so the dialog still closes after the toast.
            return true;
        }
        String packageName = activity.getPackageName();
        // Only a command starting with "cancel_iap:" matches. Event 4012 carries the package name,
        // an underscore and the text after the first colon; for example "cancel_iap:gold" in
        // package p sends "p_gold".
        if (command.indexOf("cancel_iap:") == 0) {
            hub.sendEvent(4012, packageName + "_" + command.split(":")[1]);
            return true;
        } else if (Arrays.binarySearch(FeatureSwitches.switchNames, command) >= 0) {
            MessageHub.postMessage(15, value, 0, command); // Switch
            return true;
        }
        return false;
    }
}
