/*
 * Base server URIs; the system properties happypirate.server and happypirate.secureServer override
 * the defaults.
 */
package com.ralvevia.happypirate;

import java.net.URI;

public interface OnlineManagerConsts {
	final static URI baseUri = URI.create(System.getProperty("happypirate.server", "http://game-server.example"));
	final static URI secureBaseUri = URI.create(System.getProperty("happypirate.secureServer", "https://game-server.example"));
}
