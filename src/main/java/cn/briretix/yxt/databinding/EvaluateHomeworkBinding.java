/*
 * Holds typed references to the views of the evaluate_homework layout, so callers reach its
 * buttons, score and comment fields, rating images and containers without repeated lookups. Both
 * inflate overloads build the view tree from R.layout.evaluate_homework and hand its root to bind.
 * bind resolves each of the twenty-two required child views by id and only then calls the private
 * constructor, so an instance exists only when every one of them was found. Otherwise bind throws
 * before any object is made. The root must be a RelativeLayout, since bind casts it to that type.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;

public final class EvaluateHomeworkBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot with its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view field below is final and set once by the constructor from bind's lookup of
   * the id with the matching name, so it is non-null for the life of the binding.
   */
  @NonNull
  public final Button btnCommit;

  @NonNull
  public final Button btnJump;

  @NonNull
  public final EditText etSaySomething;

  @NonNull
  public final EditText etScore;

  @NonNull
  public final RelativeLayout evaluateTop;

  @NonNull
  public final ImageView imageBest;

  @NonNull
  public final ImageView imageBetter;

  @NonNull
  public final ImageView imageCircle;

  @NonNull
  public final ImageView imageGood;

  @NonNull
  public final ImageView imageHard;

  @NonNull
  public final ImageView imagePass;

  @NonNull
  public final ImageView imageRevision;

  @NonNull
  public final LinearLayout llEvaluate;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final TextView noScore;

  @NonNull
  public final RelativeLayout rlEt;

  @NonNull
  public final RelativeLayout rlEvaluateClose;

  @NonNull
  public final RelativeLayout rlNoRevise;

  @NonNull
  public final RelativeLayout rlScore;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvJump;

  /**
   * Declared as plain View, so whatever view type carries R.id.view satisfies the lookup; the
   * other fields require that exact widget type or a subclass, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final View view;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument against null.
   */
  private EvaluateHomeworkBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCommit,
      @NonNull Button btnJump, @NonNull EditText etSaySomething, @NonNull EditText etScore,
      @NonNull RelativeLayout evaluateTop, @NonNull ImageView imageBest,
      @NonNull ImageView imageBetter, @NonNull ImageView imageCircle, @NonNull ImageView imageGood,
      @NonNull ImageView imageHard, @NonNull ImageView imagePass, @NonNull ImageView imageRevision,
      @NonNull LinearLayout llEvaluate, @NonNull LinearLayout llOperation,
      @NonNull TextView noScore, @NonNull RelativeLayout rlEt,
      @NonNull RelativeLayout rlEvaluateClose, @NonNull RelativeLayout rlNoRevise,
      @NonNull RelativeLayout rlScore, @NonNull TextView tvCommit, @NonNull TextView tvJump,
      @NonNull View view) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.btnJump = btnJump;
    this.etSaySomething = etSaySomething;
    this.etScore = etScore;
    this.evaluateTop = evaluateTop;
    this.imageBest = imageBest;
    this.imageBetter = imageBetter;
    this.imageCircle = imageCircle;
    this.imageGood = imageGood;
    this.imageHard = imageHard;
    this.imagePass = imagePass;
    this.imageRevision = imageRevision;
    this.llEvaluate = llEvaluate;
    this.llOperation = llOperation;
    this.noScore = noScore;
    this.rlEt = rlEt;
    this.rlEvaluateClose = rlEvaluateClose;
    this.rlNoRevise = rlNoRevise;
    this.rlScore = rlScore;
    this.tvCommit = tvCommit;
    this.tvJump = tvJump;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object bind received, not a copy or a new lookup.
    return rootView;
  }

  @NonNull
  public static EvaluateHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvaluateHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching is requested: with attachToParent true LayoutInflater
    // would return the parent instead of the layout root, and bind needs the root; passing parent
    // still lets layout params be derived from it.
    View root = inflater.inflate(R.layout.evaluate_homework, parent, false);
    // Attaching is done by hand after inflation, so this path needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvaluateHomeworkBinding bind(@NonNull View rootView) {
    // id is assigned before every lookup, so when a check fails it still holds the id that was
    // missing and the code after the block can name it.
    int id;
    // Labeled block: any break jumps past the return to the error path, and the only normal exit
    // is the return at its end; the local String named missingId below does not clash with this
    // label because Java keeps labels and variables apart.
    missingId: {
      id = R.id.btn_commit;
      // findChildViewById searches the views under rootView, and a null result means the layout
      // has no view with this id; the checks run in field order and stop at the first missing one.
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.btn_jump;
      Button btnJump = ViewBindings.findChildViewById(rootView, id);
      if (btnJump == null) {
        break missingId;
      }

      id = R.id.et_saySomething;
      EditText etSaySomething = ViewBindings.findChildViewById(rootView, id);
      if (etSaySomething == null) {
        break missingId;
      }

      id = R.id.et_score;
      EditText etScore = ViewBindings.findChildViewById(rootView, id);
      if (etScore == null) {
        break missingId;
      }

      id = R.id.evaluate_top;
      RelativeLayout evaluateTop = ViewBindings.findChildViewById(rootView, id);
      if (evaluateTop == null) {
        break missingId;
      }

      id = R.id.image_best;
      ImageView imageBest = ViewBindings.findChildViewById(rootView, id);
      if (imageBest == null) {
        break missingId;
      }

      id = R.id.image_better;
      ImageView imageBetter = ViewBindings.findChildViewById(rootView, id);
      if (imageBetter == null) {
        break missingId;
      }

      id = R.id.image_circle;
      ImageView imageCircle = ViewBindings.findChildViewById(rootView, id);
      if (imageCircle == null) {
        break missingId;
      }

      id = R.id.image_good;
      ImageView imageGood = ViewBindings.findChildViewById(rootView, id);
      if (imageGood == null) {
        break missingId;
      }

      id = R.id.image_hard;
      ImageView imageHard = ViewBindings.findChildViewById(rootView, id);
      if (imageHard == null) {
        break missingId;
      }

      id = R.id.image_pass;
      ImageView imagePass = ViewBindings.findChildViewById(rootView, id);
      if (imagePass == null) {
        break missingId;
      }

      id = R.id.imageRevision;
      ImageView imageRevision = ViewBindings.findChildViewById(rootView, id);
      if (imageRevision == null) {
        break missingId;
      }

      id = R.id.ll_evaluate;
      LinearLayout llEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (llEvaluate == null) {
        break missingId;
      }

      id = R.id.ll_operation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.no_score;
      TextView noScore = ViewBindings.findChildViewById(rootView, id);
      if (noScore == null) {
        break missingId;
      }

      id = R.id.rl_et;
      RelativeLayout rlEt = ViewBindings.findChildViewById(rootView, id);
      if (rlEt == null) {
        break missingId;
      }

      id = R.id.rl_evaluate_close;
      RelativeLayout rlEvaluateClose = ViewBindings.findChildViewById(rootView, id);
      if (rlEvaluateClose == null) {
        break missingId;
      }

      id = R.id.rlNoRevise;
      RelativeLayout rlNoRevise = ViewBindings.findChildViewById(rootView, id);
      if (rlNoRevise == null) {
        break missingId;
      }

      id = R.id.rl_score;
      RelativeLayout rlScore = ViewBindings.findChildViewById(rootView, id);
      if (rlScore == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_jump;
      TextView tvJump = ViewBindings.findChildViewById(rootView, id);
      if (tvJump == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; a different root type makes this
      // throw ClassCastException instead of the missing-id error.
      return new EvaluateHomeworkBinding((RelativeLayout) rootView, btnCommit, btnJump,
          etSaySomething, etScore, evaluateTop, imageBest, imageBetter, imageCircle, imageGood,
          imageHard, imagePass, imageRevision, llEvaluate, llOperation, noScore, rlEt,
          rlEvaluateClose, rlNoRevise, rlScore, tvCommit, tvJump, view);
    }
    // Example: if image_good is absent but every earlier id is present, id is R.id.image_good
    // here, getResourceName gives a name such as cn.briretix.yxt:id/image_good, and that full name
    // ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers of bind and inflate are not forced to handle it; only the first
    // missing id is reported even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
