/*
 * Presents an editable Weibo share dialog. A caller goes through newInstance, then builder to
 * inflate and bind the views, then setPlatform and setBitmap, then show. Each text change is
 * checked against a 140-character limit that gates the send button, and send posts the text and a
 * saved image through ShareSDK, authorizing first when no unexpired token is stored. Context,
 * dialog and image path are static, so all instances share them and each newInstance call replaces
 * them. Dismissing the dialog stops the SDK and deletes the saved image.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.ShareUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own TextWatcher on the content field, so onTextChanged refreshes the counter and the
 * send flag.
 */
public class ForkSinaShareEditPageDialog implements TextWatcher {
    // User Interface
    @InjectView(R.id.title_amtv)
    AMediumTextView title_amtv;

    @InjectView(R.id.send_ambtn)
    AMediumButton send_ambtn;

    @InjectView(R.id.send_conten_et)
    EditText send_conten_et;

    @InjectView(R.id.share_iv)
    ImageView share_iv;

    @InjectView(R.id.count_artv)
    ARegularTextView count_artv;

    @InjectView(R.id.loading_framelayout)
    View loading_framelayout;

    // Variable
    private boolean isPublish;
    private static Context mContext;
    static Dialog dialog;
    /**
     * Holds the path of the image file written in setBitmap. send reads it, and the dismiss
     * listener deletes the file and resets the path to an empty string.
     */
    private static String imagePath;

    private ForkSinaShareEditPageDialog(Context context) {
        mContext = context;
    }

    public static ForkSinaShareEditPageDialog newInstance(Context context) {
        ForkSinaShareEditPageDialog shareDialog = new ForkSinaShareEditPageDialog(context);
        dialog = new Dialog(context, R.style.ForkEditPageShareDialogStyle);
        // On every dismissal, whether from cancel or a share result, this stops ShareSDK, removes
        // the saved image file and clears the path.
        dialog.setOnDismissListener(dialogInterface -> {
            ShareSDK.stopSDK(getContext());
            FileUtil.deleteFile(imagePath);
            imagePath = "";
        });
        return shareDialog;
    }

