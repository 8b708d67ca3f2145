/*
 * Serves the files under stubs/server/content, launches Agreement and prints its window, one line
 * per visible TextView, indented two spaces per nesting level and marked when disabled. The server
 * is stopped even when launching throws.
 */
package com.prirara.beateffect;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The README's start command: starts the content server stand-in and the launcher activity under
 * Robolectric, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The folder is resolved against the working directory of the test run.
        ContentServer server = new ContentServer(new File("stubs/server/content"), ContentServer.PORT);
        server.start();
        try {
            Activity activity = Robolectric.setupActivity(Agreement.class);
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth first; a view that is not VISIBLE is skipped with all its children. Buttons and edit
     * fields extend TextView, so they print too.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\""
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
