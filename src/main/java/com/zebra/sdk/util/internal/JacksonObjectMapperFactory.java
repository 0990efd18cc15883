package com.zebra.sdk.util.internal;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The one ObjectMapper that the SDK reads JSON with.
 */
public class JacksonObjectMapperFactory {
    private static final ObjectMapper INSTANCE = new ObjectMapper();

    private JacksonObjectMapperFactory() {
    }

    public static ObjectMapper getInstance() {
        return INSTANCE;
    }
}
