// Stand-in for the Facebook SDK's ShareButton: a plain button; no network.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.share.model.ShareContent;

public class ShareButton extends Button {
    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the SDK's button shares this content.
     */
    public void setShareContent(ShareContent shareContent) {
    }
}
