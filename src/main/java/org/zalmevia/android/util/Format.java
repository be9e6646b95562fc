/*
 * Static helpers that round numbers, pad, cut and re-case strings, convert between text and
 * numbers, format counts, byte sizes and money through DecimalFormat, and escape or unescape text
 * for HTML, URLs and Unicode escapes. The formatting overloads all end in formatNumber(double,
 * String), the size overloads in formatSize(String, boolean), and the URL helpers in encodeHZ or
 * decodeHZ. The text-to-number converters ask Validator.isNumber first and return 0 when it
 * rejects the input. The class has no fields, so calls can come in any order.
 */
package org.zalmevia.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Format {
	private Format() {}		//禁止实例化它
	
	
	/**
	 * Prints the default-charset byte count of a two-char sample, then its char count after
	 * cutString with a limit above that byte count, so the string comes back whole.
	 */
	public static final void main(String[] argv) {
		String info = "尿a";
		
		System.out.println(info.getBytes().length);
		
		info = cutString(info, 260);
		
		
		System.out.println(info.length());
	}
	
	
	
	
	// 0--------- 有关数值运算 ----------------
	
	/*
	 * 将浮点数用四舍五入精确到两位小数。
	 */
	public static double round(double d) {
		return round(d, 2);
	}
	
	/*
	 * 将浮点数四舍五入精确到指定小数
	 */
	public static double round(double d, int n) {
		// Scales by 10^n, rounds to a whole number and divides back: round(3.14159, 2) gives
		// Math.round(314.159) = 314, then 3.14. A negative n rounds to tens or hundreds, and
		// Math.round takes halves toward positive infinity, so -2.5 becomes -2.
		double x = Math.pow(10, n);
		return Math.round(d * x) / x;
	}

	/*
	 * 将浮点数四舍五入为整数
	 */
	public static int roundInt(double d) {
		// Math.round(double) yields a long, and the cast to int keeps only its low 32 bits when
		// the rounded value is outside the int range.
		return (int) Math.round(d);
	}
	
	/*
	 * 将浮点数四舍五入为长整数
	 */
    public static long roundLong(double d) {
	   return Math.round(d);
    }


	
	
	// 1--------- 有关格式表现 ----------------
	
	public static String toHexString(String s) {
		// Each UTF-16 char becomes uppercase hex with a 0x prefix, joined by commas: "Ab" gives
		// "0x41,0x62". A char outside the basic plane shows as two entries, and an empty string
		// gives "".
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (sb.length() > 0) sb.append(",");
			sb.append("0x").append(Integer.toHexString(c).toUpperCase());
		}
		
		return sb.toString();
	}
	
	
	
	/*
	 * 改变字符串的长度为指定长度，align指定字符的对齐方式，
	 * L表示左对齐，C表示居中对齐，R表示右对齐。
	 */
	public static final String expandString(String s, int len, char align) {
		// Pads with spaces by building a blank buffer of len chars and overwriting the slot that
		// starts at p1. A string of len chars or more comes back unchanged, never cut. For "ab"
		// and len 5, 'C' gives p1 = (5 - 2) / 2 = 1, so " ab  ", and 'R' gives p1 = 3. Any align
		// other than L, C or R keeps p1 at 0, as for left.
		if (s.length() < len) {
			StringBuilder ret = new StringBuilder();
			for (int i = 0; i < len; i++) ret.append(' ');
			
			int p1 = 0;
			switch (align) {
			case 'L':
				p1 = 0;
				break;
			case 'C':
				p1 = (len - s.length()) / 2;
				break;
			case 'R':
				p1 = len - s.length();
				break;
			}
			
			int p2 = p1 + s.length();
			ret.replace(p1, p2, s);
			
			s = ret.toString();
		}
		
		return s;
	}
	
	/*
	 * 长度为len的字串，填满特定的一个字符
	 */
	public static final String fillString(char c, int len) {
		StringBuilder ret = new StringBuilder();
		for (int i = 0; i < len; i++)
			ret.append(c);
		
		return ret.toString();
	}
	
	/*
	 * 根据记录总数、一页显示几条的信息，计算页数。
	 */
	public static final int calcPageCount(int totalCount, int pageSize) {
		// Rounds the division up: 25 records at 10 per page give 2 + 1 = 3 pages, and 20 records
		// give exactly 2. A pageSize of zero or less returns 0 instead of dividing by zero.
		int pageCount = 0;
		if (pageSize > 0)
			pageCount = totalCount / pageSize + (totalCount % pageSize == 0 ? 0 : 1);
		
		return pageCount;
	}
	
	/*
	 * 将整个字串的首个字母大写。
	 */
	public static final String upperFirst(String src) {
		// Only the first char changes case. An empty src gives "", and a null src throws on
		// length().
		String s = "";
		int n = src.length();
		if (n > 0) {
			s = src.substring(0, 1).toUpperCase();
			if (n > 1) s += src.substring(1);
		}
		
		return s;
	}
	
	/*
	 * 将整个字串的首个字母小写。
	 */
	public static final String lowerFirst(String src) {
		String s = "";
		int n = src.length();
		if (n > 0) {
			s = src.substring(0, 1).toLowerCase();
			if (n > 1) s += src.substring(1);
		}
		
		return s;
	}
	
	
	

	// 2--------- 有关类型转换 ----------------
	
	public static final int str2int(String src) {
		// Parses as double, so a decimal such as "12.7" that passes Validator.isNumber becomes 12.
		// The cast truncates toward zero and clamps values outside the int range. Rejected input
		// gives 0.
		int v = 0;
		
		if (Validator.isNumber(src))
			v = (int) Double.parseDouble(src);
		
		return v;
	}
	
	public static final String int2str(int n) {
		return Integer.toString(n);
	}
	
	public static final long str2long(String src) {
		// Same truncating path as str2int, clamped to the long range instead.
		long v = 0;
		
		if (Validator.isNumber(src))
			v = (long) Double.parseDouble(src);
		
		return v;
	}
	
	public static final String long2str(long n) {
		return Long.toString(n);
	}

	public static final float str2float(String src) {
		float v = 0;
		
		if (Validator.isNumber(src))
			v = (float)Double.parseDouble(src);
		
		return v;
	}
	
	public static final String float2str(float n) {
		return Float.toString(n);
	}
	
	public static final double str2double(String src) {
		double v = 0;
		
		if (Validator.isNumber(src))
			v = Double.parseDouble(src);
			
		return v;
	}
	
	public static final String double2str(double n) {
		return Double.toString(n);
	}
	
	public static final String obj2str(Object o) {
		return o == null ? null : o.toString();
	}
	
	/*
	 * 将任意字符串去截取为byteLen个字节。因为对中文字符有影响，所以写此函数，保证字节数准确。
	 */
	public static final String cutString(String str, int byteLen) {
		// Drops one char at a time from the end until the bytes in the platform default charset
		// fit byteLen, so a multi-byte char is never split. Each pass re-encodes the whole string.
		// In UTF-8, "中a" with byteLen 3 starts at 4 bytes and stops at "中", which is 3 bytes. A
		// byteLen of 0 gives "".
		String ret = str;
		
		if (str != null) {
			while (ret.getBytes().length > byteLen)
				ret = ret.substring(0, ret.length() - 1);
		} else {
			ret = "";	// 为了将null安全地转为空串
		}
		
		return ret;
	}	
	
	
	// 3--------- 有关字符串格式化 ----------------

	/*
	 * 将大数值格式化为带中文单位（万、千万、亿）的字串。
	 */
	public static final String formatHZNumber(String sizeStr) {
		// Parses as double and truncates to long, so "12345.9" is handled as 12345. Null or
		// non-numeric text throws.
		return formatHZNumber((long)Double.parseDouble(sizeStr));
	}
	/**
	 * Chooses the unit by size. Below 1000 it returns the plain digits, and every negative value
	 * lands here too. Below 10000 it inserts the thousands comma by hand, so 1234 becomes "1" +
	 * "," + "234". Larger values get one decimal in units of 万 (10^4), 千万 (10^7) or 亿 (10^8), so
	 * 56789 gives 5.6789, shown as "5.7万".
	 */
	public static final String formatHZNumber(long sizeLong) {
		String ret = Long.toString(sizeLong);
		long lSize = sizeLong;
		
		if (lSize < 1000) {
			ret = Long.toString(lSize);
		} else if (lSize < 10000) {
			String temp = String.valueOf((int)(lSize/1000.0));
			ret = temp + "," + ret.substring(ret.length() - 3);
		} else if (lSize < 10000000) {
			String temp = formatNumber(lSize/10000.0, "#,###,###,###,###,##0.0");
			ret = temp + "万";
		} else if (lSize < 100000000) {
			String temp = formatNumber(lSize/10000000.0, "#,###,###,###,###,##0.0");
			ret = temp + "千万";
		} else {
			String temp = formatNumber(lSize/100000000.0, "#,###,###,###,###,##0.0");
			ret = temp + "亿";
		}

		return ret;
	}
	
	/*
	 * 将字节数格式化为带单位的大小字串。
	 */
	public static final String formatSize(long size) {
		return formatSize(Long.toString(size), false);
	}
	
	/*
	 * 将字节数格式化为带单位的大小字串。
	 * ifOnlyKB用来判断是否仅按KB格式化。否则就根据大小再自动加上其他的单位。
	 */
	public static final String formatSize(long size, boolean ifOnlyKB) {
		return formatSize(Long.toString(size), ifOnlyKB);
	}
	
	/*
	 * 将字节数格式化为带单位的大小字串。
	 */
	public static final String formatSize(String sizeStr) {
		return formatSize(sizeStr, false);
	}
	
	/*
	 * 将字节数格式化为带单位的大小字串。
	 * ifOnlyKB用来判断是否仅按KB格式化（带千分位）。否则就根据大小再自动加上其他的单位。
	 */
	public static final String formatSize(String sizeStr, boolean ifOnlyKB) {
		// Long.parseLong throws on text that is not a whole number.
		String ret = "";
		long lSize = Long.parseLong(sizeStr);
		
		// A size over 1024 becomes rounded KB with commas inserted by hand. A size of 0 shows "0
		// KB", and anything else, negatives included, shows "1 KB".
		if (ifOnlyKB) {
			if (lSize > 1024) {
				long kb = Math.round(lSize / 1024.00);
				String temp = String.valueOf(kb);		// 这里自动去掉小数点
				
				int i = temp.length() - 3;
				// Walks from the right in steps of three and prepends ",ddd" each time. For kb =
				// 1234567 (7 digits), i = 4 yields ",567" and i = 1 yields ",234". The loop then
				// exits at i = -2, and the leading substring(0, 1) adds "1", giving "1,234,567".
				while (i >= 1) {
					ret = "," + temp.substring(i, i + 3) + ret;
					i = i - 3;
				}
				
				if ((i + 3) > 0)
					ret = temp.substring(0, i + 3) + ret;
				
				ret += " KB";
			} else if (lSize == 0) {
				ret = "0 KB";
			} else {
				ret = "1 KB";		// 至少不要少于1KB
			}
		} else {
			// Each later test overwrites ret, so the largest unit that applies wins. At 1024 bytes
			// or fewer, the caller's text comes back with no unit.
			ret = sizeStr;
			if (lSize > 1024) {
				// Rounds to the nearest KB: 1536 bytes is 1.5, which rounds to 2 KB.
				ret = String.valueOf(Math.round(lSize / 1024.00)) + " KB";
			}
		
			// The decimals are the first two digits of the fraction, so 1.5 MB gives "1.50 MB".
			String remainder = fillZero((int) (lSize % 1048576 * 100 / 1048576), 2);
			if (remainder.length() > 2) remainder = remainder.substring(0, 2);
			if (lSize > 1048576) {
				// Math.floor truncates the whole megabytes rather than rounding them. For
				// 3,000,000 bytes that is 2, and 902,848 * 100 / 1,048,576 = 86, so the result is
				// "2.86 MB".
				ret = String.valueOf(Math.round(Math.floor(lSize / 1048576.00)))  + "." + remainder + " MB";
			}

	
			// The same truncation in GB, which replaces the MB text once the size passes
			// 1,073,741,824 bytes.
			remainder = fillZero((int) (lSize % 1073741824 * 100 / 1073741824), 2);
			if (remainder.length() > 2) remainder = remainder.substring(0, 2);
			if (lSize > 1073741824) {
				ret = String.valueOf(Math.round(Math.floor(lSize / 1073741824.00))) + "." + remainder + " GB";
			}
		}
		
		return ret;
	}
	
	
	
	
	/*
	 * 将整形数据填充Zero，使其格式规整
	 */
	public static final String fillZero(int src, int width) {
		// Adds one leading zero for each power 10^i, with i running from width - 1 down to 1, that
		// src falls below. fillZero(7, 3) checks 100 and 10 and gives "007". fillZero(123, 2) adds
		// nothing, so wider values are never cut. A width below 1 counts as 1, and a negative src
		// gets width - 1 zeros in front of its minus sign.
		String ret = Integer.toString(src);
		
		int w = width < 1 ? 1 : width;
		for (int i = w - 1; i > 0; i--) {
			if (src < Math.pow(10, i)) {
				ret = "0" + ret;
			}
		}
		
		return ret;
	}
	
	// 有关金额字串，三位分隔且为两位小数的字符串
	public static final String formatMoney(String number) {
		// Two fixed decimals with comma grouping, so 1234.5 gives "1,234.50". DecimalFormat rounds
		// half-even by default.
		return formatNumber(number, "#,###,###,###,###,##0.00");
	}
	
	public static final String formatMoney(double number) {
		return formatNumber(number, "#,###,###,###,###,##0.00");
	}
	
	// 有关纯整形数字的格式化
	public static final String formatInt(String number) {
		return formatNumber(number, "#,###,###,###,###,##0");
	}
	
	public static final String formatInt(int number) {
		return formatNumber(number, "#,###,###,###,###,##0");
	}
	
	/*
	 * 以指定格式对数字进行格式化
	 */
	public static final String formatNumber(String number, String pattern) {
		// Null and "" pass through as they are, and any other text goes through
		// Double.parseDouble, which throws on non-numeric input.
		String s;
		if (number == null) {
			s = null;
		} else if ("".equals(number)) {
			s = "";
		} else {
			double dNumber = Double.parseDouble(number);
			s = formatNumber(dNumber, pattern);
		}
		
		return s;
	}
    
    /*
     * 以指定格式对数字进行格式化
     */
	public static final String formatNumber(double number, String pattern) {
		// An invalid pattern makes the DecimalFormat constructor throw, and then the stack trace
		// is printed and null is returned.
		String strResult = null;
        try {
            DecimalFormat df = new DecimalFormat(pattern);
            strResult = df.format(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return strResult;
    }
    
    /*
     * 以指定长度对数字进行格式化成整数
     */
	public static final String formatNumber(double number, int length) {
		// A pattern made only of zeros rounds to a whole number and left-pads it: (7.6, 3) gives
		// "008".
		StringBuilder sbPattern = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sbPattern.append("0");
		}
		
		return formatNumber(number, new String(sbPattern));
	}
    
    /*
     * 以指定长度对数字进行格式化成整数
     */
	public static final String formatNumber(String number, int length) {
		String s;
		if (number == null) {
			s = null;
		} else if ("".equals(number)) {
			s = "";
		} else {
			double dNumber = Double.parseDouble(number);
			s = formatNumber(dNumber, length);
		}
		
		return s;
	}
	
	
	
	
	// 4--------- 有关编码处理 ----------------
	
	
	/*
	 * 将绝大多数的HTML字符对象转换为合适显示的HTML字符对象。
	 */
	public static String encodeHTML(String textStr) {
		
		// Order matters here: the \r\n pair is replaced before a lone \r or \n, so a Windows line
		// break becomes one <br>, not two.
		return textStr == null ? null : textStr.replaceAll("<", "&lt;")
										.replaceAll(">", "&gt;")
										.replaceAll(" ", "&nbsp;")
										.replaceAll("\r\n", "<br>")
										.replaceAll("\r", "<br>")
										.replaceAll("\n", "<br>");
	}

	/*
	 * 将绝大多数的HTML字符对象转换为合适显示的实际字符对象。
	 */
	public static String decodeHTML(String htmlStr) {
		
		// Turns every <br> into \r\n, so text that used a bare \n before encodeHTML comes back
		// with \r\n.
		return htmlStr == null ? null : htmlStr.replaceAll("&lt;", "<")
										.replaceAll("&gt;", ">")
										.replaceAll("&nbsp;", " ")
										.replaceAll("<br>", "\r\n");
	}

		
	/*
	 * 将Unicode编码的字符串解码
	 * e.g 中 == "%u4e2d" == "\\u4e2d"
	 */
	public static final String decodeUnicode(String dataStr) {
		StringBuilder buffer = new StringBuilder();
		String data = dataStr.replaceAll("%u", "\\\\u");	// 用\\u代替%u，缩短长度
		boolean u = false;
		
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			char uc = c;
			
			if (c == '\\') {
				u = true;
			} else {
				if (u) {
					u = false;
					if (c == 'u') {
						uc = (char)Integer.parseInt(data.substring(i + 1, i + 5), 16);
						
						i += 4; 
					} else {
						// 不是转义序列，补回反斜杠
						buffer.append("\\");
					}
				}
				
				buffer.append(uc);
			}
		}
		
		return buffer.toString();
	}
	

	
	/*
	 * 将字串中的汉字全部转换成Unicode转义格式，其余字符不变。
	 */
	public static final String encodeUnicode(String info) {
		StringBuilder buffer = new StringBuilder();
		
		for (char c : info.toCharArray()) {
			if (Validator.isHZ(c)) {
				// Integer.toHexString gives lowercase hex without zero padding. Every char that
				// Validator.isHZ rejects is copied as it is.
				buffer.append("\\u").append(Integer.toHexString(c));
			} else {
				buffer.append(c);
			}
		}	
		
		return buffer.toString();
	}
	
	public static String encodeUTF8(String src) {
		return encodeHZ(src, "UTF-8");
	}
	
	public static String encodeHZ(String src) {
		return encodeHZ(src, "UTF-8");
	}

	public static String encodeHZ(String src, String encoding) {
		String ret = src;
		try {
			// URLEncoder turns spaces into "+". An unsupported charset name is caught and src is
			// returned unchanged.
			ret = URLEncoder.encode(src, encoding);
		} catch (UnsupportedEncodingException e) {

		}
		
		return ret;
	}

	public static String decodeUTF8(String src) {
		return decodeHZ(src, "UTF-8");
	}
	
	public static String decodeHZ(String src) {
		return decodeHZ(src, "UTF-8");
	}
	
	public static String decodeHZ(String src, String encoding) {
		String ret = src;
		try {
			// "+" becomes a space and %XX sequences are decoded. An unsupported charset returns
			// src unchanged, while a malformed % sequence throws IllegalArgumentException.
			ret = URLDecoder.decode(src, encoding);
		} catch (UnsupportedEncodingException e) {

		}
		
		return ret;
	}
	
	public static String encode(String src, String encoding) {
		return encodeHZ(src, encoding);
	}
	
	public static String decode(String src, String encoding) {
		return decodeHZ(src, encoding);
	}
	
	/*
	 * 对URL的后的数据进行“转码”使其表现正常
	 * e.g %E4%B8%AD%E5%9B%BD%20%u4e2d%u56fd ==>> A转为B
	 */
	public static String unescape(String dataStr) {
		// %uXXXX escapes are resolved first, because URLDecoder would reject "%u". Only then are
		// the remaining %XX bytes decoded as UTF-8.
		return decodeUTF8(decodeUnicode(dataStr));
	}

	
	/*
	 * 将特定的js语句和手段替换成安全语句和手段。
	 */
	public static final String filterJS(String src) {
		String s = "";
		
		// Each case-sensitive regex wraps its match in <I> tags and turns one char into a numeric
		// reference. The &# step runs first, so references added by later steps are not wrapped
		// again. Null or empty input gives "".
		if (src != null && !"".equals(src)) {
			String v = src;
			v = v.replaceAll("(&#)", "<I>&#</I>");
			v = v.replaceAll("(javascript)", "<I>&#106avascript</I>");
			v = v.replaceAll("(jscript:)", "<I>&#106script:</I>");
			v = v.replaceAll("(js:)", "<I>&#106s:</I>");
			v = v.replaceAll("(value)", "<I>&#118alue</I>");
			v = v.replaceAll("(about:)", "<I>about&#58</I>");
			v = v.replaceAll("(file:)", "<I>file&#58</I>");
			v = v.replaceAll("(document.cookie)", "<I>documents&#46cookie</I>");
			v = v.replaceAll("(vbscript:)", "<I>&#118bscript:</I>");
			v = v.replaceAll("(vbs:)", "<I>&#118bs:</I>");
			// $2 is the inner group, so "onclick" becomes "<I>&#111nclick</I>".
			v = v.replaceAll("(on(mouse|exit|error|click|key))", "<I>&#111n$2</I>");
			
			s = v;
		}
		
		return s;
	}

	
	/******************************************************************
	 * 将不安全的SQL语句字符和标志删除或替换。
	 *****************************************************************/
	public static final String filterSQL(String src) {
		String s = "";
		
		if (src != null && !"".equals(src)) {
			String v = src;
			// The replacement "\\\\_" yields \_, so "a_b c;" becomes "a\_b c;". Deleting quotes,
			// semicolons and whitespace then gives "a\_bc".
			v = v.replaceAll("_", "\\\\_");
			v = v.replaceAll("%", "\\\\%");
			v = v.replaceAll("[';\\s]", "");
			
			s = v;
		}
		
		return s;
	}

	
	/*
	 * 将超文本中的尖括号转义、换行转为<br>，以便原样显示。
	 */
	public static final String filterHTML(String src) {
		String s = "";
		
		if (src != null && !"".equals(src)) {
			String v = src;
			v = v.replaceAll("<", "&lt;");
			v = v.replaceAll(">", "&gt;");
			// Only a bare \n is converted, so a \r in front of it stays in the output.
			v = v.replaceAll("\n", "<br>");
			
			s = v;
		}
		
		return s;
	}
	
	
	/*
	 * 过滤不安全的字符，防止SQL注入等。
	 */
	public static final String filterName(String src) {
		String ret = "";
		
		if (src != null && !"".equals(src)) {
			// Strips all whitespace and the chars ', ; and @. Null or empty input gives "".
			ret = src.replaceAll("\\s", "")
							.replaceAll("%", "\\%")
							.replaceAll("[';@]", "");
		}
		
		return ret;
	}
	
	
	
	
	
	
	
	/*
	 * 如果为空，就转换成0
	 */
	public static final String nullToZero(String src) {
		String v = src;
		
		if (src == null || "".equals(src))
			v = "0";
		
		return v;
	}
	


	/*
	 * 将引号两侧的引号去掉
	 */
	public static final String trimQ(String src) {
		// Removes at most one quote from each end, single or double, and the two need not match.
		// One lone quote becomes "", and null throws.
		if (src.length() > 0 && (src.charAt(0) == '\"' || src.charAt(0) == '\'')) src = src.substring(1);
		int n = src.length();
		if (n > 0 && (src.charAt(n - 1) == '\"' || src.charAt(n - 1) == '\'')) src = src.substring(0, n-1);
		
		return src;
	}
	
	public static final String html2txt(String html) {
		String code;
		Pattern pattern;
		Matcher m;

		// 先转换回特殊字符
		pattern = Pattern.compile("&#(\\d+);");
		m = pattern.matcher(html);
		// Each distinct code is replaced everywhere at once, then the matcher is rebuilt because
		// html has changed: "&#65;&#65;" becomes "AA".
		while(m.find()) {
			code = m.group(1);
			// Integer.parseInt throws when the digits exceed the int range.
			char c = (char)Integer.parseInt(code);
			html = html.replace("&#"+code+";", String.valueOf(c));
			
			// 再次进去寻找
			m = pattern.matcher(html);
		}
		
		html = html.replaceAll("<p>", "");
		html = html.replaceAll("</p>", "");
		html = html.replaceAll("&lt;", "<");
		html = html.replaceAll("&gt;", ">");
		// &quot; becomes a left curly quote, not a straight one.
		html = html.replaceAll("&quot;", "“");
		html = html.replaceAll("&ldquo;", "“");
		html = html.replaceAll("&rdquo;", "”");
		html = html.replaceAll("&lsquo;", "‘");
		html = html.replaceAll("&rsquo;", "’");
		html = html.replaceAll("&sbquo;", "‚");
		html = html.replaceAll("&tilde;", "˜");
		html = html.replaceAll("&middot;", "·");
		html = html.replaceAll("&mdash;", "—");
		html = html.replaceAll("&copy;", "©");
		html = html.replaceAll("&reg;", "®");
		// &amp; is decoded after &lt; and &gt;, so "&amp;lt;" ends as "&lt;", not "<".
		html = html.replaceAll("&amp;", "&");
		html = html.replaceAll("&deg;", "°");
		html = html.replaceAll("&laquo;", "«");
		html = html.replaceAll("&raquo;", "»");
		html = html.replaceAll("&euro;", "€");
		html = html.replaceAll("&pound;", "£");
		html = html.replaceAll("&yen;", "¥");
		// Replaces non-overlapping pairs in one pass, so three newlines become two, not one.
		html = html.replaceAll("\n\n", "\n");
		
		return html;
	}
	
	
	/*
	 * 统一的字符串编码转换
	 */
	public static final String transEncoding(String info, String from, String to) {
		try {
			// Encodes info to bytes in charset from and reads those bytes back as charset to. An
			// unknown name prints the trace and returns info unchanged.
			info = new String(info.getBytes(from), to);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
			
		return info;
	}
	
}
