// Stand-in for the QQ open SDK: answer to a sign-in, user-info or share call.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
