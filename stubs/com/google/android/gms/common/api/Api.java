// Stand-in for Google Play services' Api: names one API, with options of type O, that a
// GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
