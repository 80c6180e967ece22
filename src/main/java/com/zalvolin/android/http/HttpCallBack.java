package com.zalvolin.android.http;

/**
 * Result callback of a CommonTask; every method is called on the main thread.
 */
public interface HttpCallBack<T> {

	/** The server's answer. */
	void call(T response);

	/** Progress report. */
	void progress(Object... params);

	/** The request failed before an answer could be read. */
	void onNetWorkError();
}
