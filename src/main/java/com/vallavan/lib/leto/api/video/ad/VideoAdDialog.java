/*
 * Shows a full-screen end card for an MgcAdBean. It inflates the layout, then fills cover, icon,
 * title, description, rating, stars and comment count from ad.video.ext. It also styles the
 * download button and wires the download and close actions. The Dialog is kept in a field, so a
 * later show dismisses the earlier one and the click listeners can dismiss it.
 */
package com.vallavan.lib.leto.api.video.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavan.lib.leto.utils.ScreenUtil;
import com.pelnefen.game.base.ad.bean.mgc.MgcAdBean;
import com.pelnefen.game.base.util.DensityUtil;
import com.pelnefen.game.base.util.MResource;
import com.pelnefen.game.base.view.StarBar;

import java.text.DecimalFormat;

public final class VideoAdDialog {
    /**
     * The current dialog, which DetailClickListener and DismissClickListener dismiss.
     */
    Dialog dialog;

    public final void show(Context context, MgcAdBean ad, final ActionCallback listener) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Layout, style, colour and view ids are resolved by name at runtime through MResource, so
        // renaming any of these resources breaks the lookups.
        View layout = LayoutInflater.from(context).inflate(MResource.getIdByName(context,"R.layout.leto_ad_layout_video"), null);
        dialog = new Dialog(context, MResource.getIdByName(context, "R.style.LetoCustomDialog"));
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = ScreenUtil.getScreenWidth(context);
        lp.height = ScreenUtil.getScreenHeight(context);
        window.setBackgroundDrawableResource(MResource.getIdByName(context, "R.color.mgc_sdk_white"));

        ImageView ivCover = (ImageView) layout.findViewById(MResource.getIdByName(context, "R.id.iv_cover"));
        ImageView ivIcon = (ImageView) layout.findViewById(MResource.getIdByName(context, "R.id.iv_icon"));
        TextView tvTitle = (TextView) layout.findViewById(MResource.getIdByName(context, "R.id.tv_title"));
        TextView tvRating = (TextView) layout.findViewById(MResource.getIdByName(context, "R.id.tv_rating"));
        TextView tvComment = (TextView) layout.findViewById(MResource.getIdByName(context, "R.id.tv_comment"));
        TextView tvDesc = (TextView) layout.findViewById(MResource.getIdByName(context, "R.id.tv_desc"));
        StarBar starBar = (StarBar) layout.findViewById(MResource.getIdByName(context, "R.id.starBar"));

        // ad.video.ext is used without a null check, so callers must pass an ad whose video and
        // ext are set.
        Glide.with(context).load(ad.video.ext.endimgurl).into(ivCover);
        Glide.with(context).load(ad.video.ext.endiconurl).into(ivIcon);

        tvTitle.setText(ad.video.ext.endtitle);
        tvDesc.setText(ad.video.ext.enddesc);
        // The rating text always shows one decimal place, e.g. 4 shows as 4.0.
        tvRating.setText(new DecimalFormat("##0.0").format(ad.video.ext.endrating));
        starBar.setMark(5);
        // Ratings above 5 are halved and cut to a whole number before setStarMark; e.g. 8.7 gives
        // 4, while 4.5 is passed unchanged.
        if (ad.video.ext.endrating > 5) {
            long mark = (long) (ad.video.ext.endrating / 2);
            starBar.setStarMark(mark);
        } else {
            starBar.setStarMark(ad.video.ext.endrating);
        }

        // For example, endcomments 12 gives "12个评论".
        tvComment.setText(String.format("%d个评论", ad.video.ext.endcomments));

        Button btnDownload = (Button) layout.findViewById(MResource.getIdByName(context, "R.id.btn_download"));
        btnDownload.setText(ad.video.ext.endbutton);
        // A rounded 20dp background built in code replaces the button's layout background.
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(DensityUtil.dip2px(context, 20));
        buttonBackground.setColor(Color.parseColor("#FF4D70F5"));
        btnDownload.setBackground(buttonBackground);
        ImageView ivClose = (ImageView) layout.findViewById(MResource.getIdByName(context, "R.id.iv_close"));
        // Both listeners get the same callback, but only the download button calls onConfirm.
        btnDownload.setOnClickListener(new DetailClickListener(this, listener));
        ivClose.setOnClickListener(new DismissClickListener(this, listener));
        dialog.show();
    }

    public interface ActionCallback {
        void onConfirm();
    }
}
