/*
 * Carries one pending item with its title, logo, count, protection flag, agent name and id, and a
 * list of Agent objects, and can be written to and rebuilt from an Android Parcel. The parcel
 * constructor and writeToParcel handle the same eight fields in the same order, and CREATOR routes
 * unparceling to that constructor. The in_protect int is read as a boolean through isInProtect.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WaitAccept implements Parcelable {

    private String send_investor_id;
    private String title;
    private String logo;
    private String count;
    private List<Agent> agents;
    private int in_protect;

    private String agent_name;
    private String agent_id;

    public WaitAccept() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side alone shifts every later value.
     */
    protected WaitAccept(Parcel in) {
        send_investor_id = in.readString();
        title = in.readString();
        logo = in.readString();
        count = in.readString();
        // readList fills an existing list rather than returning one, so the list must be created
        // first; the Agent class loader lets the list's entries be rebuilt.
        agents = new ArrayList<>();
        in.readList(agents, Agent.class.getClassLoader());
        in_protect = in.readInt();
        agent_name = in.readString();
        agent_id = in.readString();
    }

    public static final Creator<WaitAccept> CREATOR = new Creator<WaitAccept>() {
        @Override
        public WaitAccept createFromParcel(Parcel in) {
            return new WaitAccept(in);
        }

        @Override
        public WaitAccept[] newArray(int size) {
            return new WaitAccept[size];
        }
    };

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public List<Agent> getAgents() {
        return agents;
    }

    public String getCount() {
        return count;
    }

    public int getIn_protect() {
        return in_protect;
    }

    public String getLogo() {
        return logo;
    }

    public String getSend_investor_id() {
        return send_investor_id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only the value 1 counts as protected; 0, 2 or any other value gives false.
     */
    public boolean isInProtect() {
        return in_protect == 1;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public void setAgents(List<Agent> agents) {
        this.agents = agents;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setIn_protect(int in_protect) {
        this.in_protect = in_protect;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSend_investor_id(String send_investor_id) {
        this.send_investor_id = send_investor_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(send_investor_id);
        dest.writeString(title);
        dest.writeString(logo);
        dest.writeString(count);
        dest.writeList(agents);
        dest.writeInt(in_protect);
        dest.writeString(agent_name);
        dest.writeString(agent_id);
    }
}
