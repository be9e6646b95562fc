/*
 * Static checks for input values: emptiness across several container types, number and format
 * tests by parsing or regular expressions, character-class tests, and a password strength rating.
 * ratePassword chains isWeakPassword, isNormalPassword and isGoodPassword in that order and stops
 * at the first that holds. Each later test therefore only sees passwords that the earlier ones let
 * through.
 */
package org.zalmevia.android.util;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 字符常用验证类
 */
public class Validator{
	private Validator(){/*禁止产生实例*/};
	/**
	 * 是否Null
	 */
	public final static boolean isNull(Object value){
		return value==null;
	}
	/**
	 * 是否空字符串
	 */
	public final static boolean isEmpty(Object value){
		// Besides null, this counts the literal string "null", an empty Object array, Vector or
		// Hashtable as empty. Other values, such as an empty ArrayList or a blank "  " string,
		// return false.
		return value==null ? true :
			(value instanceof String && "".equals(value)) ? true :
			(value instanceof String && "null".equals(value)) ? true :
			(value instanceof Object[] && ((Object[])value).length==0) ? true :
			(value instanceof Vector && ((Vector)value).isEmpty()) ? true :
			(value instanceof Hashtable && ((Hashtable)value).isEmpty());
	}
	/**
	 * 全部为空字符串
	 */
	public final static boolean allEmpty(Object... objs){
		// With no arguments this returns true, since nothing ends the loop early.
		boolean result = false;
		for(Object obj :  objs){
			if(!isEmpty(obj)){
				return result;
			}
		}
		result = true;
		return result;
	}
	/**
	 * 全部不为空字符串
	 */
	public final static boolean allNotEmpty(Object... objs){
		// With no arguments this returns true, since nothing ends the loop early.
		boolean result = false;
		for(Object obj : objs){
			if(isEmpty(obj)){
				return result;
			}
		}
		result = true;
		return result;
	}
	/**
	 * 任何一个是空字符串
	 */
	public final static boolean anyEmpty(Object... objs){
		// With no arguments this stays false.
		boolean result = false;
		for(Object obj : objs){
			if(isEmpty(obj)){
				result = true;
				break;
			}
		}
		return result;
	}
	/**
	 * 是否数字
	 */
	public final static boolean isNumber(String value){
		boolean result = false;
		try{
			// Accepts anything Double.valueOf parses, such as "1e3".
			Double.valueOf(value);
			result = true;
		}catch(Exception e){/*donothing*/}
		return result;
	}
	/**
	 * 是否整数
	 */
	public final static boolean isInt(String value){
		boolean result = false;
		try{
			// Fails past the int range: "3000000000" is false here but true for isLong.
			Integer.valueOf(value);
			result = true;
		}catch(Exception e){/*donothing*/}
		return result;
	}
	/**
	 * 是否长整数
	 */
	public final static boolean isLong(String value){
		boolean result = false;
		try{
			Long.valueOf(value);
			result = true;
		}catch(Exception e){/*donothing*/}
		return result;
	}
	/**
	 * 是否邮箱
	 */
	public final static boolean isEmail(String value){
		// Requires exactly one @ with at least one character on each side, so "a@b" passes.
		return value.matches("^[^@]+@[^@]+$");
	}
	/**
	 * 是否URL
	 */
	public final static boolean isURL(String value){
		return (value!=null) && (value.length()>10)
		&& (value.toLowerCase().startsWith("http://") || value.toLowerCase().startsWith("https://"));
	}
	/**
	 * 是否手机号码
	 */
	public final static boolean isMobile(String value){
		// Requires 11 digits starting with 13 to 19.
		return (value!=null)
		&& value.matches("^1[3-9]\\d{9}$");
	}
	/**
	 * 是否日期
	 */
	public final static boolean isDate(String value){
		return (value!=null)
		&& (DateTime.parse(value)!=null);
	}
	/**
	 * 密码健壮性
	 * 0未输入或过短,1弱,2一般,3强,4超强
	 */
	public final static String ratePassword(String username,String password){
		// Each branch runs only when the earlier ones fail, so the order sets the level. For
		// example, "Abcabc12" with an unrelated username is not weak. It scores 6 distinct chars,
		// so it is not normal. Being mixed case, it is then scored against 6 for good, which also
		// fails, leaving "4".
		String rate = "4";
		if(password==null || password.length()<6){
			rate = "0";//密码太短
		}else if(isWeakPassword(username,password)){
			rate = "1";//弱密码
		}else if(isNormalPassword(password)){
			rate = "2";//一般密码
		}else if(isGoodPassword(password)){
			rate = "3";//强密码
		}
		return rate;
	}

