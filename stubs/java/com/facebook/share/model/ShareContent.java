// Stand-in for the Facebook SDK's ShareContent: content that a ShareButton would share.
package com.facebook.share.model;

public abstract class ShareContent {
}
