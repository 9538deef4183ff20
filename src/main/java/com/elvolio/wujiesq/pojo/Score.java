/*
 * Pair of string values, a rate and a score, with plain getters and setters and no conversion
 * between them.
 */
package com.elvolio.wujiesq.pojo;

public class Score {
    private String rate;
    private String score;

    public String getRate() {
        return rate;
    }

    public String getScore() {
        return score;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
