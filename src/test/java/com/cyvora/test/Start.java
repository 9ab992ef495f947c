/*
 * Runs the app's start as one Robolectric test that prints what happens instead of asserting it.
 * StandInServer is started and TUrl.debug is called before the Page is built, so the screen comes
 * up against the local addresses. Each remaining line of the calls file is a keyword for a
 * lifecycle step or a dialog button, or else a call to one of the screen's interfaces. After the
 * start and after each line, the same Page is settled and its state printed by report.
 */
package com.cyvora.test;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ta2.sdk.TSdk;
import com.ta2.sdk.TUrl;
import com.tencent.bugly.crashreport.CrashReport;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The app's start: Robolectric hosts MainApplication and one screen (-Dscreen=egret or x5) against
 * the stand-in server, and the page's calls come from a file (-Dcalls=...), one a line. After each
 * line it prints what the screen sent to the page, the dialogs that opened, the loading image,
 * whether the screen is finishing and Bugly's user id.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Sends the app's Log output to standard out, so it appears interleaved with the report
        // lines.
        ShadowLog.stream = System.out;
        StandInServer.start();
        TUrl.debug();
        // Boolean.getBoolean is true only when the noTSdk property is the text "true", so TSdk is
        // used unless -DnoTSdk=true is given.
        TSdk.useTSdk = !Boolean.getBoolean("noTSdk");
        Page page = new Page(System.getProperty("screen", "egret"));
        System.out.println("game url: " + page.url());
        // Only the x5 screen gets pageFinished before the first report; the egret screen is
        // reported as it comes up.
        if (page.activity instanceof com.dratador.pal.x5.MainActivity) {
            page.pageFinished();
        }
        report(page);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Blank lines and lines starting with # are skipped, so the calls file can carry its
            // own comments.
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            switch (line) {
                case "back":
                    page.back();
                    break;
                case "yes":
                    page.press(DialogInterface.BUTTON_POSITIVE);
                    break;
                case "no":
                    page.press(DialogInterface.BUTTON_NEGATIVE);
                    break;
                case "pause":
                    page.controller.pause();
                    break;
                case "resume":
                    page.controller.resume();
                    break;
                // Any other line is an interface name, then its message after the first space:
                // "SDKInitNative" gives that name and an empty message, while "a b c" gives name a
                // and message "b c".
                default:
                    String[] call = line.split(" ", 2);
                    // An unknown interface is only printed; the run goes on with the next line.
                    if (!page.call(call[0], call.length > 1 ? call[1] : "")) {
                        System.out.println("  the screen has no interface " + call[0]);
                    }
            }
            report(page);
        }
    }

    private static void report(Page page) {
        // Settling comes first, so the messages printed are the ones the screen sent in response
        // to this line.
        for (String message : page.settle()) {
            System.out.println("  to page: " + message);
        }
        // When newDialog gives null, no dialog line is printed; otherwise its title and both
        // button labels are shown.
        AlertDialog dialog = page.newDialog();
        if (dialog != null) {
            System.out.println("  dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle()
                    + " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
        System.out.println("  loading image: " + (page.loadingShown() ? "shown" : "hidden")
                + ", finishing: " + page.activity.isFinishing() + ", bugly user id: " + CrashReport.getUserId());
    }
}
