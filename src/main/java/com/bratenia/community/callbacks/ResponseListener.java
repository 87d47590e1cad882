package com.bratenia.community.callbacks;

/* Provide useful interface handler with access to response string */
public interface ResponseListener {
    /**
     * Called with the response as a plain string; any parsing is up to the implementer.
     */
    public void onResult(String response);
}
