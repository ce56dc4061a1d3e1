/*
 * Full-screen avatar viewer. The URL comes from an intent extra, the thumbnail size token is
 * swapped for the photo size, and the image loads through a Fresco controller while a spinner
 * shows. On a missing or empty URL, or a load failure, a default image is shown instead. A tap on
 * the image or the layout, or the back key, finishes the activity with a fade-out transition.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;

public class VisitUserAvatarActivity extends Activity{
	
	@InjectView(R.id.content_sdv)
	SimpleDraweeView content_sdv;
	@InjectView(R.id.default_avatar_iv)
	ImageView default_avatar_iv;
	@InjectView(R.id.loading_cpb)
	CircularProgressBar loading_cpb;
	
	private String avatarUrl;
	
	/**
	 * Extra key under which the caller passes the avatar URL as a string.
	 */
	public static final String AvatarBundle = "avatar_bundle";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_user_avatar);
		// Views must be injected before initializeView touches them. getIntentData must run first
		// because initializeView reads avatarUrl.
		ButterKnife.inject(this);
		
		getIntentData();
		initializeData();
		initializeView();
	}
	
	private void getIntentData()
	{
		Intent intent = getIntent();
		if (TextUtil.isValidate(intent))
		{
			avatarUrl = intent.getStringExtra(AvatarBundle);
		}
	}
	
	private void initializeData()
	{
		
	}
	
	private void initializeView()
	{
		loading_cpb.setVisibility(View.VISIBLE);
		
		ViewUtil.setSquareImageView(content_sdv);
		ViewUtil.setSquareImageView(default_avatar_iv);
		
		// There are three outcomes. A null URL shows the default image, a non-empty URL is loaded,
		// and the final else covers the empty string.
		if (TextUtil.isNull(avatarUrl))
		{
			loading_cpb.setVisibility(View.GONE);
			default_avatar_iv.setVisibility(View.VISIBLE);
		}
		else if (!avatarUrl.equals(""))
		{
			// Every occurrence of the thumbnail size token is removed. The photo size is then
			// appended by the format call below, so the full-size variant is requested.
			avatarUrl = avatarUrl.replace(ImageUtil.getUserThumbnailsSize(), "");

			// Handing over the view's current controller lets Fresco reuse it instead of starting
			// fresh. Tap-to-retry lets the user reload after a failure.
			PipelineDraweeControllerBuilder controllerBuilder = (PipelineDraweeControllerBuilder) Fresco
					.newDraweeControllerBuilder()
					.setUri(Uri.parse(String.format("%1$s%2$s", avatarUrl, ImageUtil.getPhotoSize())))
					.setTapToRetryEnabled(true).setOldController(content_sdv.getController());

			// On failure the spinner is hidden and the default image shown. On success only the
			// spinner is hidden.
			PipelineDraweeControllerBuilder controllerBuilder_final = (PipelineDraweeControllerBuilder) controllerBuilder
					.setControllerListener(new BaseControllerListener<ImageInfo>() {
						@Override
						public void onFailure(String id, Throwable throwable) {
							super.onFailure(id, throwable);
							loading_cpb.setVisibility(View.GONE);
							default_avatar_iv.setVisibility(View.VISIBLE);
						}

						@Override
						public void onFinalImageSet(String id,
								ImageInfo imageInfo,
								Animatable anim) {
							super.onFinalImageSet(id, imageInfo, anim);
							loading_cpb.setVisibility(View.GONE);
						}
					});

			// With autoplay off, an animated avatar is not started automatically.
			DraweeController controller = controllerBuilder_final.setAutoPlayAnimations(false).build();

			content_sdv.setController(controller);
		}
		else
		{
			loading_cpb.setVisibility(View.GONE);
			default_avatar_iv.setVisibility(View.VISIBLE);
		}
	}
	
	@OnClick(R.id.layout_rl)
	void layout_rl_click(View v)
	{
		backClick();
	}
	
	@OnClick(R.id.content_sdv)
	void content_sdv_click(View v)
	{
		backClick();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Notifications are cleared through NotificationClickReceiver on every resume, not only on
		// the first.
		NotificationClickReceiver.clearNotification(this);
		MobclickAgent.onPageStart(VisitUserAvatarActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(VisitUserAvatarActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
	}
	
	@Override	
	protected void onDestroy() {
		super.onDestroy();
		App.Watch(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the fade-out transition, and then super still receives the same key
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backClick();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void backClick()
	{
		finish();
		overridePendingTransition(R.anim.activity_static, R.anim.alpha_exit);
	}

}
