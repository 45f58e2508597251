/*
 * Stand-in for Google App Indexing, which can't be had here: it records the page views that
 * connected clients start, and ends them.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppIndex {
    public static final Object API = new Object();

    private static final Map<GoogleApiClient, Set<List<Object>>> started = new HashMap<>();

    public static final class AppIndexApi {
        /**
         * These are static methods here. In Google Play services, AppIndex.AppIndexApi is a field,
         * and start and end are called on the instance it holds.
         */
        public static synchronized PendingResult<Status> start(GoogleApiClient client, Action action) {
            if (!client.isConnected()) {
                return new PendingResult<>(new Status(17, "client not connected"));
            }
            started.computeIfAbsent(client, c -> new HashSet<>()).add(action.page());
            return new PendingResult<>(new Status(0, "page view started"));
        }

        public static synchronized PendingResult<Status> end(GoogleApiClient client, Action action) {
            Set<List<Object>> views = started.get(client);
            if (views == null || !views.remove(action.page())) {
                return new PendingResult<>(new Status(13, "no started view of this page"));
            }
            return new PendingResult<>(new Status(0, "page view ended"));
        }
    }
}
