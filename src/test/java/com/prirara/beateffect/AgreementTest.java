/*
 * Robolectric tests of first launch. They check that app start creates the database tables listed,
 * that the Agreement screen's checkbox gates its button, that accepting stores the privacy flag
 * and opens bodily, that later launches move straight on to bodily, and that the terms text shows
 * Bacchus until back removes it.
 */
package com.prirara.beateffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.CheckBox;

import org.robolectric.RuntimeEnvironment;

import com.prirara.beateffect.Ceres.Bacchus;
import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.adam.bodily;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void appStartCreatesTheTablesTheSplashWritesTo() {
        // The application is cast to the app's own class and its database file is opened
        // read-only, so the test only reads what start-up created.
        mysterious app = (mysterious) RuntimeEnvironment.getApplication();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath(Jeremiah.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Set<String> tables = new HashSet<>();
        // sqlite_master lists every table in the file; the names are collected so that each
        // expected table is checked by name, and a missing table fails with its name as the
        // message.
        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        db.close();
        for (String table : new String[]{"Magiceffects", "Sticker", "ABCs", "AppMaster", "TodayTrandingMaster"}) {
            assertTrue(table, tables.contains(table));
        }
    }

    @Test
    public void acceptingNeedsTheCheckboxThenStoresTheFlagAndOpensTheSplash() {
        Agreement activity = Robolectric.setupActivity(Agreement.class);
        Button button = activity.findViewById(R.id.btncondition);
        // The button starts disabled and follows the checkbox both ways.
        assertFalse(button.isEnabled());
        CheckBox checkBox = activity.findViewById(R.id.cbcondition);
        checkBox.setChecked(true);
        assertTrue(button.isEnabled());
        checkBox.setChecked(false);
        assertFalse(button.isEnabled());
        checkBox.setChecked(true);

        button.performClick();

        // The flag is stored as the string "true", not as a boolean.
        assertEquals("true", new Dead(activity).getPrivacyAccepted());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(bodily.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterLaunchesMoveStraightOn() {
        Agreement first = Robolectric.setupActivity(Agreement.class);
        // With the flag not yet set, the first launch stays on the agreement screen.
        assertNull(shadowOf(first).getNextStartedActivity());
        new Dead(first).setPrivacyAccepted("true");

        Agreement activity = Robolectric.setupActivity(Agreement.class);
        assertEquals(bodily.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsTextShowsThePrivacyPolicyAndBackReturns() {
        ActivityController<Agreement> controller = Robolectric.buildActivity(Agreement.class).setup();
        Agreement activity = controller.get();
        activity.findViewById(R.id.tvcondition).performClick();
        // Idling the main looper runs the posted fragment transaction before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer) instanceof Bacchus);

        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.MainContainer));
        // Back removes the policy fragment without finishing the activity.
        assertFalse(activity.isFinishing());
    }
}
