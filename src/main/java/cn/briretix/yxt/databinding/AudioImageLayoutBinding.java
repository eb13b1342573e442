/*
 * Binds the audio_image_layout views (a RelativeLayout root holding image, text and progress
 * views) to typed fields. inflate creates the tree and passes its root to bind. bind checks five
 * child ids one after another and builds the binding only when all of them are present. Otherwise
 * it throws a NullPointerException that names the first missing id. The fields are final, so a
 * binding keeps the views it was built with.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class AudioImageLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView audioAnim;

  @NonNull
  public final ImageView audioIcon;

  @NonNull
  public final TextView audioText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Declared as an ImageView despite the rl_ prefix of its id; bind assigns the lookup result to
   * this type, so the view with that id must be an ImageView.
   */
  @NonNull
  public final ImageView rlAudio;

  private AudioImageLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView audioAnim,
      @NonNull ImageView audioIcon, @NonNull TextView audioText, @NonNull ProgressBar progressBar,
      @NonNull ImageView rlAudio) {
    this.rootView = rootView;
    this.audioAnim = audioAnim;
    this.audioIcon = audioIcon;
    this.audioText = audioText;
    this.progressBar = progressBar;
    this.rlAudio = rlAudio;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioImageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioImageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params derived from parent without
    // adding it; addView below does the attach, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.audio_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioImageLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in field order, and the first null ends the block. For example, if audio_icon
    // and progressBar are both missing, bind stops at audio_icon and reports only that id.
    missingId: {
      id = R.id.audio_anim;
      ImageView audioAnim = ViewBindings.findChildViewById(rootView, id);
      if (audioAnim == null) {
        break missingId;
      }

      id = R.id.audio_icon;
      ImageView audioIcon = ViewBindings.findChildViewById(rootView, id);
      if (audioIcon == null) {
        break missingId;
      }

      id = R.id.audio_text;
      TextView audioText = ViewBindings.findChildViewById(rootView, id);
      if (audioText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_audio;
      ImageView rlAudio = ViewBindings.findChildViewById(rootView, id);
      if (rlAudio == null) {
        break missingId;
      }

      // The root has no id check, only this cast, which throws ClassCastException if the root is
      // not a RelativeLayout.
      return new AudioImageLayoutBinding((RelativeLayout) rootView, audioAnim, audioIcon, audioText,
          progressBar, rlAudio);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
