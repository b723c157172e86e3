/*
 * Mutes or unmutes the video when the voice checkbox changes. Checked sets the player volume to 0
 * and shows the closed-voice drawable; unchecked restores volume 1 and the open-voice drawable.
 * The volume goes through VideoAdController.setPlayerVolume, which reaches into the VideoView's
 * player.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelnefen.game.base.util.MResource;

final class VoiceToggleListener implements CompoundButton.OnCheckedChangeListener {
	final VideoAdController controller;
	final CheckBox checkBox;
	final Context context;

	VoiceToggleListener(VideoAdController videoAdController, CheckBox checkBox, Context context) {
		this.controller = videoAdController;
		this.checkBox = checkBox;
		this.context = context;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			VideoAdController.setPlayerVolume(0f, controller.videoView);
			this.checkBox.setButtonDrawable(MResource.getIdByName(this.context, "R.drawable.leto_voice_close"));
		} else {
			VideoAdController.setPlayerVolume(1f, controller.videoView);
			this.checkBox.setButtonDrawable(MResource.getIdByName(this.context, "R.drawable.leto_voice_open"));
		}

	}
}
