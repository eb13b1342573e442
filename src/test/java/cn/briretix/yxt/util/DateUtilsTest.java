package cn.briretix.yxt.util;

import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

  /** Only a class later this week is named by its weekday; one a week away, same weekday, shows its date. */
  @Test
  public void classAWeekAwayShowsItsDate() {
    long inAWeek = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
    String shown = DateUtils.INSTANCE.getFormatClassTime(RuntimeEnvironment.getApplication(), inAWeek, inAWeek + 3600_000);
    assertTrue(shown, shown.endsWith(new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(inAWeek)));
  }
}
