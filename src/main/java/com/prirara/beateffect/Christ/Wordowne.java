/*
 * Runs one settings fetch per start: it builds a GET URL from the stored LastAMID and sends it
 * through Volley. On a response, it writes AppMaster rows and the TodayTrandingMaster list into
 * the database in a single transaction, then stops itself. On a network error it only logs and
 * stops. LastAMID in the preferences is the state shared between runs, since each run advances it
 * to the last row received.
 */
package com.prirara.beateffect.Christ;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the app settings in the background: asks the server for the AppMaster rows after the
 * stored LastAMID and for today's trending list, stores them, then stops itself.
 */
public class Wordowne extends Service {
    /**
     * Each name is read from every AppMaster JSON row with getString and written to the column of
     * the same name. The list has to match the AppMaster table that Jeremiah creates, and a
     * missing key throws JSONException.
     */
    private static final String[] APP_MASTER_COLUMNS = {"AMID", "DAID", "PackageName", "AppName", "IconPath", "FullScreenPath", "Category", "Status"};
    Dead objPref;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        objPref = new Dead(this);
        // LastAMID defaults to an empty string, which is sent as "0". For example, "" gives
        // SettingUrl + "amid=0", and a stored "42" gives "amid=42".
        String lastAMID = objPref.getLastAMID().trim();
        String url = Tetragrammaton.SettingUrl + "amid=" + (lastAMID.equals("") ? "0" : lastAMID);
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            storeAppSettingData(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // stopSelf runs on success and after a JSONException alike, so the service
                        // ends after each response whatever its contents.
                        stopSelf();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Service", "App settings not refreshed");
                stopSelf();
            }
        });
        Volley.newRequestQueue(this).add(request);
        // START_NOT_STICKY means the system does not restart the service if it is killed before
        // the response arrives.
        return START_NOT_STICKY;
    }

    /**
     * A JSONException anywhere skips setTransactionSuccessful, so endTransaction rolls back every
     * insert and delete made in this call.
     */
    private void storeAppSettingData(JSONObject response) throws JSONException {
        SQLiteDatabase db = new Jeremiah(this).getWritableDatabase();
        db.beginTransaction();
        try {
            // The success flags are compared as the string "1". Any other value skips that
            // section, and a missing key throws.
            if (response.getString("AppDataSuccess").equals("1")) {
                JSONArray appData = response.getJSONArray("AppMaster");
                for (int i = 0; i < appData.length(); i++) {
                    JSONObject row = appData.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    for (String column : APP_MASTER_COLUMNS) {
                        values.put(column, row.getString(column));
                    }
                    db.insert("AppMaster", null, values);
                    // The preference is written once per row, so after the loop it holds the AMID
                    // of the last row in the array's order.
                    objPref.setLastAMID(row.getString("AMID"));
                }
            }
            if (response.getString("TodayTrandingSuccess").equals("1")) {
                JSONArray trandingData = response.getJSONArray("TodayTrandingMaster");
                // The trending table is emptied before the inserts, so it holds only the latest
                // list and never builds up duplicates from earlier runs.
                db.delete("TodayTrandingMaster", null, null);
                for (int i = 0; i < trandingData.length(); i++) {
                    JSONObject row = trandingData.getJSONObject(i);
                    ContentValues values = new ContentValues();
                    values.put("TTID", row.getString("TTID"));
                    values.put("AMID", row.getString("AMID"));
                    db.insert("TodayTrandingMaster", null, values);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
