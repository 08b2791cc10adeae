package com.zendesk.sdk.model.helpcenter;

/** Stand-in for the Zendesk SDK's attachment kinds (not served): shown in the article body or listed below it. */
public enum AttachmentType {
    INLINE, BLOCK
}
