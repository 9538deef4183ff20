/*
 * Holds two alternative texts for one message with plain accessors; nothing in the class chooses
 * between them, so the reader must pick one by user role.
 */
package com.elvolio.wujiesq.v2.pojo;

public class DifferentMessageInfo {
    private String agentContent;//代理商对应的内容
    private String investorContent;//平常投资人对应的内容

    public String getAgentContent() {
        return agentContent;
    }

    public String getInvestorContent() {
        return investorContent;
    }

    public void setAgentContent(String agentContent) {
        this.agentContent = agentContent;
    }

    public void setInvestorContent(String investorContent) {
        this.investorContent = investorContent;
    }
}
