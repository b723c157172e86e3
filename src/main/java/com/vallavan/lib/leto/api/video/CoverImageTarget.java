/*
 * Glide target that, once the cover image has loaded, sets it as the background of the
 * controller's video view, so a still picture shows until onPrepared clears it.
 */
package com.vallavan.lib.leto.api.video;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.animation.GlideAnimation;

final class CoverImageTarget extends SimpleTarget {
	final VideoAdController controller;

	CoverImageTarget(VideoAdController videoAdController) {
		this.controller = videoAdController;
	}

	@Override
	public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
		Drawable drawable = (Drawable) resource;
		Log.d("adview", "缓存广告图片");
		this.controller.videoView.setBackground(drawable);
	}
}
