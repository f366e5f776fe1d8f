package com.valratia.filemanaging.factories;

import classes.tools.helpers.RetrofitFactory;

import com.valratia.filemanaging.helpers.IRetrofitFileManaging;

/**
 * The file service's client, on the backend's address.
 */
public class RetrofitFileManagerFactory {

    public static IRetrofitFileManaging getRetrofitClient() {
        return RetrofitFactory.getRetrofit().create(IRetrofitFileManaging.class);
    }
}
