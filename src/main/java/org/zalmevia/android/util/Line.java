package org.zalmevia.android.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Line is a HashMap extended class.
 * we implement Comparable interface to allow sorting a list of Line objects.
 *
 * For use:
 * 		Call setSortBy("field1 [asc|desc], field2 [asc|desc] ..."), "asc" is default if is omitted.
 *  	For example: line.setSortBy("name, date desc")
 *  	compareTo() will compare Line objects by sortBy.
 */
@SuppressWarnings("unchecked")
public class Line<K, V> extends HashMap<K, V> implements Comparable<Object> {
  static final long serialVersionUID = 0L;

  /**
   * Sentinel for an explicit JSON null. toJSON leaves out keys holding it, while toString prints
   * them as null.
   */
  private final static Object NULL = new Null();
  private String sortBy = "";

  public Line() {
    // Makes comparator sorts in Arrays.sort use the legacy merge sort, which does not throw when a
    // comparator breaks its contract. The property is JVM-wide, and only this constructor sets it.
    System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
  }

  public Line(String json) {
    // CR is dropped. A raw line feed is white space between tokens, and the tokenizer keeps one
    // inside a quoted value as a line feed.
    json = json.replaceAll("\r", "");
    JSONTokener x = new JSONTokener(json);
    init(x);
  }

  public Line(Map map) {
    super();
    this.putAll(map);
  }

  public Line(JSONTokener x) {
    init(x);
  }

  /**
   * Arguments are key, value pairs: new Line("a", 1, "b", 2) holds a=1 and b=2. An odd count is
   * reported and nothing is stored. Null values are skipped by put.
   */
  public Line(Object... objs) {
    if (objs.length % 2 == 0) {
      for (int i = 0; i < objs.length; i += 2) {
        K k = (K) objs[i];
        V v = (V) objs[i + 1];
        this.put(k, v);
      }
    } else {
      Debug.bug("Line parameters count must be even.");
    }
  }

  public static final void main(String[] args) {
    String json = "{\"word\":002510,\"star\":\"5\",\"position\":4,\"status\":\"A\"}";
    Line<String, String> line = new Line<String, String>(json);

    line.put("word", "0.123的哲学");
    line.put("star", "4.1230730901418795");

    List<Object> ret = new List<Object>();

    ret.add("OK");
    ret.add(line);

    System.out.println(ret.toJSON());
  }

  /**
   * Reads one object. Besides standard JSON it accepts '=' or '=>' after a key, ';' between pairs
   * and a separator right before '}'. Any failure, including a duplicate key, is logged and
   * swallowed, and the pairs read before it are kept.
   */
  private void init(JSONTokener x) {
    String key = "";
    char c = '#';
    try {
      if (x.nextClean() != '{') {
        throw x.syntaxError("A JSON text must begin with '{'");
      }
      while (true) {
        c = x.nextClean();
        switch (c) {
          case 0:
            throw x.syntaxError("A JSON text must end with '}'");
          case '}':
            return;
          default:
            x.back();
            key = x.nextValue().toString();
        }

        // The key is followed by ':'. We will also tolerate '=' or '=>'.
        c = x.nextClean();
        // After '=' an optional '>' is consumed. Any other character is pushed back so that it
        // starts the value.
        if (c == '=') {
          if (x.next() != '>') {
            x.back();
          }
        } else if (c != ':') {
          throw x.syntaxError("Expected a ':' after a key");
        }
        this.putOnce(key, x.nextValue());

        // Pairs are separated by ','. We will also tolerate ';'.

        switch (x.nextClean()) {
          case ';':
          case ',':
            // A separator directly followed by '}' ends the object, so {"a":1,} parses.
            if (x.nextClean() == '}') {
              return;
            }
            // Push back the first character of the next key.
            x.back();
            break;
          case '}':
            return;
          default:
            throw x.syntaxError("Expected a ',' or '}'");
        }
      }
    } catch (Exception ex) {
      System.out.println("LINE ERROR: c=" + c + ", key=" + key);
      Debug.error("Error to convert json to Line.\n", ex);
    }
  }

  /**
   * Null keys or values are dropped without error. Because put never stores null, any key already
   * present counts as a duplicate.
   */
  private void putOnce(String key, Object value) throws Exception {
    if (key != null && value != null) {
      if (this.get(key) != null) {
        throw new Exception("Duplicate key \"" + key + "\"");
      }
      this.put((K) key, (V) value);
    }
  }

  /**
   * Null values are never stored and do not remove an existing entry, so get returning null always
   * means the key is absent.
   */
  public V put(K key, V value) {
    return value == null ? value : super.put(key, value);
  }