	/*简单密码词典,以逗号间隔*/
	private final static String weakPasswordDict = ","+
			"123456,111111,000000,123123,123132,123456789,1234567890,666666,11111111,5201314,123321,88888888,"+
			"222222,654321,1234567,00000000,888888,wwwwww,999999,aaaaaa,333333,121212,xxxxxx,qazxsw,qqqqqq,"+
			"44444444,zzzzzz,1314520,444444,33333333,12341234,password,asdfgh,0987654321,zxzxzx,246437,qazwsx,"+
			"qwerty,qweytruiop,0564335,little,zxcvbn,555555,777777,zaqxsw,zxczxc,qweqwe,asdasd,qwqwqw,asasas,"+
			"232323,212121,323232,wqwqwq,qwepoi,computer,memory,software,master,knight,creative,internet,"+
			"unlock,telnet,microsoft,compaq,toshiba,server,windows,window,win2000,office,google,access,program,"+
			"billgates,silicon,network,excite,hotmail,pcweek,monitor,company,technology,printer,superman,"+
			"download,coolman,coolboy,coolgirl,netboy,netgirl,connect,hotweb,delphi,pascal,anonymous,hacker,"+
			"chinese,cracker,english,frontpage,netwolf,"+
			"address,before,differ,follow,change,picture,animal,father,should,country,answer,school,number,people,thought,"+
			"between,simple,together,white,toward,children,against,pattern,example,center,person,always,appear,"+
			"science,letter,govern,second,notice,certain,friend,machine,mountain,figure,correct,beauty,enough,"+
			"contain,though,develop,minute,strong,family,special,direct,behind,measure,product,street,nothing,"+
			"question,happen,complete,object,decide,island,problem,record,common,possible,wonder,better,"+
			"remember,interest,listen,perhaps,travel,weight,language,morning,xyzabc,crystal,nicholas,"+
			"beautiful,kelvin,andylau,edsion,vickey,angela,beyond,beyond2000,beyond2008,christina,michael,jennifer,leonardo,"
			;
	/**
	 * 密码过于简单
	 */
	public final static boolean isWeakPassword(String username,String password){
		//是否:
		//1.在用户名里
		//2.纯6位或8位数字
		//3.全是同一个字符
		//4.是常用词,简单密码词典
		boolean result = true;
		// indexOf is -1 only when the username does not contain the password; a null username
		// throws here.
		if(username.indexOf(password)<=-1){
			// With matches the whole string must fit one alternative, so this means exactly 6 or
			// exactly 8 digits.
			if(!password.matches("^\\d{6}|\\d{8}$")){
				String c = password.substring(0,1);
				// Removing every copy of the first char leaves nothing only when all chars are the
				// same, as in "aaaaaa".
				if(password.replace(c,"").length()==0){
					//全是同一个字符
				}else if(weakPasswordDict.indexOf(","+password+",")>-1){
					//在简单密码词典中
				}else{
					// Reached only when none of the weak checks matched. The dictionary lookup
					// wraps the password in commas so only whole entries match, which is why the
					// list starts and ends with a comma.
					result = false;
				}
			}else{
				//纯数字
			}
		}else{
			//包含在用户名中
		}
		return result;
	}
	/**
	 * 密码一般
	 */
	public final static boolean isNormalPassword(String password){
		return isNormalGoodPassword(password,8,4);
	}
	/**
	 * 密码还行
	 */
	public final static boolean isGoodPassword(String password){
		return isNormalGoodPassword(password,12,6);
	}
	/**
	 * Returns true when the password stays at this level. The score n is the number of distinct
	 * chars, so "aabb" scores 2. A password shorter than len1 and not mixed case returns true
	 * without scoring.
	 */
	private final static boolean isNormalGoodPassword(String password,int len1,int len2){
		//长度达到len1或大小写混合时,按字符分布计算得分,得分不低于len2则为否
		boolean result = true;
		// Scoring starts only at len1 chars or with both upper and lower case letters, so "aabb"
		// returns true unscored.
		if(password.length()>=len1
				|| (!password.equals(password.toLowerCase()) && !password.equals(password.toUpperCase()))){
			int n = 0;
			for(int i=0; i<password.length(); i++){
				String c = password.substring(i,i+1);
				// indexOf equals i only at a char's first occurrence, so n counts distinct chars:
				// "Abcabc12" gives 6.
				n += (password.indexOf(c)==i) ? 1 : 0;
			}
			if(n>=len2){
				result = false;
			}
		}
		return result;
	}

	/**
	 * 验证键值
	 */
	public final static boolean isKey(String value){
		// Exactly 32 chars of letters, digits or underscore.
		return value==null ? false
			:value.matches("^[_a-zA-Z0-9]{32}$");
	}
	/**
	 * 会话键值
	 */
	public final static boolean isSessionKey(String value){
		return isKey(value);
	}
	/**
	 * 招标id
	 */
	public final static boolean isDemandID(String value){
		return isKey(value);
	}
	/**
	 * MD5
	 */
	public final static boolean isMD5(String value){
		// Unlike isKey, this allows only lowercase letters and digits, so an uppercase digest
		// fails.
		return value==null ? false
			:value.matches("^[a-z0-9]{32}$");
	}
	/**
	 * 用户ID
	 */
	public final static boolean isUserID(String value){
		return isMD5(value);
	}

	/**
	 * 是否汉字
	 */
	public final static boolean isHZ(char c){
		// A fixed range inside the CJK Unified Ideographs block; CJK punctuation falls outside it.
		return c>='\u4e00' && c<='\u9fa5';
	}
	/**
	 * 是否英文字母
	 */
	public final static boolean isLetter(char c){
		// ASCII letters only, so accented letters return false, unlike Character.isLetter.
		return (c>='a' && c<='z') || (c>='A' && c<='Z');
	}
	/**
	 * 是否数字
	 */
	public final static boolean isNumber(char c){
		return c>='0' && c<='9';
	}
	/**
	 * 是否IPv4
	 */
	public final static boolean isIPv4(String value){
		return value!=null &&
			value.matches("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$");
	}
	/**
	 * 是否IPv6
	 */
	public final static boolean isIPv6(String value){
		// Any non-empty run of hex digits and colons passes, such as "::1" or "abc".
		return value!=null &&
			value.matches("^[\\d:A-Fa-f]+$");
	}
}
