package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

/**
 * Stand-in for the monitoring agent's Gson wrapper (the agent is not served): it hands on to Gson.
 */
public class NBSGsonInstrumentation {

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
