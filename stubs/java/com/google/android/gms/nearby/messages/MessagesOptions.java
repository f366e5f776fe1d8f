package com.google.android.gms.nearby.messages;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Nearby's messages options (com.google.android.gms.nearby.messages.MessagesOptions),
 * called members only: the permissions (NearbyPermissions) the messages client asks for.
 */
public final class MessagesOptions implements Api.ApiOptions.Optional {

    private final int permissions;

    private MessagesOptions(int permissions) {
        this.permissions = permissions;
    }

    public static class Builder {
        private int permissions = NearbyPermissions.BLE;

        public Builder setPermissions(int permissions) {
            this.permissions = permissions;
            return this;
        }

        public MessagesOptions build() {
            return new MessagesOptions(permissions);
        }
    }
}
