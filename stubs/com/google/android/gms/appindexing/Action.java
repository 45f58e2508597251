/*
 * Stand-in for Google App Indexing's user action, which can't be had here.
 */
package com.google.android.gms.appindexing;

import java.util.Arrays;
import java.util.List;

public class Action {
    private final String type;
    private final Thing object;

    private Action(String type, Thing object) {
        this.type = type;
        this.object = object;
    }

    /** What makes two actions record the same page view. */
    List<Object> page() {
        return Arrays.asList(type, object.name, object.description, String.valueOf(object.url));
    }

    public static class Builder {
        private final String type;
        private Thing object;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action(type, object);
        }
    }
}
