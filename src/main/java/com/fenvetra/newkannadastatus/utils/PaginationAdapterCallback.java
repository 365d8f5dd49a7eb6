/*
 * Declares one no-argument method, retryPageLoad, with no result; implementers define what a retry
 * does.
 */
package com.fenvetra.newkannadastatus.utils;

public interface PaginationAdapterCallback {

    void retryPageLoad();

}
