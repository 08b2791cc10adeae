package com.ralvevia.happypirate;

import java.net.URI;

public interface OnlineManagerConsts {
	final static URI baseUri = URI.create("http://game-server.example");
	final static URI secureBaseUri = URI.create("https://game-server.example");
}
