/*
 * Groups the parts of one sign-up result: an activity, agent, user, live, news and video, plus
 * ticket and maker lists. Each part is null until it is set, and getters return the stored
 * references, so edits to a returned list show up here.
 */
package com.elvolio.wujiesq.v2.pojo;

import com.elvolio.wujiesq.pojo.Makers;
import com.elvolio.wujiesq.pojo.UserInfor;

import java.util.List;

public class  BaseSignUp {

    /**
     * The explicit empty constructor keeps no-argument creation available even if other
     * constructors are added later.
     */
    public BaseSignUp() {
    }

    private Activity activity;
    private Agent agent;
    private UserInfor user;
    private Live live;
    private News news;
    private Video video;
    /**
     * Both lists default to null, not to empty lists, so callers need a null check before
     * iterating.
     */
    private List<SignUpTicket> ticket;
    private List<Makers> makers;

    public Activity getActivity() {
        return activity;
    }
    public Agent getAgent() {
        return agent;
    }
    public UserInfor getUser() {
        return user;
    }
    public List<SignUpTicket> getTicket() {
        return ticket;
    }
    public List<Makers> getMakers() {
        return makers;
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public void setAgent(Agent agent) {
        this.agent = agent;
    }
    public void setUser(UserInfor user) {
        this.user = user;
    }
    public void setTicket(List<SignUpTicket> ticket) {
        this.ticket = ticket;
    }
    public void setMakers(List<Makers> makers) {
        this.makers = makers;
    }

    public Live getLive() {
        return live;
    }

    public News getNews() {
        return news;
    }

    public Video getVideo() {
        return video;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