    public ForkSinaShareEditPageDialog builder() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_view_fork_sina_edit_page, null);

        // Injection must run before setPlatform, setBitmap or show, because each of those touches
        // the bound fields.
        ButterKnife.inject(this, view);

        FontsUtil.applyARegularFont(getContext(),view);

        dialog.setContentView(view);
        return this;
    }

    public ForkSinaShareEditPageDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    private void setLayout() {
        // The watcher is added before setText so that seeding the hashtag fires onTextChanged,
        // which fills the counter and sets isPublish. " #FORK# " is 8 characters, so the counter
        // starts at 132.
        send_conten_et.addTextChangedListener(this);
        send_conten_et.setText(" #FORK# ");
        ViewUtil.setCursorVisible(send_conten_et, true);
        // Placing the cursor after the seeded text makes typing append to it.
        send_conten_et.setSelection(send_conten_et.length());
    }

    public ForkSinaShareEditPageDialog setPlatform() {
        title_amtv.setText(getContext().getString(R.string.WEIBO));
        return this;
    }

    public ForkSinaShareEditPageDialog setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int height = bitmap.getHeight();
            // Integer division gives a whole-number shrink factor. A 1080x2000 image gets num 2
            // and is previewed at 540x1000, and a height of 1600 also gets 2.
            int num = height / 800;
            // images shorter than 800px are kept at their own size
            if (num < 1) {
                num = 1;
            }
            Bitmap desBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 1.0f / num), (int) (bitmap.getHeight() * 1.0f / num), true);
            share_iv.setImageBitmap(desBitmap);
        }
        // This runs even for a null bitmap, and the returned path, not the scaled preview, is what
        // send attaches.
        imagePath = ShareUtil.getImagePath(imagePath, bitmap);
        return this;
    }

    public static Context getContext() {
        return mContext;
    }

    public void show() {
        // show needs builder to have run first, since setLayout uses the injected text field.
        setLayout();
        dialog.show();
    }

    @OnClick(R.id.cancel_arbtn)
    void cancel_arbtn_click() {
        dialog.dismiss();
        // The soft input is hidden after dismissing, and the context must be an Activity for this
        // cast.
        InputMethodManagerUtil.hideSoftInput((Activity) getContext());
    }


    @OnClick(R.id.send_ambtn)
    void send_ambtn_click() {
        // isPublish is false while the text exceeds 140 characters, so over-long text makes the
        // button do nothing. Once shown, the loading overlay stays up until a share or authorize
        // callback hides it.
        if (isPublish) {
            loading_framelayout.setVisibility(View.VISIBLE);
            InputMethodManagerUtil.hideSoftInput((Activity) getContext());
            send();
        }
    }

    public void send() {
        ShareSDK.initSDK(getContext());
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(send_conten_et.getText().toString());
        sp.setImagePath(imagePath);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The stored token is used only if the platform reports valid, its database passes
        // TextUtil.isValidate, and its expiry time is still in the future. Otherwise the account
        // is removed and authorization is requested.
        if (weibo.isValid() && TextUtil.isValidate(weibo.getDb()) && new Date().getTime() < weibo.getDb().getExpiresTime()) {
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    // The views and the dialog are touched only on the main thread, so every
                    // callback posts its work to the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        loading_framelayout.setVisibility(View.GONE);
                        dialog.dismiss();
                        AppMessage.makeSuccessText((Activity) getContext(), getContext().getString(R.string.TEXT_SHARE_SUCCESS)).show();
                    });
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    // App.isNetConnect picks the message: a share failure when connected, a
                    // network error otherwise.
                    if (App.isNetConnect()) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            loading_framelayout.setVisibility(View.GONE);
                            ForkSinaShareEditPageDialog.dialog.dismiss();
                            AppMessage.makeAlertText((Activity) getContext(), getContext().getString(R.string.TEXT_SHARE_FAILED)).show();
                        });
                    } else {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            loading_framelayout.setVisibility(View.GONE);
                            ForkSinaShareEditPageDialog.dialog.dismiss();
                            AppMessage.makeAlertText((Activity) getContext(), getContext().getString(R.string.ALERT_NETWORK_ERROR)).show();
                        });
                    }
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        loading_framelayout.setVisibility(View.GONE);
                        dialog.dismiss();
                    });
                }
            });
            weibo.share(sp);
        } else {
            // Removing the account drops the stored token so that authorize starts a fresh login.
            weibo.removeAccount();
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // After authorization succeeds, send runs again, so the token check is
                        // repeated before sharing.
                        send();
                    });
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // On a failed or cancelled login only the overlay is hidden, and the
                        // dialog stays open for another attempt.
                        loading_framelayout.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        loading_framelayout.setVisibility(View.GONE);
                    });
                }
            });
            weibo.authorize(new String[]{"follow_app_official_microblog"});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int maxCount = 140;
        // Reads the field's full length rather than the callback arguments. For example, 150
        // characters give textCount -10, shown in the alert color with send greyed and isPublish
        // false, while exactly 140 gives 0 and is still allowed.
        int textNum = send_conten_et.getText().length();
        int textCount = maxCount - textNum;
        count_artv.setText(String.format("%1$d", textCount));
        if (textNum >= 0 && textNum <= maxCount) {
            isPublish = true;
            count_artv.setTextColor(getContext().getResources().getColor(R.color.colorGray));
            send_ambtn.setTextColor(getContext().getResources().getColor(R.color.colorDialogText));
        } else if (textNum > maxCount) {
            isPublish = false;
            count_artv.setTextColor(getContext().getResources().getColor(R.color.colorAlert));
            send_ambtn.setTextColor(getContext().getResources().getColor(R.color.colorGray));
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }
}
