/*
 * Keeps one Volley RequestQueue for the whole process behind a lazily created singleton.
 * getInstance builds the manager on its first call, the constructor saves the context and creates
 * the queue, and add hands each request to that queue.
 */
package com.bratenia.community.callbacks;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    //implemented as Singleton

    private static RequestManager instance;
    private static Context appContext;
    private RequestQueue requestQueue;

    private RequestManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    /* Make sure to only have one instance of that class during the whole
     * application life cycle */
    public static synchronized RequestManager getInstance(Context context) {
        // Only the first caller's context is used; later calls get the existing instance and
        // ignore their argument.
        if (instance == null)
            instance = new RequestManager(context);

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built from the application context of whatever context was saved, not
            // the caller's own context.
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void add(Request<T> request) {
        getRequestQueue().add(request);
    }
}
