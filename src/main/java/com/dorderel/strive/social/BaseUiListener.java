/*
 * Base listener for Tencent UI callbacks. onComplete casts the result to JSONObject and hands it
 * to doComplete, which subclasses implement. Errors and cancellation do nothing unless a subclass
 * overrides them.
 */
package com.dorderel.strive.social;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public abstract class BaseUiListener implements IUiListener {

    private Context mContext;
    
    public BaseUiListener(Context context) {
        this.mContext = context;
    }
    
    private String mScope;
    
    public BaseUiListener(Context context, String scope) {
        this.mContext = context;
        this.mScope = scope;
    }
    
    @Override
    public void onComplete(Object response) {
        // Throws ClassCastException if the SDK passes anything other than a JSONObject.
        doComplete((JSONObject)response);
    }
    
    protected abstract void doComplete(JSONObject values);

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }
}
