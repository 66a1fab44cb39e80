/*
 * Application object. On start it loads preferences and lets Dagger inject the dispatching
 * injector that activities and fragments get through androidInjector(). It also builds ExoPlayer
 * renderer factories and creates one shared DownloadManager, its disk cache and a DownloadTracker,
 * each only when first asked for. Both getters are synchronized, so the first caller on any thread
 * creates the object and every later call returns that same one.
 */
package com.draberen.play;

import android.app.Application;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import com.draberen.play.di.DaggerAppComponent;
import com.draberen.play.utils.AppPrefs;

import java.io.File;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

public class QuickPlayerApp extends Application implements HasAndroidInjector {

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    private DownloadManager downloadManager;
    private DownloadTracker downloadTracker;
    public SimpleCache downloadCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences are loaded before the Dagger component is built and injected.
        AppPrefs.init(this);
        DaggerAppComponent.factory().create(this).inject(this);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    /** Live TV's renderers; the flag prefers extension renderers over the platform's. */
    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        // When the flag is false, extension renderers are still on but come after the platform
        // ones. This method never turns them off.
        return new DefaultRenderersFactory(this).setExtensionRendererMode(preferExtensionRenderer
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON);
    }

    public synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            ExoDatabaseProvider database = new ExoDatabaseProvider(this);
            // downloadCache is assigned only here, so it stays null until getDownloadManager has
            // run once. NoOpCacheEvictor never removes files to make space, so downloads under the
            // files dir's "downloads" folder stay until something deletes them.
            downloadCache = new SimpleCache(new File(getFilesDir(), "downloads"), new NoOpCacheEvictor(), database);
            // At most two downloads run at a time, and download state is kept in the same database
            // that indexes the cache.
            downloadManager = new DownloadManager(this, database, downloadCache,
                    new DefaultHttpDataSource.Factory(), Executors.newFixedThreadPool(2));
        }
        return downloadManager;
    }

    public synchronized DownloadTracker getDownloadTracker() {
        if (downloadTracker == null) {
            // Creating the tracker also forces the manager and the cache into existence.
            downloadTracker = new DownloadTracker(getDownloadManager());
        }
        return downloadTracker;
    }
}
