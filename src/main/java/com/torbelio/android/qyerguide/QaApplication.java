/*
 * Application class that wires up app-wide services once at process start and then serves them
 * through static getters. onCreate stores the instance first, then configures Fresco with an
 * all-Java image pipeline. It next installs a cookie handler that persists cookies for java.net
 * connections, and finally hands the hotel and order modules their callbacks. The memory helpers
 * clear Fresco's in-memory caches under pressure or on exit, guarded so they can run before Fresco
 * exists.
 */
package com.torbelio.android.qyerguide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.androidex.context.ExApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.QualityInfo;
import com.torbelio.android.qyerguide.config.OrderPayCallback;
import com.torbelio.android.qyerguide.manager.QyerHotelModuleConfig;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.manager.user.UserManager;
import com.torbelio.android.qyerguide.prefs.CommonPrefs;
import com.torbelio.android.qyerguide.prefs.GuideJnReaderPrefs;
import com.torbelio.android.qyerguide.prefs.PersistentCookieStore;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 应用入口: 初始化图片库, 提供全局的context、资源和各管理器单例
 */
public class QaApplication extends ExApplication {

	/**
	 * Set in onCreate and never cleared, so the static getters return null or fail if used before
	 * the application has been created.
	 */
	private static QaApplication	sApp;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so that code reached from the steps below can already use
		// the static getters.
		sApp = this;
		initFresco();
		// 网络请求返回的cookie(如登录cookie cdb_auth)持久保存, CookieUtil从中同步到WebView
		CookieHandler.setDefault(new CookieManager(new PersistentCookieStore(this), CookiePolicy.ACCEPT_ALL));
		// the hotel and order modules call back into the app through these
		QyerHotelModuleConfig.initHotelModule();
		// Created only for the work its constructor does; the instance itself is not stored.
		new OrderPayCallback();
	}

	/**
	 * 图片管线全部走Java实现: 内存块、转码与解码都不依赖native库
	 */
	private void initFresco() {
		// BUFFER_MEMORY, the Java transcoder, setNativeCodeDisabled and the custom decoder
		// together keep every stage on the Java side. Enabling downsampling lets requests that
		// carry ResizeOptions decode at a smaller size.
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
				.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
				.setDownsampleEnabled(true)
				.setImageDecoder(new ImageDecoder() {

					@Override
					public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
						BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						// Fresco's sample size goes straight to BitmapFactory; for example, a
						// sample size of 2 decodes a 4000 by 3000 image as 2000 by 1500.
						decodeOptions.inSampleSize = encodedImage.getSampleSize();
						Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream(), null, decodeOptions);
						if (bitmap == null) {
							// A null bitmap means the stream could not be decoded; throwing fails
							// the request instead of handing Fresco an image with no bitmap.
							throw new IllegalArgumentException("undecodable image");
						}
						// The rotation angle from the encoded image is kept so that rotated photos
						// still draw upright.
						return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(), qualityInfo, encodedImage.getRotationAngle());
					}
				})
				.experiment().setNativeCodeDisabled(true)
				.build();
		// No DraweeConfig is given, and the last argument false keeps Fresco from loading its
		// native libraries, matching the config above.
		Fresco.initialize(this, config, null, false);
	}

	/**
	 * Returns the application itself, which is null until onCreate has run.
	 */
	public static Context getContext() {
		return sApp;
	}

	public static Resources getExResources() {
		return sApp.getResources();
	}

	public static CommonPrefs getCommonPrefs() {
		return CommonPrefs.getInstance(sApp);
	}

	public static UserManager getUserManager() {
		return UserManager.getInstance(sApp);
	}

	public static GuideManager getGuideManager() {
		return GuideManager.getInstance(sApp);
	}

	public static GuideJnReaderPrefs getGuideJnReaderPrefs() {
		return GuideJnReaderPrefs.getInstance(sApp);
	}

	/**
	 * 已用内存超过可用上限的3/4时清空图片内存缓存
	 */
	public static void checkMemoryAndClearCache() {
		Runtime rt = Runtime.getRuntime();
		long used = rt.totalMemory() - rt.freeMemory();
		// The limit is three quarters of maxMemory. Example: with a 256 MB heap limit the
		// threshold is 192 MB, so 200 MB in use clears the caches and 150 MB does not. The init
		// check lets this run before Fresco is set up.
		if (used > rt.maxMemory() / 4 * 3 && Fresco.hasBeenInitialized()) {
			Fresco.getImagePipeline().clearMemoryCaches();
		}
	}

	/**
	 * 退出应用时释放各单例与图片内存缓存, 已存储的数据不受影响
	 */
	public static void releaseForExitApp() {
		// Each singleton is dropped, so the next getter call goes back through getInstance with
		// sApp.
		GuideManager.releaseInstance();
		UserManager.releaseInstance();
		CommonPrefs.releaseInstance();
		GuideJnReaderPrefs.releaseInstance();
		if (Fresco.hasBeenInitialized()) {
			Fresco.getImagePipeline().clearMemoryCaches();
		}
	}
}
