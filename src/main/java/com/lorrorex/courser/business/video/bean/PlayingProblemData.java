package com.lorrorex.courser.business.video.bean;

import com.lorrorex.courser.model.contact.DataBase;

/** 播放问题上报的返回数据 */
public class PlayingProblemData extends DataBase {
}
