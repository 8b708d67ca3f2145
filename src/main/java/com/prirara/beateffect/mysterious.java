/*
 * Keeps static references to the application context and to itself at process start, then builds a
 * Jeremiah and calls createDatabase, printing and swallowing any exception so launch still goes
 * on.
 */
package com.prirara.beateffect;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.prirara.beateffect.Hebrew.Jeremiah;

public class mysterious extends Application {

	private RequestQueue mRequestQueue;
	private static mysterious mInstance;
	Jeremiah objDb;
    private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		try{
            mContext = getApplicationContext();
            mInstance = this;
            objDb = new Jeremiah(getApplicationContext());
            objDb.createDatabase();
        }catch (Exception e) {e.printStackTrace();}
	}

}
