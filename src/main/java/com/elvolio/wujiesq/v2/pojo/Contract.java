/*
 * Holds one contract record naming an agent and a brand, as a flat bean of String fields plus a
 * list of ContractFeeDetail cost rows. The field names match snake_case keys directly, so with
 * Gson's default naming no annotations are needed. Amounts, packet values and status stay Strings,
 * and no method converts, totals or checks them; each getter returns its field as stored.
 */
package com.elvolio.wujiesq.v2.pojo;

import java.util.List;

/**
 * 合约
 */
public class Contract {
    private String address;
    private String agent_id;
    private String agent_name;
    /**
     * amount is text, and any arithmetic needs parsing first, which nothing here does.
     */
    private String amount;
    private String brand_id;
    private String brand_name;
    /**
     * contract_no, order_no and id are three separate identifiers, and no link between them is
     * enforced.
     */
    private String contract_no;
    private String contract_title;
    /**
     * Each ContractFeeDetail pairs a cost type with its limit; getCost returns this list object
     * itself, and null when never set.
     */
    private List<ContractFeeDetail> cost;
    private String id;
    /**
     * The three packet amounts, packet_sum and total_packet are separate Strings; nothing in this
     * class derives the sum or total from the others, so they can disagree if set independently.
     */
    private String initial_packet;
    private String intent_packet;
    private String invite_packet;
    private String league_type;
    private String order_no;
    private String packet_sum;
    /**
     * Status is an opaque String, and no method here maps its values to states.
     */
    private String status;
    private String total_packet;

    public String getAddress() {
        return address;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public String getAmount() {
        return amount;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getContract_no() {
        return contract_no;
    }

    public String getContract_title() {
        return contract_title;
    }

    public List<ContractFeeDetail> getCost() {
        return cost;
    }

    public String getId() {
        return id;
    }

    public String getInitial_packet() {
        return initial_packet;
    }

    public String getIntent_packet() {
        return intent_packet;
    }

    public String getInvite_packet() {
        return invite_packet;
    }

    public String getLeague_type() {
        return league_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getPacket_sum() {
        return packet_sum;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal_packet() {
        return total_packet;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setContract_no(String contract_no) {
        this.contract_no = contract_no;
    }

    public void setContract_title(String contract_title) {
        this.contract_title = contract_title;
    }

    public void setCost(List<ContractFeeDetail> cost) {
        this.cost = cost;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitial_packet(String initial_packet) {
        this.initial_packet = initial_packet;
    }

    public void setIntent_packet(String intent_packet) {
        this.intent_packet = intent_packet;
    }

    public void setInvite_packet(String invite_packet) {
        this.invite_packet = invite_packet;
    }

    public void setLeague_type(String league_type) {
        this.league_type = league_type;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setPacket_sum(String packet_sum) {
        this.packet_sum = packet_sum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotal_packet(String total_packet) {
        this.total_packet = total_packet;
    }
}
