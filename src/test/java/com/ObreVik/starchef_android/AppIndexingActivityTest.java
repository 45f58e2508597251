/*
 * Tests, under Robolectric, the page-view logging of AppIndexingActivity's static lifecycle
 * methods by reading the lines logged under its class name as tag. Each test builds an activity
 * and calls onCreate first, then checks the level and text of each start and stop line.
 */
package com.ObreVik.starchef_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AppIndexingActivityTest {
    /**
     * Sets UnityPlayer's current activity to an activity built through its lifecycle before
     * onCreate(null), the order Unity would use.
     */
    @Before
    public void createAsUnityDoes() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AppIndexingActivity.onCreate(null);
    }

    private static List<String> logs() {
        // Turns each line into its message with "E " in front for errors and "D " otherwise, so
        // one string checks both level and text.
        return ShadowLog.getLogsForTag(AppIndexingActivity.class.getName()).stream()
                .map(log -> (log.type == Log.ERROR ? "E " : "D ") + log.msg).collect(Collectors.toList());
    }

    @Test
    public void startThenStopRecordsTheView() {
        // One start, then one stop, gives exactly two debug lines: the view started, then the view
        // ended.
        AppIndexingActivity.onStart();
        AppIndexingActivity.onStop();
        List<String> logs = logs();
        assertEquals(2, logs.size());
        assertTrue(logs.get(0).startsWith("D ") && logs.get(0).endsWith(" view successfully."));
        assertTrue(logs.get(1).startsWith("D ") && logs.get(1).endsWith(" view end successfully."));
    }

    @Test
    public void stopWithoutAStartedViewLogsTheError() {
        // The stop before any start and the second stop after the view has ended both log an error
        // with status code 13. This is the code the App Indexing end gives here when no view of
        // the page is started. The start and the first stop between them give the lines at indices
        // 1 and 2.
        AppIndexingActivity.onStop();
        AppIndexingActivity.onStart();
        AppIndexingActivity.onStop();
        AppIndexingActivity.onStop();
        List<String> logs = logs();
        assertEquals(4, logs.size());
        assertTrue(logs.get(0).startsWith("E ") && logs.get(0).contains("Status{statusCode=13"));
        assertTrue(logs.get(3).startsWith("E ") && logs.get(3).contains("Status{statusCode=13"));
    }
}
