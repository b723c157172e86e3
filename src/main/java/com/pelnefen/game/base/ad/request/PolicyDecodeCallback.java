/*
 * Receives the decoded ad policy for AdConfigLoader.requestPolicy and passes it to the
 * PolicyCallback. Failures and null data are dropped, so that callback fires only on success.
 */
package com.pelnefen.game.base.ad.request;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnefen.game.base.ad.bean.MgcAdPolicy;
import com.pelnefen.game.base.http.HttpCallbackDecode;

final class PolicyDecodeCallback extends HttpCallbackDecode<MgcAdPolicy> {
    final AdConfigLoader.PolicyCallback policyCallback;

    @Override
    public void onDataSuccess(MgcAdPolicy data) {
        if (data != null) {
            Gson gson = new Gson();
            // Serializes the decoded policy and parses it back with PolicyTypeToken's type, so the
            // listener gets a new MgcAdPolicy built from the same JSON.
            MgcAdPolicy adPolicy = gson.fromJson(gson.toJson(data), new PolicyTypeToken(this).getType());
            if (policyCallback != null) {
                policyCallback.onPolicyLoaded(adPolicy);
            }
        }
    }

    PolicyDecodeCallback(Context context, AdConfigLoader.PolicyCallback callback) {
        super(context, null);
        this.policyCallback = callback;
    }

    @Override
    public void onFailure(String strMsg, String errorNo) {
    }

    @Override
    public void onFinish() {
    }
}
