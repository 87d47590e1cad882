// Stand-in for the Facebook SDK's LikeView: a plain view; no network.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LikeView extends FrameLayout {
    public enum ObjectType {
        PAGE
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the SDK's LikeView keeps the object.
     */
    public void setObjectIdAndType(String objectId, ObjectType objectType) {
    }
}
