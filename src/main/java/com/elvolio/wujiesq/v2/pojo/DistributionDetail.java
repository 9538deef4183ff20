/*
 * Holds one distribution record as plain data: counters (Achieve), reward rules (Action), per-day
 * rows (Detail of DetailRow), the promoted item (Entity) and the downline users (Subordinate).
 * Most members only store and return values. getActionsFormat, DetailRow.getLeftText and
 * DetailRow.getRightText also build styled text through PriceSpanBuilder, taking the red color
 * from WjsqApplication.getInstance() resources. The application instance must therefore exist
 * before any of these three are called.
 */
package com.elvolio.wujiesq.v2.pojo;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.elvolio.wujiesq.R;
import com.elvolio.wujiesq.WjsqApplication;
import com.elvolio.wujiesq.pojo.UserInfor;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder;
import com.elvolio.wujiesq.v2.util.PriceSpanBuilder.SpanBuilder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DistributionDetail {

	private Achieve achieves;
	private List<Action> actions;
	private List<Detail> details;
	private Entity entity;
	private Subordinate subordinates;

	public Achieve getAchieves() {
		return achieves;
	}

	public List<Action> getActions() {
		return actions;
	}

	/**
	 * Builds one block of styled text from every action description, with each score or money
	 * amount colored red. It needs actions to be non-null. A null describe is appended as the text
	 * "null" by StringBuilder.
	 */
	public SpannableStringBuilder getActionsFormat() {
		StringBuilder act = new StringBuilder();
		for (Action action : actions) {
			act.append(action.getDescribe());
			// Each description, including the last, ends with CRLF, so the result always ends with
			// a line break when there is at least one action.
			act.append("\r\n");
		}
		String acts = act.toString();
		// 积分和金额(可带 /人 或 /单)标红
		Matcher matcher = Pattern.compile("[0-9]{1,6}积分|[0-9]{1,6}元(\\s{0,}/\\s{0,}(人|单))?").matcher(acts);
		SpanBuilder sb = PriceSpanBuilder.from("");
		int index = 0;
		// The matcher keeps scanning the original string while acts is shortened after each match.
		// Each pass finds the group's first occurrence in the remainder, appends the text before
		// it plainly and then appends the match, with the color set right after it. For
		// "邀请得10积分\r\n", "邀请得" is plain, "10积分" is red and "\r\n" is left for the tail.
		while (matcher.find()) {
			String group = matcher.group();
			index = acts.indexOf(group);
			sb.append(acts.substring(0, index)).append(group).setForegroundColor(WjsqApplication.getInstance().getResources().getColor(R.color.red));
			// Drops everything up to the end of the match, so the next indexOf searches only the
			// text after it.
			acts = acts.substring(index + group.length(), acts.length());
		}
		// Appends the text after the last match, or the whole text when nothing matched.
		sb.append(acts);
		return sb.create();
	}

	public List<Detail> getDetails() {
		return details;
	}

	public Entity getEntity() {
		return entity;
	}

	public Subordinate getSubordinates() {
		return subordinates;
	}

	public void setAchieves(Achieve achieves) {
		this.achieves = achieves;
	}

	public void setActions(List<Action> actions) {
		this.actions = actions;
	}

	public void setDetails(List<Detail> details) {
		this.details = details;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public void setSubordinates(Subordinate subordinates) {
		this.subordinates = subordinates;
	}

	public static class Action {

		private String action;
		private String describe;
		private String give;
		private String trigger;

		public String getAction() {
			return action;
		}

		public String getDescribe() {
			return describe;
		}

		public String getGive() {
			return give;
		}

		public String getTrigger() {
			return trigger;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public void setDescribe(String describe) {
			this.describe = describe;
		}

		public void setGive(String give) {
			this.give = give;
		}

		public void setTrigger(String trigger) {
			this.trigger = trigger;
		}

	}

	/**
	 * Counters kept as strings exactly as they are set. Only watch_num gets a default.
	 */
	public static class Achieve {

		private String apply_num;
		private String currency_num;
		private String order_num;
		private String score_num;
		private String share_num;
		private String sign_num;
		private String view_num;
		private String watch_num;

		public String getApply_num() {
			return apply_num;
		}

		public String getCurrency_num() {
			return currency_num;
		}

		public String getOrder_num() {
			return order_num;
		}

		public String getScore_num() {
			return score_num;
		}

		public String getShare_num() {
			return share_num;
		}

		public String getSign_num() {
			return sign_num;
		}

		public String getView_num() {
			return view_num;
		}

		/**
		 * Null or empty becomes "0", which is also written back to the field, so later calls and
		 * the field agree.
		 */
		public String getWatch_num() {
			if (TextUtils.isEmpty(watch_num)) {
				watch_num = "0";
			}
			return watch_num;
		}

		public void setApply_num(String apply_num) {
			this.apply_num = apply_num;
		}

		public void setCurrency_num(String currency_num) {
			this.currency_num = currency_num;
		}

		public void setOrder_num(String order_num) {
			this.order_num = order_num;
		}

		public void setScore_num(String score_num) {
			this.score_num = score_num;
		}

		public void setShare_num(String share_num) {
			this.share_num = share_num;
		}

		public void setSign_num(String sign_num) {
			this.sign_num = sign_num;
		}

		public void setView_num(String view_num) {
			this.view_num = view_num;
		}

		public void setWatch_num(String watch_num) {
			this.watch_num = watch_num;
		}

	}

	/**
	 * One day's entry with a separate row for each kind of activity. A row that was never set
	 * stays null.
	 */
	public static class Detail {

		private String day;
		private DetailRow enroll;
		private DetailRow intent;
		private DetailRow share;
		private DetailRow share_relay;
		private DetailRow share_view;
		private DetailRow share_watch;
		private DetailRow sign;

		public String getDay() {
			return day;
		}

		public DetailRow getEnroll() {
			return enroll;
		}

		public DetailRow getIntent() {
			return intent;
		}

		public DetailRow getShare() {
			return share;
		}

		public DetailRow getShare_relay() {
			return share_relay;
		}

		public DetailRow getShare_view() {
			return share_view;
		}

		public DetailRow getShare_watch() {
			return share_watch;
		}

		public DetailRow getSign() {
			return sign;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public void setEnroll(DetailRow enroll) {
			this.enroll = enroll;
		}

		public void setIntent(DetailRow intent) {
			this.intent = intent;
		}

		public void setShare(DetailRow share) {
			this.share = share;
		}

		public void setShare_relay(DetailRow share_relay) {
			this.share_relay = share_relay;
		}

		public void setShare_view(DetailRow share_view) {
			this.share_view = share_view;
		}

		public void setShare_watch(DetailRow share_watch) {
			this.share_watch = share_watch;
		}

		public void setSign(DetailRow sign) {
			this.sign = sign;
		}

	}

	/**
	 * One counted activity for a day. genus_type selects the count unit and label, and give_type
	 * selects the reward unit and name.
	 */
	public static class DetailRow {

		private String day;
		private String genus_type;
		private String give_type;
		private String sum;
		private String time_count;

		public String getDay() {
			return day;
		}

		public String getGenus_type() {
			return genus_type;
		}

		/**
		 * "score" gives 积分. Any other value, including null, gives 佣金, which matches the 元 unit
		 * from getUnit.
		 */
		public String getGiveTypeText() {
			if ("score".equals(give_type)) {
				return "积分";
			}
			return "佣金";
		}

		public String getGive_type() {
			return give_type;
		}

		/**
		 * Produces "当日新增", then the count plus unit in red, then the activity label. For genus
		 * "share" and time_count "3", the result is "当日新增" + red "3次" + "分享". A null time_count
		 * shows as "null" because of the string concatenation.
		 */
		public SpannableStringBuilder getLeftText() {
			return PriceSpanBuilder.from("当日新增").append(time_count + this.getLeftTextOne()).setForegroundColor(WjsqApplication.getInstance().getResources().getColor(R.color.red)).append(this.getLeftTextTwo()).create();
		}

		/**
		 * share and share_relay count in 次 and intent in 笔. Every other value, including null and
		 * unknown types, falls through to 人.
		 */
		public String getLeftTextOne() {
			if ("share".equals(genus_type) || "share_relay".equals(genus_type)) {
				return "次";
			} else if ("share_view".equals(genus_type) || "share_watch".equals(genus_type)) {
				return "人";
			} else if ("intent".equals(genus_type)) {
				return "笔";
			} else {
				return "人";
			}
		}

		/**
		 * Unknown or null genus_type yields an empty label, so getLeftText then ends with the red
		 * count.
		 */
		public String getLeftTextTwo() {
			if ("share".equals(genus_type)) {
				return "分享";
			} else if ("share_relay".equals(genus_type)) {
				return "二次分享";
			} else if ("share_view".equals(genus_type)) {
				return "阅读";
			} else if ("share_watch".equals(genus_type)) {
				return "观看";
			} else if ("enroll".equals(genus_type)) {
				return "报名";
			} else if ("sign".equals(genus_type)) {
				return "签到";
			} else if ("intent".equals(genus_type)) {
				return "成单";
			}
			return "";
		}

		/**
		 * Produces "+ " plus sum plus unit in red, followed by the reward name. For give_type
		 * "score" and sum "20", the result is red "+ 20分" then "积分". Any other give_type gives "+
		 * 20元" then "佣金".
		 */
		public SpannableStringBuilder getRightText() {
			return PriceSpanBuilder.from("").append("+ " + sum + this.getUnit()).setForegroundColor(WjsqApplication.getInstance().getResources().getColor(R.color.red)).append(this.getGiveTypeText()).create();
		}

		public String getSum() {
			return sum;
		}

		public String getTime_count() {
			return time_count;
		}

		/**
		 * Pairs with getGiveTypeText: both test only for "score", so unit and name always agree.
		 */
		public String getUnit() {
			if ("score".equals(give_type)) {
				return "分";
			}
			return "元";
		}

		public void setDay(String day) {
			this.day = day;
		}

		public void setGenus_type(String genus_type) {
			this.genus_type = genus_type;
		}

		public void setGive_type(String give_type) {
			this.give_type = give_type;
		}

		public void setSum(String sum) {
			this.sum = sum;
		}

		public void setTime_count(String time_count) {
			this.time_count = time_count;
		}

	}

	public static class Entity {

		private String begin_time;
		private String category_name;
		private String created_at;
		private String description;
		private String[] host_cities;
		private String id;
		private String investment_max;
		private String investment_min;
		private String list_img;
		private String name;
		private String share_num;
		private String slogan;
		private String subject;
		private String type;
		private String view;

		public String getBegin_time() {
			return begin_time;
		}

		public String getCategory_name() {
			return category_name;
		}

		public String getCreated_at() {
			return created_at;
		}

		public String getDescription() {
			return description;
		}

		/**
		 * Joins the cities with "、" and drops the single trailing separator. For example,
		 * ["北京","上海"] gives "北京、上海". Null or empty returns "". A null element is appended as
		 * "null".
		 */
		public String getHostCities() {
			if (host_cities == null || host_cities.length == 0) {
				return "";
			}
			StringBuilder cities = new StringBuilder();
			for (String city : host_cities) {
				cities.append(city);
				cities.append("、");
			}
			return cities.substring(0, cities.length() - 1);
		}

		public String[] getHost_cities() {
			return host_cities;
		}

		public String getId() {
			return id;
		}

		/**
		 * Formats the range as min~max万. For example, "10" and "20" give "10~20万". Neither bound
		 * is checked, so a missing value shows as "null".
		 */
		public String getInvestment() {
			return investment_min + "~" + investment_max + "万";
		}

		public String getInvestment_max() {
			return investment_max;
		}

		public String getInvestment_min() {
			return investment_min;
		}

		public String getList_img() {
			return list_img;
		}

		public String getName() {
			return name;
		}

		public String getShare_num() {
			return share_num;
		}

		public String getSlogan() {
			return slogan;
		}

		public String getSubject() {
			return subject;
		}

		public String getType() {
			return type;
		}

		public String getView() {
			return view;
		}

		public void setBegin_time(String begin_time) {
			this.begin_time = begin_time;
		}

		public void setCategory_name(String category_name) {
			this.category_name = category_name;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public void setHost_cities(String[] host_cities) {
			this.host_cities = host_cities;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setInvestment_max(String investment_max) {
			this.investment_max = investment_max;
		}

		public void setInvestment_min(String investment_min) {
			this.investment_min = investment_min;
		}

		public void setList_img(String list_img) {
			this.list_img = list_img;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setShare_num(String share_num) {
			this.share_num = share_num;
		}

		public void setSlogan(String slogan) {
			this.slogan = slogan;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setView(String view) {
			this.view = view;
		}

	}

	/**
	 * count is stored on its own and is not derived from the size of users.
	 */
	public static class Subordinate {

		private String count;
		private List<UserInfor> users;

		public String getCount() {
			return count;
		}

		public List<UserInfor> getUsers() {
			return users;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public void setUsers(List<UserInfor> users) {
			this.users = users;
		}

	}

}
