/*
 * Launches the app's text and number edit screens and supplies the validators those screens run.
 * Each launcher wraps a validator method name in an IValideContent and stores it in a static
 * setter on the target activity before starting it for a result under the caller's request code.
 * The Handler overloads also store a handler the same way, then delegate. Validators take one
 * String and return WJSQ_TRUE (1) or WJSQ_FALSE (0), and the launchers treat any other result than
 * WJSQ_TRUE as invalid.
 */
package com.elvolio.wujiesq.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.elvolio.wujiesq.me.InputIntergerActivity;
import com.elvolio.wujiesq.widget.EditModifyActivity;
import com.elvolio.wujiesq.widget.IValideContent;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GotoEditUtil {

	// 用户名编辑校验
	public final static int USER_NAME_MAX_LEN = 20;
	/**
	 * Each limit is compared against String.length(), so one Chinese character counts as one, the
	 * same as one Latin letter.
	 */
	public final static int USER_JOB_MAX_LEN = 10;
	public final static int USER_SIGN_MAX_LEN = 30;
	public final static int USER_ADDR_MAX_LEN = 50;
	public final static int USER_COMP_MAX_LEN = 20;
	public final static int USER_COMP_ADDR_MAX_LEN = 50;
	public final static int USER_INVESTMENT_EXPERIENCE_MAX_LEN = 200;

	// 意向项目编辑校验
	public final static int SUBJECT_MAX_LEN = 20;
	public final static int MEMBER_NAME_MAX_LEN = 100;
	public final static int MEMBER_INTRODUCE_MAX_LEN = 100;
	public final static int SUMMARY_MAX_LEN = 100;
	public final static int USE_MAX_LEN = 200;
	public final static int ADDR_MAX_LEN = 50;
	public final static int DESCRIPTION_MAX_LEN = 500;
	public final static int MONEY_USE_MAX_LEN = 100;
	public final static int MONEY_MAX_LEN = 5;

	// 聊天群组
	public final static int CHAT_GROUP_NAME_MAX_LEN = 10;
	public final static int CHAT_GROUP_DESCRIPTION_MAX_LEN = 50;

	// 聊天申请
	public final static int CHAT_INVITE_REASON_MAX_LEN = 50;

	// 组织机构编辑校验
	public final static int INTRODUCTION_MAX_LEN = 50;
	public final static int MEMBER_JOB_MAX_LEN = 10;

	// 直投经理人
	public final static int SELF_ADDR_MAX_LEN = 100;
	// 培训专线
	public final static int TRAIN_TIME_INFO_MAX_LEN = 20;
	public final static int TRAIN_ZF_INFO_MAX_LEN = 500;

	// 用户基础信息编辑
	public static final int REQUEST_CODE_USER_NAME = 101;
	/**
	 * Request codes are grouped by hundreds per screen (1xx user, 2xx project, 3xx topic, 4xx
	 * training) and must stay distinct, since the result of each edit is told apart only by this
	 * code.
	 */
	public static final int REQUEST_CODE_USER_SIGN = 102;
	public static final int REQUEST_CODE_USER_ADDR = 103;
	public static final int REQUEST_CODE_USER_COMPANY = 104;
	public static final int REQUEST_CODE_USER_JOB = 105;
	public static final int REQUEST_CODE_USER_COMPANY_ADDR = 106;
	public static final int REQUEST_CODE_USER_INVESTMENT_EXPERIENCE = 107;
	public static final int REQUEST_CODE_USER_POSTCODE = 108;

	// 联系方式
	public static final int REQUEST_CODE_EMAIL = 109;
	public static final int REQUEST_CODE_TELEPHONE = 110;

	// 意向项目信息
	public static final int REQUEST_CODE_PROJECT_SUBJECT = 201;
	public static final int REQUEST_CODE_PROJECT_ADDR = 202;
	public static final int REQUEST_CODE_PROJECT_SUMMARY = 203;
	public static final int REQUEST_CODE_PROJECT_SIX = 204;
	public static final int REQUEST_CODE_PROJECT_DESCRIPTION = 205;
	public static final int REQUEST_CODE_PROJECT_MONEY_USE = 206;
	public static final int REQUEST_CODE_PROJECT_MONEY = 207;
	public static final int REQUEST_CODE_PROJECT_USE = 208;
	public static final int REQUEST_CODE_PROJECT_PARTY = 209;
	public static final int REQUEST_CODE_PROJECT_PROPOSED = 210;
	public static final int REQUEST_CODE_PROJECT_PERIOD = 217;
	public static final int REQUEST_CODE_PROJECT_DECRI = 216;

	// 社团信息
	public static final int REQUEST_CODE_MEMBER_NAME = 211;
	public static final int REQUEST_CODE_MEMBER_JOB = 212;
	public static final int REQUEST_CODE_MEMBER_INTRODUCE = 213;

	// 合作意向
	public static final int REQUEST_CODE_PROJECT_COOPBODY = 214;
	public static final int REQUEST_CODE_PROJECT_COMPANYCONTRACT = 215;

	// 发起话题
	public static final int REQUEST_CODE_ACTIVITY_SUBJECT = 301;
	public static final int REQUEST_CODE_ACTIVITY_INTRODUCTION = 302;
	public static final int REQUEST_CODE_ACTIVITY_DESCRIPTION = 303;
	public static final int REQUEST_CODE_ACTIVITY_SELF_ADDR = 304;
	public static final int REQUEST_CODE_ACTIVITY_KEYWORD = 305;

	// 发起培训专线
	public static final int REQUEST_CODE_TRAIN_TIME_INFO = 401;
	public static final int REQUEST_CODE_TRAIN_ZF_INFO = 402;

	public final static int WJSQ_TRUE = 1;
	public final static int WJSQ_FALSE = 0;

	public static void startTextEdit(Context context, final String validMethodName,
			final String errHint, String editText, String title, String hint,
			int maxLen, int code) {
		Intent in = new Intent();
		// A null or empty name stores null, which clears any validator left in the static slot by
		// an earlier launch.
		if (validMethodName != null && !validMethodName.equals("")) {
			IValideContent ivc = new IValideContent() {
				@Override
				public String isStringValid(final String s) {
					String err = "";
					// Empty input yields "" here, meaning no error, so an empty field is always
					// accepted by this overload.
					if (s == null || s.length() == 0)
						return err;
					Zlog.ii("lxm startTextEdit:" + s);

					Method method;
					try {
						// getMethod finds only public methods of this class taking exactly one
						// String, and the result is cast to Integer. newInstance relies on the
						// implicit public no-arg constructor; for static validators the instance
						// is ignored.
						method = GotoEditUtil.class.getMethod(validMethodName,
								String.class);
						int ret = (Integer) method.invoke(
								GotoEditUtil.class.newInstance(), s);
						if (ret != WJSQ_TRUE) {
							Zlog.ii("lxm startTextEdit invoke 1:"
									+ method.toString());
							err = errHint;
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any reflection failure, such as an unknown name or a non-int result,
						// returns "" and so accepts the text.
						err = "";
						Zlog.ii("lxm startTextEdit Exception" + e);

					}

					return err;
				}
			};

			// This must happen before the activity starts, because the screen takes its validator
			// from the static slot rather than from the intent.
			EditModifyActivity.setIvalideContent(ivc);
		} else {
			EditModifyActivity.setIvalideContent(null);
		}

		// context is cast to Activity for startActivityForResult, so passing any other Context
		// throws ClassCastException.
		in.setClass(context, EditModifyActivity.class);
		in.putExtra("edit_text", editText);
		in.putExtra("edit_title", title);
		in.putExtra("edit_content", hint);
		in.putExtra("max_length", maxLen);

		((Activity) context).startActivityForResult(in, code);
	}

	/**
	 * Differs only for empty input: with is_not_null true, "" or null returns nullhint instead of
	 * no error; for example, an empty name field can show nullhint.
	 */
	public static void startTextEdit(Context context,
			final String validMethodName, final String errHint,
			String editText, String title, String hint, int maxLen, int code,
			final boolean is_not_null, final String nullhint) {
		Intent in = new Intent();
		// The is_not_null check lives inside the validator, so with no validator name the empty
		// case is not checked at all.
		if (validMethodName != null && !validMethodName.equals("")) {
			IValideContent ivc = new IValideContent() {
				@Override
				public String isStringValid(final String s) {
					String err = "";
					if (s == null || s.length() == 0) {
						if (is_not_null)
							err = nullhint;
						return err;
					}
					Zlog.ii("lxm startTextEdit:" + s);

					Method method;
					try {
						method = GotoEditUtil.class.getMethod(validMethodName,
								String.class);
						int ret = (Integer) method.invoke(
								GotoEditUtil.class.newInstance(), s);
						if (ret != WJSQ_TRUE) {
							Zlog.ii("lxm startTextEdit invoke 1:"
									+ method.toString());
							err = errHint;
						}
					} catch (Exception e) {
						e.printStackTrace();
						err = "";
						Zlog.ii("lxm startTextEdit Exception" + e);

					}

					return err;
				}
			};

			EditModifyActivity.setIvalideContent(ivc);
		} else {
			EditModifyActivity.setIvalideContent(null);
		}

		in.setClass(context, EditModifyActivity.class);
		in.putExtra("edit_text", editText);
		in.putExtra("edit_title", title);
		in.putExtra("edit_content", hint);
		in.putExtra("max_length", maxLen);

		((Activity) context).startActivityForResult(in, code);
	}

	public static void startTextEdit(Context context,
			final String validMethodName, final String errHint,
			String editText, String title, String hint, int maxLen, int code,
			Handler h) {
		// The handler stays in the static slot after this call until another launch replaces it.
		EditModifyActivity.setHandler(h);
		startTextEdit(context, validMethodName, errHint, editText, title, hint,
				maxLen, code);
	}

	public static void startTextEdit(Context context,
			final String validMethodName, final String errHint,
			String editText, String title, String hint, int maxLen, int code,
			Handler h, final boolean is_not_null, final String nullhint) {
		EditModifyActivity.setHandler(h);
		startTextEdit(context, validMethodName, errHint, editText, title, hint,
				maxLen, code, is_not_null, nullhint);
	}

	/**
	 * Same validator wiring as startTextEdit, but for InputIntergerActivity; type is passed
	 * through under "input_interger" and there is no length limit.
	 */
	public static void startNumEdit(Context context,
			final String validMethodName, final String errHint,
			String editText, String title, String hint, int code, int type) {
		Intent in = new Intent();
		if (validMethodName != null && !validMethodName.equals("")) {
			IValideContent ivc = new IValideContent() {
				@Override
				public String isStringValid(final String s) {
					String err = "";
					if (s == null || s.length() == 0)
						return err;

					Method method;
					try {
						method = GotoEditUtil.class.getMethod(validMethodName,
								String.class);
						Zlog.ii("lxm startTextEdit invoke:" + method.toString());
						int ret = (Integer) method.invoke(
								GotoEditUtil.class.newInstance(), s);
						if (ret != WJSQ_TRUE) {
							err = errHint;
						}
					} catch (Exception e) {
						e.printStackTrace();
						err = "";
					}

					return err;
				}
			};

			InputIntergerActivity.setIvalideContent(ivc);
		} else {
			InputIntergerActivity.setIvalideContent(null);
		}

		in.setClass(context, InputIntergerActivity.class);
		// These extra keys differ from the text editor's and must match the ones
		// InputIntergerActivity reads.
		in.putExtra("edit_text", editText);
		in.putExtra("ediy_title", title);
		in.putExtra("edit_hint", hint);
		in.putExtra("input_interger", type);

		((Activity) context).startActivityForResult(in, code);
	}

	/**
	 * Accepts at most 20 characters with none from the hasSpecChars set; "Li Ming" passes,
	 * "Li_Ming!" fails on '!'.
	 */
	public int isUserName(String str) {
		if (str.length() <= USER_NAME_MAX_LEN && hasSpecChars(str)!=WJSQ_TRUE)
			return WJSQ_TRUE;
		return WJSQ_FALSE;

	}

	public int isEmailAddr(String str) {
		// "a.b@c-d.com" matches; "a@b" fails, since the part after @ needs at least one
		// dot-separated suffix.
		String check = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);
		Boolean isMatched = matcher.matches();

		if (isMatched)
			return WJSQ_TRUE;
		return WJSQ_FALSE;
	}

	/**
	 * Adds the two 0/1 results, so a match by either check (sum 1 or 2) gives WJSQ_TRUE.
	 */
	public static int isTelOrMobileNo(String str) {
		int num = isTelNo(str);
		num += isMobileNo(str);

		return (num < WJSQ_TRUE) ? WJSQ_FALSE : WJSQ_TRUE;
	}

	public static int isTelNo(String str) {
		int ret = WJSQ_FALSE;

		if (str == null)
			return ret;

		// Examples: "010-12345678" matches check, "1234567" matches check2, and "01012345678"
		// fails check but matches check3 in the fallback below.
		String check = "0\\d{2,3}-\\d{7,8}";
		String check2 = "[1-9]\\d{6,7}";
		String check3 = "0\\d{2,3}\\d{7,8}";

		Pattern regex = Pattern.compile(check);
		Pattern regex2 = Pattern.compile(check2);
		Matcher matcher;

		Boolean isMatched;

		// 按长度分别按两种电话格式校验
		if (str.length() > 9) {
			// Inputs longer than 9 characters can only match the hyphenated pattern here; shorter
			// ones only the local number of 7 or 8 digits.
			matcher = regex.matcher(str);
		} else {
			matcher = regex2.matcher(str);
		}

		isMatched = matcher.matches();

		if (isMatched) {
			ret = WJSQ_TRUE;
		} else {
			// 再按不带连字符的区号格式校验
			regex = Pattern.compile(check3);
			matcher = regex.matcher(str);
			isMatched = matcher.matches();

			if (isMatched) {
				ret = WJSQ_TRUE;
			}
		}

		return ret;
	}

	// 校验手机号
	public static int isMobileNo(String str) {
		int ret = WJSQ_FALSE;

		// Exactly 11 characters: all digits and a first digit 1–9, so "13800000000" passes and
		// "03800000000" fails.
		if (str == null || str.length() != 11) {
			return ret;
		}

		String check = "^[1-9]\\d{10}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);

		Boolean isMatched = matcher.matches();

		if (isMatched) {
			ret = WJSQ_TRUE;
		}

		return ret;
	}

	// 校验主题
	public static int isSubject(String str) {

		// isSubject, isIntroduction and isDescription check length only; any characters are
		// allowed.
		if (str.length() > SUBJECT_MAX_LEN) {
			return WJSQ_FALSE;
		}
		return WJSQ_TRUE;
	}

	public static int isIntroduction(String str) {
		if (str.length() > INTRODUCTION_MAX_LEN) {
			return WJSQ_FALSE;
		}
		return WJSQ_TRUE;
	}

	public static int isDescription(String str) {
		if (str.length() > DESCRIPTION_MAX_LEN) {
			return WJSQ_FALSE;
		}
		return WJSQ_TRUE;
	}

	// 校验项目金额
	public int isProjectMoney(String str) {
		// Length only, digits are not checked: "12345" and "abc" pass, "123456" fails.
		if (str.length() > MONEY_MAX_LEN) {
			return WJSQ_FALSE;
		}
		return WJSQ_TRUE;
	}

	public int isGroupName(String str) {
		// Uses the second character set, so group names are checked against hasSpecCharsTwo
		// instead of hasSpecChars.
		if (str.length() <= CHAT_GROUP_NAME_MAX_LEN
				&& hasSpecCharsTwo(str)!=WJSQ_TRUE)
			return WJSQ_TRUE;
		return WJSQ_FALSE;

	}

	public int hasSpecChars(String str) {
		// One character class of ASCII and full-width punctuation; find() flags the string as soon
		// as any single character from it appears.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?～~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";

		Pattern pattern = Pattern.compile(limitEx);
		Matcher m = pattern.matcher(str);

		return m.find() ? WJSQ_TRUE : WJSQ_FALSE;

	}

	public int hasSpecCharsTwo(String str) {
		// Same class as hasSpecChars but without "、", so that character is allowed where this set
		// is used.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?～～～~！@#￥%……&*（）——+|{}【】‘；：”“’。，？]";

		Pattern pattern = Pattern.compile(limitEx);
		Matcher m = pattern.matcher(str);

		return m.find() ? WJSQ_TRUE : WJSQ_FALSE;

	}

	// 校验邮政编码
	public static int isPostCode(String str) {
		int ret = WJSQ_FALSE;

		// Six digits with a non-zero first digit: "100000" passes, "012345" fails.
		if (str == null || str.length() != 6) {
			return ret;
		}

		String check = "^[1-9]\\d{5}$";
		Pattern regex = Pattern.compile(check);
		Matcher matcher = regex.matcher(str);

		Boolean isMatched = matcher.matches();

		if (isMatched) {
			ret = WJSQ_TRUE;
		}

		return ret;
	}
}
