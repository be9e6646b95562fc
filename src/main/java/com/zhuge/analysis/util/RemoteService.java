/*
 * Contract for a network layer that reports connectivity and posts name-value parameters to a URL
 * over a given SSL socket factory, returning the raw response body. ServiceUnavailableException
 * carries a retry-after count.
 */
package com.zhuge.analysis.util;

import android.content.Context;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.apache.http.NameValuePair;

public interface RemoteService {

    public boolean isOnline(Context context);

    class ServiceUnavailableException extends Exception {

        public ServiceUnavailableException(String message, String strRetryAfter) {
            super(message);
            int retry = 0;
            try {
                // A null, empty or non-numeric value throws NumberFormatException and leaves retry
                // at 0.
                retry = Integer.parseInt(strRetryAfter);
            } catch (NumberFormatException e) {
            }
            mRetryAfter = retry;
        }

        public int getRetryAfter () {
            return mRetryAfter;
        }

        private final int mRetryAfter;
    }

    public byte[] performRequest(String url, List<NameValuePair> params, SSLSocketFactory socketFactory)
            throws ServiceUnavailableException, IOException;
}
