/*
 * Groups withdrawal records into two lists, pending and success, each holding Log entries. The
 * outer class is a plain holder without parceling, while each Log is Parcelable so a single record
 * can be written to and rebuilt from a Parcel. A Log keeps all eight values as strings, including
 * money and timestamps, so no number or date parsing happens here. Parceling writes and reads the
 * eight strings in one fixed order that differs from the field declaration order.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WithdrawalLog {

    /**
     * Either list stays null until its setter runs; the getters return the stored reference
     * itself, so changes made through them show up here.
     */
    private List<Log> pending;
    private List<Log> success;

    public List<Log> getPending() {
        return pending;
    }

    public List<Log> getSuccess() {
        return success;
    }

    public void setPending(List<Log> pending) {
        this.pending = pending;
    }

    public void setSuccess(List<Log> success) {
        this.success = success;
    }


    public static class Log implements Parcelable {
        private String withdraw_id;
        private String id;
        private String source_num;
        private String money;
        private String created_at;
        private String updated_at;
        private String status_cn;
        private String status_en;

        public Log() {
        }

        /**
         * Reads eight strings, starting at id, in the same order writeToParcel writes them. Both
         * sides must change together or every later field shifts.
         */
        protected Log(Parcel in) {
            id = in.readString();
            source_num = in.readString();
            money = in.readString();
            created_at = in.readString();
            updated_at = in.readString();
            status_cn = in.readString();
            status_en = in.readString();
            withdraw_id = in.readString();
        }

        /**
         * CREATOR hands each parcel to the protected constructor; newArray only sizes an empty
         * array for the framework.
         */
        public static final Creator<Log> CREATOR = new Creator<Log>() {
            @Override
            public Log createFromParcel(Parcel in) {
                return new Log(in);
            }

            @Override
            public Log[] newArray(int size) {
                return new Log[size];
            }
        };

        public String getCreated_at() {
            return created_at;
        }

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getSource_num() {
            return source_num;
        }

        public String getStatus_cn() {
            return status_cn;
        }

        public String getStatus_en() {
            return status_en;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getWithdraw_id() {
            return withdraw_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setSource_num(String source_num) {
            this.source_num = source_num;
        }

        public void setStatus_cn(String status_cn) {
            this.status_cn = status_cn;
        }

        public void setStatus_en(String status_en) {
            this.status_en = status_en;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setWithdraw_id(String withdraw_id) {
            this.withdraw_id = withdraw_id;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the contents flag is 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes id first and withdraw_id last even though withdraw_id is declared first; the
            // parcel constructor follows this write order, not the declaration order, so a new
            // field must be added at the same position on both sides.
            dest.writeString(id);
            dest.writeString(source_num);
            dest.writeString(money);
            dest.writeString(created_at);
            dest.writeString(updated_at);
            dest.writeString(status_cn);
            dest.writeString(status_en);
            dest.writeString(withdraw_id);
        }
    }
}
