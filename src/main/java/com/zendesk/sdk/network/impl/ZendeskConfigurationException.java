/*
 * Unchecked exception for configuration errors, with a default message when none is given.
 */
package com.zendesk.sdk.network.impl;

class ZendeskConfigurationException extends RuntimeException {

    ZendeskConfigurationException() {
        super("Zendesk configuration error occurred");
    }

    ZendeskConfigurationException(String message) {
        super(message);
    }
}
