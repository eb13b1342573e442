package cn.briretix.yxt.pizhu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cn.briretix.yxt.business.h5.WebPages;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.YxtServer;

@RunWith(RobolectricTestRunner.class)
public class MarkingTest {
  private YxtServer server;

  @After
  public void stop() {
    server.close();
  }

  @Test
  public void opens() throws Exception {
    server = WebPages.signIn("marking-token");
    File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "zy-21");
    new File(folder, "rcmds").mkdirs();
    for (String page : new String[] {"p1.jpg", "p2.jpg"}) {
      ImageIO.write(new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB), "jpg", new File(folder, "rcmds/" + page));
    }
    Files.write(new File(folder, "info.plist").toPath(), ("{\"version\": 8.0, \"cmds\": [[0,201,1,0,[\"p1.jpg\"]],[0,201,2,0,[\"p2.jpg\"]]],"
        + "\"rcmds\": [[0,206,111,1,0,[100,100]],[0,206,112,1,1,[200,150]],[0,206,114,2,0,[100,100]]]}").getBytes(StandardCharsets.UTF_8));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckHomeWorkActivity.class)
        .putExtra("plist_path", folder.getPath() + "/")
        .putExtra("image_path_list", "[\"zuoye/zy-21/p1.jpg\",\"zuoye/zy-21/p2.jpg\"]")
        .putExtra("zyId", "zy-21").putExtra("pigai_cb", "cb-1").putExtra("pizhu_file_id", "file-9")
        .putExtra("pizhu_url", "pigai").putExtra("is_zyj", false).putExtra("pg_duration", 0L)
        .putExtra("evaluate_label", 2).putExtra("evaluate_score", 200).putExtra("evaluate_comment", "")
        .putExtra("zy_status", 3).putExtra("student_id", 1001);
    CheckHomeWorkActivity screen = WebPages.open(CheckHomeWorkActivity.class, intent);
    assertEquals("1/2", screen.pageSign.getText().toString());
  }
}
