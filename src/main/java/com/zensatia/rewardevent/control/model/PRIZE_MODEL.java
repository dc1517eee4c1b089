/*
 * One prize of a quiz: its rank, a limit and the goods shown, with name, image and description.
 */
package com.zensatia.rewardevent.control.model;

public class PRIZE_MODEL {
    /** 1-based. */
    public Integer rank;
    public int limit;
    public Goods goods;

    public static class Goods {
        public String goodsName;
        public String goodsImg;
        public String desc;

        public String getDesc() {
            return desc;
        }
    }
}
