package com.velberel.baseandroid.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.velberel.baseandroid.models.LoginResponseModel;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * ImageView that loads its picture from a URL on OkHttp's threads, or from a local URI. The
 * placeholder shows while loading and stays when the load fails. Images loaded by name are kept
 * in memory under that name, so rows that show the same picture again don't download it again.
 */
public class RemoteImageView extends ImageView {

    private static final int MAX_SIDE = 1024;
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String imageName;
    private String remoteUrl;
    private String uri;
    private int defaultPlaceHolder;
    /**
     * The URL of the latest load; an answer for an older one (a recycled row) is dropped.
     */
    private String loadingUrl;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }

    public void setDefaultPlaceHolder(int defaultPlaceHolder) {
        this.defaultPlaceHolder = defaultPlaceHolder;
    }

    /**
     * Loads remoteUrl cut to a circle.
     */
    public void loadImage() {
        load(remoteUrl, false, true);
    }

    public void loadImageNoCircle() {
        load(remoteUrl, false, false);
    }

    /**
     * Loads a server image that needs the session: the request carries the access token in the
     * Authorization header, as the app's other requests do. Not cached, since the same URL gives
     * a new picture after an upload.
     */
    public void setImageFromUrlWithAuth(String url, int placeHolder) {
        defaultPlaceHolder = placeHolder;
        remoteUrl = url;
        load(url, true, false);
    }

    /**
     * Shows the local (e.g. address book) image at uri cut to a circle, or the placeholder.
     */
    public void loadUri() {
        loadingUrl = null;
        Bitmap bitmap = null;
        if (uri != null) {
            try {
                InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri));
                if (in != null) {
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                }
            } catch (IOException | RuntimeException e) {
                bitmap = null;
            }
        }
        if (bitmap != null) {
            show(bitmap, true);
        } else {
            showPlaceHolder();
        }
    }

    private void load(final String url, boolean withAuth, final boolean circle) {
        loadingUrl = url;
        if (url == null || url.isEmpty()) {
            showPlaceHolder();
            return;
        }
        final String cacheKey = withAuth ? null : (imageName != null ? imageName : url);
        if (cacheKey != null) {
            Bitmap cached = CACHE.get(cacheKey);
            if (cached != null) {
                show(cached, circle);
                return;
            }
        }
        showPlaceHolder();

        Request.Builder request;
        try {
            request = new Request.Builder().url(url);
        } catch (IllegalArgumentException e) {
            return;
        }
        if (withAuth) {
            LoginResponseModel loginResponse = Shared.getInstance().getLoginResponse();
            if (loginResponse != null && loginResponse.getToken() != null
                    && loginResponse.getToken().getAccessToken() != null) {
                request.header("Authorization", loginResponse.getToken().getAccessToken());
            }
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // the placeholder is already shown
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap;
                try (ResponseBody body = response.body()) {
                    bitmap = response.isSuccessful() && body != null ? decode(body.bytes()) : null;
                }
                if (bitmap == null) {
                    return;
                }
                if (cacheKey != null) {
                    CACHE.put(cacheKey, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(loadingUrl)) {
                            show(bitmap, circle);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes at most MAX_SIDE pixels per side (halving), so ID photos don't fill the memory.
     */
    private static Bitmap decode(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * A picture set from outside replaces any load still running, so a late answer can't cover it.
     */
    @Override
    public void setImageURI(Uri uri) {
        loadingUrl = null;
        super.setImageURI(uri);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        loadingUrl = null;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        loadingUrl = null;
        super.setImageResource(resId);
    }

    private void show(Bitmap bitmap, boolean circle) {
        if (circle) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            drawable.setCircular(true);
            setImageDrawable(drawable);
        } else {
            super.setImageBitmap(bitmap);
        }
    }

    private void showPlaceHolder() {
        if (defaultPlaceHolder != 0) {
            super.setImageResource(defaultPlaceHolder);
        }
    }
}
