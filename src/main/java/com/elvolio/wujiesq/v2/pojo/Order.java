/*
 * Holds one order record as mostly raw strings, covering ticket, video, reading, brand deposit and
 * points orders, plus contract, cashback red packet and withdrawal details; Gson @SerializedName
 * keys are given where the JSON key differs from the field name. Most members are plain accessors,
 * but several getters convert on read: epoch-second timestamp strings become formatted dates,
 * codes become Chinese display labels, and three methods build coloured SpannableStringBuilder
 * tips through PriceSpanBuilder. As a Parcelable it writes 23 string fields and two booleans in a
 * fixed order that the Parcel constructor reads back in exactly that order; every other field
 * keeps its default value in a copy rebuilt from a Parcel.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;
import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.util.Utils;
import com.elvolio.wujiesq.util.DateUtil;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;

import java.util.List;

/**
 * Fields are mutable through public setters; the converting getters derive their text on every
 * call and never write back, so the stored raw values stay as set.
 */
public class Order implements Parcelable {
    private String table;
    private String status;
    private String amount;
    private String type;
    private String oi_type;
    private String type_name;
    private String oi_id;
    private String brand_goods_id;
    private String pay_way;
    /**
     * Stored as raw text; getPay_at reads it as seconds since the epoch and formats it, while the
     * setter and the parcel keep the raw value.
     */
    private String pay_at;
    private String goodsName;
    private String refer_id;
    private String treaty;
    private String deadline;
    /**
     * Also epoch seconds as text, but getCreated_at shows only the date part, unlike the pay
     * timestamps, which include the time.
     */
    private String created_at;
    private String order_no;
    private String id;
    private String ticket_id;
    private String ticket_type;
    private String price;
    private String user_ticket_id;
    private String activity_is_over;
    private String live_id;

    /**
     * None of the agent fields, nor address, affirm and zone below, are written by writeToParcel,
     * so they are null in an Order rebuilt from a Parcel.
     */
    private String agent_id;
    private String agent_username;
    private String agent_nickname;
    private String agent_city;
    private String agent_gender;
    private String agent_avatar;
    private String agent_name;

    /**
     * These two flags are parceled as single bytes; an Order built by the no-arg constructor
     * starts with both false.
     */
    private boolean canPay;
    private boolean overtime;

    private String address;
    private String affirm;
    private String zone;

    public String getLive_id() {
        return live_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }

    public String getActivity_is_over() {
        return activity_is_over;
    }

