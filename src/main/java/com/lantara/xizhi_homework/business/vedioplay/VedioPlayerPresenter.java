/*
 * The video screen's presenter; it adds nothing to BasePresenter.
 */
package com.lantara.xizhi_homework.business.vedioplay;

import com.lantara.xizhi_common.base.BasePresenter;

public class VedioPlayerPresenter<V extends IVedioPlayerView> extends BasePresenter<V> {
}
