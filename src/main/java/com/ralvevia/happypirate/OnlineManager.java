/*
 * Static networking helpers shared by native game code and Java callers. Every request runs on one
 * cached thread pool and uses one shared HttpClient. For native callers, results are tied to a
 * requestId. Successes are queued on the Renderer's thread, and most failures are reported through
 * requestFailed from the worker thread. Java callers get a PostCallback on the worker thread. init
 * must run first, because appContext backs the install id, uploads and preferences.
 * beginTransaction sets inTransaction, which makes a later native post register as the cancel
 * listener of the loading dialog.
 */
package com.ralvevia.happypirate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.ralvevia.happypirate.bootstrap.HttpClientFactory;
import com.ralvevia.happypirate.bootstrap.InstallId;
import com.ralvevia.happypirate.bootstrap.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class OnlineManager implements OnlineManagerConsts {
	/**
	 * Set once by init and never replaced, so later calls keep the first context.
	 */
	static Context appContext;
	static String versionName;
	
	/**
	 * A cached pool starts threads as needed, so concurrent requests do not wait for each other.
	 */
	static final ExecutorService executor = Executors.newCachedThreadPool();
	static boolean inTransaction;
	static final HttpClient httpClient = HttpClientFactory.createHttpClient();
	
	/**
	 * GETs an image and decodes it as ARGB_8888. When both maximum sizes are positive, it
	 * letterboxes the image into exactly that size before handing it to native code.
	 */
	static class GetImage extends HttpGet implements Runnable {

		private int maxWidth, maxHeight;
		private Renderer renderer;
		long requestId;
		
		public GetImage(Renderer renderer, String url, int maxWidth, int maxHeight, long requestId) {
			this.renderer = renderer;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			this.requestId = requestId;
			setURI(URI.create(url));
		}
		
		public void run() {
			try {
				HttpResponse response = httpClient.execute(this);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeStream(response.getEntity().getContent(), null, opts);
				// Consuming the entity after decoding frees the connection for reuse by the shared
				// client.
				EntityUtils.consume(response.getEntity());
				if(bitmap == null) {
					throw new IOException("Cannot decode bitmap");
				}
				
				// The smaller ratio keeps the aspect ratio. For example, a 200x100 image in
				// 100x100 gives ratios 0.5 and 1.0, so it is drawn at 100x50 with y = 25, leaving
				// transparent bands above and below.
				if(maxWidth > 0 && maxHeight > 0) {
					// scale it
                    Bitmap scaledBitmap = Bitmap.createBitmap(maxWidth, maxHeight, bitmap.getConfig());
                    // Color 0 is fully transparent, so the areas outside the drawn image stay
                    // clear.
                    scaledBitmap.eraseColor(0);

                    float xRatio = (float) maxWidth / (float) bitmap.getWidth();
                    final float yRatio = (float) maxHeight / (float) bitmap.getHeight();
                    xRatio = Math.min(xRatio, yRatio);

                    float w = bitmap.getWidth() * xRatio;
                    float h = bitmap.getHeight() * xRatio;
                    final float x = (maxWidth - w) / 2;
                    final float y = (maxHeight - h) / 2;
                    
					Canvas canvas = new Canvas(scaledBitmap);

				    final Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);

                    canvas.drawBitmap(bitmap, null, new RectF(x, y, x + w, y + h), paint);
					
			        bitmap.recycle();
				
					bitmap = scaledBitmap;
				}
				final Bitmap scaled = bitmap;
				// Success is delivered on the renderer's thread through queueEvent, not from this
				// worker thread.
				renderer.queueEvent(new Runnable() {					
					public void run() {
						imageRequestSucceeded(requestId, scaled);
					}
				
				});
				
			} catch(IOException e) {
				e.printStackTrace();
				requestFailed(requestId, e.getMessage());
			} catch (Throwable e) {
				e.printStackTrace();
				requestFailed(requestId, e.getMessage());
			}
		}
		
	}

	/**
	 * POSTs a prebuilt multipart body for native code. As the loading dialog's cancel listener, it
	 * sets canceled, which readData checks for each chunk and which is checked again before the
	 * result is delivered.
	 */
	static class NativePost extends HttpPost implements DialogInterface.OnCancelListener, Runnable {
		private Renderer renderer;
		long requestId;
		/**
		 * volatile because the dialog sets it on the UI thread while the worker and render threads
		 * read it.
		 */
		volatile boolean canceled;
		
		public NativePost(Renderer renderer, URI url, byte[] body, long requestId) {
			this.renderer = renderer;
			this.requestId = requestId;
			
			this.setURI(url);
			setHeader("Content-Type", "multipart/form-data; boundary=" + getBoundary());
			setEntity(new ByteArrayEntity(body));
		}
		
		public boolean isCanceled() { return canceled; }
		
		public void run() {
			try {
				HttpResponse response = httpClient.execute(this);
				
				// Reports zero progress first. The boolean returned decides whether readData sends
				// any further progress updates.
				boolean reportProgress = requestUdpate(requestId, 0.f);
				
				if(HttpURLConnection.HTTP_OK == response.getStatusLine().getStatusCode()) {					
					final byte[] data = readData(this, response.getEntity(), reportProgress, requestId);
					renderer.queueEvent(new Runnable() {						
						public void run() {
							// A cancel that arrives after the download finished still turns the
							// result into a failure and ends the transaction. On success
							// inTransaction is left as it is.
							if (canceled) {
								inTransaction = false;
								requestFailed(requestId, "Request was caneled by user");
							} else {
								requestSucceeded(requestId, data);
							}
						}
					
					});
				} else {
					Log.d("HappyPirate::Java::OnlineManager", "Request failed: " + response.getStatusLine() + " " + getURI());
					if(response.getEntity() != null) {
						Log.d("HappyPirate::Java::OnlineManager", "Failure description:");
						Log.d("HappyPirate::Java::OnlineManager", EntityUtils.toString(response.getEntity()));
					}
					// Every failure path clears inTransaction, so a later post does not attach
					// itself to a dialog from an ended transaction.
					inTransaction = false;
					requestFailed(requestId, response.getStatusLine().getReasonPhrase());
				}
				
			} catch(IOException e) {
				e.printStackTrace();
				inTransaction = false;
				requestFailed(requestId, e.getMessage());
			}
			
		}

		public void onCancel(DialogInterface dialog) {
			canceled = true;
		}
		
	}

	/**
	 * POSTs a multipart body for Java callers; the callback runs on the worker thread.
	 */
	static class JavaPost extends HttpPost implements Runnable {
		private PostCallback callback;
		
		public JavaPost(URI url, byte[] body, PostCallback callback) {
			this.callback = callback;
			
			this.setURI(url);
			setHeader("Content-Type", "multipart/form-data; boundary=" + getBoundary());
			setEntity(new ByteArrayEntity(body));
		}
		
		public void run() {
			try {
				HttpResponse response = httpClient.execute(this);
				
				if(HttpURLConnection.HTTP_OK == response.getStatusLine().getStatusCode()) {					
					callback.onRequestSucceeded(EntityUtils.toByteArray(response.getEntity()));
				} else {
					Log.d("HappyPirate::Java::OnlineManager", EntityUtils.toString(response.getEntity()));
					callback.onRequestFailed(response.getStatusLine().getReasonPhrase());
				}
				
			} catch(IOException e) {
				callback.onRequestFailed(e.getMessage());
			}
			
		}
		
	}

	/**
	 * Synchronized, and the first call wins: later calls return at once and leave the first
	 * context and version.
	 */
	public static synchronized void init(Context appContext) {
		if (OnlineManager.appContext != null) {
			return;
		}
		OnlineManager.appContext = appContext;
		try {
			// If the package cannot be found, versionName becomes "" so getVersion never returns
			// null after init.
			versionName = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
	}
	
	public static String getCountryCode() {
		// Gives the default locale's country code, such as "US", or "" for a locale without a
		// country.
		return Locale.getDefault() != null ? Locale.getDefault().getCountry() : "";
	}
	
	public static String getVersion() { return versionName; }
	public static String getUID() { return InstallId.getInstallId(appContext); }

	/**
	 * Returns true only when both ids are present and differ. They are compared as UUIDs, so
	 * surrounding whitespace or a different letter case still counts as the same id. If either id
	 * is not a valid UUID, the raw strings are compared exactly. A null id on either side gives
	 * false.
	 */
	public static boolean isDifferentInstall(String otherUid) {
		
		String myUid = getUID();
		if(otherUid != null && myUid != null) {
			try {
				UUID remoteUUID = UUID.fromString(otherUid.trim());
				UUID localUUID = UUID.fromString(myUid.trim());
				if(remoteUUID.compareTo(localUUID) != 0) {
					Log.d("HappyPirate::Java::OnlineManager", "Different UIDs (local = " + myUid + " remote = " + otherUid + ")");
					return true;
				}
				Log.d("HappyPirate::Java::OnlineManager", "Same UIDs (local = " + myUid + " remote = " + otherUid + ")");
			} catch(Throwable t) {
				Log.d("HappyPirate::Java::OnlineManager", "Non UUID - compare strings");
				// remote is using non-standard UUID - consider different
				if(!myUid.equals(otherUid)) {
					Log.d("HappyPirate::Java::OnlineManager", "Different UIDs (local = " + myUid + " remote = " + otherUid + ")");
					return true;
				}
				Log.d("HappyPirate::Java::OnlineManager", "Same UIDs (local = " + myUid + " remote = " + otherUid + ")");
			}
		}
		return false;
	}

	public static void upload(byte[] body) {
		Intent i = new Intent(appContext, UploadService.class);
		i.putExtra("url", baseUri.resolve("/uploadData").toASCIIString());
		i.putExtra("body", body);
		appContext.startService(i);
	}
	
	/**
	 * The flag is set at once on the caller's thread, before the dialog appears, so a post made
	 * right after this can already attach to the dialog.
	 */
	public static void beginTransaction(final Renderer renderer) {
		inTransaction = true;
		renderer.activity.runOnUiThread(new Runnable() {					
			public void run() {
				LoadingDialog.showWithMessage(renderer.activity.getString(R.string.fb_connecting), null);
			}
		});
	}
	
	/**
	 * Only clears the flag; the loading dialog is not dismissed here.
	 */
	public static void endTransaction(Renderer renderer) {
		inTransaction = false;
	}
	
	/**
	 * The account values kept for the game in the user data that Renderer reads too; "" when
	 * absent.
	 */
	public static String getSavedString(String key) {
		return appContext.getSharedPreferences(Main.PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setUserValue(String key, String value) {
		// commit() writes the preferences synchronously, so this blocks the calling thread until
		// the write is done.
		appContext.getSharedPreferences(Main.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getDeviceString(String key) {
		// Only the key "app_version" returns a value; every other key gives "".
		return "app_version".equals(key) ? getVersion() : "";
	}

	/** The state of the connection to the game server, for support tickets. */
	public OnlineServerMessages getOnlineServerMessages() {
		return new OnlineServerMessages(appContext);
	}

	static interface PostCallback {
		void onRequestSucceeded(byte[] data);
		void onRequestFailed(String error);
	}
	
	/**
	 * Resolves uri against base, so "/score" becomes base plus /score. A bad URI or a task the
	 * pool rejects is reported at once on the caller's thread.
	 */
	private static void post(URI base, String uri, byte[] body, PostCallback callback) {
		try {
			JavaPost post = new JavaPost(base.resolve(uri), body, callback);
			executor.execute(post);
		} catch(Throwable t) {
			callback.onRequestFailed(t.getMessage());
		}		
	}
	
	public static void postSecure(String uri, byte[] body, PostCallback callback) {
		post(secureBaseUri, uri, body, callback);
	}
	
	public static void post(String uri, byte[] body, PostCallback callback) {
		post(baseUri, uri, body, callback);
	}
	
	public static void postSecure(Renderer renderer, String uri, byte[] body, long requestId) {
		post(renderer, secureBaseUri, uri, body, requestId);
	}
	
	public static void post(Renderer renderer, String uri, byte[] body, long requestId) {
		post(renderer, baseUri, uri, body, requestId);
	}

	/**
	 * Takes an absolute URL. Unlike the relative posts, it never registers as the loading dialog's
	 * cancel listener.
	 */
	public static void postToURL(Renderer renderer, String url, byte[] body, long requestId) {
		try {
			NativePost post = new NativePost(renderer, URI.create(url), body, requestId);
			executor.execute(post);
		} catch(Throwable t) {
			requestFailed(requestId, t.getMessage());
		}
	}
	
	private static void post(Renderer renderer, URI base, String uri, byte[] body, long requestId) {
		try {
			NativePost post = new NativePost(renderer, base.resolve(uri), body, requestId);
			// Only the post made during a transaction is linked to the dialog, so cancelling the
			// dialog marks that request.
			if (OnlineManager.inTransaction) {
				LoadingDialog.setCancelListener(post);
			}
			executor.execute(post);
		} catch(Throwable t) {
			requestFailed(requestId, t.getMessage());
		}
	}
	
	public static void getImage(Renderer renderer, String url, long requestId) {
		// A size of -1 skips scaling, so the bitmap keeps its decoded size.
		getImage(renderer, url, -1, -1, requestId);
	}
	
	public static void getImage(final Renderer renderer, String url, int maxWidth, int maxHeight, final long requestId) {
		try {
			executor.execute(new GetImage(renderer, url, maxWidth, maxHeight, requestId));
		} catch(Throwable t) {
			t.printStackTrace();
			requestFailed(requestId, t.getMessage());
		}
	}
	
	/**
	 * The header of each post and every Multipart body use this one boundary, so they always
	 * agree.
	 */
	public static String getBoundary() {
		return "0xKhTmLbOuNdArY---This_Is_ThE_BoUnDaRyy---pqo";
	}

	/**
	 * Builds a form-data body of text fields. For example, addValue("a", "1") then toByteArray()
	 * gives "--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n--B--\r\n", where B is
	 * the boundary.
	 */
	static class Multipart {
		private StringBuilder builder = new StringBuilder();
		
		public void addValue(String name, String value) {
			builder.append("--").append(getBoundary()).append("\r\n");
			builder.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append("\r\n").append("\r\n");
			builder.append(value).append("\r\n");
		}

		public byte[] toByteArray() {
			// getBytes() uses the platform's default charset.
			return (builder.toString() + "--" + getBoundary() + "--\r\n").getBytes();
		}
	}
	
	// ==== These methods are implemented on the native side ================
	
	static native void requestSucceeded(long requestId, byte[] response);
	static native void imageRequestSucceeded(long requestId, Bitmap image);
	static native void requestFailed(long requestId, String error);
	static native boolean requestUdpate(long requestId, float progress);

	/**
	 * Buffers the whole body in memory and returns null when the entity has no stream. Lengths
	 * above Integer.MAX_VALUE are rejected. The buffer starts at the content length, or at 16384
	 * bytes when the length is unknown (-1). Progress is sent as a fraction when the length is
	 * known, so 50000 of 200000 bytes sends 0.25. Otherwise it sends the byte count. Sending stops
	 * once native code returns false.
	 */
	static byte[] readData(NativePost post, HttpEntity httpEntity, boolean reportProgress, long requestId) throws IOException {
        if (httpEntity == null) {
            throw new IOException("HTTP entity may not be null");
        } else {
            InputStream instream = httpEntity.getContent();

            byte[] result;
            
            if(instream == null) {
                result = null;
            } else {
            	try {
            		if(httpEntity.getContentLength() > 2147483647L) {
            			throw new IOException("HTTP entity too large to be buffered in memory");
                    }

                    int contentLength = (int)httpEntity.getContentLength();
                    
            		// Checked once before reading and again for each chunk, so a cancel stops the
            		// download at the next read.
            		if (post.isCanceled()) {
            			throw new IOException("Request was caneled by user");
            		}

                    ByteArrayBuffer buffer = new ByteArrayBuffer(contentLength > 0 ? contentLength : 16384);
                    byte[] tmp = new byte[16384];

                    int read;
                    int totalLen = contentLength;
                    while((read = instream.read(tmp)) != -1) {
                		if (post.isCanceled()) {
                			throw new IOException("Request was caneled by user");
                		}
                        buffer.append(tmp, 0, read);
                        if(reportProgress) {
                        	if(totalLen > 0) {
                        		reportProgress = requestUdpate(requestId, (float)buffer.length() / totalLen);
                        	} else {
                        		reportProgress = requestUdpate(requestId, buffer.length());
                        	}
                        }
                    }
                    
                    result = buffer.toByteArray();
            	} finally {
                    instream.close();
            	}
            }

            return result;
        }
    }
	
}
