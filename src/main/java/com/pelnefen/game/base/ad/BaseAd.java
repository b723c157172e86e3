/*
 * Base for reflectively created ad objects. The constructor stores the context, container, ids,
 * orientation and listener in public fields, then calls onInit. Subclasses implement load, show
 * and destroy, and hide does nothing unless overridden.
 */
package com.pelnefen.game.base.ad;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;
import android.view.ViewGroup;

@Keep
public abstract class BaseAd {
    public Context mContext;
    public String mAppId;
    public String mPosId;
    public IAdListener mAdListener;
    public ViewGroup mContainer;
    public int mOrientation;
    protected boolean mFailed;

    public BaseAd(Context context, ViewGroup container, String appId, String posId, int orientation, IAdListener listener) {
        mContext = context;
        mAdListener = listener;
        mAppId = appId;
        mPosId = posId;
        mContainer = container;
        mOrientation = orientation;
        Log.i("BaseAd", "appId=" + appId + "--------posId=" + posId);
        // onInit runs inside this constructor, before a subclass's own field initializers and
        // constructor body. Overrides can therefore rely only on the fields set above.
        onInit();
    }

    public boolean isFailed() {
        return mFailed;
    }

    protected abstract void onInit();

    /**
     * 加载广告
     */
    public abstract void load();

    /**
     * 显示广告
     */
    public abstract void show();

    /**
     * 隐藏广告
     */
    public void hide() {
    }

    /**
     * 销毁
     */
    public abstract void destroy();

}
