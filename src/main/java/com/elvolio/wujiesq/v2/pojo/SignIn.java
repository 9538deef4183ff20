/*
 * Carries a user's sign-in summary: the consecutive sign-in count, today's and tomorrow's points,
 * and a list of per-day scores. All values are strings, as in the sample payload. Each nested
 * DateScore entry holds a day label, a score, a colour and a today index. Nothing here parses or
 * validates the values.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

public class SignIn {

    /**
     * serial_sign : 32
     * today_score : 30
     * tomorrow_score : 30
     * lists : [{"day":"一","score":"10","color":"FF00FF"},{"day":"二","score":"10","color":"FF00FF"},{"day":"三","score":"10","color":"FF00FF"},{"day":"四","score":"10","color":"FF00FF"},{"day":"五","score":"15","color":"FF00FF"},{"day":"六","score":"10","color":"FF00FF"},{"day":"日","score":"30","color":"FF00FF"}]
     */

    private String serial_sign;
    private String today_score;
    private String tomorrow_score;
    /**
     * One entry per weekday in the sample, from 一 to 日. It is returned by reference and stays null
     * until setLists runs.
     */
    private List<DateScore> lists;

    public List<DateScore> getLists() {
        return lists;
    }

    public String getSerial_sign() {
        return serial_sign;
    }

    public String getToday_score() {
        return today_score;
    }

    public String getTomorrow_score() {
        return tomorrow_score;
    }

    public void setLists(List<DateScore> lists) {
        this.lists = lists;
    }

    public void setSerial_sign(String serial_sign) {
        this.serial_sign = serial_sign;
    }

    public void setToday_score(String today_score) {
        this.today_score = today_score;
    }

    public void setTomorrow_score(String tomorrow_score) {
        this.tomorrow_score = tomorrow_score;
    }

    /**
     * DateScore is a non-static inner class, so each instance needs an enclosing SignIn and is
     * built with signIn.new DateScore().
     */
    public class DateScore {

        /**
         * day : 一
         * score : 10
         * color : FF00FF
         */
        private String day;
        private String score;
        /**
         * Six hex digits with no leading #, as in the sample value FF00FF.
         */
        private String color;
        private int todayPosition;//数据数组中 today 的 index


        public String getColor() {
            return color;
        }

        public String getDay() {
            return day;
        }

        public String getScore() {
            return score;
        }

        /**
         * Stays 0 unless setTodayPosition is called, since the field is not in the sample payload.
         */
        public int getTodayPosition() {
            return todayPosition;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTodayPosition(int todayPosition) {
            this.todayPosition = todayPosition;
        }


    }
}
