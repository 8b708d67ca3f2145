package com.prirara.beateffect;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.prirara.beateffect.Hebrew.Jeremiah;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the content server stand-in around each test, and waits for the app's background work.
 */
public abstract class ServerTestBase {
    /**
     * A new server is started for each test and stopped after it.
     */
    ContentServer server;

    /**
     * An absolute path, so the storage directory set for Android does not depend on later changes
     * of directory.
     */
    static final File EXTERNAL = new File("target/external").getAbsoluteFile();

    @Before
    public void startServer() throws Exception {
        // One external storage folder for every test: the app keeps its path in static fields.
        deleteAll(EXTERNAL);
        // deleteAll also removes the root itself, so it must be created again.
        EXTERNAL.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
        // The content is served from a path relative to the working directory.
        server = new ContentServer(new File("stubs/server/content"), ContentServer.PORT);
        server.start();
    }

    @After
    public void stopServer() {
        // Stopping the server frees the port for the next test's server.
        server.stop();
    }

    /**
     * Children are deleted before their folder, because File.delete fails on a folder that is not
     * empty; failures are ignored.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 20 ms real sleep make the ten seconds; each idleFor only advances the
        // simulated looper clock by 100 ms.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            // The real sleep gives background threads time to work, which idling the looper does
            // not.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Returns the first column of the first row, so the query must return at least one row, such
     * as a COUNT.
     */
    static int count(String sql, String... args) {
        SQLiteDatabase db = new Jeremiah(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery(sql, args);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * Does the system's part for every queued download, one after another: fetches it from the
     * content server to its destination, marks it successful, or failed when the server lacks it,
     * and sends the completion broadcast. Returns how many it ended.
     */
    static int completeDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        int done = 0;
        int seen = 0;
        // Request ids may have gaps, so ids are scanned until every request has been seen; for ids
        // 1 and 3, the scan stops at id 3.
        for (long id = 0; seen < manager.getRequestCount() && id < 100000; id++) {
            if (manager.getRequest(id) == null) {
                continue;
            }
            seen++;
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            // Ended requests still count as seen but are not done again, so a second call ends
            // only requests queued since the first.
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL || request.getStatus() == DownloadManager.STATUS_FAILED) {
                continue;
            }
            File destination = new File(request.getDestination().getPath());
            // The app's target folder may not exist yet.
            destination.getParentFile().mkdirs();
            int status = DownloadManager.STATUS_SUCCESSFUL;
            // The server stream opens first, so a missing file throws before any destination file
            // is created.
            try (InputStream in = new URL(request.getUri().toString()).openStream();
                 FileOutputStream out = new FileOutputStream(destination)) {
                in.transferTo(out);
            } catch (FileNotFoundException e) {
                // A missing file on the server throws FileNotFoundException; any other I/O error
                // fails the test.
                status = DownloadManager.STATUS_FAILED;
            }
            // The status is set before the broadcast, so a receiver that queries it sees the final
            // state.
            request.setStatus(status);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            // The receiver runs before the next request is done, keeping the queue order the app
            // relies on.
            shadowOf(Looper.getMainLooper()).idle();
            done++;
        }
        return done;
    }

    /** How many receivers wait for a download to complete. */
    static int downloadReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size();
    }

    /** A catalogue row for a pack that the server doesn't have. */
    static void storePackTheServerLacks() {
        new Jeremiah(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("INSERT INTO Magiceffects VALUES (?, ?, ?)", new Object[]{"Gone", "Gone.zip", "preview.jpg"});
    }

    /** The catalogue and server settings as the splash leaves them. */
    static void storeCatalogue() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both settings stores get the same values.
        Israel.storeServerSettings("", "", app);
        com.prirara.beateffect.Revival.Tribes.storeServerSettings("", "", app);
        SQLiteDatabase db = new Jeremiah(app).getWritableDatabase();
        // The insert order sets the strip order: Golden at 0, Neon at 1.
        for (String pack : new String[]{"Golden", "Neon"}) {
            db.execSQL("INSERT INTO Magiceffects VALUES (?, ?, ?)", new Object[]{pack, pack + ".zip", "preview.jpg"});
        }
        for (String category : new String[]{"Hearts", "Party Hats", "Stars"}) {
            for (String image : new String[]{"promo.jpg", "s1.png", "s2.png"}) {
                // Each category gets promo.jpg plus two stickers; "Party Hats" has a space in its
                // name.
                db.execSQL("INSERT INTO Sticker VALUES (?, ?)", new Object[]{category, image});
            }
        }
        for (String letter : new String[]{"A.png", "B.png"}) {
            db.execSQL("INSERT INTO ABCs VALUES (?, ?)", new Object[]{"Bold", letter});
        }
    }
}
