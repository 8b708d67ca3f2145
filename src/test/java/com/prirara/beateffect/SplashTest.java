/*
 * Drives the launcher activity bodily under Robolectric through its startup paths: offline, a
 * first run against the local content server, a first run where that server is down or sends an
 * incomplete catalogue, and a later run that hands the refresh to the Wordowne service. Each case
 * runs the main looper or polls with waitFor until bodily has started Faithful, which opensHome
 * treats as going home. It then checks the rows that count finds in the app database and the
 * values read back through Dead. The server, count and waitFor come from ServerTestBase.
 */
package com.prirara.beateffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prirara.beateffect.Christ.Wordowne;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.adam.Faithful;
import com.prirara.beateffect.adam.bodily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.net.InetSocketAddress;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends ServerTestBase {

    /**
     * peekNextStartedActivity leaves the intent in Robolectric's queue, so repeated calls from
     * waitFor keep seeing the same started activity.
     */
    private static boolean opensHome(bodily activity) {
        Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && next.getComponent().getClassName().equals(Faithful.class.getName());
    }

    @Test
    public void offlineGoesHome() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network info the device reports no connection before the activity is
        // created, so the offline branch is taken.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        bodily activity = Robolectric.setupActivity(bodily.class);
        // Advances simulated main-looper time by 500 ms so messages posted with a delay up to that
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(opensHome(activity));
        assertEquals(0, count("SELECT COUNT(*) FROM Magiceffects"));
        // A missing isRatingDialog key fails this check as well as a wrong value.
        assertEquals("true", RuntimeEnvironment.getApplication().getSharedPreferences("BeatEffectPrefs", Context.MODE_PRIVATE).getString("isRatingDialog", ""));
    }

    @Test
    public void firstRunOnlineStoresSettingsAndCatalogueThenGoesHome() throws Exception {
        // Nothing is stored beforehand and the base class's server is running, so this counts as a
        // first run.
        final bodily activity = Robolectric.setupActivity(bodily.class);
        final Dead prefs = new Dead(activity);
        // Both conditions are polled because the start of Faithful and the storing of the
        // catalogue can finish in either order.
        waitFor(() -> opensHome(activity) && count("SELECT COUNT(*) FROM TodayTrandingMaster") == 2);

        assertEquals("http://127.0.0.1:8089/", prefs.getDownloadURL());
        assertEquals("catalogue.json", prefs.getFileName());
        assertEquals("http://127.0.0.1:8089/data/", prefs.getALLDataURL());
        assertEquals("http://127.0.0.1:8089/data/", prefs.getStickersDataURL());
        assertEquals("/BeatEffect/", prefs.getSaveDirURL());
        // The later-run test depends on this catalogue holding an app with AMID 3, newer than the
        // id 2 it saves.
        assertEquals(3, count("SELECT COUNT(*) FROM AppMaster"));
        assertEquals("3", prefs.getLastAMID());
        assertEquals(2, count("SELECT COUNT(*) FROM Magiceffects"));
        assertEquals(1, count("SELECT COUNT(*) FROM Magiceffects WHERE DirName = 'Neon' AND ZipName = 'Neon.zip' AND Smallpreview = 'preview.jpg'"));
        assertEquals(3, count("SELECT COUNT(*) FROM Sticker WHERE CategoryName = 'Hearts'"));
        assertEquals(9, count("SELECT COUNT(*) FROM Sticker"));
        assertEquals(2, count("SELECT COUNT(*) FROM ABCs WHERE ABCCategoryName = 'Bold'"));
    }

    @Test
    public void firstRunWithTheServerStoppedShowsTheNetworkDialogWhoseContinueGoesHome() throws Exception {
        // With the server stopped the settings request fails, and the activity must show the
        // dialog instead of going to Faithful.
        server.stop();
        showsTheNetworkDialogWhoseContinueGoesHome();
    }

    @Test
    public void firstRunWithACatalogueLackingAnArrayShowsTheNetworkDialog() throws Exception {
        server.stop();
        // Binds the same port so requests still get an answer; the base server must be stopped
        // first or the bind fails because the port is taken.
        HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", ContentServer.PORT), 0);
        partial.createContext("/", exchange -> {
            // Only an empty Magiceffects array, with every other catalogue array absent; the app
            // must react as it does to a dead server.
            byte[] body = "{\"Magiceffects\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        partial.start();
        try {
            showsTheNetworkDialogWhoseContinueGoesHome();
        } finally {
            // Frees the port without waiting, even when the assertions fail.
            partial.stop(0);
        }
    }

    private static void showsTheNetworkDialogWhoseContinueGoesHome() throws Exception {
        final bodily activity = Robolectric.setupActivity(bodily.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network / Internet Problem !", dialog.getTitleText());
        // Until the dialog's button is pressed the activity must not move on to Faithful.
        assertFalse(opensHome(activity));
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(opensHome(activity));
    }

    @Test
    public void laterRunStartsTheServiceWhichStoresOnlyNewerApps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new com.prirara.beateffect.Hebrew.Jeremiah(app).getWritableDatabase()
                .execSQL("INSERT INTO Magiceffects(DirName, ZipName, Smallpreview) VALUES (?, ?, ?)", new Object[]{"Neon", "Neon.zip", "preview.jpg"});
        // A stored effect row plus a saved last AMID of "2" make startup take the later-run path.
        new Dead(app).setLastAMID("2");

        bodily activity = Robolectric.setupActivity(bodily.class);
        // Robolectric records started services without running them, so the test reads the
        // recorded intent here and runs the service itself below.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Wordowne.class.getName(), service.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(opensHome(activity));

        // Builds Wordowne from the recorded intent and delivers one start command with flags 0 and
        // start id 1.
        final ServiceController<Wordowne> controller = Robolectric.buildService(Wordowne.class, service).create().startCommand(0, 1);
        // stopSelf marks the service's work as finished.
        waitFor(() -> shadowOf(controller.get()).isStoppedBySelf());
        // Apps whose AMID is not above the saved 2 are skipped, so only AMID 3 is stored, while
        // the trending table is filled again and the saved last AMID moves to "3".
        assertEquals(1, count("SELECT COUNT(*) FROM AppMaster"));
        assertEquals(1, count("SELECT COUNT(*) FROM AppMaster WHERE AMID = '3'"));
        assertEquals(2, count("SELECT COUNT(*) FROM TodayTrandingMaster"));
        assertEquals("3", new Dead(app).getLastAMID());
    }
}
