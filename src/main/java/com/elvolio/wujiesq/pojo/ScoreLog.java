/*
 * Describes one score-history line as five strings, title, summary, operation, score_num and
 * created_at, each with a plain getter and setter.
 */
package com.elvolio.wujiesq.pojo;

import java.io.Serializable;

public class ScoreLog implements Serializable {
    private String title;
    private String summary;
    private String operation;
    /**
     * score_num is text, so any sign or arithmetic is applied by callers; nothing here ties it to
     * operation or checks that it is numeric.
     */
    private String score_num;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getScore_num() {
        return score_num;
    }

    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
