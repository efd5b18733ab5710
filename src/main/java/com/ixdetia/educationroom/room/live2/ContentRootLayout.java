/*
 * Stacks three full-size children in one FrameLayout: the courseware WebView at the bottom, the
 * video area above it and the audio panel on top, so an open media area covers the page.
 * openMediaPlayer and closeMediaPlayer switch the two media areas. setAndroidJsWebChange bridges
 * page-change calls from the page's JavaScript to a Java callback on the main thread.
 */
package com.ixdetia.educationroom.room.live2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixdetia.educationroom.Interface.JsAndroidChangeInterface;
import com.ixdetia.educationroom.R;

/**
 * 内容区：课件WebView，媒体视频区和媒体音频区
 */
public class ContentRootLayout extends FrameLayout {
    private final WebView mWebView;
    private final FrameLayout flVideoContent;
    private final View mAudioView;

    public ContentRootLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public ContentRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        flVideoContent = new FrameLayout(context);
        mAudioView = new View(context);
        mAudioView.setBackgroundColor(context.getResources().getColor(R.color.color_FF494949));
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(flVideoContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAudioView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starting closed leaves only the WebView showing after construction.
        closeMediaPlayer();
    }

    public FrameLayout getFlVideoContent() {
        return flVideoContent;
    }

    //video：显示视频区，否则显示音频区
    public void openMediaPlayer(boolean video) {
        // The two areas are exclusive: showing one always hides the other.
        flVideoContent.setVisibility(video ? VISIBLE : GONE);
        mAudioView.setVisibility(video ? GONE : VISIBLE);
    }

    public void closeMediaPlayer() {
        // Because the stream views are removed, a later openMediaPlayer(true) shows an empty area
        // until openIdRemoteVideo adds a new view.
        flVideoContent.removeAllViews();
        flVideoContent.setVisibility(GONE);
        mAudioView.setVisibility(GONE);
    }

    public boolean isOpenMediaPlayer() {
        return flVideoContent.getVisibility() == VISIBLE || mAudioView.getVisibility() == VISIBLE;
    }

    //课件页面通过 android.docWebChange(json) 通知页码变化，在主线程交给jsAndroidChange
    public void setAndroidJsWebChange(JsAndroidChangeInterface jsAndroidChange) {
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void docWebChange(String netData) {
                // WebView calls JavascriptInterface methods on a background thread, so the
                // callback is posted to the main looper. The page sees the object as
                // window.android, and calling this method again replaces that object under the
                // same name.
                new Handler(Looper.getMainLooper()).post(() -> jsAndroidChange.docWebChange(netData));
            }
        }, "android");
    }
}
