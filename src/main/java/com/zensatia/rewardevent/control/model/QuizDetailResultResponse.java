package com.zensatia.rewardevent.control.model;

import java.util.ArrayList;

/** Winners of one quiz, one entry per prize rank (index = rank - 1). */
public class QuizDetailResultResponse {
    public ArrayList<RankWinners> winnerList;

    public static class RankWinners {
        public ArrayList<WINNER_MODEL> contents;
    }
}
