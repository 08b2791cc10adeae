package com.zendesk.sdk.network.impl;

/**
 * Unchecked, so it can be thrown without callers declaring it.
 */
class a_2 extends RuntimeException {

    a_2() {
        super("Zendesk configuration error occurred");
    }

    a_2(String message) {
        super(message);
    }
}
