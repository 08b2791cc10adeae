package com.zendesk.sdk.network.impl;

import com.zendesk.sdk.network.SdkOptions;

/** Stand-in for the Zendesk SDK's default options (not served): only named as the owner of DefaultServiceOptions. */
class DefaultSdkOptions implements SdkOptions {
}
