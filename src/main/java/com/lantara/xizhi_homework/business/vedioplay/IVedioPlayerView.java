package com.lantara.xizhi_homework.business.vedioplay;

/** The video screen; its presenter drives nothing yet. */
public interface IVedioPlayerView {
}
