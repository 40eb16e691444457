/*
 * Holds a mini-window question set: an id, three coin values and a list of topics, each listing
 * words flagged right or not together with a right_count. The fields are private and have getters
 * only, so their values are set from outside this class.
 */
package com.fennedex.challenge.plus.miniwindows.bean;

import java.util.List;

public class MiniWindowConfigBean2 {

    private long Qid;
    private int Coins1;
    private int Coins2;
    private int Coins3;
    private List<Topic> topics;

    public long getQid() {
        return Qid;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public int getCoins1() {
        return Coins1;
    }

    public int getCoins2() {
        return Coins2;
    }

    public int getCoins3() {
        return Coins3;
    }

    /**
     * Topic and WordInfo are inner (non-static) classes, so each instance belongs to an enclosing
     * MiniWindowConfigBean2.
     */
    public class Topic {

        private List<WordInfo> word_info;

        private int right_count;

        public List<WordInfo> getWord_info() {
            return word_info;
        }

        public int getRight_count() {
            return right_count;
        }
    }

    public class WordInfo {

        private String word;
        private boolean is_right;

        public String getWord() {
            return word;
        }

        public boolean isRight() {
            return is_right;
        }
    }


}
