/*
 * Receives an ad request's outcome: the ad list on success, or a message on error.
 */
package com.pelnefen.game.base.ad.request;

import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;

import java.util.List;

public interface AdLoadCallback {
    void onSuccess(List<MgcAdBean> list);

    void onError(String msg);
}