  public void put(K key, Object v1, Object v2) {
    List<Object> list = new List<Object>();
    list.add(v1);
    list.add(v2);
    this.put(key, (V) list);
  }

  /**
   * A single value is stored as itself, and zero or several values are stored as a List. A null
   * array stores nothing.
   */
  public void put(K key, Object... objs) {
    if (objs != null) {
      if (objs.length == 1) {
        this.put(key, (V) objs[0]);
      } else {
        List<Object> list = new List<Object>();
        for (int i = 0; i < objs.length; i++) {
          list.add(objs[i]);
        }
        this.put(key, (V) list);
      }
    }
  }

  /**
   * String keys are stored lower-cased, so a later exact get must use the lower-case form.
   */
  public V putIgnoreKeyCase(K key, V value) {
    V ret;
    if (value == null) {
      ret = null;
    } else {
      if (key instanceof String) {
        ret = super.put((K) ((String) key).toLowerCase(), value);
      } else {
        ret = super.put(key, value);
      }
    }
    return ret;
  }

  /**
   * An exact match wins. Otherwise every key is compared lower-cased, which requires all keys to
   * be Strings. If several keys differ only by case, the first in HashMap iteration order is
   * returned.
   */
  public V getIgnoreKeyCase(K key) {
    if (key instanceof String) {
      if (!super.containsKey(key)) {
        String k1 = ((String) key).toLowerCase();
        for (K key2 : super.keySet()) {
          String k2 = ((String) key2).toLowerCase();
          if (k1.equals(k2)) {
            return super.get(key2);
          }
        }
        return null;
      }
    }
    return super.get(key);
  }

  /**
   * Since null is never stored, the default is returned only for a missing key.
   */
  public V get(K key, V defaultValue) {
    if (this.has(key)) {
      return this.get(key);
    } else {
      return defaultValue;
    }
  }

  /**
   * Keys come out in HashMap order, not insertion order. String values are retyped first, so "5"
   * is written as 5 and "true" as true. Entries stored as Line.NULL are omitted.
   */
  public String toJSON() {
    StringBuilder ret = new StringBuilder();
    ret.append("{");
    Iterator it = this.keySet().iterator();
    while (it.hasNext()) {
      K name = (K) it.next();
      V value = this.get(name);
      if (!(value instanceof Line.Null)) {
        if (ret.length() > 1) {
          ret.append(",");
        }
        ret.append('"').append(name).append('"').append(":");
        if (value instanceof String) {
          value = (V) Line.stringToValue((String) value);
          if (value instanceof String) {
            // Backslashes are doubled before quotes are escaped, or the backslash added for a
            // quote would be doubled too: a"b\ becomes a\"b\\. Line feeds and tabs become <CRLF>
            // and <TAB> markers instead of JSON escapes, and CR is dropped.
            ret.append('"').append((((String) value).replaceAll("\\\\", "\\\\\\\\")).replaceAll("\"", "\\\\\"").replaceAll("\n", "<CRLF>").replaceAll("\r", "").replaceAll("\t", "<TAB>")).append('"');
          } else {
            ret.append(value);
          }
        } else if (value instanceof List) {
          ret.append(((List) value).toJSON());
        } else if (value instanceof Line) {
          ret.append(((Line) value).toJSON());
        } else {
          ret.append(value);
        }
      }
    }
    ret.append("}");
    return ret.toString();
  }

  /**
   * Same retyping and escaping as toJSON, but keys are unquoted, Line.NULL entries are kept and
   * nested values use their own toString.
   */
  public String toString() {
    StringBuilder ret = new StringBuilder();
    ret.append("{");
    Iterator it = this.keySet().iterator();
    while (it.hasNext()) {
      K name = (K) it.next();
      V value = this.get(name);
      ret.append(name).append(":");
      if (value instanceof String) {
        value = (V) Line.stringToValue((String) value);
        if (value instanceof String) {
          ret.append('"').append((((String) value).replaceAll("\\\\", "\\\\\\\\")).replaceAll("\"", "\\\\\"").replaceAll("\n", "<CRLF>").replaceAll("\r", "").replaceAll("\t", "<TAB>")).append('"');
        } else {
          ret.append(value);
        }
      } else {
        ret.append(value);
      }
      if (it.hasNext()) {
        ret.append(",");
      }
    }
    ret.append("}");
    return ret.toString();
  }


  /**
   * Determine if the Line contains a specific key.
   *
   * @param name A key string.
   * @return true if the key exists in the Line.
   */
  public boolean has(String name) {
    return this.containsKey(name);
  }

  public boolean has(Object name) {
    return this.containsKey(name);
  }

  /**
   * Every key must be a String, or the array copy fails.
   */
  public String[] getNames() {
    return this.keySet().toArray(new String[0]);
  }


