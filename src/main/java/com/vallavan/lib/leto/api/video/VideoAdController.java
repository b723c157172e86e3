/*
 * Runs one rewarded video ad on a single shared instance. initView binds the layout, takes the
 * stream and trackers from a VAST document or from the ad's own fields, starts playback and sends
 * exposure. The prepared listener, countdown, progress timer and message handler then drive
 * playback and call the report methods. Each report goes out once per ad, guarded by a flag that
 * resetState clears, and tracker URLs are expanded by fillMacros first. Clicks open a link or
 * download, install or launch the advertised app.
 */
package com.vallavan.lib.leto.api.video;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.vallavan.lib.leto.config.AppConfig;
import com.vallavan.lib.leto.api.video.ad.VideoAdDialogBuilder;
import com.vallavan.lib.leto.api.video.ad.WebAdDialog;
import com.vallavan.lib.leto.api.video.vast.Tracking;
import com.vallavan.lib.leto.api.video.vast.Vast;
import com.vallavan.lib.leto.api.video.vast.VastParser;
import com.pelnefen.game.base.ad.AdManager;
import com.pelnefen.game.base.ad.bean.AdConfig;
import com.pelnefen.game.base.util.BaseAppUtil;
import com.pelnefen.game.base.util.MD5;
import com.pelnefen.game.base.util.MResource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class VideoAdController extends DownloadTaskManager {
	
	
	
	/**
	 * Player view bound in initView; it stays null before that, which the handler and togglePlay
	 * check for.
	 */
	VideoView videoView;
	/**
	 * Milliseconds left on the countdown, zeroed on finish, stop and reset; the 10082 message
	 * restarts from 0 when it is 0 and otherwise seeks to videoDuration minus it.
	 */
	long remainTime;
	/**
	 * Length in milliseconds, first taken from the VAST duration or the ad's seconds field, then
	 * overwritten with the player's own value in onPrepared when not paused.
	 */
	long videoDuration;
	Context context;
	AppConfig appConfig;
	// 曝光时上报的播放监测地址
	List<String> playMonitorUrls = new ArrayList<String>();
	WebAdDialog webAdDialog;
	/**
	 * Created with the instance, so messages run on the looper of the thread that first called
	 * getInstance.
	 */
	Handler handler = new VideoMessageHandler(this);
	View rootView;
	/**
	 * Current countdown: replaced by startCountdown and cancelled by pause, stopCountdown and
	 * reset.
	 */
	CountDownTimer countdownTimer;
	TextView countdownView;
	TextView completeView;
	/**
	 * Per-event tracker URLs; initView replaces the lists wholesale, either from VAST tracking
	 * events or from the ad's own lists.
	 */
	List<String> startTrackers = new ArrayList<String>();
	List<String> midpointTrackers = new ArrayList<String>();
	List<String> completeTrackers = new ArrayList<String>();
	List<String> clickTrackers = new ArrayList<String>();
	int reportCount = 0;
	// 视频播放到一半的时间：videoDuration/2
	long halfwayTime = 0;
	// 监测当前播放时间状态的定时器
	Timer progressTimer = null;
	// 上报时替换 __TYPE__ 的值
	int reportType = 1;
	long startPosition = 0;
	// 进度条进度变动标志，只执行一次中间回调
	boolean progressEnabled = false;
	// 视频暂停标志位
	boolean paused = false;
	boolean stateFlag = false;
	// 用于广告上报数据
	boolean startReported = false;
	boolean midpointReported = false;
	boolean completeReported = false;
	/**
	 * Never cleared, so the once-only flags carry over to the next ad unless resetState runs in
	 * between.
	 */
	private static VideoAdController instance;

	private VideoAdController(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Created on first use; context arguments on later calls are ignored.
	 */
	public static VideoAdController getInstance(Context context){
        if(instance == null){
            instance=new VideoAdController(context);
        }
        return instance;
    }
	
	/**
	 * 停止倒计时
	 */
	public final void stopCountdown(){
		// Zeroing remainTime makes the next 10082 message restart the video from the beginning.
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
		}
		this.remainTime = 0;
	}

	/**
	 * Unlike resetState, this keeps the report flags and leaves the progress timer running.
	 */
	public final void reset(){
		if (this.countdownTimer != null) {
			this.countdownTimer.cancel();
		}
		this.progressEnabled = false;
		this.paused = false;
		this.remainTime = 0;
	}
	/**
	 * 设置音量
	 */
	public static void setPlayerVolume(float volume, Object videoView) {
		try {
			// VideoView has no volume setter, so its private mMediaPlayer is read by reflection;
			// any failure, such as no player yet, is silently ignored.
			Field field = Class.forName("android.widget.VideoView").getDeclaredField("mMediaPlayer");
			field.setAccessible(true);
			MediaPlayer mediaPlayer = (MediaPlayer) field.get(videoView);
			mediaPlayer.setVolume(volume, volume);
		} catch (Exception e) {
		}
	}


	/**
	 * Needs adInfo set first. Binds the views, picks the stream and trackers, starts playback and
	 * sends exposure once; with adInfo.video null it returns right after binding, leaving the
	 * player without a source.
	 */
	public final void initView(final Context context, View view, final VideoAdDialogBuilder.AdDialogListener dialogListener) {
		rootView = view;
		paused = false;
		// Views are found by fixed numeric ids; voiceControl, and videoDescArea when ext is null,
		// are used without a null check, so the layout must contain them.
		LinearLayout videoDescArea = (LinearLayout) view.findViewById(99995);
		Button adClickBtn = (Button) view.findViewById(99993);
		countdownView = (TextView) view.findViewById(99983);
		completeView = (TextView) view.findViewById(99981);
		// Hidden at start; the 10083 message shows it when the countdown ends.
		if(completeView != null) {
			completeView.setVisibility(View.GONE);
		}
		CheckBox voiceControl = (CheckBox) view.findViewById(99989);
		voiceControl.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
		voiceControl.setOnCheckedChangeListener(new VoiceToggleListener(this, voiceControl, context));
		videoView = (VideoView) view.findViewById(99986);
		if (adInfo.video == null) {
			return;
		}
		// With xmltype 1 the URL, trackers and duration come from the parsed vastxml, always from
		// the first ad, first linear creative and first media file.
		if (adInfo.video.xmltype == 1) {
			Vast vast = VastParser.parse(adInfo.video.vastxml);
			String url = vast.ads.get(0).getInLine().getCreatives().getCreative().linears.get(0).getMediaFiles().getItems().get(0).url;
			videoView.setVideoPath(url);
			List<Tracking> trackingEvents = vast.ads.get(0).getInLine().getCreatives().getCreative().linears.get(0).getTrackingEvents().trackings;
			startTrackers = new ArrayList<String>();
			midpointTrackers = new ArrayList<String>();
			completeTrackers = new ArrayList<String>();
			// Only start, midpoint and complete events are kept, matched by exact, case-sensitive
			// name; other events are dropped.
			for (int i = 0; i < trackingEvents.size(); i++) {
				if (trackingEvents.get(i).event.equals("start")) {
					startTrackers.add(trackingEvents.get(i).url);
				} else if (trackingEvents.get(i).event.equals("midpoint")) {
					midpointTrackers.add(trackingEvents.get(i).url);
				} else if (trackingEvents.get(i).event.equals("complete")) {
					completeTrackers.add(trackingEvents.get(i).url);
				}
			}
			// Read as hours:minutes:seconds: 00:00:15.5 gives (0*3600 + 0*60 + 15.5) * 1000 =
			// 15500 ms; fewer than three parts throw.
			String[] timeArr = vast.ads.get(0).getInLine().getCreatives().getCreative().linears.get(0).getDuration().split(":");
			videoDuration = (long) ((Integer.parseInt(timeArr[0]) * 3600 + Integer.parseInt(timeArr[1]) * 60 + Double.parseDouble(timeArr[2])) * 1000);
			// clickTrackers is replaced only in this branch and playMonitorUrls only in the other,
			// so each keeps its earlier contents when the other branch runs.
			clickTrackers = vast.ads.get(0).getInLine().getCreatives().getCreative().linears.get(0).getVideoClicks().getClickTrackings();
		} else {
			videoView.setVideoPath(adInfo.video.videourl);
			playMonitorUrls = adInfo.video.playmonurls;
			startTrackers = adInfo.video.sptrackers;
			midpointTrackers = adInfo.video.mptrackers;
			completeTrackers = adInfo.video.cptrackers;
			// Whole seconds here: 15 becomes 15000 ms until onPrepared replaces it.
			videoDuration = adInfo.video.duration * 1000L;
			if (adInfo.video.ext != null) {
				Glide.with(context).load(adInfo.video.ext.preimgurl).into(
				new CoverImageTarget(this));
				Glide.with(context).load(adInfo.video.ext.endimgurl);
			}
		}
		videoView.setOnPreparedListener(new VideoPreparedListener(this ,context));
		startPosition = 0;
		reportType = 1;

		remainTime = videoDuration;
		progressEnabled = true;
		videoView.start();
		videoView.setOnErrorListener(new MediaErrorListener(this, context, dialogListener));
		videoView.setOnClickListener(new PlayPauseClickListener(this, context));
		videoView.setOnInfoListener(new MediaInfoListener(this));
		if (adInfo.video.ext == null) {
			videoDescArea.setVisibility(View.GONE);
		} else {
			TextView mediaTitle = (TextView) view.findViewById(99991);
			String videoTitle = adInfo.video.title;
			mediaTitle.setText(TextUtils.isEmpty(videoTitle) ? adInfo.video.ext.endtitle : videoTitle);

			TextView mediaDesc = (TextView) view.findViewById(99992);
			String mediaDescText = adInfo.video.desc;
			mediaDesc.setText(TextUtils.isEmpty(mediaDescText) ? adInfo.video.ext.enddesc : mediaDescText);

			ImageView mediaIcon = (ImageView) view.findViewById(99990);
			String iconURL = adInfo.video.iconurl;
			if (TextUtils.isEmpty(iconURL)) {
				iconURL = adInfo.video.ext.endiconurl;
			}
			if (TextUtils.isEmpty(iconURL)) {
				iconURL = adInfo.dappIconUrl;
			}
			Glide.with(context).load(iconURL).into(mediaIcon);
			adClickBtn.setOnClickListener(new AdClickListener(this, context));
		}
		// Exposure goes out once per ad: the exposeReportUrls, the play-monitor URLs via
		// fillMacros and the optional mgc URL. exposeReported then stops the report methods from
		// re-sending exposure on their default path.
		if (!exposeReported) {
			Map<String, List<String>> exposeReportUrls = adInfo.exposeReportUrls;
			if (exposeReportUrls != null && exposeReportUrls.size() > 0) {
				for (List<String> values : exposeReportUrls.values()) {
					for (int i = 0; i < values.size(); i++) {
						System.out.println("Value = " + values.get(i));
						String url = replacePredefinedMacros(values.get(i));
						DotManager.getInstance(this.context).reportDot(url, null);
					}
				}
			}
			for (String str : playMonitorUrls) {
				// A current time of 0 gives __ENDTIME__ 0 and __LAST_FRAME__ 0, unless the video
				// is under one second (0 == 0 gives 1).
				String url = fillMacros(str, videoDuration, 0L, reportType);
				DotManager.getInstance(this.context).reportDot(url, this);
			}
			if (!TextUtils.isEmpty(adInfo.mgcExposeReportUrl)) {
				DotManager.getInstance(this.context).reportDot(adInfo.mgcExposeReportUrl, null);
			}
			exposeReported = true;
		}
	}
	/**
	 * Expands tracker macros after replacePredefinedMacros. Times are whole seconds by truncation;
	 * __BEGINTIME__ is 0, __FIRST_FRAME__ and __BEHAVIOR__ are 1, __SCENE__ is 4, __STATUS__ is 0
	 * and __TYPE__ is the reportType argument. Example: 15500 ms at 7800 ms gives __DURATION__ 15,
	 * __ENDTIME__ 7 and __LAST_FRAME__ 0.
	 */
	private String fillMacros(String template, long durationMs, long currentTimeMs, int reportType) {
		long durationSec = durationMs / 1000;
		long currentSec = currentTimeMs / 1000;
		String url = replacePredefinedMacros(template);
		if (url.contains("__DURATION__")) {
			try {
				url = url.replace("__DURATION__", String.valueOf(durationSec));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__BEGINTIME__")) {
			try {
				url = url.replace("__BEGINTIME__", String.valueOf(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__ENDTIME__")) {
			try {
				url = url.replace("__ENDTIME__", String.valueOf(currentSec));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__FIRST_FRAME__")) {
			try {
				url = url.replace("__FIRST_FRAME__", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__LAST_FRAME__")) {
			try {
				// Compares truncated seconds, so 15200 and 15900 ms both count as the last frame
				// of a 15500 ms video.
				if(currentSec == durationSec){
					url = url.replace("__LAST_FRAME__", "1");
				}else{
					url = url.replace("__LAST_FRAME__", "0");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__SCENE__")) {
			try {
				url = url.replace("__SCENE__", "4");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__TYPE__")) {
			try {
				url = url.replace("__TYPE__", String.valueOf(reportType));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__BEHAVIOR__")) {
			try {
				url = url.replace("__BEHAVIOR__", "1");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (url.contains("__STATUS__")) {
			try {
				url = url.replace("__STATUS__", "0");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	
	/**
	 * A non-empty clickUrl is parsed as an intent URI and launched if an activity resolves it;
	 * otherwise alternateClickUrl is opened as a view link, and any error is ignored. Without
	 * clickUrl, action type 2 goes to downloadOrInstall and any other type opens
	 * alternateClickUrl.
	 */
	@Override
	public final void openClickUrl(Context context){
		if (!TextUtils.isEmpty(adInfo.clickUrl)) {		
			try {
				Intent intent = Intent.parseUri(adInfo.clickUrl, 0);
				// Clearing the component and selector and adding BROWSABLE makes the parsed intent
				// resolve through browsable link handlers rather than a class the URI names
				// directly.
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
		    	if(intent.resolveActivity(context.getPackageManager()) != null){
		    		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    		context.startActivity(intent);
		    	}else{
		    		// clickUrl 无法打开时改用 alternateClickUrl
		    		Uri linkUri = Uri.parse(adInfo.alternateClickUrl);
		    		Intent linkIntent = new Intent(Intent.ACTION_VIEW, linkUri);
		    		if(linkIntent.resolveActivity(context.getPackageManager()) != null) {
		    			context.startActivity(linkIntent);
		    		}	    		
		    	}
			} catch (Exception e) {
				
			}
			// With a clickUrl the method ends here, even when nothing could be opened.
			return;
		}
		if( adInfo.adActionType == 2){
			downloadOrInstall(context);	
		}else{
			Uri linkUri = Uri.parse(adInfo.alternateClickUrl);
			Intent linkIntent = new Intent(Intent.ACTION_VIEW, linkUri);
			if(linkIntent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(linkIntent);
			}
		}
		
	}
	// 播放、暂停按钮
	public final void togglePlay() {
		// If the view is not playing, message 10082 resumes or restarts it after 10 ms, and the
		// checkbox state is reapplied to volume and drawable. paused is set so that a later
		// onPrepared does not restart the timers. If the view is playing, only the end-card
		// background loads.
		if (this.videoView != null) {
			if (!this.videoView.isPlaying()) {
				handler.sendEmptyMessageDelayed(10082, 10L);
				paused = true;
				CheckBox voiceControl = (CheckBox) rootView.findViewById(99989);
				if (voiceControl != null) {
					if (voiceControl.isChecked()) {
						setPlayerVolume(0f, videoView);
						voiceControl
								.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_close"));
					} else {
						setPlayerVolume(1f, videoView);
						voiceControl
								.setButtonDrawable(MResource.getIdByName(context, "R.drawable.leto_voice_open"));
					}
				}
			} else {
				if (adInfo.video.ext != null && !TextUtils.isEmpty(adInfo.video.ext.endimgurl)) {
					Glide.with(context).load(adInfo.video.ext.endimgurl).into(
					new VideoBackgroundTarget(this));
				}

			}
		}
	}
	// 暂停
	public final void pause() {
		// Acts only while playing. A cancelled Timer cannot be rescheduled, so progress checks
		// come back only when onPrepared makes a new one.
		if (videoView != null && videoView.isPlaying()) {
			this.videoView.pause();
			countdownTimer.cancel();
			paused = true;
			this.progressTimer.cancel();
			this.progressTimer.purge();
		}
	}
	/**
	 * 开始倒计时
	 * 
	 * @param startTime
	 *            毫秒
	 */
	public final void startCountdown( long startTime) {
		// Non-positive times are ignored, so a remainTime of 0 never restarts the countdown; an
		// older timer is cancelled and the completion label hidden first.
		if (startTime <= 0) {
			return;
		}
		if(this.countdownTimer != null) {
			this.countdownTimer.cancel();
			this.completeView.setVisibility(View.GONE);
		}
		this.countdownTimer = new VideoCountdownTimer(this, startTime);
		this.countdownTimer.start();

	}

	/**
	 * Id from downloadApk; while non-zero it blocks another download, until reportDownloaded,
	 * resetDownloadId or resetState zero it.
	 */
	long downloadId;

	@Override
	public final long getDownloadId() {
		return downloadId;
	}

	@Override
	public final void resetDownloadId() {
		downloadId = 0;
	}

	
	/**
	 * Handles a click on an app ad. An installed package is launched and reported as opened.
	 * Otherwise a missing APK is downloaded, one whose length matches dappSize is installed, and
	 * any other is downloaded again. The APK is named by the MD5 of alternateClickUrl in the
	 * external downloads directory.
	 */
	public final void downloadOrInstall(Context context) {
		if (!TextUtils.isEmpty(adInfo.dappPkgName)) {

			// 有包名判断包是否已安装
			if (BaseAppUtil.isInstallApp(context, adInfo.dappPkgName)) {
				BaseAppUtil.openAppByPackageName(context, adInfo.dappPkgName);
				reportOpened();
				return;
			}
			File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(adInfo.alternateClickUrl));
			if (!target.exists()) {
				if (downloadId != 0) {
					return;
				}
				downloadId = BaseAppUtil.downloadApk(context, adInfo.alternateClickUrl, adInfo.dappName);
				reportDownloadStart();
				return;
			}

			// Only an exact length installs; for example 3 MB against a 10 MB dappSize falls
			// through to a new download unless one is tracked.
			if (adInfo.dappSize == target.length()) {
				BaseAppUtil.installApk(context, target);
				return;
			} else {
				if (downloadId != 0) {
					return;
				}
			}

		} else {

			File target = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), MD5.md5(adInfo.alternateClickUrl));
			if (target.exists()) {
				if (adInfo.dappSize == target.length()) {
					BaseAppUtil.installApk(context, target);
					return;
				} else {
					if (downloadId != 0) {
						return;
					}
				}
			}
		}

		downloadId = BaseAppUtil.downloadApk(context, adInfo.alternateClickUrl, adInfo.dappName);
		reportDownloadStart();
		return;
	}

	// 开始事件的数据只上报一次
	public final void reportStart() {
		// If the secondary config names one specific platform, every exposure URL is re-sent with
		// play_percent=0.0, regardless of exposeReported. Otherwise exposure goes out only if
		// initView has not sent it. The start trackers use a current time of 0.
		if(startReported) {
			return;
		}
		AdConfig config = AdManager.getInstance().secondaryConfig;
		if(config != null && "yike".equalsIgnoreCase(config.getPlatform())){
			if (adInfo.exposeReportUrls != null && adInfo.exposeReportUrls.size() > 0) {
				for (List<String> values : adInfo.exposeReportUrls.values()) {
					for (int i = 0; i < values.size(); i++) {
						System.out.println("Value = " + values.get(i));
						String url = replacePredefinedMacros(values.get(i));
						if(!TextUtils.isEmpty(url)) {
							DotManager.getInstance(context).reportDot(url + "&play_percent=0.0", null);
						}
					}
				}
			}
		}else if (!exposeReported) {
			if (adInfo.exposeReportUrls != null && adInfo.exposeReportUrls.size() > 0) {
				for (List<String> values : adInfo.exposeReportUrls.values()) {
					for (int i = 0; i < values.size(); i++) {
						System.out.println("Value = " + values.get(i));
						String url = replacePredefinedMacros(values.get(i));
						DotManager.getInstance(context).reportDot(url, null);
					}
				}
			}
		}
		for (String str : this.startTrackers) {
			String url = fillMacros(str, videoDuration, 0L, reportType);
			DotManager.getInstance(context).reportDot(url, this);
		}
		startReported = true;
	}

	// 视频播放到50%的数据只上报一次
	public final void reportProgress( long position) {
		// Same pattern as reportStart with play_percent=0.5; the midpoint trackers use the
		// position from the handler, so 7800 ms of a 15500 ms video gives __ENDTIME__ 7.
		if(midpointReported) {
			return;
		}
		AdConfig config = AdManager.getInstance().secondaryConfig;
		if(config != null && "yike".equalsIgnoreCase(config.getPlatform())){
			if (adInfo.exposeReportUrls != null && adInfo.exposeReportUrls.size() > 0) {
				for (List<String> values : adInfo.exposeReportUrls.values()) {
					for (int i = 0; i < values.size(); i++) {
						System.out.println("Value = " + values.get(i));
						String url = replacePredefinedMacros(values.get(i));
						if(!TextUtils.isEmpty(url)) {
							DotManager.getInstance(context).reportDot(url + "&play_percent=0.5", null);
						}
					}
				}
			}
		}else if (!exposeReported) {
			if (adInfo.exposeReportUrls != null && adInfo.exposeReportUrls.size() > 0) {
				for (List<String> values : adInfo.exposeReportUrls.values()) {
					for (int i = 0; i < values.size(); i++) {
						System.out.println("Value = " + values.get(i));
						String url = replacePredefinedMacros(values.get(i));
						DotManager.getInstance(context).reportDot(url, null);
					}
				}
			}
		}
		for (String str : this.midpointTrackers) {
			String url = fillMacros(str, videoDuration, position, reportType);
			DotManager.getInstance(context).reportDot(url, this);
		}
		midpointReported = true;
	}
	// 视频播放完成的数据只上报一次
	public final void reportComplete(){
		// Same pattern with play_percent=1.0; trackers are filled with the current time equal to
		// the duration, so __ENDTIME__ equals __DURATION__ and __LAST_FRAME__ is 1.
		if(completeReported) {
			return;
		}
			AdConfig config = AdManager.getInstance().secondaryConfig;
			if(config != null && "yike".equalsIgnoreCase(config.getPlatform())){
				if (adInfo.exposeReportUrls != null && adInfo.exposeReportUrls.size() > 0) {
					for (List<String> values : adInfo.exposeReportUrls.values()) {
						for (int i = 0; i < values.size(); i++) {
							System.out.println("Value = " + values.get(i));
							String url = replacePredefinedMacros(values.get(i));
							if(!TextUtils.isEmpty(url)) {
								DotManager.getInstance(context).reportDot(url + "&play_percent=1.0", null);
							}
						}
					}
				}
			}else if (!exposeReported) {
				if (adInfo.exposeReportUrls != null && adInfo.exposeReportUrls.size() > 0) {
					for (List<String> values : adInfo.exposeReportUrls.values()) {
						for (int i = 0; i < values.size(); i++) {
							System.out.println("Value = " + values.get(i));
							String url = replacePredefinedMacros(values.get(i));
							DotManager.getInstance(context).reportDot(url, null);
						}
					}
				}
			}
			for (String str : this.completeTrackers) {
				String url = fillMacros(str, videoDuration, videoDuration, reportType);
				DotManager.getInstance(context).reportDot(url, this);
			}
			completeReported =true;
	}

	// 点击的数据只上报一次
	public final void reportClick(){
		// The click URLs, the click trackers filled as at completion and the optional mgc URL go
		// out once per ad, with no platform branch.
		if(clickReported) {
			return;
		}
		List<String> report = adInfo.clickReportUrls;
		if (report != null && report.size() > 0) {
			for (int i = 0; i < report.size(); i++) {
				System.out.println("Value = " + report.get(i));
				String url = replacePredefinedMacros(report.get(i));
				DotManager.getInstance(context).reportDot(url, null);
			}
		}
		for(String str : this.clickTrackers){
			String url = fillMacros(str, videoDuration, videoDuration, reportType);
			DotManager.getInstance(context).reportDot(url, this);
		}
		if (!TextUtils.isEmpty(adInfo.mgcClickReportUrl)) {
			DotManager.getInstance(context).reportDot(adInfo.mgcClickReportUrl,null);
		}
		clickReported = true;
	}

	/**
	 * Always clears downloadId, which allows a new download, but sets the flag only when URLs
	 * exist.
	 */
	@Override
	public final void reportDownloaded(){
		if(downloadedReported) {
			return;
		}
		if(adInfo != null && adInfo.dappDownloadedReportUrls != null && adInfo.dappDownloadedReportUrls.size() > 0){
			for(String str : adInfo.dappDownloadedReportUrls){
				String url = fillMacros(str, videoDuration, videoDuration, reportType);
				DotManager.getInstance(context).reportDot(url, this);
			}
			downloadedReported = true;
		}
		downloadId = 0;
	}

	/**
	 * Like the opened and installed reports, this marks itself done only when there are URLs to
	 * send.
	 */
	@Override
	public final void reportDownloadStart(){
		if(downloadStartReported) {
			return;
		}
		if(adInfo != null && adInfo.dappStartDownloadReportUrls != null && adInfo.dappStartDownloadReportUrls.size() > 0){
			for(String str : adInfo.dappStartDownloadReportUrls){
				String url = fillMacros(str, videoDuration, videoDuration, reportType);
				DotManager.getInstance(context).reportDot(url, this);
			}
			downloadStartReported = true;
		}
	}

	@Override
	public final void reportOpened(){
		if(openedReported) {
			return;
		}
		if(adInfo != null && adInfo.dappOpenedReportUrls != null && adInfo.dappOpenedReportUrls.size() > 0){
			for(String str : adInfo.dappOpenedReportUrls){
				String url = fillMacros(str, videoDuration, videoDuration, reportType);
				DotManager.getInstance(context).reportDot(url, this);
			}
			openedReported = true;
		}
	}

	@Override
	public final void reportInstalled(){
		if(installedReported) {
			return;
		}
		if(adInfo != null && adInfo.dappInstalledReportUrls != null && adInfo.dappInstalledReportUrls.size() > 0){
			for(String str : adInfo.dappInstalledReportUrls){
				String url = fillMacros(str, videoDuration, videoDuration, reportType);
				DotManager.getInstance(context).reportDot(url, this);
			}
			installedReported = true;
		}
	}

	/**
	 * Prepares the shared instance for a new ad: clears the play flags, every report flag and
	 * downloadId, and drops the progress timer; the countdown is left to reset or stopCountdown.
	 */
	@Override
	public final void resetState(){
		progressEnabled = false;
		paused = false;
		stateFlag = false;
		downloadId = 0;
		clickReported = false;
		startReported = false;
		midpointReported = false;
		completeReported = false;
		exposeReported=false;
		downloadedReported = false;
		downloadStartReported = false;
		installedReported = false;
		openedReported = false;
		if(progressTimer != null) {
			progressTimer.cancel();
			progressTimer.purge();
			progressTimer = null;
		}
	}
}
