// Stand-in for the Indoorway map SDK, which no registry serves: only what the app calls.
package com.indoorway.android.common.sdk.model;

/**
 * A map object's parameters; its type tells what kind of room it is.
 */
public class IndoorwayObjectParameters {
    private final String type;

    public IndoorwayObjectParameters(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
