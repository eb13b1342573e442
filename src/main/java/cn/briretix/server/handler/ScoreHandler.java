/*
 * Builds a ScoreInfo with one ScoreItem per row of the list at index 1, keeping row order, and
 * passes it to onScoreInfo in one call.
 */
package cn.briretix.server.handler;

import cn.briretix.data.ScoreInfo;
import cn.briretix.server.BaseService;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores given in class: [code, [[type (1 personal, 2 group), login name or group id, score], ...]].
 */
public class ScoreHandler extends BaseHandler {

    public ScoreHandler(BaseService service) {
        super(service);
    }

    @Override
    public void handle(List<Object> params) {
        ScoreInfo scoreInfo = new ScoreInfo();
        scoreInfo.scoreItemList = new ArrayList<>();
        // An empty row list still reaches the callback with an empty scoreItemList; a null one
        // throws.
        for (List<Object> row : (List<List<Object>>) params.get(1)) {
            ScoreInfo.ScoreItem item = new ScoreInfo.ScoreItem();
            item.type = (int) row.get(0);
            item.id = (String) row.get(1);
            item.score = (int) row.get(2);
            scoreInfo.scoreItemList.add(item);
        }
        service.onScoreInfo(scoreInfo);
    }
}
