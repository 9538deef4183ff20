/*
 * Holds fourteen string fields and moves them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: both handle the fields in the same order,
 * from uid to invitation_id, or values land in the wrong fields. The public constructors build an
 * empty instance, set the first eleven fields, or set all fourteen. Fields not passed stay null
 * and parcel as null.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class ScoreSignUpParameters implements Parcelable {
    /**
     * Android looks up a public static field named exactly CREATOR to rebuild instances from a
     * Parcel and to allocate typed arrays of this class.
     */
    public static final Creator<ScoreSignUpParameters> CREATOR = new Creator<ScoreSignUpParameters>() {
        @Override
        public ScoreSignUpParameters createFromParcel(Parcel source) {
            return new ScoreSignUpParameters(source);
        }

        @Override
        public ScoreSignUpParameters[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new ScoreSignUpParameters[size];
        }
    };
    private String activity_id;
    private String agent_id;
    private String body;
    private String company;
    private String invitation_id;
    private String is_invite;
    private String job;
    private String maker_id;
    private String name;
    private String product;
    private String score_num;
    private String tel;
    private String ticket_id;
    private String uid;

    /**
     * Leaves every field null; callers fill them through setters.
     */
    public ScoreSignUpParameters() {
        super();
    }

    /**
     * Reads strings in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a field on only one side shifts every later value. readString returns null where
     * null was written, so unset fields survive the round trip as null.
     */
    protected ScoreSignUpParameters(Parcel in) {
        this.uid = in.readString();
        this.activity_id = in.readString();
        this.company = in.readString();
        this.job = in.readString();
        this.ticket_id = in.readString();
        this.maker_id = in.readString();
        this.product = in.readString();
        this.body = in.readString();
        this.name = in.readString();
        this.tel = in.readString();
        this.score_num = in.readString();
        this.is_invite = in.readString();
        this.agent_id = in.readString();
        this.invitation_id = in.readString();
    }

    /**
     * Sets the first eleven fields; is_invite, agent_id and invitation_id stay null.
     */
    public ScoreSignUpParameters(String uid, String activity_id, String company, String job,
                                 String ticket_id, String maker_id, String product, String body,
                                 String name, String tel, String score_num) {
        this.uid = uid;
        this.activity_id = activity_id;
        this.company = company;
        this.job = job;
        this.ticket_id = ticket_id;
        this.maker_id = maker_id;
        this.product = product;
        this.body = body;
        this.name = name;
        this.tel = tel;
        this.score_num = score_num;
    }

    /**
     * Sets all fourteen fields, adding is_invite, agent_id and invitation_id to the eleven the
     * shorter constructor takes.
     */
    public ScoreSignUpParameters(String uid, String activity_id, String company, String job,
                                 String ticket_id, String maker_id, String product, String body,
                                 String name, String tel, String score_num, String is_invite,
                                 String agent_id, String invitation_id) {
        this.uid = uid;
        this.activity_id = activity_id;
        this.company = company;
        this.job = job;
        this.ticket_id = ticket_id;
        this.maker_id = maker_id;
        this.product = product;
        this.body = body;
        this.name = name;
        this.tel = tel;
        this.score_num = score_num;
        this.is_invite = is_invite;
        this.agent_id = agent_id;
        this.invitation_id = invitation_id;
    }

    /**
     * 0 marks that the parcelled data contains no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getBody() {
        return body;
    }

    public String getCompany() {
        return company;
    }

    public String getInvitation_id() {
        return invitation_id;
    }

    public String getIs_invite() {
        return is_invite;
    }

    public String getJob() {
        return job;
    }

    public String getMaker_id() {
        return maker_id;
    }

    public String getName() {
        return name;
    }

    public String getProduct() {
        return product;
    }

    public String getScore_num() {
        return score_num;
    }

    public String getTel() {
        return tel;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public String getUid() {
        return uid;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setInvitation_id(String invitation_id) {
        this.invitation_id = invitation_id;
    }

    public void setIs_invite(String is_invite) {
        this.is_invite = is_invite;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setMaker_id(String maker_id) {
        this.maker_id = maker_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setScore_num(String score_num) {
        this.score_num = score_num;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Writes the fourteen fields in the order the Parcel constructor reads them back; flags goes
     * unused because every field is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.activity_id);
        dest.writeString(this.company);
        dest.writeString(this.job);
        dest.writeString(this.ticket_id);
        dest.writeString(this.maker_id);
        dest.writeString(this.product);
        dest.writeString(this.body);
        dest.writeString(this.name);
        dest.writeString(this.tel);
        dest.writeString(this.score_num);
        dest.writeString(this.is_invite);
        dest.writeString(this.agent_id);
        dest.writeString(this.invitation_id);
    }
}
