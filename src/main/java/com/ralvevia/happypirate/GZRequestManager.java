/*
 * Runs the app's HTTP requests on background executors and reports results either to native
 * callbacks keyed by a request id or to a Java RequestHandler. postToURL and getImage wrap each
 * request in a Runnable (NativePost, GetImage) and send it either to a single-thread executor,
 * which runs requests one at a time in submission order, or to a cached pool, which runs them in
 * parallel. postToGZServer builds a GZPost whose URL, content type and body come from native code,
 * and whose JSON reply is checked against a native secret. Successful results go through
 * renderer.queueEvent, while most failures are reported straight from the worker thread.
 * beginTransaction sets the shared transactionActive flag, which ties GZPost to the loading
 * dialog's cancel listener, and init must run before uploadToURL because it stores the Context.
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
import com.ralvevia.happypirate.bootstrap.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GZRequestManager implements OnlineManagerConsts {
    /**
     * Set once by init; later init calls return early, so the first Context passed in is kept.
     * uploadToURL needs it to start UploadService.
     */
    static Context appContext;
    static String appVersion;

    /**
     * True from beginTransaction until endTransaction or until a request's failure path clears it.
     * While it is true, postToGZServer registers each new GZPost as the loading dialog's cancel
     * listener.
     */
    static boolean transactionActive;

    public static String logTag = "GZRequestManager";

    /**
     * Uncached requests queue here and run strictly one after another, and cached requests run
     * concurrently in the pool. The fields are not final because cancelAllRequests replaces both
     * executors.
     */
    static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    static ExecutorService cachedThreadExecutor = Executors.newCachedThreadPool();

    /**
     * One client instance is shared by GZPost, NativePost and GetImage across all executor
     * threads.
     */
    final static HttpClient httpClient = HttpClientFactory.createHttpClient();

    /**
     * Synchronized so that two first calls cannot both store a context. If the package lookup
     * fails, appVersion falls back to an empty string instead of staying null.
     */
    public static synchronized void init(Context context) {
        if (appContext != null) {
            return;
        }

        appContext = context;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
    }

    /**
     * The upload goes through UploadService rather than the executors, so cancelAllRequests does
     * not reach it. When multipart is true, the mime argument is ignored and a fixed multipart
     * content type with its boundary is sent instead. Any Throwable is printed and swallowed, and
     * the caller gets no failure callback.
     */
    public static void uploadToURL(final String url, String mime, final byte[] data, boolean multipart) {
        try {
            Intent intent = new Intent(appContext, UploadService.class);
            intent.putExtra("url", url);
            intent.putExtra("body", data);
            intent.putExtra("mime", multipart ? "multipart/form-data; boundary=0xKhTmLbOuNdArY---This_Is_ThE_BoUnDaRyy---pqo" : mime);
            appContext.startService(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty URL fails at once on the caller's thread with an empty data array. A
     * malformed URL makes URI.create throw, which is caught and reported through requestDidFail
     * the same way.
     */
    public static void postToURL(Renderer renderer, final String url, String mime, final byte[] data, final long requestId, boolean cached) {
        if (url == null || url.length() == 0) {
            requestDidFail(requestId, "URL is empty", new byte[0]);
            return;
        }

        try {
            NativePost post = new NativePost(renderer, URI.create(url), mime, data, requestId);
            if (cached) {
                cachedThreadExecutor.execute(post);
            } else {
                singleThreadExecutor.execute(post);
            }
        } catch (Throwable e) {
            requestDidFail(requestId, e.getMessage(), new byte[0]);
        }
    }

    /**
     * Implemented in native code. GZPost uses this for its Content-Type header.
     */
    native static String getPOSTContentType();

    native static String serverURLForPath(String path);

    /**
     * Receives one row per GZPostBodyContent as {key, value, Boolean.TRUE or null} and returns the
     * encoded request body.
     */
    native static byte[] postBodyContent(Object[][] bodyContent);

    /**
     * Its result must equal the "secret" field of a GZPost reply, computed over normalizedJSON of
     * the "response" object.
     */
    native static String secretForString(String request);

    // Serializes JSON with object keys in sorted order so the response secret can be verified.
    static String normalizedJSON(Object json) {
        String result;
        if (json == null) {
            return "null";
        } else if (json instanceof JSONObject) {
            result = "{";
            JSONObject object = (JSONObject) json;
            boolean first = true;

            // Keys are collected and sorted so that the output does not depend on JSONObject's
            // iteration order. For example, {"b":1,"a":"x"} becomes {"a":"x","b":1}.
            Iterator keysIterator = object.keys();
            ArrayList<String> sortedKeys = new ArrayList<String>();
            while (keysIterator.hasNext()) {
                sortedKeys.add((String) keysIterator.next());
            }
            Collections.sort(sortedKeys);

            for (String k : sortedKeys) {
                if (!first) {
                    result += ",";
                } else {
                    first = false;
                }

                result += "\"" + k + "\":";
                try {
                    result += normalizedJSON(object.get(k));
                } catch (JSONException e) {
                    result += "null";
                }
            }

            result += "}";
        } else if (json instanceof JSONArray) {
            result = "[";
            JSONArray array = (JSONArray) json;
            boolean first = true;
            for (int i = 0; i < array.length(); i++) {
                if (!first) {
                    result += ",";
                } else {
                    first = false;
                }

                try {
                    result += normalizedJSON(array.get(i));
                } catch (JSONException e) {
                    continue;
                }
            }

            result += "]";
        } else if (json instanceof String) {
            // The string content is placed between double quotes exactly as it is.
            result = "\"" + ((String) json) + "\"";
        } else {
            // Numbers, booleans and JSONObject.NULL fall through to toString, so a JSON null
            // becomes null.
            result = json.toString();
        }

        return result;
    }

    /**
     * A game-server request whose body is fixed at construction. It is also the loading dialog's
     * cancel listener, and the canceled flag it sets is checked between read chunks and again
     * before the reply is parsed on the renderer thread.
     */
    static class GZPost extends HttpPost implements DialogInterface.OnCancelListener, Runnable {
        private Renderer renderer;
        RequestHandler handler;

        volatile boolean canceled;

        public GZPost(Renderer renderer, String path, ArrayList<GZPostBodyContent> bodyContent,
                RequestHandler handler) {
            this.renderer = renderer;
            this.handler = handler;

            // The grid has bodyContent.size() rows of 3 columns, so two entries produce a 2x3
            // array. Column 2 holds Boolean.TRUE only when flag is set.
            Object[][] postBody = (Object[][]) Array.newInstance(Object.class, new int[]{bodyContent.size(), 3});
            int i = 0;
            Iterator<GZPostBodyContent> iter = bodyContent.iterator();

            while (iter.hasNext()) {
                GZPostBodyContent bodyContentObject = iter.next();
                postBody[i][0] = bodyContentObject.key;
                postBody[i][1] = bodyContentObject.value;
                postBody[i][2] = bodyContentObject.flag ? new Boolean(true) : null;
                i++;
            }

            // Exceptions thrown here, for example by URI.create, escape the constructor and are
            // reported by postToGZServer as "Wrong request".
            setURI(URI.create(serverURLForPath(path)));
            setHeader(HTTP.CONTENT_TYPE, getPOSTContentType());
            byte[] body = postBodyContent(postBody);
            setEntity(new ByteArrayEntity(body));
        }

        public boolean isCanceled() {
            return canceled;
        }

        /**
         * A null entity throws and a null stream returns null. A length above Integer.MAX_VALUE is
         * rejected, and an unknown or zero length (at most 0) starts the buffer at 16384 bytes.
         * Cancellation is checked before the first read and after each read of up to 16384 bytes,
         * and becomes an IOException that run reports as a failure. The stream is always closed in
         * finally.
         */
        static byte[] readData(GZPost post, HttpEntity entity) throws IOException {
            if (entity == null) {
                throw new IOException("HTTP entity may not be null");
            }

            InputStream instream = entity.getContent();
            if (instream == null) {
                return null;
            }

            try {
                if (entity.getContentLength() > Integer.MAX_VALUE) {
                    throw new IOException("HTTP entity too large to be buffered in memory");
                }
                int length = (int) entity.getContentLength();
                int i = length;
                if (length <= 0) {
                    i = 16384;
                }
    
                if (post.isCanceled()) {
                    throw new IOException("Request got canceled by user");
                }

                ByteArrayBuffer buffer = new ByteArrayBuffer(i);
                byte[] tmp = new byte[16384];
                int l;
                while ((l = instream.read(tmp)) != -1) {
                    if (post.isCanceled()) {
                        throw new IOException("Request got canceled by user");
                    }

                    buffer.append(tmp, 0, l);
                }

                return buffer.toByteArray();
            } finally {
                instream.close();
            }
        }

        public void run() {
            try {
                HttpResponse response = httpClient.execute(this);
                // Only status 200 counts as success. Any other status logs the response body and
                // fails with the reason phrase.
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    final byte[] b = readData(this, response.getEntity());
    
                    renderer.queueEvent(new Runnable() {
    
                        @Override
                        public void run() {
                            // A cancel that arrives after the download has finished still turns
                            // into a failure here, before any parsing.
                            if (canceled) {
                                transactionActive = false;
                                handler.requestDidFail("Request got canceled by user", null);
                                return;
                            }

                            try {
                                String s = new String(b);

                                JSONObject object = new JSONObject(s);
                                // The reply must look like {"secret": ..., "response": {...}}. A
                                // missing field or bad JSON throws and is reported with the
                                // exception message. A secret mismatch passes the raw bytes to the
                                // handler.
                                if (object.getString("secret").equals(
                                        secretForString(normalizedJSON(object.getJSONObject("response"))))) {
                                    handler.requestDidSucceed(object);
                                } else {
                                    handler.requestDidFail("Wrong secret", b);
                                }
                            } catch (Exception e) {
                                handler.requestDidFail(e.getMessage(), null);
                            }
                        }
                    });
                } else {
                    Log.d(logTag, "Request failed: " + response.getStatusLine() + " " + getURI());
                    if (response.getEntity() != null) {
                        Log.d(logTag, "Failure description:");
                        Log.d(logTag, EntityUtils.toString(response.getEntity()));
                    }

                    transactionActive = false;
                    handler.requestDidFail(response.getStatusLine().getReasonPhrase(), null);
                }
            } catch (IOException e) {
                e.printStackTrace();
                transactionActive = false;
                handler.requestDidFail(e.getMessage(), null);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                transactionActive = false;
                handler.requestDidFail(e.getMessage(), null);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            canceled = true;
        }
    }

    /**
     * Reads the body the same way as GZPost.readData, and after each chunk reports the bytes just
     * read, the running total and the content length. For example, a 40000-byte body read in full
     * 16384-byte chunks reports (16384,16384,40000), (16384,32768,40000) and then
     * (7232,40000,40000).
     */
    static byte[] readData(NativePost post, HttpEntity entity, long requestId)
            throws IOException {
        if (entity == null) {
            throw new IOException("HTTP entity may not be null");
        }

        InputStream instream = entity.getContent();
        if (instream == null) {
            return null;
        }

        try {
            if (entity.getContentLength() > Integer.MAX_VALUE) {
                throw new IOException("HTTP entity too large to be buffered in memory");
            }
            int length = (int) entity.getContentLength();
            int i = length;
            if (length <= 0) {
                i = 16384;
            }

            if (post.isCanceled()) {
                throw new IOException("Request got canceled by user");
            }

            ByteArrayBuffer buffer = new ByteArrayBuffer(i);
            byte[] tmp = new byte[16384];
            int l;
            while ((l = instream.read(tmp)) != -1) {
                if (post.isCanceled()) {
                    throw new IOException("Request got canceled by user");
                }

                buffer.append(tmp, 0, l);
                requestDidDownload(requestId, l, buffer.length(), length);
            }

            return buffer.toByteArray();
        } finally {
            instream.close();
        }
    }

    /**
     * Sends the caller's URL, content type and bytes as they are, and hands the raw reply bytes to
     * the native callbacks for requestId without any JSON or secret check.
     */
    static class NativePost extends HttpPost implements DialogInterface.OnCancelListener, Runnable {
        private Renderer renderer;
        long requestId;

        volatile boolean canceled;

        public NativePost(Renderer renderer, URI uri, String mime, byte[] data, long requestId) {
            this.renderer = renderer;
            this.requestId = requestId;

            setURI(uri);
            setHeader(HTTP.CONTENT_TYPE, mime);
            setEntity(new ByteArrayEntity(data));
        }

        public boolean isCanceled() {
            return canceled;
        }

        public void run() {
            try {
                HttpResponse response = httpClient.execute(this);
                // Once execute returns, the upload is reported complete as 1 of 1 and download
                // progress starts at zero bytes read.
                requestDidUpload(requestId, 1, 1, 1);
                requestDidDownload(requestId, 0, 0, getEntity().getContentLength());
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    final byte[] b = readData(this, response.getEntity(), requestId);
    
                    renderer.queueEvent(new Runnable() {
    
                        @Override
                        public void run() {
                            // On cancel the bytes already downloaded are passed along with the
                            // failure rather than dropped.
                            if (canceled) {
                                transactionActive = false;
                                requestDidFail(requestId, "Request got canceled by user", b);
                                return;
                            }
                            requestDidSucceed(requestId, b);
                        }
                    });
                } else {
                    Log.d(logTag, "Request failed: " + response.getStatusLine() + " " + getURI());
                    if (response.getEntity() != null) {
                        Log.d(logTag, "Failure description:");
                        Log.d(logTag, EntityUtils.toString(response.getEntity()));
                    }

                    transactionActive = false;
                    // Failures from this class always pass an empty array, never null, as data.
                    byte[] b = new byte[0];
                    requestDidFail(requestId, response.getStatusLine().getReasonPhrase(), b);
                }
            } catch (IOException e) {
                e.printStackTrace();
                transactionActive = false;
                byte[] b = new byte[0];
                requestDidFail(requestId, e.getMessage(), b);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                transactionActive = false;
                byte[] b = new byte[0];
                requestDidFail(requestId, e.getMessage(), b);
            }
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            canceled = true;
        }
    }

    native static void requestDidFail(long requestId, String error, byte[] data);

    native static void requestDidSucceed(long requestId, byte[] data);

    native static void imageRequestDidFail(long requestId, String error);

    native static void imageRequestDidSucceed(long requestId, Bitmap image);

    native static void requestDidUpload(long requestId, long bytesWritten, long totalReceived,
            long totalExpectedSend);

    native static void requestDidDownload(long requestId, long bytesRead, long totalRead,
            long totalExpectedRead);

    /**
     * A null key or value becomes an empty string, so the native encoder never receives null
     * strings. flag decides whether the row's third column is Boolean.TRUE or null.
     */
    public static class GZPostBodyContent {
        public GZPostBodyContent(String key, String value, boolean flag) {
            this.key = key == null ? "" : key;
            this.value = value == null ? "" : value;
            this.flag = flag;
        }

        public String key;
        public String value;
        public boolean flag;
    }

    /**
     * Always uses the single-thread executor, so game-server posts run in the order they were
     * made. If a construction failure occurs, it is reported on the caller's thread.
     */
    public static void postToGZServer(Renderer renderer, String path,
            ArrayList<GZPostBodyContent> bodyContent, RequestHandler handler) {
        try {
            GZPost post = new GZPost(renderer, path, bodyContent, handler);
            if (transactionActive) {
                LoadingDialog.setCancelListener(post);
            }
            singleThreadExecutor.execute(post);
        } catch (Throwable e) {
            handler.requestDidFail("Wrong request", null);
        }
    }

    /**
     * The flag is set before the dialog is shown, because showing happens later on the UI thread.
     * A post made right after this call already sees the transaction as active.
     */
    public static void beginTransaction(final Renderer renderer) {
        transactionActive = true;
        renderer.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LoadingDialog
                        .showWithMessage(renderer.activity.getString(R.string.fb_connecting),
                                null);
            }
        });
    }

    /**
     * Only clears the flag and does not touch the loading dialog.
     */
    public static void endTransaction(Renderer renderer) {
        transactionActive = false;
    }

    /**
     * requestDidSucceed receives the whole reply object, including "secret". requestDidFail gets
     * the raw bytes only on a secret mismatch and null otherwise, and it may be called from a
     * worker thread or from the renderer thread.
     */
    public interface RequestHandler {
        public void requestDidSucceed(JSONObject response);

        public void requestDidFail(String error, byte[] data);
    }

    static class GetImage extends HttpGet implements Runnable {
        private Renderer renderer;
        private int width, height;
        long requestId;

        public GetImage(Renderer renderer, String requestUrl, int width, int height,
                long requestId) {
            this.renderer = renderer;
            this.width = width;
            this.height = height;
            this.requestId = requestId;
            setURI(URI.create(requestUrl));
        }

        @Override
        public void run() {
            try {
                HttpResponse response = httpClient.execute(this);
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                final Bitmap image = BitmapFactory.decodeStream(response.getEntity().getContent(),
                        null, bmOptions);
                // Consuming the entity after decoding releases the connection for the shared
                // client.
                EntityUtils.consume(response.getEntity());

                if (image == null) {
                    throw new IOException("Cannot decode bitmap");
                }
                
                final Bitmap result;
                
                // When both sizes are positive, the image is fitted inside the target size and
                // centred on a transparent background. For example, a 400x400 image in 200x100
                // gives scale = min(0.5, 0.25) = 0.25, so it is drawn 100x100 at (50,0)-(150,100).
                if (width > 0 && height > 0) {
                    result = Bitmap.createBitmap(width, height, image.getConfig());
                    result.eraseColor(0x00000000);
    
                    float scale = Math.min(width / (float) image.getWidth(), height
                            / (float) image.getHeight());
    
                    float finalWidth = scale * image.getWidth();
                    float finalHeight = scale * image.getHeight();
                    
                    Canvas canvas = new Canvas(result);
                    Paint p = new Paint();
                    p.setAntiAlias(true);
                    p.setFilterBitmap(true);
    
                    canvas.drawBitmap(image, null, new RectF((width - finalWidth) / 2,
                            (height - finalHeight) / 2, (width + finalWidth) / 2,
                            (height + finalHeight) / 2), p);
                    
                    // The decoded original is recycled because only the resized copy is passed on.
                    image.recycle();
                } else {
                    // A non-positive width or height keeps the decoded size.
                    result = image;
                }

                renderer.queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        imageRequestDidSucceed(requestId, result);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                imageRequestDidFail(requestId, e.getMessage());
            } catch (Throwable e) {
                e.printStackTrace();
                imageRequestDidFail(requestId, e.getMessage());
            }
        }
    }

    public static void getImage(Renderer renderer, String requestUrl, long requestId, boolean cached) {
        // -1 for both sizes means no resizing.
        getImage(renderer, requestUrl, -1, -1, requestId, cached);
    }
    
    public static void getImage(Renderer renderer, String requestUrl, int width, int height,
            long requestId, boolean cached) {
        try {
            GetImage getImage = new GetImage(renderer, requestUrl, width, height, requestId);
            if (cached) {
                cachedThreadExecutor.execute(getImage);
            } else {
                singleThreadExecutor.execute(getImage);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            imageRequestDidFail(requestId, e.getMessage());
        }
    }

    /**
     * shutdownNow discards queued requests without any callback and interrupts running ones. New
     * executors are created so that later requests still run, and UploadService uploads are not
     * affected.
     */
    public static void cancelAllRequests() {
        singleThreadExecutor.shutdownNow();
        cachedThreadExecutor.shutdownNow();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        cachedThreadExecutor = Executors.newCachedThreadPool();
    }
}
