/*
 * Holds score data in three levels. ScoreInfo carries now_score, total_income, total_pay and a
 * list of ScoreByMonth. Each ScoreByMonth carries income, pay, month_name and its own list of
 * ScoreLog. Each ScoreLog holds five text fields. Every value is a plain string and nothing is
 * parsed or summed here. The totals are whatever was set and are not computed from the nested
 * lists.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

@SuppressWarnings("unused")
public class ScoreInfo {
    private String now_score;
    /**
     * Entries keep the order they were set in; nothing here sorts or filters them.
     */
    private List<ScoreByMonth> score_list;
    private String total_income;
    private String total_pay;

    public String getNow_score() {
        return now_score;
    }

    public List<ScoreByMonth> getScore_list() {
        return score_list;
    }

    public String getTotal_income() {
        return total_income;
    }

    public String getTotal_pay() {
        return total_pay;
    }

    public void setNow_score(String now_score) {
        this.now_score = now_score;
    }

    public void setScore_list(List<ScoreByMonth> score_list) {
        this.score_list = score_list;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    /**
     * Static nested, so it can be created without a ScoreInfo instance, unlike an inner class.
     */
    public static class ScoreByMonth {
        private String income;
        /**
         * Stored by reference; an unset list stays null rather than empty.
         */
        private List<ScoreLog> list;
        private String month_name;
        private String pay;

        public String getIncome() {
            return income;
        }

        public List<ScoreLog> getList() {
            return list;
        }

        public String getMonth_name() {
            return month_name;
        }

        public String getPay() {
            return pay;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setList(List<ScoreLog> list) {
            this.list = list;
        }

        public void setMonth_name(String month_name) {
            this.month_name = month_name;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }
    }

    /**
     * Static nested like ScoreByMonth; score_num is kept as text, with no check on its sign or
     * format.
     */
    public static class ScoreLog {
        private String created_at_formart;
        private String operation;
        private String score_num;
        private String summary;
        private String title;

        public String getCreated_at_formart() {
            return created_at_formart;
        }

        public String getOperation() {
            return operation;
        }

        public String getScore_num() {
            return score_num;
        }

        public String getSummary() {
            return summary;
        }

        public String getTitle() {
            return title;
        }

        public void setCreated_at_formart(String created_at_formart) {
            this.created_at_formart = created_at_formart;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public void setScore_num(String score_num) {
            this.score_num = score_num;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
