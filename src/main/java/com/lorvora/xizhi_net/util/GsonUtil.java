package com.lorvora.xizhi_net.util;

import com.google.gson.Gson;

/** The one Gson the network layer and the session store share. */
public class GsonUtil {
    public static final Gson gson = new Gson();
}
