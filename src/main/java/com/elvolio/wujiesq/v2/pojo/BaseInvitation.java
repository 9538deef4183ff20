/*
 * Pairs an Agent with an Inspect; both references start null and are stored and returned as given.
 */
package com.elvolio.wujiesq.v2.pojo;

public class  BaseInvitation {

    private Agent agent;
    private Inspect inspect;


    public Agent getAgent() {
        return agent;
    }
    public Inspect getInspect() {
        return inspect;
    }
    public void setAgent(Agent agent) {
        this.agent = agent;
    }
    public void setInspect(Inspect inspect) {
        this.inspect = inspect;
    }
}
