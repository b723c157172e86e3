/*
 * Builds the video ad dialog in code and hands it to the VideoAdController from getInstance. The
 * dialog is a black full-screen RelativeLayout holding a VideoView, a close label, a progress
 * label and a mute checkbox. A bottom info bar adds an icon, two single-line texts and a detail
 * button. Fixed numeric ids are set on these views before adLayout goes to the controller's
 * initView. The order is: stop the countdown, set the ad bean, initView, attach dismiss and key
 * listeners, show.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallavan.lib.leto.api.video.VideoAdController;
import com.vallavan.lib.leto.utils.ScreenUtil;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;

public final class VideoAdDialogBuilder {

    /**
     * Returns the dialog already showing. listener may be null, since DialogClickListener checks
     * it before calling onClose.
     */
    public static Dialog createDialog(Context context, MgcAdBean adBean, final AdDialogListener listener) {
        AdDialog dialog = new AdDialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));

        VideoAdController controller = VideoAdController.getInstance(context);
        // Any running countdown is stopped before the new ad is set up.
        controller.stopCountdown();

        View.OnClickListener onClickListener = new DialogClickListener(dialog, listener);
        int color = 0xFF000000; // black

        RelativeLayout adLayout = new RelativeLayout(context);
        adLayout.setBackgroundColor(color);
        RelativeLayout.LayoutParams adLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adLayoutParam.width = ScreenUtil.getScreenWidth(context);
        adLayout.setLayoutParams(adLayoutParam);
        VideoView videoView = new VideoView(context);
        // The ids must stay distinct within adLayout, because RelativeLayout rules such as BELOW
        // refer to views by id.
        videoView.setId(99986);
        // Colour 0 is fully transparent, so the black adLayout shows around the video.
        videoView.setBackgroundColor(0);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adLayout.addView(videoView, videoViewParams);
        TextView closeLabel = new TextView(context);
        closeLabel.setText("关闭");
        closeLabel.setId(99981);
        closeLabel.setTextColor(Color.WHITE);
        closeLabel.setTextSize(18f);
        // progressLabel starts with no text.
        TextView progressLabel = new TextView(context);

        progressLabel.setId(99983);
        progressLabel.setTextColor(Color.WHITE);
        progressLabel.setTextSize(18f);

        closeLabel.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Tapping the label dismisses the dialog and then calls listener.onClose through
        // DialogClickListener.
        closeLabel.setOnClickListener(onClickListener);

        labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLayout.addView(closeLabel, labelParams);
        progressLabel.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
        // progressLabel reuses labelParams, so it takes the same top-left position as closeLabel.
        adLayout.addView(progressLabel, labelParams);
        CheckBox muteCheckBox = new CheckBox(context);
        muteCheckBox.setId(99989);
        RelativeLayout.LayoutParams muteCheckBoxParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        muteCheckBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        muteCheckBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The mute checkbox sits at the top right, inset 10dp from the right edge and 15dp from
        // the top.
        muteCheckBoxParams.rightMargin = DensityUtil.dip2px(context, 10);
        muteCheckBoxParams.topMargin = DensityUtil.dip2px(context, 15);
        adLayout.addView(muteCheckBox, muteCheckBoxParams);
        // The bottom info bar lays out icon, text column and detail button horizontally on a light
        // grey background with 4dp rounded corners.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(99995);
        linearLayout.setGravity(Gravity.BOTTOM);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable descBackground = new GradientDrawable();
        descBackground.setCornerRadius(DensityUtil.dip2px(context, 4));
        descBackground.setColor(Color.parseColor("#FFF3F3F3"));
        linearLayout.setBackground(descBackground);

        ImageView imageView = new ImageView(context);
        imageView.setId(99990);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams paramImageView = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 48), DensityUtil.dip2px(context, 48));
        paramImageView.gravity = Gravity.CENTER_VERTICAL;
        paramImageView.leftMargin = DensityUtil.dip2px(context, 10);

        linearLayout.addView(imageView, paramImageView);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams paramRelativeLayout = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 1 gives the text column all the width the 48dp icon and 80dp button
        // leave over.
        paramRelativeLayout.weight = 1F;
        paramRelativeLayout.leftMargin = DensityUtil.dip2px(context, 5);
        paramRelativeLayout.gravity = Gravity.CENTER_VERTICAL;
        TextView textView1 = new TextView(context);
        textView1.setId(99991);
        textView1.setTextColor(0xFF333333);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView1.setMaxLines(1);
        RelativeLayout.LayoutParams paramTextView1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_LEFT is a boolean rule, so any non-zero subject, here the view's own id,
        // counts as true and simply pins textView1 to the left.
        paramTextView1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, textView1.getId());

        relativeLayout.addView(textView1, paramTextView1);

        TextView textView2 = new TextView(context);
        textView2.setId(99992);
        textView2.setTextColor(0xFF999999);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView2.setMaxLines(1);
        RelativeLayout.LayoutParams paramTextView2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // textView2 is placed below textView1 by that view's id. Its ALIGN_PARENT_START also
        // counts as true because its subject is non-zero.
        paramTextView2.addRule(RelativeLayout.BELOW, textView1.getId());
        paramTextView2.addRule(RelativeLayout.ALIGN_PARENT_START, textView2.getId());

        relativeLayout.addView(textView2, paramTextView2);

        linearLayout.addView(relativeLayout, paramRelativeLayout);

        Button button = new Button(context);
        button.setId(99993);
        button.setText("查看详情");
        button.setTextColor(0xFF333333);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setPadding(0, 0, 0, 0);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dip2px(context, 15));
        // The stroke width 1 is in pixels, not dp, so the border stays one pixel wide on every
        // density.
        drawable.setStroke(1, Color.parseColor("#FFCCCCCC"));
        drawable.setColor(Color.parseColor("#FFFFFFFF"));
        button.setBackground(drawable);
        LinearLayout.LayoutParams paramButton = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 80), DensityUtil.dip2px(context, 30));
        paramButton.gravity = Gravity.CENTER_VERTICAL;
        paramButton.setLayoutDirection(17);
        paramButton.rightMargin = DensityUtil.dip2px(context, 10);
        linearLayout.addView(button, paramButton);

        RelativeLayout.LayoutParams paramLinearLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramLinearLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The height is fixed at 64dp despite WRAP_CONTENT in the constructor, and the bar is
        // pinned to the bottom with 15dp side margins and a 20dp bottom margin.
        paramLinearLayout.height = DensityUtil.dip2px(context, 64);
        paramLinearLayout.setMargins(DensityUtil.dip2px(context,15), DensityUtil.dip2px(context,10), DensityUtil.dip2px(context,15), DensityUtil.dip2px(context,20));
        adLayout.addView(linearLayout, paramLinearLayout);

        dialog.setContentView(adLayout);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = ScreenUtil.getScreenHeight(context);
        // The window background is transparent, unlike the white one in VideoAdDialog, so the
        // black adLayout fills the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        controller.setAdBean(adBean);
        controller.initView(context, adLayout, listener);
        // However the dialog is dismissed, by the close label or otherwise, DialogDismissListener
        // resets the controller.
        dialog.setOnDismissListener(new DialogDismissListener(controller));
        // Key events go to DialogKeyListener along with the same AdDialogListener.
        dialog.setOnKeyListener(new DialogKeyListener(listener));
        dialog.show();
        return dialog;
    }

    /**
     * In this file only onClose is called, from the close label. The listener is also passed to
     * initView and DialogKeyListener.
     */
    public interface AdDialogListener {
        void onClose();

        void onLink(String url);

        void onDetail();
    }
}
