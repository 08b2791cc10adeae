package com.zendesk.sdk.feedback.impl;

import java.util.List;

/** Stand-in for the Zendesk SDK's contact form configuration (not served): what a new request is made with. */
public abstract class BaseZendeskFeedbackConfiguration {
    public abstract String getRequestSubject();

    public abstract List<String> getTags();

    /** Appended to the description the user writes. */
    public abstract String getAdditionalInfo();
}
