/*
 * Records an app-indexing page view for the current Unity activity through Google Play services.
 * onCreate must run first: it builds the shared static GoogleApiClient and fills the static title,
 * description and URL that getAction reads. onStart connects the client and reports the view
 * start. onStop reports the view end and disconnects only inside the result callback, so the
 * disconnect waits until the end call has reported back.
 */
package com.ObreVik.starchef_android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.unity3d.player.UnityPlayer;

public class AppIndexingActivity {

    private static GoogleApiClient mClient;
    private static String mTitle;
    private static String mDescription;
    private static String mUrl;

    /**
     * Builds a fresh view action on each call from the static fields, so start and end report the
     * same page. Uri.parse needs mUrl, which stays null until onCreate has run.
     */
    public static Action getAction() {
        Thing indexable = new Thing.Builder()
                .setName(mTitle)
                .setDescription(mDescription)
                .setUrl(Uri.parse(mUrl))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(indexable)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    public static void onCreate(Bundle savedInstanceState) {
        // Takes the activity from UnityPlayer rather than from a caller, so savedInstanceState is
        // never read.
        Activity myActivity = UnityPlayer.currentActivity;
        myActivity.getApplication();
        mClient = new GoogleApiClient.Builder(myActivity).addApi(AppIndex.API).build();

        AppIndexingActivity.mUrl = "android-app://com.example.restaurantgame/android-app/";
        AppIndexingActivity.mTitle = "Build your own classy restaurant with Star Chef cooking game";
        AppIndexingActivity.mDescription = "Cook and master appetising world cuisine and aim for the Ultimate Reward - to become a Star Chef," +
                "Build a world-class kitchen with top-of-the-line cooking appliances," +
                "Hire and manage a skilled staff that can keep your kitchen in ship-shape," +
                "Customise and build the restaurant of your dreams with variety of wall and floor decors, stylish tables, fountains and more," +
                "Grow fresh produce from your very own backyard," +
                "Serve delicious food to the hungry foodies that visit your Restaurant!";
    }

    public static void onStart() {
        mClient.connect();
        // connect() is asynchronous, so the client may still be connecting when start is handed
        // the action. The callback only logs the outcome.
        AppIndex.AppIndexApi.start(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.d(AppIndexingActivity.class.getName(), "App Indexing API Recorded page" + mTitle + " view successfully.");
                } else {
                    Log.e(AppIndexingActivity.class.getName(), "App Indexing API: There was an error recording the page view." + status.toString());
                }
            }
        });
    }

    public static void onStop() {
        AppIndex.AppIndexApi.end(mClient, getAction()).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    Log.d(AppIndexingActivity.class.getName(), "App Indexing API Recorded page " + mTitle +" view end successfully.");
                } else {
                    Log.e(AppIndexingActivity.class.getName(), "App Indexing API: There was an error recording the page view." + status.toString());
                }
                // Disconnecting here rather than after the end call keeps the client connected
                // until the view-end result arrives, whether it succeeded or failed.
                mClient.disconnect();
            }
        });
    }
}
