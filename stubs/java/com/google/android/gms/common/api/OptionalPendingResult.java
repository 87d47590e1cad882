// Stand-in for Google Play services' OptionalPendingResult: a PendingResult that may be done already.
package com.google.android.gms.common.api;

public abstract class OptionalPendingResult<R extends Result> extends PendingResult<R> {
    public abstract boolean isDone();

    public abstract R get();
}
