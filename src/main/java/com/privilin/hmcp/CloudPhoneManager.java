/*
 * Drives one cloud phone session through a single shared instance. connect stores the context,
 * video view, callback, token, phone id and an optional orientation from the info Bundle. It then
 * builds mRequestManager, links it to the view and to this manager, and issues the first token
 * call. Replies come back through onSuccess, named by API: "configure" starts the next token call,
 * "query" starts playback, "access_connected_normal" reports the connection, and a "connect" reply
 * triggers "refresh". connect must run before any other instance method, since each of them uses
 * mRequestManager.
 */
package com.privilin.hmcp;

import android.content.Context;
import android.os.Bundle;

import com.privilin.hmcp.a.c;
import com.privilin.hmcp.enums.ScreenOrientation;
import com.privilin.hmcp.listeners.OnInitCallBackListener;
import com.privilin.hmcp.utils.j;
import com.privilin.hmcp.widgets.CloudPhoneVideoView;

import tv.privilin.ijk.media.player.IMediaPlayer;
import tv.privilin.ijk.media.player.listeners.OnPreparedListener;

/**
 * Receives request outcomes through onSuccess and onFail, and the player's prepared event through
 * onPrepared.
 */
public class CloudPhoneManager implements c.a, OnPreparedListener {

    /**
     * Written into the query reply bundle under PACKAGE_NAME before that bundle is handed to the
     * video view.
     */
    public static final String CLOUD_PHONE_NAME = "com.privilin.cloudphone";

    /**
     * These API names are what onSuccess compares its api argument against, and are passed as the
     * first argument of mRequestManager.b.
     */
    public final static String CONNECT_API = "connect";

    public final static String DISCONNECT_API = "disconnect";

    public final static String RESOLUTION_API = "resolution";

    public final static String CONFITURE_API = "configure";

    public final static String QUERY_API = "query";

    public final static String RERESH_API = "refresh";

    public final static String RELEASE_API = "release";

    public final static String PHONE_ID = "phoneId";

    public final static String PHONE_TYPE = "phoneType";

    public final static String PACKAGE_NAME = "packageName";

    public final static String TOKEN = "token";

    public static final String ACCESS_URL = "accessUrl";

    public static final String INPUT_URL = "inputUrl";

    public static final String VIDEO_URL = "videoUrl";

    public static final String AUDIO_URL = "audioUrl";

    public static final String ACCESS_KEY_ID = "accessKeyId";

    /**
     * Not sent as a request by this class; when onSuccess receives it, the connection is reported
     * with reportAccessConnected.
     */
    public final static String ACCESS_CONNECTED_NORMAL = "access_connected_normal";

    /**
     * connect casts the value under this key straight to ScreenOrientation, so a value of any
     * other type throws ClassCastException there.
     */
    public static final String SCREEN_ORITENTION = "screenOritention";

    /**
     * Created on the first getInstance call and then reused, so every field below carries over
     * from one connect to the next.
     */
    private static CloudPhoneManager mHmcpManager;

    private String TAG = CloudPhoneManager.class.getSimpleName();

    private c mRequestManager;

    private String mToken;

    private String mPhoneId;

    private CloudPhoneVideoView mVideoView;

    private Context mContext;

    private OnInitCallBackListener mCallBack;

    /**
     * Left unchanged when a connect Bundle lacks SCREEN_ORITENTION, so it stays landscape or keeps
     * whatever an earlier connect set.
     */
    private ScreenOrientation mOrientation = ScreenOrientation.LANDSCAPE;

    private CloudPhoneManager() {

    }

    public static CloudPhoneManager getInstance() {
        if (mHmcpManager == null) {
            mHmcpManager = new CloudPhoneManager();
        }
        return mHmcpManager;
    }

    /**
     * Replaces all session state held by the shared instance, so a second connect drops the
     * previous view, callback and request object.
     */
    public void connect(Context context, Bundle cloudPhoneInfo, CloudPhoneVideoView videoView, OnInitCallBackListener callBack) {
        mContext = context;
        mVideoView = videoView;
        mCallBack = callBack;
        mToken = cloudPhoneInfo.getString(TOKEN);
        mPhoneId = cloudPhoneInfo.getString(PHONE_ID);
        Object orientationObject = cloudPhoneInfo.get(SCREEN_ORITENTION);
        if (orientationObject != null) {
            mOrientation = (ScreenOrientation ) orientationObject;
        }
        // The same callback goes to the request object, which can therefore reach the caller
        // without passing through onSuccess or onFail.
        mRequestManager = new c(context, null, callBack);
        mRequestManager.a(cloudPhoneInfo, videoView, this);
        // The view is given this manager and the request object before the token call is issued
        // below.
        mVideoView.a(this, mRequestManager);
        mRequestManager.a(mToken);
    }

    /**
     * Uses the token the caller passes, not the one stored by connect.
     */
    public void disconnect(String token) {
        mRequestManager.b(DISCONNECT_API, token);
    }

    @Override
    public void onFail(String message, String msg2) {
        // The failure is logged, and its message then goes to both the view and the callback.
        j.a(TAG, msg2 + ", fail: " + message);
        mVideoView.a(message);
        mCallBack.fail(message);
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        j.b(TAG, "player prepared");
    }

    @Override
    public void onSuccess(Bundle bundle, String api) {
        if (CONFITURE_API.equals(api)) {
            mRequestManager.b(mToken);
        } else if (QUERY_API.equals(api)) {
            // Success is reported at query time, before the player is prepared; onPrepared only
            // logs.
            mCallBack.success();
            bundle.putString(PACKAGE_NAME, CLOUD_PHONE_NAME);
            bundle.putSerializable(SCREEN_ORITENTION, mOrientation);
            mVideoView.setOnPreparedListener(this);
            mVideoView.a(bundle);
            mRequestManager.a(0);
        } else if (ACCESS_CONNECTED_NORMAL.equals(api)) {
            reportAccessConnected(mToken);
        } else if (CONNECT_API.equals(api)) {
            refresh();
        } else if (DISCONNECT_API.equals(api)) {

        } else if (RERESH_API.equals(api)) {

        } else if (RELEASE_API.equals(api)) {

        } else if (RESOLUTION_API.equals(api)) {

        }
    }

    /**
     * Uses the token stored by connect, so it must not run before connect.
     */
    public void refresh() {
        mRequestManager.b(RERESH_API, mToken);
    }

    public void release(String token) {
        mRequestManager.b(RELEASE_API, token);
    }

    public void reportAccessConnected(String token) {
        mRequestManager.b(CONNECT_API, token);
    }

    /**
     * The resolution is paired with the stored session token.
     */
    public void switchResolution(String resolution) {
        mRequestManager.a(resolution, mToken);
    }
}
