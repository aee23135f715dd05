/*
 * Shows a full-screen progress dialog during a payment that the user cannot cancel. The dialog is
 * updated with progress text, a success or error animation, and a footer that shows either a
 * button or a warning. One shared instance comes from getInstance. showDialog must run first,
 * because the other methods look up views inside the dialog it creates. showStatusImage loads an
 * animated image with Glide, plays it once and shows it in place of the circular progress bar.
 */
package app.response;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import app.ui.util.UiHelper;
import in.co.gurupay.R;

/**
 * Lazily created singleton that holds the one dialog the other methods act on.
 */
public class TransactionDialog {
    public static TransactionDialog instance = null;
    /**
     * Null until the first showDialog call; until then the other methods throw
     * NullPointerException. Each showDialog call replaces it.
     */
    public Dialog dialog;

    public static TransactionDialog getInstance() {
        if (instance == null){
            instance   = new TransactionDialog();
        }
        return instance;
    }

    public void setHomeButtonVisible(boolean isVisible) {
        Button btnHome = dialog.findViewById(R.id.btnHome);
        View vDivider = dialog.findViewById(R.id.vBottomDivider);
        TextView tvWarning = dialog.findViewById(R.id.tvWarning);
        // The footer shows either the home button with its divider or the warning text, never
        // both.
        if (isVisible) {
            tvWarning.setVisibility(View.GONE);
            btnHome.setVisibility(View.VISIBLE);
            vDivider.setVisibility(View.VISIBLE);
        } else {
            btnHome.setVisibility(View.GONE);
            vDivider.setVisibility(View.GONE);
            tvWarning.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressText(String message) {
        TextView tvProgress = dialog.findViewById(R.id.tvPosProgress);
        tvProgress.setText(message);
    }

    public void showStatusImage(Context context, boolean isSuccess) {
        CircularProgressBar progressBar = dialog.findViewById(R.id.circularProgressBar);
        ImageView imgStatus = dialog.findViewById(R.id.imgStatus);
        // The progress bar is hidden before loading starts, so the status image takes its place
        // once it is ready.
        progressBar.setVisibility(View.GONE);
        if (isSuccess) {
            Glide.with(context)
                    .asDrawable()
                    .load(R.drawable.transaction_success)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide. The image stays
                            // hidden, because only onResourceReady makes it visible.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The cast assumes the loaded drawable is a GIF; any other resource
                            // type throws ClassCastException.
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            imgStatus.setVisibility(View.VISIBLE);
                            //set the number as to how many times the gif should loop
                            gifDrawable.setLoopCount(1);
                            gifDrawable.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                                @Override
                                public void onAnimationEnd(Drawable drawable) {

                                }
                            });
                            // Returning false lets Glide place the drawable into imgStatus as
                            // usual; returning true would skip that step.
                            return false;
                        }
                    })
                    .into(imgStatus);
        } else {
            Glide.with(context)
                    .asDrawable()
                    .load(R.drawable.transaction_error)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            GifDrawable gifDrawable = (GifDrawable) resource;
                            imgStatus.setVisibility(View.VISIBLE);
                            //set the number as to how many times the gif should loop
                            gifDrawable.setLoopCount(1);
                            // DrawableTarget ignores its argument and does nothing when the
                            // animation ends, the same as the empty callback in the success
                            // branch.
                            gifDrawable.registerAnimationCallback(new DrawableTarget(this));
                            return false;
                        }
                    })
                    .into(imgStatus);
        }

    }

    public void showDialog(Activity activity) {
        // Inflated with no parent, because the dialog supplies the window that holds the view.
        View view = LayoutInflater.from(activity).inflate(R.layout.custom_loader_dialog, null);
        Button btnHome = view.findViewById(R.id.btnHome);
        btnHome.setText("Done");
        // Each call builds a new Dialog and replaces the field; a dialog already showing is not
        // dismissed here.
        dialog = new Dialog(activity, R.style.AlertDialogTheme);
        dialog.setContentView(view);
        // Neither a back press nor a tap outside the dialog closes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        UiHelper.setWindowColor(Color.TRANSPARENT, dialog.getWindow());
        dialog.show();
        // The layout size is set after show(), and the dialog then fills the screen in both
        // directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        btnHome.setOnClickListener(new DismissListener(this));
    }
}
