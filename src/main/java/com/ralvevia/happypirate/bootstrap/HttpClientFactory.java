package com.ralvevia.happypirate.bootstrap;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/** Makes the HTTP clients that the request classes share between their worker threads. */
public class HttpClientFactory {

  /**
   * A client for http and https whose pooled connections may be used by several threads at once.
   * A request waits at most 30 s for a connection, to connect or for data.
   */
  public static HttpClient createHttpClient() {
    SchemeRegistry schemes = new SchemeRegistry();
    schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    HttpParams params = new BasicHttpParams();
    ConnManagerParams.setMaxTotalConnections(params, 20);
    // The per-route limit equals the total, so one host can take all 20 connections.
    ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(20));
    // This timeout is the wait for a free pooled connection; the next two limit connecting and
    // each read.
    ConnManagerParams.setTimeout(params, 30000);
    HttpConnectionParams.setConnectionTimeout(params, 30000);
    HttpConnectionParams.setSoTimeout(params, 30000);
    // The thread-safe manager is what lets worker threads use one client at the same time.
    return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
  }
}
