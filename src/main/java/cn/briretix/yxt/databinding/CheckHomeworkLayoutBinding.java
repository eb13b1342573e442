/*
 * Ties the check_homework_layout view hierarchy to typed fields, so callers reach each child
 * without doing their own ID lookups. Creation goes through inflate, which builds the hierarchy
 * from the layout and passes its root to bind, or straight through bind when a hierarchy already
 * exists. bind resolves every child by ID and wraps three included sub-layouts in their own
 * binding objects. Only after all of that succeeds does it call the private constructor. The
 * instance keeps these references for its whole lifetime and never looks them up again, so a view
 * later removed or swapped out of the hierarchy leaves its field pointing at the old object.
 */
package cn.briretix.yxt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.briretix.yxt.R;
import cn.briretix.yxt.pizhu.view.EraserSizeLayout;
import cn.briretix.yxt.pizhu.view.GifView;
import cn.briretix.yxt.pizhu.view.ImageLayer;
import cn.briretix.yxt.pizhu.view.PaintColorSizeLayout_Teacher;
import cn.briretix.yxt.pizhu.view.TextColorSizeLayoutTeacher;
import cn.briretix.yxt.pizhu.view.ZoomLayout;

public final class CheckHomeworkLayoutBinding implements ViewBinding {
  /**
   * The hierarchy's top view, kept private and exposed only through getRoot; its RelativeLayout
   * type comes from the cast at the end of bind, so a root of any other class fails there before
   * an instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accuracyText;

  @NonNull
  public final TextView aiPigai;

  /**
   * Holds a nested binding object rather than a View: bind finds the include's root under
   * bottom_layout_icon and hands it to CheckHomeworkBottomLayoutBinding.bind, so the included
   * layout's children are reached through this object.
   */
  @NonNull
  public final CheckHomeworkBottomLayoutBinding bottomLayoutIcon;

  @NonNull
  public final ImageView closePage;

  @NonNull
  public final TextView errorCount;

  @NonNull
  public final TextView errorTopic;

  @NonNull
  public final GifView guideIvLeft;

  @NonNull
  public final ImageView imageAi;

  @NonNull
  public final ImageLayer imageLayer;

  @NonNull
  public final ImageView imageQuote;

  @NonNull
  public final ImageView imageShowdetail;

  @NonNull
  public final EraserSizeLayout layoutEraserSize;

  /**
   * Same wrapping as bottomLayoutIcon, for the view found under layout_evaluate and bound by
   * EvaluateHomeworkBinding.
   */
  @NonNull
  public final EvaluateHomeworkBinding layoutEvaluate;

  @NonNull
  public final LinearLayout llGuide;

  @NonNull
  public final ImageView nextPage;

  @NonNull
  public final TextView pageSign;

  @NonNull
  public final ImageView prePage;

  @NonNull
  public final TextView rightPersent;

  @NonNull
  public final RelativeLayout rlGuide;

  @NonNull
  public final RelativeLayout rlJianbianse;

  /**
   * Same wrapping again, for the view found under rl_layout_answer and bound by
   * LayoutDetailanswerBinding.
   */
  @NonNull
  public final LayoutDetailanswerBinding rlLayoutAnswer;

  @NonNull
  public final RelativeLayout rlWrong;

  @NonNull
  public final RecyclerView scrollView;

  @NonNull
  public final TextView sendHomework;

  @NonNull
  public final PaintColorSizeLayout_Teacher teacherPaintLayout;

  @NonNull
  public final TextColorSizeLayoutTeacher teacherTextLayout;

  @NonNull
  public final RelativeLayout textboxParent;

  @NonNull
  public final RelativeLayout tipKnowRl;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final ZoomLayout zoomDrawLayout;