    public void setActivity_is_over(String activity_is_over) {
        this.activity_is_over = activity_is_over;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAffirm() {
        return affirm;
    }

    public void setAffirm(String affirm) {
        this.affirm = affirm;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getAgent_username() {
        return agent_username;
    }

    public void setAgent_username(String agent_username) {
        this.agent_username = agent_username;
    }

    public String getAgent_avatar() {
        return agent_avatar;
    }

    public void setAgent_avatar(String agent_avatar) {
        this.agent_avatar = agent_avatar;
    }

    public String getAgent_city() {
        return agent_city;
    }

    public void setAgent_city(String agent_city) {
        this.agent_city = agent_city;
    }

    public String getAgent_gender() {
        return agent_gender;
    }

    public void setAgent_gender(String agent_gender) {
        this.agent_gender = agent_gender;
    }

    public String getAgent_nickname() {
        return agent_nickname;
    }

    public void setAgent_nickname(String agent_nickname) {
        this.agent_nickname = agent_nickname;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getUser_ticket_id() {
        return user_ticket_id;
    }

    public void setUser_ticket_id(String user_ticket_id) {
        this.user_ticket_id = user_ticket_id;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public void setAgent_name(String agent_name) {
        this.agent_name = agent_name;
    }

    public String getTicket_id() {
        return ticket_id;
    }

    public void setTicket_id(String ticket_id) {
        this.ticket_id = ticket_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTicket_type() {
        return ticket_type;
    }

    public void setTicket_type(String ticket_type) {
        this.ticket_type = ticket_type;
    }

    public boolean isCanPay() {
        return canPay;
    }

    public void setCanPay(boolean canPay) {
        this.canPay = canPay;
    }

    public boolean isOvertime() {
        return overtime;
    }

    public void setOvertime(boolean overtime) {
        this.overtime = overtime;
    }

    /**
     * Leaves every String and List field null, both flags false and the int fields 0, so the label
     * getters see null or 0 until setters or deserialization fill the fields.
     */
    public Order() {
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOi_type() {
        return oi_type;
    }

    public void setOi_type(String oi_type) {
        this.oi_type = oi_type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getOi_id() {
        return oi_id;
    }

    public void setOi_id(String oi_id) {
        this.oi_id = oi_id;
    }

    public String getBrand_goods_id() {
        return brand_goods_id;
    }

    public void setBrand_goods_id(String brand_goods_id) {
        this.brand_goods_id = brand_goods_id;
    }

    public String getPay_way() {
        return pay_way;
    }

    public void setPay_way(String pay_way) {
        this.pay_way = pay_way;
    }

    /**
     * Returns display text rather than the stored value: the field is parsed as seconds,
     * multiplied by 1000 to get milliseconds and formatted as year-month-day hour:minute.
     */
    public String getPay_at() {
        try {
            // Long.valueOf throws NumberFormatException for null or non-numeric text; the catch
            // swallows it so such values are returned unchanged below. For example, "abc" comes
            // back as "abc" and null comes back as null.
            return DateUtil.long2string(Long.valueOf(pay_at) * 1000, "yyyy-MM-dd HH:mm");
        } catch (Exception e) {
        }
        // Reached only when parsing or formatting threw, so a caller receives either a formatted
        // date or the raw stored text from the same method.
        return pay_at;
    }

    public void setPay_at(String pay_at) {
        this.pay_at = pay_at;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRefer_id() {
        return refer_id;
    }

    public void setRefer_id(String refer_id) {
        this.refer_id = refer_id;
    }

    public String getTreaty() {
        return treaty;
    }

    public void setTreaty(String treaty) {
        this.treaty = treaty;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    /**
     * Uses the same seconds-to-milliseconds conversion as getPay_at, but the pattern gives a
     * Chinese-style date with year, month and day markers and no time; unparsable input is
     * returned as stored.
     */
    public String getCreated_at() {
        try {
            return DateUtil.long2string(Long.valueOf(created_at) * 1000, "yyyy年MM月dd日");
        } catch (Exception e) {
        }
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Maps the type code to a Chinese label by exact, case-sensitive comparison; the constant is
     * the receiver of equals, so a null type does not throw and falls through to the last line.
     */
    public String getTypeText() {
        if ("activity".equals(type)) {
            return "活动门票";
        }

        if ("live".equals(type)) {
            return "直播票";
        }

        if ("video".equals(type)) {
            return "录播视频观看";
        }

        if ("news".equals(type)) {
            return "资讯阅读";
        }

        // brand and brand_goods both map to the same brand franchise deposit label, so the label
        // alone cannot tell them apart.
        if ("brand".equals(type)) {
            return "品牌加盟定金";
        }

        if ("brand_goods".equals(type)) {
            return "品牌加盟定金";
        }

        // Any type not matched above, including null or an unknown code, is labelled as a points
        // top-up; a new order type needs its own branch above this line or it will be shown under
        // this label.
        return "充值积分";
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild single Orders and
     * Order arrays from a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which must read fields in the same sequence
            // that writeToParcel writes them.
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    /**
     * True only when status exactly equals the Chinese text for "paid"; null or any other wording
     * gives false.
     */
    public boolean isPay() {
        return "已支付".equals(status);
    }

    /**
     * Reads first_status, which writeToParcel does not write, so on a copy rebuilt from a Parcel
     * this returns false.
     */
    public boolean isFirstPay() {
        return "已支付".equals(first_status);
    }

    /**
     * A points payment is detected when pay_way equals the Chinese word for points; getPayPrice
     * branches on this.
     */
    public boolean payByScore() {
        return "积分".equals(pay_way);
    }

    /**
     * Compares final_status with the Chinese text for "settled", a different word from the one
     * isPay and isFirstPay check.
     */
    public boolean isFinalPay() {
        return "已结清".equals(final_status);
    }

    public String getFinal_status() {
        return final_status;
    }

    public void setFinal_status(String final_status) {
        this.final_status = final_status;
    }

    /**
     * For points payments it returns score_price followed by the Chinese word for points, so "500"
     * gives "500积分"; otherwise it returns amount unchanged. A null score_price yields the literal
     * text null before the suffix, because string concatenation renders null that way.
     */
    public String getPayPrice() {
        if (payByScore()) {
            return score_price + "积分";
        }
        return amount;
    }

    /**
     * Declared among the methods but is an ordinary instance field; it is not parceled, so
     * getPayPrice on a Parcel copy of a points order concatenates null.
     */
    private String score_price;

    /**
     * Each read must match writeToParcel in position and type: 23 readString calls followed by two
     * readByte calls. Adding a field means inserting a write and a read at the same position;
     * otherwise every later field is shifted.
     */
    protected Order(Parcel in) {
        table = in.readString();
        status = in.readString();
        amount = in.readString();
        type = in.readString();
        oi_type = in.readString();
        type_name = in.readString();
        oi_id = in.readString();
        brand_goods_id = in.readString();
        pay_way = in.readString();
        pay_at = in.readString();
        goodsName = in.readString();
        refer_id = in.readString();
        treaty = in.readString();
        deadline = in.readString();
        created_at = in.readString();
        order_no = in.readString();
        id = in.readString();
        ticket_id = in.readString();
        ticket_type = in.readString();
        price = in.readString();
        user_ticket_id = in.readString();
        activity_is_over = in.readString();
        live_id = in.readString();
        // A byte is decoded as true for any non-zero value, which matches the 1 or 0 that
        // writeToParcel writes.
        canPay = in.readByte() != 0;
        overtime = in.readByte() != 0;
    }

    /**
     * Zero states that no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the field sequence that the Parcel constructor reads back and does not consult flags.
     * Fields declared further down, such as the contract, red packet, discount and withdrawal
     * data, are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(table);
        dest.writeString(status);
        dest.writeString(amount);
        dest.writeString(type);
        dest.writeString(oi_type);
        dest.writeString(type_name);
        dest.writeString(oi_id);
        dest.writeString(brand_goods_id);
        dest.writeString(pay_way);
        dest.writeString(pay_at);
        dest.writeString(goodsName);
        dest.writeString(refer_id);
        dest.writeString(treaty);
        dest.writeString(deadline);
        dest.writeString(created_at);
        dest.writeString(order_no);
        dest.writeString(id);
        dest.writeString(ticket_id);
        dest.writeString(ticket_type);
        dest.writeString(price);
        dest.writeString(user_ticket_id);
        dest.writeString(activity_is_over);
        dest.writeString(live_id);
        // Each flag is encoded as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (canPay ? 1 : 0));
        dest.writeByte((byte) (overtime ? 1 : 0));
    }

    public String getScore_price() {
        return score_price;
    }

    public void setScore_price(String score_price) {
        this.score_price = score_price;
    }

    /**
     * The first_pay_at and final_pay_at strings are epoch seconds formatted by their getters; the
     * two status fields are read by isFirstPay and isFinalPay.
     */
    private String first_status;
    private String final_status;
    private String first_pay;
    private String first_pay_way;
    private String first_pay_at;
    private String final_pay;
    private String final_account_info;
    private String final_should_pay;
    private String final_pay_at;
    private String residue;
    private String deduction;
    private String should_pay;

    private String store;
    private String contract_id;
    private String contract_name;
    private String contract_no;
    private String contract_addr;
    private String funt;
    private String account_info;
    private String write_off_code;
    private String write_off_status;
    /**
     * The annotation fixes the JSON key league_type for this camel-case field; the annotated
     * fields below follow the same pattern.
     */
    @SerializedName(value = "league_type")
    private String leagueType;
    private String category_name;

    @SerializedName(value = "account_account")
    private String accountAccount;
    @SerializedName(value = "account_bank_name")
    private String accountBankName;
    @SerializedName(value = "account_company_name")
    private String accountCompanyName;
    /**
     * The JSON key cost fills a list of ContractFeeDetail; it stays null when the key is absent,
     * so callers should check for null before iterating.
     */
    @SerializedName(value = "cost")
    private List<ContractFeeDetail> costList;
    /**
     * An integer code translated by getContractStatusName; if the key is absent it stays 0.
     */
    @SerializedName(value = "contract_status")
    private int contractStatus;
    @SerializedName(value = "pos_list")
    private List<PayLog> posList;

    @SerializedName(value = "initial_packet")
    private String initialPacket;
    @SerializedName(value = "intent_packet")
    private String intentPacket;
    @SerializedName(value = "invite_packet")
    private String invitePacket;
    @SerializedName(value = "total_packet")
    private String totalPacket;
    @SerializedName(value = "packet_sum")
    private String packetSum;

    private String brand_id;
    private String brand_logo;
    private String brand_slogan;
    private String brand_title;
    @SerializedName(value = "order_isComment")
    private int orderIsComment;

    /**
     * Not annotated, so its JSON key is the field name itself under Gson's default naming.
     */
    private Discount discount;
    //客户企业相关
    private String companyName;
    private String companyBankName;
    private String companyBankNo;

    //提现信息
    @SerializedName(value = "withdraw_account")
    private String withdrawAccount;
    @SerializedName(value = "withdraw_account_type")
    private String withdrawAccountType;
    @SerializedName(value = "withdraw_realname")
    private String withdrawRealName;
    @SerializedName(value = "withdraw_created_at")
    private String withdrawCreatedAt;
    @SerializedName(value = "withdraw_reply_at")
    private String withdrawReplyAt;
    @SerializedName(value = "withdraw_status")
    private int withdrawStatus;// -1 失败 1 财务审核中 2 已打款
    @SerializedName(value = "total_pay")
    private String totalPay;
    private String first_should_pay;
    private String first_account_info;

    public String getLeagueType() {
        return leagueType;
    }

    public void setLeagueType(String leagueType) {
        this.leagueType = leagueType;
    }

    public String getFirst_should_pay() {
        return first_should_pay;
    }

    public void setFirst_should_pay(String first_should_pay) {
        this.first_should_pay = first_should_pay;
    }

    public String getFirst_account_info() {
        return first_account_info;
    }

    public void setFirst_account_info(String first_account_info) {
        this.first_account_info = first_account_info;
    }

    public String getAccountAccount() {
        return accountAccount;
    }

    public void setAccountAccount(String accountAccount) {
        this.accountAccount = accountAccount;
    }

    public String getAccountBankName() {
        return accountBankName;
    }

    public void setAccountBankName(String accountBankName) {
        this.accountBankName = accountBankName;
    }

    public String getAccountCompanyName() {
        return accountCompanyName;
    }

    public void setAccountCompanyName(String accountCompanyName) {
        this.accountCompanyName = accountCompanyName;
    }

    public List<ContractFeeDetail> getCostList() {
        return costList;
    }

    public void setCostList(List<ContractFeeDetail> costList) {
        this.costList = costList;
    }

    public int getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(int contractStatus) {
        this.contractStatus = contractStatus;
    }

    /**
     * Translates 0 to 4 into Chinese contract stages: unpaid, not fully paid, fully paid, cashback
     * applied for and cashback received. Because an unset int is 0, an order without the
     * contract_status key also reads as unpaid.
     */
    public String getContractStatusName() {
        switch (contractStatus) {
            case 0:
                return "未付款";
            case 1:
                return "未付清";
            case 2:
                return "已付清";
            case 3:
                return "申请返现";
            case 4:
                return "获得返现";
            // Codes outside 0 to 4 produce an empty label rather than an error.
            default:
                return "";
        }
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getContract_id() {
        return contract_id;
    }

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public String getContract_name() {
        return contract_name;
    }

    public void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public String getContract_no() {
        return contract_no;
    }

    public void setContract_no(String contract_no) {
        this.contract_no = contract_no;
    }

    public String getContract_addr() {
        return contract_addr;
    }

    public void setContract_addr(String contract_addr) {
        this.contract_addr = contract_addr;
    }

    public String getFunt() {
        return funt;
    }

    public void setFunt(String funt) {
        this.funt = funt;
    }

    public String getAccount_info() {
        return account_info;
    }

    public void setAccount_info(String account_info) {
        this.account_info = account_info;
    }

    public String getShould_pay() {
        return should_pay;
    }

    public void setShould_pay(String should_pay) {
        this.should_pay = should_pay;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public String getResidue() {
        return residue;
    }

    public void setResidue(String residue) {
        this.residue = residue;
    }

    public String getFirst_status() {
        return first_status;
    }

    public void setFirst_status(String first_status) {
        this.first_status = first_status;
    }

    public String getFirst_pay() {
        return first_pay;
    }

    public void setFirst_pay(String first_pay) {
        this.first_pay = first_pay;
    }

    public String getFirst_pay_way() {
        return first_pay_way;
    }

    public void setFirst_pay_way(String first_pay_way) {
        this.first_pay_way = first_pay_way;
    }

    /**
     * Unlike getPay_at, this pattern keeps seconds; the same epoch-second parsing applies, and
     * unparsable text, null included, is returned as stored.
     */
    public String getFirst_pay_at() {
        try {
            return DateUtil.long2string(Long.valueOf(first_pay_at) * 1000, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
        }
        return first_pay_at;
    }

    public void setFirst_pay_at(String first_pay_at) {
        this.first_pay_at = first_pay_at;
    }

    public String getFinal_pay() {
        return final_pay;
    }

    public void setFinal_pay(String final_pay) {
        this.final_pay = final_pay;
    }

    public String getFinal_account_info() {
        return final_account_info;
    }

    public void setFinal_account_info(String final_account_info) {
        this.final_account_info = final_account_info;
    }

    public String getFinal_should_pay() {
        return final_should_pay;
    }

    public void setFinal_should_pay(String final_should_pay) {
        this.final_should_pay = final_should_pay;
    }

    /**
     * Applies the same conversion and fallback as getFirst_pay_at to the final payment timestamp.
     */
    public String getFinal_pay_at() {
        try {
            return DateUtil.long2string(Long.valueOf(final_pay_at) * 1000, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
        }
        return final_pay_at;
    }

    public void setFinal_pay_at(String final_pay_at) {
        this.final_pay_at = final_pay_at;
    }

    public String getWrite_off_code() {
        return write_off_code;
    }

    public void setWrite_off_code(String write_off_code) {
        this.write_off_code = write_off_code;
    }

    /**
     * "1" becomes the Chinese label for written off and "0" the label for not written off, so the
     * getter returns display text while the setter takes the code.
     */
    public String getWrite_off_status() {
        if ("1".equals(write_off_status)) {
            return "已核销";
        } else if ("0".equals(write_off_status)) {
            return "未核销";
        }
        // Any other value, null included, passes through unchanged, so a caller that displays this
        // text must handle null.
        return write_off_status;
    }

    public void setWrite_off_status(String write_off_status) {
        this.write_off_status = write_off_status;
    }

    public List<PayLog> getPosList() {
        return posList;
    }

    public void setPosList(List<PayLog> posList) {
        this.posList = posList;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCompanyBankNo() {
        return companyBankNo;
    }

    public void setCompanyBankNo(String companyBankNo) {
        this.companyBankNo = companyBankNo;
    }

    public String getInitialPacket() {
        return initialPacket;
    }

    public void setInitialPacket(String initialPacket) {
        this.initialPacket = initialPacket;
    }

    public String getIntentPacket() {
        return intentPacket;
    }

    public void setIntentPacket(String intentPacket) {
        this.intentPacket = intentPacket;
    }

    public String getInvitePacket() {
        return invitePacket;
    }

    public void setInvitePacket(String invitePacket) {
        this.invitePacket = invitePacket;
    }

    public String getTotalPacket() {
        return totalPacket;
    }

    public void setTotalPacket(String totalPacket) {
        this.totalPacket = totalPacket;
    }

    public String getPacketSum() {
        return packetSum;
    }

    public void setPacketSum(String packetSum) {
        this.packetSum = packetSum;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public void setBrand_logo(String brand_logo) {
        this.brand_logo = brand_logo;
    }

    public String getBrand_slogan() {
        return brand_slogan;
    }

    public void setBrand_slogan(String brand_slogan) {
        this.brand_slogan = brand_slogan;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    public int getOrderIsComment() {
        return orderIsComment;
    }

    public void setOrderIsComment(int orderIsComment) {
        this.orderIsComment = orderIsComment;
    }

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyBankName() {
        return companyBankName;
    }

    public void setCompanyBankName(String companyBankName) {
        this.companyBankName = companyBankName;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    /**
     * Chooses the label for the account number field: the Alipay account label for "alipay" and
     * the bank card number label for "bank".
     */
    public String getWithdrawAccountName() {
        if ("alipay".equals(withdrawAccountType)) {
            return "支付宝账号";
        }
        if ("bank".equals(withdrawAccountType)) {
            return "银行卡号";
        }
        // Unknown or null types fall back to the Alipay label, whereas getWithdrawAccountTypeText
        // returns the raw type in that case.
        return "支付宝账号";
    }

    public String getWithdrawAccountType() {
        return withdrawAccountType;
    }

    /**
     * Gives the short name of the withdrawal channel: Alipay for "alipay" and bank card for
     * "bank".
     */
    public String getWithdrawAccountTypeText() {
        if ("alipay".equals(withdrawAccountType)) {
            return "支付宝";
        }
        if ("bank".equals(withdrawAccountType)) {
            return "银行卡";
        }
        // Unrecognised codes, and null, are returned as given.
        return withdrawAccountType;
    }

    public void setWithdrawAccountType(String withdrawAccountType) {
        this.withdrawAccountType = withdrawAccountType;
    }

    public String getWithdrawRealName() {
        return withdrawRealName;
    }

    public void setWithdrawRealName(String withdrawRealName) {
        this.withdrawRealName = withdrawRealName;
    }

    public String getWithdrawCreatedAt() {
        return withdrawCreatedAt;
    }

    public void setWithdrawCreatedAt(String withdrawCreatedAt) {
        this.withdrawCreatedAt = withdrawCreatedAt;
    }

    public String getWithdrawReplyAt() {
        return withdrawReplyAt;
    }

    public void setWithdrawReplyAt(String withdrawReplyAt) {
        this.withdrawReplyAt = withdrawReplyAt;
    }

    public int getWithdrawStatus() {
        return withdrawStatus;
    }

    public void setWithdrawStatus(int withdrawStatus) {
        this.withdrawStatus = withdrawStatus;
    }

    /**
     * Returns a Chinese status sentence for codes 1, 2 and -1, each worded more fully than the
     * note beside withdrawStatus; for example, 1 adds that processing is under way.
     */
    public String getWithdrawStatusName() {
        switch (withdrawStatus) {
            case 1:
                return "财务审核，处理中...";
            case 2:
                return "财务确认成功，已打款";
            case -1:
                return "失败";
            // 0, which is what an absent key leaves, and every other unlisted code give an empty
            // string.
            default:
                return "";
        }
    }

    /**
     * The prefix is the Chinese for "deposit:", followed by amount as stored (not passed through
     * Utils.formatPrice as residue and totalPacket are), then red colour and a 1.5 size factor
     * through the builder. The colour is looked up through WjsqApplication.getInstance() on each
     * call, and the returned instance is dereferenced, so it must exist.
     */
    public SpannableStringBuilder getBrandEarnest() {
        return PriceSpanBuilder.create("定金：").append(amount).color(WjsqApplication.getInstance().getResources().getColor(R.color.red)).size(1.5f).build();
    }

    /**
     * Call order is significant. The prefix comes first, then the formatted residue, then the
     * colour call, then the trailing sentence. The residue string goes through
     * Utils.formatPrice before it is appended.
     */
    public SpannableStringBuilder getResidueTip() {
        // The text tells the user the payment is not settled, states the remaining sum and asks
        // them to contact their agent or business staff to complete payment; the colour comes from
        // txt_red, not the red used by getBrandEarnest.
        SpannableStringBuilder spannableStringBuilder = PriceSpanBuilder.create("* 款项未结清，您还剩")
                .append(Utils.formatPrice(residue))
                .color(WjsqApplication.getInstance().getResources().getColor(R.color.txt_red))
                .append("未支付，请尽快联系您的经纪人或商务人员完成支付。")
                .build();
        return spannableStringBuilder;
    }

    public SpannableStringBuilder getTotalPacketTip() {
        // Follows the same builder sequence as getResidueTip but uses totalPacket: the text states
        // this franchise order's cashback red packet amount and asks the user to confirm it and
        // register an Alipay or bank card number.
        SpannableStringBuilder spannableStringBuilder = PriceSpanBuilder.create("* 本次加盟订单红包返现金额为")
                .append(Utils.formatPrice(totalPacket))
                .color(WjsqApplication.getInstance().getResources().getColor(R.color.txt_red))
                .append("，请确认金额，并登记您的支付宝或银行卡号。")
                .build();
        return spannableStringBuilder;
    }


    /**
     * A shorter form: the label "total cashback red packet:" and the formatted totalPacket in
     * txt_red, with no trailing sentence.
     */
    public SpannableStringBuilder getTotalPacketTip2() {
        SpannableStringBuilder spannableStringBuilder = PriceSpanBuilder.create("返现红包总额：")
                .append(Utils.formatPrice(totalPacket))
                .color(WjsqApplication.getInstance().getResources().getColor(R.color.txt_red))
                .build();
        return spannableStringBuilder;
    }


    public String getTotalPay() {
        return totalPay;
    }

    public void setTotalPay(String totalPay) {
        this.totalPay = totalPay;
    }
}
