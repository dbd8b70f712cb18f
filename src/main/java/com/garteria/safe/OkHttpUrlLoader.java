/*
 * Adapts an OkHttp Call.Factory into Glide's loader for GlideUrl models. The factory keeps the
 * client and builds a loader whenever the registry asks, and each load wraps the URL in an
 * OkHttpStreamFetcher that makes the call and yields an InputStream.
 */
package com.garteria.safe;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    public final Call.Factory callFactory;

    public OkHttpUrlLoader(Call.Factory okHttpClient) {
        this.callFactory = okHttpClient;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideUrl glideUrl, int i, int i1, Options options) {
        // The GlideUrl also serves as the cache key; width, height and options do not affect the
        // load.
        return new LoadData<InputStream>(glideUrl,new OkHttpStreamFetcher(callFactory,glideUrl));
    }

    @Override
    public boolean handles(GlideUrl glideUrl) {
        // Accepts every GlideUrl, with no filtering by scheme or host.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        public final Call.Factory callFactory;

        public Factory(OkHttpClient okHttpClient) {
            this.callFactory = okHttpClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        /**
         * Nothing to release; the shared client is not shut down here.
         */
        @Override
        public void teardown() {
        }
    }
}
