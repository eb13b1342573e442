/*
 * Routed screen that reuses AnalysisActivity's paging and builds each page as an
 * AnalysisWroQueFragment. It takes a token from the Intent through ARouter and a finish time from
 * its arguments bundle, and passes that finish time to every page fragment.
 */
package com.lantara.xizhi_homework.business.analysis;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/xizhiaihomework/AnalysisWroQueModActivity")
public class AnalysisWroQueModActivity extends AnalysisActivity{

    public static final String FINISH_TIME = "FINISH_TIME";
    private long finishTime;

    @Autowired
    String token;

    private void injectARouter() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that token is already filled when the parent's creation
        // steps run.
        injectARouter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initArguments(@NonNull Bundle savedInstanceState) {
        super.initArguments(savedInstanceState);
        // Bundle.getLong gives 0 when FINISH_TIME is absent.
        finishTime = savedInstanceState.getLong(FINISH_TIME);
    }

    @Override
    protected AnalysisFragment produceAnalysisFragment(int position){
        // position indexes both arrays, so it must be below the length of each.
        return AnalysisWroQueFragment.newInstance(position, homeworkName, homeworkId, totalNum,
                questionHistoryIds[position], answerResult[position],finishTime);
    }

}
