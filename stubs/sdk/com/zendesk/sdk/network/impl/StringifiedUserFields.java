package com.zendesk.sdk.network.impl;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Zendesk SDK's user fields as strings (not served): field name to value. */
public class StringifiedUserFields extends HashMap<String, String> {
    public StringifiedUserFields(Map<String, String> fields) {
        super(fields);
    }
}
