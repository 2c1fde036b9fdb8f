/*
 * Loads bitmaps by URL through three tiers: an in-memory map of weak references, the local store
 * in ImageSaveRead, and a download on a single background thread. A memory hit posts the callback
 * through the handler and returns the bitmap. A local hit calls the callback directly on the
 * calling thread and returns the bitmap. A miss returns null and, when downloading is allowed,
 * later posts the downloaded bitmap, or null on failure, to the handler's thread. Downloads are
 * written back to both the memory map and the local store, and resource drawables are cached
 * separately by id through soft references.
 */
package com.company.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;

import com.utility.ImageSaveRead;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    /**
     * Weak references let the collector drop bitmaps nothing else holds, leaving the key with a
     * cleared value that lookups treat as a miss.
     */
    public Map<String, WeakReference<Bitmap>> imageCache = Collections.synchronizedMap(new HashMap<String, WeakReference<Bitmap>>());

    /**
     * A single worker thread, so downloads run one after another in submission order.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(1);

    /**
     * Built without a Looper argument, so it binds to the thread that creates the loader; that
     * thread needs a Looper, and every posted callback runs on it.
     */
    private final Handler handler = new Handler();
    
    /**
     * Unlike imageCache this map is not synchronized, so loadDefualtAvatar should be called from
     * one thread only.
     */
    public Map<Integer, SoftReference<Drawable>> imageDefaultCache = new HashMap<Integer, SoftReference<Drawable>>();

    public interface ImageCallback {
        public void imageLoaded(Bitmap bitmap);
    }
    
    /**
     * With isLoadFromNet false, a local miss becomes a plain null return with no callback at all;
     * with true it behaves like the three-argument version. A null imageUrl returns null without
     * any callback.
     */
    public Bitmap loadBitmapByServer(final Context context, final String imageUrl, final ImageCallback callback, final boolean isLoadFromNet) {
    	Bitmap bitmap = null;
        if (imageUrl != null) {
            //有这个key
            if (imageCache.containsKey(imageUrl)) {
                // containsKey can be true while the referent is already cleared, so the value is
                // checked before use.
                final Bitmap cached = imageCache.get(imageUrl).get();
                //如果有值
                if (cached != null) {
                    // On a memory hit the callback is posted rather than called inline, so it runs
                    // after this method has already returned the same bitmap.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.imageLoaded(cached);
                            }
                        }
                    });
                    Log.d("imageloader", "mem");
                    return cached;
                }
            }
            //如果没有这个key
            Bitmap bitmap_l = ImageSaveRead.getImage(context, imageUrl);
            if (bitmap_l != null) {
            	imageCache.put(imageUrl, new WeakReference<Bitmap>(bitmap_l));
                if (callback != null) {
                    // Unlike the memory hit, this callback runs synchronously on the caller's
                    // thread before the method returns.
                    callback.imageLoaded(bitmap_l);
                }
 
                Log.d("imageloader", "local");
                bitmap = bitmap_l;
            } else {
            	if (isLoadFromNet) {
            		executorService.submit(new Runnable() {
            			public void run() {
            				try {
            					if (imageUrl != null) {
            						final Bitmap bitmapA = loadRmoteImage(imageUrl);
            						
            						if (bitmapA == null) {
            							// A failed download still reaches the callback, with a
            							// null bitmap, so callers must handle null.
            							handler.post(new Runnable() {
            								@Override
            								public void run() {
            									if (callback != null) {
            										callback.imageLoaded(bitmapA);
            									}
            								}
            							});
            						} else {
            							// Cached in memory and saved locally before notifying, so
            							// a later request for the same URL is served without the
            							// network.
            							imageCache.put(imageUrl, new WeakReference<Bitmap>(bitmapA));
            							ImageSaveRead.saveImage(context, imageUrl, bitmapA);
            							
            							handler.post(new Runnable() {
            								public void run() {
            									if (callback != null) {
            										callback.imageLoaded(bitmapA);
            									}
            								}
            							});
            						}
            					}
            				} catch (final Exception e) {
            					// Because the task went through submit, this exception is held by
            					// the returned Future, which is not kept, so no callback runs.
            					throw new RuntimeException(e);
            				}
            			}
            		});
            	}
            }
        }
        // Null here means either that a download was queued or that nothing will be loaded.
        return bitmap;
    }
    
    /**
     * 下载网络图片，长度未知时返回null
     */
    private Bitmap loadRmoteImage(final String imgUrl) {
        // Returns null for a malformed URL, a missing content length, an I/O error, or bytes
        // BitmapFactory cannot decode.
        URL imgurl = null;
        Bitmap bitmap = null;
        try {
            imgurl = new URL(imgUrl);
        } catch (MalformedURLException err) {
            err.printStackTrace();
            return null;
        }
        HttpURLConnection conn =null;
        try {
            conn = (HttpURLConnection) imgurl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            int length = conn.getContentLength();
            // getContentLength gives -1 when the server sends no length, and the image is then
            // skipped with a null result.
            if (length != -1) {
                ByteArrayOutputStream imgBuffer = new ByteArrayOutputStream();
                byte[] temp = new byte[512];
                int readLen = 0;
                int destPos = 0;
                // Reads at most 512 bytes at a time and never past the declared length; e.g. 1200
                // bytes arrive as 512, 512 and 176. If the stream ends first, the loop stops with
                // a shorter buffer.
                while (destPos < length
                        && (readLen = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
                    imgBuffer.write(temp, 0, readLen);
                    destPos += readLen;
                }
                byte[] imgData = imgBuffer.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(imgData, 0,
                        imgData.length);

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return bitmap;
    }

    /**
     * 加载资源图片并缓存
     */
    public Drawable loadDefualtAvatar(Context context, int id) {
        Drawable drawable = null;
		
		// 内存已经有数据
		if (imageDefaultCache.containsKey(id) && imageDefaultCache.get(id).get() != null) {
			drawable = imageDefaultCache.get(id).get();
		}
		// 内存中没有
		else {
			imageDefaultCache.remove(id);
			// getDrawable is called only on a miss; an id with no matching resource throws
			// Resources.NotFoundException.
			imageDefaultCache.put(id, new SoftReference<Drawable>(context.getResources().getDrawable(id)));
			drawable = imageDefaultCache.get(id).get();
		}
		
        return drawable;
    }
    
    /**
     * Matches the four-argument version with downloading always enabled, so every local miss
     * queues a network fetch; this version does no debug logging.
     */
    public Bitmap loadBitmapByServer(final Context context, final String imageUrl, final ImageCallback callback) {
    	Bitmap bitmap = null;
        if (imageUrl != null) {
            //有这个key
            if (imageCache.containsKey(imageUrl)) {
                final Bitmap cached = imageCache.get(imageUrl).get();
                //如果有值
                if (cached != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.imageLoaded(cached);
                            }
                        }
                    });
                    return cached;
                }
            }
            //如果没有这个key
            Bitmap bitmap_l = ImageSaveRead.getImage(context, imageUrl);
            if (bitmap_l != null) {
            	imageCache.put(imageUrl, new WeakReference<Bitmap>(bitmap_l));
                if (callback != null) {
                    callback.imageLoaded(bitmap_l);
                }
 
                bitmap = bitmap_l;
            } else {
	            // The caller gets null at once, and the bitmap arrives only through the posted
	            // callback.
	            executorService.submit(new Runnable() {
	                public void run() {
	                    try {
	                        if (imageUrl != null) {
		                        final Bitmap bitmapA = loadRmoteImage(imageUrl);
		                        
		                        if (bitmapA == null) {
			                        handler.post(new Runnable() {
			                            @Override
			                            public void run() {
			                                    if (callback != null) {
			                                        callback.imageLoaded(bitmapA);
			                                    }
			                            }
			                        });
		                        } else {
			                        imageCache.put(imageUrl, new WeakReference<Bitmap>(bitmapA));
			                        ImageSaveRead.saveImage(context, imageUrl, bitmapA);
			                        
		                            handler.post(new Runnable() {
		                                public void run() {
		                                    if (callback != null) {
		                                        callback.imageLoaded(bitmapA);
		                                    }
		                                }
		                            });
		                        }
	                        }
	                    } catch (final Exception e) {
	                        throw new RuntimeException(e);
	                    }
	                }
	            });
            }
        }
        return bitmap;
    }
}
