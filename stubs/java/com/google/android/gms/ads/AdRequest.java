/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (not served here): a request
 * built with AdRequest.Builder, holding the test device ids added to it. The loaders of this
 * stand-in log them; no request leaves the device.
 */
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {

    /** The error code reported when the request cannot be served, e.g. for an empty ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Set<String> testDevices;

    private AdRequest(Builder builder) {
        this.testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.testDevices));
    }

    Set<String> getTestDevices() {
        return testDevices;
    }

    public static final class Builder {

        private final Set<String> testDevices = new LinkedHashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