  private CheckHomeworkLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accuracyText, @NonNull TextView aiPigai,
      @NonNull CheckHomeworkBottomLayoutBinding bottomLayoutIcon,
      @NonNull ImageView closePage, @NonNull TextView errorCount, @NonNull TextView errorTopic,
      @NonNull GifView guideIvLeft, @NonNull ImageView imageAi, @NonNull ImageLayer imageLayer,
      @NonNull ImageView imageQuote, @NonNull ImageView imageShowdetail,
      @NonNull EraserSizeLayout layoutEraserSize, @NonNull EvaluateHomeworkBinding layoutEvaluate,
      @NonNull LinearLayout llGuide, @NonNull ImageView nextPage, @NonNull TextView pageSign,
      @NonNull ImageView prePage, @NonNull TextView rightPersent, @NonNull RelativeLayout rlGuide,
      @NonNull RelativeLayout rlJianbianse, @NonNull LayoutDetailanswerBinding rlLayoutAnswer,
      @NonNull RelativeLayout rlWrong, @NonNull RecyclerView scrollView,
      @NonNull TextView sendHomework, @NonNull PaintColorSizeLayout_Teacher teacherPaintLayout,
      @NonNull TextColorSizeLayoutTeacher teacherTextLayout, @NonNull RelativeLayout textboxParent,
      @NonNull RelativeLayout tipKnowRl, @NonNull RelativeLayout titleLayout,
      @NonNull TextView tvAdd, @NonNull ZoomLayout zoomDrawLayout) {
    this.rootView = rootView;
    this.accuracyText = accuracyText;
    this.aiPigai = aiPigai;
    this.bottomLayoutIcon = bottomLayoutIcon;
    this.closePage = closePage;
    this.errorCount = errorCount;
    this.errorTopic = errorTopic;
    this.guideIvLeft = guideIvLeft;
    this.imageAi = imageAi;
    this.imageLayer = imageLayer;
    this.imageQuote = imageQuote;
    this.imageShowdetail = imageShowdetail;
    this.layoutEraserSize = layoutEraserSize;
    this.layoutEvaluate = layoutEvaluate;
    this.llGuide = llGuide;
    this.nextPage = nextPage;
    this.pageSign = pageSign;
    this.prePage = prePage;
    this.rightPersent = rightPersent;
    this.rlGuide = rlGuide;
    this.rlJianbianse = rlJianbianse;
    this.rlLayoutAnswer = rlLayoutAnswer;
    this.rlWrong = rlWrong;
    this.scrollView = scrollView;
    this.sendHomework = sendHomework;
    this.teacherPaintLayout = teacherPaintLayout;
    this.teacherTextLayout = teacherTextLayout;
    this.textboxParent = textboxParent;
    this.tipKnowRl = tipKnowRl;
    this.titleLayout = titleLayout;
    this.tvAdd = tvAdd;
    this.zoomDrawLayout = zoomDrawLayout;
  }

  /**
   * Returns the same RelativeLayout that bind received; when the binding came from inflate, that
   * is the inflated layout root, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so LayoutInflater has no parent from which to build
   * LayoutParams for the root's XML layout attributes, and the caller supplies them when adding
   * the view.
   */
  @NonNull
  public static CheckHomeworkLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckHomeworkLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot: the parent, when given, only supplies layout
    // parameters for the root. The returned view is then the layout's own root rather than the
    // parent, which is what bind needs to search and to cast to RelativeLayout.
    View root = inflater.inflate(R.layout.check_homework_layout, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation, so the binding still points at the inflated
      // root; the caller must pass a non-null parent whenever attachToParent is true, since it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout holding every listed ID; a view found under an ID but
   * of another class than declared fails at its assignment with a ClassCastException, not with the
   * missing-ID error.
   */
  @NonNull
  public static CheckHomeworkLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // The label lets any failed check jump past the return to the shared error path while id still
    // holds the ID being looked up; the String declared after the block may reuse the label's name
    // because Java keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.accuracy_text;
      TextView accuracyText = ViewBindings.findChildViewById(rootView, id);
      if (accuracyText == null) {
        break missingId;
      }

      id = R.id.ai_pigai;
      TextView aiPigai = ViewBindings.findChildViewById(rootView, id);
      if (aiPigai == null) {
        break missingId;
      }

      id = R.id.bottom_layout_icon;
      // Fetched as a plain View because its typed wrapper is built on the next step; the null
      // check comes first, so a missing include is reported under bottom_layout_icon instead of
      // null reaching the nested bind.
      View bottomLayoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutIcon == null) {
        break missingId;
      }
      CheckHomeworkBottomLayoutBinding bottomLayoutIconBinding = CheckHomeworkBottomLayoutBinding.bind(bottomLayoutIcon);

      id = R.id.close_page;
      ImageView closePage = ViewBindings.findChildViewById(rootView, id);
      if (closePage == null) {
        break missingId;
      }

      id = R.id.error_count;
      TextView errorCount = ViewBindings.findChildViewById(rootView, id);
      if (errorCount == null) {
        break missingId;
      }

      id = R.id.error_topic;
      TextView errorTopic = ViewBindings.findChildViewById(rootView, id);
      if (errorTopic == null) {
        break missingId;
      }

      id = R.id.guide_iv_left;
      GifView guideIvLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideIvLeft == null) {
        break missingId;
      }

      id = R.id.image_ai;
      ImageView imageAi = ViewBindings.findChildViewById(rootView, id);
      if (imageAi == null) {
        break missingId;
      }

      id = R.id.image_layer;
      ImageLayer imageLayer = ViewBindings.findChildViewById(rootView, id);
      if (imageLayer == null) {
        break missingId;
      }

      id = R.id.image_quote;
      ImageView imageQuote = ViewBindings.findChildViewById(rootView, id);
      if (imageQuote == null) {
        break missingId;
      }

      id = R.id.image_showdetail;
      ImageView imageShowdetail = ViewBindings.findChildViewById(rootView, id);
      if (imageShowdetail == null) {
        break missingId;
      }

      id = R.id.layout_eraserSize;
      EraserSizeLayout layoutEraserSize = ViewBindings.findChildViewById(rootView, id);
      if (layoutEraserSize == null) {
        break missingId;
      }

      id = R.id.layout_evaluate;
      View layoutEvaluate = ViewBindings.findChildViewById(rootView, id);
      if (layoutEvaluate == null) {
        break missingId;
      }
      // As with bottom_layout_icon, the nested bind only runs once the null check above has
      // passed.
      EvaluateHomeworkBinding layoutEvaluateBinding = EvaluateHomeworkBinding.bind(layoutEvaluate);

      id = R.id.ll_guide;
      LinearLayout llGuide = ViewBindings.findChildViewById(rootView, id);
      if (llGuide == null) {
        break missingId;
      }

      id = R.id.next_page;
      ImageView nextPage = ViewBindings.findChildViewById(rootView, id);
      if (nextPage == null) {
        break missingId;
      }

      id = R.id.page_sign;
      TextView pageSign = ViewBindings.findChildViewById(rootView, id);
      if (pageSign == null) {
        break missingId;
      }

      id = R.id.pre_page;
      ImageView prePage = ViewBindings.findChildViewById(rootView, id);
      if (prePage == null) {
        break missingId;
      }

      id = R.id.right_persent;
      TextView rightPersent = ViewBindings.findChildViewById(rootView, id);
      if (rightPersent == null) {
        break missingId;
      }

      id = R.id.rl_guide;
      RelativeLayout rlGuide = ViewBindings.findChildViewById(rootView, id);
      if (rlGuide == null) {
        break missingId;
      }

      id = R.id.rl_jianbianse;
      RelativeLayout rlJianbianse = ViewBindings.findChildViewById(rootView, id);
      if (rlJianbianse == null) {
        break missingId;
      }

      id = R.id.rl_layout_answer;
      View rlLayoutAnswer = ViewBindings.findChildViewById(rootView, id);
      if (rlLayoutAnswer == null) {
        break missingId;
      }
      // Last of the three nested bindings; the raw view is not kept, only the wrapper is passed to
      // the constructor.
      LayoutDetailanswerBinding rlLayoutAnswerBinding = LayoutDetailanswerBinding.bind(rlLayoutAnswer);

      id = R.id.rlWrong;
      RelativeLayout rlWrong = ViewBindings.findChildViewById(rootView, id);
      if (rlWrong == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      RecyclerView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.send_homework;
      TextView sendHomework = ViewBindings.findChildViewById(rootView, id);
      if (sendHomework == null) {
        break missingId;
      }

      id = R.id.teacher_paint_layout;
      PaintColorSizeLayout_Teacher teacherPaintLayout = ViewBindings.findChildViewById(rootView, id);
      if (teacherPaintLayout == null) {
        break missingId;
      }

      id = R.id.teacher_text_layout;
      TextColorSizeLayoutTeacher teacherTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (teacherTextLayout == null) {
        break missingId;
      }

      id = R.id.textbox_parent;
      RelativeLayout textboxParent = ViewBindings.findChildViewById(rootView, id);
      if (textboxParent == null) {
        break missingId;
      }

      id = R.id.tip_know_rl;
      RelativeLayout tipKnowRl = ViewBindings.findChildViewById(rootView, id);
      if (tipKnowRl == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tvAdd;
      TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.zoom_draw_layout;
      ZoomLayout zoomDrawLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomDrawLayout == null) {
        break missingId;
      }

      // Reached only when all 31 child lookups succeeded; the root is cast to RelativeLayout only
      // here, so a root of another class that does contain every child still fails at this point
      // with a ClassCastException.
      return new CheckHomeworkLayoutBinding((RelativeLayout) rootView, accuracyText, aiPigai,
          bottomLayoutIconBinding, closePage, errorCount, errorTopic, guideIvLeft, imageAi,
          imageLayer, imageQuote, imageShowdetail, layoutEraserSize, layoutEvaluateBinding,
          llGuide, nextPage, pageSign, prePage, rightPersent, rlGuide, rlJianbianse,
          rlLayoutAnswerBinding, rlWrong, scrollView, sendHomework, teacherPaintLayout,
          teacherTextLayout, textboxParent, tipKnowRl, titleLayout, tvAdd, zoomDrawLayout);
    }
    // getResourceName turns the numeric ID into a name of the form package:id/entry. For example,
    // if accuracy_text is found but ai_pigai is not, id still equals R.id.ai_pigai and the message
    // ends in id/ai_pigai.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException carrying that name, so a partly filled binding is
    // never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
