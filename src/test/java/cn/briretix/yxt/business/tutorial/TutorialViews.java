package cn.briretix.yxt.business.tutorial;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Test side: the rows a tutorial screen's list shows. */
public final class TutorialViews {
  private TutorialViews() {
  }

  /** The row at position, laid out as the screen shows it. */
  public static View row(RecyclerView list, int position) {
    shadowOf(Looper.getMainLooper()).idle();
    list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    list.layout(0, 0, 480, 4000);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }
}