  /**
   * Turns text into the typed value it spells. "" stays "". true, false and null match in any
   * case, and null becomes Line.NULL. Only text starting with a digit, '.', '-' or '+' is tried as
   * a number, and anything not parsed stays a String.
   */
  public static Object stringToValue(String string) {
    Object ret = string;
    if (string.equals("")) {
    } else if (string.equalsIgnoreCase("true")) {
      ret = Boolean.TRUE;
    } else if (string.equalsIgnoreCase("false")) {
      ret = Boolean.FALSE;
    } else if (string.equalsIgnoreCase("null")) {
      ret = Line.NULL;
    } else {
      /*
       * If it might be a number, try converting it. We support the 0- and 0x-
       * conventions. If a number cannot be produced, then the value will just
       * be a string. Note that the 0-, 0x-, plus, and implied string
       * conventions are non-standard. A JSON parser is free to accept non-JSON
       * forms as long as it accepts all correct JSON forms.
       */
      char b = string.charAt(0);
      if ((b >= '0' && b <= '9') || b == '.' || b == '-' || b == '+') {
        // A leading zero keeps codes like "007" as strings. The exceptions are "0x1F", which
        // becomes hex 31, "0.25", which becomes a Double, and all-zero text such as "000", which
        // becomes 0.
        if (b == '0') {
          if (string.length() > 2
                  && (string.charAt(1) == 'x' || string.charAt(1) == 'X')) {
            try {
              return new Integer(Integer.parseInt(string.substring(2), 16));
            } catch (Exception e) {
              /* Ignore the error */
            }
          } else if (string.length() > 2 && string.charAt(1) == '.' && string.replaceAll("[\\d\\.eE\\-]", "").length() == 0) {

            // 0.123

            try {
              return new Double(string);
            } catch (Exception e) {
              return ret;
            }
          } else {
            char[] cs = string.toCharArray();
            for (char c : cs) {
              if (c != '0') {
                return ret;
              }
            }
          }
        }
        // The narrowest type is tried first: "5" becomes an Integer, "3000000000" a Long, and
        // "4.5" or "1e3" a Double. Double parsing also accepts Java suffixes, so "12f" becomes
        // 12.0.
        try {
          ret = new Integer(string);
        } catch (Exception e) {
          try {
            ret = new Long(string);
          } catch (Exception f) {
            try {
              ret = new Double(string);
            } catch (Exception g) {
              ret = string;
            }
          }
        }
      }
    }
    return ret;
  }

  /**
   * sortBy has the form "field [desc], ...". Fields are compared in order, and the first
   * difference decides. The direction must follow the field after exactly one space, and anything
   * but desc sorts ascending. The values of one field must be mutually Comparable.
   */
  public int compareTo(Object arg) {
    if (!Validator.isEmpty(sortBy)) {
      String[] fields = sortBy.split(",");
      for (String field : fields) {
        String[] pair = field.trim().split(" ");
        String k = pair[0].trim();
        int dir = 1;
        if (pair.length > 1 && pair[1].trim().equals("desc")) {
          dir = -1;
        }
        Line<K, V> line = (Line<K, V>) arg;
        Object o = this.get(k);
        if (o == null) {
          // A missing field compares as Integer 0, or as "" against a String.
          o = line.get(k) instanceof String ? "" : new Integer(0);
        }
        Object o1 = line.get(k);
        if (o1 == null) {
          o1 = o instanceof String ? "" : new Integer(0);
        }

        Comparable v1 = (Comparable) o;
        Comparable v2 = (Comparable) o1;
        int c = 0;
        if (v1 != null && v2 != null) {
          c = v1.compareTo(v2) * dir;
          if (c != 0) {
            return c;
          }
        } else if (v1 == null && v2 != null) {
          Comparable zero = new Integer(0);
          c = zero.compareTo(v2) * dir;
          if (c != 0) {
            return c;
          }
        }
      }
      return 0;
    } else {
      // Without sortBy every pair compares equal, so a stable sort leaves the order unchanged.
      Debug.bug("必须指定Line.sortBy之后才能进行排序");
      return 0;
    }
  }

  public void setSortBy(String sortBy) {
    this.sortBy = sortBy;
  }

  public String getSortBy() {
    return sortBy;
  }


  /**
   * Line.NULL is equivalent to the value that JavaScript calls null,
   * whilst Java's null is equivalent to the value that JavaScript calls
   * undefined.
   */
  private static final class Null {
    /**
     * Returning itself keeps NULL a single instance.
     */
    protected final Object clone() {
      return this;
    }

    public boolean equals(Object object) {
      // Equal to Java null as well as to itself.
      return object == null || object == this;
    }

    public String toString() {
      return "null";
    }
  }


}
