package com.ixtenix.felis.lanvitec;

import od.y_2;

import okhttp3.ResponseBody;

import retrofit2.Call;

public interface LanviTecApi {
    /**
     * Returns the raw ResponseBody, which callers must close after reading.
     */
    @od.f
    Call<ResponseBody> fetchPromo(@y_2 String url) ;
}
