/*
 * Holds an agent summary made of four counts kept as Strings and a list of agents grouped under
 * letters. The count getters are not plain reads. Each one replaces an empty or null stored count
 * with "0" and returns it with 个 appended. Their setters store the raw value without the suffix.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.TextUtils;

import java.util.List;

public class MyAgent {
    private String inviters;
    private String follow_brands;
    private String service_agents;
    private String success_brands;
    /**
     * Each entry pairs a letter with its agents; the list keeps whatever order it was stored in,
     * since nothing here sorts or regroups it.
     */
    private List<AgentWithLetter> agent_list;

    public static class AgentWithLetter {
        private String letter;
        private List<Agent> list;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<Agent> getList() {
            return list;
        }

        public void setList(List<Agent> list) {
            this.list = list;
        }
    }

    public List<AgentWithLetter> getAgent_list() {
        return agent_list;
    }

    public void setAgent_list(List<AgentWithLetter> agent_list) {
        this.agent_list = agent_list;
    }

    public String getInviters() {
        // The "0" is written back into the field, so after the first call the stored value is no
        // longer empty. For example, null becomes "0" and the method returns "0个", while a stored
        // "5" returns "5个".
        if (TextUtils.isEmpty(inviters)) inviters = "0";
        return inviters + "个";
    }

    /**
     * The value is stored raw and without the suffix; setting null or an empty string makes the
     * getter fall back to "0" again.
     */
    public void setInviters(String inviters) {
        this.inviters = inviters;
    }

    public String getFollow_brands() {
        if (TextUtils.isEmpty(follow_brands)) follow_brands = "0";
        return follow_brands + "个";
    }

    public void setFollow_brands(String follow_brands) {
        this.follow_brands = follow_brands;
    }

    public String getService_agents() {
        if (TextUtils.isEmpty(service_agents)) service_agents = "0";
        return service_agents + "个";
    }

    public void setService_agents(String service_agents) {
        this.service_agents = service_agents;
    }

    public String getSuccess_brands() {
        if (TextUtils.isEmpty(success_brands)) success_brands = "0";
        return success_brands + "个";
    }

    public void setSuccess_brands(String success_brands) {
        this.success_brands = success_brands;
    }
}
