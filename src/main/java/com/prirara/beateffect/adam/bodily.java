/*
 * Splash screen that fills the local database on first run before moving on to the Faithful
 * screen. When online and the PIP master table is empty, a background task runs three
 * server-settings calls and then starts a content download. The three arrays in that download are
 * inserted by a chain of DecodeLatestData tasks, and the last task opens the home screen. In
 * parallel, an app-settings request feeds DecodeAppSettingData, which adds AppMaster rows and then
 * replaces TodayTrandingMaster. With data already present, it starts the Wordowne service and goes
 * home; offline, it goes home directly. The downloaded arrays, success flags and the myDatabase
 * handle are kept in fields shared by these steps.
 */
package com.prirara.beateffect.adam;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prirara.beateffect.Christ.Cross;
import com.prirara.beateffect.Christ.Wordowne;
import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.Israel;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Initials;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.Revival.Tribes;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class bodily extends Activity {
    /**
     * Preference store; it supplies the URLs, file name, save directory and last AMID, and
     * receives the first-run and rating flags.
     */
    Dead objPref;
    /**
     * Used only to check for connectivity in onCreate, which picks the online or offline path.
     */
    Initials cd;
    JSONObject responseAppData;
    /**
     * Both requests are given this same tag, so a single cancel by tag would stop either of them.
     */
    private static final String TAG_REQUEST = "MY_TAG";
    private RequestQueue mVolleyQueue;
    JsonObjectRequest jsonObjRequest;
    Jeremiah objDb;
    SQLiteDatabase myDatabase;
    /**
     * Raw values of the "AppDataSuccess" and "TodayTrandingSuccess" keys; a table is decoded only
     * when its value equals "1".
     */
    String TodayTrandingSuccess, AppDataSuccess;
    /**
     * Filled from the network responses and read later by the decode tasks, so each must be set
     * before the task that uses it is started.
     */
    JSONArray jsonArrayDirectories, jsonArrayStickers, jsonArrayABC, jsonAppData, jsonTrandingData;
    AsyncTask<Void, Void, Void> mRegisterTask;
    public static String name = "",
            email = "";
   Display display;
    int height, width, w;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        objPref = new Dead(this);
        Tetragrammaton.SDCardPath=objPref.getSaveDirURL();

        cd = new Initials(bodily.this);
        mVolleyQueue = Volley.newRequestQueue(this);
        objDb = new Jeremiah(bodily.this);
        display = getWindowManager().getDefaultDisplay();
        height = display.getHeight();
        width = display.getWidth();
        // w is 70% of the screen height in pixels, using integer math: a height of 1920 gives 1920
        // * 70 / 100 = 1344.
        w = (height * 70) / 100;



        // Formats today's date as text and parses it back, which drops the time of day. The result
        // is midnight at the start of today.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yyyy");
        Calendar calendar = Calendar.getInstance();
        String valid_until = (sdf.format(calendar.getTime()));




        try {
            Date strDate = sdf.parse(valid_until);
            // The current time is compared with that midnight, so the condition holds at any
            // moment after the day has begun, and the rating-dialog flag is then set to "true".
            if (System.currentTimeMillis() > strDate.getTime()) {
                objPref.setisRatingDialog("true");
            }
        }

        catch (ParseException e) {
            e.printStackTrace();
        }




        // Any exception thrown while choosing a path is only logged, and no navigation happens in
        // that case.
        try {
            if (cd.isConnectingToInternet()) {
                getData2();
            } else {
                callHome();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData2() {
        // A size of 0 means no local data yet. Only this branch downloads anything; otherwise the
        // splash just starts the service and leaves.
        if(objDb.getPIPMasterSize()==0) {
            objPref.setIsFirstTimeLoading("false");
                // Kept in this order for a reason: getData() is started only from this task's
                // onPostExecute, after the three server-settings calls and the SDCardPath refresh.
                // getAppSettingData() runs in parallel with that task.
                new StoreServerSettings().execute();
                getAppSettingData();

        }
        else
        {

            Log.e("Service","Started from splash");
            startService(new Intent(this, Wordowne.class));
            callHome();
        }

    }


    private void getData() {

        String url=objPref.getDownloadURL();
        String FileName=objPref.getFileName();
        Uri.Builder builder = Uri.parse(url+FileName).buildUpon();
        jsonObjRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET, builder.toString(), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // All three arrays must be present. If any key is missing,
                            // getJSONArray throws, and the catch below shows the same dialog as a
                            // failed request, whose Continue goes home.
                            jsonArrayDirectories = response.getJSONArray("Magiceffects");
                            jsonArrayStickers = response.getJSONArray("Sticker");
                            jsonArrayABC=response.getJSONArray("ABC");

                            // Only the first array is decoded here; the Sticker and ABC arrays are
                            // started from DecodeLatestData.onPostExecute, one after the other,
                            // using the fields set just above.
                            new DecodeLatestData(jsonArrayDirectories, "Magiceffects").execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            alertDialog();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Every failure type shows the same dialog, and its Continue button leads home, so
                // a failed download never leaves the user on the splash screen.
                alertDialog();
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {


                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {


                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }

            }
        });

        // The timeout is 30,000 ms per attempt, with Volley's default retry count and backoff
        // multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        /*Set Unique tag which use in CancelRequest method to cancel request*/
        jsonObjRequest.setTag(TAG_REQUEST);

        mVolleyQueue.add(jsonObjRequest);

    }

    private void getAppSettingData() {
        // The amid parameter is appended directly to SettingUrl, which must already end with "?"
        // or "&". An empty or single-space last AMID sends 0, for example "amid=0". A stored "57"
        // sends "amid=57", so the server can return only newer AppMaster entries.
        String url=Tetragrammaton.SettingUrl;
        if(objPref.getLastAMID().equals("")||objPref.getLastAMID().equals(" "))
            url=url+"amid=0";
        else
            url=url+"amid="+objPref.getLastAMID();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        jsonObjRequest = new JsonObjectRequest(
                com.android.volley.Request.Method.GET, builder.toString(), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject _response) {
                        try {
                            responseAppData = _response;
                            // Both flags are required. If either key is missing, getString throws,
                            // the catch only logs it, and neither table is decoded.
                            AppDataSuccess = responseAppData.getString("AppDataSuccess");
                            TodayTrandingSuccess = responseAppData.getString("TodayTrandingSuccess");
                            startDecodingAppSettingData("AppMaster");
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            // Errors here are not reported; navigation depends only on the content-download chain.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NetworkError) {
                } else if (error instanceof ServerError) {


                } else if (error instanceof AuthFailureError) {
                } else if (error instanceof ParseError) {


                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {

                }

            }
        });

        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        /*Set Unique tag which use in CancelRequest method to cancel request*/
        jsonObjRequest.setTag(TAG_REQUEST);

        mVolleyQueue.add(jsonObjRequest);
    }

    /**
     * Steps through the two tables in a fixed order: AppMaster first, then TodayTrandingMaster. A
     * flag other than "1" skips that table. For AppMaster the method calls itself to move on at
     * once; otherwise the next step is started from DecodeAppSettingData.onPostExecute.
     */
    public void startDecodingAppSettingData(String type)
    {
        try {
            if (type.equalsIgnoreCase("AppMaster"))
            {
                if(AppDataSuccess.equals("1"))
                {
                    jsonAppData = responseAppData.getJSONArray("AppMaster");
                    new DecodeAppSettingData(jsonAppData, type).execute();
                }
                else
                    startDecodingAppSettingData("TodayTrandingMaster");
            }
            else if (type.equalsIgnoreCase("TodayTrandingMaster"))
            {
                if(TodayTrandingSuccess.equals("1"))
                {
                    jsonTrandingData = responseAppData.getJSONArray("TodayTrandingMaster");
                    new DecodeAppSettingData(jsonTrandingData, type).execute();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Inserts one JSON array into the table named by type, on a background thread. Its
     * onPostExecute starts the next type, giving the order Magiceffects, Sticker, ABC, then home.
     */
    public class DecodeLatestData extends AsyncTask<Object, Integer, String> {
        String type;
        JSONArray jsonArr, jsonArraySticker,jsonArrayDir,jsonArrayABCs;

        public DecodeLatestData(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                // Each task opens its own connection into the shared myDatabase field and closes
                // it in finally. Tasks started with execute() run one at a time on AsyncTask's
                // serial executor, so they do not overlap on this field.
                myDatabase = openOrCreateDatabase(Jeremiah.DATABASE_NAME, MODE_PRIVATE, null);

                // Each branch begins its own transaction. The single commit after the branches
                // assumes one of the three types matched.
                if (type.equalsIgnoreCase("Magiceffects")) {
                    String InsertImageMasterQuery = "INSERT INTO Magiceffects(DirName,ZipName,Smallpreview) VALUES (?,?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        // One row per array element. If any of the three keys is missing,
                        // getString throws, the remaining elements are skipped, and the inner
                        // catch keeps the rows already inserted.
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);

                            InsertImageMasterStatement.clearBindings();

                            InsertImageMasterStatement.bindString(1, object.getString("DirName"));
                            InsertImageMasterStatement.bindString(2, object.getString("ZipName"));
                            InsertImageMasterStatement.bindString(3, object.getString("Smallpreview"));



                            InsertImageMasterStatement.execute();
                        }

                        // Reads the last element only for the log. On an empty array index -1
                        // throws, the inner catch absorbs it, and the commit below still runs.
                        JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Magiceffects ", " :: " + jObj.getString("DirName"));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equalsIgnoreCase("Sticker")) {
                    String InsertImageMasterQuery = "INSERT INTO Sticker(CategoryName,Images) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);

                            InsertImageMasterStatement.clearBindings();

                            // Each category holds an Images array, and each image becomes its own
                            // row. Example: {"Sticker":"Cats","Images":["a","b"]} inserts
                            // ("Cats","a") and ("Cats","b").
                            jsonArraySticker = object.getJSONArray("Images");
                            for(int j=0;j<jsonArraySticker.length();j++) {

                                InsertImageMasterStatement.bindString(1, object.getString("Sticker"));
                                InsertImageMasterStatement.bindString(2, jsonArraySticker.get(j).toString());

                                InsertImageMasterStatement.execute();
                            }
                        }

                      JSONObject  jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("Sticker ", " :: " + jObj.getString("Sticker"));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (type.equalsIgnoreCase("ABC")) {
                    String InsertImageMasterQuery = "INSERT INTO ABCs(ABCCategoryName,ABC) VALUES (?,?);";
                    SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                    myDatabase.beginTransaction();
                    try {
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject object = jsonArr.getJSONObject(i);

                            InsertImageMasterStatement.clearBindings();

                            // Same flattening as Sticker, with the category name read from the
                            // "ABC" key and stored in the ABCs table.
                            jsonArrayABCs = object.getJSONArray("Images");
                            for(int j=0;j<jsonArrayABCs.length();j++) {

                                InsertImageMasterStatement.bindString(1, object.getString("ABC"));
                                InsertImageMasterStatement.bindString(2, jsonArrayABCs.get(j).toString());

                                InsertImageMasterStatement.execute();
                            }
                        }

                       JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                        Log.e("ABC ", " :: " + jObj.getString("ABC"));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }



                // Commits whatever the inner loop inserted before any failure, because inner
                // exceptions were caught before reaching this line.
                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();
                // On an outer failure the task returns null, the same as success, so onPostExecute
                // still moves the chain forward.
                System.gc();
                return null;
            } finally {
                Log.e("Insert ", "Data Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The chain continues whether or not the inserts succeeded, so the home screen is
            // always reached once the first task has started.
            if (type.equalsIgnoreCase("Magiceffects")) {
                new DecodeLatestData(jsonArrayStickers, "Sticker").execute();
            }
            else if (type.equalsIgnoreCase("Sticker")) {
                new DecodeLatestData(jsonArrayABC, "ABC").execute();
            }
            else if (type.equalsIgnoreCase("ABC")) {
                callHome();
            }
            else
                callHome();
        }
    }

    /**
     * Stores app-settings arrays on a background thread. AppMaster rows are appended;
     * TodayTrandingMaster is cleared and refilled.
     */
    public class DecodeAppSettingData extends AsyncTask<Object, Integer, String> {
        String type;
        JSONArray jsonArr;

        public DecodeAppSettingData(JSONArray response, String type) {
            jsonArr = response;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            try {
                myDatabase = openOrCreateDatabase(Jeremiah.DATABASE_NAME, MODE_PRIVATE, null);
                if (type.equalsIgnoreCase("AppMaster")) {
                    // The flag is checked again here, although startDecodingAppSettingData only
                    // starts this task when it is "1".
                    if(AppDataSuccess.equals("1")) {
                        String InsertImageMasterQuery = "INSERT INTO AppMaster(AMID, DAID, PackageName, AppName, IconPath, FullScreenPath, Category, Status) VALUES (?,?,?,?,?,?,?,?);";
                        SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                        myDatabase.beginTransaction();
                        try {
                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertImageMasterStatement.clearBindings();
                                InsertImageMasterStatement.bindString(1, jObj.getString("AMID"));
                                InsertImageMasterStatement.bindString(2, jObj.getString("DAID"));
                                InsertImageMasterStatement.bindString(3, jObj.getString("PackageName"));
                                InsertImageMasterStatement.bindString(4, jObj.getString("AppName"));
                                InsertImageMasterStatement.bindString(5, jObj.getString("IconPath"));
                                InsertImageMasterStatement.bindString(6, jObj.getString("FullScreenPath"));
                                InsertImageMasterStatement.bindString(7, jObj.getString("Category"));
                                InsertImageMasterStatement.bindString(8, jObj.getString("Status"));

                                InsertImageMasterStatement.execute();
                            }

                            // The AMID of the last element is saved and sent as the amid parameter
                            // on the next settings request. The server's array order therefore
                            // decides which AMID is kept.
                            JSONObject jObj = jsonArr.getJSONObject(jsonArr.length() - 1);
                            objPref.setLastAMID(jObj.getString("AMID"));
                            Log.e("AMID ", " :: " + objPref.getLastAMID());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
                    if(TodayTrandingSuccess.equals("1")) {
                        // The delete and the inserts share one transaction, so the table is
                        // replaced as a whole when the commit runs.
                        String DeleteData = "DELETE FROM TodayTrandingMaster WHERE 1";
                        SQLiteStatement DeleteDataStatement = myDatabase.compileStatement(DeleteData);

                        String InsertImageMasterQuery = "INSERT INTO TodayTrandingMaster(TTID, AMID) VALUES (?,?);";
                        SQLiteStatement InsertImageMasterStatement = myDatabase.compileStatement(InsertImageMasterQuery);

                        myDatabase.beginTransaction();
                        try {
                            DeleteDataStatement.clearBindings();
                            DeleteDataStatement.execute();

                            for (int i = 0; i < jsonArr.length(); i++) {
                                JSONObject jObj = jsonArr.getJSONObject(i);
                                InsertImageMasterStatement.clearBindings();

                                InsertImageMasterStatement.bindString(1, jObj.getString("TTID"));
                                InsertImageMasterStatement.bindString(2, jObj.getString("AMID"));


                                InsertImageMasterStatement.execute();
                            }

                            // The returned object is not used; on an empty array this call throws
                            // and the catch below absorbs it.
                            jsonArr.getJSONObject(jsonArr.length() - 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                myDatabase.setTransactionSuccessful();
                myDatabase.endTransaction();

            } catch (Exception e) {
                e.printStackTrace();
                System.gc();
                return null;
            } finally {
                Log.e("Insert ", "Success");
                myDatabase.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After AppMaster, the next step is TodayTrandingMaster; nothing follows it.
            if (type.equalsIgnoreCase("AppMaster")) {
                startDecodingAppSettingData("TodayTrandingMaster");
            } else if (type.equalsIgnoreCase("TodayTrandingMaster")) {
              }
        }
    }

    /**
     * Runs the three server-settings calls off the main thread, then starts the content download.
     */
    public class StoreServerSettings extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Each call has its own try, so if one throws the others still run.
                Israel.storeServerSettings("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE",getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Tribes.storeServerSettings("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE",getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Cross.storeServerSettings("oauthentication_base64_hash128", "MODE_BASE_64_PRIVATE",getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // SDCardPath is read again here after the server-settings calls, because they may have
            // changed the stored save directory since onCreate set it.
            Tetragrammaton.SDCardPath=objPref.getSaveDirURL();
            Log.e("Save ",Tetragrammaton.SDCardPath);
            // Starting the content download only here means it always follows all three settings
            // calls.
            getData();
        }

    }


    /**
     * Opens the Faithful screen after a 500 ms delay on the main thread. Calling finish() removes
     * the splash from the back stack. overridePendingTransition comes after startActivity and
     * finish so that the slide animations replace the default transition.
     */
    public void callHome() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(bodily.this,Faithful.class));
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.left_out);


            }
        }, 500);
    }

    /**
     * Warning dialog with a single Continue button; no cancel button is shown. Confirming closes
     * it and calls callHome, which is the only way forward after a download failure.
     */
    public void alertDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Network / Internet Problem !")
                .setContentText("Themes might not work properly!")
                .setConfirmText("Continue!")
                .showCancelButton(false)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        callHome();
                    }
                })
                .show();
    }
    /**
     * Shows a non-cancellable loading spinner with a light green bar; no reference to it is kept
     * here.
     */
    public void ProgressDialog()
    {
        SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
    }
}
