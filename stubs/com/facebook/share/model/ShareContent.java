// Stand-in for the Facebook SDK's ShareContent: what ShareDialog.show takes.
package com.facebook.share.model;

public abstract class ShareContent {
}
